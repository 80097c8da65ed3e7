/*
 * Gson fills a Content from the JSON keys named in @SerializedName, or code builds one through the
 * six-argument constructor and setters. Only title, name, type, link, conId, views and avgRating
 * have setters and can change after creation; the other parsed fields are read-only. The transient
 * enabled flag lives outside the JSON and changes only through setEnabled. Being Serializable, an
 * item can be passed whole with Java serialization.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A document, video or test item of the content lists.
 */
public class Content implements Serializable {

    @Expose
    @SerializedName("conId")
    private long conId;
    @Expose
    @SerializedName("itemId")
    private long itemId;
    @Expose
    @SerializedName("guid")
    private String guid;
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("type")
    private String type;
    /**
     * contentType is an int kept apart from the String type; nothing in this class ties the two
     * together.
     */
    @Expose
    @SerializedName("contentType")
    private int contentType;
    @Expose
    @SerializedName("pagesAndDuration")
    private String pagesAndDuration;
    @Expose
    @SerializedName("link")
    private String link;
    @Expose
    @SerializedName("iconLink")
    private String iconLink;
    @Expose
    @SerializedName("baseCourseId")
    private String baseCourseId;
    @Expose
    @SerializedName("catName")
    private String catName;
    /**
     * A missing views or avgRating key leaves 0; setViews and setAvgRating let code update either
     * value locally.
     */
    @Expose
    @SerializedName("views")
    private long views;
    @Expose
    @SerializedName("avgRating")
    private double avgRating;
    @Expose
    @SerializedName("time")
    private String time;
    /**
     * ques is an int here, while AttemptQuiz maps the same key to a list of Question.
     */
    @Expose
    @SerializedName("ques")
    private int ques;
    @Expose
    @SerializedName("quizId")
    private String quizId;
    @Expose
    @SerializedName("price")
    private String price;
    @Expose
    @SerializedName("userName")
    private String userName;
    /**
     * Mapped from the JSON key isInfinity and read through isInfinity(); an absent key means
     * false.
     */
    @Expose
    @SerializedName("isInfinity")
    private boolean infinity;
    /**
     * transient keeps enabled out of Gson parsing and Java serialization; it starts true for
     * objects made by either constructor, and only setEnabled changes it.
     */
    private transient boolean enabled = true;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Gson can use this no-argument constructor; it leaves every field at its default except
     * enabled, which stays true.
     */
    public Content() {
    }

    /**
     * Sets only the six fields passed in; itemId, guid, link, quizId, price and the remaining
     * fields stay null or 0, and infinity false.
     */
    public Content(String title, String type, long conId, String name, String pagesAndDuration, String iconLink) {
        this.title = title;
        this.type = type;
        this.conId = conId;
        this.name = name;
        this.pagesAndDuration = pagesAndDuration;
        this.iconLink = iconLink;
    }

    public long getConId() {
        return conId;
    }

    public void setConId(long conId) {
        this.conId = conId;
    }

    public long getItemId() {
        return itemId;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getContentType() {
        return contentType;
    }

    public String getPagesAndDuration() {
        return pagesAndDuration;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getIconLink() {
        return iconLink;
    }

    public String getBaseCourseId() {
        return baseCourseId;
    }

    public String getCatName() {
        return catName;
    }

    public long getViews() {
        return views;
    }

    public void setViews(long views) {
        this.views = views;
    }

    public double getAvgRating() {
        return avgRating;
    }

    public void setAvgRating(double avgRating) {
        this.avgRating = avgRating;
    }

    public String getTime() {
        return time;
    }

    public int getQues() {
        return ques;
    }

    public String getQuizId() {
        return quizId;
    }

    public String getPrice() {
        return price;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isInfinity() {
        return infinity;
    }
}
