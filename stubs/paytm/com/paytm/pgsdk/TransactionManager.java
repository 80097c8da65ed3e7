// Stand-in for the Paytm All-in-One SDK (not served by any registry) for this build.
package com.paytm.pgsdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * No Paytm app or page here: nothing is opened and every transaction is reported as cancelled
 * with a failed status (not paid), on the main thread after startTransaction returns.
 */
public class TransactionManager {
    private final PaytmOrder order;
    private final PaytmPaymentTransactionCallback callback;
    private boolean appInvokeEnabled;

    public TransactionManager(PaytmOrder order, PaytmPaymentTransactionCallback callback) {
        this.order = order;
        this.callback = callback;
    }

    public void setAppInvokeEnabled(boolean enabled) {
        this.appInvokeEnabled = enabled;
    }

    public void startTransaction(Activity activity, int requestCode) {
        final Bundle response = new Bundle();
        response.putString("ORDERID", order.getOrderId());
        response.putString("MID", order.getMid());
        response.putString("TXNAMOUNT", order.getAmount());
        response.putString("STATUS", "TXN_FAILURE");
        response.putString("RESPMSG", "Transaction cancelled");
        new Handler(Looper.getMainLooper()).post(
                () -> callback.onTransactionCancel("Transaction cancelled", response));
    }
}
