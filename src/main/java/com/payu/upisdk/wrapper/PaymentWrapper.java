package com.payu.upisdk.wrapper;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.payu.upisdk.PaymentOption;
import com.payu.upisdk.UpiState;
import com.payu.upisdk.callbacks.PayUUPICallback;
import com.payu.upisdk.util.UpiLogger;
import com.payu.upisdk.util.UpiUtils;

/**
 * Bridge to one optional payment module (GPay, PhonePe, Samsung Pay). The module is reached by
 * reflection through sdkInstance, so the SDK builds without it.
 */
public abstract class PaymentWrapper {

    public PayUUPICallback callback;
    public Object sdkInstance;
    public UpiUtils upiUtils;

    /** The option this wrapper serves, and the module entry class with its getInstance(). */
    protected abstract PaymentOption option();

    protected abstract String sdkClassName();

    /** Package of the payment app the module hands over to. */
    protected abstract String appPackageName();

    public void initSdkInstance() {
        try {
            sdkInstance = Class.forName(sdkClassName()).getMethod("getInstance").invoke(null);
        } catch (Exception e) {
            UpiLogger.log("Class name " + getClass().getCanonicalName() + " Exception " + e.getMessage());
        }
    }

    /**
     * Reports the option available when its module is present and its payment app is installed;
     * an available type is remembered so makePayment accepts it.
     */
    public void checkAvailability(Activity activity, String paymentInfo, String merchantKey, String postData) {
        if (callback == null)
            callback = UpiState.SINGLETON.callback;
        boolean available = UpiUtils.isModuleAvailable(option()) && isInstalled(activity, appPackageName());
        if (available)
            UpiState.SINGLETON.checkedPaymentTypes.add(option().getPaymentName());
        if (callback != null)
            callback.isPaymentOptionAvailable(available, option());
    }

    /** Without a module that can take the payment, the merchant hears that it did not go through. */
    public void makePayment(Activity activity, String postData) {
        if (callback == null)
            callback = UpiState.SINGLETON.callback;
        if (callback != null)
            callback.onUpiErrorReceived(1025, option().getPaymentName() + " payment module is not available");
    }

    static boolean isInstalled(Activity activity, String packageName) {
        if (activity == null)
            return false;
        try {
            activity.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
