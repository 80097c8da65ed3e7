/*
 * Names the three values PaymentWrapper asks each subclass for: the PHONEPE payment option, the
 * class name of the payment module to use, and the package name of the app.
 */
package com.payu.upisdk.wrapper;

import com.payu.upisdk.PaymentOption;

/** PhonePe through PayU's PhonePe module (com.payu.phonepe.PhonePe). */
public class PhonePeWrapper extends PaymentWrapper {

    @Override
    protected PaymentOption option() {
        return PaymentOption.PHONEPE;
    }

    @Override
    protected String sdkClassName() {
        return "com.payu.phonepe.PhonePe";
    }

    @Override
    protected String appPackageName() {
        return "com.phonepe.app";
    }
}
