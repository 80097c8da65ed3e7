/*
 * Runs one checkout flow. onCreate reads the extras and presets a cancelled result, then loadPlans
 * fetches the plans (again after a valid coupon) and showPlans lists them. Picking a plan sets
 * planTitle and discountAmount. createOrder asks the server for an order, and every answer ends in
 * showNotPaid. discountAmount, currencySymbol, planTitle, couponCode and gatewayJson are shared
 * across these steps and written into the failure preferences. PriceUpdateUiRunnable reads the
 * package-private price fields to draw the amount.
 */
package com.valmerix.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import android.preference.PreferenceManager;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.valmerix.adapter.CourseCategoryAdapter;
import com.valmerix.adapter.PlansAdapter;

import com.valmerix.databinding.ActivitySubscriptionPaymentBinding;
import com.valmerix.datamodels.PaymentDataRazorPay;
import com.valmerix.datamodels.StatusMessage;
import com.valmerix.datamodels.ViewMorePlansModel;
import com.valmerix.remote.repository.MainRepository;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.PaymentUtil;
import com.valmerix.util.UserSessionStore;

import java.text.DecimalFormat;
import java.util.List;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Plan and checkout screen for a category, bundle or Infinity plan. Callers pass catId, catName,
 * courseId, bundleId, isInfinity, source and ad_text (most start it for request code 200). The
 * plans and their prices come from the server (viewmorepurchaseplans), recomputed there for an
 * applied coupon (ApplyUserSpecificCouponCode). The order is created on the server; no payment
 * gateway is available in this build, so a payment never completes: a refusal goes through
 * PaymentUtil's failure path, and the screen always ends with RESULT_CANCELED and the chosen
 * payment option.
 */
public class SubscriptionPaymentActivity extends HiltSubscriptionPaymentActivityBase implements View.OnClickListener {

  /** Set by SubscriptionPaymentRepositoryInjector, so it must stay non-private. */
  MainRepository mainRepository;
  /**
   * Inflated in onCreate; every view on the screen is reached through it.
   */
  ActivitySubscriptionPaymentBinding binding;
  AlertDialog alertDialog;
  /** Payment option handed back to the caller in "paymentOptionInString". */
  String paymentOption2 = "RazorPay";
  boolean isGPayAvailable;
  /**
   * At most two decimals with grouping: 1299.5 formats as "1,299.5", 499.0 as "499", and 1299.999
   * rounds to "1,300".
   */
  final DecimalFormat priceFormat = new DecimalFormat("#,##0.##");
  /**
   * The payable amount on screen: set by the picked plan, replaced by a non-zero order amount, and
   * saved as failed_final_amount.
   */
  double discountAmount;
  /**
   * Default symbol until the plans response supplies a non-null currency type.
   */
  String currencySymbol = "\u20B9";

  private UserSessionStore userSession;
  /**
   * These default to "" so missing extras never put null into the request builders; an empty
   * couponCode means no coupon is applied.
   */
  private String catId = "";
  private String catName = "";
  private String courseId = "";
  private int bundleId;
  private boolean isInfinity;
  private String couponCode = "";
  private String planTitle = "";
  /**
   * JSON of the server's default gateway, kept so showNotPaid can save it with the failure data.
   */
  private String gatewayJson = "";
  /**
   * Kept in a field because its own click listener uses it to mark the tapped course.
   */
  private CourseCategoryAdapter courseAdapter;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    binding = ActivitySubscriptionPaymentBinding.inflate(getLayoutInflater());
    setContentView(binding.getRoot());
    userSession = new UserSessionStore(this);

