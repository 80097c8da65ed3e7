/*
 * Wraps the Course entries under the JSON key courses; getCourses returns that list, or null when
 * it is absent.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class InfinityBlanketCourseData {

    @Expose
    @SerializedName("courses")
    private ArrayList<Course> courses;

    public ArrayList<Course> getCourses() {
        return courses;
    }
}
