package com.valmerix.activity;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import androidx.work.WorkManager;
import com.valmerix.R;
import com.valmerix.callback.SingleStringCallback;
import com.valmerix.constant.AppConstants;
import com.valmerix.databinding.ActivityHomeBinding2;
import com.valmerix.datamodels.ActiveSubscription;
import com.valmerix.datamodels.Course;
import com.valmerix.datamodels.LevelDetails;
import com.valmerix.datamodels.MiscellaneousLinks;
import com.valmerix.datamodels.StatusMessage;
import com.valmerix.datamodels.UserData;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.service.EditProfileReminder;
import com.valmerix.sqlite.ContentPageContract;
import com.valmerix.sqlite.CourseContract;
import com.valmerix.sqlite.FeedContract;
import com.valmerix.sqlite.StreakContract;
import com.valmerix.util.AppUtils;
import com.valmerix.util.DebugLog;
import com.valmerix.util.UserSessionStore;
import com.facebook.AccessToken;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.payu.india.Interfaces.PaymentRelatedDetailsListener;
import com.razorpay.PaymentResultListener;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

@SuppressLint({"ApplySharedPref"})
public class HomeActivity extends HiltHomeActivityBase implements View.OnClickListener, SingleStringCallback, PaymentRelatedDetailsListener, com.payu.india.Interfaces.c, PaymentResultListener {

