package com.payu.upisdk;

import android.view.View;

import com.payu.upisdk.bean.UpiConfig;
import com.payu.upisdk.callbacks.PayUUPICallback;
import com.payu.upisdk.wrapper.SamsungPayWrapper;

import java.util.HashSet;
import java.util.Set;

/**
 * Process-wide state of the UPI SDK: the merchant's callback, the current payment config, the
 * payment types whose availability was checked, and the Samsung Pay wrapper kept between the
 * availability check and the payment.
 */
public enum UpiState {
    SINGLETON;

    public PayUUPICallback callback;
    public UpiConfig upiConfig;
    public SamsungPayWrapper samsungPayWrapper;
    public View progressDialogCustomView;
    public final Set<String> checkedPaymentTypes = new HashSet<>();
}
