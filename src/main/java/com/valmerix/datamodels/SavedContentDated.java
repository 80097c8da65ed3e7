/*
 * Pairs a date string with the Feed items filed under it; one can be built empty and filled
 * through the setters, or read from JSON.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Saved items grouped under one date.
 */
public class SavedContentDated {

    @Expose
    @SerializedName("date")
    private String date;
    @Expose
    @SerializedName("timelineList")
    private List<Feed> timelineList;

    /**
     * The only constructor, so both fields start null until set; setTimelineList keeps the list
     * passed in rather than a copy.
     */
    public SavedContentDated() {
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<Feed> getTimelineList() {
        return timelineList;
    }

    public void setTimelineList(List<Feed> timelineList) {
        this.timelineList = timelineList;
    }
}
