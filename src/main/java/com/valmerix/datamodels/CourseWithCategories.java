/*
 * Wraps one JSON response holding a "categories" list and a "courses" list, filled by Gson. Either
 * list stays null when its key is absent, so callers must check before iterating.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CourseWithCategories {

    @SerializedName("categories")
    @Expose
    private ArrayList<Category> categories = null;
    @SerializedName("courses")
    @Expose
    private ArrayList<Course> courses = null;

    public ArrayList<Category> getCategories() {
        return categories;
    }

    public ArrayList<Course> getCourses() {
        return courses;
    }

    public void setCategories(ArrayList<Category> categories) {
        this.categories = categories;
    }

    public void setCourses(ArrayList<Course> courses) {
        this.courses = courses;
    }
}
