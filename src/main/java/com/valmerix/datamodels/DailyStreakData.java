/*
 * Holds a record of five values decoded by Gson: a date, two read times, a streak count and a
 * total of learning days. Every value is kept as a String, so callers must parse them and handle
 * null when a key is absent.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DailyStreakData {

    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("readTime")
    @Expose
    private String readTime;
    @SerializedName("streakcount")
    @Expose
    private String streakcount;

    @Expose
    @SerializedName("totallearningdays")
    private String totallearningdays;

    /**
     * The key "readTime_web" maps to readtimeWeb. This field and totallearningdays have getters
     * but no setters, so they are filled only by decoding.
     */
    @Expose
    @SerializedName("readTime_web")
    private String readtimeWeb;

    public String getDate() {
        return date;
    }

    public String getReadTime() {
        return readTime;
    }

    public String getReadtimeWeb() {
        return readtimeWeb;
    }

    public String getStreakcount() {
        return streakcount;
    }

    public String getTotallearningdays() {
        return totallearningdays;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setReadTime(String readTime) {
        this.readTime = readTime;
    }

    public void setStreakcount(String streakcount) {
        this.streakcount = streakcount;
    }
}
