package com.payu.upisdk.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.payu.upisdk.PaymentOption;

import java.lang.reflect.Field;
import java.util.HashMap;

/** Helpers of the UPI SDK: post data parsing, module and UPI-app checks, module settings. */
public class UpiUtils {

    private static Context appContext;

    public static void initialize(Context context) {
        if (context != null)
            appContext = context.getApplicationContext();
    }

    /** "a=1&b=2" gives {a=1, b=2}; a pair without "=" maps to "". */
    public static HashMap<String, String> parsePostData(String postData) {
        HashMap<String, String> map = new HashMap<>();
        if (postData == null)
            return map;
        for (String pair : postData.split("&")) {
            if (pair.isEmpty())
                continue;
            int eq = pair.indexOf('=');
            if (eq < 0)
                map.put(pair, "");
            else
                map.put(pair.substring(0, eq), pair.substring(eq + 1));
        }
        return map;
    }

    /** Whether the option's module (e.g. the GPay wrapper class) is in the app. */
    public static boolean isModuleAvailable(PaymentOption paymentOption) {
        try {
            Class.forName(paymentOption.getClassName());
            return true;
        } catch (ClassNotFoundException e) {
            UpiLogger.log("Module not available: " + paymentOption.getClassName());
            return false;
        }
    }

    /** Whether the given app answers a upi://pay intent. */
    public static boolean isUpiEnabled(String packageName, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("upi://pay"));
        intent.setPackage(packageName);
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    /** Sets a static String field of a module class, e.g. GPay.cb_version_name. */
    public void setValue(String className, String value, String fieldName) {
        try {
            Field field = Class.forName(className).getField(fieldName);
            field.set(null, value);
        } catch (Exception e) {
            UpiLogger.log("Could not set " + className + "." + fieldName + ": " + e.getMessage());
        }
    }

    public static Context getAppContext() {
        return appContext;
    }
}
