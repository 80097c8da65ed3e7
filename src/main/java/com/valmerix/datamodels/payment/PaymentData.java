/*
 * Carries the string fields of one payment request as mapped from JSON by Gson, and is
 * Serializable so a whole instance can be passed between components. There are no setters and no
 * explicit constructor, so values come only from deserialization. Every field, the amount
 * included, stays a String exactly as received and is null when its key is absent.
 */
package com.valmerix.datamodels.payment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PaymentData implements Serializable {

    @SerializedName("txnid")
    @Expose
    private String txnid;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("key")
    @Expose
    private String key;
    @SerializedName("phone")
    @Expose
    private String phone;
    /**
     * hash and salt are only stored and returned; nothing here computes or checks them.
     */
    @SerializedName("hash")
    @Expose
    private String hash;
    @SerializedName("salt")
    @Expose
    private String salt;
    @SerializedName("surl")
    @Expose
    private String surl;
    @SerializedName("furl")
    @Expose
    private String furl;
    @SerializedName("productinfo")
    @Expose
    private String productinfo;
    /**
     * Kept as text, so any numeric use needs parsing by the caller.
     */
    @SerializedName("amount")
    @Expose
    private String amount;
    @SerializedName("url")
    @Expose
    private String url;
    /**
     * udf1 to udf5 are five independent pass-through strings with no rules applied here.
     */
    @SerializedName("udf1")
    @Expose
    private String udf1;
    @SerializedName("udf2")
    @Expose
    private String udf2;
    @SerializedName("udf3")
    @Expose
    private String udf3;
    @SerializedName("udf4")
    @Expose
    private String udf4;
    @SerializedName("udf5")
    @Expose
    private String udf5;

    public String getAmount() {
        return amount;
    }

    public String getEmail() {
        return email;
    }

    public String getFurl() {
        return furl;
    }

    public String getHash() {
        return hash;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getProductinfo() {
        return productinfo;
    }

    public String getSalt() {
        return salt;
    }

    public String getSurl() {
        return surl;
    }

    public String getTxnid() {
        return txnid;
    }

    public String getUdf1() {
        return udf1;
    }

    public String getUdf2() {
        return udf2;
    }

    public String getUdf3() {
        return udf3;
    }

    public String getUdf4() {
        return udf4;
    }

    public String getUdf5() {
        return udf5;
    }

    public String getUrl() {
        return url;
    }
}
