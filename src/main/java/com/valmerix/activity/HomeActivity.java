package com.valmerix.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.valmerix.R;
import com.valmerix.adapter.FragmentTabAdapter;
import com.valmerix.callback.SingleStringCallback;
import com.valmerix.customViews.LoadingDialog;
import com.valmerix.databinding.ActivityHomeBinding2;
import com.valmerix.databinding.DialogOfflineBinding;
import com.valmerix.databinding.StudyReminderDialogBinding;
import com.valmerix.datamodels.RazorPayPaymentCompleteResponse;
import com.valmerix.datamodels.UserData;
import com.valmerix.fragment.DiscussFragment;
import com.valmerix.fragment.LearnFragment;
import com.valmerix.fragment.PartnerFragment;
import com.valmerix.fragment.ProfileFragment;
import com.valmerix.remote.repository.MainRepository;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.service.MyNotificationPublisher;
import com.valmerix.util.DebugLog;
import com.valmerix.util.PayUtilUseCases;
import com.valmerix.util.PaymentUtil;
import com.valmerix.util.UserSessionStore;
import com.valmerix.viewmodels.SubscriptionViewModel;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.android.play.core.appupdate.b;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.payu.india.Interfaces.PaymentRelatedDetailsListener;
import com.razorpay.PaymentResultListener;
import com.razorpay.Razorpay;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Currency;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

@SuppressLint({"ApplySharedPref"})
public class HomeActivity extends HiltHomeActivityBase implements View.OnClickListener, SingleStringCallback, PaymentRelatedDetailsListener, com.payu.india.Interfaces.c, PaymentResultListener {
    // Being static, this value outlives a single HomeActivity instance.
    private static long lastBackPressTime;
    private ActivityHomeBinding2 binding;
    public TextView titleView;
    Activity activity;
    public AppBarLayout appBarLayout;

    public boolean initialized;
    public boolean isActivityVisible;
    public int bottomBarHeight;
    public int toolbarHeight;
    private AppEventsLogger facebookLogger;
    private FirebaseAnalytics firebaseAnalytics;
    private UserSessionStore userSession;
    private SharedPreferences prefs, settingsPrefs, userLevelPrefs, streakPrefs;
    private UserData userData;
    private AlertDialog alertDialog;
    private String categoryName;
    private String categoryId;
    private String categoryDisplayName;
    private String lastCategoryName = "";
    private String currentTitle;
    private String userName;
    String bundleTitle;
    String bundleIcon;
    String bundleId;
    String planName;
    String planDuration;
    String paymentAmount;

    MainRepository mainRepository;
    SubscriptionViewModel subscriptionViewModel;
    PayUtilUseCases payUtilUseCases;
    public RelativeLayout contentLayout;
    private BackDialogListener backDialogListener;
    private int currentLevel;
    private int selectedIndex;
    private int retryCount;
    private boolean isScheduleCallbackRequest;
    private boolean hasActiveSubscription, isSubscribed, isPartnerTabOpened, partnerCoursesAvailable;
    private CountDownTimer countDownTimer;
    private com.google.android.material.bottomsheet.a bottomSheetDialog;
    private Dialog reminderDialog;
    Dialog paymentDialog;
    private b appUpdateManager;

