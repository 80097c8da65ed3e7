/*
 * Entry point for UPI payments. It is a lazily created singleton whose methods check whether a
 * payment option can be used, send a command request, and start a payment. Each method stores the
 * caller's callback in UpiState.SINGLETON before work that may report back. makePayment also
 * stores the UpiConfig there, and getCommandResponse later reads its web service URL from it.
 * Intent and collect types are handed to PaymentResponseUpiSdkActivity, TEZ and PhonePe are
 * reached by reflection into their modules, and Samsung Pay goes through a SamsungPayWrapper kept
 * in UpiState.
 */
package com.payu.upisdk;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.payu.socketverification.bean.PayUNetworkAsyncTaskData;
import com.payu.socketverification.core.PayUNetworkAsyncTask;
import com.payu.upisdk.bean.UpiConfig;
import com.payu.upisdk.callbacks.PayUUPICallback;
import com.payu.upisdk.upiintent.PaymentResponseUpiSdkActivity;
import com.payu.upisdk.upiintent.UpiCommandContext;
import com.payu.upisdk.util.UpiLogger;
import com.payu.upisdk.util.UpiUtils;
import com.payu.upisdk.wrapper.GPayWrapper;
import com.payu.upisdk.wrapper.PaymentWrapper;
import com.payu.upisdk.wrapper.PhonePeWrapper;
import com.payu.upisdk.wrapper.SamsungPayWrapper;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Upi {

    /**
     * Volatile, so the double-checked locking in getInstance gives other threads a fully
     * constructed object.
     */
    public static volatile Upi instance;
    /**
     * Passed to the GPay and PhonePe modules as cb_version_name in makePayment. It is null until
     * some code assigns it.
     */
    public static String cbVersion;
    public static boolean isRecreating = false;

    /**
     * Returns the singleton instance of {@link Upi}
     */
    public static Upi getInstance() {
        // Double-checked locking: the unsynchronized check keeps later calls lock-free, and the
        // second check inside the lock stops two threads that both saw null from each creating an
        // instance.
        if (null == instance) {
            synchronized (Upi.class) {
                if (null == instance) {
                    instance = new Upi();
                }
            }
        }
        return instance;
    }

    /**
     * Checks whether particular payment option is available or not.
     */
    public void checkForPaymentAvailability(Activity activity, final PaymentOption paymentOption, final PayUUPICallback payUUPICallback, final String paymentInfo, String merchantKeyFromManifestActivity, String postData) {
        // Answers go through the callback, not a return value. UPI_INTENT, UPI_COLLECT_GENERIC and
        // TEZ_OMNI are reported available at once. TEZ, PHONEPE and SAMSUNGPAY are handed to a
        // wrapper's checkAvailability when their module is present, and are otherwise reported
        // unavailable. Any other option, such as UPI_COLLECT, reaches no case and gets no
        // callback.
        UpiUtils.initialize(activity);
        String merchantKey = merchantKeyFromManifestActivity;
        // A null key reports 1022 and returns before the callback is stored in UpiState.
        if (merchantKey == null) {
            payUUPICallback.onUpiErrorReceived(1022, activity.getString(R.string.please_provide_merchant_key_in_manifest));
            return;
        }
        // Stored before the switch so wrappers that answer later can reach the callback through
        // UpiState.
        UpiState.SINGLETON.callback = payUUPICallback;
        PaymentWrapper paymentWrapper;

        switch (paymentOption) {
            case UPI_INTENT:
            case UPI_COLLECT_GENERIC:
            case TEZ_OMNI:
                payUUPICallback.isPaymentOptionAvailable(true, paymentOption);
                break;

            case TEZ:
                // Inside this case paymentOption is TEZ, so the inner switch always yields a new
                // GPayWrapper.
                if (UpiUtils.isModuleAvailable(PaymentOption.TEZ)) {
                    switch (paymentOption) {
                        case TEZ:
                            paymentWrapper = new GPayWrapper();
                            break;
                        case PHONEPE:
                            paymentWrapper = new PhonePeWrapper();
                            break;
                        case SAMSUNGPAY:
                            paymentWrapper = UpiState.SINGLETON.samsungPayWrapper;
                            if (paymentWrapper == null) {
                                paymentWrapper = new SamsungPayWrapper();
                            }
                            break;
                        default:
                            paymentWrapper = null;
                    }
                    paymentWrapper.checkAvailability(activity, paymentInfo, merchantKey, postData);
                } else {
                    // Reading the error string needs a live activity, so 1025 is sent only then;
                    // the unavailable result is sent either way.
                    if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                        payUUPICallback.onUpiErrorReceived(1025, activity.getString(R.string.payu_gpay_module_is_not_imported));
                    }
                    payUUPICallback.isPaymentOptionAvailable(false, paymentOption);
                }
                break;

            case PHONEPE:
                // Inside this case the inner switch always yields a new PhonePeWrapper.
                if (UpiUtils.isModuleAvailable(PaymentOption.PHONEPE)) {
                    switch (paymentOption) {
                        case TEZ:
                            paymentWrapper = new GPayWrapper();
                            break;
                        case PHONEPE:
                            paymentWrapper = new PhonePeWrapper();
                            break;
                        case SAMSUNGPAY:
                            paymentWrapper = UpiState.SINGLETON.samsungPayWrapper;
                            if (paymentWrapper == null) {
                                paymentWrapper = new SamsungPayWrapper();
                            }
                            break;
                        default:
                            paymentWrapper = null;
                    }
                    paymentWrapper.checkAvailability(activity, paymentInfo, merchantKey, postData);
                } else {
                    if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                        payUUPICallback.onUpiErrorReceived(1025, activity.getString(R.string.payu_phonepe_module_is_not_imported));
                    }
                    payUUPICallback.isPaymentOptionAvailable(false, paymentOption);
                }
                break;

            case SAMSUNGPAY:
                // The SamsungPayWrapper is reused from UpiState when present and saved back before
                // checkAvailability. The same instance is then picked up by makePayment for the
                // sampay type.
                if (UpiUtils.isModuleAvailable(PaymentOption.SAMSUNGPAY)) {
                    switch (paymentOption) {
                        case TEZ:
                            paymentWrapper = new GPayWrapper();
                            break;
                        case PHONEPE:
                            paymentWrapper = new PhonePeWrapper();
                            break;
                        case SAMSUNGPAY:
                            paymentWrapper = UpiState.SINGLETON.samsungPayWrapper;
                            if (paymentWrapper == null) {
                                paymentWrapper = new SamsungPayWrapper();
                            }
                            break;
                        default:
                            paymentWrapper = null;
                    }
                    UpiState.SINGLETON.samsungPayWrapper = (SamsungPayWrapper) paymentWrapper;
                    paymentWrapper.checkAvailability(activity, paymentInfo, merchantKey, postData);
                } else {
                    if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                        payUUPICallback.onUpiErrorReceived(1025, activity.getString(R.string.payu_samsung_module_is_not_imported));
                    }
                    payUUPICallback.isPaymentOptionAvailable(false, paymentOption);
                }
                break;

        }
    }

    /**
     * Get the command response
     */
    public void getCommandResponse(Activity activity, String postData, PayUUPICallback payUUPICallback) {
        // The null check runs after the context is built but before any activity test, so a null
        // postData throws even when the activity is gone. A null or finishing activity then
        // returns silently, with no callback.
        UpiCommandContext context = new UpiCommandContext(activity);
        if (postData == null)
            throw new IllegalStateException("Postdata must not be null");
        if (context.activity == null || context.activity.isFinishing())
            return;
        // A destroyed activity also ends the call with no callback.
        if (!context.activity.isDestroyed()) {
            UpiState.SINGLETON.callback = payUUPICallback;
            UpiUtils.initialize(context.activity);
            PayUNetworkAsyncTaskData dataBean = new PayUNetworkAsyncTaskData();
            dataBean.setHttpMethod("POST");
            dataBean.setPostData(postData);
            // When postData, parsed by UpiUtils, has a non-empty command entry, that value
            // replaces the context's command.
            if (!TextUtils.isEmpty(UpiUtils.parsePostData(postData).get("command")))
                context.command = UpiUtils.parsePostData(postData).get("command");

            // The URL comes from the UpiConfig saved by makePayment. With no earlier makePayment,
            // or a config without a URL, the request below is skipped and the callback is never
            // called.
            UpiConfig upiConfig = UpiState.SINGLETON.upiConfig;
            String webServiceUrl = upiConfig != null ? upiConfig.getWebServiceUrl() : null;
            UpiLogger.log("Class Name: " + UpiCommandContext.class.getCanonicalName() + "Command Url " + webServiceUrl);
            UpiLogger.log("Class Name: " + UpiCommandContext.class.getCanonicalName() + "Command Postdata " + postData);

            dataBean.setUrl(webServiceUrl);
            // THREAD_POOL_EXECUTOR lets this request run in parallel instead of queuing behind
            // other AsyncTasks on the default serial executor. The command_request tag is passed
            // to PayUNetworkAsyncTask with the context.
            if (webServiceUrl != null)
                new PayUNetworkAsyncTask(context, "command_request")
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, dataBean);
        }
    }

    /**
     * Makes Payment
     */
    public void makePayment(final PayUUPICallback payUUPICallback, final Activity activity, final UpiConfig upiConfig) {
        // A null callback or config throws, and a null merchant key reports 1022 and returns.
        // activity is used for strings here without a null check, so callers must pass a non-null
        // one.
        if (payUUPICallback == null) {
            throw new IllegalStateException("PayUUPICallback must not be null");
        }
        if (upiConfig == null) {
            throw new IllegalStateException("Merchant info is null");
        }
        if (upiConfig.getMerchantKey() == null) {
            payUUPICallback.onUpiErrorReceived(1022, activity.getString(R.string.please_provide_merchant_key_in_manifest));
            return;
        }
        // Appends this SDK's entry to the sdk_platform JSON array in the post data. For example,
        // with no sdk_platform key the array starts empty and ends with one object holding
        // platform android, name upisdk and version 1.5.4. An existing array keeps its entries and
        // gains this one at the end.
        String postData = upiConfig.getPayuPostData();
        HashMap<String, String> postDataHashMap = UpiUtils.parsePostData(postData);
        String sdkPlatform;
        if (postDataHashMap.containsKey("sdk_platform")) {
            sdkPlatform = postDataHashMap.get("sdk_platform");
        } else {
            sdkPlatform = "";
        }
        try {
            JSONArray array;
            if (!TextUtils.isEmpty(sdkPlatform))
                array = new JSONArray(sdkPlatform);
            else
                array = new JSONArray();
            JSONObject object = new JSONObject();
            object.put("platform", "android");
            object.put("name", "upisdk");
            object.put("version", "1.5.4");
            array.put(object);
            postDataHashMap.put("sdk_platform", array.toString());
            StringBuilder finalPostData = new StringBuilder();
            // The post data is rebuilt from the map, so key order follows HashMap iteration, not
            // the input, and values are written as stored. The trailing ampersand is cut by
            // keeping the text up to the last one; the map always holds sdk_platform here, so one
            // exists.
            for (String postItem : postDataHashMap.keySet()) {
                finalPostData.append(postItem).append("=").append(postDataHashMap.get(postItem)).append("&");
            }
            String finalPostDataString = finalPostData.toString().substring(0, finalPostData.lastIndexOf("&"));
            upiConfig.setPayuPostData(finalPostDataString);
        } catch (JSONException ex) {
            StringBuilder finalPostData = new StringBuilder();
            for (String postItem : postDataHashMap.keySet()) {
                finalPostData.append(postItem).append("=").append(postDataHashMap.get(postItem)).append("&");
            }
            String finalPostDataString = finalPostData.toString().substring(0, finalPostData.lastIndexOf("&"));
            upiConfig.setPayuPostData(finalPostDataString);
        }
        // Saved before the payment type checks, so getCommandResponse can use this config even
        // when makePayment returns early below.
        UpiState.SINGLETON.upiConfig = upiConfig;
        UpiState.SINGLETON.callback = payUUPICallback;
        // The payment type is the bankcode entry of the rebuilt post data. If it is missing or
        // empty, 1022 is reported and the method returns.
        upiConfig.setPaymentType(UpiUtils.parsePostData(upiConfig.getPayuPostData()).get("bankcode"));
        if (upiConfig.getPaymentType() == null || upiConfig.getPaymentType().isEmpty()) {
            payUUPICallback.onUpiErrorReceived(1022, activity.getString(R.string.please_provide_payment_type_in_manifest));
            return;
        }
        // These types are sent to PaymentResponseUpiSdkActivity. Matching ignores case, so INTENT
        // and intent are treated alike.
        if (upiConfig.getPaymentType().equalsIgnoreCase("INTENT")
                || upiConfig.getPaymentType().equalsIgnoreCase("INTTPV")
                || upiConfig.getPaymentType().equalsIgnoreCase("upi")
                || upiConfig.getPaymentType().equalsIgnoreCase("UPITPV")
                || upiConfig.getPaymentType().equalsIgnoreCase("TEZTPV") || upiConfig.getPaymentType().equalsIgnoreCase("tezomni")) {

            // Only intent types that name a target app check it. An app that is not installed
            // gives 1004, and an installed app without UPI gives 1005; either way the method
            // returns before any activity starts.
            if ((upiConfig.getPaymentType().equalsIgnoreCase("INTENT") || upiConfig.getPaymentType().equalsIgnoreCase("INTTPV")) && !TextUtils.isEmpty(upiConfig.getPackageNameForSpecificApp())) {
                boolean isAppInstalled = false;
                try {
                    activity.getPackageManager().getPackageInfo(upiConfig.getPackageNameForSpecificApp(), PackageManager.GET_ACTIVITIES);
                    isAppInstalled = true;
                } catch (PackageManager.NameNotFoundException e) {
                    // app is not installed
                }
                if (!isAppInstalled || !UpiUtils.isUpiEnabled(upiConfig.getPackageNameForSpecificApp(), activity)) {
                    if (!isAppInstalled) {
                        payUUPICallback.onUpiErrorReceived(1004, "Invoking App not Installed: " + upiConfig.getPackageNameForSpecificApp());
                    } else if (!UpiUtils.isUpiEnabled(upiConfig.getPackageNameForSpecificApp(), activity)) {
                        payUUPICallback.onUpiErrorReceived(1005, "UPI is not enabled on application: " + upiConfig.getPackageNameForSpecificApp());
                    }
                    return;
                }
            }
            // The callback and the custom progress view go to UpiState, while only upiConfig
            // travels in the intent.
            UpiState upiState = UpiState.SINGLETON;
            upiState.callback = payUUPICallback;
            upiState.progressDialogCustomView = upiConfig.getProgressDialogCustomView();
            String merchantKey = upiConfig.getMerchantKey();
            // With a null, finishing or destroyed activity nothing starts and no callback is made,
            // but the method still returns.
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                UpiUtils.initialize(activity);
                try {
                    Intent intent = new Intent(activity, PaymentResponseUpiSdkActivity.class);
                    // The transaction id is taken from the txnid entry before upiConfig is put in
                    // the intent, so the extra already carries it. Any exception while starting is
                    // printed and swallowed, so the caller gets no error callback.
                    upiConfig.setTransactionID(UpiUtils.parsePostData(upiConfig.getPayuPostData()).get("txnid"));
                    intent.putExtra("upiConfig", upiConfig);
                    activity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            return;
        }
        // TEZ skips this check. Any other remaining type must already be in UpiState's
        // checkedPaymentTypes, or a toast is shown and 1021 is reported. contains compares
        // exactly, so case matters here, although the switch below lowercases.
        if (!upiConfig.getPaymentType().equalsIgnoreCase("TEZ") && !UpiState.SINGLETON.checkedPaymentTypes.contains(upiConfig.getPaymentType())) {
            Toast.makeText(activity, "Forget to call checkForPaymentAvailability for " + upiConfig.getPaymentType(), Toast.LENGTH_SHORT).show();
            payUUPICallback.onUpiErrorReceived(1021, "Forget to call checkForPaymentAvailability for " + upiConfig.getPaymentType());
            return;
        }
        PaymentWrapper paymentWrapper = null;
        // Only tez, ppintent and sampay have cases, so any other type that passed the check above
        // does nothing.
        switch (upiConfig.getPaymentType().toLowerCase()) {
            case "tez":
                PaymentOption paymentOption = PaymentOption.TEZ;
                UpiLogger.log("Class Name: " + UpiCommandContext.class.getCanonicalName() + "Payment Started for TEZ >>> " + paymentOption.getPackageName());
                // UpiState's callback was set from the non-null payUUPICallback above, so when the
                // module is missing the guard in the else branch passes and 1025 is reported.
                if (UpiUtils.isModuleAvailable(paymentOption)) {
                    GPayWrapper gPayWrapper = new GPayWrapper();
                    if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                        try {
                            // The GPay module is reached by reflection, so this SDK builds without
                            // it. getMethod needs exactly (Activity, String, View); any failure is
                            // caught, logged and reported as 1025.
                            if (UpiState.SINGLETON.callback != null)
                                gPayWrapper.callback = UpiState.SINGLETON.callback;
                            // initSdkInstance runs only when the new wrapper has no instance yet.
                            // If sdkInstance is still null afterwards, the getClass call throws
                            // and lands in the 1025 path.
                            if (gPayWrapper.sdkInstance == null)
                                gPayWrapper.initSdkInstance();
                            WeakReference<Activity> reference = new WeakReference<>(activity);
                            gPayWrapper.upiUtils = new UpiUtils();
                            UpiLogger.log("Class Name: " + gPayWrapper.getClass().getCanonicalName() + " Postdata " + upiConfig.getPayuPostData());
                            // Before the call, cbVersion and the SDK version 1.5.4 are handed to
                            // com.payu.gpay.GPay through UpiUtils.setValue, under cb_version_name
                            // and upi_sdk_version.
                            gPayWrapper.upiUtils.setValue("com.payu.gpay.GPay", cbVersion, "cb_version_name");
                            gPayWrapper.upiUtils.setValue("com.payu.gpay.GPay", "1.5.4", "upi_sdk_version");
                            Method method = gPayWrapper.sdkInstance.getClass().getMethod("makePayment", new Class[]{Activity.class, String.class, View.class});
                            method.invoke(gPayWrapper.sdkInstance, activity, upiConfig.getPayuPostData(), upiConfig.getProgressDialogCustomView());
                        } catch (Exception e) {
                            UpiLogger.log("Class name " + GPayWrapper.class.getCanonicalName() + " Exception " + e.getMessage());
                            e.printStackTrace();
                            payUUPICallback.onUpiErrorReceived(1025, activity.getString(R.string.payu_gpay_module_is_not_imported));
                        }
                    }
                } else {
                    if (UpiState.SINGLETON.callback != null) {
                        payUUPICallback.onUpiErrorReceived(1025, activity.getString(R.string.payu_gpay_module_is_not_imported));
                    }
                }
                break;
            case "ppintent":
                PaymentOption phonepeOption = PaymentOption.PHONEPE;
                UpiLogger.log("Class Name: " + UpiCommandContext.class.getCanonicalName() + "Payment Started for PhonePe >>> " + phonepeOption.getPackageName());
                // Unlike TEZ there is no isModuleAvailable check. Any failure inside the try is
                // logged and reported as 1025.
                PhonePeWrapper phonePeWrapper = new PhonePeWrapper();
                if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                    try {
                        if (UpiState.SINGLETON.callback != null)
                            phonePeWrapper.callback = UpiState.SINGLETON.callback;
                        // initSdkInstance runs only when this fresh wrapper has no instance. A
                        // still-null instance makes the reflective lookup below throw, and that is
                        // reported as 1025.
                        if (phonePeWrapper.sdkInstance == null) {
                            phonePeWrapper.initSdkInstance();
                        }
                        WeakReference<Activity> reference = new WeakReference<>(activity);
                        phonePeWrapper.upiUtils = new UpiUtils();
                        UpiLogger.log("Class Name: " + phonePeWrapper.getClass().getCanonicalName() + " Postdata " + upiConfig.getPayuPostData());
                        // The same two values as for GPay are handed to com.payu.phonepe.PhonePe
                        // before its makePayment is invoked.
                        phonePeWrapper.upiUtils.setValue("com.payu.phonepe.PhonePe", cbVersion, "cb_version_name");
                        phonePeWrapper.upiUtils.setValue("com.payu.phonepe.PhonePe", "1.5.4", "upi_sdk_version");
                        // getMethod matches exact parameter types, so the lookup uses
                        // Boolean.class. isPhonePeUserCacheEnabled is boxed when passed to invoke;
                        // a method declared with a primitive boolean would not match and would
                        // fall into the 1025 path.
                        Method method = phonePeWrapper.sdkInstance.getClass().getMethod("makePayment", new Class[]{Activity.class, String.class, Boolean.class, View.class});
                        method.invoke(phonePeWrapper.sdkInstance, activity, upiConfig.getPayuPostData(), upiConfig.isPhonePeUserCacheEnabled(), upiConfig.getProgressDialogCustomView());
                    } catch (Exception e) {
                        UpiLogger.log("Class name " + PhonePeWrapper.class.getCanonicalName() + " Exception " + e.getMessage());
                        e.printStackTrace();
                        payUUPICallback.onUpiErrorReceived(1025, activity.getString(R.string.payu_phonepe_module_is_not_imported));
                    }

                }
                break;
            case "sampay":
                PaymentOption samsungOption = PaymentOption.SAMSUNGPAY;
                // samsungOption is always SAMSUNGPAY, so the switch reuses the wrapper saved in
                // UpiState or creates a new one. Its makePayment is then called with a null second
                // argument. A dead activity skips the payment with no callback.
                if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                    switch (samsungOption) {
                        case TEZ:
                            paymentWrapper = new GPayWrapper();
                            break;
                        case PHONEPE:
                            paymentWrapper = new PhonePeWrapper();
                            break;
                        case SAMSUNGPAY:
                            paymentWrapper = UpiState.SINGLETON.samsungPayWrapper;
                            if (paymentWrapper == null) {
                                paymentWrapper = new SamsungPayWrapper();
                            }
                            break;
                        default:
                            paymentWrapper = null;
                    }
                    paymentWrapper.makePayment(activity, null);
                }
                break;
        }
    }

}
