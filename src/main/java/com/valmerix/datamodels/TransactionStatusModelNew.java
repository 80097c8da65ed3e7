/*
 * Holds the result of a payment transaction as read from JSON by Gson, which writes the private
 * fields directly by reflection under each @SerializedName key, so keys such as "GiftSubphn" must
 * match the server's spelling and case exactly. @Expose matters only when the Gson instance is
 * built to exclude fields that lack it. The getters and setters just read and write the fields,
 * with no checks or conversion.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TransactionStatusModelNew {
    /**
     * The amount arrives as a String; nothing here parses or validates it, so any numeric handling
     * is left to the caller.
     */
    @SerializedName("amount")
    @Expose
    private String amount;
    @SerializedName("GiftSubCoupon")
    @Expose
    private String giftSubCoupon;
    @SerializedName("GiftSubEmailId")
    @Expose
    private String giftSubEmailId;
    @SerializedName("GiftSubName")
    @Expose
    private String giftSubName;
    @SerializedName("GiftSubphn")
    @Expose
    private String giftSubphn;
    /**
     * Boxed Boolean: it stays null when the key is absent or null, and unboxing null into a
     * boolean throws NullPointerException, so compare with Boolean.TRUE.equals(...) to treat null
     * as false.
     */
    @SerializedName("ispaymentComplete")
    @Expose
    private Boolean ispaymentComplete;
    @SerializedName("transactionId")
    @Expose
    private String transactionId;
    @SerializedName("isGift")
    @Expose
    private Boolean isGift;
    @SerializedName("subscriptionPageLink")
    @Expose
    private String subscriptionPageLink;

    public String getAmount() {
        return amount;
    }

    public String getGiftSubCoupon() {
        return giftSubCoupon;
    }

    public String getGiftSubEmailId() {
        return giftSubEmailId;
    }

    public String getGiftSubName() {
        return giftSubName;
    }

    public String getGiftSubphn() {
        return giftSubphn;
    }

    public Boolean getIspaymentComplete() {
        return ispaymentComplete;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public Boolean getIsGift() {
        return isGift;
    }

    public String getSubscriptionPageLink() {
        return subscriptionPageLink;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setGiftSubCoupon(String giftSubCoupon) {
        this.giftSubCoupon = giftSubCoupon;
    }

    public void setGiftSubEmailId(String giftSubEmailId) {
        this.giftSubEmailId = giftSubEmailId;
    }

    public void setGiftSubName(String giftSubName) {
        this.giftSubName = giftSubName;
    }

    public void setGiftSubphn(String giftSubphn) {
        this.giftSubphn = giftSubphn;
    }

    public void setIspaymentComplete(Boolean ispaymentComplete) {
        this.ispaymentComplete = ispaymentComplete;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setIsGift(Boolean isGift) {
        this.isGift = isGift;
    }

    public void setSubscriptionPageLink(String subscriptionPageLink) {
        this.subscriptionPageLink = subscriptionPageLink;
    }
}
