package com.valmerix.datamodels;

import com.google.gson.annotations.a;
import com.google.gson.annotations.c;

/**
 * Repeats SubCourse's fields but does not implement Serializable, so it cannot go through Java
 * serialization as SubCourse can.
 */
public class SubCourseContent
{
    @a
    @c("subCourseId")
    private String subCourseId;
    @a
    @c("catName")
    private String catName;
    @a
    @c("userName")
    private String userName;
    /**
     * No setter. It reads 0 when absent, which ties with any real 0.
     */
    @a
    @c("sortOrder")
    private int sortOrder;
    @a
    @c("title")
    private String title;
    @a
    @c("name")
    private String name;
    @a
    @c("image")
    private String image;
    @a
    @c("views")
    private long views;
    @a
    @c("commonCount")
    private int commonCount;
    @a
    @c("docCount")
    private int docCount;
    @a
    @c("vidCount")
    private int vidCount;
    @a
    @c("quizCount")
    private int quizCount;
    @a
    @c("baseCourseId")
    private String baseCourseId;

    @a
    @c("type")
    private String type;

    /**
     * The annotation string uses a lower-case "b", unlike the field name.
     */
    @a
    @c("currentbundleId")
    private int currentBundleId;

    /**
     * Read-only: only isInfinity exposes it.
     */
    @a
    @c("isInfinity")
    private boolean isInfinity;

    @c("conId")
    @a
    private long conId;

    @c("iconLink")
    @a
    private String iconLink;

    @c("link")
    @a
    private String link;

    /**
     * Defaults to 0.0 when never set, which cannot be told apart from a real 0 rating.
     */
    @c("avgRating")
    @a
    private double avgRating;

    public double getAvgRating() {
        return avgRating;
    }

    public void setAvgRating(double avgRating) {
        this.avgRating = avgRating;
    }

    public int getCurrentBundleId() {
        return currentBundleId;
    }

    public void setCurrentBundleId(int currentBundleId) {
        this.currentBundleId = currentBundleId;
    }

    public boolean isInfinity() {
        return isInfinity;
    }

    public long getConId() {
        return conId;
    }

    public void setConId(long conId) {
        this.conId = conId;
    }

    public String getIconLink() {
        return iconLink;
    }

    public String getLink() {
        return link;
    }

    /**
     * name, iconLink, link, catName and commonCount have getters only. Their values come from the
     * field initialisation alone.
     */
    public String getName() {
        return name;
    }

    public int getSortOrder() {
        return sortOrder;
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

    public String getType() {
        return type;
    }

    public String getUserName() {
        return userName;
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

    public void setBaseCourseId(String baseCourseId) {
        this.baseCourseId = baseCourseId;
    }
    public void setType(String type) {
        this.type = type;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
    /**
     * views is a long, so the setter takes a long as well.
     */
    public void setViews(long views) {
        this.views = views;
    }
}
