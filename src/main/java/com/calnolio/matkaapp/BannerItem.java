/*
 * Gson fills imageUrl from the JSON field image_url of one banner.
 */
package com.calnolio.matkaapp;

import com.google.gson.annotations.SerializedName;

class BannerItem {

    @SerializedName("image_url")
    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }
}
