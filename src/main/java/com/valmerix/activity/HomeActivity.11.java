package com.valmerix.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.preference.PreferenceManager;
import com.valmerix.R;
import com.valmerix.adapter.FragmentTabAdapter;
import com.valmerix.callback.SingleStringCallback;
import com.valmerix.commondialog.CommonAlertDialog;
import com.valmerix.commondialog.TwoButtonDialog;
import com.valmerix.customViews.LoadingDialog;
import com.valmerix.databinding.ActivityHomeBinding2;
import com.valmerix.databinding.DialogAppAlreadyInstalledBinding;
import com.valmerix.datamodels.StatusMessage;
import com.valmerix.datamodels.UserData;
import com.valmerix.fragment.ProfileFragment;
import com.valmerix.remote.repository.MainRepository;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ErrorUtils;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.sharedpref.EncryptedPrefs;
import com.valmerix.util.AppRaterHelper;
import com.valmerix.util.AppUtils;
import com.valmerix.util.DebugLog;
import com.valmerix.util.PaymentUtil;
import com.valmerix.util.UiUtils;
import com.valmerix.util.UserSessionStore;
import com.valmerix.viewmodels.SubscriptionViewModel;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.j;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.h;
import com.payu.india.Interfaces.PaymentRelatedDetailsListener;
import com.payu.india.Model.PayuResponse;
import com.razorpay.PaymentResultListener;
import com.razorpay.Razorpay;
import com.truecaller.android.sdk.TruecallerSDK;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Currency;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * commit() is used deliberately where a write must finish before the next step.
 */
