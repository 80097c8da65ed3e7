package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A recently opened item of a course, kept on the device.
 */
public class RecentlyViewContentCourseWise {

    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("type")
    private String type;
    @Expose
    @SerializedName("conId")
    private long conId;
    @Expose
    @SerializedName("guid")
    private String guid;
    @Expose
    @SerializedName("courseId")
    private String courseId;
    @Expose
    @SerializedName("iconLink")
    private String iconLink;

    public RecentlyViewContentCourseWise(String title, String type, long conId, String guid, String courseId) {
        this.title = title;
        this.type = type;
        this.conId = conId;
        this.guid = guid;
        this.courseId = courseId;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public long getConId() {
        return conId;
    }

    public String getGuid() {
        return guid;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getIconLink() {
        return iconLink;
    }
}