    private SharedPreferences prefs;
    private SharedPreferences userLevelPrefs;
    private SharedPreferences streakPrefs;
    private static final int DAYS_MS = 96 * 3600000;  // Four days in milliseconds
    private FirebaseAnalytics firebaseAnalytics;
    private String pendingPlanId;
    private final DateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US);
    private final DecimalFormat decimalFormat = new DecimalFormat("#.##");
    private String currentTitle;
    private AppEventsLogger facebookLogger;

    private ActivityHomeBinding2 binding;
    private int bundleId;
    private boolean hasActiveSubscription;
    private boolean isDarkMode;
    private String catId;
    String failedCourseId;
    private AlertDialog alertDialog;
    private boolean adDisabledFlag;
    private boolean exitOnNextBack;
    private boolean isSubscribed;
    private BackDialogListener backDialogListener;
    private UserSessionStore userSession;
    private UserData userData;
    private long infinityStartTime;
    private int retryCount;
    private boolean isAdDisabled;
    private boolean isPartnerTabOpened;
    private boolean partnerCoursesAvailable;

    private void showProfileReminder() {
        if (userData != null && userData.getUserId() > 0L) { // Show or schedule only for logged-in user
            if (!TextUtils.isEmpty(userData.getAbout()) && !TextUtils.isEmpty(userData.getCity()) && !TextUtils.isEmpty(userData.getDesignation()) && !TextUtils.isEmpty(userData.getInstitution()) && !userData.getSImage().contains("mdefault") && !userData.getSImage().contains("fdefault")) {
                cancelProfileReminder();
            } else {
                SharedPreferences profileAlarmPrefs = getSharedPreferences("profile_alarm", Context.MODE_PRIVATE);
                if (profileAlarmPrefs.getBoolean("profile_alarm_dont_show_again", false)) {
                    return;
                }
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                final String currentDate = dateFormat.format(calendar.getTime());
                String date = profileAlarmPrefs.getString("alarm_date", currentDate);
                if (date.equalsIgnoreCase(currentDate)) { // Initiate date
                    profileAlarmPrefs.edit().putString("alarm_date", currentDate).apply();
                }
                try {
                    Date scheduledDate = dateFormat.parse(date);
                    long alarmTime = scheduledDate.getTime();
                    Intent intent = new Intent(this, EditProfileReminder.class);
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);

                    AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {

                        if (alarmManager != null && alarmManager.canScheduleExactAlarms()) {
                            alarmManager.cancel(pendingIntent);
                            alarmManager.setExact(AlarmManager.RTC_WAKEUP, alarmTime + DAYS_MS, pendingIntent);
                        } else {
                            Intent intent1 = new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM);
                            startActivity(intent1);
                        }

                    } else if (alarmManager != null) {
                        alarmManager.cancel(pendingIntent);
                        alarmManager.setExact(AlarmManager.RTC_WAKEUP, alarmTime + DAYS_MS, pendingIntent);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void onShareClicked(com.google.android.material.bottomsheet.a dialog, View view) {
        firebaseAnalytics.logEvent("Share_popup1_share", null);

        if (!isFinishing() && !isDestroyed()) {
            dialog.dismiss();
        }
        AppUtils.Companion.shareApp(this);
    }

    private void applyCoupon(String coupon) {
        String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        String advId = prefs.getString("AndroidAdvertiserId", "");

        CommonParams requestBody = new CommonParams.Builder()
                .add("token", userSession.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("couponCode", coupon)
                .add("advertisementId", advId)
                .add("androidId", androidId)
                .add("instanceId", "")
                .build();

        RestClient.getNewApiInterface().applyUserSpecificCouponCode(requestBody.getMap())
                .f(new ResponseResolver<StatusMessage>(this, "ApplyUserSpecificCouponCode", requestBody.toString()) {
            @Override
            public void success(StatusMessage statusMessage) {
                if (statusMessage.getStatus() == 200 && !TextUtils.isEmpty(statusMessage.getMessage())) {
                    binding.navDrawer.referralCodeLayout.setVisibility(View.GONE);
                    prefs.edit().putBoolean("referral_applied", true).apply();
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(HomeActivity.this)
                            .setTitle(statusMessage.getStatus() == 200 ? getString(R.string.success_) : null)
                            .setIcon(statusMessage.getStatus() == 200 ? R.drawable.ic_check_green : 0)
                            .setMessage(statusMessage.getMessage())
                            .setCancelable(false)
                            .setPositiveButton(getString(R.string.okay), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    alertDialog = alertDialogBuilder.create();
                    try {
                        if (!isFinishing() && !isDestroyed()) {
                            alertDialog.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void failure(APIError error) {
            }
        });

    }

    private void onShareWhatsappClicked(com.google.android.material.bottomsheet.a dialog, View view) {
        firebaseAnalytics.logEvent("Share_popup1_whatsapp", null);

        if (!isFinishing() && !isDestroyed()) {
            dialog.dismiss();
        }
        AppUtils.Companion.shareApp(this);
    }

    private void applyReferralCoupon(String coupon) {
        String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        String advId = prefs.getString("AndroidAdvertiserId", "");

        CommonParams requestBody = new CommonParams.Builder()
                .add("token", userSession.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("couponCode", coupon)
                .add("advertisementId", advId)
                .add("androidId", androidId)
                .add("instanceId", "")
                .build();

        RestClient.getNewApiInterface().applyUserSpecificCouponCode(requestBody.getMap())
                .f(new ResponseResolver<StatusMessage>(this, true, true, "ApplyUserSpecificCouponCode", requestBody.toString()) {
            @Override
            public void success(StatusMessage statusMessage) {
                if (!TextUtils.isEmpty(statusMessage.getMessage())) {
                    AlertDialog.Builder errorAlertDialogBuilder = new AlertDialog.Builder(HomeActivity.this)
                            .setTitle(statusMessage.getStatus() == 200 ? getString(R.string.success_) : null)
                            .setIcon(statusMessage.getStatus() == 200 ? R.drawable.ic_check_green : 0)
                            .setMessage(statusMessage.getMessage())
                            .setCancelable(false)
                            .setPositiveButton(getString(R.string.okay), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });

                    if (alertDialog != null) {
                        alertDialog.dismiss();
                    }

                    alertDialog = errorAlertDialogBuilder.create();
                    try {
                        if (!isFinishing() && !isDestroyed()) {
                            alertDialog.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (statusMessage.getStatus() == 200) {
                    prefs.edit().putBoolean("referral_applied", true).apply();
                    binding.navDrawer.referralCodeLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void failure(APIError error) {
            }
        });

    }

    private void loadUserLevel() {
        CommonParams params = new CommonParams.Builder()
                .add("apiKey", "YOUR_API_KEY")
                .add("token", userSession.getToken())
                .add("UserId", userSession.getUserId())
                .build();
        RestClient.getNewApiInterfaceWithRxJava().getUserLevelDetails(params.getMap())
                .h(Schedulers.a())
                .c(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LevelDetails.NewLevel>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(LevelDetails.NewLevel levelDetails) {
                        if (levelDetails != null) {
                            int currentLevel = levelDetails.getLevel();
                            int oldLevel = userLevelPrefs.getInt("user_level", -1);
                            if (oldLevel == -1) {
                                oldLevel = userSession.getUserData() != null ? userSession.getUserData().getLevelNew() : -1;
                            }
                            if (oldLevel > -1 && currentLevel > oldLevel) {
                                showLevelUpDialog(currentLevel, oldLevel);
                            }
                            userLevelPrefs.edit().putInt("content", levelDetails.getContentReadCount()).apply();
                            userLevelPrefs.edit().putInt("test", levelDetails.getTestAttempted()).apply();
                            userLevelPrefs.edit().putInt("correct_answers", levelDetails.getCorrectAnswers()).apply();
                            userLevelPrefs.edit().putInt("user_level", currentLevel).apply();

                            if (levelDetails.geteMoneyBalance() != null) {
                                double totalEmoney = levelDetails.geteMoneyBalance();
                                prefs.edit().putString("total_emoney", decimalFormat.format(totalEmoney)).apply();
                                prefs.edit().putString("total_emoney_currency", levelDetails.getEmoneyCurrencySymbol()).apply();
                                DebugLog.logError("EmoneyCurrency",""+levelDetails.getEmoneyCurrencySymbol());
                                DebugLog.logError("EmoneyCurrency1",""+decimalFormat.format(totalEmoney));
                            }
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

    private void onShareWhatsappRetry(com.google.android.material.bottomsheet.a dialog, View view) {
        firebaseAnalytics.logEvent("Share_popup1_whatsapp", null);

        if (!isFinishing() && !isDestroyed()) {
            dialog.dismiss();
        }
        AppUtils.Companion.shareApp(this);
    }

    private void fetchMiscellaneousLinks() {
        CommonParams params = new CommonParams.Builder()
                .add("token", userSession.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .build();

        RestClient.getNewApiInterface().getMiscellaneousLinks(params.getMap())
                .f(new ResponseResolver<MiscellaneousLinks>(HomeActivity.this, "MiscellaneousLinks", params.toString()) {
            @Override
            public void failure(APIError error) {
            }

            @Override
            public void success(MiscellaneousLinks miscellaneousLinks) {
                if (miscellaneousLinks != null) {
                    if (!TextUtils.isEmpty(miscellaneousLinks.getSwitchToValmeRixLink())) {
                        prefs.edit().putString("valmerixAppLink", miscellaneousLinks.getSwitchToValmeRixLink()).apply();
                        currentTitle = miscellaneousLinks.getSwitchToValmeRixLink();
                    }
                    prefs.edit().putString("instagramLink", miscellaneousLinks.getInstagramLink()).apply();
                    prefs.edit().putString("youtubeLink", miscellaneousLinks.getYouTubeLink()).apply();
                    prefs.edit().putString("telegramLink", miscellaneousLinks.getTelegramLink()).apply();
                    if (backDialogListener != null) {
                        backDialogListener.setTelegramLink(miscellaneousLinks.getTelegramLink(), miscellaneousLinks.getYouTubeLink(), miscellaneousLinks.getInstagramLink());
                    }
                }
            }
        });
    }

    private void loadTopClasses() {
        if (isDarkMode) {
            binding.appBarHome.partnerLoader.loaderRoot.setVisibility(View.VISIBLE);
            binding.appBarHome.partnerLoader.tvLoaderQuote.setText(AppUtils.Companion.getNextQuote(this));
            binding.appBarHome.partnerLoader.loaderAnimation.e();
            binding.appBarHome.partnerLoader.loaderAnimation.setVisibility(View.VISIBLE);
            binding.appBarHome.partnerLoader.loaderContent.setVisibility(View.GONE);
        }
        CommonParams params = new CommonParams.Builder()
                .add("apiKey", "YOUR_API_KEY")
                .add("token", userSession.getToken())
                .build();
        RestClient.getNewApiInterface(15).getTopClasses(params.getMap())
                .f(new ResponseResolver<ArrayList<Course>>(HomeActivity.this, "TopClasses", params.toString()) {
            @Override
            public void failure(APIError error) {
                DebugLog.logError("PartnerTabNOFail", "PartnerTabNOFail");
                isPartnerTabOpened = true;
                setupViewPager();
                setupTabs();
                binding.appBarHome.partnerLoader.loaderAnimation.f();
                binding.appBarHome.partnerLoader.loaderAnimation.setVisibility(View.GONE);
                binding.appBarHome.partnerLoader.loaderRoot.setVisibility(View.GONE);
            }

            @Override
            public void success(ArrayList<Course> topCoursesList) {
                if (isDarkMode) {
                    partnerCoursesAvailable = topCoursesList.size() != 0;
                    setupViewPager();
                    setupTabs();
                    binding.appBarHome.partnerLoader.loaderAnimation.f();
                    binding.appBarHome.partnerLoader.loaderAnimation.setVisibility(View.GONE);
                    binding.appBarHome.partnerLoader.loaderRoot.setVisibility(View.GONE);
                }
                prefs.edit().putBoolean("partner_courses_available", topCoursesList.size() != 0).apply();
            }
        });
    }

    private void logout() {
        try {
            Date today = new Date(System.currentTimeMillis());
            String date = AppConstants.DATE_FORMAT.format(today);
            String streakDate = streakPrefs.getString("streak_date", date);
            Date result = AppConstants.DATE_FORMAT.parse(streakDate);
            AppUtils.Companion.saveStreakDate(this, result);

            NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (nm != null) {
                nm.cancelAll();
            }

            if (AccessToken.getCurrentAccessToken() != null) {
                LoginManager.getInstance().s();
            }

            cancelProfileReminder();
            AppUtils.Companion.cancelStudyReminders(this);
            AppUtils.Companion.cancelStreakReminders(this);
            AppUtils.Companion.cancelScheduledNotifications(this);

            userSession.clearSession();
            streakPrefs.edit().clear().apply();

            getSharedPreferences("user_data", MODE_PRIVATE).edit().clear().apply();
            getSharedPreferences("phonenumber", MODE_PRIVATE).edit().clear().apply();
            getSharedPreferences("profile_alarm", MODE_PRIVATE).edit().clear().apply();
            getSharedPreferences("personal_chat_alarm", MODE_PRIVATE).edit().clear().apply();
            getSharedPreferences("user_level", MODE_PRIVATE).edit().clear().apply();
            getSharedPreferences("pref_weak_topic", MODE_PRIVATE).edit().clear().apply();
            getSharedPreferences("pref_weak_test", MODE_PRIVATE).edit().clear().apply();
            getSharedPreferences("message_sent_pref", MODE_PRIVATE).edit().clear().apply();
            getSharedPreferences("test_attempt_pref", MODE_PRIVATE).edit().clear().apply();
            getSharedPreferences("question_view_pref", MODE_PRIVATE).edit().clear().apply();
            getSharedPreferences("doc_video_view_pref", MODE_PRIVATE).edit().clear().apply();

            prefs.edit().remove("dynamic_test_count").apply();
            prefs.edit().remove("infinity_time_long").apply();
            prefs.edit().remove("infinity_tIMER_show").apply();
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
            prefs.edit().remove("progress_date").apply();

            prefs.edit().remove("user_activation_read_doc").apply();
            prefs.edit().remove("user_activation_attempt_test").apply();
            prefs.edit().remove("user_activation_watch_video").apply();
            prefs.edit().remove("user_activation_dynamic_test").apply();
            prefs.edit().remove("user_activation_explore_course").apply();
            prefs.edit().remove("USER_ACTIVATION_COMPLETE").apply();
            prefs.edit().remove("pref_has_opened_edit_profile").apply();
            prefs.edit().remove("one_tap_cancel_count").apply();
            prefs.edit().remove("learningTime").apply();
            prefs.edit().remove("CorrectAnswer").apply();
            prefs.edit().remove("total_emoney_currency").apply();
            prefs.edit().remove("user_currency_converter").apply();
            prefs.edit().remove("IS_MOBILE_VERIFY").apply();

            userLevelPrefs.edit().clear().apply();

            AppUtils.Companion.clearLocalData(this);

            getContentResolver().delete(FeedContract.ActivityFeedOffline.CONTENT_URI, null, null);
            getContentResolver().delete(FeedContract.TimelineQuestion.CONTENT_URI, null, null);
            getContentResolver().delete(FeedContract.TimelineDocVideo.CONTENT_URI, null, null);
            getContentResolver().delete(CourseContract.Courses.CONTENT_URI, null, null);
            getContentResolver().delete(StreakContract.DailyStreaks.CONTENT_URI, null, null);
            getContentResolver().delete(ContentPageContract.DiscussOffline.CONTENT_URI, null, null);

            FirebaseMessaging.g().d();
            firebaseAnalytics.logEvent("Splash_Screen_View", null);
            startActivity(new Intent(this, SplashActivity.class)
                    .putExtra("logout", true));
            finish();
            WorkManager.getInstance(this).b("save_device_data_15min");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void refreshUserInfo() {
        DebugLog.logError("notif", "home getuserinfo");
        CommonParams commonParams = new CommonParams.Builder()
                .add("apiKey", "YOUR_API_KEY")
                .add("userid", userSession.getUserId())
                .add("token", userSession.getToken())
                .build();
        RestClient.getNewApiInterface().getUserInfo(commonParams.getMap())
                .f(new ResponseResolver<UserData>(HomeActivity.this, "GetUserInfo", commonParams.toString()) {
            @Override
            public void success(UserData userData) {
                if (userData != null) {
                    DebugLog.logError("Hello payment33", "hello");
                    userSession.updateUserData(userData);
                    hasActiveSubscription = userSession.hasActiveSubscriptions();

                    if (userData.isSubscribed()) {
                        isSubscribed = true;
                        isAdDisabled = true;
                        UserData storedUserData = userSession.getUserData();
                        hasActiveSubscription = userSession.hasActiveSubscriptions();
                        storedUserData.setSubscribed(true);
                        userSession.updateUserData(storedUserData);

                        binding.appBarHome.infinityBanner.bannerLayout.setVisibility(View.GONE);
                        binding.navDrawer.infinityOfferLayout.setVisibility(View.GONE);
                        binding.navDrawer.upgradeLayout.setVisibility(View.GONE);
                        binding.navDrawer.tvShareApp.setText(R.string.share_app);
                        binding.navDrawer.tvMembershipTitle.setText(R.string.infinity_member);
                        binding.navDrawer.upgradeBadge.setVisibility(View.GONE);
                        binding.navDrawer.upgradeArrow.setVisibility(View.GONE);
                        binding.navDrawer.memberBadge.setVisibility(View.VISIBLE);

                       setupTabs();
                    }
                }
            }

            @Override
            public void failure(APIError statusCode) {
            }
        });
    }


    private void openSubscriptionPayment(String infinityClickedSource, String adText) {
        AppUtils.Companion.logInfinityScreenView(HomeActivity.this, infinityClickedSource);
        String catIds = prefs.getString("catId", "0");
        String catNames = prefs.getString("catName", "0");
        DebugLog.logError("catId222", "" + catIds);
        DebugLog.logError("catName222", "" + catNames);
        Bundle bundle = new Bundle();
        bundle.putString("catId", catIds);
        bundle.putString("catName", catNames);
        bundle.putString("courseId", "0");
        bundle.putString("source", infinityClickedSource);
        bundle.putString("ad_text", adText);
        bundle.putInt("bundleId", bundleId);
        Intent intent = new Intent(this, SubscriptionPaymentActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void updateSubscriptionStatus(boolean isSubscribed, boolean isAdDisable) {
        CommonParams commonParams = new CommonParams.Builder()
                .add("apiKey", "YOUR_API_KEY")
                .add("userid", userSession.getUserId())
                .add("token", userSession.getToken())
                .build();
        RestClient.getNewApiInterface().getUserInfo(commonParams.getMap())
                .f(new ResponseResolver<UserData>(HomeActivity.this, "GetUserInfo", commonParams.toString()) {
            @Override
            public void success(UserData userData) {
                if (userData != null) {
                    if (isSubscribed || !isAdDisable) {
                        if (!userData.isSubscribed()) {
                            userData.setSubscribed(true);
                            userData.setAdDisabled(true);
                        }
                    }
                    if (!TextUtils.isEmpty(failedCourseId)) {
                        ActiveSubscription activeSubscription = new ActiveSubscription(Integer.valueOf(failedCourseId));
                        if (userData.getActiveSubscriptions() != null) {
                            userData.getActiveSubscriptions().add(activeSubscription);
                        }
                    }

                    userSession.updateUserData(userData);
                }
            }

            @Override
            public void failure(APIError statusCode) {

            }
        });
    }

}
