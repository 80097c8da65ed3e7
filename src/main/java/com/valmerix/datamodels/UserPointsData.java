/*
 * Holds a user's points and activity statistics, from test and question counts to document, course
 * and follower figures, all read by Gson from JSON keys that mix capitalised and lowercase
 * spellings. Every field is a String, so numbers and percentages arrive exactly as the server
 * formats them, and callers must parse them and handle null or non-numeric text themselves. Most
 * accessors copy values unchanged. totalUpvotes and TotalAnswers have getters only, so outside
 * deserialization they can only be read.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserPointsData {
    @SerializedName("TestCreated")
    @Expose
    private String testCreated;
    /**
     * Kept as whatever text the server sends; converting it with Double.parseDouble throws
     * NumberFormatException on non-numeric text and NullPointerException on null.
     */
    @SerializedName("AveragePercentage")
    @Expose
    private String averagePercentage;
    @SerializedName("TestAttempted")
    @Expose
    private String testAttempted;
    /**
     * In UserData followers and following are ints, but here they are Strings, so values cannot
     * move between the two models without conversion.
     */
    @SerializedName("followers")
    @Expose
    private String followers;
    @SerializedName("following")
    @Expose
    private String following;
    @SerializedName("DocumentsIViewed")
    @Expose
    private String documentsIViewed;
    @SerializedName("DocumentsIUploaded")
    @Expose
    private String documentsIUploaded;
    /**
     * The field starts with a lowercase i, but its accessors use IRatedDocuments and the JSON key
     * is "IRatedDocuments".
     */
    @SerializedName("IRatedDocuments")
    @Expose
    private String iRatedDocuments;
    @SerializedName("CoursesCreated")
    @Expose
    private String coursesCreated;
    @SerializedName("CoursesEnrolled")
    @Expose
    private String coursesEnrolled;
    /**
     * Read from "Level" and "levelNew", keys that differ in case as well as in name; nothing here
     * relates the two values.
     */
    @SerializedName("Level")
    @Expose
    private String level;
    @SerializedName("levelNew")
    @Expose
    private String levelNew;

    @SerializedName("ProfileCompletedPoints")
    @Expose
    private String profileCompletedPoints;


    @SerializedName("TotalQuestion")
    @Expose
    private String totalQuestion;

    @SerializedName("TotalMyCreatedTestsAttempted")
    @Expose
    private String totalMyCreatedTestsAttempted;



    @SerializedName("JoinCourse")
    @Expose
    private String joinCourse;
    @SerializedName("CoursePoints")
    @Expose
    private String coursePoints;
    @SerializedName("JoiningPoints")
    @Expose
    private String joiningPoints;


    /**
     * The question totals arrive independently; nothing here checks that correct plus incorrect
     * equals attempted, or that attempted plus unattempted equals TotalQuestion, so any derived
     * figure must be computed from parsed values.
     */
    @SerializedName("TotalAttemptedQuestion")
    @Expose
    private String totalAttemptedQuestion;
    @SerializedName("TotalCorrectQuestion")
    @Expose
    private String totalCorrectQuestion;
    @SerializedName("TotalInCorrectQuestion")
    @Expose
    private String totalInCorrectQuestion;
    @SerializedName("TotalUnAttemptedQuestion")
    @Expose
    private String totalUnAttemptedQuestion;
    @SerializedName("AverageRank")
    @Expose
    private String averageRank;
    @SerializedName("AverageAccuracy")
    @Expose
    private String averageAccuracy;
    @SerializedName("AveragePercentile")
    @Expose
    private String averagePercentile;
    /**
     * Time values are unitless strings; no duration parsing happens here.
     */
    @SerializedName("TotalTestTime")
    @Expose
    private String totalTestTime;
    @SerializedName("AverageTimePerQuestion")
    @Expose
    private String averageTimePerQuestion;


    @SerializedName("TotalUpvotes")
    @Expose
    private String totalUpvotes;


    @SerializedName("TotalRatingOnMyDocs")
    @Expose
    private String totalRatingOnMyDocs;

    @SerializedName("TotalEnrollmentsOnMyCourses")
    @Expose
    private String totalEnrollmentsOnMyCourses;

    @SerializedName("TotalAnswers")
    @Expose
    private String TotalAnswers;

    /**
     * Capitalised like TotalAnswers; setTotalViewedMyContent can assign it without "this." because
     * its parameter name differs in case.
     */
    @SerializedName("TotalViewedMyContent")
    @Expose
    private String TotalViewedMyContent;
    /**
     * The aggregate "Total" is stored as sent; nothing here sums the other fields to produce it or
     * to check it.
     */
    @SerializedName("Total")
    @Expose
    private String total;


    public String getTotalViewedMyContent() {
        return TotalViewedMyContent;
    }

    public void setTotalViewedMyContent(String totalViewedMyContent) {
        TotalViewedMyContent = totalViewedMyContent;
    }

    public String getAverageAccuracy() {
        return averageAccuracy;
    }

    public String getAveragePercentage() {
        return averagePercentage;
    }

    public String getAveragePercentile() {
        return averagePercentile;
    }

    public String getAverageRank() {
        return averageRank;
    }

    public String getAverageTimePerQuestion() {
        return averageTimePerQuestion;
    }

    public String getCoursesCreated() {
        return coursesCreated;
    }

    public String getCoursesEnrolled() {
        return coursesEnrolled;
    }

    public String getDocumentsIUploaded() {
        return documentsIUploaded;
    }

    public String getDocumentsIViewed() {
        return documentsIViewed;
    }

    public String getFollowers() {
        return followers;
    }

    public String getFollowing() {
        return following;
    }

    public String getIRatedDocuments() {
        return iRatedDocuments;
    }

    public String getLevel() {
        return level;
    }

    public String getLevelNew() {
        return levelNew;
    }

    public String getTestAttempted() {
        return testAttempted;
    }

    public String getTestCreated() {
        return testCreated;
    }

    public String getTotalAttemptedQuestion() {
        return totalAttemptedQuestion;
    }

    public String getTotalCorrectQuestion() {
        return totalCorrectQuestion;
    }

    public String getTotalInCorrectQuestion() {
        return totalInCorrectQuestion;
    }

    public String getTotalMyCreatedTestsAttempted() {
        return totalMyCreatedTestsAttempted;
    }

    public String getTotalQuestion() {
        return totalQuestion;
    }

    public String getTotalTestTime() {
        return totalTestTime;
    }

    public String getTotalUnAttemptedQuestion() {
        return totalUnAttemptedQuestion;
    }

    public String getTotal() {
        return total;
    }

    /**
     * Setters store values unchanged, including null or empty strings; no validation is done.
     */
    public void setAverageAccuracy(String averageAccuracy) {
        this.averageAccuracy = averageAccuracy;
    }

    public void setAveragePercentage(String averagePercentage) {
        this.averagePercentage = averagePercentage;
    }

    public void setAveragePercentile(String averagePercentile) {
        this.averagePercentile = averagePercentile;
    }

    public void setAverageRank(String averageRank) {
        this.averageRank = averageRank;
    }

    public void setAverageTimePerQuestion(String averageTimePerQuestion) {
        this.averageTimePerQuestion = averageTimePerQuestion;
    }

    public void setCoursesCreated(String coursesCreated) {
        this.coursesCreated = coursesCreated;
    }

    public void setCoursesEnrolled(String coursesEnrolled) {
        this.coursesEnrolled = coursesEnrolled;
    }

    public void setDocumentsIUploaded(String documentsIUploaded) {
        this.documentsIUploaded = documentsIUploaded;
    }

    public void setDocumentsIViewed(String documentsIViewed) {
        this.documentsIViewed = documentsIViewed;
    }

    public void setFollowers(String followers) {
        this.followers = followers;
    }

    public void setFollowing(String following) {
        this.following = following;
    }

    public void setIRatedDocuments(String iRatedDocuments) {
        this.iRatedDocuments = iRatedDocuments;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setLevelNew(String levelNew) {
        this.levelNew = levelNew;
    }

    public void setTestAttempted(String testAttempted) {
        this.testAttempted = testAttempted;
    }

    public void setTestCreated(String testCreated) {
        this.testCreated = testCreated;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public void setTotalAttemptedQuestion(String totalAttemptedQuestion) {
        this.totalAttemptedQuestion = totalAttemptedQuestion;
    }

    public void setTotalCorrectQuestion(String totalCorrectQuestion) {
        this.totalCorrectQuestion = totalCorrectQuestion;
    }

    public void setTotalInCorrectQuestion(String totalInCorrectQuestion) {
        this.totalInCorrectQuestion = totalInCorrectQuestion;
    }

    public void setTotalMyCreatedTestsAttempted(String totalMyCreatedTestsAttempted) {
        this.totalMyCreatedTestsAttempted = totalMyCreatedTestsAttempted;
    }

    public void setTotalQuestion(String totalQuestion) {
        this.totalQuestion = totalQuestion;
    }

    public void setTotalTestTime(String totalTestTime) {
        this.totalTestTime = totalTestTime;
    }

    public void setTotalUnAttemptedQuestion(String totalUnAttemptedQuestion) {
        this.totalUnAttemptedQuestion = totalUnAttemptedQuestion;
    }

    /**
     * Read-only: the value comes only from the "TotalUpvotes" key during deserialization.
     */
    public String getTotalUpvotes() {
        return totalUpvotes;
    }

    public String getTotalRatingOnMyDocs() {
        return totalRatingOnMyDocs;
    }

    public void setTotalRatingOnMyDocs(String totalRatingOnMyDocs) {
        this.totalRatingOnMyDocs = totalRatingOnMyDocs;
    }

    public String getTotalEnrollmentsOnMyCourses() {
        return totalEnrollmentsOnMyCourses;
    }

    public void setTotalEnrollmentsOnMyCourses(String totalEnrollmentsOnMyCourses) {
        this.totalEnrollmentsOnMyCourses = totalEnrollmentsOnMyCourses;
    }

    /**
     * Read-only like getTotalUpvotes; it returns null when the "TotalAnswers" key was absent.
     */
    public String getTotalAnswers() {
        return TotalAnswers;
    }
}
