/*
 * Carries a generic server reply decoded by Gson: a numeric status, a message and a header text.
 * It also carries optional extras such as a forum id, an already-answered id, a blocked flag, a
 * pricing string and a phone with its country code. Most fields are read-only after parsing. Only
 * message, status and the pricing string have setters, and one flag is set locally rather than
 * read from the JSON.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Implements Serializable without a serialVersionUID, so the runtime computes one from the class
 * shape, and adding or removing fields makes previously serialized instances unreadable.
 */
public class StatusMessage implements Serializable {

    @Expose
    @SerializedName("alreadyAnsweredId")
    private long alreadyAnsweredId;
    @Expose
    @SerializedName("forumId")
    private String forumId;
    @Expose
    @SerializedName("headerText")
    private String headerText;
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("status")
    private int status;
    @Expose
    @SerializedName("text")
    private String text;
    @Expose
    @SerializedName("url")
    private String url;
    @Expose
    @SerializedName("PricingPlanStarting")
    private String PricingPlanStarting;
    @Expose
    @SerializedName("isBlocked")
    private boolean isBlocked;

    @Expose
    @SerializedName("title")
    private String title;
    /**
     * JSON key "c_code" lands here, and its getter is spelled getcCode.
     */
    @Expose
    @SerializedName("c_code")
    private String cCode;
    @Expose
    @SerializedName("phone")
    private String phone;

    boolean isAlreadyExist;

    public long getAlreadyAnsweredId() {
        return alreadyAnsweredId;
    }

    public String getForumId() {
        return forumId;
    }

    public String getHeaderText() {
        return headerText;
    }

    public boolean isBlocked() {
        return isBlocked;
    }

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public boolean isAlreadyExist() {
        return isAlreadyExist;
    }

    public void setAlreadyExist(boolean alreadyExist) {
        isAlreadyExist = alreadyExist;
    }

    public String getPricingPlanStarting() {
        return PricingPlanStarting;
    }
    public void setPricingPlanStarting(String pricingPlanStarting) {
        PricingPlanStarting = pricingPlanStarting;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getPhone() {
        return phone;
    }

    public String getcCode() {
        return cCode;
    }
}
