/*
 * Holds one subscription purchase record that Gson maps from the JSON keys Amount, Name,
 * PurchasedDate, UserId and UserLink, with a plain getter and setter for each field and no
 * validation.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SubscriptionUserDetailsList {
    @Expose
    @SerializedName("Amount")
    private double amount;
    @Expose
    @SerializedName("Name")
    private String name;
    /**
     * Kept as the raw date text from the JSON; nothing here parses it or checks its format.
     */
    @Expose
    @SerializedName("PurchasedDate")
    private String purchasedDate;
    @Expose
    @SerializedName("UserId")
    private int userId;
    @Expose
    @SerializedName("UserLink")
    private String userLink;

    public double getAmount() {
        return amount;
    }

    public String getName() {
        return name;
    }

    public String getPurchasedDate() {
        return purchasedDate;
    }

    public int getUserId() {
        return userId;
    }

    public String getUserLink() {
        return userLink;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPurchasedDate(String purchasedDate) {
        this.purchasedDate = purchasedDate;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUserLink(String userLink) {
        this.userLink = userLink;
    }
}
