/*
 * Carries the same per-topic counts and names as WeakTopic, under the same JSON keys, but has no
 * topics list and no showMore flag, so it describes one topic with no nested entries. All counts
 * are primitive ints that read 0 when the key is missing, and the names stay null. It is
 * Serializable with no serialVersionUID declared, so Java derives one from the class shape, and
 * adding or removing a field makes earlier serialized copies unreadable.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WeakTopicOld implements Serializable {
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
     * An int, so a value of 0 cannot tell a missing "topicParentId" key apart from a real 0 sent
     * by the server.
     */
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

    public void setUnAttempted(int unAttempted) {
        this.unAttempted = unAttempted;
    }

    public void setVidCount(int vidCount) {
        this.vidCount = vidCount;
    }


}
