/*
 * Describes a package as two lists parsed from JSON: who created the bundle and the courses it
 * contains. Each list element is a nested static class: BundleCreatedBy with an int id and a name,
 * and CoursesDetail with course id, title, image, userName, user count and two speciality lists.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PackageDetails {

    @Expose
    @SerializedName("bundleCreatedBy")
    private ArrayList<BundleCreatedBy> bundleCreatedBy;
    @Expose
    @SerializedName("coursesDetail")
    private ArrayList<CoursesDetail> coursesDetail;

    public ArrayList<BundleCreatedBy> getBundleCreatedBy() {
        return bundleCreatedBy;
    }

    public ArrayList<CoursesDetail> getCoursesDetail() {
        return coursesDetail;
    }

    public static class BundleCreatedBy {

        /**
         * A primitive int, so a creator entry without an id reads as 0.
         */
        @Expose
        @SerializedName("id")
        private int id;
        @Expose
        @SerializedName("name")
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    public static class CoursesDetail {

        @Expose
        @SerializedName("courseId")
        private String courseId;
        @Expose
        @SerializedName("title")
        private String title;
        @Expose
        @SerializedName("image")
        private String image;
        @Expose
        @SerializedName("userName")
        private String userName;
        /**
         * A string, not a number, so counts must be parsed before arithmetic.
         */
        @Expose
        @SerializedName("usersCount")
        private String usersCount;
        /**
         * Filled from the key speciality, while speciality_new comes from its own key; the two
         * lists are separate, and either may be null when its key is missing.
         */
        @Expose
        @SerializedName("speciality")
        private List<String> speciality;
        @Expose
        @SerializedName("speciality_new")
        private List<String> speciality_new;

        public String getCourseId() {
            return courseId;
        }

        public String getTitle() {
            return title;
        }

        public String getImage() {
            return image;
        }

        public String getUserName() {
            return userName;
        }

        public String getUsersCount() {
            return usersCount;
        }

        public List<String> getSpeciality() {
            return speciality;
        }

        public List<String> getSpeciality_new() {
            return speciality_new;
        }
    }
}
