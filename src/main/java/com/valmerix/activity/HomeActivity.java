/*
 * Home screen activity that hosts the Learn, Discuss and Profile pages in a ViewPager, plus an
 * optional fourth Partner or Infinity tab, a side drawer, promotional banners and the retry path
 * for failed payments. onCreate loads preferences, the stored user and the saved category, then
 * init wires the drawer, builds the pager, picks a banner from the launch counter and schedules
 * local reminder alarms. Local broadcasts for purchases, profile, level and password changes are
 * registered in onCreate; purchase and connectivity broadcasts are registered in onResume and
 * dropped in onPause. A card retry runs setupCardPaymentForm, validatePaymentFields, the Razorpay
 * callbacks, completeRazorPayPayment and then checkTransactionStatus, which shows the success
 * panel or gift dialog.
 */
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
import android.Manifest;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.graphics.Typeface;
import android.graphics.drawable.InsetDrawable;
import android.net.Network;
import android.net.NetworkRequest;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StrikethroughSpan;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.EditText;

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
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.payu.india.Interfaces.PaymentRelatedDetailsListener;
import com.razorpay.PaymentResultListener;
import com.razorpay.Razorpay;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.preference.PreferenceManager;
import androidx.viewpager.widget.ViewPager;
import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.payu.india.Model.PayuResponse;
import com.razorpay.ValidationListener;
import com.truecaller.android.sdk.TruecallerSDK;
import com.valmerix.adapter.CourseListAdapter5;
import com.valmerix.asynctask.DeviceDataWorker;
import com.valmerix.callback.AlarmReciever;
import com.valmerix.callback.FragmentPaymentCallback;
import com.valmerix.commondialog.CommonAlertDialog;
import com.valmerix.commondialog.PaymentFailureDialogFragment;
import com.valmerix.commondialog.TwoButtonDialog;
import com.valmerix.constant.AppConstants;
import com.valmerix.databinding.CardRazorPayBinding;
import com.valmerix.databinding.DarkModeDialogBinding;
import com.valmerix.databinding.DialogAppAlreadyInstalledBinding;
import com.valmerix.databinding.DialogApplyInviteBinding;
import com.valmerix.databinding.DialogChangeExamBinding;
import com.valmerix.databinding.DialogClassInviteBinding;
import com.valmerix.databinding.DialogFeedbackNewBinding;
import com.valmerix.databinding.DialogGiftSuccessBinding;
import com.valmerix.databinding.DialogNeedHelpBinding;
import com.valmerix.databinding.DialogSnapBinding;
import com.valmerix.databinding.DiscussInfoBinding;
import com.valmerix.databinding.InviteEarnBinding;
import com.valmerix.databinding.JoinGroupBinding;
import com.valmerix.datamodels.ActiveSubscription;
import com.valmerix.datamodels.ClassInforFromLinkModel;
import com.valmerix.datamodels.Course;
import com.valmerix.datamodels.DeviceLimit;
import com.valmerix.datamodels.LevelDetails;
import com.valmerix.datamodels.MiscellaneousLinks;
import com.valmerix.datamodels.StatusMessage;
import com.valmerix.datamodels.TransactionStatusModel;
import com.valmerix.datamodels.UserCurrecySymbolModel;
import com.valmerix.leaderboardgroupchat.LeaderBoardGroupActivity;
import com.valmerix.retrofit2.ErrorUtils;
import com.valmerix.service.DailyStudyReminder;
import com.valmerix.service.EditProfileReminder;
import com.valmerix.sharedpref.EncryptedPrefs;
import com.valmerix.sqlite.ContentPageContract;
import com.valmerix.sqlite.CourseContract;
import com.valmerix.sqlite.FeedContract;
import com.valmerix.sqlite.StreakContract;
import com.valmerix.ui.FlashCardActivityNew;
import com.valmerix.ui.activities.EditProfileActivityKot;
import com.valmerix.ui.activities.MyPurchasesActivityK;
import com.valmerix.ui.fragments.BaseFragActivity;
import com.valmerix.util.ActivityNavigator;
import com.valmerix.util.AesEncryptor;
import com.valmerix.util.AppRaterHelper;
import com.valmerix.util.AppUtils;
import com.valmerix.util.ExpiryDateInputFilter;
import com.valmerix.util.LocaleHelper;
import com.valmerix.util.ProgressWheel;
import com.valmerix.util.UiUtils;
import com.valmerix.util.UserDataRepository;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import org.json.JSONException;
import org.json.JSONObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Currency;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;
import java.io.IOException;
import java.security.MessageDigest;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * This is the home screen. It also receives Razorpay and PayU payment callbacks and schedules the
 * app's local reminder alarms. Some preference writes use commit, hence the suppressed
 * ApplySharedPref lint.
 * <p>
 * The home screen also acts as the listener for PayU and Razorpay payment results, and for the
 * failed-payment retry flow.
 * <p>
 * Lint's ApplySharedPref warning is suppressed because showLevelUpDialog writes the popup date
 * with commit(), which blocks until the value is stored.
 * commit() is used deliberately where a write must finish before the next step.
 */
@SuppressLint({"ApplySharedPref"})
public class HomeActivity extends HiltHomeActivityBase implements View.OnClickListener, SingleStringCallback, PaymentRelatedDetailsListener, com.payu.india.Interfaces.ValueAddedServiceApiListener, PaymentResultListener {
    // Static, so the time of the last back press is shared by every HomeActivity instance and
    // survives recreation; onBackPressed finishes when a second press lands within 2000 ms of this
    // value and rewrites it on every press.
    private static long lastBackPressTime;
    // View binding for the whole screen: homeContent holds the toolbar, pager and overlay panels,
    // drawerContent the side menu. It is inflated in onCreate before any other method here touches
    // a view, so receivers and callbacks assume it is set.
    private ActivityHomeBinding2 binding;
    // Public handles to the title, app bar and toolbar, assigned in init from the binding; they
    // stay null when init returns early for a missing user.
    public TextView titleView;
    // The same object as this, set first in onCreate; used as the Context for sheets, the emoney
    // dialog and the advertiser-id task.
    Activity activity;
    public AppBarLayout appBarLayout;

    // Set true in onCreate once preferences, the session and the subscription flags are loaded,
    // before init runs.
    public boolean initialized;
    public boolean isActivityVisible;
    public int bottomBarHeight;
    public int toolbarHeight;
    // Created in onCreate inside a try that ignores failures, so it may stay null; the
    // purchase-logging calls use it without a check.
    private AppEventsLogger facebookLogger;
    private FirebaseAnalytics firebaseAnalytics;
    private UserSessionStore userSession;
    // prefs is the default preferences file that holds most keys this class reads and writes;
    // userLevelPrefs is "user_level", streakPrefs is "pref_streak_cache" and settingsPrefs a named
    // per-app file. All are opened in onCreate before init, and the receivers and network
    // callbacks read them.
    private SharedPreferences prefs, settingsPrefs, userLevelPrefs, streakPrefs;
    // Cached copy of the stored user. onResume and the profile and purchase receivers reload it
    // from userSession, and init stops with an error dialog when it is null or has no positive id.
    private UserData userData;
    private AlertDialog alertDialog;
    // categoryName starts as the saved "catName" (default "0"); an empty value or "0" means no
    // category is chosen, and many branches test for both. categoryDisplayName holds the toolbar
    // form built by formatCategoryName or shortCategoryName.
    private String categoryName;
    private String categoryId;
    private String categoryDisplayName;
    private String lastCategoryName = "";
    // Holds the switch-app link delivered by fetchMiscellaneousLinks; the switch-app paths open it
    // when the package cannot be launched, and fall back to the store page when it is empty.
    private String currentTitle;
    private String userName;
    String bundleTitle;
    String bundleIcon;
    String planName;
    String planDuration;
    // Decimal string of the amount to pay, loaded from "failed_final_amount" by
    // showPaymentFailureDialog; it is parsed for analytics, the purchase log and the discount
    // text.
    String paymentAmount;

    MainRepository mainRepository;
    SubscriptionViewModel subscriptionViewModel;
    PayUtilUseCases payUtilUseCases;
    public RelativeLayout contentLayout;
    // Set through setBackDialogListener; onBackPressed asks it before the double-press exit, and
    // fetchMiscellaneousLinks hands it the social links.
    private BackDialogListener backDialogListener;
    private int currentLevel;
    private int selectedIndex;
    private int retryCount;
    private boolean isScheduleCallbackRequest;
    // isSubscribed and hasActiveSubscription come from the stored user and session;
    // isPartnerTabOpened is set by setupViewPager; partnerCoursesAvailable comes from the cached
    // preference or the top-classes response and decides whether a Partner page exists.
    private boolean hasActiveSubscription, isSubscribed, isPartnerTabOpened, partnerCoursesAvailable;
    // The top-banner offer countdown; startOfferTimer cancels the old one before starting a new
    // one, and onPause cancels it after saving the remaining seconds.
    private CountDownTimer countDownTimer;
    private Dialog reminderDialog;
    Dialog paymentDialog;

    // Reports a Razorpay attempt to the server with the payment id, order id, signature and the
    // transactionId field, which the caller must have set first. A paymentStatus of 200 clears the
    // saved transaction id, logs the purchase and confirms it through checkTransactionStatus; any
    // other status offers the retry dialog to users who are not subscribed. An API failure only
    // closes the activity's own loading dialog.
    private void completeRazorPayPayment(String paymentId, String orderId, String signature) {
        // The shared LoadingDialog is shown only while the window is alive; showing a dialog on a
        // finishing activity can throw a window-token error.
        if (!isFinishing() && !isDestroyed()) {
            LoadingDialog.show(this);
        }
        // A second, activity-owned loading dialog; dismissProgressDialog closes this one, while
        // LoadingDialog is closed separately by later steps.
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
        RestClient.getNewApiInterface().razorPayCompletePaymentApi(commonParams.getMap()).enqueue(new ResponseResolver<RazorPayPaymentCompleteResponse>(this, true,  true,  "Subscription_RazorPay_Complete", commonParams.toString()) {
            @Override
            public void success(RazorPayPaymentCompleteResponse razorPayPaymentCompleteResponse) {
                DebugLog.logError("ddd ", "razorPayCompletePaymentApi  response " + razorPayPaymentCompleteResponse);

                if (razorPayPaymentCompleteResponse != null) {
                    new Intent().putExtra("txnId", transactionId);
                    DebugLog.logError("utiltxnId22", transactionId);

                    // Only status 200 counts as a completed payment; a null response falls through
                    // both branches and leaves the loaders as they are.
                    if (razorPayPaymentCompleteResponse.getPaymentStatus() == 200) {
                        dismissProgressDialog();
                        // Clearing "payment_transactionId" means the Razorpay result callbacks,
                        // which read this key, see an empty id afterwards, and onPaymentError then
                        // skips the completion call.
                        prefs.edit().putString("payment_transactionId", "").apply();

                        // Needs paymentAmount to parse as a number and currencyCode to be an ISO
                        // currency code; both come from the failed_* preferences loaded by
                        // showPaymentFailureDialog. Lower case is accepted because it is
                        // upper-cased first, so "inr" becomes "INR".
                        facebookLogger.logPurchase(BigDecimal.valueOf(Double.parseDouble(paymentAmount)), Currency.getInstance(currencyCode.toUpperCase()), facebookParams);
                        firebaseAnalytics.logEvent("purchase", analyticsBundle);
                        // On Android 11 and later the status is checked at once; older devices
                        // keep LoadingDialog up and check after 5000 ms through
                        // checkTransactionStatusDelayed.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
                            checkTransactionStatus(transactionId, paymentAmount, false, "true");
                        else {
                            LoadingDialog.show(HomeActivity.this);
                            new Handler().postDelayed(() -> checkTransactionStatusDelayed(), 5000);
                        }
                        // Runs after every 200 response, whichever of the two status paths is
                        // taken.
                        new PaymentUtil(HomeActivity.this).cancelAlarms();
                    } else {
                        dismissProgressDialog();
                        // Only non-subscribers get the retry dialog; showPaymentFailureDialog
                        // reloads the failed_* preferences and raises failedPopupCount.
                        if (!isSubscribed)
                            showPaymentFailureDialog();

                        if (LoadingDialog.isShowing() && !isFinishing() && !isDestroyed())
                            LoadingDialog.dismiss();
                    }
                }
            }

            // Reads transactionId and paymentAmount when it runs, 5 s after the response, so
            // values changed in between are the ones sent.
            private void checkTransactionStatusDelayed() {
                checkTransactionStatus(transactionId, String.valueOf(paymentAmount), false, "true");
            }

            @Override
            public void failure(APIError aPIError) {
                dismissProgressDialog();
            }
        });
    }

