/*
 * Gson-mapped response for starting a payment: order identifiers, amount and callback URL at the
 * top level, plus a nested PaytmResponse whose Body carries the transaction token and two flags.
 * Reading the token takes the chain getPaytmResponse().getBody().getTxnToken(), and either
 * intermediate object is null when its key is missing, so each level needs a null check.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NewPaymentData {

    /**
     * Top-level keys are upper case with underscores except PaytmResponse, which is mixed case;
     * each must match the JSON exactly.
     */
    @Expose
    @SerializedName("CALLBACK_URL")
    private String callbackUrl;
    @Expose
    @SerializedName("MID")
    private String mid;
    @Expose
    @SerializedName("ORDER_ID")
    private String orderId;
    @Expose
    @SerializedName("PaytmResponse")
    private PaytmResponse paytmResponse;
    /**
     * Kept as a String, so any arithmetic on the amount requires parsing by the caller.
     */
    @Expose
    @SerializedName("TXN_AMOUNT")
    private String txnAmount;

    public String getCallbackUrl() {
        return callbackUrl;
    }

    public String getMid() {
        return mid;
    }

    public String getOrderId() {
        return orderId;
    }

    public PaytmResponse getPaytmResponse() {
        return paytmResponse;
    }

    public String getTxnAmount() {
        return txnAmount;
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPaytmResponse(PaytmResponse paytmResponse) {
        this.paytmResponse = paytmResponse;
    }

    public void setTxnAmount(String txnAmount) {
        this.txnAmount = txnAmount;
    }

    public static class PaytmResponse {

        @Expose
        @SerializedName("body")
        private Body body;

        public Body getBody() {
            return body;
        }

        public void setBody(Body body) {
            this.body = body;
        }

        public static class Body {

            /**
             * Primitive booleans default to false when the key is absent, so a missing
             * authenticated or isPromoCodeValid reads the same as an explicit false.
             */
            @Expose
            @SerializedName("authenticated")
            private boolean authenticated;
            /**
             * Typed as Object, so Gson yields a generic map or other plain value; its contents are
             * not interpreted anywhere in this class.
             */
            @Expose
            @SerializedName("extraParamsMap")
            private Object extraParamsMap;
            @Expose
            @SerializedName("isPromoCodeValid")
            private boolean isPromoCodeValid;
            @Expose
            @SerializedName("txnToken")
            private String txnToken;

            public Object getExtraParamsMap() {
                return extraParamsMap;
            }

            public String getTxnToken() {
                return txnToken;
            }

            public boolean isAuthenticated() {
                return authenticated;
            }

            public boolean isIsPromoCodeValid() {
                return isPromoCodeValid;
            }

            public void setAuthenticated(boolean authenticated) {
                this.authenticated = authenticated;
            }

            public void setExtraParamsMap(Object extraParamsMap) {
                this.extraParamsMap = extraParamsMap;
            }

            public void setIsPromoCodeValid(boolean isPromoCodeValid) {
                this.isPromoCodeValid = isPromoCodeValid;
            }

            public void setTxnToken(String txnToken) {
                this.txnToken = txnToken;
            }
        }
    }
}
