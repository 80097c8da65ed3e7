/*
 * A serializable bean for one payment, set and read through plain getters and setters with no
 * checks. Every field except the progress view is written out with the object. An unset boolean
 * reads false and the other unset fields read null.
 */
package com.payu.upisdk.bean;

import android.view.View;

import java.io.Serializable;

/**
 * One UPI payment: the merchant key, PayU post data (key=value&...), the payment type taken from
 * its bankcode, the transaction id, the command URL and an optional target UPI app. Passed to
 * PaymentResponseUpiSdkActivity as a Serializable extra; the progress view stays behind.
 */
public class UpiConfig implements Serializable {

    private String merchantKey;
    /**
     * Kept as the raw key=value&... text, the form that UpiUtils.parsePostData splits into a map.
     */
    private String payuPostData;
    private String paymentType;
    private String transactionID;
    private String webServiceUrl;
    private String packageNameForSpecificApp;
    private boolean phonePeUserCacheEnabled;
    /**
     * A View is not Serializable, so without transient, writing the config out would fail with
     * NotSerializableException. After the config is read back, this field is null.
     */
    private transient View progressDialogCustomView;

    public String getMerchantKey() {
        return merchantKey;
    }

    public void setMerchantKey(String merchantKey) {
        this.merchantKey = merchantKey;
    }

    public String getPayuPostData() {
        return payuPostData;
    }

    public void setPayuPostData(String payuPostData) {
        this.payuPostData = payuPostData;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public String getTransactionID() {
        return transactionID;
    }

    public void setTransactionID(String transactionID) {
        this.transactionID = transactionID;
    }

    public String getWebServiceUrl() {
        return webServiceUrl;
    }

    public void setWebServiceUrl(String webServiceUrl) {
        this.webServiceUrl = webServiceUrl;
    }

    public String getPackageNameForSpecificApp() {
        return packageNameForSpecificApp;
    }

    public void setPackageNameForSpecificApp(String packageNameForSpecificApp) {
        this.packageNameForSpecificApp = packageNameForSpecificApp;
    }

    public boolean isPhonePeUserCacheEnabled() {
        return phonePeUserCacheEnabled;
    }

    public void setPhonePeUserCacheEnabled(boolean phonePeUserCacheEnabled) {
        this.phonePeUserCacheEnabled = phonePeUserCacheEnabled;
    }

    public View getProgressDialogCustomView() {
        return progressDialogCustomView;
    }

    /**
     * Only this in-memory object holds the view. UpiState keeps a separate
     * progressDialogCustomView field of its own.
     */
    public void setProgressDialogCustomView(View progressDialogCustomView) {
        this.progressDialogCustomView = progressDialogCustomView;
    }
}