@SuppressLint("ApplySharedPref")
public class HomeActivity extends HiltHomeActivityBase implements
        View.OnClickListener, SingleStringCallback,
        PaymentRelatedDetailsListener, com.payu.india.Interfaces.c,
        PaymentResultListener {
    /**
     * Implemented by fragments that want to intercept the back press with their own dialog.
     */
    public interface BackDialogListener {
        boolean shouldOpenBackDialog();
        void openBackDialog();

        void setTelegramLink(String link, String handle, String toast);
    }

    MainRepository mainRepository;
    private Razorpay razorpay;
    private String currentTitle;
    /**
     * Updates the drawer when a purchase is broadcast. The view is shown regardless of the
     * refreshed flag.
     */
    private final BroadcastReceiver contentPurchasedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            hasActiveSubscription = userSession.hasActiveSubscriptions();
            binding.drawerContent.activeSubscriptionView.setVisibility(View.VISIBLE);
        }
    };
    SubscriptionViewModel subscriptionViewModel;
    private ActivityHomeBinding2 binding;
    private Dialog loadingDialog;
    private AlertDialog alertDialog;

    private String transactionId;
    private String categoryName;
    private String catId;
    private SharedPreferences prefs;
    private SharedPreferences settingsPrefs;
    private SharedPreferences userLevelPrefs;
    private SharedPreferences streakPrefs;
    public int analysisType;
    private UserSessionStore userSession;
    private UserData userData;
    private boolean isSubscribed;
    private boolean adDisabledFlag;
    private boolean isAdDisabled;
    private boolean hasActiveSubscription;
    private boolean isDarkMode;
    private NotificationManager notificationManager;
    private ConnectivityManager.NetworkCallback networkCallback;
    private boolean isScheduleCallbackRequest;
    private boolean isFirstLaunch;
    private AppUpdateManager appUpdateManager;
    private int initialTabIndex; // Field to store the tab index from the intent
    Activity activity;

    private BackDialogListener backDialogListener;
    private Dialog dialog;
    public boolean isDataLoaded;
    /**
     * Resets the subscribed state and drawer labels when a subscription ends.
     */
    private final BroadcastReceiver upgradeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            isSubscribed = false;
            binding.drawerContent.tvEmoney.setVisibility(View.GONE);
            binding.drawerContent.tvUpgrade.setText(R.string.upgrade);
        }
    };

    /**
     * Locale.US keeps digits and the AM/PM marker stable whatever the device locale.
     */
    private final DateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US);

    /**
     * Prints at most two decimals and drops trailing zeros, e.g. 3.0 gives "3" and 2.5 gives
     * "2.5".
     */
    private final DecimalFormat decimalFormat = new DecimalFormat("#.##");
    private CountDownTimer countDownTimer;
    private long infinityStartTime;

    public int homeResumeCount;
    private LocalBroadcastManager localBroadcastManager;
    /**
     * Only the in-memory user is updated. A null user ignores the event.
     */
    private final BroadcastReceiver passwordSetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (userData != null)
                userData.setPasswordSet(true);
        }
    };
    private BottomSheetDialog bottomSheetDialog;
    private long backPressCount;
    private String lastCategoryName = "";

    private boolean exitOnNextBack;
    private String inviteToken;
    private final InstallStateUpdatedListener installStateListener = this::onInstallStateUpdated;
    private Bundle analyticsBundle = new Bundle();
    private Bundle facebookParams = new Bundle();
    private FirebaseAnalytics firebaseAnalytics;
    private String pendingPlanId;
    private String orderId;

    private AppEventsLogger facebookLogger;
    String paymentInfo;
    String paymentAmount;
    String currencyCode;
    public boolean initialized;
    private boolean finishOnBack;
    private Dialog activeDialog;
    /* ================= LIFECYCLE ================= */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.Companion.setStatusBarStyle(this);
        binding = ActivityHomeBinding2.inflate(getLayoutInflater());
        activity = this;
        subscriptionViewModel = new SubscriptionViewModel(mainRepository);
        DebugLog.logError("home", "oncreate");
        setContentView(binding.getRoot());
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // A non-empty "TIMER_NOT" extra marks the timer as running. API 23 and above store the
        // flag in EncryptedPrefs; older versions use the default preferences.
        if (getIntent() != null && getIntent().getExtras() != null) {
            String notifId = getIntent().getExtras().getString("TIMER_NOT", "");
            if (!TextUtils.isEmpty(notifId)) {
                if (Build.VERSION.SDK_INT >= 23) {
                    try {
                        EncryptedPrefs.putInt("IS_RUNNING", 1);
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                } else {
                    PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("IS_RUNNING", 1).apply();
                }
                notificationManager.cancel(6432);
            }
        }
                if (!j.B()) {
                    h.n(this);
                    j.J(true);
                    j.e();

                }
                // If logger creation fails the exception is ignored and facebookLogger stays null.
                try {
                    facebookLogger = AppEventsLogger.newLogger(this); //facebook
                } catch (Exception ignored) {
                }
                if (getIntent().getExtras() != null) {
            Bundle extras = getIntent().getExtras();
            if (extras.get("source") != null) {
                String value = extras.get("source").toString();
                if (value.equalsIgnoreCase("Infinity In-App Notifications")) {
                    String discription, title, type, id;
                    title = extras.getString("notiTitle");
                    discription = extras.getString("notiDes");
                    type = extras.getString("notificationType");
                    id = extras.getString("notificationTypeName");
                    AppUtils.Companion.saveNotificationClick2(this, title, discription, type, id);
                }
            }
        }
                settingsPrefs = getSharedPreferences("com.valmerix.gateelecuser_data", 0);
                localBroadcastManager = LocalBroadcastManager.getInstance(this);
        registerNetworkCallback();
                userLevelPrefs = getSharedPreferences("user_level", MODE_PRIVATE);
                SharedPreferences appRaterPrefs = getSharedPreferences("apprater", 0);
                prefs = PreferenceManager.getDefaultSharedPreferences(this);
                streakPrefs = getSharedPreferences("pref_streak_cache", 0);
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        userSession = new UserSessionStore(this);
                userData = userSession.getUserData();
                // "0" is the unset marker for both values. onResume re-reads the name while it is
                // still "0".
                catId = prefs.getString("catId", "0");
                categoryName = prefs.getString("catName", "0");

        Log.d("TAG", "onCreate: ....CAT_ID.." + catId + categoryName);
        DebugLog.logError("catNameHome1", categoryName);
                isSubscribed = userData != null && userData.isSubscribed();
                isAdDisabled = userData != null && userData.isAdDisabled();
                hasActiveSubscription = userSession.hasActiveSubscriptions();
                initialized = true;
        checkCurrencyCountry();
                AppUtils.Companion.initTruecallerForActivity(this);
                isFirstLaunch = getIntent().getBooleanExtra("scrollTo", false);
                // Defaults to true, so the fullscreen banner is allowed unless the caller opts
                // out.
                adDisabledFlag = getIntent().getBooleanExtra("showInfinityPopup", true);
                isScheduleCallbackRequest = getIntent().getBooleanExtra("isScheduleCallbackRequest", false);
                initialTabIndex = getIntent().getIntExtra("tab_index", 0);
                isDataLoaded = getIntent().getBooleanExtra("IS_FROM_SIGNUP", false);
        Log.d("HomeActivy", "onCreate: isShowSevenDayPopUp---" + isDataLoaded);
                analysisType = getIntent().getIntExtra("analysis", 0);
        DebugLog.logError("profile__", "rec1" + analysisType);

                isDarkMode = getIntent().getBooleanExtra("isFromLeaveActivity", false);
                // A launch from the quiz score screen suppresses the rating, update and banner
                // prompts.
                finishOnBack = getIntent().getBooleanExtra("isFromQuizScore", false);
        if (getIntent().getStringExtra("sourceUrl") != null) {
            pendingPlanId = getIntent().getStringExtra("sourceUrl");
        }

        if (getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
                    String token = bundle.getString("token", "");
                    inviteToken = token;
        }

        if (isScheduleCallbackRequest) {
            startActivity(new Intent(this, ScheduleCallBackActivity.class));
        }

        // Posting defers the work until after onCreate returns. The Handler is bound to the main
        // looper of the calling thread.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                loadUserLevel();
            }
        });

        // The links fetch waits 2000 ms so it does not compete with the first layout.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                fetchMiscellaneousLinks();
            }
        }, 2000);
        if (userData != null) {
            com.google.firebase.crashlytics.g.a().c(String.valueOf(userData.getUserId()));
        }

            backPressCount = appRaterPrefs.getLong("launch_count", 0);

        init();

        appUpdateManager = AppUpdateManagerFactory.create(this);
        appUpdateManager.registerListener(installStateListener);
        if (!finishOnBack) {
            AppRaterHelper.showRatingPrompt(this, currentTitle);
            AppUtils.Companion.showUpdateDialog(this);
            AppUtils.Companion.checkForAppUpdate(this, binding.getRoot());
        }
        registerReceivers();
        if (UiUtils.isGateElecApp() && !prefs.getBoolean("isChangeExamPopupShown", false)) {
            DebugLog.logError("homelogin", "home");
            checkAccountAge();
        }

        if (!TextUtils.isEmpty(inviteToken)) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    fetchClassInfo();
                }
            });
        }

        // Shown only in builds other than the gate-elec app, and only while the "com.valmerix"
        // package is installed. setCancelable(false) means only the two buttons close it.
        if (!UiUtils.isGateElecApp() && AppUtils.Companion.isPackageInstalled(this, "com.valmerix")) {

            // Inflate the layout using ViewBinding
            DialogAppAlreadyInstalledBinding dialogBinding = DialogAppAlreadyInstalledBinding.inflate(getLayoutInflater());

            // Set Click Listeners
            dialogBinding.switchAppButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    binding.drawerContent.tvSwitchApp.performClick();

                    alertDialog.dismiss();
                }
            });

            dialogBinding.cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });

            // Create the AlertDialog
            alertDialog = new AlertDialog.Builder(this)
                    .setView(dialogBinding.getRoot())
                    .setCancelable(false)
                    .create();

            // Show dialog with window checks
            try {
                // Showing a dialog on a finishing or destroyed activity raises a window error, so
                // the check comes first and any remaining exception is swallowed.
                if (!isDestroyed() && !isFinishing()) {
                    alertDialog.show();

                    if (alertDialog.getWindow() != null) {
                        ColorDrawable colorDrawable = new ColorDrawable(android.graphics.Color.TRANSPARENT);
                        // Create an InsetDrawable with the background drawable and an inset of 20 pixels on all sides
                        InsetDrawable insetDrawable = new InsetDrawable(colorDrawable, 20);

                        // Set the InsetDrawable as the background drawable of the AlertDialog
                        alertDialog.getWindow().setBackgroundDrawable(insetDrawable);
                    }
                }
            } catch (Exception e) {
            }
        }

        if (hasActiveSubscription) {
            binding.drawerContent.activeSubscriptionView.setVisibility(View.VISIBLE);
        } else {
            binding.drawerContent.activeSubscriptionView.setVisibility(View.GONE);
        }

        binding.drawerContent.tvVersion.setText("V 3.7.5_gateelec");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A missing "tab_index" selects the first tab.
        int tabIndex = intent.getIntExtra("tab_index", 0); // Default to 0 if not provided

        analysisType = getIntent().getIntExtra("analysis", 0);
        DebugLog.logError("profile__", "rec1" + analysisType);

        binding.homeContent.viewPager.setCurrentItem(tabIndex);

        if (intent.hasExtra("profile_tab_index")) {
            // Assumes the pager adapter is a FragmentTabAdapter whose fragment at position 2 is a
            // ProfileFragment. Otherwise the casts throw.
            ProfileFragment profileFragment = ((ProfileFragment) ((FragmentTabAdapter) (binding.homeContent.viewPager.getAdapter())).getFragment(2));
            if (profileFragment.viewPager != null) {
                profileFragment.viewPager.setCurrentItem(intent.getIntExtra("profile_tab_index", 0));
            }
            if (profileFragment.appBarLayout != null)
                profileFragment.appBarLayout.setExpanded(true);
            profileFragment.refreshContent();
        }
    }

    /**
     * Dialogs are dismissed before super.onDestroy() so no window outlives the activity. Every
     * receiver registered through registerReceivers() is unregistered here.
     */
    @Override
    protected void onDestroy() {
        DebugLog.logError("splas", "ondestroy");
        if (dialog != null) {
            dialog.dismiss();
        }
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
        if (activeDialog != null) {
            activeDialog.dismiss();
        }
        TruecallerSDK.clear();
        AppRaterHelper.dismissCurrentDialog();
        unregisterConnectivityCallback();
        // appUpdateManager is always created in onCreate, so it is non-null here.
        appUpdateManager.unregisterListener(installStateListener);
        localBroadcastManager.unregisterReceiver(profileReceiver);
        localBroadcastManager.unregisterReceiver(contentPurchasedReceiver);
        localBroadcastManager.unregisterReceiver(levelReceiver);

        localBroadcastManager.unregisterReceiver(upgradeReceiver);
        localBroadcastManager.unregisterReceiver(localStateReceiver);
        localBroadcastManager.unregisterReceiver(passwordSetReceiver);
        if (bottomSheetDialog != null) {
            bottomSheetDialog.dismiss();
        }
        TwoButtonDialog.create(this).dismiss();
        CommonAlertDialog.create(this).dismiss();
        super.onDestroy();
        DebugLog.logError("splas", "ondestroy.super");

    }

    @Override
    protected void onPause() {
        super.onPause();
        // These receivers are registered in onResume. Unregistering throws if one was not
        // registered, and the exception is caught.
        try {
            unregisterReceiver(purchaseReceiver);
            unregisterReceiver(connectivityReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (countDownTimer != null) {
            //need to save infinity start time
            DebugLog.logError("infinity_time_Homer", "onpause" + infinityStartTime);
            // The start time is saved and the timer cancelled only when a start time is set. A
            // zero start time leaves the timer running through the pause.
            if (infinityStartTime != 0) {
                Date d;
                d = new Date(System.currentTimeMillis());
                String infinityDate = dateFormat.format(d);

                // commit() writes synchronously, so both values are on disk before the pause
                // completes. The class-level ApplySharedPref suppression covers this.
                prefs.edit().putLong("infinity_time_long", infinityStartTime).commit();
                prefs.edit().putString("infinity_time_date", infinityDate).commit();
                countDownTimer.cancel();
            }
        }
    }

    @Override
    public void onPaymentError(int i, String s) {
        // Errors are handled only once a Razorpay checkout has been created in this activity.
        if (razorpay != null) {
            binding.homeContent.paymentProgressView.setVisibility(View.GONE);
            transactionId = prefs.getString("payment_transactionId", "");
            try {
                if (!isFinishing() && !isDestroyed() && LoadingDialog.isShowing()) {
                    LoadingDialog.dismiss();
                }
                // A failed payment is reported as completed with an empty payment id only when a
                // transaction id was stored earlier.
                if (!TextUtils.isEmpty(transactionId)) completeRazorPayPayment("", orderId, "");
                DebugLog.logError("paymentIdFaili", String.valueOf(s));
                DebugLog.logError("code i", String.valueOf(i));
            } catch (Exception e) {
                DebugLog.logError("OnPaymentError", "Exception in onPaymentError" + e);
            }
        }
    }

    public void onPaymentResultOk(String paymentId) {
        // paymentAmount must parse as a double and currencyCode must be a valid ISO 4217 code once
        // upper-cased. Otherwise parseDouble or Currency.getInstance throws before anything is
        // logged.
        facebookLogger.logPurchase(BigDecimal.valueOf(Double.parseDouble(paymentAmount)), Currency.getInstance(currencyCode.toUpperCase()), facebookParams); //facebook
        firebaseAnalytics.logEvent("purchase", analyticsBundle);

        // On API 30 (R) and above the transaction status is checked at once. Older versions show
        // the loading dialog and wait 5000 ms before tracking the event.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            checkTransactionStatus(paymentId, paymentAmount, false, "true");
        } else {
            LoadingDialog.show(HomeActivity.this);
            new Handler().postDelayed(() -> {
                trackHomeEvent(paymentId);


            }, 5000);
        }
        PaymentUtil paymentUtil = new PaymentUtil(this);
        paymentUtil.cancelAlarms();
    }

    @Override
    public void onPaymentSuccess(String paymentId) {
        binding.homeContent.paymentProgressView.setVisibility(View.GONE);

        transactionId = prefs.getString("payment_transactionId", "");
        if (!isFinishing() && !isDestroyed() && LoadingDialog.isShowing())
            LoadingDialog.dismiss();
        completeRazorPayPayment(paymentId, orderId, "");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are forwarded to Razorpay only when a checkout exists.
        if(razorpay != null) {
            razorpay.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    @Override
    public void onPaymentRelatedDetailsResponse(PayuResponse payuResponse) {

    }

    @Override
    public void onValueAddedServiceApiResponse(PayuResponse payuResponse) {

    }



    @Override
    protected void onResume() {
        super.onResume();
        printHashKey();
        binding.homeContent.paymentProgressView.setVisibility(View.GONE);
        DebugLog.logError("notif", "rec1__" + prefs.getBoolean("offline_subscription__recieved", false));
        DebugLog.logError("android id", prefs.getString("AndroidAdvertiserId", ""));
        if (!isFinishing() && !isDestroyed() && LoadingDialog.isShowing()) {
            LoadingDialog.dismiss();
        }

        showProfileReminder();

        if (userSession != null)
            userData = userSession.getUserData();
        // A missing key reads as 0, so the first resume always fetches the advertiser id. After
        // that it runs at most once per 24 * 60 * 60 * 1000 = 86,400,000 ms, which still fits in
        // an int.
        long sinceLastAdvertiserUpdate = System.currentTimeMillis() - prefs.getLong("update_advertizer_id_hit", 0);
        if (sinceLastAdvertiserUpdate > 24 * 60 * 60 * 1000) {
            DebugLog.logError("timediff", "timeAdvertiser=" + sinceLastAdvertiserUpdate);
            new AdvertiserIdTask().execute();
        }

        if (activeDialog != null) {
            activeDialog.dismiss();
        }

        if (categoryName.equalsIgnoreCase("0")) {
            categoryName = prefs.getString("catName", "0");
        }
        DebugLog.logError("catNameHome2", categoryName);
        boolean fullBannerOneViewed = prefs.getBoolean("fullBAnnerOneViewed_in_a_session", false);
        // The default of -1 makes the first resume store 0. With "> 3" below, the banner first
        // qualifies on the fifth resume (counts 0, 1, 2, 3, 4).
        homeResumeCount = prefs.getInt("homeOnResumeCalledCount", -1);
        homeResumeCount++;
        prefs.edit().putInt("homeOnResumeCalledCount", homeResumeCount).apply();


        if (prefs != null) {
            String emoney = prefs.getString("total_emoney", "");
            String currencySymbol = prefs.getString("total_emoney_currency", "₹");

            // Empty, "0" and "0.0" balances and subscribed users keep the money label hidden.
            if (!TextUtils.isEmpty(emoney) && !emoney.equalsIgnoreCase("0") && !emoney.equalsIgnoreCase("0.0") && !isSubscribed) {
                // Strips ".0" for display, e.g. "120.0" with "₹" becomes "₹120".
                binding.homeContent.tvEmoney.setText(String.format("%s%s", currencySymbol, emoney.replace(".0", "")));
                binding.drawerContent.tvEmoney.setText(String.format("Learnova Money: %s%s", currencySymbol, emoney.replace(".0", "")));
                binding.drawerContent.tvEmoney.setVisibility(View.VISIBLE);
            }
        }

        // All four conditions must hold: not yet shown in this session, enough resumes, ads not
        // disabled for the user, and the "showInfinityPopup" extra not set to false.
        if (!fullBannerOneViewed && homeResumeCount > 3 && !isAdDisabled && adDisabledFlag) {

            // Marking the banner as viewed and resetting the counter happen before the
            // finishOnBack check. A quiz-score launch therefore uses up the banner without showing
            // it.
            prefs.edit().putBoolean("fullBAnnerOneViewed_in_a_session", true).apply();
            prefs.edit().putInt("homeOnResumeCalledCount", 0).apply();
            if (!finishOnBack) {
                showFullscreenBannerTwo();
            }
        }

        registerReceiver(purchaseReceiver, new IntentFilter("purchased_broadcast"));
        registerReceiver(connectivityReceiver,
                new IntentFilter("com.valmerix.CONNECTIVITY_CHANGE"));

        if (!AppUtils.Companion.isNetworkAvailable(this)) {
            DebugLog.logError("nointer", "sendbroadcast");


            sendBroadcast(buildConnectivityIntent(false));
        }

        startOfferTimer();
        if (isSubscribed) {
            handleActiveSubscription();
        }
        scheduleStudyProgressAlarm(this);

    }

    @Override
    protected void onStop() {
        super.onStop();
        DebugLog.logError("splash", "onstop called");
    }
    /**
     * Skipped while finishing, when the window may already be gone.
     */
    void dismissProgressDialog() {
        if (loadingDialog!=null && !isFinishing()) {
            loadingDialog.dismiss();
        }
    }



    /**
     * Restarts the screen by finishing it and launching the same intent with fade transitions, so
     * onCreate runs again with the original extras rather than with saved state.
     */
    @Override
    public void recreate() {
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.face_out);
        startActivity(getIntent());
        overridePendingTransition(R.anim.fade_in, R.anim.face_out);
    }
    public void setBackDialogListener(BackDialogListener listener) {
        this.backDialogListener = listener;
    }

    /**
     * getAdvertisingIdInfo blocks and must not run on the main thread, so it runs in
     * doInBackground. The result is handled on the main thread.
     */
    public class AdvertiserIdTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            String advertiserId = null;
            AdvertisingIdClient.Info adInfo = null;
            try {
                // Missing or repairable Play services and IO errors are ignored, which leaves
                // adInfo null.
                adInfo = AdvertisingIdClient.getAdvertisingIdInfo(activity);
            } catch (GooglePlayServicesNotAvailableException | IOException
                     | GooglePlayServicesRepairableException ignored) {
            }
            if (adInfo != null) {
                advertiserId = adInfo.getId();
            }
            return advertiserId;
        }

        @Override
        protected void onPostExecute(final String advertiserId) {
            // Without an id nothing is stored or sent, and the daily timestamp is not updated.
            if (advertiserId == null) return;
            final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
            // The id is saved before the upload, whether or not the server call succeeds.
            prefs.edit().putString("AndroidAdvertiserId", advertiserId).commit();

            final CommonParams params = new CommonParams.Builder()
                    .add("token", userSession.getToken())
                    .add("apiKey", "YOUR_API_KEY")
                    .add("AndroidAdvertiserId", advertiserId)
                    .build();
            RestClient.getNewApiInterface().updateAdvertiserId(params.getMap())
                    .enqueue(new Callback<StatusMessage>() {
                        @Override
                        public void onResponse(Call<StatusMessage> call,
                                               Response<StatusMessage> response) {
                            DebugLog.logError("timediff", response.isSuccessful() + "timeSaved=" + advertiserId);

                            if (response.isSuccessful()) {
                                // An id starting with "0000" leaves the timestamp untouched, so
                                // the fetch and upload repeat on the next resume instead of
                                // waiting a day.
                                if (!advertiserId.startsWith("0000")) {
                                    prefs.edit().putLong("update_advertizer_id_hit", System.currentTimeMillis()).apply();
                                }
                            } else {
                                // Server-side failures are reported together with the request
                                // parameters.
                                APIError error = ErrorUtils.parseError(response);

                                AppUtils.Companion.sendErrorFeedback(activity, error, "UpdateAndroidAdvertiserId", params.toString());
                            }
                        }

                        @Override
                        public void onFailure(Call<StatusMessage> call,
                                              Throwable t) {
                            // Network failures are reported with code 900 and the resolved network
                            // error message.
                            APIError error = new APIError(900,
                                    ResponseResolver.resolveNetworkError(t));
                            AppUtils.Companion.sendErrorFeedback(activity, error, "UpdateAndroidAdvertiserId", params.toString());
                        }
                    });
        }
    }
}
