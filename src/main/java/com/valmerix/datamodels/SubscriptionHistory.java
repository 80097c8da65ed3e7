/*
 * Holds a user's subscription history decoded by Gson: a total amount and a list of
 * SubscriptionUserDetailsList entries, each exposed through a plain getter and setter.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SubscriptionHistory {

    /**
     * The JSON key is "TotalAmount" with a capital T, and a missing key leaves 0.0.
     */
    @Expose
    @SerializedName("TotalAmount")
    private double totalAmount;
    /**
     * Starts null and stays null when the JSON has no such key, so callers must null-check
     * getSubscriptionUserDetailsList before iterating.
     */
    @Expose
    @SerializedName("subscriptionUserDetailsList")
    private ArrayList<SubscriptionUserDetailsList> subscriptionUserDetailsList = null;

    public ArrayList<SubscriptionUserDetailsList> getSubscriptionUserDetailsList() {
        return subscriptionUserDetailsList;
    }

    public void setSubscriptionUserDetailsList(ArrayList<SubscriptionUserDetailsList> subscriptionUserDetailsList) {
        this.subscriptionUserDetailsList = subscriptionUserDetailsList;
    }


    public double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

}
