package com.valmerix.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.valmerix.R;
import com.valmerix.adapter.CourseListAdapter5;
import com.valmerix.callback.SingleStringCallback;
import com.valmerix.constant.AppConstants;
import com.valmerix.databinding.ActivityHomeBinding2;
import com.valmerix.databinding.DiscussInfoBinding;
import com.valmerix.databinding.InviteEarnBinding;
import com.valmerix.databinding.JoinGroupBinding;
import com.valmerix.datamodels.ClassInforFromLinkModel;
import com.valmerix.datamodels.Course;
import com.valmerix.datamodels.StatusMessage;
import com.valmerix.datamodels.UserData;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.service.MyNotificationPublisher;
import com.valmerix.util.ActivityNavigator;
import com.valmerix.util.AppUtils;
import com.valmerix.util.DebugLog;
import com.valmerix.util.PaymentUtil;
import com.valmerix.util.UserDataRepository;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.play.core.appupdate.b;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.payu.india.Interfaces.PaymentRelatedDetailsListener;
import com.razorpay.PaymentResultListener;
import com.truecaller.android.sdk.TruecallerSDK;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Lint's ApplySharedPref warning is suppressed because showLevelUpDialog writes the popup date
 * with commit(), which blocks until the value is stored.
 */
@SuppressLint("ApplySharedPref")
public class HomeActivity extends HiltHomeActivityBase implements View.OnClickListener,
        SingleStringCallback, PaymentRelatedDetailsListener, com.payu.india.Interfaces.c, PaymentResultListener {

    private SharedPreferences prefs, userLevelPrefs;
    /**
     * Locale.US keeps the date text in a fixed form whatever the device language is.
     */
    private final DateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US);
    private UserDataRepository userSession;
    private FirebaseAnalytics firebaseAnalytics;
    private b appUpdateManager;
    private AppEventsLogger facebookLogger;
    private int bundleId, count;
    private ActivityHomeBinding2 binding;
    private Dialog dialog;
    private AlertDialog alertDialog;
    private String catId;
    private Bundle analyticsBundle = new Bundle(), facebookParams = new Bundle();
    Activity activity;
    String bundleTitle;
    String bundleIcon;
    private String transactionId;
    private boolean adDisabledFlag;
    private ConnectivityManager.NetworkCallback networkCallback;
    private boolean exitOnNextBack;

    /**
     * Unsubscribed users see the generic Infinity name and icon. Subscribed users see the bundle's
     * own title, and its icon only if one is given. The success panel chosen depends on isInfinity
     * and subscribed.
     */
    private void updateSubscriptionView(String bundleTitle, String bundleIcon, ArrayList<Course> courses, boolean free, boolean isInfinity, boolean subscribed) {
        DebugLog.logError("subs", "isinfinity" + isInfinity);
        if (!subscribed) {
            binding.appBarHome.layoutSubscriptionSuccess.tvBundleName.setText(R.string.valmerix_infinity);
            binding.appBarHome.layoutSubscriptionSuccess.ivBundleIcon.setImageResource(R.mipmap.ic_infinity_newer);
        } else {
            if (bundleTitle != null && !bundleTitle.isEmpty())
                binding.appBarHome.layoutSubscriptionSuccess.tvBundleName.setText(bundleTitle);
            // Glide is only called while the activity is alive, so a late call cannot load into a
            // dying activity.
            if (!isFinishing() && !isDestroyed())
                if (bundleIcon != null)
                    AppUtils.Companion.setImageUsingGlide(HomeActivity.this, binding.appBarHome.layoutSubscriptionSuccess.ivBundleIcon, bundleIcon, bundleIcon, "c", true);
        }
        if (bundleTitle != null && !bundleTitle.isEmpty())
            binding.appBarHome.layoutSubscriptionSuccess.tvPurchaseMessage.setText(AppUtils.Companion.toSpanned(String.format("You have successfully purchased<br><b>\u201c%s\u201d</b>", bundleTitle)));

        // Only a non-Infinity subscribed bundle takes this branch. A free bundle, or a null or
        // empty course list, hides the recommendations.
        if (!isInfinity && subscribed) {
            if (free || courses == null || courses.size() == 0)
                binding.appBarHome.layoutSubscriptionSuccess.llRecommendedCourses.setVisibility(View.GONE);
            else {
                binding.appBarHome.layoutSubscriptionSuccess.llRecommendedCourses.setVisibility(View.VISIBLE);
                binding.appBarHome.layoutSubscriptionSuccess.rvRecommendedCourses.setNestedScrollingEnabled(false);
                binding.appBarHome.layoutSubscriptionSuccess.rvRecommendedCourses.setLayoutManager(new LinearLayoutManager(this));
                binding.appBarHome.layoutSubscriptionSuccess.rvRecommendedCourses.setAdapter(new CourseListAdapter5(HomeActivity.this, courses, (view, positionNew) -> {
                    // Positions outside the list are ignored, so a click reported as -1 or past
                    // the end does nothing.
                    if (positionNew <= -1 || positionNew >= courses.size())
                        return;

                    final Course course = courses.get(positionNew);
                    // A non-zero bundle id means the item is a bundle to buy. Anything else is
                    // opened as a plain course.
                    if (course.getBundleId() != 0) {
                        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(HomeActivity.this);
                        // "0" is the stored default when no category has been picked yet.
                        final String catId = prefs.getString("catId", "0");
                        final String catName = prefs.getString("catName", "0");
                        Bundle bundle = new Bundle();
                        bundle.putString("catId", catId);
                        bundle.putString("catName", catName);
                        bundle.putInt("bundleId", course.getBundleId());
                        bundle.putString("courseId", "0");
                        Intent intent = new Intent(HomeActivity.this, SubscriptionPaymentActivity.class);
                        intent.putExtras(bundle);
                        // The reorder flag is only set when the REORDER_TASKS permission is
                        // granted. Otherwise a fresh launch is used.
                        if (ContextCompat.checkSelfPermission(
                                HomeActivity.this, "android.permission.REORDER_TASKS")
                                == PackageManager.PERMISSION_GRANTED) {
                            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        }
                        HomeActivity.this.startActivity(intent);
                        firebaseAnalytics.logEvent("PackageScr_BuyPackage", null);
                    } else
                        ActivityNavigator.openCourse(HomeActivity.this, course.getCourseId());
                }));
            }
            showBundleSubscriptionSuccess();
        } else {
            // Here the free flag is not checked. Only a null or empty course list hides the
            // recommendations.
            if (courses == null || courses.size() == 0)
                binding.appBarHome.layoutSubscriptionSuccess.llRecommendedCourses.setVisibility(View.GONE);
            else {
                binding.appBarHome.layoutSubscriptionSuccess.llRecommendedCourses.setVisibility(View.VISIBLE);
                binding.appBarHome.layoutSubscriptionSuccess.rvRecommendedCourses.setNestedScrollingEnabled(false);
                binding.appBarHome.layoutSubscriptionSuccess.rvRecommendedCourses.setLayoutManager(new LinearLayoutManager(this));
                binding.appBarHome.layoutSubscriptionSuccess.rvRecommendedCourses.setAdapter(new CourseListAdapter5(HomeActivity.this, courses, (view, positionNew) -> {
                    if (positionNew <= -1 || positionNew >= courses.size())
                        return;

                    final Course course = courses.get(positionNew);

                    if (course.getBundleId() != 0) {
                        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(HomeActivity.this);
                        final String catId = prefs.getString("catId", "0");
                        final String catName = prefs.getString("catName", "0");
                        Bundle bundle = new Bundle();
                        bundle.putString("catId", catId);
                        bundle.putString("catName", catName);
                        bundle.putInt("bundleId", course.getBundleId());
                        bundle.putString("courseId", "0");
                        Intent intent = new Intent(HomeActivity.this, HomeActivity.class);
                        intent.putExtras(bundle);
                        if (ContextCompat.checkSelfPermission(
                                HomeActivity.this, "android.permission.REORDER_TASKS")
                                == PackageManager.PERMISSION_GRANTED) {
                            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        }
                        HomeActivity.this.startActivity(intent);
                        firebaseAnalytics.logEvent("PackageScr_BuyPackage", null);
                    } else
                        ActivityNavigator.openCourse(HomeActivity.this, course.getCourseId());
                }));
            }
            showSubscriptionSuccess();
        }
    }

    private void showJoinGroupDialog(ClassInforFromLinkModel model) {
        dialog = new Dialog(this);
        JoinGroupBinding bindingPopup;
        bindingPopup = JoinGroupBinding.inflate(getLayoutInflater());

        RelativeLayout root = bindingPopup.getRoot();
        dialog.setContentView(root);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Status 400 shows an error variant with a single OK button. INVISIBLE hides Cancel but
        // keeps its space, so the layout does not shift.
        if (model.getStatus() == 400) {
            dialog.setCancelable(false);
            bindingPopup.ivStatus.setVisibility(View.VISIBLE);
            bindingPopup.tvCancel.setVisibility(View.INVISIBLE);
            bindingPopup.tvTitle.setText(R.string.snap);
            bindingPopup.tvConfirm.setText(getString(R.string.ok));
            bindingPopup.tvMessage.setText(AppUtils.Companion.toSpanned(model.getMessage()));
            bindingPopup.tvConfirm.setOnClickListener(this::onOkDialogClick);
        } else {
            // The dialog is not cancelable in either variant, so it can only be closed with its
            // buttons.
            dialog.setCancelable(false);
            bindingPopup.tvTitle.setText(R.string.join_group);
            bindingPopup.tvMessage.setText(AppUtils.Companion.toSpanned(model.getJoiningMessage() + " \n<font>" + "<b> \n" +
                    model.getName() +
                    "</b>" + "</font>"));
            bindingPopup.tvConfirm.setOnClickListener(view -> onJoinGroupClick(model, view));
        }
        bindingPopup.tvCancel.setOnClickListener(this::onCancelDialogClick);

        // show() is guarded and wrapped because showing a dialog on a finishing activity can
        // throw.
        try {
            if (!this.isFinishing() && !this.isDestroyed())
                dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void closeDialogAndFinish(Dialog dialog, View v) {
        dialog.dismiss();
        setResult(RESULT_OK);
        finish();
        // Called after finish() with zero animations, so the screen closes without a transition.
        overridePendingTransition(0, 0);
    }

    /**
     * Shows the level-up popup at most twice per calendar day and dismisses it on its own after 3
     * seconds.
     */
    private void showLevelUpDialog(int newLevel, int prevLevel) {
        // "#.#" keeps at most one decimal and drops a trailing ".0". For example, 1500 shows
        // "1.5K", 2000 shows "2K" and 2500000 shows "2.5M". Values up to 999 are shown as they
        // are.
        DecimalFormat df = new DecimalFormat("#.#");
        View dView = LayoutInflater.from(this).inflate(R.layout.dialog_level_upgraded, null);
        TextView tvNewLevel = dView.findViewById(R.id.tvNewLevel);
        TextView tvCongrats = dView.findViewById(R.id.tvCongrats);
        TextView tvContinueLevel = dView.findViewById(R.id.tvContinueLevel);
        TextView tvLevel = dView.findViewById(R.id.tvLevel);
        df.setDecimalSeparatorAlwaysShown(false);
        if (newLevel > 999 && newLevel < 999999) {
            tvNewLevel.setText(df.format((double) newLevel / 1000) + "K");
        } else if (newLevel > 999999) {
            tvNewLevel.setText(df.format((double) newLevel / 1000000) + "M");
        } else {
            tvNewLevel.setText(String.valueOf(newLevel));
        }
        // The count text is singular only for a jump of exactly one level. A jump from 4 to 7
        // reads "3 levels".
        int change = newLevel - prevLevel;
        if (change == 1) {
            tvCongrats.setText("You've jumped up by " + change + " level.");
        } else
            tvCongrats.setText("You've jumped up by " + change + " levels.");
        tvLevel.setText("Level " + newLevel);
        // This local dialog hides the field of the same name. The continue button and the timer
        // below close this one, not the field.
        AlertDialog dialog = new AlertDialog.Builder(this).setView(dView).setCancelable(true).create();
        tvContinueLevel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                firebaseAnalytics.logEvent("Act_level_popup_continue", null);
                dialog.dismiss();
            }
        });
        boolean showPopup = false;
        int levelPopupCount = userLevelPrefs.getInt("level_popup_count", 0);

        // Only the day is kept, so both parsed dates fall at midnight and their difference is a
        // whole number of days.
        DateFormat formatterDate = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        Date currentDate = calendar.getTime();
        String currentTime = formatterDate.format(currentDate);
        // With no stored date, today is used, so the first run counts as the same day with a count
        // of 0.
        String previousDate = userLevelPrefs.getString("level_popup_date", currentTime);
        try {
            Date d1 = formatterDate.parse(previousDate);
            Date d2 = formatterDate.parse(currentTime);

            // For example, a date stored yesterday gives 86400000, which takes the new-day branch.
            // The same day gives 0.
            long diff = d2.getTime() - d1.getTime();
            if (diff < 86400000) {
                if (diff == 0) {
                    userLevelPrefs.edit().putString("level_popup_date", currentTime).commit();
                }
                // At most two popups a day: the count is checked here and raised each time the
                // popup is shown.
                if (levelPopupCount < 2) {
                    showPopup = true;
                }
            } else {
                // a new day starts a new daily count
                userLevelPrefs.edit().putString("level_popup_date", currentTime).commit();
                levelPopupCount = 0;
                showPopup = true;
            }
            // The popup is skipped while the overlay container is visible, and the count is not
            // raised then.
            if (!isFinishing() && !isDestroyed() && showPopup && binding.appBarHome.layoutOverlay.container.getVisibility() == View.GONE) {
                firebaseAnalytics.logEvent("Act_level_popup_view", null);
                dialog.show();
                userLevelPrefs.edit().putInt("level_popup_count", ++levelPopupCount).apply();
            }
            // The timer is posted whether or not the popup was shown. It only dismisses if the
            // activity is alive and the dialog is still up.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing() && !isDestroyed()) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                }
            }, 3000);
        } catch (
                Exception e) {
            e.printStackTrace();
        }
    }

    private void showPartnerTabIntro() {
        DiscussInfoBinding bindingPopup;
        bindingPopup = DiscussInfoBinding.inflate(getLayoutInflater());

        // Not cancelable, so only the close icon dismisses the intro.
        alertDialog = new AlertDialog.Builder(this).setView(bindingPopup.getRoot()).setCancelable(false).create();
        if (alertDialog.getWindow() != null) {
            ColorDrawable back = new ColorDrawable(Color.TRANSPARENT);
            // The transparent inset leaves a 20-pixel margin around the content on every side.
            InsetDrawable inset = new InsetDrawable(back, 20);
            alertDialog.getWindow().setBackgroundDrawable(inset);
        }
        bindingPopup.ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (alertDialog != null)
                    alertDialog.dismiss();
            }
        });
        try {
            if (!isFinishing() && !isDestroyed()) {
                firebaseAnalytics.logEvent("pt_tab_intro_popup", null);
                alertDialog.show();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The flag is written even when the activity was finishing and the intro was not shown.
        prefs.edit().putBoolean("partner_tab_opened", true).apply();
    }

    private void onAppUpdateClick(View view) {
        appUpdateManager.a();
    }

    private void showInviteEarnSheet() {
        InviteEarnBinding bindingSheet;
        bindingSheet = InviteEarnBinding.inflate(getLayoutInflater());

        bindingSheet.tvTitle.setText("Learn & Earn together");
        bindingSheet.tvShareAgain.setVisibility(View.VISIBLE);
        // The invite code is only set when a coupon code is stored. Otherwise the layout's text
        // stays.
        if (!TextUtils.isEmpty(prefs.getString("user_coupon_code", ""))) {
            bindingSheet.tvInviteCode.setText(prefs.getString("user_coupon_code", ""));
        }
        String converted_earn_emoney = prefs.getString("converted_earn_emoney", "");
        // Without a converted amount, all the earn and step texts keep their layout defaults.
        if (!TextUtils.isEmpty(converted_earn_emoney)) {
            bindingSheet.tvEarnInfo.setText(AppUtils.Companion.toSpanned("Share your invite code and<br>earn " + converted_earn_emoney + " for every<br>friend you invite"));

            bindingSheet.tvStepOne.setText(AppUtils.Companion.toSpanned("<b>Invite your friends<br></b> to study<br> on ValmeRix App"));
            bindingSheet.tvStepTwo.setText(AppUtils.Companion.toSpanned("<b>Friend signs up<br></b>using your<br>invite link/code"));
            bindingSheet.tvStepThree.setText(AppUtils.Companion.toSpanned("You both get<br><b>" + converted_earn_emoney + " as ValmeRix<br>Money</b>"));
        }

        // Built on the activity field rather than this, so that field must be set before the sheet
        // is shown.
        final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(activity);
        mBottomSheetDialog.setContentView(bindingSheet.getRoot());
        bindingSheet.btnShare.setOnClickListener(v -> onShareClicked(mBottomSheetDialog, v));
        bindingSheet.btnWhatsapp.setOnClickListener(v -> onShareWhatsappClicked(mBottomSheetDialog, v));
        bindingSheet.tvShareAgain.setOnClickListener(v -> onShareWhatsappRetry(mBottomSheetDialog, v));
        try {
            if (!isFinishing() && !isDestroyed()) {
                mBottomSheetDialog.show();
                firebaseAnalytics.logEvent("Share_popup1_view", null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void onOkDialogClick(View view) {
        dialog.dismiss();
    }


    /**
     * Each message has two ids that map to it: 11/55, 22/75, 33/95 and 46/105. Any other id sends
     * nothing.
     */
    private void scheduleInviteNotification(long notifyId) {
        Intent notificationIntent = new Intent(this, HomeActivity.class);
        notificationIntent.putExtra("offlineNotificationClicked", true);
        Intent myIntent = new Intent(this, MyNotificationPublisher.class);
        // The publisher gets the HomeActivity intent to open when the notification is tapped.
        myIntent.putExtra("intent", notificationIntent);
        myIntent.putExtra("scrollTo", true);
        myIntent.putExtra("clearTask", true);
        if (notifyId == 11 || notifyId == 55) {
            myIntent.putExtra("title", "Invite 5 Friends & Get INR 250");
            myIntent.putExtra("text", "Share the App with 5 Friends and get INR 250 on ValmeRix Infinity!");
            myIntent.putExtra("offlineNotificationTypeID", "3156");
            myIntent.putExtra("offlineNotificationName", "OLN_Invite_5_Friends_Get_INR_250");
            sendBroadcast(myIntent);

        } else if (notifyId == 22 || notifyId == 75) {
            String catName = prefs.getString("catName", "0");
            // The category message is skipped when no category name is stored, whether it is empty
            // or the "0" default.
            if (!TextUtils.isEmpty(catName) && !catName.equalsIgnoreCase("0")) {
                myIntent.putExtra("title", "Invite Friends Preparing for " + catName);
                myIntent.putExtra("text", "Share the App with 5 Friends and get INR 250 on ValmeRix Infinity!");
                myIntent.putExtra("offlineNotificationTypeID", "3158");
                myIntent.putExtra("offlineNotificationName", "OLN_Invite_Friends_Preparing_for");
                sendBroadcast(myIntent);
            }
        } else if (notifyId == 33 || notifyId == 95) {
            myIntent.putExtra("title", "Get Friends to Follow You");
            myIntent.putExtra("text", "Invite your Friends to Study, Compete & Discuss together + Get ValmeRix Money for each friend who joins from your invite!");
            myIntent.putExtra("offlineNotificationTypeID", "3160");
            myIntent.putExtra("offlineNotificationName", "OLN_Get_Friends_to_Follow_You");
            sendBroadcast(myIntent);

        } else if (notifyId == 46 || notifyId == 105) {
            myIntent.putExtra("title", "Study Together, Grow Together!");
            myIntent.putExtra("text", "Invite your Good Friends to study together with you on ValmeRix and make high scores together + Get Bonus ValmeRix Money when any of your friend joins!");
            myIntent.putExtra("offlineNotificationTypeID", "3162");
            myIntent.putExtra("offlineNotificationName", "OLN_Study_Together_Grow_Together");
            sendBroadcast(myIntent);
        }
    }

    private void showFeedbackDialog() {
        View input_dialog = LayoutInflater.from(this).inflate(R.layout.dialog_answer, null);
        EditText input = input_dialog.findViewById(R.id.etUserInput);
        input_dialog.findViewById(R.id.llTitle).setVisibility(View.VISIBLE);
        input.setHint("Please describe your problem");
        alertDialog = new AlertDialog.Builder(this).setTitle("").setView(input_dialog)
                .setPositiveButton(R.string.okay, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Blank or whitespace-only input sends nothing.
                        if (!input.getText().toString().trim().isEmpty()) {
                            firebaseAnalytics.logEvent("Feedback_Popup_Submit", null);
                            TelephonyManager mTelephonyManager = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));
                            String carrierName = "";
                            // Without a telephony service the carrier name stays empty, and the
                            // SIM values in AppConstants are left as they were.
                            if (mTelephonyManager != null) {
                                carrierName = mTelephonyManager.getNetworkOperatorName();
                                // These are stored globally in AppConstants as a side effect of
                                // sending feedback.
                                AppConstants.simOperatorName = mTelephonyManager.getSimOperatorName();
                                AppConstants.networkCountryIso = mTelephonyManager.getNetworkCountryIso();
                            }
                            String networkType = AppUtils.Companion.getNetworkType(HomeActivity.this);
                            // The version text here and appVersion 375 below are fixed values sent
                            // with every report.
                            String deviceInfo = "Model: " + Build.MODEL + " Manufacturer: " + Build.MANUFACTURER + " Brand: " + Build.BRAND + " App Version: 3.7.5_gateelec Android Version: " + Build.VERSION.RELEASE + " CarrierName: " + carrierName + " Mode: " + networkType;
                            CommonParams commonParams = new CommonParams.Builder()
                                    .add("apiKey", "YOUR_API_KEY")
                                    .add("token", UserDataRepository.getInstance(HomeActivity.this).getToken())
                                    .add("message", input.getText().toString().trim())
                                    .add("rating", 1)
                                    .add("deviceInfo", deviceInfo)
                                    .add("appVersion", 375)
                                    .build();
                            RestClient.getNewApiInterface().sendFeedback(commonParams.getMap())
                                    .f(new ResponseResolver<StatusMessage>(HomeActivity.this, true, true, "AddFeedback", commonParams.toString()) {
                                @Override
                                public void success(StatusMessage v) {
                                    // On success the thanks dialog follows. On failure the input
                                    // dialog is only closed.
                                    dialog.dismiss();
                                    showFeedbackThanks();
                                }

                                @Override
                                public void failure(APIError error) {
                                    dialog.dismiss();
                                }
                            });
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setCancelable(false).create();
        try {
            if (!isFinishing() && !isDestroyed()) {
                alertDialog.show();
                updateDialogButtonStyles();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onJoinGroupClick(ClassInforFromLinkModel model, View v) {
        joinClass(model);
        // The join request is started before the dialog is closed.
        dialog.dismiss();
    }

    /**
     * A user whose mobile number is not verified is first sent to Truecaller, if it is usable, or
     * else to phone verification. The failure check, cancel and logging below run in every case.
     */
    private void startPaymentFlow(String eventName) {
        UserData user = userSession.getUserData();
        // A null user skips the verification step completely.
        if (user != null && !user.isMobileVerified()) {
            AppUtils.Companion.initTruecallerForActivity(this);
            if (TruecallerSDK.getInstance().isUsable()) {
                firebaseAnalytics.logEvent("Phone_truecaller_view", null);

                TruecallerSDK.getInstance().getUserProfile(HomeActivity.this);
            } else {
                Intent intent = new Intent(this, PhoneVerifyActivity.class);
                intent.putExtra("isSuccess", false);
                intent.putExtra("header", "Please share your contact details so that we can get back to you");
                // Null title and icon are passed as empty strings, so the extras are never null.
                intent.putExtra("BundleTitle", bundleTitle == null ? "" : bundleTitle);
                intent.putExtra("BundleIcon", bundleIcon == null ? "" : bundleIcon);
                startActivity(intent);
            }
        }
        // failed_status is set before the failure check is scheduled.
        prefs.edit().putBoolean("failed_status", true).apply();
        PaymentUtil paymentUtil = new PaymentUtil(this);
        paymentUtil.scheduleFailureCheck(bundleTitle, bundleId);
        paymentUtil.cancelPayment(eventName, transactionId);
        facebookLogger.logEvent(eventName, facebookParams);
        firebaseAnalytics.logEvent(eventName, analyticsBundle);
    }

    private void onCancelDialogClick(View view) {
        dialog.dismiss();
    }

    private void unregisterConnectivityCallback() {
        // Nothing is unregistered unless a callback was stored.
        if (networkCallback != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                connectivityManager.unregisterNetworkCallback(networkCallback);
            }
        }
    }

}
