/*
 * Bundles two independent lists from one response, educators and courses; each getter returns its
 * parsed list, or null when that key is absent, and nothing ties their positions together.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MergedTopEducatorAndCourseListModel {

    @Expose
    @SerializedName("educators")
    private ArrayList<Educator> educators;
    @Expose
    @SerializedName("courses")
    private ArrayList<Course> courses;

    public ArrayList<Educator> getEducators() {
        return educators;
    }

    public ArrayList<Course> getCourses() {
        return courses;
    }
}