    // Handles the local "subscription_expired" broadcast registered in registerReceivers and
    // returns the drawer to its non-member look. Only isSubscribed changes here; isAdDisabled and
    // the stored user stay as they were.
    private final BroadcastReceiver upgradeReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            isSubscribed = false;
            binding.drawerContent.upgradeBadge.setVisibility(View.GONE);
            binding.drawerContent.tvEmoney.setVisibility(View.GONE);
            binding.drawerContent.tvUpgrade.setText(R.string.upgrade);
        }
    };
    // Month/day/year with 12-hour time and an AM/PM marker; Locale.US keeps the marker in English
    // so parse can read back what format wrote. Used for the profile-alarm date and the saved
    // offer date.
    private final DateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US);
    // Up to two decimals with no trailing zeros: 12.0 formats as "12", 12.5 as "12.5" and 3.14159
    // as "3.14".
    private final DecimalFormat decimalFormat = new DecimalFormat("#.##");
    // Set true when the bottom banner is closed or tapped, which keeps onPageSelected from showing
    // it again in this activity instance.
    private boolean isDialogShowing;
    // Handles the local "password_set" broadcast; it only flips the flag on the cached user and
    // does not save it to the session.
    private final BroadcastReceiver passwordSetReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if (userData != null)
                userData.setPasswordSet(true);
        }
    };
    // Handles the local "level_updated" broadcast. A missing or zero level is ignored. The
    // previous level comes from the "user_level" preference, or from the stored user when that key
    // is absent (-1); the dialog shows only for a rise, so old 4 and new 6 shows a two-level jump.
    // The preference itself is written by loadUserLevel, not here.
    private final BroadcastReceiver levelReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if (intent.hasExtra("level")) {
                int level = intent.getIntExtra("level", 0);
                if (level != 0) {
                    currentLevel = level;
                    int oldLevel = userLevelPrefs.getInt("user_level", -1);
                    if (oldLevel == -1 && userSession.getUserData() != null) {
                        oldLevel = userSession.getUserData().getLevelNew();
                    }
                    if (oldLevel > -1 && currentLevel > oldLevel) {
                        showLevelUpDialog(currentLevel, oldLevel);
                    }
                }
            }
        }
    };
    // Set from the "isFromQuizScore" extra; when true, back finishes at once and the rating
    // prompt, update checks and full-screen banners are skipped.
    private boolean finishOnBack;
    // Set when the top banner is closed or tapped, so onPageSelected does not bring it back in
    // this instance.
    private boolean isAdShown;
    // Handles "content_purchased", which showSubscriptionSuccess sends. It marks the user
    // subscribed and ad-free, writes that into the stored session, hides every upgrade element and
    // rebuilds the tabs. It calls setSubscribed on the stored user without a check, so a stored
    // user must exist when it fires.
    private final BroadcastReceiver contentPurchasedReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            isSubscribed = true;
            isAdDisabled = true;
            userData = userSession.getUserData();
            hasActiveSubscription = userSession.hasActiveSubscription();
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
            binding.drawerContent.activeSubscriptionView.setVisibility(View.VISIBLE);
            // With isSubscribed now true, setupTabs no longer adds the Infinity tab.
            setupTabs();
        }
    };
    // Handles "partner_course_purchased" from showBundleSubscriptionSuccess; it refreshes
    // hasActiveSubscription and shows the badge but leaves isSubscribed unchanged, since a bundle
    // is not the full plan.
    private final BroadcastReceiver partnerCoursePurchasedReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            hasActiveSubscription = userSession.hasActiveSubscription();
            binding.drawerContent.infinityBadge.setVisibility(View.VISIBLE);
        }
    };
    // Handles the app-wide "purchased_broadcast", registered in onResume; the banners are hidden
    // at once while refreshUserInfo fetches the server state in the background.
    private final BroadcastReceiver purchaseReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            DebugLog.logError("notif purchase)_receiver called", "home");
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
            // Only a logged-in user, with a positive id, refreshes the level and the header.
            if (userData != null && userData.getUserId() > 0) {
                currentLevel = userData.getLevelNew();
                DebugLog.logError("catNameProfileRe", categoryName + "");

                refreshHomeHeader();
            }
            // Missing extra defaults to true, so a profile update moves the pager to page 2, the
            // Profile page, unless the sender passes false.
            boolean switchTab = intent.getBooleanExtra("switchTab", true);
            if (switchTab) {
                binding.homeContent.pager.setCurrentItem(2);
            }
        }
    };

    // Receives the app's own "com.valmerix.CONNECTIVITY_CHANGE" broadcast. The noConnectivity
    // extra is true when the network callback's onAvailable sends it and false when onResume finds
    // no network. True rebuilds the pager and tabs and shows "Back Online"; false opens the
    // offline dialog. Any open offline dialog is closed first, so at most one is up.
    private final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if(activeDialog!=null && activeDialog.isShowing())
                activeDialog.dismiss();

            // A broadcast without the extra only closes the open dialog.
            if (intent.hasExtra("noConnectivity")) {
                if (intent.getBooleanExtra("noConnectivity", true)) {

                    setupViewPager();
                    setupTabs();
                    Toast.makeText(HomeActivity.this, "Back Online", Toast.LENGTH_SHORT).show();
                } else {

                    // The dialog is stored in activeDialog so the next broadcast, onResume and
                    // onDestroy can close it.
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
                            // The old adapter is detached before setupViewPager installs a new
                            // one, so the pager reloads its pages from scratch.
                            binding.homeContent.pager.setAdapter(null);
                            setupViewPager();
                            setupTabs();
                            activeDialog.dismiss();
                        }
                    });

                    // A transparent window lets the layout's own rounded background show.
                    activeDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    try {
                        // The show is skipped once the activity is finishing, and any window error
                        // from show is caught and printed.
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
    // Gateway transaction id of the payment in progress; set by the payment-fragment callbacks,
    // the "payment_transactionId" preference or the activity result, and read by
    // completeRazorPayPayment and the analytics bundle.
    private String transactionId;
    // Loaded from "failed_default_payment_gateway_phonepe" in showPaymentFailureDialog.
    private int attemptCount;
    // Set from the "showInfinityPopup" extra (default true); the top banner and full-screen
    // banners need it to be true.
    private boolean adDisabledFlag;
    // Razorpay instance handed over by the payment fragment's callbacks; the card form, validation
    // and permission results use it, and onPaymentError does nothing while it is null.
    private Razorpay razorpay;
    private String catId;
    // Class invite token from the "token" extra; when present, onCreate posts fetchClassInfo and
    // joinClass sends it again.
    private String inviteToken;

    // Lets another screen, set through setBackDialogListener, take part in back handling:
    // onBackPressed calls openBackDialog when shouldOpenBackDialog returns true, after the exit
    // sheets. setTelegramLink receives the Telegram, YouTube and Instagram links from
    // fetchMiscellaneousLinks, in that order.
    public interface BackDialogListener {
        void openBackDialog();

        boolean shouldOpenBackDialog();

        void setTelegramLink(String telegramLink, String channelId, String reference);
    }

    private String deviceId;
    private NotificationManager notificationManager;
    // Details of the last failed purchase, loaded from the failed_* preference keys by
    // showPaymentFailureDialog.
    String failedCatId, failedCatName, failedGiftEmail, failedGiftPhone, failedActualAmount, failedCourseId;
    // failedPopupCount counts automatic retry-dialog showings and is capped at 4 before being
    // saved.
    int failedGpayGateway, failedPopupCount;
    private LocalBroadcastManager localBroadcastManager;
    // Plan type from "failed_purchased_type": 1, 2 and 3 become Monthly, Annual and Biennial in
    // the purchase analytics and pick the gift-message wording; -1 when nothing is saved.
    int badgeCount;
    private boolean isAdDisabled;
    // Registered in registerNetworkCallback only when ACCESS_NETWORK_STATE is granted; stays null
    // otherwise, and unregisterConnectivityCallback then does nothing.
    private ConnectivityManager.NetworkCallback networkCallback;
    // Currency code, display symbol and coupon of the failed purchase, from
    // showPaymentFailureDialog; currencyCode feeds the Razorpay payload and the purchase log.
    String currencyCode, currencySymbol, couponCode;

    // Holds the "launch_count" value read from the "apprater" preferences in onCreate. The banner
    // rules, invite notifications, the notification badge and the exit sheets test it with modulo
    // checks.
    private long backPressCount;
    private long lastSyncTime;
    // Set by onBackPressed to whether that press closed the drawer; the next back on the first
    // page then finishes without a sheet.
    private boolean exitOnNextBack;

    // Filled in onActivityResult for request 101 and logged with the purchase; as fields they keep
    // their keys between purchases, and completeRazorPayPayment logs the same bundles.
    private Bundle analyticsBundle = new Bundle();
    private Bundle facebookParams = new Bundle();

    // One listener object, so unregisterListener in onDestroy removes exactly the instance
    // onCreate registered.
    private final InstallStateUpdatedListener installStateListener = this::onInstallStateUpdated;

    // Opens a 12-hour TimePickerDialog preset to hour:minute. The picked 24-hour values are stored
    // in selHour and selMin, which setStudyReminder later reads, and the dialog fields show them
    // in 12-hour form while the hint hides and the save button appears.
    @SuppressLint("SetTextI18n")
    private void showTimePicker(AtomicInteger selHour, AtomicInteger selMin, StudyReminderDialogBinding dialogBinding, int hour, int minute, View timePickerBg) {
        TimePickerDialog mTimePicker = new TimePickerDialog(this, (timePicker, selectedHour, selectedMinute) -> {

            selHour.set(selectedHour);
            selMin.set(selectedMinute);
            String hourText;
            String amPmText;
            // Conversion examples: hour 0 shows "00 AM", 9 shows "09 AM", 12 shows "12 PM" and 15
            // shows "03 PM".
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
            // Minutes below 10 get a leading zero, so 5 shows as "05".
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

    // Sets two one-shot streak reminders naming the current category: request code 473 for 13:00
    // tomorrow and 474 for 13:00 the day after. Nothing is set when the category is empty or "0".
    // Each run cancels and re-sets the same PendingIntents, so running it on every init moves them
    // forward instead of stacking them. Any exception is swallowed.
    private void scheduleStreakReminders() {
        try {
            if (!TextUtils.isEmpty(categoryName) && !categoryName.equalsIgnoreCase("0")) {

                Intent i = new Intent(this, StreakDetailActivityNew.class);
                AlarmManager dailyreminderManager = (AlarmManager) getSystemService(ALARM_SERVICE);
                Calendar dailyreminderTime = Calendar.getInstance();
                dailyreminderTime.setTimeInMillis(System.currentTimeMillis());
                // The base is today at 13:00:00.000; adding INTERVAL_DAY (86,400,000 ms) always
                // lands on tomorrow whatever the current hour.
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
                // FLAG_UPDATE_CURRENT refreshes the extras of an existing PendingIntent with the
                // same request code, which lets cancel and setExact act on the same alarm;
                // FLAG_IMMUTABLE is required when targeting Android 12.
                PendingIntent PendingIntent_Dailyreminder = PendingIntent.getBroadcast(this, 473, notification1,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                // From Android 12 an exact alarm needs the exact-alarm permission; without it the
                // settings screen opens and this reminder is not set.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    if (dailyreminderManager != null && dailyreminderManager.canScheduleExactAlarms()) {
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
                    // The second reminder is two days ahead: 13:00 base plus 2 × 86,400,000 ms.
                    dailyreminderManager.setExact(AlarmManager.RTC_WAKEUP, dailyreminderTime.getTimeInMillis() + AlarmManager.INTERVAL_DAY * 2, PendingIntent_ContinueStreak);
                }
            }
        } catch (Exception ignore) {
        }
    }
    // Puts custom views on the tabs after linking the TabLayout to the pager, so it must run after
    // setupViewPager has installed an adapter with at least three pages. Tab 3 shows the Partner
    // view when setupViewPager added a fourth page; otherwise, for non-subscribers, a fourth tab
    // with no page is added whose view opens the subscription screen. Reselect scrolls pages to
    // the top.
    private void setupTabs() {
        // setupWithViewPager rebuilds the tabs from the adapter, dropping any custom views set
        // earlier, which is why they are set again on every call.
        binding.homeContent.tabs.setupWithViewPager(binding.homeContent.pager);
        TextView homeTab = LayoutInflater.from(HomeActivity.this).inflate(R.layout.custom_tab2, null).findViewById(R.id.tab);
        homeTab.setText(R.string.home);
        homeTab.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.home_selector, 0, 0);
        binding.homeContent.tabs.getTabAt(0).setCustomView(homeTab);

        TextView discussTab = LayoutInflater.from(HomeActivity.this).inflate(R.layout.custom_tab2, null).findViewById(R.id.tab);
        discussTab.setText(R.string.discuss);
        discussTab.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.feed_icon_selector, 0, 0);
        binding.homeContent.tabs.getTabAt(1).setCustomView(discussTab);

        TextView profileTab = LayoutInflater.from(HomeActivity.this).inflate(R.layout.custom_tab2, null).findViewById(R.id.tab);
        profileTab.setText(R.string.profile);
        profileTab.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.profile_icon_selector, 0, 0);
        binding.homeContent.tabs.getTabAt(2).setCustomView(profileTab);

        if (isPartnerTabOpened) {
            View partnerTabView = LayoutInflater.from(this).inflate(R.layout.custom_tab2, null);
            TextView tabText = partnerTabView.findViewById(R.id.tab);
            tabText.setText(R.string.partners);
            ImageView tabIcon = partnerTabView.findViewById(R.id.ivTabIcon);
            tabIcon.setImageResource(R.drawable.partner_icon_selector);
            tabIcon.setVisibility(View.VISIBLE);
            // The Partner view is attached only when the bar already has exactly four tabs (Home,
            // Discuss, Profile, Partner). With fewer tabs, getTabAt(3) would have no slot to fill.
            if (binding.homeContent.tabs.getTabCount() == 4) { // 4 => Home, Discuss, Profile, Partner
                binding.homeContent.tabs.getTabAt(3).setCustomView(partnerTabView);
            }
        } else if (!isSubscribed) {
            // The Infinity tab has no page behind it; its click listener starts the subscription
            // flow, and onTabSelected clicks it when it is selected.
            TabLayout tabLayout = binding.homeContent.tabs;
            tabLayout.addTab(tabLayout.newTab());
            TextView infinityTab = LayoutInflater.from(HomeActivity.this).inflate(R.layout.custom_tab2, null).findViewById(R.id.tab);
            infinityTab.setText(R.string.infinity);
            infinityTab.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.infinity_icon_selector, 0, 0);
            infinityTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    firebaseAnalytics.logEvent("InfinityTab_Click", null);
                    openSubscriptionPayment("home screen", "Infinity tab");
                }
            });
            binding.homeContent.tabs.getTabAt(3).setCustomView(infinityTab);
        }
        binding.homeContent.tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Reselecting a tab scrolls its page to the top; the Learn page only shows the
                // title again.
                int i = tab.getPosition();
                FragmentTabAdapter adapter = (FragmentTabAdapter) binding.homeContent.pager.getAdapter();
                // The extra Infinity tab sits at index 3 with no page, so an index at or past the
                // page count stops here.
                if (adapter == null || i >= adapter.getCount())
                    return;
                switch (i) {
                    case 0:
                        binding.homeContent.tvTitle.setVisibility(View.VISIBLE);
                        LearnFragment homeFragment = (LearnFragment) adapter.getItem(i);
                        break;

                    case 1:
                        binding.homeContent.tvTitle.setVisibility(View.VISIBLE);
                        DiscussFragment discussFragment = (DiscussFragment) adapter.getItem(i);
                        ViewGroup scrollView = discussFragment.scrollContainer;
                        if (scrollView != null)
                            scrollView.scrollTo(0, 0);
                        RecyclerView recyclerView = discussFragment.recyclerView;
                        if (recyclerView != null && recyclerView.getLayoutManager() != null)
                            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPosition(0);
                        break;


                    case 2:
                        // The Profile page expands its app bar and reloads its data.
                        ProfileFragment profileFragment = (ProfileFragment) adapter.getItem(i);
                        AppBarLayout profileAppBar = profileFragment.appBarLayout;
                        if (profileAppBar != null) {
                            profileAppBar.setExpanded(true);
                        }
                        profileFragment.refreshProfile();
                        break;

                    case 3:
                        binding.homeContent.tvTitle.setVisibility(View.VISIBLE);
                        if (i < adapter.getCount()) {
                            NestedScrollView partnerScrollView = ((PartnerFragment) adapter.getItem(i)).scrollView;
                            if (partnerScrollView != null) {
                                partnerScrollView.smoothScrollTo(0, 0);
                            }
                        }
                        break;

                }
            }

            @Override
            public void onTabSelected(TabLayout.Tab gVar) {
                // The Infinity tab opens the payment flow again when tapped while selected
                View tabView = gVar.getCustomView();
                // Only position 3 is clicked through; its view is the Infinity or Partner tab
                // view.
                if (tabView != null && gVar.getPosition() == 3) {
                    tabView.performClick();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab gVar) {

            }
        });
    }

    private String currentTabName;
    private int savedTabIndex;
    private Dialog dialog;
    private boolean isFirstLaunch;
    private String pendingPlanId;
    // Kept so a rebuild removes the previous page listener before adding a new one.
    private ViewPager.OnPageChangeListener pageChangeListener;

    // Builds a new FragmentTabAdapter with new Learn, Discuss and Profile fragments sharing one
    // argument bundle (user id, subscription flag, and scrollTo on a first launch), plus a
    // PartnerFragment when partner courses exist, and installs it. It replaces the page listener,
    // selects the saved tab and resets the title. Called from init, after the top-classes request
    // and on connectivity changes; setupTabs must follow each call.
    private void setupViewPager() {
        Bundle arg = new Bundle();
        arg.putString("data", String.valueOf(userSession.getUserId()));
        arg.putBoolean("isSubscribed", isSubscribed);
        // scrollTo is added only when the activity was started with the "scrollTo" extra.
        if (isFirstLaunch) arg.putBoolean("scrollTo", true);

        FragmentTabAdapter adapter = new FragmentTabAdapter(getSupportFragmentManager());
        adapter.addFragment(LearnFragment.getInstance(arg), getString(R.string.learn));
        adapter.addFragment(DiscussFragment.newInstance(arg), getString(R.string.discuss));
        adapter.addFragment(ProfileFragment.newInstance(arg), getString(R.string.profile));


        // The partner tab is added whenever partner courses are available. Otherwise the flag is
        // cleared and page 3 is removed.
        if (partnerCoursesAvailable) {
            DebugLog.logError("PartnerTab", "PartnerTab");
            isPartnerTabOpened = true;
            adapter.addFragment(new PartnerFragment(), getString(R.string.partners));
        } else {
            DebugLog.logError("PartnerTabNO", "PartnerTabNO");
            isPartnerTabOpened = false;
            adapter.removeFragment(3);
        }
        binding.homeContent.pager.setAdapter(adapter);
        // Keeps up to three pages on each side alive, so all four pages keep their state while
        // switching.
        binding.homeContent.pager.setOffscreenPageLimit(3);
        if (pageChangeListener != null)
            binding.homeContent.pager.removeOnPageChangeListener(pageChangeListener);
        pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                DebugLog.logError("hhh", categoryDisplayName + "__");
                switch (position) {
                    case 0:

                        AppUtils.Companion.trackGoogleAnalyticsScreen(HomeActivity.this, "Home: Learn");
                        // The previous tab name is logged before currentTabName is overwritten, so
                        // the event records where the user came from.
                        AppUtils.Companion.logLearnScreenView(HomeActivity.this, currentTabName);
                        currentTabName = "Learn Tab";
                        // commit writes catName synchronously before the toolbar is updated.
                        prefs.edit().putString("catName", categoryName).commit();
                        DebugLog.logError("catNameHome33", categoryName);
                        binding.homeContent.tvTitle.setText(categoryDisplayName);

                        binding.homeContent.lrEmony.setVisibility(View.GONE);
                        binding.homeContent.tvTitle.setVisibility(View.VISIBLE);

                        binding.homeContent.rlRightSideIcon.setVisibility(View.VISIBLE);
                        binding.homeContent.discussActionsLayout.setVisibility(View.GONE);
                        binding.homeContent.rlLeftSideIcon.setVisibility(View.VISIBLE);

                        break;
                    case 1:
                        AppUtils.Companion.trackGoogleAnalyticsScreen(HomeActivity.this, "Home: Discuss");

                        // The first Discuss visit stores 5 in the special-offer counter; each
                        // later visit adds one.
                        if (prefs.getBoolean("first_time_discuss_open", true)) {
                            prefs.edit().putBoolean("first_time_discuss_open", false).apply();
                            prefs.edit().putInt("special_offer_iteration_DISCUSS", 5).apply();
                        } else {
                            int d = prefs.getInt("special_offer_iteration_DISCUSS", 0);
                            prefs.edit().putInt("special_offer_iteration_DISCUSS", d + 1 ).apply();
                        }

                        // Counts every Discuss visit; at exactly 5, with a non-zero balance and no
                        // subscription, the emoney dialog shows and the counter goes back to 0.
                        prefs.edit().putInt("emoneyPopup", prefs.getInt("emoneyPopup", 0) + 1).apply();
                        AppUtils.Companion.showSpecialOffer(activity, 0);

                        int p = prefs.getInt("emoneyPopup", 0);
                        String emoney = prefs.getString("total_emoney", "");
                        if (p == 5 && !TextUtils.isEmpty(emoney) && !emoney.equalsIgnoreCase("0") && !emoney.equalsIgnoreCase("0.0") && !isSubscribed) {
                            // "\\.0+$" strips an all-zero fraction: "150.0" becomes "150", while
                            // "150.50" stays as it is.
                            String text = prefs.getString("total_emoney_currency", "₹") + emoney.replaceAll("\\.0+$", "");
                            AppUtils.Companion.showEmoneyDialog(activity, prefs, text);
                            prefs.edit().putInt("emoneyPopup", 0).apply();
                        }
                        // With no category, Discuss becomes the title and is kept in
                        // categoryDisplayName for later pages.
                        if (TextUtils.isEmpty(categoryName) || categoryName.equalsIgnoreCase("0")) {
                            binding.homeContent.tvTitle.setText(R.string.discuss);
                            categoryDisplayName = getString(R.string.discuss);
                        }
                        AppUtils.Companion.logDiscussScreenView(HomeActivity.this, currentTabName);
                        currentTabName = "Discuss Tab";

                        binding.homeContent.lrEmony.setVisibility(View.GONE);
                        binding.homeContent.tvTitle.setText(categoryDisplayName);
                        binding.homeContent.tvTitle.setVisibility(View.VISIBLE);
                        binding.homeContent.rlRightSideIcon.setVisibility(View.VISIBLE);
                        binding.homeContent.discussActionsLayout.setVisibility(View.VISIBLE);
                        binding.homeContent.rlLeftSideIcon.setVisibility(View.GONE);


                        break;
                    case 2:
                        AppUtils.Companion.trackGoogleAnalyticsScreen(HomeActivity.this, "MyProfile: " + userSession.getUserIdString());
                        AppUtils.Companion.logMyProfileScreenView(HomeActivity.this, currentTabName);
                        currentTabName = "Profile Tab";

                        // long names are shortened to the first word
                        String nameToShow = (userData != null) ? userData.getName() : "";
                        // Only names longer than 13 characters change: a 17-character two-word
                        // name shows just its first word, while a single long word stays whole. An
                        // empty name or a null user gives an empty title.
                        if (!"".equals(nameToShow) && nameToShow.length() > 13) {
                            if (userData.getName().split(" ").length > 1)
                                nameToShow = userData.getName().split(" ")[0];
                            else
                                nameToShow = userData.getName();
                        }

                        binding.homeContent.tvTitle.setText(nameToShow);
                        binding.homeContent.tvTitle.setVisibility(View.VISIBLE);

                        // The toolbar balance shows only a non-zero amount; if anything throws,
                        // the raw stored string is shown with the currency.
                        try {
                            String currency = prefs.getString("total_emoney_currency", "₹");
                            String totalECoins = prefs.getString("total_emoney", "");
                            if (TextUtils.isEmpty(totalECoins) || totalECoins.equalsIgnoreCase("0") || totalECoins.equalsIgnoreCase("0.0"))
                                binding.homeContent.lrEmony.setVisibility(View.GONE);
                            else {
                                binding.homeContent.tvEmony.setText(String.format("%s%s", currency, prefs.getString("total_emoney", "").replaceAll("\\.0+$", "")));
                                binding.homeContent.lrEmony.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            String currency = prefs.getString("total_emoney_currency", "₹");
                            binding.homeContent.tvEmony.setText(String.format("%s%s", currency, prefs.getString("total_emoney", "")));
                        }


                        binding.homeContent.rlRightSideIcon.setVisibility(View.VISIBLE);
                        binding.homeContent.discussActionsLayout.setVisibility(View.GONE);
                        binding.homeContent.rlLeftSideIcon.setVisibility(View.GONE);

                        break;

                    case 3:
                        // The partner intro appears only until showPartnerTabIntro sets
                        // "partner_tab_opened".
                        if (!prefs.getBoolean("partner_tab_opened", false)) {
                            showPartnerTabIntro();
                        }
                        binding.homeContent.lrEmony.setVisibility(View.GONE);
                        AppUtils.Companion.logPartnerScreenView(HomeActivity.this);
                        binding.homeContent.tvTitle.setText(R.string.partner_courses);
                        binding.homeContent.tvTitle.setVisibility(View.VISIBLE);
                        binding.homeContent.rlRightSideIcon.setVisibility(View.VISIBLE);
                        binding.homeContent.discussActionsLayout.setVisibility(View.GONE);
                        binding.homeContent.rlLeftSideIcon.setVisibility(View.VISIBLE);
                        break;

                }

                if (position == 3) {
                    binding.homeContent.infinity2.getRoot().setVisibility(View.GONE);
                    binding.homeContent.infinity3.getRoot().setVisibility(View.GONE);
                } else if ((backPressCount % 9 == 0) && !isAdDisabled && adDisabledFlag && !TextUtils.isEmpty(categoryName) && !categoryName.equalsIgnoreCase("0") && !isAdShown) {
                    String categoryShortName = shortCategoryName(categoryName);
                    categoryDisplayName = formatCategoryName(categoryName);

                    // show the category banner after a short delay
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            binding.homeContent.infinity2.bannerText.setText(getString(R.string.all_you_need).replace("Category", categoryShortName));
                            binding.homeContent.infinity2.getRoot().setVisibility(View.VISIBLE);
                            binding.homeContent.infinity2.getRoot().startAnimation(AnimationUtils.loadAnimation(HomeActivity.this, R.anim.anim_slide_up));
                        }
                    }, 1500);
                } else if ((backPressCount % 6 == 0) && !isAdDisabled && binding.homeContent.retryFailure.getRoot().getVisibility() == View.GONE && !isDialogShowing && !(backPressCount % 20 == 0)) {
                    binding.homeContent.infinity3.getRoot().setVisibility(View.VISIBLE);
                }
            }
        };
        binding.homeContent.pager.addOnPageChangeListener(pageChangeListener);
        // A saved index past the last page falls back to 0, the Learn page.
        binding.homeContent.pager.setCurrentItem(savedTabIndex > adapter.getCount() - 1 ? 0 : savedTabIndex);
        binding.homeContent.rlLeftSideIcon.setVisibility(View.VISIBLE);
        binding.homeContent.discussActionsLayout.setVisibility(View.GONE);

        AppUtils.Companion.logLearnScreenView(this, "HomeActivity");

        // With no category the title reads "Home", and categoryDisplayName keeps that for the
        // Learn page.
        if (TextUtils.isEmpty(categoryName) || categoryName.equalsIgnoreCase("0")) {
            binding.homeContent.tvTitle.setText(R.string.home);
            binding.homeContent.tvTitle.setVisibility(View.VISIBLE);
            categoryDisplayName = getString(R.string.home);
        }
    }

    // Asks the user to confirm the current exam. Either button dismisses the dialog and sets
    // "isChangeExamPopupShown", which onCreate checks, so the prompt does not come back; the
    // change button also opens ChangeAddRemoveClassActivity. The dialog is not cancelable, so only
    // the buttons close it.
    private void showChangeExamDialog() {
        DialogChangeExamBinding binding = DialogChangeExamBinding.inflate(getLayoutInflater());
        if (!TextUtils.isEmpty(categoryName)) {
            // The exam name is wrapped in HTML bold and turned into styled text by toSpanned.
            String t = String.format("Please confirm if you are still preparing for <b>%s Exam</b> ", categoryName);
            binding.messageText.setText(AppUtils.Companion.toSpanned(t));
        }
        binding.buttonsLayout.changeExamButton.setText("No,change exam");
        binding.buttonsLayout.yesButton.setText("Yes");

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Use the Builder class for convenient dialog construction.
        builder.setView(binding.getRoot());
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();

        try {
            if (!(isFinishing() || isDestroyed())) {
                dialog.show();
                if(dialog.getWindow() != null) {
                    // A transparent InsetDrawable leaves a 20-pixel margin around the layout, so
                    // its own rounded card shows.
                    ColorDrawable backgroundColor = new ColorDrawable(0);
                    InsetDrawable insetDrawable = new InsetDrawable(backgroundColor, 20);
                    dialog.getWindow().setBackgroundDrawable(insetDrawable);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        binding.buttonsLayout.changeExamButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing() && !isFinishing())
                    dialog.dismiss();
                firebaseAnalytics.logEvent("Popup_confirmExam_yes_click", null);
                prefs.edit().putBoolean("isChangeExamPopupShown", true).apply();
                startActivity(new Intent(HomeActivity.this, ChangeAddRemoveClassActivity.class));
            }
        });

        binding.buttonsLayout.yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing() && !isFinishing())
                    dialog.dismiss();
                firebaseAnalytics.logEvent("Popup_confirmExam_no_click", null);
                prefs.edit().putBoolean("isChangeExamPopupShown", true).apply();
            }
        });


    }



    // Confirms a payment by order id with the current paymentAmount; onPaymentResultOk runs it 5 s
    // after the result on devices below Android 11.
    private void trackHomeEvent(String orderId) {
        checkTransactionStatus(orderId, String.valueOf(paymentAmount), false, "true");
    }

    // Shown when joinClass succeeds: the class name and the server's message. Open starts
    // LeaderBoardGroupActivity with the class id, invite link and name, for a result with request
    // code 55. It is stored in the shared dialog field, so onDestroy can dismiss it.
    private void showClassInviteDialog(ClassInforFromLinkModel classInforFromLinkModel, String name) {
        dialog = new Dialog(this);
        dialog.setCancelable(true);

        DialogClassInviteBinding binding = DialogClassInviteBinding.inflate(getLayoutInflater());
        RelativeLayout layout = binding.getRoot();
        dialog.setContentView(layout);

        binding.classNameText.setText(classInforFromLinkModel.getName());
        binding.nameText.setText(name);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        binding.openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(HomeActivity.this, LeaderBoardGroupActivity.class);
                intent.putExtra("classId", classInforFromLinkModel.getClassId());
                intent.putExtra("classInviteLink", classInforFromLinkModel.getInviteLink());
                intent.putExtra("ClassGroupName", classInforFromLinkModel.getName());
                intent.putExtra("is_from_home_to_leaderboard", true);
                startActivityForResult(intent, 55);
            }
        });

        try {
            if (!(isFinishing() || isDestroyed()))
                dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows snap dialog with given message and with click it dismisses the dialog
     *
     * @param message message to show in dialog
     */
    private void showSnapDialog(String message) {
        dialog = new Dialog(this);
        // Not cancelable, so only the close button dismisses it.
        dialog.setCancelable(false);

        DialogSnapBinding binding = DialogSnapBinding.inflate(getLayoutInflater());
        RelativeLayout layout = binding.getRoot();
        dialog.setContentView(layout);

        binding.titleText.setText(R.string.snap);
        binding.messageText.setText(message);
        binding.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        try {
            if (!(isFinishing() || isDestroyed()))
                dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Offers the text to any app that takes ACTION_SEND text/plain through a chooser; when none
    // resolves, a toast shows instead of an exception. The view argument is not read.
    private void shareText(String text, View view) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, text);
        if (sendIntent.resolveActivity(getPackageManager()) != null) {
            startActivity(Intent.createChooser(sendIntent, "Share using"));
        } else {
            Toast.makeText(this, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
        }
    }

    // Shows the first full-screen upgrade banner and sets "fullBAnnerOneViewed" true, so init
    // shows banner two next time; showFullscreenBannerTwo sets it back to false, so the two
    // alternate across qualifying launches. Tapping the backdrop or close hides it; the action
    // opens the subscription screen with the title as ad text.
    private void showFullscreenBannerOne() {
        prefs.edit().putBoolean("fullBAnnerOneViewed", true).apply();
        binding.homeContent.upgradeInfinity.bannerLayout.setVisibility(View.VISIBLE);
        firebaseAnalytics.logEvent("AfterSplash_Fullscreen_banner_ad_visible", null);
        binding.homeContent.upgradeInfinity.bannerLayout.setOnClickListener(v -> binding.homeContent.upgradeInfinity.bannerLayout.setVisibility(View.GONE));

        binding.homeContent.upgradeInfinity.titleText.setText(String.format("Unlock all Docs, videos and Tests for your perfect score in %s", categoryName));
        // Defaults apply until they are stored: "36" per month and the rupee sign, giving "Plans
        // starting from @₹36/month".
        String perMonthCost = prefs.getString("per_month_cost", "36");
        String currency = prefs.getString("total_emoney_currency", "₹");
        binding.homeContent.upgradeInfinity.priceText.setText(String.format("Plans starting from @%s%s/month", currency, perMonthCost));

        binding.homeContent.upgradeInfinity.actionButton.setOnClickListener(v -> {
            openSubscriptionPayment("Home Screen Fullscreen banner", binding.homeContent.upgradeInfinity.titleText.getText().toString().trim());
            binding.homeContent.upgradeInfinity.bannerLayout.setVisibility(View.GONE);
            firebaseAnalytics.logEvent("AfterSplash_Fullscr_banner_ad_click", null);
        });

        binding.homeContent.upgradeInfinity.closeButton.setOnClickListener(v -> binding.homeContent.upgradeInfinity.bannerLayout.setVisibility(View.GONE));

    }

    // Second full-screen banner; it resets "fullBAnnerOneViewed" to false so banner one comes
    // next, and onResume also shows it after enough resumes.
    private void showFullscreenBannerTwo() {
        prefs.edit().putBoolean("fullBAnnerOneViewed", false).apply();
        binding.homeContent.upgradeInfinity2.bannerLayout.setVisibility(View.VISIBLE);
        firebaseAnalytics.logEvent("AfterSplash_Fullscreen_banner2_ad_visibl", null);
        binding.homeContent.upgradeInfinity2.bannerLayout.setOnClickListener(v -> binding.homeContent.upgradeInfinity2.bannerLayout.setVisibility(View.GONE));

        binding.homeContent.upgradeInfinity2.titleText.setText(String.format("Learn, Practice, Test & Analyze for %s", categoryName));
        binding.homeContent.upgradeInfinity2.descriptionText.setText(String.format("4000+ Docs, Videos and Tests for your %s exam preparation at one place with ValmeRix Infinity.", categoryName));

        binding.homeContent.upgradeInfinity2.actionButton.setOnClickListener(v -> {
            openSubscriptionPayment("Home Screen Fullscreen banner", binding.homeContent.upgradeInfinity2.titleText.getText().toString().trim());
            binding.homeContent.upgradeInfinity2.bannerLayout.setVisibility(View.GONE);
            firebaseAnalytics.logEvent("AfterSplash_Fullscr_banner2_ad_click", null);
        });

        binding.homeContent.upgradeInfinity2.closeButton.setOnClickListener(v -> binding.homeContent.upgradeInfinity2.bannerLayout.setVisibility(View.GONE));
    }

    // Aims the share at the com.whatsapp package only; when that app is missing, startActivity
    // throws ActivityNotFoundException and a toast shows instead.
    private void shareToWhatsapp(String text, View view){
        Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
        whatsappIntent.setType("text/plain");
        whatsappIntent.setPackage("com.whatsapp");
        whatsappIntent.putExtra(Intent.EXTRA_TEXT, text);
        try {
            startActivity(whatsappIntent);
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(this, "Whatsapp have not been installed.", Toast.LENGTH_SHORT).show();
        }
    }

    // bundleId is passed to the subscription screen, the failed-bundle preference and the
    // partner-purchase broadcast; the retry-failure click sets it back to 0.
    private int bundleId, count;

    // Fills the payment-success panel after a confirmed purchase. Without subscribed it shows the
    // generic Infinity title and icon; with it, the bundle's own title and icon. A non-Infinity
    // bundle with subscribed set lists its courses, unless free or empty, and ends in
    // showBundleSubscriptionSuccess; every other case ends in showSubscriptionSuccess. A course
    // row with a bundle id opens a purchase screen, other rows open the course.
    private void updateSubscriptionView(String bundleTitle, String bundleIcon, ArrayList<Course> courses, boolean free, boolean isInfinity, boolean subscribed) {
        DebugLog.logError("subs", "isinfinity" + isInfinity);
        if (!subscribed) {
            binding.homeContent.paymentSuccess.bundleTitleText.setText(R.string.valmerix_infinity);
            binding.homeContent.paymentSuccess.bundleIcon.setImageResource(R.mipmap.ic_infinity_newer);
        } else {
            if (bundleTitle != null && !bundleTitle.isEmpty())
                binding.homeContent.paymentSuccess.bundleTitleText.setText(bundleTitle);
            if (!isFinishing() && !isDestroyed())
                if (bundleIcon != null)
                    AppUtils.Companion.setImageUsingGlide(HomeActivity.this, binding.homeContent.paymentSuccess.bundleIcon, bundleIcon, bundleIcon, "c", true);
        }
        if (bundleTitle != null && !bundleTitle.isEmpty())
            binding.homeContent.paymentSuccess.purchaseMessageText.setText(AppUtils.Companion.toSpanned(String.format("You have successfully purchased<br><b>\u201c%s\u201d</b>", bundleTitle)));

        if (!isInfinity && subscribed) {
            if (free || courses == null || courses.size() == 0)
                binding.homeContent.paymentSuccess.bundleCoursesLayout.setVisibility(View.GONE);
            else {
                binding.homeContent.paymentSuccess.bundleCoursesLayout.setVisibility(View.VISIBLE);
                binding.homeContent.paymentSuccess.bundleCoursesRecycler.setNestedScrollingEnabled(false);
                binding.homeContent.paymentSuccess.bundleCoursesRecycler.setLayoutManager(new LinearLayoutManager(this));
                binding.homeContent.paymentSuccess.bundleCoursesRecycler.setAdapter(new CourseListAdapter5(HomeActivity.this, courses, (view, positionNew) -> {
                    // Clicks outside the list, such as -1 while the list changes, are ignored.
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
                        Intent intent = new Intent(HomeActivity.this, SubscriptionPaymentActivity.class);
                        intent.putExtras(bundle);
                        // FLAG_ACTIVITY_REORDER_TO_FRONT is added only when REORDER_TASKS is
                        // granted; otherwise the screen starts normally.
                        if (ContextCompat.checkSelfPermission(
                                HomeActivity.this, Manifest.permission.REORDER_TASKS)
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
            if (courses == null || courses.size() == 0)
                binding.homeContent.paymentSuccess.bundleCoursesLayout.setVisibility(View.GONE);
            else {
                binding.homeContent.paymentSuccess.bundleCoursesLayout.setVisibility(View.VISIBLE);
                binding.homeContent.paymentSuccess.bundleCoursesRecycler.setNestedScrollingEnabled(false);
                binding.homeContent.paymentSuccess.bundleCoursesRecycler.setLayoutManager(new LinearLayoutManager(this));
                binding.homeContent.paymentSuccess.bundleCoursesRecycler.setAdapter(new CourseListAdapter5(HomeActivity.this, courses, (view, positionNew) -> {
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
                                HomeActivity.this, Manifest.permission.REORDER_TASKS)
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

    /**
     * A bundle purchase uses the same panel (the caller has already filled in its course list) and
     * tells the bundle's listeners (partner_course_purchased).
     */
    private void showBundleSubscriptionSuccess() {
        showSuccessPanel();
        sendPartnerCoursePurchasedBroadcast();
    }

    /** Shows the purchase success panel and tells the purchase listeners (content_purchased). */
    private void showSubscriptionSuccess() {
        showSuccessPanel();
        sendContentPurchasedBroadcast();
    }

    /** The purchase success panel over the home content; Continue (or back) closes it. */
    private void showSuccessPanel() {
        // This listener replaces the activity-wide one init set on the same button, so Continue
        // closes the panel.
        binding.homeContent.paymentSuccess.continueButton.setOnClickListener(v -> binding.homeContent.paymentSuccess.getRoot().setVisibility(View.GONE));
        binding.homeContent.paymentSuccess.getRoot().setVisibility(View.VISIBLE);
        binding.homeContent.paymentSuccess.getRoot().startAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_slide_up));
    }

    // Join prompt for a class invite. Status 400 shows the server message with only an OK button;
    // any other status shows the joining message with the class name in bold, and confirming calls
    // onJoinGroupClick. Both are not cancelable; the cancel text closes the dialog.
    private void showJoinGroupDialog(ClassInforFromLinkModel model) {
        dialog = new Dialog(this);
        JoinGroupBinding bindingPopup;
        bindingPopup = JoinGroupBinding.inflate(getLayoutInflater());

        RelativeLayout root = bindingPopup.getRoot();
        dialog.setContentView(root);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        if (model.getStatus() == 400) {
            dialog.setCancelable(false);
            bindingPopup.ivStatus.setVisibility(View.VISIBLE);
            bindingPopup.tvCancel.setVisibility(View.INVISIBLE);
            bindingPopup.tvTitle.setText(R.string.snap);
            bindingPopup.tvConfirm.setText(getString(R.string.ok));
            bindingPopup.tvMessage.setText(AppUtils.Companion.toSpanned(model.getMessage()));
            bindingPopup.tvConfirm.setOnClickListener(this::onOkDialogClick);
        } else {
            dialog.setCancelable(false);
            bindingPopup.tvTitle.setText(R.string.join_group);
            bindingPopup.tvMessage.setText(AppUtils.Companion.toSpanned(model.getJoiningMessage() + " \n<font>" + "<b> \n" +
                    model.getName() +
                    "</b>" + "</font>"));
            bindingPopup.tvConfirm.setOnClickListener(view -> onJoinGroupClick(model, view));
        }
        bindingPopup.tvCancel.setOnClickListener(this::onCancelDialogClick);

        try {
            if (!this.isFinishing() && !this.isDestroyed())
                dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Used by the gift dialog's Done button: returns RESULT_OK to any caller, finishes, and turns
    // off the exit animation.
    private void closeDialogAndFinish(Dialog dialog, View v) {
        dialog.dismiss();
        setResult(RESULT_OK);
        finish();
        overridePendingTransition(0, 0);
    }

    // Builds the level-up dialog and decides whether to show it: at most two per calendar day,
    // counted in "level_popup_count" and "level_popup_date", and only while the second full-screen
    // banner's container is gone. A shown dialog closes itself after 3 s.
    private void showLevelUpDialog(int newLevel, int prevLevel) {
        DecimalFormat df = new DecimalFormat("#.#");
        View dView = LayoutInflater.from(this).inflate(R.layout.dialog_level_upgraded, null);
        TextView tvNewLevel = dView.findViewById(R.id.tvNewLevel);
        TextView tvCongrats = dView.findViewById(R.id.tvCongrats);
        TextView tvContinueLevel = dView.findViewById(R.id.tvContinueLevel);
        TextView tvLevel = dView.findViewById(R.id.tvLevel);
        df.setDecimalSeparatorAlwaysShown(false);
        // Levels over 999 are shortened: 1500 shows "1.5K", 2000 shows "2K" because "#.#" drops a
        // zero fraction, and 2500000 shows "2.5M"; 999 and below show as they are.
        if (newLevel > 999 && newLevel < 999950) {
            tvNewLevel.setText(df.format((double) newLevel / 1000) + "K");
        } else if (newLevel >= 999950) {
            tvNewLevel.setText(df.format((double) newLevel / 1000000) + "M");
        } else {
            tvNewLevel.setText(String.valueOf(newLevel));
        }
        // A one-level jump uses the singular; 6 after 3 reads "You've jumped up by 3 levels."
        int change = newLevel - prevLevel;
        if (change == 1) {
            tvCongrats.setText("You've jumped up by " + change + " level.");
        } else
            tvCongrats.setText("You've jumped up by " + change + " levels.");
        tvLevel.setText("Level " + newLevel);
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

        DateFormat formatterDate = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        Date currentDate = calendar.getTime();
        String currentTime = formatterDate.format(currentDate);
        // The stored date defaults to today, so a first level-up counts as the same day with a
        // difference of 0.
        String previousDate = userLevelPrefs.getString("level_popup_date", currentTime);
        try {
            Date lastPopupDay = formatterDate.parse(previousDate);
            Date today = formatterDate.parse(currentTime);

            long diff = today.getTime() - lastPopupDay.getTime();
            // Both dates are parsed from day-only strings, so the difference is between midnights:
            // 0 on the same day, 86,400,000 or more from the next day on, which starts a new day.
            if (diff < 86400000) {
                if (diff == 0) {
                    userLevelPrefs.edit().putString("level_popup_date", currentTime).commit();
                }
                if (levelPopupCount < 2) {
                    showPopup = true;
                }
            } else {
                // a new day starts a new daily count
                userLevelPrefs.edit().putString("level_popup_date", currentTime).commit();
                levelPopupCount = 0;
                showPopup = true;
            }
            if (!isFinishing() && !isDestroyed() && showPopup && binding.homeContent.upgradeInfinity2.container.getVisibility() == View.GONE) {
                firebaseAnalytics.logEvent("Act_level_popup_view", null);
                dialog.show();
                // The count rises only when the dialog actually shows: the first two level-ups of
                // a day appear, the third waits for the date to change.
                userLevelPrefs.edit().putInt("level_popup_count", ++levelPopupCount).apply();
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The 3-second auto-dismiss checks the window first, since the activity may be
                    // gone by then.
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

    // Shows the Partner tab intro and marks "partner_tab_opened" whether or not the dialog could
    // show, so onPageSelected shows it at most once.
    private void showPartnerTabIntro() {
        DiscussInfoBinding bindingPopup;
        bindingPopup = DiscussInfoBinding.inflate(getLayoutInflater());

        alertDialog = new AlertDialog.Builder(this).setView(bindingPopup.getRoot()).setCancelable(false).create();
        if (alertDialog.getWindow() != null) {
            ColorDrawable back = new ColorDrawable(Color.TRANSPARENT);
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
        prefs.edit().putBoolean("partner_tab_opened", true).apply();
    }

    // completeUpdate installs an update that has already downloaded and restarts the app.
    private void onAppUpdateClick(View view) {
        appUpdateManager.completeUpdate();
    }

    // Bottom sheet for the invite programme: it shows the saved coupon code and, once
    // fetchUserCurrency has stored "converted_earn_emoney", the reward amount. All three buttons
    // log, close the sheet and call shareApp.
    private void showInviteEarnSheet() {
        InviteEarnBinding bindingSheet;
        bindingSheet = InviteEarnBinding.inflate(getLayoutInflater());

        bindingSheet.tvTitle.setText("Learn & Earn together");
        bindingSheet.tvShareAgain.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(prefs.getString("user_coupon_code", ""))) {
            bindingSheet.tvInviteCode.setText(prefs.getString("user_coupon_code", ""));
        }
        String converted_earn_emoney = prefs.getString("converted_earn_emoney", "");
        if (!TextUtils.isEmpty(converted_earn_emoney)) {
            bindingSheet.tvEarnInfo.setText(AppUtils.Companion.toSpanned("Share your invite code and<br>earn " + converted_earn_emoney + " for every<br>friend you invite"));

            bindingSheet.tvStepOne.setText(AppUtils.Companion.toSpanned("<b>Invite your friends<br></b> to study<br> on ValmeRix App"));
            bindingSheet.tvStepTwo.setText(AppUtils.Companion.toSpanned("<b>Friend signs up<br></b>using your<br>invite link/code"));
            bindingSheet.tvStepThree.setText(AppUtils.Companion.toSpanned("You both get<br><b>" + converted_earn_emoney + " as ValmeRix<br>Money</b>"));
        }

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


    // Picks one of four invite messages by the launch count passed in and broadcasts it to
    // MyNotificationPublisher at once, with no alarm. Only counts 11/55, 22/75, 33/95 and 46/105
    // give a notification, and 22/75 also needs a saved category. Tapping it opens HomeActivity
    // with "offlineNotificationClicked".
    private void scheduleInviteNotification(long notifyId) {
        Intent notificationIntent = new Intent(this, HomeActivity.class);
        notificationIntent.putExtra("offlineNotificationClicked", true);
        Intent myIntent = new Intent(this, MyNotificationPublisher.class);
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

    // Collects a problem description and posts it with rating 1 and a device summary of model,
    // maker, brand, OS release, carrier and network type. An empty text sends nothing, though the
    // button still closes the dialog. On success a thank-you sheet appears. It also stores the SIM
    // operator and network country in AppConstants.
    private void showFeedbackDialog() {
        View input_dialog = LayoutInflater.from(this).inflate(R.layout.dialog_answer, null);
        EditText input = input_dialog.findViewById(R.id.etUserInput);
        input_dialog.findViewById(R.id.llTitle).setVisibility(View.VISIBLE);
        input.setHint("Please describe your problem");
        alertDialog = new AlertDialog.Builder(this).setTitle("").setView(input_dialog)
                .setPositiveButton(R.string.okay, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (!input.getText().toString().trim().isEmpty()) {
                            firebaseAnalytics.logEvent("Feedback_Popup_Submit", null);
                            TelephonyManager mTelephonyManager = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));
                            String carrierName = "";
                            if (mTelephonyManager != null) {
                                carrierName = mTelephonyManager.getNetworkOperatorName();
                                AppConstants.simOperatorName = mTelephonyManager.getSimOperatorName();
                                AppConstants.networkCountryIso = mTelephonyManager.getNetworkCountryIso();
                            }
                            String networkType = AppUtils.Companion.getNetworkType(HomeActivity.this);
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
                                    .enqueue(new ResponseResolver<StatusMessage>(HomeActivity.this, true, true, "AddFeedback", commonParams.toString()) {
                                @Override
                                public void success(StatusMessage v) {
                                    dialog.dismiss();
                                    showFeedbackDialog2();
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
                // Button styles are applied after show, because AlertDialog creates its buttons
                // only when shown and getButton returns null before that.
                updateDialogButtonStyles();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // The join request is only queued here; the dialog closes at once and joinClass's callbacks
    // show the outcome.
    private void onJoinGroupClick(ClassInforFromLinkModel model, View v) {
        joinClass(model);
        dialog.dismiss();
    }

    // Records a failed or cancelled payment under eventName. A user without a verified mobile is
    // first asked for one, through Truecaller when usable, otherwise PhoneVerifyActivity. Then
    // "failed_status" is set so the next init offers the retry dialog, PaymentUtil schedules its
    // failure check and cancels the payment for transactionId, and the event goes to both
    // analytics loggers.
    private void startPaymentFlow(String eventName) {
        UserData user = userSession.getUserData();
        if (user != null && !user.isMobileVerified()) {
            AppUtils.Companion.initTruecallerForActivity(this);
            if (TruecallerSDK.getInstance().isUsable()) {
                firebaseAnalytics.logEvent("Phone_truecaller_view", null);

                TruecallerSDK.getInstance().getUserProfile(HomeActivity.this);
            } else {
                Intent intent = new Intent(this, PhoneVerifyActivity.class);
                intent.putExtra("isSuccess", false);
                intent.putExtra("header", "Please share your contact details so that we can get back to you");
                intent.putExtra("BundleTitle", bundleTitle == null ? "" : bundleTitle);
                intent.putExtra("BundleIcon", bundleIcon == null ? "" : bundleIcon);
                startActivity(intent);
            }
        }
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

    // Does nothing when registerNetworkCallback never registered a callback.
    private void unregisterConnectivityCallback() {
        if (networkCallback != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                connectivityManager.unregisterNetworkCallback(networkCallback);
            }
        }
    }

    private static final int DAYS_MS = 96 * 3600000;  // Four days in milliseconds
    private boolean isDarkMode;
    // Seconds left on the top-banner offer. The countdown updates it each tick and onPause saves
    // it to "infinity_time_long", which startOfferTimer reads back as seconds.
    private long infinityStartTime;

    // Keeps a reminder to complete the profile. A complete profile, meaning about, city,
    // designation and institution set and a non-default image, cancels it. Otherwise, unless "dont
    // show again" is set, an exact alarm is set for four days after the first date this ran. The
    // stored date never moves, so every resume cancels and re-sets the alarm at the same moment.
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
                // The first run stores the current date-time; later runs read that stored value
                // back, so the trigger stays fixed.
                String date = profileAlarmPrefs.getString("alarm_date", currentDate);
                if (date.equalsIgnoreCase(currentDate)) { // Initiate date
                    profileAlarmPrefs.edit().putString("alarm_date", currentDate).apply();
                }
                try {
                    Date scheduledDate = dateFormat.parse(date);
                    long alarmTime = scheduledDate.getTime();
                    Intent intent = new Intent(this, EditProfileReminder.class);
                    // Request code 0 with a plain intent, built the same way in
                    // cancelProfileReminder, so cancel there matches this alarm.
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

    // All three share buttons lead to the same shareApp call; only the logged event differs
    // between the share and WhatsApp buttons.
    private void onShareClicked(com.google.android.material.bottomsheet.BottomSheetDialog dialog, View view) {
        firebaseAnalytics.logEvent("Share_popup1_share", null);

        if (!isFinishing() && !isDestroyed()) {
            dialog.dismiss();
        }
        AppUtils.Companion.shareApp(this);
    }

    // Applies the install-referrer code from init without user input. Only status 200 with a
    // message shows the success dialog, hides the referral entry and sets "referral_applied";
    // other responses and failures show nothing.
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
                .enqueue(new ResponseResolver<StatusMessage>(this, "ApplyUserSpecificCouponCode", requestBody.toString()) {
            @Override
            public void success(StatusMessage statusMessage) {
                if (statusMessage.getStatus() == 200 && !TextUtils.isEmpty(statusMessage.getMessage())) {
                    binding.drawerContent.referralCodeLayout.setVisibility(View.GONE);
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

    private void onShareWhatsappClicked(com.google.android.material.bottomsheet.BottomSheetDialog dialog, View view) {
        firebaseAnalytics.logEvent("Share_popup1_whatsapp", null);

        if (!isFinishing() && !isDestroyed()) {
            dialog.dismiss();
        }
        AppUtils.Companion.shareApp(this);
    }

    // Applies a code typed in the drawer's invite dialog. Any non-empty message is shown, titled
    // and ticked only on 200; the open alertDialog, the invite dialog itself, is closed first. On
    // 200 "referral_applied" is saved and the drawer entry hidden.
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
                .enqueue(new ResponseResolver<StatusMessage>(this, true, true, "ApplyUserSpecificCouponCode", requestBody.toString()) {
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
                    binding.drawerContent.referralCodeLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void failure(APIError error) {
            }
        });

    }

    // Fetches level and progress with RxJava on an io thread and handles the result on the main
    // thread. It compares the level with the saved one to show the level-up dialog, then saves
    // level, reading, test and correct-answer counts in userLevelPrefs and the e-money balance and
    // symbol in prefs. Errors are ignored.
    private void loadUserLevel() {
        CommonParams params = new CommonParams.Builder()
                .add("apiKey", "YOUR_API_KEY")
                .add("token", userSession.getToken())
                .add("UserId", userSession.getUserId())
                .build();
        RestClient.getNewApiInterfaceWithRxJava().getUserLevelDetails(params.getMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LevelDetails.NewLevel>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(LevelDetails.NewLevel levelDetails) {
                        if (levelDetails != null) {
                            // This local shadows the currentLevel field, which stays unchanged
                            // here.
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
                            // The saved level becomes the baseline that levelReceiver and the next
                            // load compare against.
                            userLevelPrefs.edit().putInt("user_level", currentLevel).apply();

                            if (levelDetails.geteMoneyBalance() != null) {
                                double totalEmoney = levelDetails.geteMoneyBalance();
                                // The balance goes through decimalFormat, so 120.456 is stored as
                                // "120.46" and 120.0 as "120".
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

    private void onShareWhatsappRetry(com.google.android.material.bottomsheet.BottomSheetDialog dialog, View view) {
        firebaseAnalytics.logEvent("Share_popup1_whatsapp", null);

        if (!isFinishing() && !isDestroyed()) {
            dialog.dismiss();
        }
        AppUtils.Companion.shareApp(this);
    }

    // Stores the switch-app and social links from the server. The switch link also goes into
    // currentTitle for the switch-app fallbacks, and the social links are handed to the
    // back-dialog listener when one is set.
    private void fetchMiscellaneousLinks() {
        CommonParams params = new CommonParams.Builder()
                .add("token", userSession.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .build();

        RestClient.getNewApiInterface().getMiscellaneousLinks(params.getMap())
                .enqueue(new ResponseResolver<MiscellaneousLinks>(HomeActivity.this, "MiscellaneousLinks", params.toString()) {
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

    // Asks for top classes to learn whether partner courses exist. When isDarkMode (from
    // "isFromLeaveActivity") is set, a quote placeholder covers the screen and the pager is built
    // only after the response; failure always builds it without the Partner page.
    private void loadTopClasses() {
        if (isDarkMode) {
            binding.homeContent.placeholder.loaderRoot.setVisibility(View.VISIBLE);
            binding.homeContent.placeholder.tvLoaderQuote.setText(AppUtils.Companion.getNextQuote(this));
            binding.homeContent.placeholder.loaderAnimation.playAnimation();
            binding.homeContent.placeholder.loaderAnimation.setVisibility(View.VISIBLE);
            binding.homeContent.placeholder.loaderContent.setVisibility(View.GONE);
        }
        CommonParams params = new CommonParams.Builder()
                .add("apiKey", "YOUR_API_KEY")
                .add("token", userSession.getToken())
                .build();
        RestClient.getNewApiInterface(15).getTopClasses(params.getMap())
                .enqueue(new ResponseResolver<ArrayList<Course>>(HomeActivity.this, "TopClasses", params.toString()) {
            @Override
            public void failure(APIError error) {
                DebugLog.logError("PartnerTabNOFail", "PartnerTabNOFail");
                partnerCoursesAvailable = false;
                setupViewPager();
                setupTabs();
                binding.homeContent.placeholder.loaderAnimation.cancelAnimation();
                binding.homeContent.placeholder.loaderAnimation.setVisibility(View.GONE);
                binding.homeContent.placeholder.loaderRoot.setVisibility(View.GONE);
            }

            @Override
            public void success(ArrayList<Course> topCoursesList) {
                // Only the isDarkMode path rebuilds the pager here; the other path built it in
                // init from the cached flag, so the stored flag below takes effect on the next
                // launch.
                if (isDarkMode) {
                    partnerCoursesAvailable = topCoursesList.size() != 0;
                    setupViewPager();
                    setupTabs();
                    binding.homeContent.placeholder.loaderAnimation.cancelAnimation();
                    binding.homeContent.placeholder.loaderAnimation.setVisibility(View.GONE);
                    binding.homeContent.placeholder.loaderRoot.setVisibility(View.GONE);
                }
                prefs.edit().putBoolean("partner_courses_available", topCoursesList.size() != 0).apply();
            }
        });
    }

    // Signs the user out and clears local state: saves the streak date, cancels notifications and
    // reminders, logs out of Facebook, clears the session, named preference files and listed keys,
    // deletes cached feed, course, streak and discuss rows through the content provider, deletes
    // the messaging token, opens SplashActivity with "logout" and finishes, then cancels the
    // device-data work. An exception stops the sequence at that step.
    private void logout() {
        try {
            Date today = new Date(System.currentTimeMillis());
            String date = AppConstants.DATE_FORMAT.format(today);
            // The saved streak date defaults to today, so parse always gets a formatted date.
            String streakDate = streakPrefs.getString("streak_date", date);
            Date result = AppConstants.DATE_FORMAT.parse(streakDate);
            AppUtils.Companion.saveStreakDate(this, result);

            NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (nm != null) {
                nm.cancelAll();
            }

            if (AccessToken.getCurrentAccessToken() != null) {
                LoginManager.getInstance().logOut();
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

            FirebaseMessaging.getInstance().deleteToken();
            firebaseAnalytics.logEvent("Splash_Screen_View", null);
            startActivity(new Intent(this, SplashActivity.class)
                    .putExtra("logout", true));
            finish();
            WorkManager.getInstance(this).cancelUniqueWork("save_device_data_15min");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Fetches the user from the server and stores it. When subscribed, the flags are set, the
    // stored copy is marked subscribed, upgrade elements are hidden and the tabs rebuilt without
    // the Infinity tab. Failures are ignored.
    private void refreshUserInfo() {
        DebugLog.logError("notif", "home getuserinfo");
        CommonParams commonParams = new CommonParams.Builder()
                .add("apiKey", "YOUR_API_KEY")
                .add("userid", userSession.getUserId())
                .add("token", userSession.getToken())
                .build();
        RestClient.getNewApiInterface().getUserInfo(commonParams.getMap())
                .enqueue(new ResponseResolver<UserData>(HomeActivity.this, "GetUserInfo", commonParams.toString()) {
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

                        binding.homeContent.upgradeInfinity.bannerLayout.setVisibility(View.GONE);
                        binding.drawerContent.infinityOfferLayout.setVisibility(View.GONE);
                        binding.drawerContent.upgradeLayout.setVisibility(View.GONE);
                        binding.drawerContent.tvShareApp.setText(R.string.share_app);
                        binding.drawerContent.tvMembershipTitle.setText(R.string.infinity_member);
                        binding.drawerContent.upgradeBadge.setVisibility(View.GONE);
                        binding.drawerContent.upgradeArrow.setVisibility(View.GONE);
                        binding.drawerContent.memberBadge.setVisibility(View.VISIBLE);

                       setupTabs();
                    }
                }
            }

            @Override
            public void failure(APIError statusCode) {
            }
        });
    }


    // Opens SubscriptionPaymentActivity for the saved category, with the source and ad text for
    // analytics, courseId "0" and the current bundleId field.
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

    // Fetches the user again and stores it. An Infinity purchase (first argument true), or a
    // purchase whose second flag is false, marks the fetched user subscribed and ad-free when the
    // server copy is not yet. A non-empty failedCourseId is added to the active subscriptions; it
    // must be numeric for Integer.valueOf.
    private void updateSubscriptionStatus(boolean isSubscribed, boolean isAdDisable) {
        CommonParams commonParams = new CommonParams.Builder()
                .add("apiKey", "YOUR_API_KEY")
                .add("userid", userSession.getUserId())
                .add("token", userSession.getToken())
                .build();
        RestClient.getNewApiInterface().getUserInfo(commonParams.getMap())
                .enqueue(new ResponseResolver<UserData>(HomeActivity.this, "GetUserInfo", commonParams.toString()) {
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

    // Explains the feature moved to another app. Switch App launches the "com.valmerix" package;
    // if that fails, currentTitle or the store page opens, and a toast shows when nothing handles
    // the link.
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
                                try {

                                    Intent appIntent = getPackageManager().getLaunchIntentForPackage("com.valmerix");
                                    startActivity(appIntent);
                                } catch (Exception e) {
                                    try {
                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                        PackageManager manager = getPackageManager();

                                        if (!TextUtils.isEmpty(currentTitle)) {
                                            intent.setData(Uri.parse(currentTitle));
                                        } else {
                                            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.valmerix"));
                                        }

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

    // Asks the server whether this device may still be used, sending advertiser id, OS, app
    // version, carrier, connection mode, device names and pendingPlanId. Allowed hides the limit
    // view, schedules device-data work and clears "infinity_device_restricted". Denied logs the
    // user out locally and opens SliderActivity with the limit details; a failed request clears
    // the flag.
    private void checkDeviceRestriction() {
        TelephonyManager telephonyManager = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));
        String simOperatorName = "";
        if (telephonyManager != null) {
            simOperatorName = telephonyManager.getSimOperatorName();
            // The carrier name and network country also go into AppConstants for later requests.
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
                .enqueue(
                        new ResponseResolver<DeviceLimit>(
                                this, "CheckDeviceUseAllowed", params.toString()) {
                            @Override
                            public void failure(APIError error) {
                                prefs.edit().putBoolean("infinity_device_restricted", false).apply();
                            }

                            @Override
                            public void success(DeviceLimit deviceLimit) {
                                DebugLog.logError("deviceblock_", "checkdeviceuseallowd" + deviceLimit.toString());
                                if (deviceLimit.isIsAllowed()) {
                                    binding.homeContent.rlDeviceLimit.setVisibility(View.GONE);
                                    scheduleDeviceDataWork();
                                    prefs.edit().putBoolean("infinity_device_restricted", false).apply();
                                } else {
                                    // The denied branch clears much the same state as logout but
                                    // keeps a different set of calls: it clears user data and the
                                    // previous login rather than the session, sets
                                    // "infinity_device_restricted" true and opens SliderActivity
                                    // instead of SplashActivity.
                                    firebaseAnalytics.logEvent("App_device_restriction_triggered", null);
                                    AppRaterHelper.dismissCurrentDialog();
                                    try {
                                        Date date = new Date(System.currentTimeMillis());
                                        String dateString = AppConstants.dateFormat.format(date);
                                        Date streakDate = AppConstants.dateFormat.parse(streakPrefs.getString("streak_date", dateString));

                                        AppUtils.Companion.saveStreak(HomeActivity.this, streakDate);
                                        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                                        if (nm != null) {
                                            nm.cancelAll();
                                        }
                                        if (AccessToken.getCurrentAccessToken() != null) {
                                            LoginManager.getInstance().logOut();
                                        }
                                        cancelProfileReminder();
                                        AppUtils.Companion.cancelContinueLearningReminder(HomeActivity.this);
                                        AppUtils.Companion.cancelInitialCourseNotifications(HomeActivity.this);
                                        AppUtils.Companion.cancelNotificationAlarm(HomeActivity.this);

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
                                        SharedPreferences messageSentCount =
                                                getSharedPreferences("message_sent_pref", Context.MODE_PRIVATE);
                                        messageSentCount.edit().clear().apply();
                                        SharedPreferences testAttemptCount =
                                                getSharedPreferences("test_attempt_pref", Context.MODE_PRIVATE);
                                        testAttemptCount.edit().clear().apply();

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
                                        prefs.edit().putBoolean("infinity_device_restricted", true).apply();
                                        prefs.edit().remove("total_emoney_currency").apply();

                                        prefs.edit().remove("user_currency_converter").apply();

                                        userLevelPrefs.edit().clear().apply();

                                        AppUtils.Companion.clearPreferences(HomeActivity.this);
                                        getContentResolver().delete(FeedContract.ActivityFeedOffline.CONTENT_URI, null, null);
                                        getContentResolver().delete(FeedContract.TimelineQuestion.CONTENT_URI, null, null);
                                        getContentResolver().delete(FeedContract.TimelineDocVideo.CONTENT_URI, null, null);
                                        getContentResolver().delete(CourseContract.Courses.CONTENT_URI, null, null);
                                        getContentResolver().delete(StreakContract.DailyStreaks.CONTENT_URI, null, null);
                                        getContentResolver().delete(ContentPageContract.DiscussOffline.CONTENT_URI, null, null);

                                        FirebaseMessaging.getInstance().deleteToken();
                                        Bundle bundle = new Bundle();
                                        bundle.putBoolean("logout", true);
                                        // The limit response travels to SliderActivity as JSON in
                                        // "device_limit".
                                        bundle.putString("device_limit", new Gson().toJson(deviceLimit));
                                        Intent intent1 = new Intent(HomeActivity.this, SliderActivity.class);
                                        intent1.putExtras(bundle);
                                        startActivity(intent1);
                                        finish();
                                        
                                        WorkManager.getInstance(HomeActivity.this).cancelUniqueWork("save_device_data_15min");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
    }


    // Shows the gift-success dialog: recipient name, email, phone and code, and a share message
    // chosen by badgeCount. Share and WhatsApp send that message; Done closes and finishes with
    // RESULT_OK; close only dismisses. The step-two link is a clickable span.
    private void showGiftDialog(TransactionStatusModel statusModel, String planName) {

        Dialog dialog = new Dialog(this);
        DialogGiftSuccessBinding dialogBinding = DialogGiftSuccessBinding.inflate(getLayoutInflater());

        dialog.setCancelable(true);

        dialog.setContentView(dialogBinding.getRoot());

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
        // badgeCount 3 reads "valid for 2 Years", 2 "1 Year" and 1 "1 Month" when a plan name
        // exists; without one, every case reads "1 Month". Any other value leaves the message
        // empty.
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
        // For link L the text is "2. Open the link: L or go to ...", so the span covers " L "
        // between the colon and the last "or".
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
        // LinkMovementMethod is what passes taps on the text to the ClickableSpan; without it the
        // link would not react.
        dialogBinding.tvStepTwo.setMovementMethod(LinkMovementMethod.getInstance());
        dialogBinding.tvStepTwo.setHighlightColor(Color.TRANSPARENT); // Prevents highlight when clicking



        dialogBinding.btnShare.setOnClickListener(v -> shareText(message, v));
        dialogBinding.btnWhatsapp.setOnClickListener(v -> shareToWhatsapp(message, v));
        dialogBinding.btnDone.setOnClickListener(v -> closeDialogAndFinish(dialog, v));
        dialogBinding.ivClose.setOnClickListener(v -> dialog.dismiss());

        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        dialog.show();
    }
    // Fetches the user's currency and rate and stores the symbol, the rate (or "0.0" when empty)
    // and three converted reward amounts. A rate of 2 gives 50/2 = 25, 300/2 = 150 and 250/2 =
    // 125; an empty rate counts as 1.0 and keeps 50, 300 and 250, as does a zero rate. Errors are
    // ignored.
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

                            if(!TextUtils.isEmpty(conversionRate)) {
                                prefs.edit().putString("user_currency_converter", conversionRate).apply();
                            }else {
                                prefs.edit().putString("user_currency_converter", "0.0").apply();
                            }
                            double conversionRate50rupees;
                            double conversionRate300Coins;
                            double conversionRate250Coins;
                           double parsedConversionRate;
                            if(!TextUtils.isEmpty(userCurrencyModel.getConversionamount()))
                            {
                                 parsedConversionRate= Double.parseDouble(userCurrencyModel.getConversionamount());
                            }else
                                parsedConversionRate=1.0;

                            // Dividing by zero is avoided by keeping the base amounts unchanged.
                            if (parsedConversionRate!=0){
                                 conversionRate50rupees = 50/ parsedConversionRate;
                                 conversionRate300Coins = 300 / parsedConversionRate;
                                 conversionRate250Coins = 250 / parsedConversionRate;


                            }
                            else{
                                conversionRate300Coins=300;
                                conversionRate250Coins=250;
                                conversionRate50rupees = 50;

                            }

                            // Only the 50-based amount is stored with the symbol in front, for
                            // example "$25"; the other two are numbers only.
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

    // Help menu: FAQ, report a problem, privacy policy in WebViewActivity, and scheduling a call,
    // which is hidden for subscribers. Each item logs an event and closes the dialog first.
    private void showNeedHelpDialog() {

        DialogNeedHelpBinding binding = DialogNeedHelpBinding.inflate(getLayoutInflater());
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
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                PackageManager manager = getPackageManager();
                intent.setData(Uri.parse("https://learnly.example/privacypolicy"));
                Intent i = new Intent(HomeActivity.this, WebViewActivity.class);
                i.putExtra("url", "https://learnly.example/privacypolicy");
                startActivity(i);
                // The toast appears only when no app could handle a VIEW intent for the same
                // address; the in-app page has already been started.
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
            if (!isFinishing() && !isDestroyed()) {
                alertDialog.show();
                if (alertDialog.getWindow() != null) {
                    ColorDrawable backgroundDrawable = new ColorDrawable(Color.TRANSPARENT);
                    InsetDrawable insetDrawable = new InsetDrawable(backgroundDrawable, 20);
                    alertDialog.getWindow().setBackgroundDrawable(insetDrawable);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // Set from the "IS_FROM_SIGNUP" extra in onCreate.
    public boolean isDataLoaded;
    // Razorpay order id from the payment fragment's callbacks; sent in the card payload and in the
    // completion request.
    private String orderId;
    private int pendingRetries;
    private boolean isPaymentPending;
    private boolean isRefreshRequired;

    // Second stage of onCreate, after preferences, session and category are loaded. Sets drawer
    // labels from the category and stops with a retry-to-logout dialog when there is no valid
    // user. Otherwise it refreshes the header, notification count and device check, builds the
    // pager, routes clicks to onClick, shows the retry dialog or a banner by the launch count,
    // applies a pending referrer coupon and schedules reminders.
    private void init() {
        contentLayout = binding.homeContent.toolbar;
        appBarLayout = binding.homeContent.homeAppBarLayout;
        titleView = binding.homeContent.tvTitle;
        binding.drawerContent.tvSwitchToValmerix.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(categoryName)) {
            // A category containing "Class" or "class" uses the class wording; any other category
            // uses the exam wording.
            if (categoryName.contains("Class") || categoryName.contains("class")) {
                binding.drawerContent.tvJoinLeave.setText(R.string.change_your_class);
                binding.drawerContent.tvMyProfile.setText(R.string.myreport_card);
            } else {
                binding.drawerContent.tvJoinLeave.setText(R.string.change_your_exam);
                binding.drawerContent.tvMyProfile.setText(R.string.my_analysis);
            }
        } else {
            binding.drawerContent.tvJoinLeave.setText(R.string.change_your_exam_class);
            binding.drawerContent.tvMyProfile.setText(R.string.my_analysis);
        }
        // No valid user: the only way on is the dialog's button, which logs out.
        if (userData == null || userData.getUserId() <= 0) {
            CommonAlertDialog.create(HomeActivity.this)
                    .showDialog("Error", getString(R.string.something_went_wrong), getString(R.string.retry), false, new CommonAlertDialog.ButtonClickListener() {
                        @Override
                        public void onButtonClick() {
                            logout();
                        }
                    });
            return;
        }
        DebugLog.logError("catNameProfileRe11", categoryName + "");
        refreshHomeHeader();
        fetchNotificationCount();
        checkDeviceRestriction();

        if (isDarkMode) {
            loadTopClasses();
        } else {
            partnerCoursesAvailable = prefs.getBoolean("partner_courses_available", false);
            setupViewPager();
            setupTabs();
            // The pager is built at once from the cached partner flag; the top-classes request 2 s
            // later only refreshes that cache unless it fails, which rebuilds without the Partner
            // page.
            new Handler().postDelayed(() -> loadTopClasses(), 2000);
        }

        binding.drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
                // Logged whenever the drawer reaches fully open during a slide, whether swiped or
                // opened by the button.
                if (slideOffset == 1.0f) {
                    firebaseAnalytics.logEvent("SideBar_SideBar_Swipe", null);
                }
            }
        });
        binding.homeContent.ivNavButton.setVisibility(View.VISIBLE);
        binding.homeContent.ivNavButton.setOnClickListener(this);
        binding.homeContent.ivSearch.setOnClickListener(this);
        binding.homeContent.rlNotification.setOnClickListener(this);
        binding.homeContent.lrEmony.setOnClickListener(this);
        binding.homeContent.ivDiscuss.setOnClickListener(this);
        if (isSubscribed) {
            binding.drawerContent.llUpgradeToInfinityBlack.setVisibility(View.GONE);
            binding.drawerContent.llUpgradeToInfinityGolden.setVisibility(View.GONE);
        } else {
            binding.drawerContent.llUpgradeToInfinityBlack.setVisibility(View.VISIBLE);
            binding.drawerContent.llUpgradeToInfinityGolden.setVisibility(View.GONE);
        }

        binding.drawerContent.llHeader.setOnClickListener(this);
        binding.drawerContent.llUpgradeToInfinityBlack.setOnClickListener(this);
        binding.drawerContent.llUpgradeToInfinityGolden.setOnClickListener(this);
        binding.drawerContent.tvJoinNewCourses.setOnClickListener(this);
        binding.drawerContent.tvShareApp.setOnClickListener(this);
        binding.drawerContent.testActivity.setOnClickListener(this);
        binding.drawerContent.tvMyProfile.setOnClickListener(this);
        binding.drawerContent.tvUnAttemptedTest.setOnClickListener(this);
        binding.drawerContent.flashCard.setOnClickListener(this);
        binding.drawerContent.tvMessages.setOnClickListener(this);
        binding.drawerContent.tvApplyInviteCode.setOnClickListener(this);
        binding.drawerContent.tvMore.setOnClickListener(this);
        binding.drawerContent.rlCheckPricing.setOnClickListener(this);
        binding.homeContent.fab.setOnClickListener(this);
        binding.homeContent.infinity3.bottomBannerText.setOnClickListener(this);
        binding.homeContent.infinity2.getRoot().setOnClickListener(this);
        binding.homeContent.infinity3.getRoot().setOnClickListener(this);
        binding.homeContent.infinity2.ivHideDialog2.setOnClickListener(this);
        binding.homeContent.infinity3.ivHideDialog3.setOnClickListener(this);
        binding.homeContent.infinity3.linearLayoutAd3.setOnClickListener(this);
        binding.homeContent.retryFailure.getRoot().setOnClickListener(this);
        binding.homeContent.ivStreak.setOnClickListener(this);
        binding.drawerContent.tvSwitchToValmerix.setOnClickListener(this);
        binding.drawerContent.tvNeedHelp.setOnClickListener(this);
        binding.drawerContent.tvDarkMode.setOnClickListener(this);
        binding.drawerContent.tvJoinLeave.setOnClickListener(this);
        binding.homeContent.tvTitle.setOnClickListener(this);
        binding.drawerContent.tvShareUniqueId.setOnClickListener(this);
        binding.drawerContent.tvMyPurchases.setOnClickListener(this);
        binding.drawerContent.tvStudyReminder.setOnClickListener(this);
        binding.drawerContent.tvStudyActivity.setOnClickListener(this);
        binding.drawerContent.tvInfinity.setOnClickListener(this);
        binding.homeContent.paymentSuccess.continueButton.setOnClickListener(this);
        // The retry dialog appears automatically while fewer than four have been shown: counts 0
        // to 3 show it, and the fourth show saves 4.
        boolean failedStatus = prefs.getBoolean("failed_status", false);
        failedPopupCount = prefs.getInt("failed_popup_shown_count", 0);
        DebugLog.logError("ddd ", "showpaymentFail " + failedStatus + "__" + isSubscribed + "  " + failedPopupCount);
        if (failedStatus && failedPopupCount < 4 && !isSubscribed) {
            showPaymentFailureDialog();
        } else {
            binding.homeContent.retryFailure.getRoot().setVisibility(View.GONE);
        }
        boolean fullBAnnerOneViewed = prefs.getBoolean("fullBAnnerOneViewed", false);
        boolean paymentfail = prefs.getBoolean("failed_status", false);

        // Full-screen banner on the 3rd and every 8th count when ads may show; otherwise the top or bottom banner
        if ((backPressCount != 3 && backPressCount % 8 != 0) || isAdDisabled || !adDisabledFlag || TextUtils.isEmpty(categoryName)
                || categoryName.equalsIgnoreCase("0") || paymentfail || finishOnBack) {
            // Inside the non-full-screen branch, a launch count that is a multiple of 9 gets the
            // top banner at 1.5 s, a short vibration at 2.5 s if VIBRATE is granted, and the offer
            // timer at 1.6 s, after the banner is visible, since startOfferTimer checks that.
            if (backPressCount % 9 == 0 && !isAdDisabled && adDisabledFlag && !TextUtils.isEmpty(categoryName) && !categoryName.equalsIgnoreCase("0")) {
                String catName = shortCategoryName(categoryName);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        binding.homeContent.infinity2.bannerText.setText(getString(R.string.all_you_need).replace("Category", catName));
                        binding.homeContent.infinity2.getRoot().setVisibility(View.VISIBLE);
                        binding.homeContent.infinity2.getRoot().startAnimation(AnimationUtils.loadAnimation(HomeActivity.this, R.anim.anim_slide_up));
                        firebaseAnalytics.logEvent("LearnTab_top_banner_activity_ad_visible", null);
                    }
                }, 1500);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (checkCallingOrSelfPermission(Manifest.permission.VIBRATE) == PackageManager.PERMISSION_GRANTED) {
                            Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                            if (v != null) {
                                v.vibrate(50); // Vibrate for 50 milliseconds
                            }
                        }
                    }
                }, 2500);
                onTopBannerShown();
            } else if (backPressCount % 6 == 0 && !isAdDisabled && binding.homeContent.retryFailure.getRoot().getVisibility() == View.GONE && backPressCount % 20 != 0) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        binding.homeContent.infinity3.getRoot().setVisibility(View.VISIBLE);
                        binding.homeContent.infinity3.getRoot().startAnimation(AnimationUtils.loadAnimation(HomeActivity.this, R.anim.anim_slide_up));
                    }
                }, 1500);
                firebaseAnalytics.logEvent("LearnTab_bottom_floating_activity_visibl", null);
            }
        } else if (backPressCount % 20 != 0) {
            if (fullBAnnerOneViewed) {
                showFullscreenBannerTwo();
            } else {
                showFullscreenBannerOne();
            }
        }
        // Until a referral is applied, the invite entry stays in the drawer, and a stored install
        // referrer that is not a URL is tried as a coupon.
        boolean reff = prefs.getBoolean("referral_applied", false);
        if (!reff) {
            binding.drawerContent.tvApplyInviteCode.setVisibility(View.VISIBLE);
            String ref = prefs.getString("install_referrer", "");
            if (!TextUtils.isEmpty(ref) && !URLUtil.isValidUrl(ref)) {
                applyCoupon(ref);
            }
        } else {
            binding.drawerContent.tvApplyInviteCode.setVisibility(View.GONE);
        }
        if (!isSubscribed) {
            // Invite notifications go only to non-subscribers, keyed by the launch count.
            scheduleInviteNotification(backPressCount);
        }
        String homeMethod = prefs.getString("home_method", "");
        DebugLog.logError("Home11", homeMethod + "");
        // "home_method" is a one-shot marker: it is logged here and cleared just below, so only
        // the first home view after sign-in is counted.
        switch (homeMethod) {
            case "signup" -> {
                firebaseAnalytics.logEvent("Learn_view_From_SignUp", null);
            }
            case "google" -> {
                firebaseAnalytics.logEvent("Learn_view_From_Google", null);
            }
            case "login" -> {
                firebaseAnalytics.logEvent("Learn_view_From_Login", null);
            }
            case "facebook" -> {
                firebaseAnalytics.logEvent("Learn_view_From_Facebook", null);
            }
            default -> {
            }
        }
        prefs.edit().putString("home_method", "").apply();

        // Schedule re-engagement notifications
        scheduleStreakReminders();
        scheduleGroupNotifications();
        // Four one-shot course notifications with their own request codes 175 to 178: 259,200,000
        // ms is 3 days at 21:00, 432,000,000 is 5 days at 18:00, 864,000,000 is 10 days at 22:00
        // and 1,296,000,000 is 15 days at 10:00. Each init re-sets them from now, so a user who
        // keeps opening the app keeps pushing them forward.
        scheduleCourseNotification("3535", "Notif_OFF_explore_courses_D03_2100", 259200000, 21, 0, 175);
        scheduleCourseNotification("3528", "Notif_OFF_explore_courses_D05_1800", 432000000, 18, 0, 176);
        scheduleCourseNotification("3530", "Notif_OFF_explore_courses_D10_2200", 864000000, 22, 0, 177);
        scheduleCourseNotification("3532", "Notif_OFF_explore_courses_D15_1000", 1296000000, 10, 0, 178);
        scheduleWeeklyReport();
        scheduleMonthlyReport();
    }

    // Looks up the class behind inviteToken. On success it moves to the Discuss page, sets the
    // title and shows the join dialog; failures are ignored.
    private void fetchClassInfo() {
        CommonParams params = new CommonParams.Builder()
                .add("apiKey", "<API_KEY>")
                .add("token", userSession.getToken())
                .add("inviteToken", inviteToken)
                .build();
        RestClient.getNewApiInterface().getClassInfoByToken(params.getMap()).enqueue(new ResponseResolver<ClassInforFromLinkModel>(HomeActivity.this, "Class_GetClassInfoByToken", params.toString()) {
            @Override
            public void success(ClassInforFromLinkModel classInforFromLinkModel) {
                binding.homeContent.pager.setCurrentItem(1);
                binding.homeContent.tvTitle.setText(R.string.discuss);
                binding.homeContent.tvTitle.setVisibility(View.VISIBLE);
                categoryDisplayName = getString(R.string.discuss);
                AppUtils.Companion.logDiscussScreenView(HomeActivity.this, currentTabName);
                currentTabName = "Discuss Tab";
                showJoinGroupDialog(classInforFromLinkModel);
            }

            @Override
            public void failure(APIError error) {

            }
        });
    }

    // Stays until the user taps RESTART, which runs onAppUpdateClick.
    private void showUpdateSnackbar() {
        Snackbar snackbar = Snackbar.make(binding.getRoot(),
                "An update has just been downloaded.",
                Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction("RESTART", view -> onAppUpdateClick(view));
        snackbar.setActionTextColor(ContextCompat.getColor(this, R.color.white_white));
        snackbar.show();
    }

    // Joins the class with inviteToken. Status 400 shows the server message in a snap dialog; any
    // other status shows the invite dialog with the message as its name line.
    private void joinClass(ClassInforFromLinkModel classInforFromLinkModel) {
        CommonParams params = new CommonParams.Builder()
                .add("apiKey", "<API_KEY>")
                .add("token", userSession.getToken())
                .add("inviteToken", inviteToken)
                .build();
        RestClient.getNewApiInterface().joinClassGroup(params.getMap()).enqueue(new ResponseResolver<StatusMessage>(HomeActivity.this, "Class_JoinClass", params.toString()) {
            @Override
            public void success(StatusMessage statusMessage) {
                if (statusMessage.getStatus() == 400) {
                    showSnapDialog(statusMessage.getMessage());
                    return;
                }
                showClassInviteDialog(classInforFromLinkModel, statusMessage.getMessage());
            }

            @Override
            public void failure(APIError error) {
            }
        });
    }

    // Builds the same PendingIntent as showProfileReminder, with request code 0 and the same
    // intent, so cancel matches that alarm.
    private void cancelProfileReminder() {

        PendingIntent pIntent = PendingIntent.getBroadcast(this, 0, new Intent(this, EditProfileReminder.class), PendingIntent.FLAG_IMMUTABLE);

        AlarmManager manager = (AlarmManager) getSystemService(ALARM_SERVICE);
        if (manager == null) return;
        manager.cancel(pIntent);
    }

    // Registers for network changes only when ACCESS_NETWORK_STATE is granted. Each available
    // network sends the connectivity broadcast with true, which connectivityReceiver turns into a
    // pager rebuild while the activity is resumed; lost networks are ignored.
    private void registerNetworkCallback() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED) {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkRequest.Builder requestBuilder = new NetworkRequest.Builder();
                networkCallback = new ConnectivityManager.NetworkCallback() {
                    @Override
                    public void onAvailable(Network network) {
                        sendBroadcast(buildConnectivityIntent(true));
                    }

                    @Override
                    public void onLost(Network network) {
                    }
                };
                cm.registerNetworkCallback(requestBuilder.build(), networkCallback);
            }
        }
    }
    // Shows the in-app card form for a retry and prepares it: switches Razorpay to the given key,
    // fills the price text, clears all fields and attaches the card-number formatter. The pay
    // button builds the Razorpay payload with the amount, contact, email, card fields and orderId,
    // then validates it.
    private void setupCardPaymentForm(final String amount, final String key, final String email, final String phone) {
        binding.homeContent.llCardRazorPay.getRoot().setVisibility(View.VISIBLE);
        LoadingDialog.show();

        razorpay.changeApiKey(key);
        updatePriceDisplay();
        binding.homeContent.llCardRazorPay.expiryInput.setFilters(new InputFilter[]{new ExpiryDateInputFilter()});
        CardRazorPayBinding cardBinding = binding.homeContent.llCardRazorPay;
        EditText cardNumberInput = cardBinding.cardNumberInput;
        cardBinding.cvvInput.getText().clear();
        binding.homeContent.llCardRazorPay.expiryInput.getText().clear();
        cardNumberInput.getText().clear();
        binding.homeContent.llCardRazorPay.nameInput.getText().clear();

        cardNumberInput.addTextChangedListener(new TextWatcher() {
            int cardIconRes, maxLength;
            private String cardType;
            PaymentUtil util = new PaymentUtil(HomeActivity.this);

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Card type is detected once more than six characters are typed and kept until the
                // text shrinks to six or fewer.
                if (s.length() > 6) {
                    if (cardType == null) {
                        cardType = util.detectCardType(s.toString().replace(" ", ""));
                    }
                    if (cardType != null && cardType.length() > 1) {
                        cardIconRes = util.getCardIcon(cardType);
                        binding.homeContent.llCardRazorPay.cardIcon.setImageResource(cardIconRes);
                        // AMEX gets a 4-digit CVV, every other type 3.
                        if (Objects.equals(cardType, "AMEX")) {
                            binding.homeContent.llCardRazorPay.cvvInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
                        } else {
                            binding.homeContent.llCardRazorPay.cvvInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
                        }

                        // Length filters count the spaces too: AMEX 18 is 15 digits plus 3 spaces,
                        // DINR 17 is 14 plus 3, MAES and SMAE 23 is 19 plus 4, and the default 19
                        // is 16 plus 3.
                        switch (cardType) {
                            case "AMEX" -> {
                                cardNumberInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
                                maxLength = 18;
                            }
                            case "DINR" -> {
                                cardNumberInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(17)});
                                maxLength = 17;
                            }
                            case "MAES", "SMAE" -> {
                                cardNumberInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(23)});
                                maxLength = 23;
                            }
                            default -> {
                                cardNumberInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(19)});
                                maxLength = 20;
                            }
                        }
                    }
                } else {
                    // Shrinking back to six characters or fewer resets the type, icon and CVV.
                    cardType = null;
                    binding.homeContent.llCardRazorPay.cardIcon.setImageResource(R.drawable.icon_card);
                    binding.homeContent.llCardRazorPay.cvvInput.getText().clear();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Cut the digits down to the card's length
                if (s.toString().replace(" ", "").length() > maxLength - (maxLength / 5) && s.toString().replace(" ", "").length() >= 6) {
                    // The digit cap is maxLength minus maxLength/5: 20 gives 16, 18 gives 15, 17
                    // gives 14 and 23 gives 19.
                    s.delete(maxLength - (maxLength / 5), s.length());
                }

                // Remove spaces that are not group separators, or that end the text
                int i = 0;
                // Keeps a space only at positions 4, 9, 14 and so on, and never as the last
                // character; "1234 56 78" becomes "1234 5678".
                while (i < s.length()) {
                    if (' ' == s.charAt(i) && ((i + 1) % 5 != 0 || i + 1 == s.length())) {
                        s.delete(i, i + 1);
                    } else {
                        i++;
                    }
                }
                // A digit at position 4, 9, 14 and so on gets a space in front, so "12345678"
                // becomes "1234 5678".
                for (int j = 4; j < s.length(); j += 5) {
                    // a digit at a group boundary gets a space in front
                    if ("0123456789".indexOf(s.charAt(j)) >= 0) {
                        s.insert(j, " ");
                    }
                }


                // When the cursor lands just after an inserted space, it moves back before it.
                if (cardNumberInput.getSelectionStart() > 0 && s.charAt(cardNumberInput.getSelectionStart() - 1) == ' ') {
                    cardNumberInput.setSelection(cardNumberInput.getSelectionStart() - 1);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
                // Intentionally left empty
            }
        });
        binding.homeContent.llCardRazorPay.payButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                String name = binding.homeContent.llCardRazorPay.nameInput.getText().toString();
                String number = binding.homeContent.llCardRazorPay.cardNumberInput.getText().toString();
                number = number.replace(" ", "");
                String month, year;
                String expiry = binding.homeContent.llCardRazorPay.expiryInput.getText().toString();
                if (!TextUtils.isEmpty(expiry)) {
                    // Expiry is read as "MM/YY": "08/27" gives month "08" and year "27".
                    int indexOfSlash = expiry.indexOf('/');
                    month = expiry.substring(0, indexOfSlash);
                    year = expiry.substring(indexOfSlash + 1);
                } else {
                    month = "";
                    year = "";
                }
                String cvv = binding.homeContent.llCardRazorPay.cvvInput.getText().toString();

                // Every field must be filled; otherwise the tap does nothing.
                if (!TextUtils.isEmpty(cvv) && !TextUtils.isEmpty(expiry) && !TextUtils.isEmpty(name) && !TextUtils.isEmpty(number)) {
                    JSONObject paymentObject = null;
                    try {
                        paymentObject = new JSONObject();
                        paymentObject.put("currency", currencyCode);
                        // The amount is sent in the smallest currency unit: "499.50" becomes
                        // 49950.
                        paymentObject.put("amount", (int) Math.round(Double.parseDouble(amount) * 100));
                        paymentObject.put("contact", phone);
                        paymentObject.put("email", email);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (paymentObject != null) {
                        try {
                            paymentObject.put("method", "card");
                            paymentObject.put("card[name]", name);
                            paymentObject.put("card[number]", number);
                            paymentObject.put("card[expiry_month]", month);
                            paymentObject.put("card[expiry_year]", year);
                            paymentObject.put("card[cvv]", cvv);
                            paymentObject.put("order_id", orderId);
                            validatePaymentFields(paymentObject);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    // Registers the six local receivers; onDestroy unregisters the same six.
    private void registerReceivers() {
        localBroadcastManager.registerReceiver(profileReceiver, new IntentFilter("profile_updated"));
        localBroadcastManager.registerReceiver(partnerCoursePurchasedReceiver, new IntentFilter("partner_course_purchased"));
        localBroadcastManager.registerReceiver(contentPurchasedReceiver, new IntentFilter("content_purchased"));
        localBroadcastManager.registerReceiver(levelReceiver, new IntentFilter("level_updated"));
        localBroadcastManager.registerReceiver(passwordSetReceiver, new IntentFilter("password_set"));
        localBroadcastManager.registerReceiver(upgradeReceiver, new IntentFilter("subscription_expired"));
    }

    String expiryDate;
    private int tabIndex;

    // Styles the buttons of whatever alertDialog currently holds; it must run after show, and the
    // fonts are loaded from the app's assets.
    private void updateDialogButtonStyles() {
        Button negativeButton = alertDialog.getButton(android.app.AlertDialog.BUTTON_NEGATIVE);
        Button positiveButton = alertDialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE);
        if (negativeButton != null) {
            negativeButton.setTextColor(ContextCompat.getColor(this, R.color.gray));
            negativeButton.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/lato_bold.ttf"));
        }
        if (positiveButton != null) {
            positiveButton.setTextColor(ContextCompat.getColor(this, R.color.text_Blue));
            positiveButton.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/lato_black.ttf"));
        }
    }

    // Schedules DeviceDataWorker every 15 minutes, the shortest period WorkManager allows, only
    // while connected, with a linear 10-second backoff. The unique name with REPLACE means a later
    // call replaces the schedule rather than adding another; logout and the device block cancel it
    // by the same name.
    private void scheduleDeviceDataWork() {
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        PeriodicWorkRequest workRequest = new PeriodicWorkRequest.Builder(
                DeviceDataWorker.class, 15, TimeUnit.MINUTES).setConstraints(constraints)
                .setBackoffCriteria(BackoffPolicy.LINEAR, 10_000, TimeUnit.MILLISECONDS)
                .build();

        WorkManager.getInstance(this)
                .enqueueUniquePeriodicWork("save_device_data_15min", ExistingPeriodicWorkPolicy.REPLACE, workRequest);
    }

    // Reads "accountRegisteredTime" as MM/dd/yyyy and shows the exam-confirmation dialog once the
    // account is old enough. An empty value does nothing, and an unparsable one is only printed.
    private void checkAccountAge() {
        DebugLog.logError("curentDateLogin1122", "hello");
        String registeredDate = prefs.getString("accountRegisteredTime", "");

        if (!registeredDate.isEmpty()) {
            Calendar c = Calendar.getInstance();
            SimpleDateFormat date = new SimpleDateFormat("MM/dd/yyyy");
            String formattedDate = date.format(c.getTime());
            Calendar calendar = Calendar.getInstance();
            try {
                Date today = date.parse(formattedDate);
                long currentDate = today != null ? today.getTime() : 0;
                Date registeredDay = date.parse(registeredDate);
                long createdDate = registeredDay != null ? registeredDay.getTime() : 0;
                // divisor is 28 days in milliseconds
                long periodsSinceRegistration = (currentDate - createdDate) / (28L * 24 * 60 * 60 * 1000);

                // The check uses the absolute value of the quotient. Division truncates, so the
                // dialog appears only once the gap reaches 12 whole 28-day periods, which is 336
                // days. For example, a gap of 335 days gives 11 and nothing happens.
                if (Math.abs(periodsSinceRegistration) > 11) {
                    showChangeExamDialog();
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }


    // One-shot reminder listing all courses. The day comes from now plus delayMillis, then the
    // clock is set to hours:minutes:00 on that day, so 14:00 plus three days at hour 21 fires at
    // 21:00 three days later. The request code equals the notification id, so each caller's alarm
    // is replaced on re-run without touching the others.
    private void scheduleCourseNotification(String offlineNotificationTypeID, String offlineNotificationName, int delayMillis, int hours, int minutes, int notiId) {

        String username = AppUtils.Companion.getUserName(this);
        Intent notificationIntent = new Intent(this, JoinNewCourseActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("default_selection", false);
        bundle.putBoolean("show_all_courses", true);
        bundle.putBoolean("show_category_courses", true);



        notificationIntent.putExtras(bundle);
        Intent broadcastIntent = new Intent(this, MyNotificationPublisher.class);
        broadcastIntent.putExtra("intent", notificationIntent);
        broadcastIntent.putExtra("title", String.format("%s, know about all the courses on ValmeRix?", username));
        broadcastIntent.putExtra("text", "Tap to find out now!");
        broadcastIntent.putExtra("icon", R.drawable.course_noti);
        broadcastIntent.putExtra("offlineNotificationTypeID", offlineNotificationTypeID);
        broadcastIntent.putExtra("offlineNotificationName", offlineNotificationName);
        broadcastIntent.putExtra(MyNotificationPublisher.notificationIdKey, notiId);
        int requestCode = notiId;
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, requestCode, broadcastIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis() + delayMillis);
        cal.set(Calendar.HOUR_OF_DAY, hours);
        cal.set(Calendar.MINUTE, minutes);
        cal.set(Calendar.SECOND, 0);

        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (alarmManager != null && alarmManager.canScheduleExactAlarms()) {
                alarmManager.cancel(pendingIntent);
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);
            } else {
                Intent intent = new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM);
                startActivity(intent);
            }
        } else {
            if (alarmManager != null) {
                alarmManager.cancel(pendingIntent);
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);
            }
        }
    }

    // Monthly report reminder at 10:00 on the first day of next month, request code 173. Tapping
    // opens HomeActivity with "tab_index" 2, the Profile page.
    private void scheduleMonthlyReport() {
        String username = AppUtils.Companion.getUserName(this);
        Intent notificationIntent = new Intent(this, HomeActivity.class);
        notificationIntent.putExtra("tab_index", 2);
        Intent broadcastIntent = new Intent(this, MyNotificationPublisher.class);
        broadcastIntent.putExtra("intent", notificationIntent);
        broadcastIntent.putExtra("title", String.format("%s, your monthly report card ✅ 📃", username));
        broadcastIntent.putExtra("text", "Tap to check how you performed last month.");
        broadcastIntent.putExtra("icon", R.drawable.course_noti);
        broadcastIntent.putExtra("offlineNotificationTypeID", "3552");

        broadcastIntent.putExtra("offlineNotificationName", "Notif_trig_monthly_report");

        broadcastIntent.putExtra(MyNotificationPublisher.notificationIdKey, 173);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 173, broadcastIntent, PendingIntent.FLAG_UPDATE_CURRENT
                | PendingIntent.FLAG_IMMUTABLE);
        Calendar calendar = Calendar.getInstance();
        // Date.getMonth is zero-based like Calendar.MONTH; in December the value 12 rolls into
        // January of the next year because Calendar is lenient by default.
        calendar.set(Calendar.MONTH, calendar.getTime().getMonth() + 1);
        calendar.set(Calendar.DATE, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 10);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        DebugLog.logError("monthlyTime", "" + calendar.getTime());
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (alarmManager != null && alarmManager.canScheduleExactAlarms()) {
                alarmManager.cancel(pendingIntent);
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
            } else {
                Intent intent = new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM);
                startActivity(intent);
            }
        } else {
            if (alarmManager != null) {
                alarmManager.cancel(pendingIntent);
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
            }
        }
    }

    // Builds the broadcast that connectivityReceiver handles; the extra is true when a network
    // became available and false when none is.
    private Intent buildConnectivityIntent(boolean noConnection) {
        Intent intent = new Intent();
        intent.setAction("com.valmerix.CONNECTIVITY_CHANGE");
        intent.putExtra("noConnectivity", noConnection);
        return intent;
    }

    // Weekly report reminder on Sunday at 08:00, request code 174, which opens the Profile page.
    private void scheduleWeeklyReport() {
        String username = AppUtils.Companion.getUserName(this);
        Intent notificationIntent = new Intent(this, HomeActivity.class);
        notificationIntent.putExtra("tab_index", 2);
        Intent broadcastIntent = new Intent(this, MyNotificationPublisher.class);
        broadcastIntent.putExtra("intent", notificationIntent);
        broadcastIntent.putExtra("title", String.format("%s, your weekly report card ✅ 📃", username));
        broadcastIntent.putExtra("text", "Tap to check how you performed last week.");
        broadcastIntent.putExtra("icon", R.drawable.course_noti);
        broadcastIntent.putExtra("offlineNotificationTypeID", "3548");
        broadcastIntent.putExtra("offlineNotificationName", "Notif_trig_weekly_report");

        broadcastIntent.putExtra(MyNotificationPublisher.notificationIdKey, 174);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 174, broadcastIntent, PendingIntent.FLAG_UPDATE_CURRENT
                | PendingIntent.FLAG_IMMUTABLE);
        Calendar calendar = Calendar.getInstance();
        if (calendar.get(Calendar.DAY_OF_WEEK) >= Calendar.SUNDAY) {
            calendar.setTimeInMillis(System.currentTimeMillis() + (7L * 24 * 60 * 60 * 1000));
        }
        // Sunday is chosen within the week the calendar now points to, as bounded by the default
        // locale's first day of week.
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        calendar.set(Calendar.HOUR_OF_DAY, 8);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        DebugLog.logError("weeklyTime", "" + calendar.getTime());
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (alarmManager != null && alarmManager.canScheduleExactAlarms()) {
                alarmManager.cancel(pendingIntent);
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
            } else {
                Intent intent = new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM);
                startActivity(intent);
            }
        } else {
            if (alarmManager != null) {
                alarmManager.cancel(pendingIntent);
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
            }
        }
    }

    // Fetches the user's currency only when the network country is known, is not "IN", and no
    // conversion rate has been stored yet.
    private void checkCurrencyCountry() {
        String CountryID = "";
        TelephonyManager manager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        if (manager != null) {
            String simCountry = manager.getSimOperatorName();
            AppConstants.simOperatorName = manager.getSimOperatorName();
            CountryID = manager.getNetworkCountryIso();
        }
        final String CurrencyConverter = prefs.getString("user_currency_converter", "");
        DebugLog.logError("CurrencyCountry", "" + CountryID);
        DebugLog.logError("currencyConverter", "" + CurrencyConverter);
        if (!TextUtils.isEmpty(CountryID) && !CountryID.equalsIgnoreCase("IN") && TextUtils.isEmpty(CurrencyConverter)) {
            fetchUserCurrency();
        }
    }

    // Daily inexact study-progress alarm from tomorrow at 08:00, request code 4793. Setting an
    // alarm with an equal PendingIntent replaces the old one, so calling this on every resume
    // moves the first trigger to tomorrow again.
    private void scheduleStudyProgressAlarm(Context context) {
        long alarmTime = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis() + 1000 * 60 * 60 * 24);
        calendar.set(Calendar.HOUR_OF_DAY, 8);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        String finalDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(calendar.getTimeInMillis()));
        finalDate = finalDate + " 8:00 am";
        DebugLog.logError("wwww", "nxt date=" + new SimpleDateFormat("yyyy-MM-dd hh:mm a ", Locale.US).format(new Date(calendar.getTimeInMillis())));
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(activity, AlarmReciever.class);

        // Progress case 4 turns on "study_progress_should_show".
        if (prefs.getInt("study_progress_Case_id", 0) == 4)
            prefs.edit().putBoolean("study_progress_should_show", true).apply();

        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 4793, intent, PendingIntent.FLAG_UPDATE_CURRENT
                | PendingIntent.FLAG_IMMUTABLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (alarmManager != null) {
                DebugLog.logError("wwww", "alarm added 1");
                // The flag is written only when the alarm is actually registered. An inexact
                // alarm needs no exact-alarm permission.
                prefs.edit().putBoolean("study_progress_alarm_set", true).apply();
                alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
            }
        } else {
            if (alarmManager != null) {
                DebugLog.logError("wwww", "alarm added 2");
                prefs.edit().putBoolean("study_progress_alarm_set", true).apply();
                alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
            }
        }
    }

    // Shows the unread count on the bell: 1 to 9 as the number, more as "9+". With no unread
    // items, a user who has never viewed notifications and has a launch count above 1 sees "1";
    // otherwise the badge hides.
    private void fetchNotificationCount() {
        CommonParams commonParams = new CommonParams.Builder()
                .add("token", userSession.getToken())
                .add("apiKey", "YOUR_API_KEY").build();
        RestClient.getNewApiInterface().getNotificationCount(commonParams.getMap()).enqueue(new ResponseResolver<Integer>(HomeActivity.this, "GetNotificationCount", userSession.getToken() + " YOUR_API_KEY") {
            @Override
            public void success(Integer response) {
                if (response > 0) {
                    binding.homeContent.tvNotificationCount.setVisibility(View.VISIBLE);
                    prefs.edit().putBoolean("read_all_notifications", false).apply();
                    if (response <= 9) {
                        binding.homeContent.tvNotificationCount.setText(String.valueOf(response));
                    } else {
                        binding.homeContent.tvNotificationCount.setText("9+");
                    }
                } else {
                    if (!prefs.getBoolean("notification_viewed", false) && backPressCount > 1) {
                        binding.homeContent.tvNotificationCount.setText("1");
                    } else {
                        binding.homeContent.tvNotificationCount.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void failure(APIError error) {
            }
        });
    }

    // Received by contentPurchasedReceiver in this activity and by any other local receiver for
    // "content_purchased".
    private void sendContentPurchasedBroadcast() {
        Intent intent = new Intent("content_purchased");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    // Carries the bundleId field so partner-course receivers know what was bought.
    private void sendPartnerCoursePurchasedBroadcast() {
        Intent intent = new Intent("partner_course_purchased");
        intent.putExtra("bundleId", bundleId);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    // Install status 11 shows the restart snackbar.
    private void onInstallStateUpdated(InstallState state) {
        if (state.installStatus() == 11) {
            showUpdateSnackbar();
        }
    }

    // Lets Razorpay check the card payload first. Success shows the payment web view and submits,
    // with this activity as the result listener, so onPaymentSuccess or onPaymentError follows. A
    // validation error hides the form, records "Transaction Failed" and shows the field and reason
    // in a toast.
    private void validatePaymentFields(org.json.JSONObject jsonObject) {
        razorpay.validateFields(jsonObject, new ValidationListener() {
            @Override
            public void onValidationSuccess() {
                try {

                    binding.homeContent.paymentWebview.setVisibility(View.VISIBLE);
                    LoadingDialog.show(HomeActivity.this);

                    razorpay.submit(jsonObject, HomeActivity.this);
                    binding.homeContent.llCardRazorPay.getRoot().setVisibility(View.GONE);
                } catch (Exception e) {
                    binding.homeContent.llCardRazorPay.getRoot().setVisibility(View.GONE);
                    binding.homeContent.paymentWebview.setVisibility(View.GONE);

                    Log.e("com.example", "Exception: ", e);
                }
            }

            @Override
            public void onValidationError(Map<String, String> error) {
                binding.homeContent.llCardRazorPay.getRoot().setVisibility(View.GONE);
                binding.homeContent.paymentWebview.setVisibility(View.GONE);

                startPaymentFlow("Transaction Failed");
                if (!HomeActivity.this.isFinishing() && !isDestroyed() && LoadingDialog.isShowing()) {
                    LoadingDialog.dismiss();
                }

                Log.d("com.example", "Validation failed: " + error.get("field") + " " + error.get("description"));
                Toast.makeText(HomeActivity.this, "Validation: " + error.get("field") + " " + error.get("description"), Toast.LENGTH_SHORT).show();

            }
        });
    }

    // Fills the card form's membership and discount text from the failed_* fields. For plans other
    // than type 1 it shows the saved amount and its percentage; actual 1000 and paid 750 gives
    // "₹250 (25%)". For type 1 it shows only the percentage, or hides the discount when the actual
    // amount or the discount is zero.
    private void updatePriceDisplay() {
        binding.homeContent.llCardRazorPay.tvMembershipTitle.setText(String.format("Infinity membership\ntill %s", expiryDate));
        if (badgeCount != 1) {
            try {
                Log.e("actualAmountSubcourse33", "" + Double.parseDouble(failedActualAmount));
                String pricestr = String.format("%s%s", currencySymbol, decimalFormat.format(Double.parseDouble(failedActualAmount)));
                SpannableStringBuilder spanTxt = new SpannableStringBuilder(pricestr);
                spanTxt.setSpan(new StrikethroughSpan(), 0, pricestr.length(), 0);
                double discountValue = Double.parseDouble(failedActualAmount) - Double.parseDouble(paymentAmount);
                discountValue = discountValue / Double.parseDouble(failedActualAmount) * 100;
                String discountstr = String.format("%s%s", currencySymbol, decimalFormat.format(Double.parseDouble(failedActualAmount) - Double.parseDouble(paymentAmount)) + " (" + String.format("%s%%", decimalFormat.format(discountValue)) + ")");
                binding.homeContent.llCardRazorPay.tvDiscount.setText(discountstr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (Integer.valueOf(failedActualAmount) == 0) {
                binding.homeContent.llCardRazorPay.tvDiscount.setText("0%");
                binding.homeContent.llCardRazorPay.tvDiscount.setVisibility(View.GONE);
                binding.homeContent.llCardRazorPay.tvDiscountLabel.setVisibility(View.GONE);
            } else {
                String pricestr = String.format("%s%s", currencySymbol, decimalFormat.format(Double.parseDouble(failedActualAmount)));
                SpannableStringBuilder spanTxt = new SpannableStringBuilder(pricestr);
                spanTxt.setSpan(new StrikethroughSpan(), 0, pricestr.length(), 0);
                double discountValue = (Double.parseDouble(failedActualAmount) - Double.parseDouble(paymentAmount)) / Double.parseDouble(failedActualAmount) * 100;
                if (discountValue != 0)
                    binding.homeContent.llCardRazorPay.tvDiscount.setText(String.format("%s%%", decimalFormat.format(discountValue)));
                else {
                    binding.homeContent.llCardRazorPay.tvDiscount.setVisibility(View.GONE);
                    binding.homeContent.llCardRazorPay.tvDiscountLabel.setVisibility(View.GONE);
                }
            }
        }
        if (paymentAmount.equalsIgnoreCase("0")) {
            binding.homeContent.llCardRazorPay.tvFinalPrice.setText(String.format("%s%s", currencySymbol, decimalFormat.format(Double.parseDouble(paymentAmount))));
        }
    }


    // Sets a daily repeating study reminder at the chosen hour and minute, request code 89764,
    // starting today; a time already passed today is delivered right away. The time is saved as
    // hour × 100 + minute, so 7:05 is 705 and 21:30 is 2130, and the reminder dialog closes.
    private void setStudyReminder(AtomicInteger hour, AtomicInteger minute, View rootLayout) {
        firebaseAnalytics.logEvent("App_reminder_set_btn", null);

        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, hour.get());
        calendar.set(Calendar.MINUTE, minute.get());
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        Intent studyReminderAlarm = new Intent(this, DailyStudyReminder.class);
        PendingIntent alarmIntent = PendingIntent.getBroadcast(this, 89764, studyReminderAlarm,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        if (alarmManager != null) {
            alarmManager.cancel(alarmIntent);
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, alarmIntent);
            prefs.edit().putBoolean("study_reminder_alarm_set", true).commit();
            int selectedTime = hour.get() * 100 + minute.get();
            prefs.edit().putInt("study_reminder_alarm_time", selectedTime).commit();
            Toast.makeText(this, "Study Reminder will ring at the specified time every day",
                    Toast.LENGTH_LONG).show();
        }
        alertDialog.dismiss();
    }


    Dialog loadingDialog;

    // One-time schedule of four feature notifications at 14:00, one, three, five and eleven days
    // ahead, alternating two messages with request codes 66546, 33131, 66548 and 66549.
    // "class_group_notifications_set" stops any later call once the block finishes.
    private void scheduleGroupNotifications()
    {
        try {
            if(prefs.getBoolean("class_group_notifications_set",false))
                return;
            Intent intent = new Intent(HomeActivity.this, HomeActivity.class);
            intent.putExtra("offlineNotificationClicked", true);
            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());

            calendar.set(Calendar.HOUR_OF_DAY,14);
            calendar.set(Calendar.MINUTE,0);
            calendar.set(Calendar.SECOND,0);
            calendar.set(Calendar.MILLISECOND,0);

            Intent intent2 = new Intent(HomeActivity.this, MyNotificationPublisher.class);
            intent2.putExtra("intent",intent);
            intent2.putExtra("title","Feature Update: ValmeRix Groups");
            intent2.putExtra("text","Now you can make your personal group of friends on ValmeRix. Add your friends now and let the competitions begin!");
            intent2.putExtra("offlineNotificationTypeID","3152");
            intent2.putExtra("offlineNotificationName","OLN_Feature_Update_ValmeRix_Groups");

            PendingIntent pendingIntent = PendingIntent.getBroadcast(HomeActivity.this, 66546, intent2, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
                if( alarmManager!=null && alarmManager.canScheduleExactAlarms()) {
                    alarmManager.cancel(pendingIntent);
                    // Day offsets are computed in int: 86,400,000 ms per day, and 11 days is
                    // 950,400,000, still within int range.
                    alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis()+(1*24*3600*1000), pendingIntent);
                }
                else{
                    startActivity(new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM));
                }
            } else if (alarmManager != null) {
                alarmManager.cancel(pendingIntent);
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis()+(1*24*3600*1000), pendingIntent);
            }

            Intent intent3 = new Intent(HomeActivity.this, MyNotificationPublisher.class);
            intent3.putExtra("intent",intent);
            intent3.putExtra("title","ValmeRix Groups are here!");
            intent3.putExtra("text","Learn, Share and Compete at one place. Make your personal group on ValmeRix now and learn like never before!");
            intent3.putExtra("offlineNotificationTypeID","3154");
            intent3.putExtra("offlineNotificationName","OLN_ValmeRix_Groups_are_here");
            PendingIntent groupIntent = PendingIntent.getBroadcast(HomeActivity.this, 33131, intent3, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            if (alarmManager != null) {
                alarmManager.cancel(groupIntent);
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis()+(3*24*3600*1000), groupIntent);
            }

            Intent intent4 = new Intent(HomeActivity.this, MyNotificationPublisher.class);
            intent4.putExtra("intent",intent);
            intent4.putExtra("title","Feature Update: ValmeRix Groups");
            intent4.putExtra("text","Now you can make your personal group of friends on ValmeRix. Add your friends now and let the competitions begin!");
            intent4.putExtra("offlineNotificationTypeID","3152");
            intent4.putExtra("offlineNotificationName","OLN_Feature_Update_ValmeRix_Groups");

            PendingIntent pendingIntent2 = PendingIntent.getBroadcast(HomeActivity.this, 66548, intent4, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            if (alarmManager != null) {
                alarmManager.cancel(pendingIntent2);
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis()+(5*24*3600*1000), pendingIntent2);
            }

            Intent intent5 = new Intent(HomeActivity.this, MyNotificationPublisher.class);
            intent5.putExtra("intent",intent);
            intent5.putExtra("title","ValmeRix Groups are here!");
            intent5.putExtra("text","Learn, Share and Compete at one place. Make your personal group on ValmeRix now and learn like never before!");
            intent5.putExtra("offlineNotificationTypeID","3154");
            intent5.putExtra("offlineNotificationName","OLN_ValmeRix_Groups_are_here");
            PendingIntent groupIntent2 = PendingIntent.getBroadcast(HomeActivity.this, 66549, intent5, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            if (alarmManager != null) {
                alarmManager.cancel(groupIntent2);
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis()+(11*24*3600*1000), groupIntent2);
            }
            prefs.edit().putBoolean("class_group_notifications_set",true).apply();
        }catch (Exception ignore){}
    }


    /** The top banner slides in 1.5 s after it is scheduled; its price timer starts once it shows. */
    private void onTopBannerShown() {
        new Handler().postDelayed(this::startOfferTimer, 1600);
    }

    /**
     * A subscriber sees no ads or upgrade offers: the banners and badges go and the side menu
     * shows the active plan.
     */
    private void handleActiveSubscription() {
        binding.homeContent.adLayout.adContainer.setVisibility(View.GONE);
        binding.homeContent.infinity2.getRoot().setVisibility(View.GONE);
        binding.homeContent.infinity3.getRoot().setVisibility(View.GONE);
        binding.drawerContent.subscribeBanner.setVisibility(View.GONE);
        binding.drawerContent.offerBanner.setVisibility(View.GONE);
        binding.drawerContent.trialBanner.setVisibility(View.GONE);
        binding.drawerContent.upgradeBadge.setVisibility(View.GONE);
        binding.drawerContent.tvUpgrade.setText(R.string.infinity_member);
        binding.drawerContent.infinityBadge.setVisibility(View.VISIBLE);
        binding.drawerContent.activeSubscriptionView.setVisibility(View.VISIBLE);
    }

    // Runs the offer countdown only while the top banner is visible and ads are allowed.
    // "infinity_time_long" holds seconds: 0, or more than 48 hours once turned into milliseconds,
    // starts a new 172,800-second window. Any earlier timer is cancelled first, so only one ticks.
    private void startOfferTimer(){
        if (binding.homeContent.infinity2.getRoot().getVisibility() == View.VISIBLE && !isAdDisabled) {
            long savedInfinityStartTime = prefs.getLong("infinity_time_long", 0) * 1000L;
            String savedInfinityStartDate = "";

            if (savedInfinityStartTime > 172800000L || savedInfinityStartTime == 0) {
                // Start a new two-day offer window and save it
                Calendar cal = Calendar.getInstance();
                cal.setTime(new Date());
                cal.add(Calendar.DATE, 2);
                savedInfinityStartDate = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US).format(cal.getTime());
                infinityStartTime = 172800L;

                prefs.edit().putLong("infinity_time_long", infinityStartTime).apply();
                prefs.edit().putString("infinity_time_date", savedInfinityStartDate).apply();
            }

            // Reload saved time after update
            long finalInfinityStartTime = prefs.getLong("infinity_time_long", 0) * 1000L;

            binding.homeContent.infinity2.priceTimer.setVisibility(View.VISIBLE);
            firebaseAnalytics.logEvent("LearnTab_top_banner_price_timer_visible", null);

            if (countDownTimer != null) {
                countDownTimer.cancel();
            }

            DebugLog.logError("infinity_timer", savedInfinityStartDate + "started" + infinityStartTime);

            // Each tick stores the seconds left; 3,725,000 ms shows "Offer ends in: 01h 02m 05s".
            countDownTimer = new CountDownTimer(finalInfinityStartTime, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    infinityStartTime = millisUntilFinished / 1000;

                    String textTimer = String.format(Locale.ENGLISH ,"Offer ends in: %02dh %02dm %02ds",
                            TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                            TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                            TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
                    binding.homeContent.infinity2.priceTimer.setText(textTimer);
                }

                @Override
                public void onFinish() {
                    binding.homeContent.infinity2.priceTimer.setVisibility(View.GONE);
                    infinityStartTime = 0;
                }
            }.start();
        }
    }

    // Cancels the study reminder with the same request code and intent as setStudyReminder, clears
    // both saved values and closes the reminder dialog.
    private void disableStudyReminder(View v) {

        firebaseAnalytics.logEvent("App_reminder_disable_btn", null);
        AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

        Intent intent = new Intent(this, DailyStudyReminder.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 89764, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        if (am != null) {
            am.cancel(pendingIntent);
            prefs.edit().putBoolean("study_reminder_alarm_set", false).commit();
            prefs.edit().putInt("study_reminder_alarm_time", 0).commit();

            Toast.makeText(HomeActivity.this, "Study Reminder disabled!", Toast.LENGTH_LONG).show();
        }
        alertDialog.dismiss();
    }
    // Refreshes the toolbar and drawer from the cached user, category, streak and balance. It
    // reads userData without a check, so callers call it only after confirming a valid user.
    private void refreshHomeHeader() {
        if (!TextUtils.isEmpty(userData.getName())) {
            String firstName = userData.getName().split(" ").length > 1? userData.getName().split(" ")[0]: userData.getName();
            binding.homeContent.upgradeInfinity.tvWhyWait.setText(getString(R.string.why_wait_long).replace("Name",firstName));
        }
        if (!TextUtils.isEmpty(categoryName) && !categoryName.equalsIgnoreCase("0")) {
            DebugLog.logError("catNameHome", categoryName);
            categoryDisplayName = formatCategoryName(categoryName);
            // On the Profile page the category line shows the user's name instead.
            if(!TextUtils.isEmpty(currentTabName) && currentTabName.equalsIgnoreCase("Profile Tab"))
                binding.homeContent.tvCategoryName.setText(userData.getName());
            else
                binding.homeContent.tvCategoryName.setText(categoryDisplayName);
            binding.homeContent.tvCategoryName.setEnabled(true);
        } else {
            binding.homeContent.tvCategoryName.setEnabled(false);
        }
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            // Today's streak row is looked up by date through the content provider, then
            // yesterday's, so a streak kept yesterday still shows the red flame before today's
            // study.
            Date today = new Date(calendar.getTimeInMillis());
            Date yesterday = new Date(calendar.getTimeInMillis() - 86400000);
            String yesterdayDate = AppConstants.dateFormat.format(yesterday);
            String todayDate = AppConstants.dateFormat.format(today);
            int streakCount = 0;
            Cursor c = getContentResolver().query(Uri.withAppendedPath(StreakContract.DailyStreaks.CONTENT_URI,todayDate), new String[]{"date",
                    "streak_count"}, null, null, null);
            if(c!=null && c.moveToFirst()){
                streakCount = c.getInt(1);
                c.close();
            }else{
                if (c != null) c.close();
                c = getContentResolver().query(Uri.withAppendedPath(StreakContract.DailyStreaks.CONTENT_URI,yesterdayDate), new String[]{"date",
                        "streak_count"}, null, null, null);
                if(c!=null && c.moveToFirst()){
                    streakCount = c.getInt(1);
                }
                if (c != null) c.close();
            }

            if(streakCount != 0){
                    binding.homeContent.ivStreak.setImageResource(R.drawable.ic_flame_red_24dp);
            }else {
                binding.homeContent.ivStreak.setImageResource(R.drawable.ic_flame);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String eMoney = prefs.getString("total_emoney", "");
        String eMoneyCurrency = prefs.getString("total_emoney_currency", "₹");

        // A non-zero balance for a non-subscriber shows in the toolbar and drawer and opens the
        // subscription screen with the balance applied; otherwise the drawer shows the member or
        // upgrade state.
        if(!TextUtils.isEmpty(eMoney) && !eMoney.equalsIgnoreCase("0") && !eMoney.equalsIgnoreCase("0.0") && !isSubscribed) {
            String eMoneyValue = eMoney.replaceAll("\\.0+$","");
            binding.homeContent.tvEmony.setText(String.format("%s%s", eMoneyCurrency, eMoneyValue));

            binding.drawerContent.tvEmoney.setText(String.format("ValmeRix Money: %s%s", eMoneyCurrency, eMoneyValue));
            binding.drawerContent.tvEmoney.setVisibility(View.VISIBLE);
            binding.drawerContent.tvUpgrade.setVisibility(View.GONE);
            binding.drawerContent.upgradeOfferLayout.setVisibility(View.GONE);
            binding.drawerContent.eMoneyLayout.setVisibility(View.VISIBLE);
            binding.drawerContent.tvShareApp.setText(R.string.share_app);

            binding.drawerContent.tvEmoney.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppUtils.Companion.logEvent(HomeActivity.this, "Sidebar Total EMoney");
                    Bundle bundle = new Bundle();
                    bundle.putString("catId", catId);
                    bundle.putString("catName", categoryName);
                    bundle.putString("courseId", "0");
                    bundle.putString("source", "ValmeRix Money SideBar");
                    bundle.putString("ad_text", binding.drawerContent.tvEmoney.getText().toString());
                    bundle.putBoolean("apply_emoney", true);
                    Intent intent = new Intent(HomeActivity.this, SubscriptionPaymentActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
        }else {
            if (isSubscribed) {
                binding.drawerContent.upgradeContainer.setVisibility(View.GONE);
                binding.drawerContent.upgradeOfferLayout.setVisibility(View.GONE);
                binding.drawerContent.eMoneyLayout.setVisibility(View.GONE);
                binding.drawerContent.tvEmoney.setVisibility(View.GONE);
                binding.drawerContent.tvUpgrade.setText(R.string.infinity_member);
                binding.drawerContent.tvShareApp.setText(R.string.refer_app_and_earn);
            }else{
                binding.drawerContent.upgradeContainer.setVisibility(View.VISIBLE);

                binding.drawerContent.tvEmoney.setVisibility(View.GONE);
                binding.drawerContent.tvUpgrade.setText(R.string.upgrade);
                binding.drawerContent.upgradeOfferLayout.setVisibility(View.VISIBLE);
                binding.drawerContent.eMoneyLayout.setVisibility(View.GONE);
                binding.drawerContent.tvShareApp.setText(R.string.share_app);
            }
        }
    }

    // Returns the toolbar title for a category and stores it in categoryDisplayName; as a side
    // effect it also saves the name as "catName". The listed categories get a short label after
    // the prefix, any other name is appended whole.
    public String formatCategoryName(String name) {
        prefs.edit().putString("catName", name).apply();
        if (name.equalsIgnoreCase("Computer science engineering (CSE)")) {
            categoryDisplayName = getString(R.string.valmerix) + " CSE";
        } else if (name.equalsIgnoreCase("Biotechnology Engineering (BT)")) {
            categoryDisplayName = getString(R.string.valmerix) + " Biotech";
        } else if (name.equalsIgnoreCase("Electrical Engineering (EE)")) {
            categoryDisplayName = getString(R.string.valmerix) + " EE";
        } else if (name.equalsIgnoreCase("Civil Engineering (CE)")) {
            categoryDisplayName = getString(R.string.valmerix) + " Civil";
        } else if (name.equalsIgnoreCase("Mechanical Engineering")) {
            categoryDisplayName = getString(R.string.valmerix) + "  Mechanical";
        } else if (name.equalsIgnoreCase("Chemical Engineering")) {
            categoryDisplayName = getString(R.string.valmerix) + " Chemical";
        } else if (name.equalsIgnoreCase("Electronics and Communication Engineering (ECE)")) {
            categoryDisplayName = getString(R.string.valmerix) + " ECE ";
        } else {
            categoryDisplayName = getString(R.string.valmerix) + " " + name;
        }
        return categoryDisplayName;
    }

    // Short category label for the top banner. It also overwrites categoryDisplayName, and labels
    // longer than seven characters start on a new line: "Mechanical" becomes "\nMechanical", "CSE"
    // stays.
    public String shortCategoryName(String name) {

        if (name.equalsIgnoreCase("Computer science engineering (CSE)")) {
            categoryDisplayName = "CSE";
        } else if (name.equalsIgnoreCase("Biotechnology Engineering (BT)")) {
            categoryDisplayName = "Biotech";
        } else if (name.equalsIgnoreCase("Electrical Engineering (EE)")) {
            categoryDisplayName = "EE";
        } else if (name.equalsIgnoreCase("Civil Engineering (CE)")) {
            categoryDisplayName = "Civil";
        } else if (name.equalsIgnoreCase("Mechanical Engineering")) {
            categoryDisplayName = "Mechanical";
        } else if (name.equalsIgnoreCase("Chemical Engineering")) {
            categoryDisplayName = "Chemical";
        } else if (name.equalsIgnoreCase("Electronics and Communication Engineering (ECE)")) {
            categoryDisplayName = "ECE ";
        } else {
            categoryDisplayName = name;
        }

        if(categoryDisplayName.length() > 7){
            categoryDisplayName = "\n"+categoryDisplayName;
        }
        return categoryDisplayName;
    }

    // Builds a new dimmed, non-cancelable loading dialog on each call and stores it in
    // loadingDialog, so dismissProgressDialog closes only the latest one.
    void showLoadingDialog(){
        loadingDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        loadingDialog.setContentView(R.layout.dialog_progress);
        TextView tvProgressTitle = loadingDialog.findViewById(R.id.tvProgress);
        TextView tvProgress = loadingDialog.findViewById(R.id.progress);
        tvProgressTitle.setText("Loading..");
        tvProgress.setText("");
        ProgressWheel progressWheel = loadingDialog.findViewById(R.id.progress_wheel);
        progressWheel.spin();

        Window window = loadingDialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.dimAmount = 0.6f;//0f for no dark, 1f for full dark
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);

        if(!isFinishing()) loadingDialog.show();;
    }

    // Loads the last failed purchase from the failed_* preferences into the fields the card form
    // and analytics use, counts the showing, and opens PaymentFailureDialogFragment. Its callbacks
    // hand over the Razorpay instance, transaction id and order id and drive the card form, the
    // web view and completeRazorPayPayment.
    public void showPaymentFailureDialog() {

        attemptCount =  prefs.getInt("failed_default_payment_gateway_phonepe", -1);
        failedGpayGateway = prefs.getInt("failed_default_payment_gateway_gpay", -1);
        failedCourseId = prefs.getString("failed_courseid", "");
        failedCatId = prefs.getString("failed_catid","");
        failedCatName = prefs.getString("failed_cat_name","");
        badgeCount =  prefs.getInt("failed_purchased_type", -1);
        currencyCode = prefs.getString("failed_currency_type","");
        expiryDate = prefs.getString("failed_bundle_end_date", "");
        failedActualAmount = prefs.getString("failed_actual_amount","");
        couponCode = prefs.getString("failed_invite_token", "");
        paymentAmount = prefs.getString("failed_final_amount", "");
        deviceId = prefs.getString("failed_gift_name", "");
        failedGiftEmail = prefs.getString("failed_gift_email", "");
        failedGiftPhone = prefs.getString("failed_gift_phone", "");
        currencySymbol = prefs.getString("failed_currency_symbol","");


        // The count saved is capped at 4, which is the limit init checks before showing the dialog
        // again.
        failedPopupCount++;
        if(failedPopupCount>3){
            failedPopupCount=4;
        }

        prefs.edit().putInt("failed_popup_shown_count", failedPopupCount).apply();
        firebaseAnalytics.logEvent("Learn_FailPop_View", null);
        payUtilUseCases = new PayUtilUseCases(this,subscriptionViewModel, this);
        PaymentFailureDialogFragment fragment = new PaymentFailureDialogFragment(payUtilUseCases,subscriptionViewModel,this, binding.homeContent.paymentWebview, 1, new FragmentPaymentCallback() {
            @Override
            public void onOrderCreated(Razorpay razorpay, String key, String amount, String contact, String email, String name, String orderId) {
                HomeActivity.this.razorpay = razorpay;
                transactionId = name;
                HomeActivity.this.orderId = orderId;
                setupCardPaymentForm(amount, key, email, contact);
            }

            @Override
            public void onPaymentStarted(Razorpay razorpay, String key, String amount, String name, String orderId) {
                HomeActivity.this.razorpay = razorpay;
                transactionId = name;
                HomeActivity.this.orderId = orderId;
            }

            @Override
            public void onPaymentVerified(boolean success, String message, String id) {
                // After verification the message becomes the transaction id and the id the order
                // id; success shows the payment web view, failure hides the panels and loader.
                transactionId = message;
                orderId = id;
                if (success) {
                    try {
                        binding.homeContent.paymentWebview.setVisibility(View.VISIBLE);
                        LoadingDialog.show(HomeActivity.this);
                        binding.homeContent.paymentFailure.getRoot().setVisibility(View.GONE);
                    }catch (Exception e) {
                        binding.homeContent.paymentFailure.getRoot().setVisibility(View.GONE);
                        binding.homeContent.paymentWebview.setVisibility(View.GONE);
                        Log.e("com.example", "Exception: ", e);
                    }
                } else {
                    binding.homeContent.paymentFailure.getRoot().setVisibility(View.GONE);
                    binding.homeContent.paymentWebview.setVisibility(View.GONE);
                    if(!isFinishing() && !isDestroyed()) {
                        if(LoadingDialog.isShowing()) {
                            LoadingDialog.dismiss();
                        }
                    }
                }
            }

            @Override
            public void onPaymentSuccess(String razorOrderId) {
                binding.homeContent.paymentWebview.setVisibility(View.GONE);
                if(!isFinishing() && !isDestroyed()) {
                    if(LoadingDialog.isShowing()) {
                        LoadingDialog.dismiss();
                    }
                }
                // A finished payment is reported with the Razorpay order id as the payment id and
                // no signature.
                completeRazorPayPayment(razorOrderId, orderId, "");
            }

            @Override
            public void onPaymentError(int errorCode, String errorMessage) {

                // Errors are handled only after a Razorpay instance was handed over; a known
                // transaction id is reported with an empty payment id.
                if (razorpay != null) {
                    binding.homeContent.paymentWebview.setVisibility(View.GONE);
                    try {
                        if(!isFinishing() && !isDestroyed()) {
                            if(LoadingDialog.isShowing()) {
                                LoadingDialog.dismiss();
                            }
                        }
                        if (!TextUtils.isEmpty(transactionId)) {
                            completeRazorPayPayment("", orderId, "");
                        }
                        DebugLog.logError("paymentIdFaili", String.valueOf(errorMessage));
                        DebugLog.logError("code i", String.valueOf(errorCode));
                    } catch (Exception e) {
                        DebugLog.logError("OnPaymentError", "Exception in onPaymentError" + e);
                    }
                }
            }
        });

        // The saved region flag, default true, is passed on as "isIndianIP".
        boolean payment_ip = prefs.getBoolean("failed_payment_ip", true);

        Bundle bundle = new Bundle();
        bundle.putBoolean("isIndianIP", payment_ip);
        fragment.setArguments(bundle);

        if(!isFinishing() && !isDestroyed()) fragment.show(getSupportFragmentManager(), fragment.getTag());
    }

    private int selectedTab;
    String pageTitle;
    private BottomSheetDialog bottomSheetDialog;

    // Thank-you sheet after feedback is sent; input and options are hidden and it closes itself
    // after 2 s.
    public void showFeedbackDialog2() {
        DialogFeedbackNewBinding binding2 = DialogFeedbackNewBinding.inflate(activity.getLayoutInflater());
        BottomSheetDialog bottomSheet = new BottomSheetDialog(activity);

        binding2.feedbackOptions.setVisibility(View.GONE);
        binding2.feedbackInput.setVisibility(View.GONE);
        binding2.btnSubmit.setVisibility(View.GONE);
        binding2.tvFeedbackMessage.setVisibility(View.VISIBLE);
        binding2.tvFeedbackMessage.setText(activity.getResources().getString(R.string.your_feedback_matters_to_us2));

        bottomSheet.setContentView(binding2.getRoot());
        bottomSheet.show();

        //Below code will automatically dismiss dialog
        new Handler().postDelayed(new Runnable() {
            public void run() {

                if (bottomSheet != null) {
                    bottomSheet.dismiss();
                }
            }
        }, 2000);
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Wraps the base context with the default language before the activity uses any resources.
        super.attachBaseContext(LocaleHelper.applyDefaultLanguage(base));
    }


    // Restarts the app at SplashActivity with "logout", clearing the task so no earlier screen
    // stays behind.
    public void logoutToSplash(){
        try {
            Intent i = new Intent(this, SplashActivity.class).putExtra("logout", true);
            i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            finish();
            startActivity(i);
        } catch (Exception exception) {
        }
    }


    // Asks the server for the outcome of transactionId. A gift shows the gift dialog, or with
    // checkAppPayment and a non-"true" app flag records a failed payment. Anything else shows the
    // success panel, updates the stored user, fills the purchase view and may ask for a mobile
    // number. Every call in this class passes false for checkAppPayment.
    public void checkTransactionStatus(String transactionId, String amount, boolean checkAppPayment, String isPaymentDoneAtApp) {
        showLoadingDialog();
        LoadingDialog.show(HomeActivity.this);

        DebugLog.logError("ddd  home pay", "apicaltransactionstatus__call");
        final CommonParams commonParams = new CommonParams.Builder().add("token", userSession.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("transactionId", transactionId)
                .add("ispaymentdoneatapp", isPaymentDoneAtApp)
                .build();
        DebugLog.logError("dd pay", "" + transactionId);
        DebugLog.logError("pay ispaymentdoneatapp", "" + isPaymentDoneAtApp);
        RestClient.getNewApiInterface().getTransactionDetailsAfterPayment(commonParams.getMap()).enqueue(new ResponseResolver<TransactionStatusModel>(HomeActivity.this, true, true, "GetTransactionDetailsAfterPayment", commonParams.toString()) {

            private void refreshBundleStatus(TransactionStatusModel model) {
                updateSubscriptionStatus(model.getIsInfinitybundle(), model.getIshasbundle());
            }

            @Override
            public void failure(APIError error) {
                DebugLog.logError("pay", "apicaltransactionstatus__fail" + error);
                dismissProgressDialog();
                LoadingDialog.dismiss();
            }

            @Override
            public void success(TransactionStatusModel model) {
                DebugLog.logError("dd home pay", "apicaltransactionstatus__success");
                // The amount is rounded for display: "499.5" becomes 500, "499.4" becomes 499, and
                // null or empty becomes 0.
                long amountLong = amount != null && !amount.isEmpty() ? Math.round(Float.parseFloat(amount)) : 0;
                String bundleTitle = model.getBundletitle() != null ? model.getBundletitle() : "";
                String bundleIconPath = model.getBundleiconpath() != null ? model.getBundleiconpath() : "";

                if (model.getIsGift()) {
                    dismissProgressDialog();
                    if (LoadingDialog.isShowing() && !isFinishing() && !isDestroyed()) LoadingDialog.dismiss();

                    if (checkAppPayment) {
                        if (isPaymentDoneAtApp.equalsIgnoreCase("true")) {
                            showGiftDialog(model, bundleTitle);
                        } else {
                            // This path saves the bundle as a failed purchase, so the next init
                            // offers the retry dialog.
                            prefs.edit().putBoolean("failed_status", true).apply();
                            prefs.edit().putInt("failed_bundle_id", bundleId).apply();
                            prefs.edit().putString("failed_bundle_image", bundleIconPath).apply();
                            HomeActivity.this.bundleTitle = bundleTitle != null && !bundleTitle.isEmpty()
                                    ? bundleTitle
                                    : getString(R.string.valmerix_infinity);
                            prefs.edit().putString("failed_bundle_title", HomeActivity.this.bundleTitle).apply();
                            Log.d("HOMEACTIVITY", "success: ---");
                            PaymentUtil paymentUtil = new PaymentUtil(HomeActivity.this);
                            paymentUtil.setBundleInfo(bundleTitle, bundleId);
                            paymentUtil.showTransactionStatus("Transaction Failed", transactionId);
                        }
                    } else {
                        showGiftDialog(model, bundleTitle);
                    }
                } else {
                    dismissProgressDialog();
                    if (LoadingDialog.isShowing() && !isFinishing() && !isDestroyed()) LoadingDialog.dismiss();

                    prefs.edit().putBoolean("failed_status", false).apply();

                    Toast.makeText(HomeActivity.this, "Transaction Successful", Toast.LENGTH_LONG).show();

                    String finalCurrencySymbol = !TextUtils.isEmpty(currencySymbol) ? currencySymbol : "₹";
                    // Falls back to a fixed text when no page title is set.
                    String finalPageTitle = !TextUtils.isEmpty(pageTitle) ? pageTitle : "5550100000";

                    binding.homeContent.paymentSuccess.transactionIdText.setText(String.format("Transaction Id: %s", transactionId));
                    binding.homeContent.paymentSuccess.amountText.setText(String.format("Amount: %s%s", finalCurrencySymbol, amountLong));
                    binding.homeContent.paymentSuccess.successStatementText.setText(AppUtils.Companion.formatText(getString(R.string.success_statement, finalPageTitle)));
                    binding.homeContent.paymentSuccess.getRoot().setVisibility(View.VISIBLE);

                    // When the response carries the user, the stored user is replaced, with its
                    // used-bundles list cleared first; otherwise updateSubscriptionStatus fetches
                    // it from the server.
                    if (model.getUserData() != null) {
                        if (userSession.getUserData() != null)
                            userSession.saveUserData();
                        if (model.getUserData().getUserUsedBundles() != null)
                            model.getUserData().setUserUsedBundles(null);
                        userSession.updateUserData(model.getUserData());
                    } else updateSubscriptionStatus(model.getIsInfinitybundle(), model.getIshasbundle());

                    // A second status refresh 5 s later picks up server changes made after this
                    // response.
                    new Handler().postDelayed(() -> refreshBundleStatus(model), 5000);

                    updateSubscriptionView(model.getBundletitle(), model.getBundleiconpath(), model.getBundlecourses(), model.getIsCourseOnlybundle(),
                            model.getIsInfinitybundle(), model.getIshasbundle());

                    Bundle bundle = new Bundle();
                    bundle.putString("CatName", categoryName);
                    firebaseAnalytics.logEvent("Success_Screen_Visit", bundle);

                    UserData data = userSession.getUserData();
                    // A user without a verified mobile is asked for it after purchase, through
                    // Truecaller when usable.
                    if (data != null && !data.isMobileVerified()) {
                        if (TruecallerSDK.getInstance().isUsable()) {
                            firebaseAnalytics.logEvent("Phone_truecaller_view", null);
                            TruecallerSDK.getInstance().getUserProfile(HomeActivity.this);
                        } else {
                            Intent intent = new Intent(HomeActivity.this, PhoneVerifyActivity.class);
                            intent.putExtra("isSuccess", true);
                            intent.putExtra("header", "Please share your contact details to receive the confirmation message");
                            intent.putExtra("BundleTitle", bundleTitle);
                            intent.putExtra("BundleIcon", bundleIconPath);
                            startActivity(intent);
                        }
                    }
                }
            }
        });
    }

    // SingleStringCallback result carrying the chosen category. A non-empty name is broadcast as
    // "firstTimeCategoryCourse", saved as "catName" and turned into the toolbar title; drawer
    // labels switch between class and exam wording.
    @Override
    public void onValue(String categoryName) {
        binding.homeContent.tvCategoryName.setVisibility(View.VISIBLE);
        this.categoryName = categoryName;
        if (!TextUtils.isEmpty(this.categoryName)) {
            lastCategoryName = this.categoryName;
            Intent intent = new Intent("firstTimeCategoryCourse");
            intent.putExtra("catName", this.categoryName);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            prefs.edit().putString("catName", this.categoryName).apply();
        }
        DebugLog.logError("catName1111111", "" + this.categoryName);
        // The display name changes only for a real category; otherwise the previous value is
        // shown.
        if (!TextUtils.isEmpty(this.categoryName) && !this.categoryName.equalsIgnoreCase("0"))
            categoryDisplayName = formatCategoryName(this.categoryName);
        binding.homeContent.tvCategoryName.setText(categoryDisplayName);
        binding.homeContent.tvCategoryName.setEnabled(true);
        if (!TextUtils.isEmpty(this.categoryName)) {
            if (this.categoryName.contains("Class") || this.categoryName.contains("class"))
                binding.drawerContent.tvJoinLeave.setText("Change/Add Class");
            else
                binding.drawerContent.tvJoinLeave.setText("Change/Add Exam");
        } else
            binding.drawerContent.tvJoinLeave.setText(R.string.change_your_exam_class);
    }


    // Logs a Base64 SHA digest of each app signing certificate; onResume calls it each time.
    public void printHashKey2() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                DebugLog.logError("fff", "printHashKey() Hash Key: " + new String(Base64.encode(md.digest(), Base64.DEFAULT)));
            }
        } catch (Exception e) {
            Log.e("fff", "printHashKey()", e);
        }
    }

    // Routes activity results: 101 is the payment result, 100 goes to Truecaller, and every other
    // code goes to the PayU use cases when showPaymentFailureDialog has created them.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        DebugLog.logError("ddd ", "  onactivityresult Home 0");
        if (requestCode != 101 && requestCode != 100) {
            if (payUtilUseCases != null) {
                payUtilUseCases.handleActivityResult(requestCode, resultCode, data);
            }
            DebugLog.logError("ddd ", "  onactivityresult Home");
        } else if (requestCode == 101) {
            DebugLog.logError("ddd ", "  onactivityresult Home else " + razorpay);
            if (data != null && data.getExtras() != null) {

                // The "txnId" extra wins; otherwise the id comes from the "payu_response" JSON,
                // top-level "txnid" first, then result.txnid. A malformed response leaves
                // transactionId unchanged.
                if (data.getExtras().getString("txnId", "") != null && !data.getExtras().getString("txnId", "").isEmpty()) {
                    transactionId = data.getExtras().getString("txnId", "");
                } else {
                    try {
                        if (data.getExtras().getString("payu_response") != null) {
                            org.json.JSONObject payuresponse = new org.json.JSONObject(data.getExtras().getString("payu_response"));
                            org.json.JSONObject txndetails = payuresponse.getJSONObject("result");
                            if (!TextUtils.isEmpty(payuresponse.getString("txnid"))) {
                                transactionId = payuresponse.getString("txnid");
                                DebugLog.logError("subcourse txnID", "" + transactionId);
                            } else if (!TextUtils.isEmpty(txndetails.getString("txnid"))) {
                                transactionId = txndetails.getString("txnid");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Prepare analytics
            if (!TextUtils.isEmpty(paymentAmount)) {
                analyticsBundle.putDouble(FirebaseAnalytics.Param.VALUE, Double.parseDouble(paymentAmount));
            }
            if (!TextUtils.isEmpty(currencyCode)) {
                analyticsBundle.putString(FirebaseAnalytics.Param.CURRENCY, currencyCode.toUpperCase());
            }
            analyticsBundle.putString(FirebaseAnalytics.Param.TRANSACTION_ID, transactionId);
            if (!TextUtils.isEmpty(couponCode)) {
                analyticsBundle.putString("coupon", couponCode);
            }
            analyticsBundle.putString(FirebaseAnalytics.Param.ITEM_NAME, bundleTitle);
            facebookParams.putString("fb_content", bundleTitle);
            switch (badgeCount) {
                case 1:
                    analyticsBundle.putString("item_variant", "Monthly");
                    facebookParams.putString("fb_content_type", "Monthly");
                    break;
                case 2:
                    analyticsBundle.putString("item_variant", "Annual");
                    facebookParams.putString("fb_content_type", "Annual");
                    break;
                case 3:
                    analyticsBundle.putString("item_variant", "Biennial");
                    facebookParams.putString("fb_content_type", "Biennial");
                    break;
            }
            analyticsBundle.putString("CatName", categoryName);
            facebookParams.putString("CatName", categoryName);

            // RESULT_OK confirms the payment, code 3 records a failure and RESULT_CANCELED a
            // cancellation; other codes only reset the PayU result.
            if (resultCode == Activity.RESULT_OK) {
                DebugLog.logError("HelloRazor", "4444");
                onPaymentResultOk(transactionId);
            } else if (resultCode == 3) {
                DebugLog.logError("pay", "elseif_sdkuiFAil_fail");
                startPaymentFlow("Transaction Failed");
            } else if (resultCode == Activity.RESULT_CANCELED) {
                DebugLog.logError("pay", "elseif_resultcanceld_fail");
                startPaymentFlow("Transaction Cancelled");
            }
            // Clearing the PayU transaction result keeps observers from handling the same result
            // twice.
            subscriptionViewModel.getPayuBizTxnIdResult().setValue(null);
        } else if (requestCode == 3554) {
            switch (resultCode) {
                case RESULT_OK:
                    Toast.makeText(this, "Downloading update...", Toast.LENGTH_SHORT).show();
                    break;
                case RESULT_CANCELED:
                    Toast.makeText(this, "App Update Cancelled", Toast.LENGTH_SHORT).show();
                    break;
                case RESULT_FIRST_USER:
                    Toast.makeText(this, "App Update Failed", Toast.LENGTH_SHORT).show();
                    break;
            }
        } else if (requestCode == 100) {
            TruecallerSDK.getInstance().onActivityResultObtained(this, requestCode, resultCode, data);
        }
    }

    // Back handling in priority order: full-screen banner, success panel, payment web view, open
    // drawer, a page other than Learn, finish after a drawer close, the streak or level-up exit
    // sheets, the listener's dialog, and finally exit on a second press within 2 s.
    @SuppressLint("SetTextI18n")
    @Override
    public void onBackPressed() {
        if (finishOnBack)
            finish();
        final long duration = streakPrefs.getLong("streak_duration", 0) / 60; // Convert to minutes
        String savedDateStr = streakPrefs.getString("streak_date", "");
        Date currentDate = new Date(System.currentTimeMillis());
        boolean isToday = true;
        if (!TextUtils.isEmpty(savedDateStr)) {
            try {
                Date savedDate = AppConstants.streakDateFormat.parse(savedDateStr);
                Calendar calSaved = Calendar.getInstance();
                calSaved.setTimeInMillis(savedDate.getTime());

                Calendar calToday = Calendar.getInstance();
                calToday.setTimeInMillis(currentDate.getTime());

                // The stored streak time counts only if it was saved on today's date; otherwise it
                // is treated as 0 minutes.
                isToday = calToday.get(Calendar.DAY_OF_MONTH) == calSaved.get(Calendar.DAY_OF_MONTH)
                        && calToday.get(Calendar.MONTH) == calSaved.get(Calendar.MONTH)
                        && calToday.get(Calendar.YEAR) == calSaved.get(Calendar.YEAR);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        long finalDurationMinutes = isToday ? duration : 0;
        boolean closedDrawer = false;

        if (binding.homeContent.upgradeInfinity.getRoot().getVisibility() == View.VISIBLE) {
            binding.homeContent.upgradeInfinity.getRoot().setVisibility(View.GONE);
        } else if (binding.homeContent.paymentSuccess.getRoot().getVisibility() == View.VISIBLE) {
            binding.homeContent.paymentSuccess.getRoot().setVisibility(View.GONE);
        } else if (binding.homeContent.paymentWebview.getVisibility() == View.VISIBLE) {
            super.onBackPressed();
        } else if (binding.drawerLayout.isDrawerOpen(Gravity.START)) {
            binding.drawerLayout.closeDrawer(Gravity.START);
            closedDrawer = true;
        } else if (binding.homeContent.pager.getCurrentItem() != 0) {
            binding.homeContent.pager.setCurrentItem(0);
        } else if (exitOnNextBack) {
            finish();
        } else if (finalDurationMinutes < 10 && backPressCount % 3 != 0) {
            long remainingMinutes = 10 - finalDurationMinutes;

            bottomSheetDialog = new BottomSheetDialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_exit_streaks_new, null);

            TextView continueText = view.findViewById(R.id.tvContinueLearn);
            TextView quitText = view.findViewById(R.id.tvQuit);
            ImageView ivStreakFullFire = view.findViewById(R.id.ivStreakFullFire);
            ImageView ivStreakTimePg = view.findViewById(R.id.imageView13);
            TextView tvTimeRemaining = view.findViewById(R.id.tvTimeRemaining);
            TextView tvMessage = view.findViewById(R.id.tvMessage);
            CircularProgressIndicator cirStreakTimePg = view.findViewById(R.id.cirStreakTimePg);


            if (finalDurationMinutes == 0) {
                ivStreakTimePg.setVisibility(View.GONE);
                ivStreakFullFire.setVisibility(View.VISIBLE);
                cirStreakTimePg.setVisibility(View.INVISIBLE);
                tvTimeRemaining.setVisibility(View.INVISIBLE);
            } else {
                ivStreakTimePg.setVisibility(View.VISIBLE);
                int progress = (int) ((finalDurationMinutes * 100) / 10);
                cirStreakTimePg.setProgress(progress);
                tvTimeRemaining.setText(finalDurationMinutes + " MINS");
                ivStreakFullFire.setVisibility(View.GONE);
                cirStreakTimePg.setVisibility(View.VISIBLE);
                tvTimeRemaining.setVisibility(View.VISIBLE);
            }

            tvMessage.setText("Only " + remainingMinutes + " more minutes left to complete your today’s streak! ");


            continueText.setOnClickListener(v -> {
                firebaseAnalytics.logEvent("Act_streaks_Exitpop_continue", null);
                bottomSheetDialog.dismiss();
            });
            quitText.setOnClickListener(v -> {
                firebaseAnalytics.logEvent("Act_streaks_Exitpop_quit", null);
                bottomSheetDialog.dismiss();
                finish();
            });

            bottomSheetDialog.setContentView(view);
            bottomSheetDialog.setCancelable(false);
            bottomSheetDialog.setCanceledOnTouchOutside(true);
            try {
                if(!isFinishing() && !isDestroyed()) {
                    firebaseAnalytics.logEvent("Act_streaks_Exitpop_view", null);
                    bottomSheetDialog.show();
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        } else if (backPressCount % 3 == 0 && finalDurationMinutes >= 10) {
            bottomSheetDialog = new BottomSheetDialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_exit_correct_questions, null);
            TextView continueText = view.findViewById(R.id.tvContinue);
            TextView quitText = view.findViewById(R.id.tvQuit);
            int correctAnswers = userLevelPrefs.getInt("correct_answers", 0);
            int remainingAnswers = 10 - (correctAnswers % 10);
            TextView tvQuestionsLeft = view.findViewById(R.id.tvQuestionsLeft);
            tvQuestionsLeft.setText("Give " + remainingAnswers + " more Correct Answers in Tests to Level Up!");

            continueText.setOnClickListener(v -> {
                startActivity(new Intent(HomeActivity.this, RecommendedTestActivity.class));
                firebaseAnalytics.logEvent("Act_levelup_Exitpop_continue", null);
                bottomSheetDialog.dismiss();
            });
            quitText.setOnClickListener(v -> {
                firebaseAnalytics.logEvent("Act_levelup_Exitpop_quit", null);
                bottomSheetDialog.dismiss();
                finish();
            });

            bottomSheetDialog.setContentView(view);
            bottomSheetDialog.setCancelable(false);
            bottomSheetDialog.setCanceledOnTouchOutside(true);
            try {
                if(!isFinishing() && !isDestroyed()) {
                    firebaseAnalytics.logEvent("Act_levelup_Exitpop_view", null);
                    bottomSheetDialog.show();
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        } else if (backDialogListener != null && backDialogListener.shouldOpenBackDialog()) {
            backDialogListener.openBackDialog();
        } else if (lastBackPressTime + 2000 > System.currentTimeMillis()) {
            finish();
        } else {
            Toast.makeText(this, "Press once again to exit!", Toast.LENGTH_SHORT).show();
        }
        // Only a press that closed the drawer arms the direct finish on the next press.
        exitOnNextBack = closedDrawer;
        lastBackPressTime = System.currentTimeMillis();
    }

    private int lastSelectedTab;
    private Bundle argsBundle = new Bundle();

    // Handles every view that init points at this activity. Each case may set fireBaseTag, which
    // is logged after the switch, and the drawer closes afterwards unless More was tapped, so the
    // expanded options stay visible.
    @Override
    public void onClick(View view) {
        String fireBaseTag = "";
        switch (view.getId()) {
            case R.id.lrEmony: {
                AppUtils.Companion.logInfinityScreenView(activity,"Toolbar Total EMoney");
                Log.d("TAG", "onClick: "+catId+categoryName);
                catId=prefs.getString("catId","");
               // The category is reloaded from preferences so the subscription screen gets the
               // latest saved values.
               categoryName=prefs.getString("catName","");
                Bundle bundle=new Bundle();
                bundle.putString("catId",catId);
                bundle.putString("catName",categoryName);
                bundle.putString("courseId", "0");
                bundle.putString("source", "User Timeline");
                bundle.putString("ad_text", "toolbar emony");
                bundle.putBoolean("apply_emoney", true);
                Intent intent=new Intent(activity,SubscriptionPaymentActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);

                break;
            }
            case R.id.llHeader: {
                String total_emoney = prefs.getString("total_emoney", "");
                String catId = prefs.getString("catId", "0");
                String catName = prefs.getString("catName", "0");
                boolean isActiveSubscriptionOfCatId = AppUtils.Companion.isUserUsedBundle(userSession, catId);
                DebugLog.logError("isActiveSubscriptionOfCatId", "" + isActiveSubscriptionOfCatId);
                if (isSubscribed) {
                    fireBaseTag = "sb_infinity_member";
                }
                // Users without a plan, or whose plan does not cover the saved category, go to the
                // subscription screen, with the balance applied when it is non-zero; covered users
                // go to My Purchases.
                if ((!isSubscribed && !hasActiveSubscription) || !isActiveSubscriptionOfCatId) {
                    if (TextUtils.isEmpty(total_emoney) || total_emoney.equalsIgnoreCase("0")) {
                        AppUtils.Companion.logInfinityScreenView(this, "Sidebar Total EMoney");
                        Bundle bundle1 = new Bundle();
                        bundle1.putString("catId", catId);
                        bundle1.putString("catName", catName);
                        bundle1.putString("source", "ValmeRix Money SideBar");
                        bundle1.putBoolean("apply_emoney", false);
                        // "bundleId_primary_cat" must hold an integer string; it defaults to "0".
                        bundle1.putInt("bundleId", Integer.parseInt(prefs.getString("bundleId_primary_cat", "0")));
                        bundle1.putString("courseId", "0");
                        Intent intent1 = new Intent(this, SubscriptionPaymentActivity.class);
                        intent1.putExtras(bundle1);
                        startActivity(intent1);
                    } else {
                        AppUtils.Companion.logInfinityScreenView(this, "Sidebar Total EMoney");
                        Bundle bundle1 = new Bundle();
                        bundle1.putString("catId", catId);
                        bundle1.putString("catName", catName);
                        bundle1.putString("courseId", "0");
                        bundle1.putInt("bundleId", Integer.parseInt(prefs.getString("bundleId_primary_cat", "0")));
                        bundle1.putString("source", "ValmeRix Money SideBar");
                        bundle1.putString("ad_text", binding.drawerContent.tvEmoney.getText().toString());
                        bundle1.putBoolean("apply_emoney", true);
                        Intent intent1 = new Intent(this, SubscriptionPaymentActivity.class);
                        intent1.putExtras(bundle1);
                        startActivity(intent1);
                    }
                    fireBaseTag = "sb_Upgrade";
                } else {
                    startActivity(new Intent(this, MyPurchasesActivityK.class));
                }
                break;
            }

            case R.id.rlCheckPricing:
                openSubscriptionPayment("SideBar Check Pricing", "ValmeRix Pricing");
                fireBaseTag = "sb_Pricing_Plans";
                break;

            case R.id.llUpgradeToInfinityGolden:
            case R.id.llUpgradeToInfinityBlack: {
                String total_emoney1 = prefs.getString("total_emoney", "");
                String catId1 = prefs.getString("catId", "0");
                String catName1 = prefs.getString("catName", "0");
                DebugLog.logError("catId11", "" + catId1);
                DebugLog.logError("catName11", "" + catName1);
                if (TextUtils.isEmpty(total_emoney1) || total_emoney1.equalsIgnoreCase("0")) {
                    AppUtils.Companion.logInfinityScreenView(this, "Sidebar Total EMoney");
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("catId", catId1);
                    bundle1.putString("catName", catName1);
                    bundle1.putString("source", "ValmeRix Money SideBar");
                    bundle1.putBoolean("apply_emoney", false);
                    bundle1.putString("courseId", "0");
                    Intent intent1 = new Intent(this, SubscriptionPaymentActivity.class);
                    intent1.putExtras(bundle1);
                    startActivity(intent1);
                } else {
                    AppUtils.Companion.logInfinityScreenView(this, "Sidebar Total EMoney");
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("catId", catId1);
                    bundle1.putString("catName", catName1);
                    bundle1.putString("courseId", "0");
                    bundle1.putString("source", "ValmeRix Money SideBar");
                    bundle1.putString("ad_text", binding.drawerContent.tvEmoney.getText().toString());
                    bundle1.putBoolean("apply_emoney", true);
                    Intent intent1 = new Intent(this, SubscriptionPaymentActivity.class);
                    intent1.putExtras(bundle1);
                    startActivity(intent1);
                }
                fireBaseTag = "sb_upgrade_new";
                break;
            }

            case R.id.tvNeedHelp:
                showNeedHelpDialog();
                fireBaseTag = "sb_Need_Help";
                break;

            case R.id.tvApplyInviteCode:
                // With the feature enabled, a dialog takes the code and applyReferralCoupon sends
                // it; otherwise the switch-app dialog shows.
                if (UiUtils.isFeatureEnabled()) {
                    DialogApplyInviteBinding inviteBinding = DialogApplyInviteBinding.inflate(getLayoutInflater());

                    inviteBinding.submitButton.setOnClickListener(v -> {
                        String inviteCode = inviteBinding.inviteCodeInput.getText().toString().trim();
                        if (!TextUtils.isEmpty(inviteCode)) {
                            applyReferralCoupon(inviteCode);
                        }
                    });

                    inviteBinding.cancelButton.setOnClickListener(v -> alertDialog.dismiss());

                    alertDialog = new AlertDialog.Builder(this)
                            .setView(inviteBinding.getRoot())
                            .create();

                    try {
                        if (!isFinishing() && !isDestroyed()) {
                            alertDialog.show();
                            if (alertDialog.getWindow() != null) {
                                ColorDrawable back = new ColorDrawable(Color.TRANSPARENT);
                                InsetDrawable inset = new InsetDrawable(back, 20);
                                alertDialog.getWindow().setBackgroundDrawable(inset);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    showSwitchAppDialog();
                }
                fireBaseTag = "sb_Apply_Invite_Coupon";
                break;

            case R.id.tvShareApp:
                showInviteEarnSheet();
                fireBaseTag = "sb_ShareApp_and_Earn";
                break;

            case R.id.ivNavButton:
            case R.id.tvContentTitle:
                fireBaseTag = "";
                firebaseAnalytics.logEvent("SideBar_Button_Click", null);
                binding.drawerLayout.openDrawer(GravityCompat.START);
                break;

            case R.id.ivHideDialog2:
                fireBaseTag = "";
                // Closing the top banner sets isAdShown, so page changes do not bring it back.
                isAdShown = true;
                binding.homeContent.infinity2.getRoot().setVisibility(View.GONE);
                break;

            case R.id.btnContinue:
                fireBaseTag = "";
                binding.homeContent.infinity2.getRoot().setVisibility(View.GONE);
                break;

            case R.id.infinity2:
                fireBaseTag = "";
                openSubscriptionPayment("Learn Tab Top Ad", binding.homeContent.infinity2.bannerText.getText().toString());
                // The banner hides a second after the subscription screen is started.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isAdShown = true;
                        binding.homeContent.infinity2.getRoot().setVisibility(View.GONE);
                    }
                }, 1000);

                if (binding.homeContent.infinity2.priceTimer.getVisibility() == View.VISIBLE) {
                    firebaseAnalytics.logEvent("LearnTab_top_banner_price_timer_click", null);
                } else {
                    firebaseAnalytics.logEvent("LearnTab_top_banner_activity_ad_click", null);
                }
                break;

            case R.id.ivHideDialog3:
                fireBaseTag = "";
                // Closing the bottom banner sets isDialogShowing, which blocks it on later page
                // changes.
                isDialogShowing = true;
                binding.homeContent.infinity3.getRoot().setVisibility(View.GONE);
                break;

            case R.id.infinity3:
            case R.id.linearLayoutAd3:
                fireBaseTag = "";
                openSubscriptionPayment("Home Screen Bottom Ad", binding.homeContent.infinity3.bottomBannerText.getText().toString());
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        binding.homeContent.infinity3.getRoot().setVisibility(View.GONE);
                    }
                }, 1000);
                isDialogShowing = true;
                firebaseAnalytics.logEvent("LearnTab_bottom_floating_activity_click", null);
                break;

            case R.id.flashCard:
                fireBaseTag = "";
                startActivity(new Intent(this, FlashCardActivityNew.class));
                break;

            case R.id.tvShareUniqueId: {
                DebugLog.logError("AndroidAdvertiserId", "" + prefs.getString("AndroidAdvertiserId", ""));
                String uniqueId = prefs.getString("AndroidAdvertiserId", "");
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Advertiser Id: " + uniqueId);
                sendIntent.setType("text/plain");
                if (sendIntent.resolveActivity(getPackageManager()) != null) {
                    startActivity(Intent.createChooser(sendIntent, "Share using"));
                }
                break;
            }

            case R.id.tvMyPurchases:
                startActivity(new Intent(this, MyPurchasesActivityK.class));
                fireBaseTag = "sb_My_Purchases";
                break;

            case R.id.tvMyProfile:
                firebaseAnalytics.logEvent("sb_MyAnalysis", null);
                if (binding.drawerLayout.isDrawerOpen(GravityCompat.START))
                    binding.drawerLayout.closeDrawer(GravityCompat.START);
                startActivity(new Intent(this, BaseFragActivity.class));
                fireBaseTag = "sb_My_Profile";
                break;

            case R.id.rlNotification:
                if (binding.homeContent.pager.getCurrentItem() == 0) {
                    firebaseAnalytics.logEvent("LearnScr_notification_icon_click", null);
                } else {
                    firebaseAnalytics.logEvent("Discuss_Notification_Click", null);
                }
                startActivity(new Intent(this, NotificationActivity.class));
                binding.homeContent.tvNotificationCount.setVisibility(View.GONE);
                break;


            case R.id.ivDiscuss:
                startActivity(new Intent(this, DiscussActivity.class));
                break;

            case R.id.tvEditProfileScreen:
                startActivity(new Intent(this, EditProfileActivityKot.class));
                fireBaseTag = "sb_My_Edit_Profile";
                break;

            case R.id.tvJoinNewCourses: {
                firebaseAnalytics.logEvent("sb_explore_courses", null);
                Bundle bundle = new Bundle();
                bundle.putBoolean("isOpenedFromExplore", true);
                bundle.putBoolean("default_selection", false);
                bundle.putBoolean("show_all_courses", true);
                bundle.putBoolean("show_category_courses", true);
                startActivity(new Intent(this, JoinNewCourseActivity.class).putExtras(bundle));
                fireBaseTag = "sb_Explore_Courses";
                break;
            }

            case R.id.ivSearch: {
                String screenName = "";
                switch (binding.homeContent.pager.getCurrentItem()) {
                    case 0:
                        screenName = "Learn Tab";
                        break;
                    case 1:
                        screenName = "Discuss Tab";
                        break;
                    case 2:
                        screenName = "My Profile Tab";
                        break;
                }

                Bundle bundle2 = new Bundle();
                bundle2.putString("Screen_Name", screenName);
                Bundle bundle = new Bundle();
                bundle.putBoolean("default_selection", false);
                bundle.putBoolean("show_all_courses", true);
                bundle.putBoolean("show_category_courses", true);
                firebaseAnalytics.logEvent("Search_Icon_Click", bundle2);
                startActivity(new Intent(this, SearchActivity.class).putExtras(bundle).setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION));
                break;
            }

            case R.id.retryFailure:
                openSubscriptionPayment("Home Screen Failure Popup", binding.homeContent.paymentFailure.failureMessage.getText().toString());
                binding.homeContent.paymentFailure.getRoot().setVisibility(View.GONE);
                prefs.edit().putBoolean("failed_status", false).apply();
                // The retry clears "failed_status" and the bundle id, so init does not offer the
                // retry again.
                bundleId = 0;
                break;

            case R.id.tvInfinity:
                openSubscriptionPayment("Side Bar Top Text", getString(R.string.valmerix_infinity_member));
                break;

            case R.id.fab: {
                String encrypted = null;
                try {
                    encrypted = AesEncryptor.encrypt("9000000001");
                    DebugLog.logVerbose(HomeActivity.class.getSimpleName(), "encrypted " + encrypted);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }

            case R.id.tvJoinLeave:
                if (TextUtils.isEmpty(categoryName)) {
                    firebaseAnalytics.logEvent("sb_Change_your_Exam_Class", null);
                } else {
                    if (categoryName.contains("Class") || categoryName.contains("class")) {
                        firebaseAnalytics.logEvent("sb_Change_your_Class", null);
                    } else {
                        firebaseAnalytics.logEvent("sb_Change_your_Exam", null);
                    }
                }
                startActivity(new Intent(this, ChangeAddRemoveClassActivity.class));

                fireBaseTag = "sb_Change_your_Exam_Class";
                break;

            case R.id.tvMore:
                binding.drawerContent.expandedOptions.setVisibility(View.VISIBLE);
                binding.drawerContent.collapsedOptions.setVisibility(View.GONE);
                fireBaseTag = "sb_More";
                break;

            case R.id.tvStudyReminder: {
                AtomicInteger hour = new AtomicInteger();
                AtomicInteger minute = new AtomicInteger();

                StudyReminderDialogBinding reminderBinding = StudyReminderDialogBinding.inflate(getLayoutInflater());

                // ✅ Read saved alarm time from preferences
                int savedAlarmTime = prefs.getInt("study_reminder_alarm_time", 0);
                int defaultHour, defaultMinute;

                // The saved time decodes back from hour × 100 + minute: 2130 gives 21:30. A
                // reminder saved for 00:00 encodes as 0 and reads as no saved time.
                if (savedAlarmTime != 0) {
                    // ✅ Alarm already set, use saved time
                    defaultHour = savedAlarmTime / 100;
                    defaultMinute = savedAlarmTime % 100;
                } else {
                    // ✅ No alarm set, use current time as default
                    Calendar now = Calendar.getInstance();
                    defaultHour = now.get(Calendar.HOUR_OF_DAY);
                    defaultMinute = now.get(Calendar.MINUTE);
                    // ✅ Show pickTimeButton, hide time container and set button
                    reminderBinding.reminderTimeContainer.setVisibility(View.GONE);
                    reminderBinding.setReminderButton.setVisibility(View.GONE);
                    reminderBinding.pickTimeButton.setVisibility(View.VISIBLE);
                }

                // Convert 24-hour format to 12-hour format for display
                int displayHour = defaultHour;
                String amPm;
                String displayHourStr;

                if (displayHour < 12) {
                    displayHourStr = String.valueOf(displayHour < 10 ? "0" + displayHour : displayHour);
                    amPm = "AM";
                } else if (displayHour == 12) {
                    displayHourStr = String.valueOf(displayHour);
                    amPm = "PM";
                } else {
                    displayHour = displayHour - 12;
                    displayHourStr = String.valueOf(displayHour < 10 ? "0" + displayHour : displayHour);
                    amPm = "PM";
                }

                // Set time display
                reminderBinding.hourText.setText(displayHourStr);
                reminderBinding.minuteText.setText(String.valueOf(defaultMinute < 10 ? "0" + defaultMinute : defaultMinute));
                reminderBinding.amPmText.setText(amPm);

                // Clicking the hour opens the time picker; minute and AM/PM forward to it
                reminderBinding.hourText.setOnClickListener(v -> showTimePicker(hour, minute, reminderBinding, defaultHour, defaultMinute, v));
                reminderBinding.minuteText.setOnClickListener(v -> reminderBinding.hourText.performClick());
                reminderBinding.amPmText.setOnClickListener(v -> reminderBinding.hourText.performClick());

                // ✅ Pick Time button click listener (same as clicking time display)
                reminderBinding.pickTimeButton.setOnClickListener(v -> reminderBinding.hourText.performClick());

                // Set Reminder button click listener
                reminderBinding.setReminderButton.setOnClickListener(v -> setStudyReminder(hour, minute, v));

                // Disable Reminder button click listener
                reminderBinding.disableReminderButton.setOnClickListener(v -> disableStudyReminder(v));

                // If reminder is already set, show disable button and hide set button
                if (prefs.getBoolean("study_reminder_alarm_set", false)) {
                    reminderBinding.setReminderButton.setVisibility(View.GONE);
                    reminderBinding.disableReminderButton.setVisibility(View.VISIBLE);
                }

                alertDialog = new AlertDialog.Builder(this)
                        .setView(reminderBinding.getRoot())
                        .setCancelable(true)
                        .create();

                try {
                    if (!isFinishing() && !isDestroyed()) {
                        alertDialog.show();
                        if (alertDialog.getWindow() != null) {
                            ColorDrawable back = new ColorDrawable(Color.TRANSPARENT);
                            InsetDrawable inset = new InsetDrawable(back, 20);
                            alertDialog.getWindow().setBackgroundDrawable(inset);
                        }
                    }
                } catch (Exception ignored) {
                }
                fireBaseTag = "sb_Study_Reminder";
                break;
            }

            case R.id.tvMessages:
                if (UiUtils.isFeatureEnabled()) {
                    if (hasActiveSubscription) {
                        startActivity(new Intent(this, DiscussActivity.class));
                    } else {
                        AppUtils.Companion.logInfinityScreenView(this, "Sidebar Messages");
                        String catId2 = prefs.getString("catId", "0");
                        String catName2 = prefs.getString("catName", "0");
                        Bundle bundle2 = new Bundle();
                        bundle2.putString("catId", catId2);
                        bundle2.putString("catName", catName2);
                        bundle2.putString("courseId", "0");
                        bundle2.putString("source", "Sidebar Messages");
                        bundle2.putString("ad_text", "Messages");
                        bundle2.putBoolean("isInfinity", true);
                        bundle2.putBoolean("loader_icon_Invisible", true);
                        bundle2.putString("loader", "Messaging \nFeature of ValmeRix Infinity Package");
                        Intent intent = new Intent(this, SubscriptionPaymentActivity.class);
                        intent.putExtras(bundle2);
                        startActivity(intent);
                    }
                } else {
                    showSwitchAppDialog();
                }

                fireBaseTag = "sb_My_Messages";
                break;

            case R.id.testActivity:
                startActivity(new Intent(this, EditProfileActivityKot.class));
                break;

            case R.id.ivStreak:
                if (binding.homeContent.pager.getCurrentItem() == 1) {
                    firebaseAnalytics.logEvent("Discuss_titlebar_streaks", null);
                } else {
                    firebaseAnalytics.logEvent("MyProfile_titlebar_streaks", null);
                }
                startActivity(new Intent(this, StreakDetailActivityNew.class));
                break;

            case R.id.tvUnAttemptedTest:
                startActivity(new Intent(this, UnAttemptedTestActivity.class));
                fireBaseTag = "sb_My_Unattempted_Tests";
                break;

            case R.id.tvStudyActivity:
                startActivity(new Intent(this, StudyActivity.class));
                fireBaseTag = "sb_Study_Activity";
                break;

            case R.id.tvSwitchToValmerix:
                try {
                    String packageName = "com.valmerix";
                    startActivity(getPackageManager().getLaunchIntentForPackage(packageName));
                } catch (Exception e) {
                    Intent intent1 = new Intent(Intent.ACTION_VIEW);
                    PackageManager manager = getPackageManager();
                    if (TextUtils.isEmpty(currentTitle)) {
                        intent1.setData(
                                Uri.parse("https://play.google.com/store/apps/details?id=com.valmerix"));
                    } else {
                        intent1.setData(
                                Uri.parse(currentTitle));
                    }
                    if (intent1.resolveActivity(manager) != null) {
                        startActivity(intent1);
                    } else {
                        Toast.makeText(this, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
                    }
                }
                fireBaseTag = "sb_Switch_to_ER";
                break;

            case R.id.tvDarkMode: {
                DarkModeDialogBinding darkModeBinding = DarkModeDialogBinding.inflate(getLayoutInflater());

                switch (AppUtils.Companion.getDarkMode(this)) {
                    case "dark_mode_system":
                        darkModeBinding.rbFollowSystem.setChecked(true);
                        break;
                    case "dark_mode_no":
                        darkModeBinding.rbNo.setChecked(true);
                        break;
                    case "dark_mode_yes":
                        darkModeBinding.rbYes.setChecked(true);
                        break;
                }

                // Picking an option saves it, applies the night mode app-wide and closes the
                // dialog.
                darkModeBinding.optionGroup.setOnCheckedChangeListener((group, checkedId) -> {
                    if (checkedId == R.id.rbYes) {
                        firebaseAnalytics.logEvent("App_dark_mode_on", null);
                        AppUtils.Companion.setDarkMode(this, "dark_mode_yes");
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                    } else if (checkedId == R.id.rbNo) {
                        firebaseAnalytics.logEvent("App_dark_mode_off", null);
                        AppUtils.Companion.setDarkMode(this, "dark_mode_no");
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                    } else if (checkedId == R.id.rbFollowSystem) {
                        firebaseAnalytics.logEvent("App_dark_mode_system", null);
                        AppUtils.Companion.setDarkMode(this, "dark_mode_system");
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                    }
                    alertDialog.dismiss();
                });

                alertDialog = new AlertDialog.Builder(this)
                        .setView(darkModeBinding.getRoot())
                        .create();

                try {
                    if (!isFinishing() && !isDestroyed()) {
                        alertDialog.show();
                        if (alertDialog.getWindow() != null) {
                            ColorDrawable back = new ColorDrawable(Color.TRANSPARENT);
                            InsetDrawable inset = new InsetDrawable(back, 20);
                            alertDialog.getWindow().setBackgroundDrawable(inset);
                        }
                        firebaseAnalytics.logEvent("App_dark_mode_view", null);
                    }
                } catch (Exception ignored) {
                }
                fireBaseTag = "sb_Night_Mode";

                break;
            }
        }

        // "sb_More" matches case-insensitively, so the drawer stays open only for the More item.
        if (binding.drawerLayout.isDrawerOpen(GravityCompat.START) && !fireBaseTag.equalsIgnoreCase("sb_more")) {
            binding.drawerLayout.closeDrawer(GravityCompat.START);
        }
        if (!TextUtils.isEmpty(fireBaseTag)) {
            firebaseAnalytics.logEvent(fireBaseTag, null);
        }
    }

    public int analysisType;
    private AppUpdateManager appUpdateManager;
    private int initialTabIndex; // Field to store the tab index from the intent

    public int homeResumeCount;
    String paymentInfo;
    /* ================= LIFECYCLE ================= */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Setup order matters: the binding, preferences, session and category must exist before
        // init, which builds every view and reads them; receivers are registered after init;
        // network loads are posted to run once onCreate returns.
        super.onCreate(savedInstanceState);
        AppUtils.Companion.setStatusBarStyle(this);
        binding = ActivityHomeBinding2.inflate(getLayoutInflater());
        activity = this;
        subscriptionViewModel = new SubscriptionViewModel(mainRepository);
        DebugLog.logError("home", "oncreate");
        setContentView(binding.getRoot());
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // A "TIMER_NOT" extra stores IS_RUNNING = 1, in EncryptedPrefs from Android 6 or the
        // default preferences below, and removes notification 6432.
        if (getIntent() != null && getIntent().getExtras() != null) {
            String notifId = getIntent().getExtras().getString("TIMER_NOT", "");
            if (!TextUtils.isEmpty(notifId)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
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
                // Firebase and the Facebook SDK are started here when Facebook is not yet set up,
                // before the event logger is created.
                if (!FacebookSdk.isInitialized()) {
                    FirebaseApp.initializeApp(this);
                    FacebookSdk.setAutoInitEnabled(true);
                    FacebookSdk.fullyInitialize();

                }
                try {
                    facebookLogger = AppEventsLogger.newLogger(this); //facebook
                } catch (Exception ignored) {
                }
                if (getIntent().getExtras() != null) {
            Bundle extras = getIntent().getExtras();
            if (extras.get("source") != null) {
                String value = extras.get("source").toString();
                // A tap on an in-app plan notification saves its title, text, type and name.
                if (value.equalsIgnoreCase("Infinity In-App Notifications")) {
                    String discription, title, type, id;
                    title = extras.getString("notiTitle");
                    discription = extras.getString("notiDes");
                    type = extras.getString("notificationType");
                    id = extras.getString("notificationTypeName");
                    AppUtils.Companion.saveNotificationClick(this, title, discription, type, id);
                }
            }
        }
                settingsPrefs = getSharedPreferences("com.valmerix.gateelecuser_data", MODE_PRIVATE);
                localBroadcastManager = LocalBroadcastManager.getInstance(this);
        registerNetworkCallback();
                userLevelPrefs = getSharedPreferences("user_level", MODE_PRIVATE);
                SharedPreferences appRaterPrefs = getSharedPreferences("apprater", MODE_PRIVATE);
                prefs = PreferenceManager.getDefaultSharedPreferences(this);
                streakPrefs = getSharedPreferences("pref_streak_cache", MODE_PRIVATE);
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        userSession = new UserSessionStore(this);
                userData = userSession.getUserData();
                catId = prefs.getString("catId", "0");
                categoryName = prefs.getString("catName", "0");

        Log.d("TAG", "onCreate: ....CAT_ID.." + catId + categoryName);
        DebugLog.logError("catNameHome1", categoryName);
                // Subscription and ad flags come from the stored user; a missing user counts as
                // neither.
                isSubscribed = userData != null && userData.isSubscribed();
                isAdDisabled = userData != null && userData.isAdDisabled();
                hasActiveSubscription = userSession.hasActiveSubscriptions();
                initialized = true;
        checkCurrencyCountry();
                AppUtils.Companion.initTruecallerForActivity(this);
                // Launch extras: "scrollTo" for the first launch, "showInfinityPopup" for banners,
                // "tab_index", "IS_FROM_SIGNUP", "analysis", "isFromLeaveActivity" for the
                // placeholder path and "isFromQuizScore" for finish-on-back.
                isFirstLaunch = getIntent().getBooleanExtra("scrollTo", false);
                adDisabledFlag = getIntent().getBooleanExtra("showInfinityPopup", true);
                isScheduleCallbackRequest = getIntent().getBooleanExtra("isScheduleCallbackRequest", false);
                initialTabIndex = getIntent().getIntExtra("tab_index", 0);
                isDataLoaded = getIntent().getBooleanExtra("IS_FROM_SIGNUP", false);
        Log.d("HomeActivy", "onCreate: isShowSevenDayPopUp---" + isDataLoaded);
                analysisType = getIntent().getIntExtra("analysis", 0);
        DebugLog.logError("profile__", "rec1" + analysisType);

                isDarkMode = getIntent().getBooleanExtra("isFromLeaveActivity", false);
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

        // Posted so the level request starts after onCreate returns; the links follow 2 s later.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                loadUserLevel();
            }
        });

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                fetchMiscellaneousLinks();
            }
        }, 2000);
        if (userData != null) {
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().setUserId(String.valueOf(userData.getUserId()));
        }

            // The launch count must be read before init, whose banner and invite rules use it.
            backPressCount = appRaterPrefs.getLong("launch_count", 0);

        init();

        appUpdateManager = AppUpdateManagerFactory.create(this);
        appUpdateManager.registerListener(installStateListener);
        // Rating prompt and update checks are skipped when the screen was opened to finish on
        // back.
        if (!finishOnBack) {
            AppRaterHelper.showRatingPrompt(this, currentTitle);
            AppUtils.Companion.showUpdateDialog(this);
            AppUtils.Companion.checkForAppUpdate(this, binding.getRoot());
        }
        registerReceivers();
        // The exam-confirmation check runs only in the gate-elec build and only until it has been
        // answered.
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
                    binding.drawerContent.tvSwitchToValmerix.performClick();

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

        // The drawer's active-plan view follows hasActiveSubscription as loaded above.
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
        // A new intent moves to "tab_index", defaulting to the Learn page.
        int tabIndex = intent.getIntExtra("tab_index", 0); // Default to 0 if not provided

        analysisType = intent.getIntExtra("analysis", 0);
        DebugLog.logError("profile__", "rec1" + analysisType);

        binding.homeContent.pager.setCurrentItem(tabIndex);

        // With "profile_tab_index", the Profile fragment's inner pager moves to that tab, its app
        // bar expands and its content reloads.
        if (intent.hasExtra("profile_tab_index")) {
            ProfileFragment profileFragment = ((ProfileFragment) ((FragmentTabAdapter) (binding.homeContent.pager.getAdapter())).getItem(2));
            if (profileFragment.viewPager != null) {
                profileFragment.viewPager.setCurrentItem(intent.getIntExtra("profile_tab_index", 0));
            }
            if (profileFragment.appBarLayout != null)
                profileFragment.appBarLayout.setExpanded(true);
            profileFragment.refreshContent();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses every dialog this activity may own, releases Truecaller and the rater, and
        // unregisters the network callback, the update listener and the six local receivers.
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
        appUpdateManager.unregisterListener(installStateListener);
        localBroadcastManager.unregisterReceiver(profileReceiver);
        localBroadcastManager.unregisterReceiver(contentPurchasedReceiver);
        localBroadcastManager.unregisterReceiver(levelReceiver);

        localBroadcastManager.unregisterReceiver(upgradeReceiver);
        localBroadcastManager.unregisterReceiver(partnerCoursePurchasedReceiver);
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
        // The two app-wide receivers registered in onResume are removed here; unregistering one
        // that is not registered throws, which the try absorbs.
        super.onPause();
        try {
            unregisterReceiver(purchaseReceiver);
            unregisterReceiver(connectivityReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (countDownTimer != null) {
            //need to save infinity start time
            DebugLog.logError("infinity_time_Homer", "onpause" + infinityStartTime);
            // Remaining offer seconds are saved with commit, together with the date, so
            // startOfferTimer resumes from the same point.
            if (infinityStartTime != 0) {
                Date d;
                d = new Date(System.currentTimeMillis());
                String infinityDate = dateFormat.format(d);

                prefs.edit().putLong("infinity_time_long", infinityStartTime).commit();
                prefs.edit().putString("infinity_time_date", infinityDate).commit();
                countDownTimer.cancel();
            }
        }
    }

    // Razorpay error for a submit started by this activity: the web view and loader close, and the
    // saved "payment_transactionId", if any, is reported with an empty payment id.
    @Override
    public void onPaymentError(int i, String s) {
        if (razorpay != null) {
            binding.homeContent.paymentWebview.setVisibility(View.GONE);
            transactionId = prefs.getString("payment_transactionId", "");
            try {
                if (!isFinishing() && !isDestroyed() && LoadingDialog.isShowing()) {
                    LoadingDialog.dismiss();
                }
                if (!TextUtils.isEmpty(transactionId)) completeRazorPayPayment("", orderId, "");
                DebugLog.logError("paymentIdFaili", String.valueOf(s));
                DebugLog.logError("code i", String.valueOf(i));
            } catch (Exception e) {
                DebugLog.logError("OnPaymentError", "Exception in onPaymentError" + e);
            }
        }
    }

    // Confirms a successful PayU or SDK result: logs the purchase with the analytics bundles,
    // checks the status now on Android 11 and later or after 5 s otherwise, and cancels the
    // PaymentUtil alarms. paymentAmount and currencyCode must be set.
    public void onPaymentResultOk(String paymentId) {
        facebookLogger.logPurchase(BigDecimal.valueOf(Double.parseDouble(paymentAmount)), Currency.getInstance(currencyCode.toUpperCase()), facebookParams); //facebook
        firebaseAnalytics.logEvent("purchase", analyticsBundle);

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
        // Razorpay success: the transaction id is read back from "payment_transactionId" before
        // completion is reported.
        binding.homeContent.paymentWebview.setVisibility(View.GONE);

        transactionId = prefs.getString("payment_transactionId", "");
        if (!isFinishing() && !isDestroyed() && LoadingDialog.isShowing())
            LoadingDialog.dismiss();
        completeRazorPayPayment(paymentId, orderId, "");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Razorpay asks for some permissions itself, so the results are forwarded to it when an
        // instance exists.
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
        // Resume work: closes leftover loaders and the offline dialog, keeps the profile reminder,
        // refreshes the advertiser id once a day, counts resumes for the full-screen banner,
        // registers the app-wide receivers, reports no connectivity, resumes the offer timer and
        // re-sets the study-progress alarm.
        super.onResume();
        printHashKey2();
        binding.homeContent.paymentWebview.setVisibility(View.GONE);
        DebugLog.logError("notif", "rec1__" + prefs.getBoolean("offline_subscription__recieved", false));
        DebugLog.logError("android id", prefs.getString("AndroidAdvertiserId", ""));
        if (!isFinishing() && !isDestroyed() && LoadingDialog.isShowing()) {
            LoadingDialog.dismiss();
        }

        showProfileReminder();

        if (userSession != null)
            userData = userSession.getUserData();
        // The advertiser id is refreshed when more than 24 hours have passed since the last
        // recorded successful update.
        long sinceLastAdvertiserUpdate = System.currentTimeMillis() - prefs.getLong("update_advertizer_id_hit", 0);
        if (sinceLastAdvertiserUpdate > 24 * 60 * 60 * 1000) {
            DebugLog.logError("timediff", "timeAdvertiser=" + sinceLastAdvertiserUpdate);
            new AdvertiserIdTask().execute();
        }

        if (activeDialog != null) {
            activeDialog.dismiss();
        }

        // A missing category is reloaded in case another screen saved one meanwhile.
        if (categoryName.equalsIgnoreCase("0")) {
            categoryName = prefs.getString("catName", "0");
        }
        DebugLog.logError("catNameHome2", categoryName);
        boolean fullBannerOneViewed = prefs.getBoolean("fullBAnnerOneViewed_in_a_session", false);
        homeResumeCount = prefs.getInt("homeOnResumeCalledCount", -1);
        // The counter starts at -1, so the first resume stores 0; the fifth stores 4, which is
        // above 3 and shows banner two once per session flag, then resets to 0.
        homeResumeCount++;
        prefs.edit().putInt("homeOnResumeCalledCount", homeResumeCount).apply();


        if (prefs != null) {
            String emoney = prefs.getString("total_emoney", "");
            String currencySymbol = prefs.getString("total_emoney_currency", "₹");

            if (!TextUtils.isEmpty(emoney) && !emoney.equalsIgnoreCase("0") && !emoney.equalsIgnoreCase("0.0") && !isSubscribed) {
                binding.homeContent.tvEmony.setText(String.format("%s%s", currencySymbol, emoney.replaceAll("\\.0+$", "")));
                binding.drawerContent.tvEmoney.setText(String.format("Learnova Money: %s%s", currencySymbol, emoney.replaceAll("\\.0+$", "")));
                binding.drawerContent.tvEmoney.setVisibility(View.VISIBLE);
            }
        }

        if (!fullBannerOneViewed && homeResumeCount > 3 && !isAdDisabled && adDisabledFlag) {

            prefs.edit().putBoolean("fullBAnnerOneViewed_in_a_session", true).apply();
            prefs.edit().putInt("homeOnResumeCalledCount", 0).apply();
            if (!finishOnBack) {
                showFullscreenBannerTwo();
            }
        }

        // Registered here and unregistered in onPause, so purchase and connectivity changes are
        // handled only while the screen is in front.
        registerReceiver(purchaseReceiver, new IntentFilter("purchased_broadcast"));
        registerReceiver(connectivityReceiver,
                new IntentFilter("com.valmerix.CONNECTIVITY_CHANGE"));

        // Without a network, the broadcast with false makes connectivityReceiver show the offline
        // dialog.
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
    // Closes only the dialog created by showLoadingDialog; LoadingDialog is managed separately.
    void dismissProgressDialog() {
        if (loadingDialog!=null && !isFinishing()) {
            loadingDialog.dismiss();
        }
    }



    @Override
    public void recreate() {
        // Recreation finishes this instance and starts a new one with the same intent and a fade,
        // rather than rebuilding in place.
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.face_out);
        startActivity(getIntent());
        overridePendingTransition(R.anim.fade_in, R.anim.face_out);
    }
    public void setBackDialogListener(BackDialogListener listener) {
        this.backDialogListener = listener;
    }

    // Reads the advertising id off the main thread and sends it to the server. The id is saved
    // locally before the request; the update time is saved only on a successful response.
    public class AdvertiserIdTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            String advertiserId = null;
            AdvertisingIdClient.Info adInfo = null;
            try {
                // getAdvertisingIdInfo blocks and may not run on the main thread, so it is called
                // here in doInBackground; any of the listed failures leaves the id null.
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
            // A null id does nothing, so the next resume after 24 hours tries again.
            if (advertiserId == null) return;
            final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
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
                                // An id starting with "0000" is sent but no time is saved, so the
                                // task runs again on the next resume.
                                if (!advertiserId.startsWith("0000")) {
                                    prefs.edit().putLong("update_advertizer_id_hit", System.currentTimeMillis()).apply();
                                }
                            } else {
                                APIError error = ErrorUtils.parseError(response);

                                AppUtils.Companion.sendErrorFeedback(activity, error, "UpdateAndroidAdvertiserId", params.toString());
                            }
                        }

                        @Override
                        public void onFailure(Call<StatusMessage> call,
                                              Throwable t) {
                            // A network failure is reported as code 900 with the resolved network
                            // message.
                            APIError error = new APIError(900,
                                    ResponseResolver.resolveNetworkError(t));
                            AppUtils.Companion.sendErrorFeedback(activity, error, "UpdateAndroidAdvertiserId", params.toString());
                        }
                    });
        }
    }

}
