/*
 * Gson model holding two lists from one response: CourseSubCategory entries under subCourses and
 * ExploreCourseListModel entries under courses. Both start null, so a response lacking either key
 * makes that getter return null rather than an empty list.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ExploreCourseSubcategoriesCourses {
    @SerializedName("subCourses")
    @Expose
    private List<CourseSubCategory> subCourses = null;
    @SerializedName("courses")
    @Expose
    private List<ExploreCourseListModel> courses = null;

    public List<ExploreCourseListModel> getCourses() {
        return courses;
    }

    public List<CourseSubCategory> getSubCourses() {
        return subCourses;
    }

    public void setCourses(List<ExploreCourseListModel> courses) {
        this.courses = courses;
    }

    public void setSubCourses(List<CourseSubCategory> subCourses) {
        this.subCourses = subCourses;
    }

}
