/*
 * Retrofit endpoint that fetches the banner list from api/get_banners.php as a BannerResponse.
 */
package com.calnolio.matkaapp;

import retrofit2.Call;
import retrofit2.http.GET;

public interface ApiService {
    @GET("api/get_banners.php")
    Call<BannerResponse> getBanners();
}
