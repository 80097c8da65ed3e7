/*
 * Describes one sub-course decoded by Gson: ids, category name, title, image, view count and
 * per-type content counts. Two fields do not come from the annotated JSON: an attached list of
 * Content items and an isAdded flag, both set through their setters. Because it is Serializable,
 * every non-transient field, the content list included, is written when an instance is serialized.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SubCourse implements Serializable
{
    @Expose
    @SerializedName("baseCourseId")
    private String baseCourseId;
    @Expose
    @SerializedName("catName")
    private String catName;
    List<Content> conList;
    /**
     * commonCount has a getter but no setter, so it only ever holds the parsed value.
     */
    @Expose
    @SerializedName("commonCount")
    private int commonCount;
    @Expose
    @SerializedName("docCount")
    private int docCount;
    @Expose
    @SerializedName("image")
    private String image;
    @Expose
    @SerializedName("quizCount")
    private int quizCount;
    @Expose
    @SerializedName("subCourseId")
    private String subCourseId;
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("vidCount")
    private int vidCount;
    /**
     * views is a long and, unlike the int counts, has no setter.
     */
    @Expose
    @SerializedName("views")
    private long views;
    boolean isAdded;

    public boolean isAdded() {
        return isAdded;
    }

    public void setAdded(boolean added) {
        isAdded = added;
    }

    public List<Content> getConList() {
        return conList;
    }

    public void setConList(List<Content> conList) {
        this.conList = conList;
    }

    public String getBaseCourseId() {
        return baseCourseId;
    }

    public String getCatName() {
        return catName;
    }

    public int getCommonCount() {
        return commonCount;
    }

    public int getDocCount() {
        return docCount;
    }

    public String getImage() {
        return image;
    }

    public int getQuizCount() {
        return quizCount;
    }

    public String getSubCourseId() {
        return subCourseId;
    }

    public String getTitle() {
        return title;
    }

    public int getVidCount() {
        return vidCount;
    }

    public long getViews() {
        return views;
    }

    public void setBaseCourseId(String baseCourseId) {
        this.baseCourseId = baseCourseId;
    }

    public void setDocCount(int docCount) {
        this.docCount = docCount;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setQuizCount(int quizCount) {
        this.quizCount = quizCount;
    }

    public void setSubCourseId(String subCourseId) {
        this.subCourseId = subCourseId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVidCount(int vidCount) {
        this.vidCount = vidCount;
    }

}
