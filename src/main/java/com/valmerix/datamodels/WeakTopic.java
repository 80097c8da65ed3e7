/*
 * Holds per-topic counts (correct, incorrect, unattempted, documents, videos, tests) with topic
 * and course names, an optional list of nested topics and a showMore flag, all read through Gson
 * keys. The counts are primitive ints, so a missing key reads as 0, not null, while showMore and
 * topics stay null. It is Serializable, and its nested entries are WeakTopicAndTest.Topic objects.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class WeakTopic implements Serializable {
    @SerializedName("docCount")
    @Expose
    private int docCount;
    @SerializedName("inCorrect")
    @Expose
    private int inCorrect;
    @SerializedName("correct")
    @Expose
    private int correct;
    @SerializedName("topicId")
    @Expose
    private int topicId;
    /**
     * Each Topic is an inner-class instance with a hidden reference to a WeakTopicAndTest. Java
     * serialization of this list therefore also writes that enclosing object, which only works
     * because WeakTopicAndTest is Serializable. The list is null when the key is absent.
     */
    @SerializedName("topics")
    @Expose
    private ArrayList<WeakTopicAndTest.Topic> topics = null;
    @SerializedName("topicParentId")
    @Expose
    private int topicParentId;
    @SerializedName("vidCount")
    @Expose
    private int vidCount;
    @SerializedName("unAttempted")
    @Expose
    private int unAttempted;
    @SerializedName("testCount")
    @Expose
    private int testCount;
    @SerializedName("topicName")
    @Expose
    private String topicName;
    /**
     * Boxed, so it is null when "showMore" is missing. Unboxing getShowMore() without a check
     * throws NullPointerException.
     */
    @SerializedName("showMore")
    @Expose
    private Boolean showMore;
    @SerializedName("courseName")
    @Expose
    private String courseName;

    public int getCorrect() {
        return correct;
    }

    public String getCourseName() {
        return courseName;
    }

    public int getDocCount() {
        return docCount;
    }

    public int getInCorrect() {
        return inCorrect;
    }

    public Boolean getShowMore() {
        return showMore;
    }

    public int getTestCount() {
        return testCount;
    }

    public int getTopicId() {
        return topicId;
    }

    public String getTopicName() {
        return topicName;
    }

    public int getTopicParentId() {
        return topicParentId;
    }

    public ArrayList<WeakTopicAndTest.Topic> getTopics() {
        return topics;
    }

    public int getUnAttempted() {
        return unAttempted;
    }

    public int getVidCount() {
        return vidCount;
    }

    public void setCorrect(int correct) {
        this.correct = correct;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setDocCount(int docCount) {
        this.docCount = docCount;
    }

    public void setInCorrect(int inCorrect) {
        this.inCorrect = inCorrect;
    }

    public void setShowMore(Boolean showMore) {
        this.showMore = showMore;
    }

    public void setTestCount(int testCount) {
        this.testCount = testCount;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public void setTopicParentId(int topicParentId) {
        this.topicParentId = topicParentId;
    }

    public void setTopics(ArrayList<WeakTopicAndTest.Topic> topics) {
        this.topics = topics;
    }

    public void setUnAttempted(int unAttempted) {
        this.unAttempted = unAttempted;
    }

    public void setVidCount(int vidCount) {
        this.vidCount = vidCount;
    }


}
