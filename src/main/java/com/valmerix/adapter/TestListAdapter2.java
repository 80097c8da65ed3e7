/*
 * Lists tests with question count, time limit and a lock icon, and sends taps either to the test
 * instructions or to a paywall. A test is locked when it is marked infinity and its course id
 * matches none of the user's active subscriptions, read once from UserSessionStore in the
 * constructor. Locked taps open SubscriptionPaymentActivity and raise a counter kept in
 * SharedPreferences; once the counter is above three for the bundle stored as payment_bundle_id,
 * the bottom sheet from showSubscriptionDialog appears instead and resets it. The sheet loads
 * price, titles and payment settings from payment_* preference keys into fields, and its options
 * start a payment, open PaymentOptionActivity for a result or open the full subscription screen.
 */
package com.valmerix.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmerix.R;
import com.valmerix.activity.PaymentOptionActivity;
import com.valmerix.activity.RecommendedTestActivity;
import com.valmerix.activity.SubscriptionPaymentActivity;
import com.valmerix.databinding.ItemTestListBinding;
import com.valmerix.databinding.DialogPaymentBinding;
import com.valmerix.datamodels.ActiveSubscription;
import com.valmerix.datamodels.SubscriptionPaymentData;
import com.valmerix.datamodels.Test;
import com.valmerix.datamodels.UserData;
import com.valmerix.util.ActivityNavigator;
import com.valmerix.util.AppUtils;
import com.valmerix.util.PaymentUtil;
import com.valmerix.util.PhonePopup;
import com.valmerix.util.UserSessionStore;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Locale;

public class TestListAdapter2 extends RecyclerView.Adapter<TestListAdapter2.ViewHolder>{
  Activity activity;
  ArrayList<Test> tests;
  /**
   * Snapshot taken at construction, so subscriptions bought later are not seen until a new adapter
   * is made.
   */
  UserData userData;
  private int bundleId;
  private SharedPreferences prefs;
  private UserSessionStore userSession;
  /**
   * This field and those down to supportContactNumber are refilled from preferences each time
   * showSubscriptionDialog runs and are read later by its click handlers.
   */
  private String courseId;
  private String catId;
  private String catName;
  private int purchasedType;
  private String inviteToken;
  private String bundleEndDate;
  private String actualAmount;
  private String finalAmount;
  private String currencyType;
  private String currencySymbol;

  private String giftName;
  private String giftEmail;
  private String giftPhone;
  private String bundleTitleMain;
  private String bundleTitle;
  private String bundleImage;
  private final FirebaseAnalytics analytics;
  /**
   * Keeps at most one decimal digit and drops a trailing zero, so "499.00" becomes 499 and
   * "149.50" becomes 149.5; DecimalFormat rounds half-even by default.
   */
  private final DecimalFormat decimalFormat = new DecimalFormat("#.#");
  private int paymentBundleId;
  /**
   * Both gateway values fall back to -1 when missing; only the value 8 sends payment through the
   * host activity instead of PaymentUtil.
   */
  private int defaultPhonePeGateway;
  private int defaultGPayGateway;
  /**
   * Copy of the stored count of paywall openings, reloaded on each locked tap.
   */
  private int infinityOpenCount;
  private String supportContactNumber;

  public TestListAdapter2(Activity activity, ArrayList<Test> tests, int bundleId) {
    this.activity = activity;
    this.tests = tests;
    this.bundleId = bundleId;
    prefs = PreferenceManager.getDefaultSharedPreferences(activity);
    userSession = new UserSessionStore(activity);
    userData = userSession.getUserData();
    analytics = FirebaseAnalytics.getInstance(activity);
  }

