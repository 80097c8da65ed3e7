/*
 * Collects the five result lists of a search reply, one per JSON key: courses, content, test,
 * forum and people. Each list stays null when its key is missing. SearchAllV2Model adds nothing,
 * so Gson fills the same five inherited fields for it.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SearchAllV1Model {

    @Expose
    @SerializedName("courses")
    private ArrayList<Course> courses;
    @Expose
    @SerializedName("content")
    private ArrayList<SubCourseContent> content;
    @Expose
    @SerializedName("test")
    private ArrayList<Test> test;
    @Expose
    @SerializedName("forum")
    private ArrayList<ForumPost> forum;
    @Expose
    @SerializedName("people")
    private ArrayList<Person> people;

    public ArrayList<Course> getCourses() {
        return courses;
    }

    public ArrayList<SubCourseContent> getContent() {
        return content;
    }

    public ArrayList<Test> getTest() {
        return test;
    }

    public ArrayList<ForumPost> getForum() {
        return forum;
    }

    public ArrayList<Person> getPeople() {
        return people;
    }
}
