/*
 * Groups ViewedContent entries under one date string. timelineList stays null until
 * setTimelineList is called, and the getter returns it without copying.
 */
package com.valmerix.datamodels;

import java.util.List;

public class ViewedContentDated {
    String date;
    List<ViewedContent> timelineList;

    public String getDate() {
        return date;
    }

    public List<ViewedContent> getTimelineList() {
        return timelineList;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setTimelineList(List<ViewedContent> timelineList) {
        this.timelineList = timelineList;
    }
}
