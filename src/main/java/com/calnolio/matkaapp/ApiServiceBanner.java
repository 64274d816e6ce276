/*
 * Same banner request, but at get_banners.php directly under the base URL.
 */
package com.calnolio.matkaapp;

import retrofit2.Call;
import retrofit2.http.GET;

public interface ApiServiceBanner {
    @GET("get_banners.php")
    Call<BannerResponse> getBanners();
}