  private void handleTestClick(Test test, boolean isSubscribed, View view) {
    // Read on every tap, so a change to the payment bundle in preferences applies without
    // rebuilding the adapter.
    paymentBundleId = prefs.getInt("payment_bundle_id", 0);
    // Only taps from RecommendedTestActivity set the activation flag and log this extra event.
    if (activity instanceof RecommendedTestActivity) {
      prefs.edit().putBoolean("user_activation_attempt_test", true).apply();
      FirebaseAnalytics.getInstance(activity).logEvent("LearnScr_headerTestScr_unattempted_click", null);
    }
    if (test.isInfinity() && !isSubscribed) {
      infinityOpenCount = prefs.getInt("infinityOpenCountForUnAttemptedTest", 0);
      // Starting from 0, taps read 0, 1, 2 and 3 and open the paywall screen, leaving the stored
      // count at 4; the fifth tap reads 4 and shows the dialog, which resets it to 0. For any
      // other bundle the screen keeps opening and the count keeps rising.
      if (infinityOpenCount > 3 && bundleId == paymentBundleId) {
        showSubscriptionDialog(false, test.getCourseId(), test.getId(), test.isInfinity());
      } else {
        analytics.logEvent("App_unlock_content_click", null);
        // These locals shadow the fields of the same names and come from the general catId and
        // catName keys, falling back to the text "0".
        String catId = prefs.getString("catId", "0");
        String catName = prefs.getString("catName", "0");
        Bundle bundle = new Bundle();
        bundle.putString("courseId", test.getCourseId());
        bundle.putString("catId", catId);
        bundle.putString("catName", catName);
        bundle.putString("source", "Paid Test");
        bundle.putString("loader", "Locked Test \nPart of Paid Plan");
        bundle.putString("id", "qid=" + test.getId());
        bundle.putInt("bundleId", bundleId);
        bundle.putBoolean("isInfinity", test.isInfinity());

        Intent intent = new Intent(activity, SubscriptionPaymentActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
        // Incremented after the screen is started; apply updates the in-memory preferences at once
        // and writes to disk in the background.
        infinityOpenCount++;
        prefs.edit().putInt("infinityOpenCountForUnAttemptedTest", infinityOpenCount).apply();
      }
    } else {
      // Unlocked or subscribed tests go straight to the instructions, with an empty string as the
      // second argument.
      ActivityNavigator.openTestInstructions(activity, test.getId(), "", test.getCourseId());
    }
  }


  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {
    Test test = tests.get(position);
    holder.binding.tvTitle.setText(test.getTitle());
    // Locale.UK keeps the question count in ASCII digits whatever the device locale is.
    holder.binding.tvQuestions.setText(String.format(Locale.UK, "%d Ques", test.getTotalQues()));
    // Practice tests and a stored time of exactly 518400 both show the no-limit label instead of
    // minutes.
    if(test.isPractise() || test.getTime() == 518400) {
      holder.binding.tvTime.setText(R.string.no_limit);
    } else {
            holder.binding.tvTime.setText(String.format("%s mins", test.getTime()));
    }

    boolean isSubscribed = false;
    // A null or empty subscription list leaves isSubscribed false, so infinity tests show as
    // locked.
    if(userData != null && userData.getActiveSubscriptions() != null
            && userData.getActiveSubscriptions().size() != 0) {
      for (ActiveSubscription as : userData.getActiveSubscriptions()) {
        // Course ids are compared as text ignoring case, with the subscription's id turned into a
        // string; a test with an empty course id never matches.
        if (!TextUtils.isEmpty(test.getCourseId()) && test.getCourseId().equalsIgnoreCase(String.valueOf(as.getCourseId()))) {
          isSubscribed = true;
          break;
        }
      }
    }
    // The lambda needs an effectively final copy because isSubscribed is reassigned inside the
    // loop.
    boolean finalIsSubscribed = isSubscribed;
    holder.binding.testLayout.setOnClickListener(view -> {
      handleTestClick(test, finalIsSubscribed, view);
    });
    if(test.isInfinity() && !isSubscribed) {
      holder.binding.ivLock.setVisibility(View.VISIBLE);
    } else {
      holder.binding.ivLock.setVisibility(View.GONE);
    }

  }

  @Override
  public int getItemCount() {
    return tests == null ? 0 : tests.size();
  }

  @Override
  public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
    LayoutInflater inflater = LayoutInflater.from(activity);
    ItemTestListBinding binding = ItemTestListBinding.inflate(inflater);
    return new ViewHolder(binding);
  }

  class ViewHolder extends RecyclerView.ViewHolder {
    ItemTestListBinding binding;

    public ViewHolder(ItemTestListBinding binding) {
      super(binding.getRoot());
      this.binding = binding;
    }
  }

