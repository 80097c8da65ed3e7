/*
 * Gson-mapped record of one test, carrying identity (id, guid, title, name), course and bundle
 * links, and result figures such as score, rank, percentile and a friend's score. Most numeric and
 * flag fields are primitives, so a missing key gives 0, 0.0 or false instead of null, while string
 * fields stay null. Every field is a String or a primitive, which lets instances pass through Java
 * serialization. Only some fields have setters; the rest change only when JSON is deserialized.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class structure. Adding or
 * removing members changes it, and streams written before that change no longer read back.
 */
public class Test implements Serializable {
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("name")
    private String name;
   /**
    * guid is a separate string from id and is read from its own key; nothing here keeps the two in
    * step.
    */
   @Expose
   @SerializedName("guid")
   private String guid;
    @Expose
    @SerializedName("practise")
    private boolean practise;
    @Expose
    @SerializedName("time")
    private int time;
    /**
     * rank and maxRank are strings, not numbers, so comparing or computing with them needs parsing
     * first.
     */
    @Expose
    @SerializedName("rank")
    private String rank;
    @Expose
    @SerializedName("maxRank")
    private String maxRank;
    /**
     * Being a primitive double, score reads 0.0 both when the test scored zero and when "score"
     * was missing, and the two cases cannot be told apart.
     */
    @Expose
    @SerializedName("score")
    private double score;
    @Expose
    @SerializedName("maxScore")
    private double maxScore;
    @Expose
    @SerializedName("date")
    private String date;
    @Expose
    @SerializedName("percentage")
    private String percentage;
    @Expose
    @SerializedName("accuracy")
    private String accuracy;
    @Expose
    @SerializedName("catName")
    private String catName;
    @Expose
    @SerializedName("friendName")
    private String friendName;
    @Expose
    @SerializedName("friendScore")
    private double friendScore;
    @Expose
    @SerializedName("totalattempts")
    private int totalattempts;
    @Expose
    @SerializedName("percentile")
    private String percentile;
    @Expose
    @SerializedName("avgScore")
    private double avgScore;

    private boolean isEnabled = true;

    @Expose
    @SerializedName("subCourseId")
    private String subCourseId;
    /**
     * The JSON key spells "ParentSubcourseTitle" with a lowercase c; only the annotation value
     * matters to Gson, so the field name's different casing has no effect.
     */
    @Expose
    @SerializedName("ParentSubcourseTitle")
    private String ParentSubCourseTitle;
    /**
     * The JSON key "couId" fills courseId, so getCourseId and setCourseId read and write that key.
     */
    @Expose
    @SerializedName("couId")
    private String courseId;
    @Expose
    @SerializedName("userName")
    private String userName;

    /**
     * Gson binds by field, so this flag comes from the key "isInfinity" regardless of the
     * isInfinity() getter name.
     */
    @Expose
    @SerializedName("isInfinity")
    private boolean isInfinity;

    @Expose
    @SerializedName("sortOrder")
    private int sortOrder;

    @Expose
    @SerializedName("currentbundleId")
    private int currentBundleId;

    @Expose
    @SerializedName("totalQues")
    private int totalQues;

    /**
     * Gson uses a no-arg constructor when there is one, so field initializers such as isEnabled =
     * true run before JSON values are written in.
     */
    public Test() {
    }

    public String getSubCourseId() {
        return subCourseId;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public boolean isInfinity() {
        return isInfinity;
    }

    public String getUserName() {
        return userName;
    }

    public String getGuid() {
        return guid;
    }

    public double getAvgScore() {
        return avgScore;
    }

    public String getPercentile() {
        return percentile;
    }

    public int getTotalattempts() {
        return totalattempts;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getCatName() {
        return catName;
    }

    public String getFriendName() {
        return friendName;
    }

    public double getFriendScore() {
        return friendScore;
    }

    public String getParentSubCourseTitle() {
        return ParentSubCourseTitle;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public void setEnabled(boolean enabled) {
        isEnabled = enabled;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isPractise() {
        return practise;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getMaxRank() {
        return maxRank;
    }

    public void setMaxRank(String maxRank) {
        this.maxRank = maxRank;
    }

    public String getDate() {
        return date;
    }

    public String getPercentage() {
        return percentage;
    }

    public void setPercentage(String percentage) {
        this.percentage = percentage;
    }

    public int getTime() {
        return time;
    }

    public String getAccuracy() {
        return accuracy;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public double getMaxScore() {
        return maxScore;
    }

    public void setMaxScore(double maxScore) {
        this.maxScore = maxScore;
    }

    public int getTotalQues() {
        return totalQues;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public int getCurrentBundleId() {
        return currentBundleId;
    }

    public void setCurrentBundleId(int currentBundleId) {
        this.currentBundleId = currentBundleId;
    }
}
