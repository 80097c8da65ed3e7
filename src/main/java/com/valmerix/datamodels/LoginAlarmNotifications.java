/*
 * Carries a title, a description and a time in milliseconds, set once by the constructor or by
 * Gson and never changed afterwards, since there are no setters.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A reminder shown after install while the user has not signed in.
 */
public class LoginAlarmNotifications {

    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("description")
    private String description;
    /**
     * A primitive long, so JSON without this key yields 0.
     */
    @Expose
    @SerializedName("timeInMillis")
    private long timeInMillis;

    public LoginAlarmNotifications(String title, String description, long timeInMillis) {
        this.title = title;
        this.description = description;
        this.timeInMillis = timeInMillis;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public long getTimeInMillis() {
        return timeInMillis;
    }
}
