/*
 * Describes a user's currency as Gson reads it from JSON: two amounts, two name forms, a
 * description and a symbol, all as Strings, plus two Boolean flags from the "isPaypalSupport" and
 * "isRazorPaySupport" keys. There is no logic; the getters and setters copy fields in and out
 * unchanged.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserCurrecySymbolModel {
    /**
     * Both amounts stay as the raw JSON strings; nothing here parses them or relates
     * conversionamount to currencyamount, so any arithmetic must parse them first.
     */
    @SerializedName("conversionamount")
    @Expose
    private String conversionamount;
    @SerializedName("currencyamount")
    @Expose
    private String currencyamount;
    @SerializedName("currencybigN")
    @Expose
    private String currencybigN;
    @SerializedName("currencydesc")
    @Expose
    private String currencydesc;
    @SerializedName("currencysortN")
    @Expose
    private String currencysortN;
    @SerializedName("currencysymbol")
    @Expose
    private String currencysymbol;
    /**
     * Boxed Boolean, null when the key is missing; read it through Boolean.TRUE.equals(...) to
     * avoid a NullPointerException when unboxing.
     */
    @SerializedName("isPaypalSupport")
    @Expose
    private Boolean isPaypalSupport;
    @SerializedName("isRazorPaySupport")
    @Expose
    private Boolean isRazorPaySupport;

    public String getConversionamount() {
        return conversionamount;
    }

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

    /**
     * Returned exactly as received, with no fallback when the key was absent and the value is
     * null.
     */
    public String getCurrencysymbol() {
        return currencysymbol;
    }

    public Boolean getIsPaypalSupport() {
        return isPaypalSupport;
    }

    public Boolean getIsRazorPaySupport() {
        return isRazorPaySupport;
    }

    public void setConversionamount(String conversionamount) {
        this.conversionamount = conversionamount;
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

    public void setIsPaypalSupport(Boolean isPaypalSupport) {
        this.isPaypalSupport = isPaypalSupport;
    }

    public void setIsRazorPaySupport(Boolean isRazorPaySupport) {
        this.isRazorPaySupport = isRazorPaySupport;
    }
}
