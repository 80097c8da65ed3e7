/*
 * Carries a whole course page: header fields, the course itself, the page rows and the chapters,
 * all parsed by Gson. Because a short reply fills only two fields, courseDetails,
 * courseContentList and subCourses must be checked for null before use. lastUpdateTime and the
 * transient courseVisitedSecondTime are the only values the app can change.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A course page (Course_AllDetails_Testing); only status and lastUpdateTime come when the cached copy is current.
 */
public class CourseDetailsObject {

    /**
     * status is an int; when the key is missing Gson leaves it 0.
     */
    @Expose
    @SerializedName("status")
    private int status;
    @Expose
    @SerializedName("lastUpdateTime")
    private String lastUpdateTime;
    @Expose
    @SerializedName("courseId")
    private String courseId;
    @Expose
    @SerializedName("catId")
    private String catId;
    @Expose
    @SerializedName("catName")
    private String catName;
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("courseDetails")
    private Course courseDetails;
    /**
     * Rows and chapters come as ArrayLists; the getters return these lists without copying.
     */
    @Expose
    @SerializedName("courseContentList")
    private ArrayList<CourseContentList> courseContentList;
    @Expose
    @SerializedName("subCourses")
    private ArrayList<Course> subCourses;
    /**
     * Transient, so Gson neither reads nor writes it; a freshly parsed object always has it false.
     */
    private transient boolean courseVisitedSecondTime;

    public boolean isCourseVisitedSecondTime() {
        return courseVisitedSecondTime;
    }

    public void setCourseVisitedSecondTime(boolean courseVisitedSecondTime) {
        this.courseVisitedSecondTime = courseVisitedSecondTime;
    }

    public int getStatus() {
        return status;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    /**
     * Overwrites only the in-memory timestamp; nothing in this class stores or sends it.
     */
    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getCatId() {
        return catId;
    }

    public String getCatName() {
        return catName;
    }

    public String getTitle() {
        return title;
    }

    public Course getCourseDetails() {
        return courseDetails;
    }

    public ArrayList<CourseContentList> getCourseContentList() {
        return courseContentList;
    }

    public ArrayList<Course> getSubCourses() {
        return subCourses;
    }
}
