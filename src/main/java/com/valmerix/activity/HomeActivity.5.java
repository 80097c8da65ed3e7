package com.valmerix.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;
import androidx.work.WorkManager;
import com.valmerix.R;
import com.valmerix.callback.SingleStringCallback;
import com.valmerix.commondialog.TwoButtonDialog;
import com.valmerix.constant.AppConstants;
import com.valmerix.databinding.ActivityHomeBinding2;
import com.valmerix.databinding.DialogGiftSuccessBinding;
import com.valmerix.databinding.DialogNeedHelpBinding;
import com.valmerix.datamodels.DeviceLimit;
import com.valmerix.datamodels.TransactionStatusModel;
import com.valmerix.datamodels.UserCurrecySymbolModel;
import com.valmerix.datamodels.UserData;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.sqlite.ContentPageContract;
import com.valmerix.sqlite.CourseContract;
import com.valmerix.sqlite.FeedContract;
import com.valmerix.sqlite.StreakContract;
import com.valmerix.util.AppRaterHelper;
import com.valmerix.util.AppUtils;
import com.valmerix.util.DebugLog;
import com.valmerix.util.UserSessionStore;
import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.payu.india.Interfaces.PaymentRelatedDetailsListener;
import com.razorpay.PaymentResultListener;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@SuppressLint("ApplySharedPref")
public class HomeActivity extends HiltHomeActivityBase
implements
        View.OnClickListener,
        SingleStringCallback,
        PaymentRelatedDetailsListener,
        com.payu.india.Interfaces.c,
        PaymentResultListener {

    private String currentTitle;
    private FirebaseAnalytics firebaseAnalytics;
    private SharedPreferences prefs, userLevelPrefs, streakPrefs;
    private AlertDialog alertDialog;
    public RelativeLayout contentLayout;
    private int retryCount;
    private ActivityHomeBinding2 binding;
    private boolean exitOnNextBack, isSubscribed, adDisabledFlag, isAdDisabled, isPartnerTabOpened;
    int badgeCount;
    private boolean partnerCoursesAvailable;
    private UserSessionStore userSession;
    /**
     * Locale.US keeps the digits and the AM/PM marker in English whatever the device locale is.
     */
    private final DateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US);

    /**
     * "#.##" prints at most two decimals and drops trailing zeros, so 25.0 becomes "25" and 66.666
     * becomes "66.67". The decimal separator follows the default locale.
     */
    private final DecimalFormat decimalFormat = new DecimalFormat("#.##");
    private UserData userData;
    private String pendingPlanId;
    /**
     * Only the secondary button has an action. The primary click is a no-op.
     */
    private void showSwitchAppDialog() {
        TwoButtonDialog.create(this)
                .showDialog(
                        null,
                        "This feature is now available only on the main Learnly app. Please switch to the original Learnly app to access.",
                        "Switch App",
                        "Cancel",
                        true,
                        new TwoButtonDialog.ConfirmCallback() {
                            @Override
                            public void onSecondaryClick() {
                                // getLaunchIntentForPackage returns null when the package is not
                                // installed. startActivity then throws, and the catch below falls
                                // back to a view intent.
                                try {

                                    Intent appIntent = getPackageManager().getLaunchIntentForPackage("com.valmerix");
                                    startActivity(appIntent);
                                } catch (Exception e) {
                                    try {
                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                        PackageManager manager = getPackageManager();

                                        // A non-empty currentTitle is used as the URI to open;
                                        // otherwise the store listing URL is used.
                                        if (!TextUtils.isEmpty(currentTitle)) {
                                            intent.setData(Uri.parse(currentTitle));
                                        } else {
                                            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.valmerix"));
                                        }

                                        // Resolving first avoids an ActivityNotFoundException when
                                        // nothing can handle the URI; a toast is shown instead.
                                        if (intent.resolveActivity(manager) != null) {
                                            startActivity(intent);
                                        } else {
                                            Toast.makeText(HomeActivity.this, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
                                        }
                                    } catch (Exception ee) {
                                    }
                                }
                            }

                            @Override
                            public void onPrimaryClick() {

                            }
                        });
    }

    /**
     * Reports device and network details with the session token and acts on whether this device
     * may keep using the account. When it may not, all local user state is wiped and the app
     * returns to SliderActivity.
     */
    private void checkDeviceRestriction() {
        TelephonyManager telephonyManager = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));
        String simOperatorName = "";
        // Without a TelephonyManager the carrier name is sent as an empty string and the
        // AppConstants copies keep their previous values.
        if (telephonyManager != null) {
            simOperatorName = telephonyManager.getSimOperatorName();
            AppConstants.simOperatorName = telephonyManager.getSimOperatorName();
            AppConstants.networkCountryIso = telephonyManager.getNetworkCountryIso();
        }
        String ConnectionMode = AppUtils.Companion.getNetworkType(this);

        CommonParams params = new CommonParams.Builder()
                .add("token", userSession.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("androidId", prefs.getString("AndroidAdvertiserId", ""))
                .add("androidVersion", android.os.Build.VERSION.RELEASE)
                .add("appVersion", "3.7.5_gateelec")
                .add("carrierName", simOperatorName)
                .add("connectionMode", ConnectionMode)
                .add("brand", android.os.Build.BRAND)
                .add("model", android.os.Build.MODEL)
                .add("manufacturer", Build.MANUFACTURER)
                .add("sourceUrl", pendingPlanId)
                .build();
        DebugLog.logError("AndroidAdvertiserId", "" + prefs.getString("AndroidAdvertiserId", ""));
        DebugLog.logVerbose(
                HomeActivity.class.getSimpleName(),
                "Check device use parameters: " + params.getMap().toString());
        RestClient.getNewApiInterface()
                .checkDeviceUseAllowed(params.getMap())
                .f(
                        new ResponseResolver<DeviceLimit>(
                                this, "CheckDeviceUseAllowed", params.toString()) {
                            // A failed check leaves the device unrestricted, with the same flag
                            // value as an allowed result.
                            @Override
                            public void failure(APIError error) {
                                prefs.edit().putBoolean("infinity_device_restricted", false).apply();
                            }

                            @Override
                            public void success(DeviceLimit deviceLimit) {
                                DebugLog.logError("deviceblock_", "checkdeviceuseallowd" + deviceLimit.toString());
                                // Only an explicit not-allowed result triggers the local sign-out
                                // below. Allowed hides the restriction view, schedules device data
                                // work and resets the flag.
                                if (deviceLimit.isIsAllowed()) {
                                    binding.homeContent.deviceRestrictedView.setVisibility(View.GONE);
                                    scheduleDeviceDataWork();
                                    prefs.edit().putBoolean("infinity_device_restricted", false).apply();
                                } else {
                                    firebaseAnalytics.logEvent("App_device_restriction_triggered", null);
                                    AppRaterHelper.dismissCurrentDialog();
                                    try {
                                        // A missing streak_date falls back to today's date string,
                                        // so the parse yields today. The streak is saved here,
                                        // before streakPrefs and the streak table are cleared
                                        // further down.
                                        Date date = new Date(System.currentTimeMillis());
                                        String dateString = AppConstants.dateFormat.format(date);
                                        Date streakDate = AppConstants.dateFormat.parse(streakPrefs.getString("streak_date", dateString));

                                        AppUtils.Companion.saveStreak(HomeActivity.this, streakDate);
                                        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                                        if (nm != null) {
                                            nm.cancelAll();
                                        }
                                        // Facebook logout is attempted only when a Facebook access
                                        // token is present.
                                        if (AccessToken.getCurrentAccessToken() != null) {
                                            LoginManager.getInstance().logOut();
                                        }
                                        cancelProfileReminder();
                                        AppUtils.Companion.cancelContinueLearningReminder(HomeActivity.this);
                                        AppUtils.Companion.cancelInitialCourseNotifications(HomeActivity.this);
                                        AppUtils.Companion.cancelNotificationAlarm(HomeActivity.this);

                                        // From here on, per-user state is cleared: session data,
                                        // the named preference files, individual keys in prefs,
                                        // and then the local database tables.
                                        userSession.clearUserData();
                                        userSession.clearPreviousLogin();
                                        streakPrefs.edit().clear().apply();
                                        SharedPreferences spUserData =
                                                getSharedPreferences("user_data", Context.MODE_PRIVATE);
                                        spUserData.edit().clear().apply();
                                        SharedPreferences phonenumber =
                                                getSharedPreferences("phonenumber", Context.MODE_PRIVATE);
                                        phonenumber.edit().clear().apply();

                                        SharedPreferences profile_alarm =
                                                getSharedPreferences("profile_alarm", Context.MODE_PRIVATE);
                                        profile_alarm.edit().clear().apply();

                                        SharedPreferences personal_chat_alarm =
                                                getSharedPreferences("personal_chat_alarm", Context.MODE_PRIVATE);
                                        personal_chat_alarm.edit().clear().apply();
                                        SharedPreferences userLevel =
                                                getSharedPreferences("user_level", Context.MODE_PRIVATE);
                                        userLevel.edit().clear().apply();

                                        SharedPreferences weakTopic =
                                                getSharedPreferences("pref_weak_topic", Context.MODE_PRIVATE);
                                        weakTopic.edit().clear().apply();
                                        SharedPreferences weakTest =
                                                getSharedPreferences("pref_weak_test", Context.MODE_PRIVATE);
                                        weakTest.edit().clear().apply();
                                        SharedPreferences mesSgentCount =
                                                getSharedPreferences("message_sent_pref", Context.MODE_PRIVATE);
                                        mesSgentCount.edit().clear().apply();
                                        SharedPreferences testAttemCount =
                                                getSharedPreferences("test_attempt_pref", Context.MODE_PRIVATE);
                                        testAttemCount.edit().clear().apply();

                                        SharedPreferences questionViewCount =
                                                getSharedPreferences("question_view_pref", Context.MODE_PRIVATE);
                                        questionViewCount.edit().clear().apply();

                                        SharedPreferences docAndVideosViewedCount =
                                                getSharedPreferences("doc_video_view_pref", Context.MODE_PRIVATE);
                                        docAndVideosViewedCount.edit().clear().apply();
                                        prefs.edit().remove("dynamic_test_count").apply();

                                        prefs.edit().remove("infinity_time_long").apply();
                                        prefs.edit().putBoolean("new_account", false).apply();
                                        prefs.edit().remove("failed_status").apply();
                                        prefs.edit().remove("recommended_tests").apply();
                                        prefs.edit().remove("infinity_back_pressed").apply();
                                        prefs.edit().remove("skip_test_instructions").apply();
                                        prefs.edit().remove("catId").apply();
                                        prefs.edit().remove("dynamic_test_alert").apply();
                                        prefs.edit().remove("catName").apply();
                                        prefs.edit().remove("initial_course_notification").apply();
                                        prefs.edit().remove("banner_data").apply();
                                        prefs.edit().remove("total_emoney").apply();
                                        prefs.edit().remove("total_emoney_currency").apply();
                                        prefs.edit().remove("progress_date").apply();
                                        prefs.edit().remove("user_activation_read_doc").apply();
                                        prefs.edit().remove("user_activation_attempt_test").apply();
                                        prefs.edit().remove("user_activation_watch_video").apply();
                                        prefs.edit().remove("user_activation_dynamic_test").apply();
                                        prefs.edit().remove("user_activation_explore_course").apply();
                                        prefs.edit().remove("USER_ACTIVATION_COMPLETE_PROFILE").apply();
                                        prefs.edit().remove("user_activation_course").apply();
                                        prefs.edit().remove("pref_has_opened_edit_profile").apply();
                                        prefs.edit().remove("one_tap_cancel_count").apply();
                                        prefs.edit().remove("learningTime").apply();
                                        prefs.edit().remove("CorrectAnswer").apply();
                                        // This key is set to true rather than removed. The allowed
                                        // and failure paths are the ones that reset it to false.
                                        prefs.edit().putBoolean("infinity_device_restricted", true).apply();
                                        prefs.edit().remove("total_emoney_currency").apply();

                                        prefs.edit().remove("user_currency_converter").apply();

                                        userLevelPrefs.edit().clear().apply();

                                        AppUtils.Companion.clearPreferences(HomeActivity.this);
                                        // A null selection targets every row, so these calls empty
                                        // each listed table.
                                        getContentResolver().delete(FeedContract.ActivityFeedOffline.CONTENT_URI, null, null);
                                        getContentResolver().delete(FeedContract.TimelineQuestion.CONTENT_URI, null, null);
                                        getContentResolver().delete(FeedContract.TimelineDocVideo.CONTENT_URI, null, null);
                                        getContentResolver().delete(CourseContract.Courses.CONTENT_URI, null, null);
                                        getContentResolver().delete(StreakContract.DailyStreaks.CONTENT_URI, null, null);
                                        getContentResolver().delete(ContentPageContract.DiscussOffline.CONTENT_URI, null, null);

                                        FirebaseMessaging.getInstance().d();
                                        Bundle bundle = new Bundle();
                                        bundle.putBoolean("logout", true);
                                        // SliderActivity receives the logout flag plus the full
                                        // DeviceLimit as JSON, so it can show why the session
                                        // ended.
                                        bundle.putString("device_limit", new Gson().toJson(deviceLimit));
                                        Intent intent1 = new Intent(HomeActivity.this, SliderActivity.class);
                                        intent1.putExtras(bundle);
                                        startActivity(intent1);
                                        // finish() follows startActivity so HomeActivity leaves
                                        // the back stack and back does not return to it.
                                        finish();
                                        
                                        WorkManager.getInstance(HomeActivity.this).b("save_device_data_15min");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
    }


    /**
     * Shows the gift confirmation with the recipient details, the coupon, and share actions that
     * carry a message chosen by badgeCount.
     */
    private void showGiftDialog(TransactionStatusModel statusModel, String planName) {

        Dialog dialog = new Dialog(this);
        DialogGiftSuccessBinding dialogBinding = DialogGiftSuccessBinding.inflate(getLayoutInflater());

        dialog.setCancelable(true);

        dialog.setContentView(dialogBinding.getRoot());

        // A null or empty planName falls back to the generic subscription text. That text is not
        // passed through toSpanned, so it has no bold markup.
        if (planName != null && !planName.isEmpty()) {
            dialogBinding.tvGiftMessage.setText(AppUtils.Companion.toSpanned(String.format(
                    "You have successfully gifted\n<b>“%s”</b> to %s!",
                    planName,
                    statusModel.getGiftSubName()
            )));
        } else {
            dialogBinding.tvGiftMessage.setText(String.format(
                    "You have successfully gifted Learnly Infinity subscription to %s!",
                    statusModel.getGiftSubName()
            ));
        }

        dialogBinding.tvEmail.setText(String.format("Email: %s", statusModel.getGiftSubEmailId()));
        dialogBinding.tvPhone.setText(String.format("Ph: %s", statusModel.getGiftSubphn()));
        dialogBinding.tvGiftCode.setText(String.format("Gifting code: %s ", statusModel.getGiftSubCoupon()));

        String message;
        // badgeCount picks the validity wording when a plan name is set: 3 gives 2 Years, 2 gives
        // 1 Year, 1 gives 1 Month. Without a plan name every case says 1 Month. Any other count
        // leaves an empty message for the share buttons.
        switch (badgeCount) {
            case 3:
                if (planName != null && !planName.isEmpty()) {
                    message = String.format("I am gifting you %s for your better understanding of concepts. You can use this gift code: %s valid for 2 Years and be a part of Learnly Infinity.  %s", planName, statusModel.getGiftSubCoupon(), statusModel.getSubscriptionPageLink());
                } else {
                    message = String.format("I am gifting you Learnly Infinity for your better understanding of concepts. You can use this gift code: %s valid for 1 Month and be a part of Learnly Infinity.  %s", statusModel.getGiftSubCoupon(), statusModel.getSubscriptionPageLink());
                }
                break;
            case 2:
                if (planName != null && !planName.isEmpty()) {
                    message = String.format("I am gifting you %s for your better understanding of concepts. You can use this gift code: %s valid for 1 Year and be a part of Learnly Infinity.  %s", planName, statusModel.getGiftSubCoupon(), statusModel.getSubscriptionPageLink());
                } else {
                    message = String.format("I am gifting you Learnly Infinity for your better understanding of concepts. You can use this gift code: %s valid for 1 Month and be a part of Learnly Infinity.  %s", statusModel.getGiftSubCoupon(), statusModel.getSubscriptionPageLink());

                }
                break;
            case 1:
                if (planName != null && !planName.isEmpty()) {
                    message = String.format("I am gifting you %s for your better understanding of concepts. You can use this gift code: %s valid for 1 Month and be a part of Learnly Infinity.  %s", planName, statusModel.getGiftSubCoupon(), statusModel.getSubscriptionPageLink());
                } else {
                    message = String.format("I am gifting you Learnly Infinity for your better understanding of concepts. You can use this gift code: %s valid for 1 Month and be a part of Learnly Infinity.  %s", statusModel.getGiftSubCoupon(), statusModel.getSubscriptionPageLink());
                }
                break;
            default:
                message = "";
                break;
        }


        dialogBinding.tvShareCode.setText(String.format("Share this code with %s ", statusModel.getGiftSubName()));
        dialogBinding.tvStepOne.setText(String.format("1. Tell %s to Login to Learnly with their email id  ", statusModel.getGiftSubName()));
        String text = String.format("2. Open the link: %s or go to subscription page on the app", statusModel.getSubscriptionPageLink());
        // The span starts one character past the first ":", so it covers the link together with
        // its surrounding spaces. The "or" it ends at is the last one in the fixed text after the
        // link.
        SpannableString styledString = new SpannableString(text);
        // The link sits between the first ":" and the trailing "or go to ..." text
        styledString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                String url = statusModel.getSubscriptionPageLink();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
            }
        }, text.indexOf(":") + 1, text.lastIndexOf("or"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        dialogBinding.tvStepTwo.setText(styledString);
        dialogBinding.tvStepTwo.setMovementMethod(LinkMovementMethod.getInstance());
        dialogBinding.tvStepTwo.setHighlightColor(Color.TRANSPARENT); // Prevents highlight when clicking



        dialogBinding.btnShare.setOnClickListener(v -> shareText(message, v));
        dialogBinding.btnWhatsapp.setOnClickListener(v -> shareToWhatsapp(message, v));
        dialogBinding.btnDone.setOnClickListener(v -> closeDialogAndFinish(dialog, v));
        dialogBinding.ivClose.setOnClickListener(v -> dialog.dismiss());

        // The transparent window background lets the layout's own shape show without the default
        // dialog frame.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        dialog.show();
    }
    /**
     * Fetches the user's currency symbol and conversion rate. It stores them with amounts of 50,
     * 300 and 250 divided by that rate. Errors are ignored and earlier stored values stay.
     */
    private void fetchUserCurrency(){
        CommonParams params = new CommonParams.Builder()
                .add("apiKey", "YOUR_API_KEY")
                .add("token", userSession.getToken())
                .build();

        RestClient.getNewApiInterfaceWithRxJava()
                .getUserCurrencyTypeAndSymbol(params.getMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UserCurrecySymbolModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(UserCurrecySymbolModel userCurrencyModel) {
                        if (userCurrencyModel != null) {

                            String currencySymbol = userCurrencyModel.getCurrencysymbol();
                            String conversionRate = userCurrencyModel.getConversionamount();
                            prefs.edit().putString("total_emoney_currency", currencySymbol).apply();

                            // An empty rate is stored as "0.0" so the key always holds a parseable
                            // number after a response.
                            if(!TextUtils.isEmpty(conversionRate)) {
                                prefs.edit().putString("user_currency_converter", conversionRate).apply();
                            }else {
                                prefs.edit().putString("user_currency_converter", "0.0").apply();
                            }
                            // Worked example: a rate of "0.75" gives 50/0.75 = 66.666…, stored as
                            // symbol + "66.67". It also gives 400 for 300 and 333.33 for 250.
                            double conversionRate50rupees;
                            double conversionRate300Coins;
                            double conversionRate250Coins;
                           double conversionRate1;
                            // An empty rate is computed as 1.0, so the amounts stay unchanged. The
                            // pref above stores "0.0" for the same case.
                            if(!TextUtils.isEmpty(userCurrencyModel.getConversionamount()))
                            {
                                 conversionRate1= Double.parseDouble(userCurrencyModel.getConversionamount());
                            }else
                                conversionRate1=1.0;

                            // A zero rate keeps the base amounts 50, 300 and 250 unconverted,
                            // instead of dividing by zero into Infinity.
                            if (conversionRate1!=0){
                                 conversionRate50rupees = 50/ conversionRate1;
                                 conversionRate300Coins = 300 / conversionRate1;
                                 conversionRate250Coins = 250 / conversionRate1;


                            }
                            else{
                                conversionRate300Coins=300;
                                conversionRate250Coins=250;
                                conversionRate50rupees = 50;

                            }

                            // Only the 50 amount is stored with the currency symbol in front. The
                            // 300 and 250 amounts are stored as bare numbers.
                            prefs.edit().putString("converted_earn_emoney", currencySymbol +decimalFormat.format(conversionRate50rupees)).apply();
                            prefs.edit().putString("converted_off_emoney300", decimalFormat.format(conversionRate300Coins)).apply();
                            prefs.edit().putString("converted_off_emoney250", decimalFormat.format(conversionRate250Coins)).apply();
                            DebugLog.logError("EmoneyCurrencyconverter",""+conversionRate);
                            DebugLog.logError("EmoneyCurrency1Symbol",""+currencySymbol);
                            DebugLog.logError("EmoneyCurrencyconverterEarn",""+conversionRate50rupees);

                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }


                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Builds the help menu. Each option dismisses the dialog before acting. Subscribers do not get
     * the schedule-call option.
     */
    private void showNeedHelpDialog() {

        // This local binding shadows the activity's binding field within this method.
        DialogNeedHelpBinding binding = DialogNeedHelpBinding.inflate(getLayoutInflater());
        // Kept in a field so the click handlers can dismiss it; each call replaces the previous
        // dialog.
        alertDialog = new AlertDialog.Builder(this)
                .setView(binding.getRoot())
                .setCancelable(true)
                .create();

        if (isSubscribed) {
            binding.llScheduleCall.setVisibility(View.GONE);

        } else
            binding.llScheduleCall.setVisibility(View.VISIBLE);

        binding.llFaq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                firebaseAnalytics.logEvent("Popup_NeedHelp_FAQ_click", null);
                alertDialog.dismiss();
                startActivity(new Intent(HomeActivity.this, FAQActivity.class));
            }
        });

        binding.llReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                firebaseAnalytics.logEvent("Popup_NeedHelp_Report_click", null);
                alertDialog.dismiss();
                showFeedbackDialog();
            }
        });

        binding.llPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                firebaseAnalytics.logEvent("Popup_NeedHelp_PrivacyPolicy_click", null);
                alertDialog.dismiss();
                // The ACTION_VIEW intent is never started. It only decides whether the toast
                // appears after WebViewActivity has been opened.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                PackageManager manager = getPackageManager();
                intent.setData(Uri.parse("https://learnly.example/privacypolicy"));
                Intent i = new Intent(HomeActivity.this, WebViewActivity.class);
                i.putExtra("url", "https://learnly.example/privacypolicy");
                startActivity(i);
                if (intent.resolveActivity(manager) == null) {
                    Toast.makeText(HomeActivity.this, R.string.something_went_wrong, Toast.LENGTH_LONG)
                            .show();
                }
            }
        });

        binding.llScheduleCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                firebaseAnalytics.logEvent("ScheduleCall_NeedHelp", null);
                alertDialog.dismiss();
                startActivity(new Intent(HomeActivity.this, ScheduleCallBackActivity.class));
            }
        });

        try {
            // Showing a dialog for a finishing or destroyed activity throws a window token error,
            // so it is shown only while the activity is alive.
            if (!isFinishing() && !isDestroyed()) {
                alertDialog.show();
                if (alertDialog.getWindow() != null) {
                    ColorDrawable backgroundDrawable = new ColorDrawable(Color.TRANSPARENT);
                    // The background is set after show(). The transparent inset draws the dialog
                    // 20 pixels in from each window edge.
                    InsetDrawable insetDrawable = new InsetDrawable(backgroundDrawable, 20);
                    alertDialog.getWindow().setBackgroundDrawable(insetDrawable);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
