/*
 * Gson target shared by several endpoints, each of which fills only the fields its JSON carries.
 * The Gson instances built in RestClient only call setLenient and never
 * excludeFieldsWithoutExposeAnnotation, so @Expose filters nothing and unannotated fields are
 * matched by their exact field names. Fields that are missing from the JSON keep their Java
 * defaults: null for lists, strings and Integer, 0 for ints and false for booleans.
 */
package com.valmerix.retrofit2;

import androidx.annotation.NonNull;

import com.valmerix.datamodels.Feed;
import com.valmerix.datamodels.StudyParentModel;
import com.valmerix.datamodels.SubCourse;
import com.valmerix.datamodels.Test;
import com.valmerix.datamodels.ViewedContent;
import com.valmerix.datamodels.WeakTopic;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CommonResponse {

    @Expose
    @SerializedName("statusCode")
    private String statusCode;

    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("data")
    private ArrayList<StudyParentModel> data;

    /**
     * This is a boxed Integer, so it stays null rather than 0 when the key is absent. Callers must
     * check for null before unboxing.
     */
    @Expose
    @SerializedName("currentBundleId")
    private Integer currentBundleId;

    /**
     * The key "Status" is capitalised and maps to a separate field from "statusCode". Exact case
     * matters because Gson matches names case-sensitively.
     */
    @Expose
    @SerializedName("Status")
    private String Status;

    /**
     * This has no annotation, so it binds to a JSON key spelled exactly "topics". The same holds
     * for every other unannotated field below.
     */
    ArrayList<WeakTopic> topics;

    ArrayList<ViewedContent> content;

    public ArrayList<Test> test;

    String cityName;

    int total_activity;

    /**
     * The three counts default to 0 when the response omits them. A 0 therefore cannot be told
     * apart from a missing value.
     */
    public int easy, medium, hard;

    public ArrayList<Feed> list;

    /**
     * Gson binds this to the key "isLoadMore", not "loadMore", because it uses field names as
     * written.
     */
    public boolean isLoadMore;

    boolean showMore;

    public ArrayList<SubCourse> chapterList;

    public void setChapterList(ArrayList<SubCourse> chapterList) {
        this.chapterList = chapterList;
    }

    public ArrayList<SubCourse> getChapterList() {
        return chapterList;
    }

    public Integer getCurrentBundleId() {
        return currentBundleId;
    }

    public void setCurrentBundleId(Integer currentBundleId) {
        this.currentBundleId = currentBundleId;
    }

    public void setTotal_activity(int total_activity) {
        this.total_activity = total_activity;
    }

    public int getTotal_activity() {
        return total_activity;
    }

    public void setContent(ArrayList<ViewedContent> content) {
        this.content = content;
    }

    public ArrayList<ViewedContent> getContent() {
        return content;
    }

    public ArrayList<Test> getTest() {
        return test;
    }

    public void setTest(ArrayList<Test> test) {
        this.test = test;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setTopics(ArrayList<WeakTopic> topics) {
        this.topics
                = topics;
    }

    public ArrayList<WeakTopic> getTopics() {
        return topics;
    }

    public boolean isShowMore() {
        return showMore;
    }

    public void setShowMore(boolean showMore) {
        this.showMore = showMore;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public String getStatus() {
        return Status;
    }

    public String getMessage() {
        return message;
    }

    /**
     * The lowercase "d" in this getter is part of the public name that callers use.
     */
    public ArrayList<StudyParentModel> getdata() {
        return data;
    }

    @Override
    @NonNull
    public String toString() {
        // Null parts are concatenated as the text "null". For example, an empty error response
        // prints "null null" followed by a line with "null".
        return statusCode + " " + message + "\n" + data;
    }
}