  /**
   * Shows the subscription bottom sheet for a locked test; courseId, id and isInfinity describe
   * that test and are used only by the more-plans option, while the payment options use the values
   * stored in preferences.
   */
  public void showSubscriptionDialog(boolean isFreeTrial, String courseId, String id, boolean isInfinity) {
    analytics.logEvent("App_unlock_SubPop_View", null);
    // Resetting here restarts the count of screen openings that must pass before the sheet appears
    // again.
    infinityOpenCount = 0;
    prefs.edit().putInt("infinityOpenCountForUnAttemptedTest", infinityOpenCount).apply();
    bundleTitleMain = prefs.getString("payment_bundle_title_main", "");
    bundleTitle = prefs.getString("payment_bundle_title", "");
    bundleImage = prefs.getString("payment_bundle_image", "");
    defaultPhonePeGateway = prefs.getInt("payment_default_payment_gateway_phonepe", -1);
    defaultGPayGateway = prefs.getInt("payment_default_payment_gateway_gpay", -1);
    // The this prefix is needed because the courseId parameter shadows the field; the handlers
    // below likewise write TestListAdapter2.this.courseId to reach the stored value.
    this.courseId =  prefs.getString("payment_courseid", "");
    this.catId =  prefs.getString("payment_catid", "");
    this.catName =  prefs.getString("payment_cat_name", "");
    this.purchasedType =  prefs.getInt("payment_purchased_type", -1);
    this.currencyType =  prefs.getString("payment_currency_type", "");
    this.bundleEndDate =  prefs.getString("payment_bundle_end_date", "");
    this.actualAmount =  prefs.getString("payment_actual_amount", "");
    this.inviteToken =  prefs.getString("payment_invite_token", "");
    this.finalAmount =  prefs.getString("payment_final_amount", "");
    this.giftName =  prefs.getString("payment_gift_name", "");
    this.giftEmail =  prefs.getString("payment_gift_email", "");
    this.giftPhone =  prefs.getString("payment_gift_phone", "");
    this.currencySymbol =  prefs.getString("payment_currency_symbol", "");
    this.supportContactNumber =  prefs.getString("support_contact_number", "");
    // The gateway object is deserialised once from JSON in preferences and only passed on as an
    // extra to PaymentOptionActivity.
    SubscriptionPaymentData.DefaultPaymentGateway paymentGateway = new Gson().fromJson(prefs.getString("payment_sahred_pref_gateway", ""), SubscriptionPaymentData.DefaultPaymentGateway.class);
    PaymentUtil paymentUtil = new PaymentUtil(activity);
    BottomSheetDialog dialog = new BottomSheetDialog(activity);
    DialogPaymentBinding paymentBinding = DialogPaymentBinding.inflate(activity.getLayoutInflater());
    dialog.setCancelable(true);
    dialog.setCanceledOnTouchOutside(true);
    dialog.setContentView(paymentBinding.getRoot());
    // A transparent window background leaves only the inflated layout's own background visible
    // around the sheet.
    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    paymentBinding.tvBundleTitle.setText(bundleTitle);
    paymentBinding.tvAmount.setText(finalAmount);
    // finalAmount must be numeric when not empty, since Double.parseDouble throws otherwise;
    // "249.0" is shown as the currency symbol followed by 249 before formatPriceText is applied.
    if (!TextUtils.isEmpty(finalAmount)) {
      paymentBinding.tvAmount.setText(AppUtils.Companion.formatPriceText(String.format("%s%s", currencySymbol, decimalFormat.format(Double.parseDouble(finalAmount)))));
    }

    paymentBinding.tvUnlockMessage.setText(String.format("Unlock this and all other content for %s", bundleTitleMain));
    paymentBinding.tvTitle.setText("Locked Test");

    paymentBinding.phonePeOption.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The sheet is dismissed before any payment step starts.
        dialog.dismiss();
        analytics.logEvent("App_unlock_SubPop_PhonePe", null);
        // Payment needs a verified mobile number; without one a popup asks for it and no payment
        // starts.
        if(userSession.getUserData() != null && userSession.getUserData().isMobileVerified()) {
          // Value 8 hands the payment to RecommendedTestActivity.startPayment with mode 4, and on
          // any other host nothing happens; otherwise PaymentUtil runs it, with an empty
          // actualAmount sent as 0.
          if(defaultPhonePeGateway == 8) {
            if (activity instanceof RecommendedTestActivity && activity != null) {
              ((RecommendedTestActivity) activity).startPayment(4, TestListAdapter2.this.courseId, TestListAdapter2.this.catId, catName, purchasedType, inviteToken, currencyType, bundleId, giftName, giftEmail, giftPhone);
            }
          } else {
            paymentUtil.payUBizPayment(4, TestListAdapter2.this.courseId, TestListAdapter2.this.catId, TestListAdapter2.this.catId, purchasedType, inviteToken, currencyType, bundleId, bundleEndDate, !actualAmount.equals("") ? Double.parseDouble(actualAmount) : 0, giftName, giftEmail, giftPhone);
          }
        } else {
          PhonePopup.showVerificationPopup(activity, "Phone number is required to proceed with the selected payment option.");
        }
      }
    });

    paymentBinding.gPayOption.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog.dismiss();
        analytics.logEvent("App_unlock_SubPop_Gpay", null);
          UserData user = userSession.getUserData();
          if(user != null && user.isMobileVerified()) {
            // Same flow as the option above, but with mode 3.
            if(defaultGPayGateway == 8) {
              if (activity instanceof RecommendedTestActivity && activity != null) {
                ((RecommendedTestActivity) activity).startPayment(3, TestListAdapter2.this.courseId, catId, catName, purchasedType, inviteToken, currencyType, bundleId, giftName, giftEmail, giftPhone);
              }
            } else {
              paymentUtil.payUBizPayment(3, TestListAdapter2.this.courseId, catId, catId, purchasedType, inviteToken, currencyType, bundleId, bundleEndDate, !actualAmount.equals("") ? Double.parseDouble(actualAmount) : 0, giftName, giftEmail, giftPhone);
            }
          } else {
            PhonePopup.showVerificationPopup(activity, "Phone number is required to proceed with the selected payment option.");
          }
      }
    });

    paymentBinding.otherOptions.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        analytics.logEvent("App_unlock_SubPop_Others", null);
        dialog.dismiss();
        Intent intent = new Intent(activity, PaymentOptionActivity.class);
        intent.putExtra("purchaseType",purchasedType);
        intent.putExtra("courseId",TestListAdapter2.this.courseId);
        intent.putExtra("catId",catId);
        intent.putExtra("catName",TestListAdapter2.this.catName);
        intent.putExtra("inviteCode",inviteToken);
        intent.putExtra("actualAmount", !actualAmount.equals("") ? Double.parseDouble(actualAmount) : 0);
        intent.putExtra("finalAmount", !finalAmount.equals("") ? Double.parseDouble(finalAmount) : 0);
        intent.putExtra("currencyType",currencyType);
        intent.putExtra("currencySymbol",currencySymbol);
        intent.putExtra("subscriptionValidDate",bundleEndDate);
        intent.putExtra("GiftName",giftName);
        intent.putExtra("GiftEmail",giftEmail);
        intent.putExtra("GiftPhn",giftPhone);
        intent.putExtra("bundleId", bundleId);
        intent.putExtra("bundleTitle", bundleTitle);
        intent.putExtra("bundleImage", bundleImage);
        intent.putExtra("defaultPaymentGateway", paymentGateway);
        // Launched for a result with request code 101, so the host activity's onActivityResult
        // gets the outcome; amounts go as doubles, with empty ones sent as 0.
        activity.startActivityForResult(intent, 101);
      }
    });

    paymentBinding.tvMorePlans.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        analytics.logEvent("App_unlock_SubPop_More_plans", null);
        String catId = prefs.getString("catId", "0");
        String catName = prefs.getString("catName", "0");
        Bundle bundle = new Bundle();
        // Inside this handler courseId is the method parameter, which shadows the field, so this
        // opens the screen for the tapped test's course; catId and catName are fresh reads of the
        // general keys.
        bundle.putString("courseId", courseId);
        bundle.putString("catId", catId);
        bundle.putString("catName", catName);
        bundle.putString("source", "Paid Test");
        bundle.putString("id", "qid=" + id);
        bundle.putInt("bundleId", bundleId);
        bundle.putBoolean("isInfinity", isInfinity);

        Intent intent = new Intent(activity, SubscriptionPaymentActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
      }
    });
    try {
      // The sheet is not shown on a finishing activity, and any exception from show is caught and
      // printed so the tap does not crash the app.
      if(!activity.isFinishing()) {
        dialog.show();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
