/*
 * Holds four link strings read from JSON: switchToValmeRixLink plus Instagram, Telegram and
 * YouTube links. Each getter returns its value as sent, with no checking, or null when the key is
 * missing.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MiscellaneousLinks {

    @Expose
    @SerializedName("switchToValmeRixLink")
    private String switchToValmeRixLink;
    @Expose
    @SerializedName("instagramLink")
    private String instagramLink;
    @Expose
    @SerializedName("telegramLink")
    private String telegramLink;
    @Expose
    @SerializedName("youTubeLink")
    private String youTubeLink;

    public String getSwitchToValmeRixLink() {
        return switchToValmeRixLink;
    }

    public String getInstagramLink() {
        return instagramLink;
    }

    public String getTelegramLink() {
        return telegramLink;
    }

    public String getYouTubeLink() {
        return youTubeLink;
    }
}
