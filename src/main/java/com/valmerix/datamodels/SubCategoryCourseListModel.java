/*
 * Holds one course entry of a sub-category (id, title and image), decoded by Gson or built in
 * code.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SubCategoryCourseListModel {
    /**
     * The JSON key is "couId" while the field is courseId. Because it is an Integer, it is null
     * when the key is absent.
     */
    @SerializedName("couId")
    @Expose
    private Integer courseId;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("image")
    @Expose
    private String image;

    /**
     * Arguments go title, courseId, image, not field order. With no no-arg constructor, Gson
     * creates instances without running this one.
     */
    public SubCategoryCourseListModel(String title, Integer courseId, String image) {
        this.title = title;
        this.courseId = courseId;
        this.image = image;
    }

    public Integer getCourseId() {
        return courseId;
    }

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public void setCourseId(Integer courseId) {
        this.courseId = courseId;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
