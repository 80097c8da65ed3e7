package com.valmerix.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.valmerix.databinding.ActivitySubscriptionPaymentBinding;
import com.valmerix.datamodels.PaymentDataRazorPay;
import com.valmerix.remote.repository.MainRepository;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.UserSessionStore;

import java.text.DecimalFormat;

/**
 * Plan and checkout screen for a category, bundle or Infinity plan. Callers pass catId, catName,
 * courseId, bundleId, isInfinity, source and ad_text (most start it for request code 200). The
 * order is created on the server; no payment gateway is available in this build, so a payment
 * never completes: the screen always ends with RESULT_CANCELED and the chosen payment option.
 */
public class SubscriptionPaymentActivity extends HiltSubscriptionPaymentActivityBase implements View.OnClickListener {

  /** Set by SubscriptionPaymentRepositoryInjector, so it must stay non-private. */
  MainRepository mainRepository;
  ActivitySubscriptionPaymentBinding binding;
  AlertDialog alertDialog;
  /** Payment option handed back to the caller in "paymentOptionInString". */
  String paymentOption2 = "RazorPay";
  boolean isGPayAvailable;
  final DecimalFormat priceFormat = new DecimalFormat("#,##0.##");
  double discountAmount;
  String currencySymbol = "\u20B9";

  private UserSessionStore userSession;
  private String catId = "";
  private String catName = "";
  private String courseId = "";
  private int bundleId;
  private boolean isInfinity;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    binding = ActivitySubscriptionPaymentBinding.inflate(getLayoutInflater());
    setContentView(binding.getRoot());
    userSession = new UserSessionStore(this);

    Bundle extras = getIntent().getExtras();
    if (extras != null) {
      catId = String.valueOf(extras.get("catId") == null ? "" : extras.get("catId"));
      catName = extras.getString("catName", "");
      courseId = String.valueOf(extras.get("courseId") == null ? "" : extras.get("courseId"));
      bundleId = extras.getInt("bundleId", 0);
      isInfinity = extras.getBoolean("isInfinity", false);
      String adText = extras.getString("ad_text", "");
      if (!TextUtils.isEmpty(adText)) {
        binding.tvUnlockMessage.setText(adText);
      }
    }
    binding.tvCategoryTitle.setText(catName);
    binding.cvProceedToPay.setOnClickListener(this);
    binding.tvRetry.setOnClickListener(this);
    setResultCancelled();
  }

  @Override
  public void onClick(View view) {
    if (view == binding.cvProceedToPay || view == binding.tvRetry) {
      createOrder();
    }
  }

  /** Asks the server for an order for the chosen plan; the server refuses or sends the amount. */
  private void createOrder() {
    CommonParams commonParams = new CommonParams.Builder()
        .add("token", userSession.getToken())
        .add("apiKey", "YOUR_API_KEY")
        .add("CourseId", courseId)
        .add("contentType", "")
        .add("ContentId", "")
        .add("CatId", catId)
        .add("CatName", catName)
        .add("PurchasedType", isInfinity ? "Infinity" : "Category")
        .add("ReferralCode", "")
        .add("currencyType", "INR")
        .add("counteryCode", "IN")
        .add("GiftName", "")
        .add("GiftEmail", "")
        .add("GiftPhn", "")
        .add("bundleid", String.valueOf(bundleId))
        .add("PaymentThrough", paymentOption2)
        .build();
    RestClient.getNewApiInterface().paySubscriptionWithRazorPay(commonParams.getMap()).enqueue(
        new ResponseResolver<PaymentDataRazorPay>(this, true, false, "Subscription_RazorPay", commonParams.toString()) {
          @Override
          public void success(PaymentDataRazorPay paymentData) {
            if (paymentData != null && !TextUtils.isEmpty(paymentData.getAmount()) && !paymentData.getAmount().equals("0")) {
              try {
                discountAmount = Double.parseDouble(paymentData.getAmount());
              } catch (NumberFormatException e) {
                discountAmount = 0;
              }
              new PriceUpdateRunnable(SubscriptionPaymentActivity.this, true).run();
            }
            showNotPaid("Payment could not be completed. No payment gateway is available.");
          }

          @Override
          public void failure(APIError error) {
            showNotPaid(error.getMessage());
          }
        });
  }

  /** Shows that the payment did not go through; the result stays RESULT_CANCELED. */
  private void showNotPaid(String message) {
    setResultCancelled();
    binding.paymentFailure.getRoot().setVisibility(View.VISIBLE);
    alertDialog = new AlertDialog.Builder(this)
        .setTitle("Payment failed")
        .setMessage(TextUtils.isEmpty(message) ? "Payment could not be completed." : message)
        .setPositiveButton("OKAY", new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
          }
        })
        .create();
    if (!isFinishing() && !isDestroyed()) {
      alertDialog.show();
    }
  }

  private void setResultCancelled() {
    Intent intent = new Intent();
    intent.putExtra("paymentOptionInString", paymentOption2);
    setResult(Activity.RESULT_CANCELED, intent);
  }

  /** Shows the payable amount; a fade-in when animate is true. */
  void animatePrice(boolean animate) {
    binding.tvPrice.setVisibility(View.VISIBLE);
    if (animate) {
      binding.tvPrice.setAlpha(0f);
      binding.tvPrice.animate().alpha(1f).setDuration(300).start();
    }
  }
}
