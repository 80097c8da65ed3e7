/*
 * Gson-mapped model of a purchases response: a top-level invite code and link plus a list of
 * PurchasesData entries, one per purchased bundle. Gson fills the private fields by reflection
 * through the @SerializedName keys, so the getters and setters play no part in parsing and their
 * names need not match the keys. Nothing is validated or computed; each value is returned exactly
 * as parsed, and lists are handed out as the same instances this object holds, so edits made
 * through a getter change the model.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class MyPurchasesData {

    /**
     * Has no setter, so only deserialization fills it; the same holds for inviteCodeLink below.
     */
    @Expose
    @SerializedName("inviteCode")
    private String inviteCode;
    @Expose
    @SerializedName("inviteCodeLink")
    private String inviteCodeLink;
    /**
     * The JSON key starts with a capital P and must match exactly, or this stays null. The
     * explicit null initializer means a missing key yields null rather than an empty list, so
     * callers must null-check before iterating.
     */
    @Expose
    @SerializedName("PurchasesDataList")
    private List<PurchasesData> purchasesDataList = null;

    public String getInviteCode() {
        return inviteCode;
    }

    public String getInviteCodeLink() {
        return inviteCodeLink;
    }

    public List<PurchasesData> getPurchasesDataList() {
        return purchasesDataList;
    }

    public void setPurchasesDataList(List<PurchasesData> purchasesDataList) {
        this.purchasesDataList = purchasesDataList;
    }

    /**
     * One purchase entry. Keys mix capitalised and camel-case forms (BundleId beside catId), and
     * Gson matching is case-sensitive, so each key must be copied verbatim when fields are added.
     */
    public static class PurchasesData {

        @Expose
        @SerializedName("amount")
        private String amount;
        /**
         * Declared as Object, so Gson builds a generic structure from whatever JSON is present
         * (maps for objects, lists for arrays, Double for numbers); callers must check the runtime
         * type before casting.
         */
        @Expose
        @SerializedName("bundleList")
        private Object bundleList;
        @Expose
        @SerializedName("BundleIconPath")
        private String bundleIconPath;
        @Expose
        @SerializedName("BundleId")
        private String bundleId;
        @Expose
        @SerializedName("BundleTitle")
        private String bundleTitle;
        @Expose
        @SerializedName("catId")
        private String catId;
        @Expose
        @SerializedName("catName")
        private String catName;
        @Expose
        @SerializedName("ExpiryDate")
        private String expiryDate;
        /**
         * Boolean wrappers, unlike primitives, stay null when the key is absent, so unboxing needs
         * a guard: if (entry.getIsInfinitybundle()) throws NullPointerException on a response
         * without IsInfinitybundle.
         */
        @Expose
        @SerializedName("IsCourseOnlybundle")
        private Boolean isCourseOnlybundle;
        @Expose
        @SerializedName("IsInfinitybundle")
        private Boolean isInfinitybundle;
        @Expose
        @SerializedName("Ishasbundle")
        private Boolean ishasbundle;

        /**
         * A primitive int with no setter: a missing key leaves it at 0, which cannot be told apart
         * from an explicit 0.
         */
        @Expose
        @SerializedName("courseIdForCourseOnlybundle")
        private int courseIdForCourseOnlybundle;

        @Expose
        @SerializedName("showCurrencySymbol")
        private String showCurrencySymbol;
        @Expose
        @SerializedName("showCurrencyType")
        private String showCurrencyType;
        @Expose
        @SerializedName("showRenewButton")
        private Boolean showRenewButton;

        /**
         * Exposed through getBundleCourse and setBundleCourse, whose names differ from the field;
         * parsing depends only on the bundlecourses key.
         */
        @Expose
        @SerializedName("bundlecourses")
        private ArrayList<Course> bundlecourses = null;

        public String getAmount() {
            return amount;
        }

        public ArrayList<Course> getBundleCourse() {
            return bundlecourses;
        }

        public String getBundleIconPath() {
            return bundleIconPath;
        }

        public String getBundleId() {
            return bundleId;
        }

        public Object getBundleList() {
            return bundleList;
        }

        public String getBundleTitle() {
            return bundleTitle;
        }

        public String getCatId() {
            return catId;
        }

        public String getCatName() {
            return catName;
        }

        public int getCourseIdForCourseOnlybundle() {
            return courseIdForCourseOnlybundle;
        }

        public String getExpiryDate() {
            return expiryDate;
        }

        public Boolean getIsCourseOnlybundle() {
            return isCourseOnlybundle;
        }

        public Boolean getIsInfinitybundle() {
            return isInfinitybundle;
        }

        public Boolean getIshasbundle() {
            return ishasbundle;
        }

        public String getShowCurrencySymbol() {
            return showCurrencySymbol;
        }

        public String getShowCurrencyType() {
            return showCurrencyType;
        }

        public Boolean getShowRenewButton() {
            return showRenewButton;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public void setBundleCourse(ArrayList<Course> bundlecourses) {
            this.bundlecourses = bundlecourses;
        }

        public void setBundleIconPath(String bundleIconPath) {
            this.bundleIconPath = bundleIconPath;
        }

        public void setBundleId(String bundleId) {
            this.bundleId = bundleId;
        }

        public void setBundleList(Object bundleList) {
            this.bundleList = bundleList;
        }

        public void setBundleTitle(String bundleTitle) {
            this.bundleTitle = bundleTitle;
        }

        public void setCatId(String catId) {
            this.catId = catId;
        }

        public void setCatName(String catName) {
            this.catName = catName;
        }

        public void setExpiryDate(String expiryDate) {
            this.expiryDate = expiryDate;
        }

        public void setIsCourseOnlybundle(Boolean isCourseOnlybundle) {
            this.isCourseOnlybundle = isCourseOnlybundle;
        }

        public void setIsInfinitybundle(Boolean isInfinitybundle) {
            this.isInfinitybundle = isInfinitybundle;
        }

        public void setIshasbundle(Boolean ishasbundle) {
            this.ishasbundle = ishasbundle;
        }

        public void setShowCurrencySymbol(String showCurrencySymbol) {
            this.showCurrencySymbol = showCurrencySymbol;
        }

        public void setShowCurrencyType(String showCurrencyType) {
            this.showCurrencyType = showCurrencyType;
        }

        public void setShowRenewButton(Boolean showRenewButton) {
            this.showRenewButton = showRenewButton;
        }

    }
}
