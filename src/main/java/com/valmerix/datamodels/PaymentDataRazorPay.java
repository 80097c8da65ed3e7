/*
 * Holds the amount, the order and transaction ids, contact details, description, key and currency
 * for a checkout. There are no setters or constructor, so every value comes from JSON and is read
 * through getters.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The order the server opens for a Razorpay payment.
 */
public class PaymentDataRazorPay {

    /**
     * A string, so callers pass or parse it as sent; nothing here converts its unit or format.
     */
    @Expose
    @SerializedName("amount")
    private String amount;
    @Expose
    @SerializedName("orderId")
    private String orderId;
    @Expose
    @SerializedName("contactNumber")
    private String contactNumber;
    @Expose
    @SerializedName("description")
    private String description;
    @Expose
    @SerializedName("email")
    private String email;
    @Expose
    @SerializedName("razorpayKey")
    private String razorpayKey;
    @Expose
    @SerializedName("transactionId")
    private String transactionId;
    @Expose
    @SerializedName("currency")
    private String currency;

    public String getAmount() {
        return amount;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public String getDescription() {
        return description;
    }

    public String getEmail() {
        return email;
    }

    public String getRazorpayKey() {
        return razorpayKey;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getCurrency() {
        return currency;
    }
}
