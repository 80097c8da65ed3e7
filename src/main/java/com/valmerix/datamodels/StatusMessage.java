package com.valmerix.datamodels;

import com.google.gson.annotations.a;
import com.google.gson.annotations.c;

import java.io.Serializable;

/**
 * Every getter returns the raw field, so anything never set reads as 0, false or null. Callers
 * must null-check the strings.
 */
public class StatusMessage implements Serializable {

    @a
    @c("alreadyAnsweredId")
    private long alreadyAnsweredId;
    @a
    @c("forumId")
    private String forumId;
    @a
    @c("headerText")
    private String headerText;
    @a
    @c("message")
    private String message;
    @a
    @c("status")
    private int status;
    @a
    @c("text")
    private String text;
    @a
    @c("url")
    private String url;
    @a
    @c("PricingPlanStarting")
    private String PricingPlanStarting;
    @a
    @c("isBlocked")
    private boolean isBlocked;

    @a
    @c("title")
    private String title;
    @a
    @c("c_code")
    private String cCode;
    @a
    @c("phone")
    private String phone;

    /**
     * Has no annotations, unlike the fields above. It starts false and changes only through
     * setAlreadyExist or same-package code.
     */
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
    /**
     * The field starts upper-case, so this lower-case parameter does not shadow it, and the
     * assignment needs no this.
     */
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
