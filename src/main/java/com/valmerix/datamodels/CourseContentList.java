/*
 * One row of a course page, parsed by Gson from a list whose items share this shape whatever their
 * kind. The int type selects the kind, and each kind fills only its own fields, so readers should
 * switch on getType before reading fields such as quizId or link. Setters exist for type, title,
 * contentType, ques, price, readStatus and isAttempted, letting the app adjust a row in memory
 * after parsing; nothing here sends a change back.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An item of a course page: type 1 content, 2 test, 3 link or live class, 4 video.
 */
public class CourseContentList {

    @Expose
    @SerializedName("type")
    private int type;
    /**
     * A long, so ids past the int range are kept whole; absent in the JSON it is 0.
     */
    @Expose
    @SerializedName("conId")
    private long conId;
    @Expose
    @SerializedName("quizId")
    private String quizId;
    @Expose
    @SerializedName("guid")
    private String guid;
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("contentType")
    private String contentType;
    /**
     * duration, ques and time arrive as strings; to compare or add them the caller must parse, and
     * a missing key leaves null.
     */
    @Expose
    @SerializedName("duration")
    private String duration;
    @Expose
    @SerializedName("ques")
    private String ques;
    @Expose
    @SerializedName("time")
    private String time;
    @Expose
    @SerializedName("iconLink")
    private String iconLink;
    @Expose
    @SerializedName("iconPath")
    private String iconPath;
    @Expose
    @SerializedName("link")
    private String link;
    /**
     * Read from the key linkMeduim exactly as spelled; changing the spelling here would stop Gson
     * from matching the JSON.
     */
    @Expose
    @SerializedName("linkMeduim")
    private String linkMeduim;
    @Expose
    @SerializedName("price")
    private String price;
    /**
     * Boolean flags default to false when the JSON omits them; getIsPurchaseable is the only
     * accessor for this one.
     */
    @Expose
    @SerializedName("isPurchaseable")
    private boolean isPurchaseable;
    /**
     * readStatus is a string, not a flag; setReadStatus overwrites it in this object only.
     */
    @Expose
    @SerializedName("readStatus")
    private String readStatus;
    @Expose
    @SerializedName("isAttempted")
    private boolean isAttempted;
    @Expose
    @SerializedName("practise")
    private boolean practise;
    /**
     * startDate and endDate stay strings; no date parsing or time zone is applied here.
     */
    @Expose
    @SerializedName("startDate")
    private String startDate;
    @Expose
    @SerializedName("endDate")
    private String endDate;
    @Expose
    @SerializedName("sortOrder")
    private int sortOrder;

    /**
     * isAttempted() and getIsAttempted() both return the same field, so either can be used.
     */
    public boolean isAttempted() {
        return isAttempted;
    }

    /**
     * Gson calls this empty constructor; all fields start at Java defaults and only keys present
     * in the JSON change them.
     */
    public CourseContentList() {
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getConId() {
        return conId;
    }

    public String getQuizId() {
        return quizId;
    }

    public String getGuid() {
        return guid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getDuration() {
        return duration;
    }

    public String getQues() {
        return ques;
    }

    public void setQues(String ques) {
        this.ques = ques;
    }

    public String getTime() {
        return time;
    }

    public String getIconLink() {
        return iconLink;
    }

    public String getIconPath() {
        return iconPath;
    }

    public String getLink() {
        return link;
    }

    public String getLinkMeduim() {
        return linkMeduim;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public boolean getIsPurchaseable() {
        return isPurchaseable;
    }

    public String getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(String readStatus) {
        this.readStatus = readStatus;
    }

    public boolean getIsAttempted() {
        return isAttempted;
    }

    public void setIsAttempted(boolean isAttempted) {
        this.isAttempted = isAttempted;
    }

    public boolean isPractise() {
        return practise;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public int getSortOrder() {
        return sortOrder;
    }
}
