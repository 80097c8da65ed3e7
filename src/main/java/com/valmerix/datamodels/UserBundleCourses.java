/*
 * Models a response holding a list of courses and a course count, both filled by Gson from their
 * JSON keys. The list elements are Course objects; Bundlecourse is a separate inner type that
 * describes one course entry with counts and several untyped fields. Every accessor copies values
 * in or out unchanged.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserBundleCourses {

    /**
     * Null until set, or until Gson finds the "bundlecourselist" key; an empty JSON array gives an
     * empty list instead of null.
     */
    @SerializedName("bundlecourselist")
    @Expose
    private List<Course> bundlecourselist = null;
    /**
     * Sent by the server separately from the list; nothing here checks it against the size of
     * bundlecourselist.
     */
    @SerializedName("coursecount")
    @Expose
    private Integer coursecount;

    public List<Course> getBundlecourselist() {
        return bundlecourselist;
    }

    public Integer getCoursecount() {
        return coursecount;
    }

    public void setBundlecourselist(List<Course> bundlecourselist) {
        this.bundlecourselist = bundlecourselist;
    }

    public void setCoursecount(Integer coursecount) {
        this.coursecount = coursecount;
    }

    /**
     * A non-static inner class, so constructing it with new needs an enclosing UserBundleCourses
     * instance; its fields mirror one course entry's JSON keys.
     */
    public class Bundlecourse {

        @SerializedName("courseId")
        @Expose
        private Integer courseId;
        /**
         * Typed as Object, so Gson picks the runtime type from the JSON value: a string becomes a
         * String, a number a Double, an object a Map, an array a List, and null stays null; check
         * with instanceof before casting.
         */
        @SerializedName("description")
        @Expose
        private Object description;
        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("image")
        @Expose
        private String image;
        @SerializedName("testCount")
        @Expose
        private Integer testCount;
        @SerializedName("docCount")
        @Expose
        private Integer docCount;
        @SerializedName("vidCount")
        @Expose
        private Integer vidCount;
        @SerializedName("usersCount")
        @Expose
        private Integer usersCount;
        @SerializedName("courseLink")
        @Expose
        private Object courseLink;
        @SerializedName("featureImage")
        @Expose
        private Object featureImage;
        /**
         * Each element is likewise an untyped Object whose type Gson chooses from the JSON array's
         * contents; the list is null when the key is absent.
         */
        @SerializedName("description_new")
        @Expose
        private List<Object> descriptionNew = null;

        public Integer getCourseId() {
            return courseId;
        }

        public Object getCourseLink() {
            return courseLink;
        }

        public Object getDescription() {
            return description;
        }

        public List<Object> getDescriptionNew() {
            return descriptionNew;
        }

        public Integer getDocCount() {
            return docCount;
        }

        public Object getFeatureImage() {
            return featureImage;
        }

        public String getImage() {
            return image;
        }

        public Integer getTestCount() {
            return testCount;
        }

        public String getTitle() {
            return title;
        }

        public Integer getUsersCount() {
            return usersCount;
        }

        public Integer getVidCount() {
            return vidCount;
        }

        public void setCourseId(Integer courseId) {
            this.courseId = courseId;
        }

        public void setCourseLink(Object courseLink) {
            this.courseLink = courseLink;
        }

        public void setDescription(Object description) {
            this.description = description;
        }

        public void setDescriptionNew(List<Object> descriptionNew) {
            this.descriptionNew = descriptionNew;
        }

        public void setDocCount(Integer docCount) {
            this.docCount = docCount;
        }

        public void setFeatureImage(Object featureImage) {
            this.featureImage = featureImage;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setTestCount(Integer testCount) {
            this.testCount = testCount;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUsersCount(Integer usersCount) {
            this.usersCount = usersCount;
        }

        public void setVidCount(Integer vidCount) {
            this.vidCount = vidCount;
        }

    }
}
