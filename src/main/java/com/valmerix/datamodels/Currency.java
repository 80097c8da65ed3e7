/*
 * Holds pricing data decoded by Gson: three amount strings plus a list of per-currency
 * FinalCoverted entries. Each entry carries a currency's names, description, symbol and amount,
 * and two flags for which payment gateways accept it. Amounts stay as strings, so any arithmetic
 * or formatting is left to callers. Each entry's selected flag is local state set through
 * setSelected rather than read from a JSON key.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Currency {
    /**
     * The key "offerAppliedAmount" fills offeringAmount, so the JSON name and the accessor names
     * differ.
     */
    @SerializedName("offerAppliedAmount")
    @Expose
    private String offeringAmount;
    @SerializedName("showingAmount")
    @Expose
    private String showingAmount;
    /**
     * additionalDiscount has only a getter, so within this class it is set by decoding alone.
     */
    @SerializedName("additionalDiscount")
    @Expose
    private String additionalDiscount;
    @SerializedName("finalConvertedList")
    @Expose
    private List<FinalCoverted> finalConvertedList = null;

    public String getAdditionalDiscount() {
        return additionalDiscount;
    }

    public List<FinalCoverted> getFinalConvertedList() {
        return finalConvertedList;
    }

    public String getOfferingAmount() {
        return offeringAmount;
    }

    public String getShowingAmount() {
        return showingAmount;
    }

    /**
     * The setter spells the list as FinalCovertedList while the getter uses FinalConvertedList;
     * both touch the same field.
     */
    public void setFinalCovertedList(List<FinalCoverted> finalCovertedList) {
        this.finalConvertedList = finalCovertedList;
    }

    public void setOfferingAmount(String offeringAmount) {
        this.offeringAmount = offeringAmount;
    }

    public void setShowingAmount(String showingAmount) {
        this.showingAmount = showingAmount;
    }

    /**
     * This is a non-static inner class, so an instance created with new from Java code needs an
     * enclosing Currency instance and keeps a reference to it.
     */
    public class FinalCoverted {

        @SerializedName("currencysortN")
        @Expose
        private String currencysortN;
        @SerializedName("currencybigN")
        @Expose
        private String currencybigN;
        @SerializedName("currencydesc")
        @Expose
        private String currencydesc;
        @SerializedName("currencysymbol")
        @Expose
        private String currencysymbol;
        @SerializedName("currencyamount")
        @Expose
        private String currencyamount;
        /**
         * Both gateway flags default to false when their keys are missing, and neither has a
         * setter, so in this code only decoded JSON turns them on.
         */
        @SerializedName("isRazorPaySupport")
        @Expose
        private boolean isRazorPaySupport;
        @SerializedName("isPaypalSupport")
        @Expose
        private boolean isPaypalSupport;
        private boolean selected;

        public String getCurrencyamount() {
            return currencyamount;
        }

        public String getCurrencybigN() {
            return currencybigN;
        }

        public String getCurrencydesc() {
            return currencydesc;
        }

        public String getCurrencysortN() {
            return currencysortN;
        }

        public String getCurrencysymbol() {
            return currencysymbol;
        }

        public boolean isPaypalSupport() {
            return isPaypalSupport;
        }

        public boolean isRazorPaySupport() {
            return isRazorPaySupport;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setCurrencyamount(String currencyamount) {
            this.currencyamount = currencyamount;
        }

        public void setCurrencybigN(String currencybigN) {
            this.currencybigN = currencybigN;
        }

        public void setCurrencydesc(String currencydesc) {
            this.currencydesc = currencydesc;
        }

        public void setCurrencysortN(String currencysortN) {
            this.currencysortN = currencysortN;
        }

        public void setCurrencysymbol(String currencysymbol) {
            this.currencysymbol = currencysymbol;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
