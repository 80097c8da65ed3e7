package com.valmerix.datamodels;

import com.google.gson.annotations.a;
import com.google.gson.annotations.c;

import java.io.Serializable;

/**
 * Serializable, so every non-transient field, including isEnabled, travels with the object. Adding
 * a field of a non-serializable type here would make serialization throw NotSerializableException.
 */
public class Test implements Serializable {
    @a
    @c("id")
    private String id;
    @a
    @c("title")
    private String title;
    @a
    @c("name")
    private String name;
   @a
   @c("guid")
   private String guid;
    /**
     * Primitive fields such as practise, time and score default to false or 0 when never set, so a
     * real zero cannot be told apart from an absent value.
     */
    @a
    @c("practise")
    private boolean practise;
    @a
    @c("time")
    private int time;
    /**
     * rank, maxRank, percentage, accuracy and percentile are Strings, unlike score and maxScore.
     * Callers must parse them and handle null.
     */
    @a
    @c("rank")
    private String rank;
    @a
    @c("maxRank")
    private String maxRank;
    @a
    @c("score")
    private double score;
    @a
    @c("maxScore")
    private double maxScore;
    @a
    @c("date")
    private String date;
    @a
    @c("percentage")
    private String percentage;
    @a
    @c("accuracy")
    private String accuracy;
    @a
    @c("catName")
    private String catName;
    @a
    @c("friendName")
    private String friendName;
    @a
    @c("friendScore")
    private double friendScore;
    @a
    @c("totalattempts")
    private int totalattempts;
    @a
    @c("percentile")
    private String percentile;
    @a
    @c("avgScore")
    private double avgScore;

    /**
     * Has no annotation, unlike the fields around it. It starts true on every new instance and
     * changes only through setEnabled.
     */
    private boolean isEnabled = true;

    @a
    @c("subCourseId")
    private String subCourseId;
    @a
    @c("ParentSubcourseTitle")
    private String ParentSubCourseTitle;
    @a
    @c("couId")
    private String courseId;
    @a
    @c("userName")
    private String userName;

    @a
    @c("isInfinity")
    private boolean isInfinity;

    @a
    @c("sortOrder")
    private int sortOrder;

    @a
    @c("currentbundleId")
    private int currentBundleId;

    @a
    @c("totalQues")
    private int totalQues;

    /**
     * Keeps a no-argument constructor available even if other constructors are added later.
     */
    public Test() {
    }

    /**
     * Several fields have getters but no setters. Within this class, subCourseId, guid, userName,
     * isInfinity and totalQues are never assigned.
     */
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

    /**
     * The parameter name differs from the field; this sets courseId.
     */
    public void setCourseId(String couId) {
        this.courseId = couId;
    }

    public int getCurrentBundleId() {
        return currentBundleId;
    }

    public void setCurrentBundleId(int currentBundleId) {
        this.currentBundleId = currentBundleId;
    }
}
