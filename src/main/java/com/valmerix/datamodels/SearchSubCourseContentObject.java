/*
 * Holds the SubCourse and SubCourseContent lists of a reply; each is null when its key, subCourses
 * or content, is absent.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SearchSubCourseContentObject {

    @Expose
    @SerializedName("subCourses")
    private ArrayList<SubCourse> subCourses;
    @Expose
    @SerializedName("content")
    private ArrayList<SubCourseContent> content;

    public ArrayList<SubCourse> getSubCourses() {
        return subCourses;
    }

    public ArrayList<SubCourseContent> getContent() {
        return content;
    }
}
