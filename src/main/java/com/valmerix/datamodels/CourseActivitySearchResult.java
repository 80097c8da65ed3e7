/*
 * Holds one hit from a search inside a course as Gson parses it; every field has only a getter.
 * The same shape carries chapters, content items and tests, so fields that a given kind does not
 * send stay null, 0 or false, and readers should check listType before relying on any one of them.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A hit of the search inside a course: a chapter (listType "s"), a content item or a test.
 */
public class CourseActivitySearchResult {

    @Expose
    @SerializedName("listType")
    private String listType;
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("type")
    private String type;
    @Expose
    @SerializedName("iconLink")
    private String iconLink;
    @Expose
    @SerializedName("link")
    private String link;
    /**
     * conId is a long here, unlike the string conId of a content page, so a value beyond the int
     * range still fits.
     */
    @Expose
    @SerializedName("conId")
    private long conId;
    /**
     * subCourseId and baseCourseId are strings; absent keys give null.
     */
    @Expose
    @SerializedName("subCourseId")
    private String subCourseId;
    @Expose
    @SerializedName("baseCourseId")
    private String baseCourseId;
    @Expose
    @SerializedName("testId")
    private String testId;
    @Expose
    @SerializedName("docCount")
    private int docCount;
    @Expose
    @SerializedName("vidCount")
    private int vidCount;
    @Expose
    @SerializedName("quizCount")
    private int quizCount;
    @Expose
    @SerializedName("totalQues")
    private int totalQues;
    /**
     * time is an int with no unit stated in this class; a missing key gives 0.
     */
    @Expose
    @SerializedName("time")
    private int time;
    @Expose
    @SerializedName("views")
    private long views;
    /**
     * avgRating is a double and views a long; both are 0 when the reply omits them.
     */
    @Expose
    @SerializedName("avgRating")
    private double avgRating;
    /**
     * The JSON key isInfinity maps to infinity, while practise keeps its own spelling as the key.
     */
    @Expose
    @SerializedName("isInfinity")
    private boolean infinity;
    @Expose
    @SerializedName("practise")
    private boolean practise;

    public String getListType() {
        return listType;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getIconLink() {
        return iconLink;
    }

    public String getLink() {
        return link;
    }

    public long getConId() {
        return conId;
    }

    public String getSubCourseId() {
        return subCourseId;
    }

    public String getBaseCourseId() {
        return baseCourseId;
    }

    public String getTestId() {
        return testId;
    }

    public int getDocCount() {
        return docCount;
    }

    public int getVidCount() {
        return vidCount;
    }

    public int getQuizCount() {
        return quizCount;
    }

    public int getTotalQues() {
        return totalQues;
    }

    public int getTime() {
        return time;
    }

    public long getViews() {
        return views;
    }

    public double getAvgRating() {
        return avgRating;
    }

    public boolean isInfinity() {
        return infinity;
    }

    public boolean isPractise() {
        return practise;
    }
}
