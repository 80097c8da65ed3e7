/*
 * Read-only Gson model of a course entry with an image, a title and an id. It has no setters, so
 * only Gson's reflective access fills it.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ExploreCourseListModel {


    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("title")
    @Expose
    private String title;
    /**
     * The JSON key couId lands in the field courseId. It is an Integer, so a missing key leaves
     * null.
     */
    @SerializedName("couId")
    @Expose
    private Integer courseId;

    public Integer getCourseId() {
        return courseId;
    }

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

}
