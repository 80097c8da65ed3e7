/*
 * Lists unattempted tests grouped by parent sub-course in an expandable list and decides what
 * happens when a test is tapped. The constructor orders the group titles by the sort order of each
 * group's first test in testList. getChildView binds each test and works out whether the user
 * holds an active subscription for that test's course. openTest sends subscribed users and
 * non-infinity tests to the test instructions; otherwise it opens the subscription screen or, once
 * a stored open counter passes 3 for the matching payment bundle, shows a bottom-sheet payment
 * dialog. showPaymentDialog reads its plan, price and gateway details from shared preferences, so
 * those keys must be written before it runs.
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
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.preference.PreferenceManager;

import com.valmerix.R;
import com.valmerix.activity.PaymentOptionActivity;
import com.valmerix.activity.RecommendedTestActivity;
import com.valmerix.activity.SubscriptionPaymentActivity;
import com.valmerix.activity.UnAttemptedTestActivity;
import com.valmerix.databinding.DialogPaymentBinding;
import com.valmerix.datamodels.ActiveSubscription;
import com.valmerix.datamodels.SubscriptionPaymentData;
import com.valmerix.datamodels.Test;
import com.valmerix.datamodels.UserData;
import com.valmerix.util.ActivityNavigator;
import com.valmerix.util.AppUtils;
import com.valmerix.util.DebugLog;
import com.valmerix.util.PaymentUtil;
import com.valmerix.util.PhonePopup;
import com.valmerix.util.UserSessionStore;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;

public class UnattemptedTestAdapter extends BaseExpandableListAdapter {

    private final Activity activity;
    /**
     * Keyed by group title; groupTitles holds the same keys in display order.
     */
    private final HashMap<String, ArrayList<Test>> testsBySubCourse;
    private final ArrayList<String> groupTitles;

    /**
     * Working copy of the stored "infinityOpenCountFormUnattemptedTestExt" counter, written back
     * to preferences after every change.
     */
    private int infinityOpenCount;
    private String bundleTitle, bundleTitleMain, bundleImage, courseId, catId, catName, currencyType, bundleEndDate;

    private String actualAmount, inviteToken, finalAmount, giftName, giftEmail, giftPhone, currencySymbol, supportContactNumber;

    /**
     * paymentBundleId is loaded only in openTest, so it stays 0 until the first tap.
     */
    private int purchaseType, bundleId, phonePeGateway, gpayGateway, paymentBundleId;

    private UserSessionStore userSession;
    /**
     * "#.#" keeps at most one decimal and drops a zero fraction: 499.0 formats as "499" and 99.5
     * as "99.5".
     */
    private final DecimalFormat decimalFormat = new DecimalFormat("#.#");

    private LinkedHashMap<String, Boolean> sectionStates;

    private final UserData userData;

    private SharedPreferences preferences;


    public UnattemptedTestAdapter(Activity activity,
                                  HashMap<String, ArrayList<Test>> subCourseTests,
                                  ArrayList<Test> testList,
                                  int bundleId) {
        this.activity = activity;
        this.testsBySubCourse = subCourseTests;
        this.bundleId = bundleId;
        userSession = new UserSessionStore(activity);
        sectionStates = new LinkedHashMap<>();
        analytics = FirebaseAnalytics.getInstance(activity);
        preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        // HashMap key order is unspecified, which is why the titles are sorted below.
        groupTitles = new ArrayList<>(subCourseTests.keySet());
        // Groups are ordered by the sort order of their first matching test
        Collections.sort(groupTitles, (o1, o2) -> {
            // A title with no matching test keeps order 0, so it sorts ahead of titles with
            // positive orders: if A's first test has sort order 2 and B has no test, B comes
            // first. Titles are matched ignoring case.
            int sortOrder1 = 0, sortOrder2 = 0;
            try {
                for (Test test : testList) {
                    if (o1.equalsIgnoreCase(test.getParentSubCourseTitle())) {
                        sortOrder1 = test.getSortOrder();
                        break;
                    }
                }
                for (Test test : testList) {
                    if (o2.equalsIgnoreCase(test.getParentSubCourseTitle())) {
                        sortOrder2 = test.getSortOrder();
                        break;
                    }
                }
            } catch (Exception e) {
                // On an exception, such as a null testList, the trace is printed and whatever
                // orders were found so far are compared.
                e.printStackTrace();
            }
            return Integer.compare(sortOrder1, sortOrder2);
        });
        userData = new UserSessionStore(activity).getUserData();
    }

    private void openTest(Test test, boolean isSubscribed, View view) {
        // Read again on every tap, so a payment bundle id saved elsewhere since the last tap is
        // used.
        paymentBundleId = preferences.getInt("payment_bundle_id", 0);

        // In RecommendedTestActivity the tap is also announced through a local "user_activated"
        // broadcast and a stored flag before the test opens.
        if (activity instanceof RecommendedTestActivity) {
            Intent intent = new Intent("user_activated");
            intent.putExtra("option","user_activation_attempt_test");
            LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
            preferences.edit().putBoolean("user_activation_attempt_test", true).apply();

            FirebaseAnalytics.getInstance(activity).logEvent("LearnScr_headerTestScr_unattempted_click",null);
        }

        // Only infinity tests the user is not subscribed to are gated; every other test goes
        // straight to the instructions.
        if (test.isInfinity() && !isSubscribed) {

            infinityOpenCount = preferences.getInt("infinityOpenCountFormUnattemptedTestExt", 0);

            // The stored count must exceed 3 and this adapter's bundle must equal the stored
            // payment bundle. With count 4 and matching ids the dialog shows and resets the count
            // to 0; with count 3 the subscription screen opens and the count becomes 4.
            if (infinityOpenCount > 3 && bundleId == paymentBundleId) {
                  showPaymentDialog(false,test.getCourseId(),test.getId(),test.isInfinity());
            } else {
                // "0" is the fallback when no category has been saved.
                String catId = preferences.getString("catId", "0");
                String catName = preferences.getString("catName", "0");

                Bundle bundle = new Bundle();
                bundle.putString("courseId", test.getCourseId());
                bundle.putString("catId", catId);
                bundle.putString("catName", catName);
                bundle.putString("loader", "Locked Test \nPart of Paid Plan");
                bundle.putString("source", "Paid Test");
                bundle.putString("id", "qid=" + test.getId());
                bundle.putInt("bundleId", bundleId);
                bundle.putBoolean("isInfinity", test.isInfinity());

                final Intent intent2 = new Intent(activity, SubscriptionPaymentActivity.class);
                intent2.putExtras(bundle);
                activity.startActivity(intent2);

                // The counter grows only when the subscription screen opens, here or from
                // viewAllPlans.
                infinityOpenCount += 1;
                preferences.edit().putInt("infinityOpenCountFormUnattemptedTestExt", infinityOpenCount).apply();
            }
        } else {
            ActivityNavigator.openTestInstructions(activity, test.getId(), "", test.getCourseId());
        }
    }

    public void showPaymentDialog(boolean fromLearnScr, String courseID, String testId, boolean isInfinity) {
        // With the counter reset to 0, the next four gated taps open the subscription screen
        // (counts 0 to 3 become 1 to 4) before the dialog can appear again.
        infinityOpenCount=0;
        preferences.edit().putInt("infinityOpenCountFormUnattemptedTestExt", infinityOpenCount).apply();

        // ---- FETCH ALL SHARED PREFERENCES ----
        bundleTitleMain = preferences.getString("payment_bundle_title_main", "");
        bundleTitle = preferences.getString("payment_bundle_title", "");
        bundleImage = preferences.getString("payment_bundle_image", "");
        phonePeGateway = preferences.getInt("payment_default_payment_gateway_phonepe", -1);
        gpayGateway = preferences.getInt("payment_default_payment_gateway_gpay", -1);
        courseId = preferences.getString("payment_courseid", "");
        catId = preferences.getString("payment_catid", "");
        catName = preferences.getString("payment_cat_name", "");
        purchaseType = preferences.getInt("payment_purchased_type", -1);
        currencyType = preferences.getString("payment_currency_type", "");
        bundleEndDate = preferences.getString("payment_bundle_end_date", "");
        actualAmount = preferences.getString("payment_actual_amount", "");
        inviteToken = preferences.getString("payment_invite_token", "");
        finalAmount = preferences.getString("payment_final_amount", "");
        giftName = preferences.getString("payment_gift_name", "");
        giftEmail = preferences.getString("payment_gift_email", "");
        giftPhone = preferences.getString("payment_gift_phone", "");
        currencySymbol = preferences.getString("payment_currency_symbol", "");
        supportContactNumber = preferences.getString("support_contact_number", "");

        String json = preferences.getString("payment_sahred_pref_gateway", "");
        Gson gson = new Gson();
        // The parsed gateway object is not used inside the dialog; it is only forwarded to
        // PaymentOptionActivity by the otherPaymentOption row.
        SubscriptionPaymentData.DefaultPaymentGateway defaultPaymentGateway =
                gson.fromJson(json, SubscriptionPaymentData.DefaultPaymentGateway.class);


        PaymentUtil paymentUtil = new PaymentUtil(activity);
        final BottomSheetDialog dialog = new BottomSheetDialog(activity);
        DialogPaymentBinding paymentBinding = DialogPaymentBinding.inflate(activity.getLayoutInflater());
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(paymentBinding.getRoot());
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        paymentBinding.tvBundleTitle.setText(bundleTitle);
        // The raw amount is shown first and is replaced when non-empty: with symbol "$" and
        // finalAmount "499.0" the text becomes "$499", passed through fromHtml.
        paymentBinding.tvFinalAmount.setText(finalAmount);

        if (!TextUtils.isEmpty(finalAmount)) {
            String amount = String.format(
                    "%s%s",
                    currencySymbol,
                    decimalFormat.format(Double.parseDouble(finalAmount))
            );
            paymentBinding.tvFinalAmount.setText(AppUtils.Companion.fromHtml(amount));
        }

        paymentBinding.tvUnlockMessage.setText(String.format("Unlock this and all other content for %s", bundleTitleMain));

        paymentBinding.tvLockedTitle.setText("Locked Test");

        paymentBinding.phonePeOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every payment option dismisses the sheet before acting.
                dialog.dismiss();
                analytics.logEvent("PayScr_PhonePe", null);

                // Only users with a verified mobile number can pay here; everyone else gets the
                // phone verification popup instead.
                if (userSession.getUserData() != null && userSession.getUserData().isMobileVerified()) {
                    // When the stored gateway value is 8, payment is handed to
                    // UnAttemptedTestActivity.startPayment with mode 4, and nothing happens under
                    // any other host activity; any other value goes to PaymentUtil.payUBizPayment.
                    if (phonePeGateway == 8) {
                        if (activity instanceof UnAttemptedTestActivity && (UnAttemptedTestActivity) activity != null) {
                            ((UnAttemptedTestActivity) activity).startPayment(4, courseId, catId, catName, purchaseType, inviteToken, currencyType, bundleId, giftName, giftEmail, giftPhone);
                        }
                    } else {
                        // An empty actualAmount is sent as 0.0.
                        paymentUtil.payUBizPayment(4, courseId, catId, catId, purchaseType, inviteToken, currencyType, bundleId, bundleEndDate, !actualAmount.equals("") ? Double.parseDouble(actualAmount) : 0.0, giftName, giftEmail, giftPhone);
                    }

                } else {
                    PhonePopup.showVerificationPopup(activity, "Phone number is required to proceed with the selected payment option.");
                }
            }
        });

        paymentBinding.gpayOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                analytics.logEvent("PayScr_Gpay", null);
                final UserData userData = userSession.getUserData();

                if (userData != null && userData.isMobileVerified()) {
                    // Same routing as the phonePeOption row, but using the stored gpay gateway
                    // value and mode 3.
                    if (gpayGateway == 8) {
                        if (activity instanceof UnAttemptedTestActivity && (UnAttemptedTestActivity) activity != null) {
                            ((UnAttemptedTestActivity) activity).startPayment(3, courseId, catId, catName, purchaseType, inviteToken, currencyType, bundleId, giftName, giftEmail, giftPhone);
                        }
                    } else {
                        paymentUtil.payUBizPayment(3, courseId, catId, catId, purchaseType, inviteToken, currencyType, bundleId, bundleEndDate, !actualAmount.equals("") ? Double.parseDouble(actualAmount) : 0.0, giftName, giftEmail, giftPhone);
                    }

                } else {
                    PhonePopup.showVerificationPopup(activity, "Phone number is required to proceed with the selected payment option.");
                }
            }
        });

        paymentBinding.otherPaymentOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                // All stored plan details are forwarded, with empty amount strings sent as 0.0;
                // the result returns to the host activity under request code 101.
                final Intent intent = new Intent(activity, PaymentOptionActivity.class);
                intent.putExtra("purchaseType", purchaseType);
                intent.putExtra("courseId", courseId);
                intent.putExtra("catId", catId);
                intent.putExtra("catName", catName);
                intent.putExtra("inviteCode", inviteToken);
                intent.putExtra("actualAmount", !actualAmount.equals("") ? Double.parseDouble(actualAmount) : 0.0);
                intent.putExtra("finalAmount", !finalAmount.equals("") ? Double.parseDouble(finalAmount) : 0.0);
                intent.putExtra("currencyType", currencyType);
                intent.putExtra("currencySymbol", currencySymbol);
                intent.putExtra("subscriptionValidDate", bundleEndDate);
                intent.putExtra("GiftName", giftName);
                intent.putExtra("GiftEmail", giftEmail);
                intent.putExtra("GiftPhn", giftPhone);
                intent.putExtra("bundleId", bundleId);
                intent.putExtra("bundleTitle", bundleTitle);
                intent.putExtra("bundleImage", bundleImage);


                intent.putExtra("defaultPaymentGateway", defaultPaymentGateway);

                activity.startActivityForResult(intent, 101);
            }
        });

        paymentBinding.viewAllPlans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // These locals shadow the catId and catName fields loaded from the payment keys;
                // this path uses the general "catId" and "catName" keys, as openTest does.
                String catId = preferences.getString("catId", "0");
                String catName = preferences.getString("catName", "0");


                Bundle bundle = new Bundle();
                bundle.putString("courseId", courseID);
                bundle.putString("catId", catId);
                bundle.putString("catName", catName);
                bundle.putString("source", "Paid Test");
                bundle.putString("id", "qid=" + testId);
                bundle.putInt("bundleId", bundleId);
                bundle.putBoolean("isInfinity", isInfinity);

                final Intent intent2 = new Intent(activity, SubscriptionPaymentActivity.class);
                intent2.putExtras(bundle);
                activity.startActivity(intent2);

                // The dialog reset the counter to 0, so the first trip to the plans from here
                // leaves it at 1.
                infinityOpenCount += 1;
                preferences.edit().putInt("infinityOpenCountFormUnattemptedTestExt", infinityOpenCount).apply();
            }
        });
        try {
            // The dialog is not shown while the activity is finishing, and an exception from show
            // is printed instead of being thrown.
            if (!activity.isFinishing())
                dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Created in the constructor and used to log the payment option clicks.
     */
    private final FirebaseAnalytics analytics;

    @Override
    public int getGroupCount() {
        return groupTitles.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        String groupTitle = groupTitles.get(groupPosition);
        ArrayList<Test> items = testsBySubCourse.get(groupTitle);
        return (items != null) ? items.size() : 0;
    }

    @Override
    public String getGroup(int groupPosition) {
        return groupTitles.get(groupPosition);
    }

    @Override
    public Test getChild(int groupPosition, int childPosition) {
        String groupTitle = getGroup(groupPosition);
        // getChildrenCount reports 0 children for a title with no list, so no child position
        // exists for such a group.
        return testsBySubCourse.get(groupTitle).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(activity)
                    .inflate(R.layout.item_view_test_group_unattempted, parent, false);
        }

        TextView tvChapterName = view.findViewById(R.id.tvChapterName);

        String groupTitle = getGroup(groupPosition);
        tvChapterName.setText(groupTitle);

        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(activity)
                    .inflate(R.layout.item_view_test_child, parent, false);
        }

        // Logs the last value read in openTest, which is 0 before any tap.
        DebugLog.logError("testpaymentBundleId", paymentBundleId + "");

        Test test = getChild(groupPosition, childPosition);

        TextView tvQuizTitle = view.findViewById(R.id.tvQuizTitle);
        TextView tvTotalQuestion = view.findViewById(R.id.tvTotalQuestion);
        TextView tvTotalTime = view.findViewById(R.id.tvTotalTime);
        TextView tvUnlock = view.findViewById(R.id.tvUnlock);
        LinearLayout llUnAttempted = view.findViewById(R.id.llUnAttempted);

        tvQuizTitle.setText(test.getTitle());
        // Locale.UK fixes the number format, so 25 questions show as "25 Ques".
        tvTotalQuestion.setText(String.format(Locale.UK, "%d Ques", test.getTotalQues()));

        // Practice tests and a time of exactly 518400 show the no_limit text; others show the raw
        // time, for example "30 mins".
        if (test.isPractise() || test.getTime() == 518400) {
            tvTotalTime.setText(R.string.no_limit);
        } else {
            tvTotalTime.setText(String.format("%s mins", test.getTime()));
        }

        // userData was read once in the constructor, so a subscription gained while this adapter
        // exists is not seen until a new adapter is built.
        boolean isSubscribed = false;
        UserData userData = this.userData;
        if (userData != null && userData.getActiveSubscriptions() != null && userData.getActiveSubscriptions().size() != 0) {
            for (ActiveSubscription s : this.userData.getActiveSubscriptions()) {
                // Tests with an empty course id never match; the others match when the id equals a
                // subscription's course id ignoring case.
                if (!TextUtils.isEmpty(test.getCourseId())
                        && test.getCourseId().equalsIgnoreCase(String.valueOf(s.getCourseId()))) {
                    isSubscribed = true;
                    break;
                }
            }
        }

        final boolean finalIsSubscribed = isSubscribed;
        // The lambda needs an effectively final copy of the subscription result captured at bind
        // time.
        llUnAttempted.setOnClickListener(v -> openTest(test, finalIsSubscribed, v));

        // tvUnlock marks exactly the tests that openTest gates: infinity tests without a matching
        // subscription.
        if (test.isInfinity() && !isSubscribed) {
            tvUnlock.setVisibility(View.VISIBLE);
        } else {
            tvUnlock.setVisibility(View.GONE);
        }

        return view;
    }

}
