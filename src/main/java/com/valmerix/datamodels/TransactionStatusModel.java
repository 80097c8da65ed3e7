/*
 * Gson-mapped result of a transaction check. It carries the payment completion flag and id, bundle
 * details (infinity and course-only flags, bundle courses, title, icon and bundle list), gift
 * recipient fields, user data, and the display amount and currency symbol. Every method is a plain
 * getter or setter, and showCurrencySymbol has only a getter, so it gets its value only from
 * deserialization. The flags are primitive booleans, so a key that is absent or JSON null leaves
 * false.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class TransactionStatusModel {

    @Expose
    @SerializedName("ispaymentComplete")
    private boolean ispaymentComplete;
    @Expose
    @SerializedName("transactionId")
    private String transactionId;
    @Expose
    @SerializedName("subscriptionPageLink")
    private String subscriptionPageLink;
    /**
     * Keys in this class mix casing ("IsInfinitybundle", "BundleIds", "UserData", "Ishasbundle");
     * Gson matches them case-sensitively, so each annotation value must keep its exact spelling.
     */
    @Expose
    @SerializedName("IsInfinitybundle")
    private boolean isInfinitybundle;
    /**
     * Null when "bundlecourses" is missing, not an empty list.
     */
    @Expose
    @SerializedName("bundlecourses")
    private ArrayList<Course> bundlecourses = null;
    @Expose
    @SerializedName("IsCourseOnlybundle")
    private boolean isCourseOnlybundle;
    /**
     * Declared as Object, so Gson picks the Java type from the JSON shape: an array becomes a
     * List, an object a Map, a string a String, and a number a Double. For example, [3, 7] arrives
     * as a list holding 3.0 and 7.0, so callers must cast and convert.
     */
    @Expose
    @SerializedName("BundleIds")
    private Object bundleIds;
    @Expose
    @SerializedName("UserData")
    private UserData userData;
    /**
     * The gift recipient fields are independent strings; nothing in this class requires them to be
     * filled when isGift is true.
     */
    @Expose
    @SerializedName("GiftSubEmailId")
    private String giftSubEmailId;
    @Expose
    @SerializedName("GiftSubphn")
    private String giftSubphn;
    @Expose
    @SerializedName("GiftSubName")
    private String giftSubName;
    @Expose
    @SerializedName("GiftSubCoupon")
    private String giftSubCoupon;
    @Expose
    @SerializedName("isGift")
    private boolean isGift;
    @Expose
    @SerializedName("Ishasbundle")
    private boolean ishasbundle;
    @Expose
    @SerializedName("bundletitle")
    private String bundletitle;
    @Expose
    @SerializedName("bundleiconpath")
    private String bundleiconpath;
    @Expose
    @SerializedName("showCurrencySymbol")
    private String showCurrencySymbol;
    /**
     * amount is kept as a String, so arithmetic on it needs parsing; the currency symbol is held
     * separately in showCurrencySymbol.
     */
    @Expose
    @SerializedName("amount")
    private String amount;
    /**
     * Package resolves to a class of that name in com.valmerix.datamodels if one exists, ahead of
     * java.lang.Package.
     */
    @Expose
    @SerializedName("bundleList")
    private List<Package> bundleList = null;

    /**
     * Returns false both when the payment is incomplete and when "ispaymentComplete" was absent
     * from the JSON.
     */
    public boolean getIspaymentComplete() {
        return ispaymentComplete;
    }

    public void setIspaymentComplete(boolean ispaymentComplete) {
        this.ispaymentComplete = ispaymentComplete;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getSubscriptionPageLink() {
        return subscriptionPageLink;
    }

    public void setSubscriptionPageLink(String subscriptionPageLink) {
        this.subscriptionPageLink = subscriptionPageLink;
    }

    public boolean getIsInfinitybundle() {
        return isInfinitybundle;
    }

    public void setIsInfinitybundle(boolean isInfinitybundle) {
        this.isInfinitybundle = isInfinitybundle;
    }

    public ArrayList<Course> getBundlecourses() {
        return bundlecourses;
    }

    public void setBundlecourses(ArrayList<Course> bundlecourses) {
        this.bundlecourses = bundlecourses;
    }

    public boolean getIsCourseOnlybundle() {
        return isCourseOnlybundle;
    }

    public void setIsCourseOnlybundle(boolean isCourseOnlybundle) {
        this.isCourseOnlybundle = isCourseOnlybundle;
    }

    /**
     * Hands back the raw Object described at the field; its concrete type depends on the JSON
     * received.
     */
    public Object getBundleIds() {
        return bundleIds;
    }

    public void setBundleIds(Object bundleIds) {
        this.bundleIds = bundleIds;
    }

    public UserData getUserData() {
        return userData;
    }

    public void setUserData(UserData userData) {
        this.userData = userData;
    }

    public String getGiftSubEmailId() {
        return giftSubEmailId;
    }

    public void setGiftSubEmailId(String giftSubEmailId) {
        this.giftSubEmailId = giftSubEmailId;
    }

    public String getGiftSubphn() {
        return giftSubphn;
    }

    public void setGiftSubphn(String giftSubphn) {
        this.giftSubphn = giftSubphn;
    }

    public String getGiftSubName() {
        return giftSubName;
    }

    public void setGiftSubName(String giftSubName) {
        this.giftSubName = giftSubName;
    }

    public String getGiftSubCoupon() {
        return giftSubCoupon;
    }

    public void setGiftSubCoupon(String giftSubCoupon) {
        this.giftSubCoupon = giftSubCoupon;
    }

    public boolean getIsGift() {
        return isGift;
    }

    public void setIsGift(boolean isGift) {
        this.isGift = isGift;
    }

    public boolean getIshasbundle() {
        return ishasbundle;
    }

    public void setIshasbundle(boolean ishasbundle) {
        this.ishasbundle = ishasbundle;
    }

    public String getBundletitle() {
        return bundletitle;
    }

    public void setBundletitle(String bundletitle) {
        this.bundletitle = bundletitle;
    }

    public String getBundleiconpath() {
        return bundleiconpath;
    }

    public void setBundleiconpath(String bundleiconpath) {
        this.bundleiconpath = bundleiconpath;
    }

    public String getShowCurrencySymbol() {
        return showCurrencySymbol;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    /**
     * Returns the live list, or null when "bundleList" was not in the payload.
     */
    public List<Package> getBundleList() {
        return bundleList;
    }

    public void setBundleList(List<Package> bundleList) {
        this.bundleList = bundleList;
    }


}
