/*
 * Holds a plans response that Gson fills from JSON: top-level flags and currency, a list of Plans,
 * and for each plan a list of Filterforcourse entries. SerializedName fixes each field's JSON key.
 * Expose only matters when the Gson instance is built to exclude fields without it. Plans is a
 * non-static inner class, so code creates one through an existing model, as in model.new Plans().
 * Filterforcourse is static and Parcelable, so it can be passed between Android components without
 * its model. Getters return the stored objects themselves, so a change made to a returned list
 * shows in the model.
 */
package com.valmerix.datamodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ViewMorePlansModel {

    @SerializedName("appliedReferralCode")
    @Expose
    private String appliedReferralCode;
    /**
     * Primitive, so a response without "isShowPreferred" leaves it false rather than null. It has
     * no setter, so outside JSON mapping it keeps the value that was read.
     */
    @SerializedName("isShowPreferred")
    @Expose
    private boolean isShowPreferred;
    /**
     * Boxed Boolean, so it is null when the key is missing. Unboxing getIsCodeApplied() into a
     * boolean then throws NullPointerException, so callers must check for null first.
     */
    @SerializedName("isCodeApplied")
    @Expose
    private Boolean isCodeApplied;
    @SerializedName("currencyType")
    @Expose
    private String currencyType;
    /**
     * Stays null, not empty, when the response has no "plansList", so code that iterates
     * getPlansList() must check for null.
     */
    @SerializedName("plansList")
    @Expose
    private List<Plans> plansList = null;
    /**
     * Has a getter but no setter; its type is declared in SubscriptionPaymentData.
     */
    @SerializedName("defaultPaymentGateway")
    @Expose
    private SubscriptionPaymentData.DefaultPaymentGateway defaultPaymentGateway;

    public SubscriptionPaymentData.DefaultPaymentGateway getDefaultPaymentGateway() {
        return defaultPaymentGateway;
    }

    public String getAppliedReferralCode() {
        return appliedReferralCode;
    }

    public String getCurrencyType() {
        return currencyType;
    }

    public Boolean getIsCodeApplied() {
        return isCodeApplied;
    }

    /**
     * Returns the model's own list, not a copy; setPlansList replaces the reference outright.
     */
    public List<Plans> getPlansList() {
        return plansList;
    }

    public boolean isShowPreferred() {
        return isShowPreferred;
    }

    public void setAppliedReferralCode(String appliedReferralCode) {
        this.appliedReferralCode = appliedReferralCode;
    }

    public void setCurrencyType(String currencyType) {
        this.currencyType = currencyType;
    }

    public void setIsCodeApplied(Boolean isCodeApplied) {
        this.isCodeApplied = isCodeApplied;
    }

    public void setPlansList(List<Plans> plansList) {
        this.plansList = plansList;
    }

    /**
     * One plan entry. Most amounts are boxed Doubles that stay null when the JSON omits them, so
     * any arithmetic on them needs null checks first.
     */
    public class Plans {

        @SerializedName("lowestPayAmount")
        @Expose
        private Double lowestPayAmount;
        /**
         * With no Expose, a Gson built with excludeFieldsWithoutExposeAnnotation never reads or
         * writes this field. Its value starts at false and comes from setApplyValmerixMoney.
         */
        private boolean isApplyValmerixMoney;
        @SerializedName("message")
        @Expose
        private String message;
        @SerializedName("messageLine2")
        @Expose
        private String messageLine2;
        @SerializedName("messageLine3")
        @Expose
        private String messageLine3;

        @SerializedName("totalDiscount")
        @Expose
        private Double totalDiscount;
        /**
         * JSON numbers read as Integers. It is null when the key is absent and has no setter.
         */
        @SerializedName("planaadingcatIds")
        @Expose
        private List<Integer> planaadingcatIds = null;
        @SerializedName("couponDiscount")
        @Expose
        private Double couponDiscount;
        /**
         * Not annotated, like isApplyValmerixMoney. It defaults to false and changes only through
         * setPlanSelected.
         */
        private boolean isPlanSelected;
        /**
         * An Integer rather than a boolean, and null when missing, so unboxing it needs a null
         * check.
         */
        @SerializedName("disabled")
        @Expose
        private Integer disabled;
        @SerializedName("endDate")
        @Expose
        private String endDate;
        @SerializedName("actualOfferAmount")
        @Expose
        private Double actualOfferAmount;
        @SerializedName("plantype")
        @Expose
        private Integer plantype;
        @SerializedName("bottomButtonLeftSideText")
        @Expose
        private String bottomButtonLeftSideText;
        @SerializedName("bottomButtonRightSideText")
        @Expose
        private String bottomButtonRightSideText;
        @SerializedName("price")
        @Expose
        private Double price;
        @SerializedName("perMonthAmount")
        @Expose
        private Double perMonthAmount;
        @SerializedName("minPayAmount")
        @Expose
        private Double minPayAmount;
        /**
         * Declared as Object, so Gson fills it with generic values such as maps, lists, strings,
         * numbers or booleans rather than a model type. Callers must check the runtime type before
         * casting.
         */
        @SerializedName("offer")
        @Expose
        private Object offer;
        @SerializedName("showingprice")
        @Expose
        private Double showingprice;
        /**
         * Read from JSON and exposed as getSelectedOption, with no setter. It is separate from
         * isPlanSelected, which only setPlanSelected changes.
         */
        @SerializedName("isSelectedOption")
        @Expose
        private Boolean isSelectedOption;
        @SerializedName("isBestValue")
        @Expose
        private Boolean isBestValue;
        /**
         * Null when absent. Each element is a static Filterforcourse, so an element can be
         * parcelled on its own.
         */
        @SerializedName("filterforcourses")
        @Expose
        private List<Filterforcourse> filterforcourses = null;
        @SerializedName("coursesCount")
        @Expose
        private Integer coursesCount;
        @SerializedName("bundleShowCatName")
        @Expose
        private String bundleShowCatName;
        /**
         * usedEmoney and finalPriceAfterUseEmoney are Strings while the other amounts are Doubles,
         * so arithmetic on them needs parsing first.
         */
        @SerializedName("usedEmoney")
        @Expose
        private String usedEmoney;
        @SerializedName("finalPriceAfterUseEmoney")
        @Expose
        private String finalPriceAfterUseEmoney;
        @SerializedName("sTypeMessage")
        @Expose
        private String sTypeMessage;

        public String getBundleShowCatName() {
            return bundleShowCatName;
        }

        public Double getActualOfferAmount() {
            return actualOfferAmount;
        }

        public String getBottomButtonLeftSideText() {
            return bottomButtonLeftSideText;
        }

        public String getBottomButtonRightSideText() {
            return bottomButtonRightSideText;
        }

        public Double getCouponDiscount() {
            return couponDiscount;
        }

        public Integer getCoursesCount() {
            return coursesCount;
        }

        public Integer getDisabled() {
            return disabled;
        }

        public String getEndDate() {
            return endDate;
        }

        public List<Filterforcourse> getFilterforcourses() {
            return filterforcourses;
        }

        public String getFinalPriceAfterUseEmoney() {
            return finalPriceAfterUseEmoney;
        }

        public Boolean getIsBestValue() {
            return isBestValue;
        }

        public Double getLowestPayAmount() {
            return lowestPayAmount;
        }

        public String getMessage() {
            return message;
        }

        public String getMessageLine2() {
            return messageLine2;
        }

        public String getMessageLine3() {
            return messageLine3;
        }

        public Double getMinPayAmount() {
            return minPayAmount;
        }

        public Object getOffer() {
            return offer;
        }

        public Double getPerMonthAmount() {
            return perMonthAmount;
        }

        public boolean isApplyValmerixMoney() {
            return isApplyValmerixMoney;
        }

        public boolean isPlanSelected() {
            return isPlanSelected;
        }

        public List<Integer> getPlanaadingcatIds() {
            return planaadingcatIds;
        }

        public Integer getPlantype() {
            return plantype;
        }

        public Double getPrice() {
            return price;
        }

        public Boolean getSelectedOption() {
            return isSelectedOption;
        }

        public Double getShowingprice() {
            return showingprice;
        }

        public Double getTotalDiscount() {
            return totalDiscount;
        }

        public String getUsedEmoney() {
            return usedEmoney;
        }

        public String getsTypeMessage() {
            return sTypeMessage;
        }

        public void setActualOfferAmount(Double actualOfferAmount) {
            this.actualOfferAmount = actualOfferAmount;
        }

        public void setApplyValmerixMoney(boolean applyValmerixMoney) {
            isApplyValmerixMoney = applyValmerixMoney;
        }

        public void setBottomButtonLeftSideText(String bottomButtonLeftSideText) {
            this.bottomButtonLeftSideText = bottomButtonLeftSideText;
        }

        public void setBottomButtonRightSideText(String bottomButtonRightSideText) {
            this.bottomButtonRightSideText = bottomButtonRightSideText;
        }

        public void setCouponDiscount(Double couponDiscount) {
            this.couponDiscount = couponDiscount;
        }

        public void setDisabled(Integer disabled) {
            this.disabled = disabled;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public void setFinalPriceAfterUseEmoney(String finalPriceAfterUseEmoney) {
            this.finalPriceAfterUseEmoney = finalPriceAfterUseEmoney;
        }

        public void setIsBestValue(Boolean isBestValue) {
            this.isBestValue = isBestValue;
        }

        public void setLowestPayAmount(Double lowestPayAmount) {
            this.lowestPayAmount = lowestPayAmount;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setMessageLine2(String messageLine2) {
            this.messageLine2 = messageLine2;
        }

        public void setMessageLine3(String messageLine3) {
            this.messageLine3 = messageLine3;
        }

        public void setMinPayAmount(Double minPayAmount) {
            this.minPayAmount = minPayAmount;
        }

        public void setOffer(Object offer) {
            this.offer = offer;
        }

        public void setPerMonthAmount(Double perMonthAmount) {
            this.perMonthAmount = perMonthAmount;
        }

        public void setPlanSelected(boolean planSelected) {
            isPlanSelected = planSelected;
        }

        public void setPlantype(Integer plantype) {
            this.plantype = plantype;
        }

        public void setPrice(Double price) {
            this.price = price;
        }

        public void setShowingprice(Double showingprice) {
            this.showingprice = showingprice;
        }

        public void setTotalDiscount(Double totalDiscount) {
            this.totalDiscount = totalDiscount;
        }

        public void setUsedEmoney(String usedEmoney) {
            this.usedEmoney = usedEmoney;
        }

        public void setsTypeMessage(String sTypeMessage) {
            this.sTypeMessage = sTypeMessage;
        }
    }

    /**
     * Static, so it can be created and parcelled without a ViewMorePlansModel. Its only declared
     * constructor takes a Parcel, so Java code cannot call new Filterforcourse() directly.
     */
    public static class Filterforcourse implements Parcelable {

        @SerializedName("catId")
        @Expose
        private Integer catId;
        /**
         * Has a getter but no setter, so only JSON mapping or the Parcel constructor assigns
         * bundleId.
         */
        @SerializedName("bundleId")
        @Expose
        private Integer bundleId;
        @SerializedName("catName")
        @Expose
        private String catName;

        /**
         * Reads fields in exactly the order writeToParcel writes them: the presence byte, then an
         * int only when that byte is non-zero, then catName, then the same byte and int pair for
         * bundleId. Any change to one side needs the same change on the other.
         */
        protected Filterforcourse(Parcel in) {
            // A zero presence byte means writeToParcel saw null and wrote no int after it. Reading
            // an int anyway would shift catName and bundleId onto the wrong bytes.
            if (in.readByte() == 0) {
                catId = null;
            } else {
                catId = in.readInt();
            }
            catName = in.readString();
            if (in.readByte() == 0) {
                bundleId = null;
            } else {
                bundleId = in.readInt();
            }
        }

        /**
         * Android looks up this public static final field by name when it unmarshals a
         * Filterforcourse, for example from a Bundle. Renaming or removing it makes reading fail.
         */
        public static final Creator<Filterforcourse> CREATOR = new Creator<Filterforcourse>() {
            @Override
            public Filterforcourse createFromParcel(Parcel in) {
                return new Filterforcourse(in);
            }

            @Override
            public Filterforcourse[] newArray(int size) {
                // Returns an array of nulls of the requested size for the framework to fill.
                return new Filterforcourse[size];
            }
        };

        public Integer getBundleId() {
            return bundleId;
        }

        public Integer getCatId() {
            return catId;
        }

        public String getCatName() {
            return catName;
        }

        public void setCatId(Integer catId) {
            this.catId = catId;
        }

        public void setCatName(String catName) {
            this.catName = catName;
        }

        @Override
        public int describeContents() {
            // 0 declares that the parcelled form holds no file descriptors or other special
            // objects.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            // Example: catId null, catName "Math" and bundleId 7 write byte 0, the string, byte 1
            // and then int 7, and the constructor reads those four items back in the same order.
            // The presence byte keeps null distinct from 0, and it avoids unboxing a null Integer
            // in writeInt.
            if (catId == null) {
                parcel.writeByte((byte) 0);
            } else {
                parcel.writeByte((byte) 1);
                parcel.writeInt(catId);
            }
            // writeString accepts null and readString returns it, so catName needs no presence
            // byte.
            parcel.writeString(catName);
            if (bundleId == null) {
                parcel.writeByte((byte) 0);
            } else {
                parcel.writeByte((byte) 1);
                parcel.writeInt(bundleId);
            }
        }
    }
}
