package com.payu.upisdk.upiintent;

import android.app.Activity;
import android.os.Bundle;

import com.payu.upisdk.UpiState;
import com.payu.upisdk.bean.UpiConfig;
import com.payu.upisdk.util.UpiLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs a UPI intent or collect payment (Upi.makePayment) for the UpiConfig extra. No UPI app
 * can take the payment here, so the merchant is told it failed, with the transaction id, and the
 * screen closes: nothing is paid.
 */
public class PaymentResponseUpiSdkActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UpiConfig upiConfig = (UpiConfig) getIntent().getSerializableExtra("upiConfig");
        JSONObject result = new JSONObject();
        try {
            result.put("status", "failure");
            result.put("txnid", upiConfig == null ? "" : upiConfig.getTransactionID());
            result.put("error_Message", "No UPI app completed the payment");
        } catch (JSONException e) {
            UpiLogger.log("Result not built: " + e.getMessage());
        }
        if (UpiState.SINGLETON.callback != null)
            UpiState.SINGLETON.callback.onPaymentFailure(result.toString(), null);
        finish();
    }
}
