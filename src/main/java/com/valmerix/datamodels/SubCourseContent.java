/*
 * Holds one content entry inside a sub-course as decoded by Gson. It covers identity (subCourseId,
 * baseCourseId, conId), display data (title, name, image, icon and link), ordering, type, rating,
 * views and per-type counts. Unlike SubCourse, it is neither Serializable nor Parcelable. Fields
 * whose keys are missing from the JSON keep Java defaults: 0 for numbers, false for isInfinity and
 * null for strings.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SubCourseContent
{
    @Expose
    @SerializedName("subCourseId")
    private String subCourseId;
    @Expose
    @SerializedName("catName")
    private String catName;
    @Expose
    @SerializedName("userName")
    private String userName;
    /**
     * sortOrder has no setter, so only Gson assigns it.
     */
    @Expose
    @SerializedName("sortOrder")
    private int sortOrder;
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("image")
    private String image;
    /**
     * views here is a long with a setter, whereas views in SubCourse has none.
     */
    @Expose
    @SerializedName("views")
    private long views;
    @Expose
    @SerializedName("commonCount")
    private int commonCount;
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
    @SerializedName("baseCourseId")
    private String baseCourseId;

    /**
     * type is a free-form String, and nothing here checks it against a fixed set of values.
     */
    @Expose
    @SerializedName("type")
    private String type;

    /**
     * The JSON key "currentbundleId" has a lower-case b, while the field and its accessors use
     * currentBundleId. Changing the annotation string stops the value from being read, leaving 0.
     */
    @Expose
    @SerializedName("currentbundleId")
    private int currentBundleId;

    /**
     * The getter is isInfinity() and there is no setter, so only the parsed value is ever seen.
     */
    @Expose
    @SerializedName("isInfinity")
    private boolean isInfinity;

    /**
     * conId is a long, so ids beyond the int range still parse, and a missing key leaves 0.
     */
    @SerializedName("conId")
    @Expose
    private long conId;

    @SerializedName("iconLink")
    @Expose
    private String iconLink;

    @SerializedName("link")
    @Expose
    private String link;

    /**
     * avgRating is a double. With no key in the JSON it reads 0.0, which is indistinguishable from
     * a real rating of zero.
     */
    @SerializedName("avgRating")
    @Expose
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
    public void setViews(long views) {
        this.views = views;
    }
}
