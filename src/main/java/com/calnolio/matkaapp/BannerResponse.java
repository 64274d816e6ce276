/*
 * Gson fills this list from the JSON "banners" array; getBanners returns it, or null when the key
 * is absent.
 */
package com.calnolio.matkaapp;

import com.google.gson.annotations.SerializedName;

import java.util.List;

class BannerResponse {

    @SerializedName("banners")
    private List<BannerItem> banners;

    public List<BannerItem> getBanners() {
        return banners;
    }

}
