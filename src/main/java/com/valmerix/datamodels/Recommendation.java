/*
 * Groups the three lists a recommendation reply carries under the keys content, courses and test;
 * a list whose key is missing stays null rather than empty.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Recommendation {

    @Expose
    @SerializedName("content")
    private ArrayList<Content> content;
    @Expose
    @SerializedName("courses")
    private ArrayList<Course> courses;
    @Expose
    @SerializedName("test")
    private ArrayList<Test> test;

    public ArrayList<Content> getContent() {
        return content;
    }

    public ArrayList<Course> getCourses() {
        return courses;
    }

    public ArrayList<Test> getTest() {
        return test;
    }
}
