/*
 * Container for two lists, one of CoursesBean and one of DynamicTestBean, each defined below as a
 * static nested class of plain fields with getters and setters. Both lists start null and are
 * stored and returned as given. No field carries a Gson annotation, so any name-based mapping
 * depends on the field names exactly as written here.
 */
package com.valmerix.datamodels;

import java.util.ArrayList;

public class DynamicTestAndCourseModel {


    private ArrayList<CoursesBean> courses;
    private ArrayList<DynamicTestBean> dynamicTest;

    public ArrayList<CoursesBean> getCourses() {
        return courses;
    }

    public ArrayList<DynamicTestBean> getDynamicTest() {
        return dynamicTest;
    }

    public void setCourses(ArrayList<CoursesBean> courses) {
        this.courses = courses;
    }

    public void setDynamicTest(ArrayList<DynamicTestBean> dynamicTest) {
        this.dynamicTest = dynamicTest;
    }

    /**
     * Static nested class, so an instance needs no enclosing DynamicTestAndCourseModel. Its couId
     * is a String, while CoursesBean identifies a course by an int courseId, so matching the two
     * needs a conversion.
     */
    public static class DynamicTestBean {

        private String couId;
        private String title;
        /**
         * conversion and purchaseCount are primitives that read 0 when never set, which cannot be
         * told apart from a real zero.
         */
        private double conversion;
        private int purchaseCount;

        public double getConversion() {
            return conversion;
        }

        public String getCouId() {
            return couId;
        }

        public int getPurchaseCount() {
            return purchaseCount;
        }

        public String getTitle() {
            return title;
        }

        public void setConversion(double conversion) {
            this.conversion = conversion;
        }

        public void setCouId(String couId) {
            this.couId = couId;
        }

        public void setPurchaseCount(int purchaseCount) {
            this.purchaseCount = purchaseCount;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    public static class CoursesBean {

        /**
         * A primitive int id, so an unset courseId reads 0 rather than null.
         */
        private int courseId;
        private String courseName;
        private String image;

        public int getCourseId() {
            return courseId;
        }

        public String getCourseName() {
            return courseName;
        }

        public String getImage() {
            return image;
        }

        public void setCourseId(int courseId) {
            this.courseId = courseId;
        }

        public void setCourseName(String courseName) {
            this.courseName = courseName;
        }

        public void setImage(String image) {
            this.image = image;
        }
    }
}
