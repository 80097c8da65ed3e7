/*
 * One day's streak entry: date and readTime come from JSON as strings. isToday is public, carries
 * no annotations and stays false until caller code sets it.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WeeklyStreak {
    public boolean isToday;
    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("readTime")
    @Expose
    private String readTime;

    public String getDate() {
        return date;
    }

    public String getReadTime() {
        return readTime;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setReadTime(String readTime) {
        this.readTime = readTime;
    }
}
