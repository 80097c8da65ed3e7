/*
 * Lists the payment options the SDK knows. Each one carries a payment type string, the class and
 * package of the wrapper that handles it, and an analytics key. The paymentName strings are the
 * bankcode values that Upi.makePayment compares without regard to case, such as INTENT, Tez and
 * PPINTENT.
 */
package com.payu.upisdk;

public enum PaymentOption {
    UPI_INTENT("INTENT", "com.payu.upisdk.UpiWrapper", "com.payu.upisdk", "GENERIC_INTENT"),
    UPI_INTENT_TPV("INTTPV", "com.payu.upisdk.UpiWrapper", "com.payu.upisdk", "GENERIC_INTENT_TPV"),
    UPI_COLLECT("upi", "com.payu.upisdk.UpiWrapper", "com.payu.upisdk", "UPI_COLLECT"),
    UPI_COLLECT_TPV("UPITPV", "com.payu.upisdk.UpiWrapper", "com.payu.upisdk", "UPI_COLLECT_TPV"),
    UPI_COLLECT_GENERIC("COLLECT_GENERIC", "com.payu.upisdk.UpiWrapper", "com.payu.upisdk", "UPI_COLLECT_GENERIC"),
    TEZ("Tez", "com.payu.gpay.GPayWrapper", "com.payu.gpay", "TEZ"),
    TEZ_TPV("TEZTPV", "com.payu.gpay.GPayWrapper", "com.payu.gpay", "TEZ_TPV"),
    PHONEPE("PPINTENT", "com.payu.phonepe.PhonePeWrapper", "com.payu.phonepe", "PHONEPE"),
    SAMSUNGPAY("SAMPAY", "com.payu.samsungpay.SamsungWrapper", "com.payu.samsungpay", "SAMSUNGPAY"),
    /**
     * TEZ_OMNI, like the UPI types, points at com.payu.upisdk.UpiWrapper and not at the GPay
     * wrapper.
     */
    TEZ_OMNI("tezomni","com.payu.upisdk.UpiWrapper", "com.payu.upisdk","TEZ_OMNI");

    public final String paymentName;
    public final String packageName;
    public final String analyticsKey;
    /**
     * Fully qualified name of the wrapper class for this option.
     */
    public final String className;

    /**
     * The second argument is the class name and the third is the package name, which is a
     * different order from the field declarations above.
     */
    PaymentOption(String paymentName, String classname, String packageName, String analyticsKey) {
        this.paymentName = paymentName;
        this.packageName = packageName;
        this.analyticsKey = analyticsKey;
        this.className = classname;
    }

    public String getPaymentName() {
        return paymentName;
    }

    /**
     * Upi.makePayment logs this value when a TEZ or PhonePe payment starts.
     */
    public String getPackageName() {
        return packageName;
    }

    public String getAnalyticsKey() {
        return analyticsKey;
    }

    public String getClassName() {
        return className;
    }
}
