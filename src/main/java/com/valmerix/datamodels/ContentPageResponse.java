/*
 * Holds one content page as Gson parses it: seven exposed string fields that only have getters,
 * and three transient fields that the app sets afterwards through setters. Gson skips transient
 * fields by default, so selectedWebText, deSelectedWebText and scrollPosition are neither read
 * from nor written to JSON. The nested VideopartsTopicsList describes a single topic entry with a
 * start time, a topic text and a bold flag; this class holds no list of them.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A document or video page; the web text selection and scroll position are kept on the device.
 */
public class ContentPageResponse {

    @Expose
    @SerializedName("conId")
    private String conId;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("type")
    private String type;
    @Expose
    @SerializedName("content")
    private String content;
    @Expose
    @SerializedName("iconLink")
    private String iconLink;
    @Expose
    @SerializedName("pagesAndDuration")
    private String pagesAndDuration;
    /**
     * Transient, so a freshly parsed page has null texts and a scroll position of 0 until the
     * setters run.
     */
    private transient String selectedWebText;
    private transient String deSelectedWebText;
    private transient int scrollPosition;

    public void setSelectedWebText(String selectedWebText) {
        this.selectedWebText = selectedWebText;
    }

    public void setDeSelectedWebText(String deSelectedWebText) {
        this.deSelectedWebText = deSelectedWebText;
    }

    public void setScrollPosition(int scrollPosition) {
        this.scrollPosition = scrollPosition;
    }

    public String getConId() {
        return conId;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getIconLink() {
        return iconLink;
    }

    public String getPagesAndDuration() {
        return pagesAndDuration;
    }

    public static class VideopartsTopicsList {

        /**
         * startTime is a boxed Integer, so a topic whose JSON lacks the key gives null here, and
         * unboxing that into an int throws NullPointerException.
         */
        @Expose
        @SerializedName("startTime")
        private Integer startTime;
        @Expose
        @SerializedName("topic")
        private String topic;
        /**
         * The JSON key isBold maps onto the field bold; setBold changes only this object in
         * memory.
         */
        @Expose
        @SerializedName("isBold")
        private boolean bold;

        public Integer getStartTime() {
            return startTime;
        }

        public String getTopic() {
            return topic;
        }

        public boolean isBold() {
            return bold;
        }

        public void setBold(boolean bold) {
            this.bold = bold;
        }
    }
}
