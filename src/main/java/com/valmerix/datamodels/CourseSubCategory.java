/*
 * Holds one course or category record decoded by Gson. Each annotated field is bound to the JSON
 * key named in its @SerializedName, and the getters and setters read or overwrite those fields
 * directly, with no checks, defaults or conversion. Nested entries arrive as a list of Category
 * objects. One field, flag, is bound to no JSON key and is changed through setFlag.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Implementing Serializable lets instances go through Java serialization, which also walks the
 * subCategory list. Its Category elements must therefore be serializable too, or writing a
 * non-empty list fails with NotSerializableException.
 */
public class CourseSubCategory implements Serializable{

    /**
     * JSON keys are matched case-sensitively. "OrderBy" and "sortOrder" are separate keys feeding
     * separate fields, so a payload that sends only one leaves the other at 0.
     */
    @SerializedName("OrderBy")
    @Expose
    private int orderBy;
    /**
     * The key "Title" with a capital T fills categoryTitle, while lowercase "title" fills title,
     * so the two never overwrite each other.
     */
    @SerializedName("Title")
    @Expose
    private String categoryTitle;
    /**
     * A missing numeric or boolean key leaves its primitive at the Java default of 0, 0.0f or
     * false. A zero rating therefore cannot be told apart from an absent one.
     */
    @SerializedName("avgRating")
    @Expose
    private float avgRating;
    @SerializedName("catId")
    @Expose
    private String catId;
    @SerializedName("catName")
    @Expose
    private String catName;
    /**
     * The JSON key "couId" maps to courseId, and its setter is named setCouId after the key rather
     * than the field.
     */
    @SerializedName("couId")
    @Expose
    private String courseId;
    @SerializedName("desc")
    @Expose
    private String desc;
    @SerializedName("docCount")
    @Expose
    private int docCount;
    @SerializedName("enrolled")
    @Expose
    private int enrolled;
    @SerializedName("Id")
    @Expose
    private String id;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("isEnrolled")
    @Expose
    private boolean isEnrolled;
    @SerializedName("isOwner")
    @Expose
    private boolean isOwner;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("numberOfSubcourses")
    @Expose
    private int numberOfSubcourses;
    @SerializedName("progress")
    @Expose
    private int progress;
    @SerializedName("quizCount")
    @Expose
    private int quizCount;
    @SerializedName("rated")
    @Expose
    private float rated;
    @SerializedName("sortOrder")
    @Expose
    private int sortOrder;
    @SerializedName("status")
    @Expose
    private int status;
    /**
     * Nested entries are typed as Category, not CourseSubCategory. The field has no initializer,
     * so it stays null when the key is missing and callers iterating it need a null check.
     */
    @SerializedName("SubCategory")
    @Expose
    private ArrayList<Category> subCategory;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("userId")
    @Expose
    private String userId;
    @SerializedName("vidCount")
    @Expose
    private int vidCount;
    /**
     * "vidCount" and "videoCount" are distinct keys with distinct fields; which one is filled
     * depends on the payload.
     */
    @SerializedName("videoCount")
    @Expose
    private int videoCount;

    /**
     * Like categoryTitle and numberOfSubcourses, this field has a getter but no setter, so code in
     * this class offers no way to change it after decoding.
     */
    @Expose
    @SerializedName("isCourseInInfinity")
    private boolean isCourseInInfinity;

    private boolean flag;

    public float getAvgRating() {
        return avgRating;
    }

    public String getCatId() {
        return catId;
    }

    public String getCatName() {
        return catName;
    }

    public String getCategoryTitle() {
        return categoryTitle;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getDesc() {
        return desc;
    }

    public int getDocCount() {
        return docCount;
    }

    public int getEnrolled() {
        return enrolled;
    }

    public boolean getFlag() {
        return flag;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public boolean getIsEnrolled() {
        return isEnrolled;
    }

    public String getMessage() {
        return message;
    }

    public String getName() {
        return name;
    }

    public int getNumberOfSubcourses() {
        return numberOfSubcourses;
    }

    public int getOrderBy() {
        return orderBy;
    }

    public int getProgress() {
        return progress;
    }

    public int getQuizCount() {
        return quizCount;
    }

    public float getRated() {
        return rated;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public int getStatus() {
        return status;
    }

    public ArrayList<Category> getSubCategory() {
        return subCategory;
    }

    public String getTitle() {
        return title;
    }

    public String getUserId() {
        return userId;
    }

    public int getVidCount() {
        return vidCount;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public boolean isCourseInInfinity() {
        return isCourseInInfinity;
    }

    public boolean isOwner() {
        return isOwner;
    }

    public void setAvgRating(float avgRating) {
        this.avgRating = avgRating;
    }

    public void setCatId(String catId) {
        this.catId = catId;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    public void setCouId(String courseId) {
        this.courseId = courseId;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDocCount(int docCount) {
        this.docCount = docCount;
    }

    public void setEnrolled(int enrolled) {
        this.enrolled = enrolled;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setIsEnrolled(boolean isEnrolled) {
        this.isEnrolled = isEnrolled;
    }

    public void setIsOwner(boolean isOwner) {
        this.isOwner = isOwner;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrderBy(int orderBy) {
        this.orderBy = orderBy;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setQuizCount(int quizCount) {
        this.quizCount = quizCount;
    }

    public void setRated(float rated) {
        this.rated = rated;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSubCategory(ArrayList<Category> subCategory) {
        this.subCategory = subCategory;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVidCount(int vidCount) {
        this.vidCount = vidCount;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }
}
