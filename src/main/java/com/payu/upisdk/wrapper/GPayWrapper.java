/*
 * Supplies PaymentWrapper with the TEZ option, the module class it loads by reflection, and the
 * app package that checkAvailability requires to be installed.
 */
package com.payu.upisdk.wrapper;

import com.payu.upisdk.PaymentOption;

/** Google Pay through PayU's GPay module (com.payu.gpay.GPay). */
public class GPayWrapper extends PaymentWrapper {

    @Override
    protected PaymentOption option() {
        return PaymentOption.TEZ;
    }

    @Override
    protected String sdkClassName() {
        return "com.payu.gpay.GPay";
    }

    @Override
    protected String appPackageName() {
        return "com.google.android.apps.nbu.paisa.user";
    }
}