    private void completeRazorPayPayment(String paymentId, String orderId, String signature) {
        // The loading dialog is attached only while the activity can still show windows.
        if (!isFinishing() && !isDestroyed()) {
            LoadingDialog.show(this);
        }
        showLoadingDialog();
        CommonParams commonParams = new CommonParams.Builder()
                .add("token", userSession.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("paymentId", paymentId)
                .add("orderId", orderId)
                .add("signature", signature)
                .add("transactionId", transactionId)
                .build();
        DebugLog.logError("ddd ", "razorPayCompletePaymentApi " + commonParams.getMap().toString());
        // The request sends the Razorpay payment id, order id and signature together with the
        // stored transactionId. Only a non-null response with payment status 200 counts as
        // success; any other status goes to the failure branch.
        RestClient.getNewApiInterface().razorPayCompletePaymentApi(commonParams.getMap()).f(new ResponseResolver<RazorPayPaymentCompleteResponse>(this, true,  true,  "Subscription_RazorPay_Complete", commonParams.toString()) {
            @Override
            public void success(RazorPayPaymentCompleteResponse razorPayPaymentCompleteResponse) {
                DebugLog.logError("ddd ", "razorPayCompletePaymentApi  response " + razorPayPaymentCompleteResponse);

                if (razorPayPaymentCompleteResponse != null) {
                    new Intent().putExtra("txnId", transactionId);
                    DebugLog.logError("utiltxnId22", transactionId);

                    if (razorPayPaymentCompleteResponse.getPaymentStatus() == 200) {
                        dismissProgressDialog();
                        // The stored transaction id is cleared only after a confirmed payment.
                        prefs.edit().putString("payment_transactionId", "").apply();

                        // paymentAmount must parse as a decimal number, or Double.parseDouble
                        // throws NumberFormatException. currencyCode must be an ISO 4217 code in
                        // any case, or Currency.getInstance throws IllegalArgumentException. Both
                        // are read before the status check and the alarm cancel that follow.
                        facebookLogger.logPurchase(BigDecimal.valueOf(Double.parseDouble(paymentAmount)), Currency.getInstance(currencyCode.toUpperCase()), facebookParams);
                        firebaseAnalytics.logEvent("purchase", analyticsBundle);
                        // From Android R onward the transaction status is checked at once. Older
                        // versions keep the loading dialog up and check after a 5000 ms delay.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
                            checkTransactionStatus(transactionId, paymentAmount, false, "true");
                        else {
                            LoadingDialog.show(HomeActivity.this);
                            new Handler().postDelayed(() -> checkTransactionStatusDelayed(), 5000);
                        }
                        // Alarms from PaymentUtil are cancelled once the payment is confirmed.
                        new PaymentUtil(HomeActivity.this).cancelAlarms();
                    } else {
                        dismissProgressDialog();
                        // The failure dialog is skipped for a user already marked subscribed, so a
                        // failed renewal attempt does not contradict an active plan.
                        if (!isSubscribed)
                            showPaymentFailureDialog();

                        if (LoadingDialog.isShowing() && !isFinishing() && !isDestroyed())
                            LoadingDialog.dismiss();
                    }
                }
            }

            private void checkTransactionStatusDelayed() {
                checkTransactionStatus(transactionId, String.valueOf(paymentAmount), false, "true");
            }

            @Override
            public void failure(APIError aPIError) {
                dismissProgressDialog();
            }
        });
    }

    private final BroadcastReceiver upgradeReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            // This receiver reverses the subscribed state in the drawer, bringing back the plain
            // Upgrade label and hiding the badge.
            isSubscribed = false;
            binding.drawerContent.upgradeBadge.setVisibility(View.GONE);
            binding.drawerContent.tvUpgrade.setText(R.string.upgrade);
        }
    };
    // Locale.US keeps the AM/PM markers and digits the same on every device language.
    private final DateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US);
    // This keeps at most two decimals and drops trailing zeros. For example, 10.0 formats as "10"
    // and 12.5 as "12.5".
    private final DecimalFormat decimalFormat = new DecimalFormat("#.##");
    private boolean isDialogShowing;
    private final BroadcastReceiver passwordSetReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if (userData != null)
                userData.setPasswordSet(true);
        }
    };
    private final BroadcastReceiver levelReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if (intent.hasExtra("level")) {
                int level = intent.getIntExtra("level", 0);
                // A level of 0, or a missing extra (which defaults to 0), is ignored so
                // currentLevel is never reset to 0.
                if (level != 0) {
                    currentLevel = level;
                    // -1 marks "never stored". In that case the level saved with the session user
                    // data is used instead.
                    int oldLevel = userLevelPrefs.getInt("user_level", -1);
                    if (oldLevel == -1 && userSession.getUserData() != null) {
                        oldLevel = userSession.getUserData().getLevelNew();
                    }
                    // A dialog appears only when the level rises above a known previous level. For
                    // example, stored 3 and broadcast 5 shows showLevelUpDialog(5, 3). An equal or
                    // lower level shows nothing, and so does an old level that stays -1 because no
                    // source knows it.
                    if (oldLevel > -1 && currentLevel > oldLevel) {
                        showLevelUpDialog(currentLevel, oldLevel);
                    }
                }
            }
        }
    };
    private boolean finishOnBack;
    private boolean isAdShown;
    private final BroadcastReceiver contentPurchasedReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            isSubscribed = true;
            isAdDisabled = true;
            userData = userSession.getUserData();
            hasActiveSubscription = userSession.hasActiveSubscription();
            // The session must still hold user data here, because it is dereferenced without a
            // null check.
            userData.setSubscribed(true);
            userSession.saveUserData(userData);

            binding.homeContent.adLayout.adContainer.setVisibility(View.GONE);
            binding.drawerContent.subscribeBanner.setVisibility(View.GONE);
            binding.drawerContent.offerBanner.setVisibility(View.GONE);
            binding.drawerContent.upgradeBadge.setVisibility(View.GONE);
            binding.drawerContent.trialBanner.setVisibility(View.GONE);
            binding.drawerContent.tvShareApp.setText(R.string.share_app);
            binding.drawerContent.tvUpgrade.setText(R.string.infinity_member);
            binding.drawerContent.infinityBadge.setVisibility(View.VISIBLE);
            // Rebuilding the tabs with isSubscribed now true leaves out the Infinity tab.
            setupTabs();
        }
    };
    private final BroadcastReceiver partnerCoursePurchasedReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            // A partner course purchase only re-reads the subscription flag and shows the badge.
            // Tabs and ads are left as they are.
            hasActiveSubscription = userSession.hasActiveSubscription();
            binding.drawerContent.infinityBadge.setVisibility(View.VISIBLE);
        }
    };
    private final BroadcastReceiver purchaseReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            DebugLog.logError("notif purchase)_receiver called", "home");
            // User info is fetched again, while the banners are hidden at once, so the drawer
            // changes before the refresh returns.
            refreshUserInfo();
            binding.drawerContent.subscribeBanner.setVisibility(View.GONE);
            binding.drawerContent.offerBanner.setVisibility(View.GONE);
            binding.drawerContent.infinityBadge.setVisibility(View.VISIBLE);
        }
    };

    private final BroadcastReceiver profileReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            // Refresh user data when profile is updated
            userData = userSession.getUserData();
            // Only a loaded user with a positive id refreshes the header. The tab switch below
            // still runs either way.
            if (userData != null && userData.getUserId() > 0) {
                currentLevel = userData.getLevelNew();
                DebugLog.logError("catNameProfileRe", categoryName + "");

                refreshHomeHeader();
            }
            boolean switchTab = intent.getBooleanExtra("switchTab", true);
            if (switchTab) {
                // Page 2 is the Profile tab. Callers must pass switchTab=false to refresh the data
                // without moving the user.
                binding.homeContent.pager.setCurrentItem(2);
            }
        }
    };

    private final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Any earlier offline dialog is closed first, so at most one is shown at a time.
            if(activeDialog!=null && activeDialog.isShowing())
                activeDialog.dismiss();

            // The receiver acts only when the broadcast carries "noConnectivity". The default of
            // true in the next call is never used, because this check has already ruled out a
            // missing extra.
            if (intent.hasExtra("noConnectivity")) {
                if (intent.getBooleanExtra("noConnectivity", true)) {

                    setupViewPager();
                    setupTabs();
                    Toast.makeText(HomeActivity.this, "Back Online", Toast.LENGTH_SHORT).show();
                } else {

                    final DialogOfflineBinding offlineBinding = DialogOfflineBinding.inflate(getLayoutInflater());

                    activeDialog = new Dialog(HomeActivity.this);
                    activeDialog.setCancelable(true);
                    activeDialog.setContentView(offlineBinding.getRoot());

                    offlineBinding.tvViewDownloads.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            DebugLog.logError("nointernet", "view downloads");
                            firebaseAnalytics.logEvent("Popup_offline_dwnlds_click", null);
                            activeDialog.dismiss();
                            startActivity(new Intent(HomeActivity.this, OfflineContentActivity.class));
                        }
                    });

                    offlineBinding.tvRetry.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            DebugLog.logError("nointernet", "retry");
                            firebaseAnalytics.logEvent("Popup_offline_retry_click", null);
                            // Clearing the adapter first makes the pager drop its current pages
                            // before setupViewPager attaches new ones.
                            binding.homeContent.pager.setAdapter(null);
                            setupViewPager();
                            setupTabs();
                            activeDialog.dismiss();
                        }
                    });

                    activeDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    try {
                        // Showing a dialog for an activity that is finishing or destroyed throws.
                        // The check, and the surrounding catch, keep a late broadcast from
                        // crashing the screen.
                        if (!isFinishing() && !isDestroyed()) {
                            firebaseAnalytics.logEvent("Popup_offline_view", null);
                            activeDialog.show();
                            DebugLog.logError("nointernet", "show");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    private Dialog activeDialog;
    private boolean pendingAppInviteAfterPlayInvite;
    private String transactionId;
    private int attemptCount;
    private boolean adDisabledFlag;
    private Razorpay razorpay;
    private String catId;
    private String inviteToken;
    private boolean isDataLoaded;

    public interface BackDialogListener {
        boolean shouldOpenBackDialog();

        void openBackDialog();

        void setTelegramLink(String link, String title, String message);
    }

    private String deviceId;
    private NotificationManager notificationManager;
    String failedCatId, failedCatName, failedGiftEmail, failedGiftPhone, failedActualAmount, failedCourseId;
    int failedGpayGateway, failedPopupCount;
    private LocalBroadcastManager localBroadcastManager;
    int badgeCount;
    private boolean isAdDisabled;
    private ConnectivityManager.NetworkCallback networkCallback;
    String currencyCode, currencySymbol, couponCode;

    private long backPressCount;
    private long lastSyncTime;
    private boolean exitOnNextBack;

    private Bundle analyticsBundle = new Bundle();
    private Bundle facebookParams = new Bundle();

    private final InstallStateUpdatedListener installStateListener = this::onInstallStateUpdated;

    @SuppressLint("SetTextI18n")
    private void showTimePicker(AtomicInteger selHour, AtomicInteger selMin, StudyReminderDialogBinding dialogBinding, int hour, int minute, View timePickerBg) {
        TimePickerDialog mTimePicker = new TimePickerDialog(this, (timePicker, selectedHour, selectedMinute) -> {

            // The AtomicIntegers act as mutable holders so the caller can read the chosen time
            // after this lambda runs.
            selHour.set(selectedHour);
            selMin.set(selectedMinute);
            String hourText;
            String amPmText;
            // This converts the 24-hour picker value to a 12-hour label. For example, 0 shows "00
            // AM", 9 shows "09 AM", 12 shows "12 PM" and 15 shows "03 PM".
            if (selectedHour < 12) {
                hourText = selectedHour < 10 ? "0" + selectedHour : String.valueOf(selectedHour);
                amPmText = "AM";
            } else {
                if (selectedHour == 12) {
                    hourText = String.valueOf(selectedHour);
                } else {
                    hourText = (selectedHour - 12) < 10 ? "0" + (selectedHour - 12) : String.valueOf(selectedHour - 12);
                }
                amPmText = "PM";
            }
            dialogBinding.tvHour.setText(hourText);
            // Minutes are zero-padded to two digits, so 5 shows "05".
            dialogBinding.tvMinute.setText(selectedMinute < 10 ? "0" + selectedMinute : String.valueOf(selectedMinute));
            dialogBinding.tvAmPm.setText(amPmText);
            dialogBinding.tvSelectTimeHint.setVisibility(View.GONE);
            dialogBinding.layoutSelectedTime.setVisibility(View.VISIBLE);
            dialogBinding.btnSave.setVisibility(View.VISIBLE);
            dialogBinding.tvNoTimeSelected.setVisibility(View.GONE);

        }, hour, minute, false);

        mTimePicker.setTitle("Select Time");
        mTimePicker.show();
    }

    private void scheduleStreakReminders() {
        try {
            // No reminders are set when there is no category, or when the category is "0".
            if (!TextUtils.isEmpty(categoryName) && !categoryName.equalsIgnoreCase("0")) {

                Intent i = new Intent(this, StreakDetailActivityNew.class);
                AlarmManager dailyreminderManager = (AlarmManager) getSystemService(ALARM_SERVICE);
                Calendar dailyreminderTime = Calendar.getInstance();
                dailyreminderTime.setTimeInMillis(System.currentTimeMillis());
                // The base time is 13:00:00.000 today. The first alarm adds one day and the second
                // adds two. For example, a call on Monday at 09:00 fires Tuesday at 13:00 and
                // Wednesday at 13:00, whatever the current time.
                dailyreminderTime.set(Calendar.HOUR_OF_DAY, 13);
                dailyreminderTime.set(Calendar.MINUTE, 00);
                dailyreminderTime.set(Calendar.SECOND, 0);
                dailyreminderTime.set(Calendar.MILLISECOND, 0);

                Intent notification1 = new Intent(this, MyNotificationPublisher.class);
                notification1.putExtra("intent", i);
                notification1.putExtra("title", "Got 10 minutes?");
                notification1.putExtra("text", "Practice for " + categoryName + " today and take your streak forward!");
                notification1.putExtra("offlineNotificationTypeID", "3148");
                notification1.putExtra("offlineNotificationName","OLN_Got_10_minutes");
                // Request codes 473 and 474 keep the two PendingIntents distinct.
                // FLAG_UPDATE_CURRENT replaces the extras of an existing one with the same code.
                // FLAG_IMMUTABLE is required for apps targeting Android S and later.
                PendingIntent PendingIntent_Dailyreminder = PendingIntent.getBroadcast(this, 473, notification1,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                // From Android S, exact alarms need the user's permission. Without it the settings
                // screen is opened and the first reminder is not set on this call.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    if (dailyreminderManager != null && dailyreminderManager.canScheduleExactAlarms()) {
                        // Cancelling first means repeated calls leave a single pending alarm per
                        // request code.
                        dailyreminderManager.cancel(PendingIntent_Dailyreminder);
                        dailyreminderManager.setExact(AlarmManager.RTC_WAKEUP, dailyreminderTime.getTimeInMillis() + AlarmManager.INTERVAL_DAY, PendingIntent_Dailyreminder);
                    } else {
                        Intent intent = new Intent(android.provider.Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM);
                        startActivity(intent);
                    }

                } else {
                    if (dailyreminderManager != null) {
                        dailyreminderManager.cancel(PendingIntent_Dailyreminder);
                        dailyreminderManager.setExact(AlarmManager.RTC_WAKEUP, dailyreminderTime.getTimeInMillis() + AlarmManager.INTERVAL_DAY, PendingIntent_Dailyreminder);
                    }
                }

                Intent notification2 = new Intent(this, MyNotificationPublisher.class);
                notification2.putExtra("intent", i);
                notification2.putExtra("title", "Don’t break your learning streak!");
                notification2.putExtra("text", "Continue your preparation for " + categoryName + " today and carry forward your streak");
                notification2.putExtra("offlineNotificationTypeID", "3150");
                notification2.putExtra("offlineNotificationName","OLN_Don’t_break_your_learning_streak");
                PendingIntent PendingIntent_ContinueStreak = PendingIntent.getBroadcast(this, 474, notification2,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                if (dailyreminderManager != null) {
                    dailyreminderManager.cancel(PendingIntent_ContinueStreak);
                    dailyreminderManager.setExact(AlarmManager.RTC_WAKEUP, dailyreminderTime.getTimeInMillis() + AlarmManager.INTERVAL_DAY * 2, PendingIntent_ContinueStreak);
                }
            }
        } catch (Exception ignore) {
        }
    }
    private void setupTabs() {
        binding.homeContent.tabs.setupWithViewPager(binding.homeContent.pager);
        TextView textView1 = (TextView) LayoutInflater.from(HomeActivity.this).inflate(R.layout.custom_tab2, null).findViewById(R.id.tab);
        textView1.setText(R.string.home);
        textView1.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.home_selector, 0, 0);
        binding.homeContent.tabs.x(0).o(textView1);

        TextView textView = (TextView) LayoutInflater.from(HomeActivity.this).inflate(R.layout.custom_tab2, null).findViewById(R.id.tab);
        textView.setText(R.string.discuss);
        textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.feed_icon_selector, 0, 0);
        binding.homeContent.tabs.x(1).o(textView);

        TextView textView2 = (TextView) LayoutInflater.from(HomeActivity.this).inflate(R.layout.custom_tab2, null).findViewById(R.id.tab);
        textView2.setText(R.string.profile);
        textView2.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.profile_icon_selector, 0, 0);
        binding.homeContent.tabs.x(2).o(textView2);

        if (isPartnerTabOpened) {
            View partnerTabView = LayoutInflater.from(this).inflate(R.layout.custom_tab2, null);
            TextView tabText = partnerTabView.findViewById(R.id.tab);
            tabText.setText(R.string.partners);
            ImageView tabIcon = partnerTabView.findViewById(R.id.ivTabIcon);
            tabIcon.setImageResource(R.drawable.partner_icon_selector);
            tabIcon.setVisibility(View.VISIBLE);
            // The Partner view is attached only when the bar already has exactly four tabs (Home,
            // Discuss, Profile, Partner). With fewer tabs, x(3) would have no slot to fill.
            if (binding.homeContent.tabs.getTabCount() == 4) { // 4 => Home, Discuss, Profile, Partner
                binding.homeContent.tabs.x(3).o(partnerTabView);
            }
        } else if (!isSubscribed) {
            TabLayout tabLayout4 = binding.homeContent.tabs;
            tabLayout4.e(tabLayout4.A());
            TextView textView3 = (TextView) LayoutInflater.from(HomeActivity.this).inflate(R.layout.custom_tab2, null).findViewById(R.id.tab);
            textView3.setText(R.string.infinity);
            textView3.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.infinity_icon_selector, 0, 0);
            textView3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    firebaseAnalytics.logEvent("InfinityTab_Click", null);
                    openSubscriptionPayment("home screen", "Infinity tab");
                }
            });
            binding.homeContent.tabs.x(3).o(textView3);
        }
        binding.homeContent.tabs.d(new TabLayout.d() {
            @Override
            public void a(TabLayout.g tab) {
                int i = tab.g();
                FragmentTabAdapter adapter = (FragmentTabAdapter) binding.homeContent.pager.getAdapter();
                // The Infinity tab sits at index 3 but has no page when the adapter holds only
                // three. This bounds check returns before the switch tries to cast a missing
                // fragment.
                if (adapter == null || i >= adapter.getCount())
                    return;
                switch (i) {
                    case 0:
                        binding.homeContent.tvTitle.setVisibility(View.VISIBLE);
                        LearnFragment homeFragment = (LearnFragment) adapter.getItem(i);
                        break;

                    case 1:
                        binding.homeContent.tvTitle.setVisibility(View.VISIBLE);
                        DiscussFragment preferencesFragment = (DiscussFragment) adapter.getItem(i);
                        ViewGroup scrollView = preferencesFragment.scrollContainer;
                        if (scrollView != null)
                            scrollView.scrollTo(0, 0);
                        RecyclerView recyclerView = preferencesFragment.recyclerView;
                        if (recyclerView != null && recyclerView.getLayoutManager() != null)
                            ((LinearLayoutManager) recyclerView.getLayoutManager()).x1(0);
                        break;


                    case 2:
                        ProfileFragment profileFragment = (ProfileFragment) adapter.getItem(i);
                        AppBarLayout profileAppBar = profileFragment.appBarLayout;
                        if (profileAppBar != null) {
                            profileAppBar.setExpanded(true);
                        }
                        // The Profile tab expands its app bar and reloads its data each time it is
                        // selected.
                        profileFragment.refreshProfile();
                        break;

                    case 3:
                        binding.homeContent.tvTitle.setVisibility(View.VISIBLE);
                        if (i < adapter.getCount()) {
                            NestedScrollView scrollView1 = ((PartnerFragment) adapter.getItem(i)).scrollView;
                            if (scrollView1 != null) {
                                scrollView1.P(0, 0);
                            }
                        }
                        break;

                }
            }

            @Override
            public void b(TabLayout.g gVar) {
                // The Infinity tab opens the payment flow again when tapped while selected
                View tabView = gVar.e();
                // Index 3 is the Infinity or Partner tab. Performing a click on its view runs the
                // Infinity tab's click listener, reopening the payment flow.
                if (tabView != null && gVar.g() == 3) {
                    tabView.performClick();
                }
            }

            @Override
            public void c(TabLayout.g gVar) {

            }
        });
    }

}
