/*
 * Wraps the enrolled courses under the JSON key list; getList returns that list, or null if it was
 * absent.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class EnrolledCourseListModel {

    @Expose
    @SerializedName("list")
    private ArrayList<Course> list;

    public ArrayList<Course> getList() {
        return list;
    }
}
