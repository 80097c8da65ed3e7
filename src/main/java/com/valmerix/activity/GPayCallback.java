/*
 * Receives the outcome of setting up Google Pay through PayU for a SubscriptionPaymentActivity.
 * Success marks Google Pay as available. Failure builds an error dialog showing the code and
 * message and stores it on the activity; its OK button sets a cancelled result that carries the
 * chosen payment option.
 */
package com.valmerix.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.payu.gpay.callbacks.PayUGPayCallback;

class GPayCallback extends PayUGPayCallback {
  SubscriptionPaymentActivity activity;
  @Override
  public void onPaymentInitialisationFailure(int errorCode, String errorMessage) {
    activity.alertDialog = new AlertDialog.Builder(activity)
      .setTitle("Error Code: " + errorCode)
      .setMessage(errorMessage)
      .setPositiveButton("OKAY", new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
          dialog.dismiss();
          Intent intent = new Intent();
          intent.putExtra("paymentOptionInString", activity.paymentOption2);
          // setResult only records the result; it does not close the activity.
          activity.setResult(Activity.RESULT_CANCELED, intent);
        }
      })
      .create();
    // Showing a dialog on a finishing or destroyed activity fails, so the dialog is shown only
    // while the activity is alive.
    if (!activity.isFinishing() && !activity.isDestroyed()) {
      activity.alertDialog.show();
    }
  }
  @Override
  public void onPaymentInitialisationSuccess() {
    activity.isGPayAvailable  = true;
  }


}