    Bundle extras = getIntent().getExtras();
    if (extras != null) {
      // extras.get accepts any stored type, so an int 12 or a String "12" both become "12"; a
      // missing key becomes "".
      catId = String.valueOf(extras.get("catId") == null ? "" : extras.get("catId"));
      catName = extras.getString("catName", "");
      courseId = String.valueOf(extras.get("courseId") == null ? "" : extras.get("courseId"));
      // 0 when no bundle is passed, and that 0 is still sent to the server.
      bundleId = extras.getInt("bundleId", 0);
      isInfinity = extras.getBoolean("isInfinity", false);
      String adText = extras.getString("ad_text", "");
      // The ad text replaces the unlock message only when it is non-empty.
      if (!TextUtils.isEmpty(adText)) {
        binding.tvUnlockMessage.setText(adText);
      }
    }
    binding.tvCategoryTitle.setText(catName);
    binding.cvProceedToPay.setOnClickListener(this);
    binding.tvRetry.setOnClickListener(this);
    binding.llPricingPlan.tvApplyCoupon.setOnClickListener(this);
    binding.llQuickPaymentOption.llGpay.setOnClickListener(this);
    binding.llQuickPaymentOption.llPhonePe.setOnClickListener(this);
    binding.llQuickPaymentOption.llUpi.setOnClickListener(this);
    binding.llQuickPaymentOption.getRoot().setVisibility(View.VISIBLE);
    // Set before any request, so leaving the screen at any point returns RESULT_CANCELED with
    // "paymentOptionInString".
    setResultCancelled();
    loadPlans();
  }

  /** The plans and prices the server computes for this category or bundle and the applied coupon. */
  private void loadPlans() {
    // ReferralCode carries the coupon only after the server has accepted it; before that it is
    // empty.
    CommonParams commonParams = new CommonParams.Builder()
        .add("token", userSession.getToken())
        .add("apiKey", "YOUR_API_KEY")
        .add("catId", catId)
        .add("bundleId", bundleId)
        .add("ReferralCode", couponCode)
        .build();
    // The request runs on a new thread, and results come back on the main thread so views can be
    // updated.
    RestClient.getNewApiInterfaceWithRxJava().getViewMorePurchasePlans(commonParams.getMap())
        .subscribeOn(Schedulers.newThread())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<ViewMorePlansModel>() {
          @Override
          public void onSubscribe(Disposable d) {
          }

          @Override
          public void onNext(ViewMorePlansModel model) {
            // A null currency type keeps the symbol already in place.
            if (model.getCurrencyType() != null) currencySymbol = model.getCurrencyType();
            // The gateway is stored both in the field and in default preferences under
            // "payment_sahred_pref_gateway".
            gatewayJson = new Gson().toJson(model.getDefaultPaymentGateway());
            PreferenceManager.getDefaultSharedPreferences(SubscriptionPaymentActivity.this).edit().putString("payment_sahred_pref_gateway", gatewayJson).apply();
            showPlans(model.getPlansList());
          }

          @Override
          public void onError(Throwable e) {
            // A load error is shown in place of the unlock message, and no plans appear.
            binding.tvUnlockMessage.setText(e.getMessage());
          }

          @Override
          public void onComplete() {
          }
        });
  }

  private void showPlans(final List<ViewMorePlansModel.Plans> plans) {
    // A null or empty list leaves the pricing section unchanged.
    if (plans == null || plans.isEmpty()) return;
    binding.llPricingPlan.getRoot().setVisibility(View.VISIBLE);
    // Tapping a plan passes that plan and its course filters to selectPlan.
    PlansAdapter adapter = new PlansAdapter(this, plans, currencySymbol,
        (view, position, filterforcourses) -> selectPlan(plans.get(position), filterforcourses));
    // the plan picked on the special-offer sheet (ViewMorePlansObserver), else the server's suggested one
    adapter.setSelectedPosition(getIntent().getIntExtra("selectedPlan", -1));
    binding.llPricingPlan.rvPlans.setLayoutManager(new LinearLayoutManager(this));
    binding.llPricingPlan.rvPlans.setAdapter(adapter);
    adapter.setItemCount(plans.size());
  }

  /** Prices the picked plan and lists the courses it covers; a tapped course is marked. */
  private void selectPlan(ViewMorePlansModel.Plans plan, List<ViewMorePlansModel.Filterforcourse> courses) {
    // Used as the failure title; showNotPaid falls back to catName when this is empty.
    planTitle = plan.getsTypeMessage();
    // -1 starts with no course marked; a tap marks that position and redraws the whole list.
    courseAdapter = new CourseCategoryAdapter(courses, -1, (view, position) -> {
      courseAdapter.setSelectedPosition(position);
      courseAdapter.notifyDataSetChanged();
    });
    binding.rvCourseFilters1.setLayoutManager(new LinearLayoutManager(this));
    binding.rvCourseFilters1.setAdapter(courseAdapter);
    // The course list is hidden when the plan covers no courses.
    binding.rvCourseFilters1.setVisibility(courseAdapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);
    try {
      // The price after e-money wins when it parses ("849.00" gives 849.0); null text, which makes
      // parseDouble throw NullPointerException, or text that isn't a number falls back to
      // getPrice.
      discountAmount = Double.parseDouble(plan.getFinalPriceAfterUseEmoney());
    } catch (NumberFormatException | NullPointerException e) {
      discountAmount = plan.getPrice();
    }
    // Runs straight away on the calling (main) thread and shows the price without the fade.
    new PriceUpdateRunnable(this, false).run();
  }

  /** Asks the server to check the coupon; a valid one reloads the plans at the server's new prices. */
  private void applyCoupon() {
    // An empty coupon field makes the tap do nothing.
    final String code = binding.llPricingPlan.etCoupon.getText().toString().trim();
    if (TextUtils.isEmpty(code)) return;
    CommonParams commonParams = new CommonParams.Builder()
        .add("token", userSession.getToken())
        .add("apiKey", "YOUR_API_KEY")
        .add("couponCode", code)
        .add("advertisementId", PreferenceManager.getDefaultSharedPreferences(this).getString("AndroidAdvertiserId", ""))
        .add("androidId", "")
        .add("instanceId", "")
        .build();
    RestClient.getNewApiInterface().applyUserSpecificCouponCode(commonParams.getMap()).enqueue(
        new ResponseResolver<StatusMessage>(this, true, true, "ApplyUserSpecificCouponCode", commonParams.toString()) {
          @Override
          public void success(StatusMessage statusMessage) {
            // The server's message is shown whatever the status.
            binding.llPricingPlan.tvCouponMessage.setText(statusMessage.getMessage());
            if (statusMessage.getStatus() == 200) {
              // Stored only once accepted, so the following loadPlans and any later order send
              // this code.
              couponCode = code;
              loadPlans();
            }
          }

          @Override
          public void failure(APIError error) {
            binding.llPricingPlan.tvCouponMessage.setText(error.getMessage());
          }
        });
  }

  @Override
  public void onClick(View view) {
    // Proceed and Retry both start a new order request.
    if (view == binding.cvProceedToPay || view == binding.tvRetry) {
      createOrder();
    } else if (view == binding.llPricingPlan.tvApplyCoupon) {
      applyCoupon();
    } else if (view == binding.llQuickPaymentOption.llGpay || view == binding.llQuickPaymentOption.llPhonePe
        || view == binding.llQuickPaymentOption.llUpi) {
      // The quick option is recorded before the order, so PaymentThrough and the returned result
      // name it; Google Pay, PhonePe, otherwise UPI.
      paymentOption2 = view == binding.llQuickPaymentOption.llGpay ? "Google Pay"
          : view == binding.llQuickPaymentOption.llPhonePe ? "PhonePe" : "UPI";
      Toast.makeText(this, paymentOption2, Toast.LENGTH_SHORT).show();
      createOrder();
    }
  }

  /** Asks the server for an order for the chosen plan; the server refuses or sends the amount. */
  private void createOrder() {
    // PurchasedType is "Infinity" or "Category"; bundleid is sent as text here, while loadPlans
    // sends bundleId as a number.
    CommonParams commonParams = new CommonParams.Builder()
        .add("token", userSession.getToken())
        .add("apiKey", "YOUR_API_KEY")
        .add("CourseId", courseId)
        .add("contentType", "")
        .add("ContentId", "")
        .add("CatId", catId)
        .add("CatName", catName)
        .add("PurchasedType", isInfinity ? "Infinity" : "Category")
        .add("ReferralCode", couponCode)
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
            // A null body, or an amount that is empty or exactly "0", leaves the shown price as it
            // was; any other amount is shown with the fade.
            if (paymentData != null && !TextUtils.isEmpty(paymentData.getAmount()) && !paymentData.getAmount().equals("0")) {
              try {
                discountAmount = Double.parseDouble(paymentData.getAmount());
              } catch (NumberFormatException e) {
                // An amount that can't be parsed is shown as 0.
                discountAmount = 0;
              }
              new PriceUpdateRunnable(SubscriptionPaymentActivity.this, true).run();
            }
            // Reached after every successful answer, whatever the amount.
            showNotPaid("Payment could not be completed. No payment gateway is available.");
          }

          @Override
          public void failure(APIError error) {
            // The server error text becomes the failure message.
            showNotPaid(error.getMessage());
          }
        });
  }

  /**
   * Shows that the payment did not go through and takes the app's failure path (failed_status,
   * the cancel report and PaymentUtil's failure dialog with its follow-up check); the result stays
   * RESULT_CANCELED.
   */
  private void showNotPaid(String message) {
    // Called again so the result carries the payment option chosen by now.
    setResultCancelled();
    binding.paymentFailure.getRoot().setVisibility(View.VISIBLE);
    // An empty message is replaced by a default text.
    binding.paymentFailure.failureMessage.setText(TextUtils.isEmpty(message) ? "Payment could not be completed." : message);
    // Records the failed purchase in default preferences; the amount is String.valueOf of the
    // double, so 849.0 is saved as "849.0".
    PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("failed_status", true)
        .putInt("failed_bundle_id", bundleId).putString("failed_bundle_title", TextUtils.isEmpty(planTitle) ? catName : planTitle)
        .putString("failed_final_amount", String.valueOf(discountAmount)).putString("failed_currency_symbol", currencySymbol)
        .putString("failed_catid", catId).putString("failed_cat_name", catName).putString("failed_sahred_pref_gateway", gatewayJson).apply();
    PaymentUtil paymentUtil = new PaymentUtil(this);
    paymentUtil.setBundleInfo(TextUtils.isEmpty(planTitle) ? catName : planTitle, bundleId);
    paymentUtil.cancelPayment(message, "");
    paymentUtil.showTransactionStatus("Payment failed", "");
  }

  private void setResultCancelled() {
    // A fresh intent each time, so the latest call decides the returned option.
    Intent intent = new Intent();
    intent.putExtra("paymentOptionInString", paymentOption2);
    setResult(Activity.RESULT_CANCELED, intent);
  }

  /** Shows the payable amount; a fade-in when animate is true. */
  void animatePrice(boolean animate) {
    // The price becomes visible in both cases; with animate it fades from alpha 0 to 1 over 300
    // ms.
    binding.tvPrice.setVisibility(View.VISIBLE);
    if (animate) {
      binding.tvPrice.setAlpha(0f);
      binding.tvPrice.animate().alpha(1f).setDuration(300).start();
    }
  }
}
