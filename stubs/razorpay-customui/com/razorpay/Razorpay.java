// Stand-in for Razorpay Custom UI (not served by any registry) for this build.
package com.razorpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * No payment gateway here: nothing is loaded, no request leaves the device, and every payment
 * ends in onPaymentError (not paid). Answers are posted to the main thread, as a real gateway
 * answers later rather than inside the call.
 */
public class Razorpay {
    /** Code passed to onPaymentError when no payment could be made. */
    private static final int PAYMENT_NOT_AVAILABLE = 0;

    private final Activity activity;
    private String apiKey;
    private WebView webView;
    private WebViewClient webViewClient;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public Razorpay(Activity activity, String apiKey) {
        this.activity = activity;
        this.apiKey = apiKey;
    }

    public void changeApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public void setWebView(WebView webView) {
        this.webView = webView;
        if (webView != null && webViewClient != null) {
            webView.setWebViewClient(webViewClient);
        }
    }

    public void setWebviewClient(RazorpayWebViewClient client) {
        this.webViewClient = client;
        if (webView != null) {
            webView.setWebViewClient(client);
        }
    }

    public void getPaymentMethods(final PaymentMethodsCallback callback) {
        handler.post(() -> callback.onError("Payment methods are not available"));
    }

    public void isValidVpa(String vpa, final ValidateVpaCallback callback) {
        handler.post(callback::onFailure);
    }

    /** Checks only that a payload is given; the payment itself is refused in submit. */
    public void validateFields(final JSONObject payload, final ValidationListener listener) {
        handler.post(() -> {
            if (payload == null) {
                Map<String, String> error = new HashMap<>();
                error.put("field", "payload");
                error.put("description", "No payment details given");
                listener.onValidationError(error);
            } else {
                listener.onValidationSuccess();
            }
        });
    }

    public void submit(JSONObject payload, final PaymentResultListener listener) {
        handler.post(() -> listener.onPaymentError(PAYMENT_NOT_AVAILABLE, "Payment not completed"));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
