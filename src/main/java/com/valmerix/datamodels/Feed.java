/*
 * Gson model of one feed item, filled from JSON whose keys match the @SerializedName values. It is
 * Serializable, so an item can be written with Java serialization. Its fields fall into groups
 * sharing a prefix (au, q, pAnswer/pAns), plus uploader data, counts, links and two booleans. Most
 * fields have only getters. Setters exist for date, enrolled, filter, image, iconLink,
 * numberOfPages, pagesAndDuration, type, saved, upvoted and pAnswerLikes, so only those can change
 * after parsing without reflection.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Feed implements Serializable {

    @SerializedName("auImage")
    @Expose
    private String auImage;
    @SerializedName("auName")
    @Expose
    private String auName;
    @SerializedName("auUId")
    @Expose
    private String auUId;
    /**
     * conId (long) and type (int) are the only numeric fields. Every count-like value, including
     * views, dCount, qCount, vCount, rating, numberOfPages, quesCount, pAnswerLikes and
     * pAnsTotalAnswer, is a String, so callers must parse it and handle null or non-numeric text
     * themselves.
     */
    @SerializedName("conId")
    @Expose
    private long conId;
    @SerializedName("conType")
    @Expose
    private String conType;
    /**
     * Read through getCourseId(), not getCouId(), so the getter name differs from the JSON key
     * couId.
     */
    @SerializedName("couId")
    @Expose
    private String couId;
    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("enrolled")
    @Expose
    private String enrolled;
    @SerializedName("fId")
    @Expose
    private String fId;
    @SerializedName("fPost")
    @Expose
    private String fPost;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("link")
    @Expose
    private String link;
    @SerializedName("otherUsers")
    @Expose
    private String otherUsers;
    @SerializedName("qId")
    @Expose
    private String qId;
    @SerializedName("qTime")
    @Expose
    private String qTime;
    @SerializedName("qTitle")
    @Expose
    private String qTitle;
    @SerializedName("title")
    @Expose
    private String title;
    /**
     * A primitive int, so an absent type key leaves 0, which cannot be told apart from an explicit
     * 0. setType lets callers overwrite it after parsing.
     */
    @SerializedName("type")
    @Expose
    private int type;
    @SerializedName("uId")
    @Expose
    private String uId;
    @SerializedName("tagName")
    @Expose
    private String tagName;

    /**
     * The pAnswer/pAns values arrive as flat strings rather than a nested object. Of this group,
     * only pAnswerLikes has a setter, so it is the only one that can be updated in place.
     */
    @SerializedName("pAnswerUserId")
    @Expose
    private String pAnswerUserId;
    @SerializedName("pAnswerId")
    @Expose
    private String pAnswerId;
    @SerializedName("pAnswer")
    @Expose
    private String pAnswer;
    @SerializedName("pAnswerLikes")
    @Expose
    private String pAnswerLikes;
    @SerializedName("pAnswerDate")
    @Expose
    private String pAnswerDate;
    @SerializedName("pAnsTotalAnswer")
    @Expose
    private String pAnsTotalAnswer;
    @SerializedName("pAnsUserImage")
    @Expose
    private String pAnsUserImage;
    @SerializedName("pAnsUserName")
    @Expose
    private String pAnsUserName;


    @SerializedName("iconLink")
    @Expose
    private String iconLink;

    @SerializedName("uploadedBy")
    @Expose
    private String uploadedBy;

    @SerializedName("uploaderName")
    @Expose
    private String uploaderName;

    @SerializedName("views")
    @Expose
    private String views;

    @SerializedName("dCount")
    @Expose
    private String dCount;

    @SerializedName("qCount")
    @Expose
    private String qCount;

    @SerializedName("vCount")
    @Expose
    private String vCount;

    @SerializedName("filter")
    @Expose
    private String filter;

    @SerializedName("rating")
    @Expose
    private String rating;

    /**
     * Primitive boolean, so a missing saved key reads as false. Like upvoted below, it has a
     * setter, so local state can be flipped without parsing again.
     */
    @SerializedName("saved")
    @Expose
    private boolean saved;

    @SerializedName("upvoted")
    @Expose
    private boolean upvoted;


    @SerializedName("numberOfPages")
    @Expose
    private String numberOfPages;


    @SerializedName("pagesAndDuration")
    @Expose
    private String pagesAndDuration;

    @SerializedName("quesCount")
    @Expose
    private String quesCount;

    /**
     * Explicit no-argument constructor, which lets Gson create instances through it before it
     * fills fields by name.
     */
    public Feed() {
    }

    public String getCourseId() {
        return couId;
    }

    public String getQuesCount() {
        return quesCount;
    }

    public String getAuImage() {
        return auImage;
    }

    public String getPagesAndDuration() {
        return pagesAndDuration;
    }

    public String getNumberOfPages() {
        return numberOfPages;
    }

    public void setPagesAndDuration(String pagesAndDuration) {
        this.pagesAndDuration = pagesAndDuration;
    }

    public boolean isUpvoted() {
        return upvoted;
    }

    public void setUpvoted(boolean upvoted) {
        this.upvoted = upvoted;
    }

    public boolean isSaved() {
        return saved;
    }

    public void setSaved(boolean saved) {
        this.saved = saved;
    }

    public String getAuName() {
        return auName;
    }

    public String getAuUId() {
        return auUId;
    }

    public long getConId() {
        return conId;
    }

    public String getConType() {
        return conType;
    }

    /**
     * These getters capitalize the field's first letter (getDCount for dCount), as do getFId,
     * getFPost, getQId, getQTime, getUId and the pAnswer getters, so searching by field name will
     * not find them.
     */
    public String getDCount() {
        return dCount;
    }

    public String getQCount() {
        return qCount;
    }

    public String getVCount() {
        return vCount;
    }

    public String getDate() {
        return date;
    }

    public String getEnrolled() {
        return enrolled;
    }

    public String getFId() {
        return fId;
    }

    public String getFPost() {
        return fPost;
    }

    public String getFilter() {
        return filter;
    }

    public String getIconLink() {
        return iconLink;
    }

    public String getImage() {
        return image;
    }

    public String getLink() {
        return link;
    }

    public String getOtherUsers() {
        return otherUsers;
    }

    public String getQId() {
        return qId;
    }

    public String getQTime() {
        return qTime;
    }

    public String getQTitle() {
        return qTitle;
    }

    public String getRating() {
        return rating;
    }

    public String getTagName() {
        return tagName;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getUId() {
        return uId;
    }

    public String getUploadedBy() {
        return uploadedBy;
    }

    public String getUploaderName() {
        return uploaderName;
    }

    public String getViews() {
        return views;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setEnrolled(String enrolled) {
        this.enrolled = enrolled;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setIconLink(String iconLink) {
        this.iconLink = iconLink;
    }

    public void setNumberOfPages(String numberOfPages) {
        this.numberOfPages = numberOfPages;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPAnsTotalAnswer() {
        return pAnsTotalAnswer;
    }

    public String getPAnsUserImage() {
        return pAnsUserImage;
    }

    public String getPAnsUserName() {
        return pAnsUserName;
    }

    public String getPAnswer() {
        return pAnswer;
    }

    public String getPAnswerDate() {
        return pAnswerDate;
    }

    public String getPAnswerId() {
        return pAnswerId;
    }

    public String getPAnswerLikes() {
        return pAnswerLikes;
    }

    public String getPAnswerUserId() {
        return pAnswerUserId;
    }

    public void setPAnswerLikes(String pAnswerLikes) {
        this.pAnswerLikes = pAnswerLikes;
    }
}
