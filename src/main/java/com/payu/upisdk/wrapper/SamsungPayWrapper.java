package com.payu.upisdk.wrapper;

import com.payu.upisdk.PaymentOption;

/**
 * Samsung Pay through PayU's Samsung Pay module. Kept in UpiState between the availability check
 * and the payment.
 */
public class SamsungPayWrapper extends PaymentWrapper {

    @Override
    protected PaymentOption option() {
        return PaymentOption.SAMSUNGPAY;
    }

    @Override
    protected String sdkClassName() {
        return "com.payu.samsungpay.SamsungPay";
    }

    @Override
    protected String appPackageName() {
        return "com.samsung.android.spay";
    }
}
