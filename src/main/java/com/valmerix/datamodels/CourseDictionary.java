/*
 * Groups the reply that lists a user's enrolled courses: the purchased Course objects, the
 * categories with their counts, bundle ids and a chapter list, all read by Gson. The outer class
 * is not Serializable, but its nested category type is, so single categories can be passed on
 * alone.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The enrolled courses and the categories they belong to (Course_Enrolled).
 */
public class CourseDictionary {

    @Expose
    @SerializedName("purchasedCourses")
    private ArrayList<Course> purchasedCourses;
    /**
     * Public and also returned by its getter; either way the caller gets the same list object.
     */
    @Expose
    @SerializedName("userCategoriesOfInterest")
    public ArrayList<UserCategoriesOfInterest> userCategoriesOfInterest;
    /**
     * bundleId is a string here while currentBundleId is an int; Course uses ints for both.
     */
    @Expose
    @SerializedName("bundleId")
    private String bundleId;
    @Expose
    @SerializedName("currentBundleId")
    private int currentBundleId;
    @Expose
    @SerializedName("chapterList")
    private ArrayList<SubCourse> chapterList;

    public ArrayList<Course> getPurchasedCourses() {
        return purchasedCourses;
    }

    public ArrayList<UserCategoriesOfInterest> getUserCategoriesOfInterest() {
        return userCategoriesOfInterest;
    }

    public String getBundleId() {
        return bundleId;
    }

    public int getCurrentBundleId() {
        return currentBundleId;
    }

    public ArrayList<SubCourse> getChapterList() {
        return chapterList;
    }

    /**
     * Static nested, so Java serialization of a category does not pull in an outer
     * CourseDictionary.
     */
    public static class UserCategoriesOfInterest implements Serializable {

        @Expose
        @SerializedName("id")
        public int id;
        @Expose
        @SerializedName("name")
        public String name;
        @Expose
        @SerializedName("count")
        public int count;

        /**
         * A no-argument form for Gson and for callers; the setters then fill id, name and count
         * one by one.
         */
        public UserCategoriesOfInterest() {
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }
}
