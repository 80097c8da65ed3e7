package com.valmerix.datamodels;

import com.google.gson.annotations.a;
import com.google.gson.annotations.c;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of this class also writes conList. Its list and every Content in it must be
 * serializable, or writeObject throws NotSerializableException.
 */
public class SubCourse implements Serializable
{
    @a
    @c("baseCourseId")
    private String baseCourseId;
    @a
    @c("catName")
    private String catName;
    /**
     * Not annotated, unlike the other fields. Null until setConList, and declared as List rather
     * than ArrayList.
     */
    List<Content> conList;
    @a
    @c("commonCount")
    private int commonCount;
    @a
    @c("docCount")
    private int docCount;
    @a
    @c("image")
    private String image;
    @a
    @c("quizCount")
    private int quizCount;
    @a
    @c("subCourseId")
    private String subCourseId;
    @a
    @c("title")
    private String title;
    @a
    @c("vidCount")
    private int vidCount;
    /**
     * long, unlike the int counts.
     */
    @a
    @c("views")
    private long views;
    /**
     * False until setAdded; it has no annotations.
     */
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

    /**
     * catName and commonCount have getters but no setters.
     */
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
