package com.valmerix.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;
import android.os.Handler;
import android.os.Vibrator;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.webkit.URLUtil;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.valmerix.R;
import com.valmerix.callback.FragmentPaymentCallback;
import com.valmerix.commondialog.CommonAlertDialog;
import com.valmerix.customViews.LoadingDialog;
import com.valmerix.databinding.ActivityHomeBinding2;
import com.valmerix.databinding.CardRazorPayBinding;
import com.valmerix.datamodels.ClassInforFromLinkModel;
import com.valmerix.datamodels.StatusMessage;
import com.valmerix.datamodels.UserData;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.service.EditProfileReminder;
import com.valmerix.util.PaymentUtil;
import com.valmerix.util.DebugLog;
import com.valmerix.util.UserSessionStore;
import com.valmerix.util.AppUtils;
import com.valmerix.util.ExpiryDateInputFilter;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.payu.india.Interfaces.PaymentRelatedDetailsListener;
import com.razorpay.PaymentResultListener;
import com.razorpay.Razorpay;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONObject;

/**
 * Home screen that also receives PayU and Razorpay payment results.
 */
@SuppressLint("ApplySharedPref")
public class HomeActivity extends HiltHomeActivityBase
        implements View.OnClickListener, FragmentPaymentCallback, PaymentRelatedDetailsListener, com.payu.india.Interfaces.c, PaymentResultListener {
    private Razorpay razorpay;

    private long backPressCount;

    public boolean isDataLoaded;


    private ActivityHomeBinding2 binding;

    public TextView titleView;


    public RelativeLayout contentLayout;
    private UserData userData;
    public AppBarLayout appBarLayout;
    private int failedPopupCount;
    private String pendingPlanId;
    private String orderId;
    /**
     * At most two decimals with no trailing zeros: 12.50 formats as "12.5" and 3.456 as "3.46".
     */
    private final DecimalFormat decimalFormat = new DecimalFormat("#.##");
    String currencyCode;
    private AppEventsLogger facebookLogger;
    private UserSessionStore userSession;
    private LocalBroadcastManager localBroadcastManager;
    private String categoryName;
    private String categoryDisplayName;
    private String currentTabName;
    private String currentTitle;
    private int pendingRetries;
    private FirebaseAnalytics firebaseAnalytics;
    private SharedPreferences prefs;
    private ConnectivityManager.NetworkCallback networkCallback;
    private String inviteToken;
    private boolean isFirstLaunch;
    private boolean isSubscribed;
    private boolean adDisabledFlag;
    private boolean isAdDisabled;
    private boolean hasActiveSubscription;
    private boolean isPaymentPending;
    private boolean partnerCoursesAvailable;
    private boolean isDarkMode;
    private boolean finishOnBack;
    private boolean isRefreshRequired;

    private final BroadcastReceiver upgradeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // When a subscription expires, the subscribed flag is cleared and the upgrade label
            // returns, without a reload.
            isSubscribed=false;
            binding.d.H.setVisibility(View.GONE);
            binding.d.o.setText(R.string.upgrade);
        }
    };
    /**
     * A fixed US locale keeps digits and the AM/PM marker the same on every device.
     */
    private final DateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US);

    private final BroadcastReceiver passwordSetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // This may arrive before the user data is loaded, in which case it is ignored.
            if (userData != null) {
                userData.setPasswordSet(true);
            }
        }
    };
    private final BroadcastReceiver partnerCoursePurchasedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The subscription state is re-read from the session rather than assumed from the
            // broadcast.
            hasActiveSubscription = userSession.hasActiveSubscriptions();
            binding.d.v.setVisibility(View.VISIBLE);
        }
    };

    private void init() {
        contentLayout = binding.b.E;
        appBarLayout = binding.b.c;
        titleView = binding.b.M;
        binding.d.B.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(categoryName)) {
            // Only "Class" or "class" switches to class wording, so a name like "CLASS" gets exam
            // wording.
            if (categoryName.contains("Class") || categoryName.contains("class")) {
                binding.d.q.setText(R.string.change_your_class);
                binding.d.u.setText(R.string.myreport_card);
            } else {
                binding.d.q.setText(R.string.change_your_exam);
                binding.d.u.setText(R.string.my_analysis);
            }
        } else {
            binding.d.q.setText(R.string.change_your_exam_class);
            binding.d.u.setText(R.string.my_analysis);
        }
        // Without a valid user id, nothing below runs. No listeners, banners or schedules are set
        // up, and the only action left is the dialog, which logs out.
        if (userData == null || userData.getUserId() <= 0) {
            CommonAlertDialog.create(HomeActivity.this)
                    .showDialog("Error", getString(R.string.something_went_wrong), getString(R.string.retry), false, new CommonAlertDialog.ButtonClickListener() {
                        @Override
                        public void onClick() {
                            logout();
                        }
                    });
            return;
        }
        DebugLog.logError("catNameProfileRe11", categoryName + "");
        refreshHomeHeader();
        fetchNotificationCount();

        // Dark mode loads top classes at once. Otherwise the pager and tabs are built first and
        // the load follows 2 s later.
        if (isDarkMode) {
            loadTopClasses();
        } else {
            partnerCoursesAvailable = prefs.getBoolean("partner_courses_available", false);
            setupViewPager();
            setupTabs();
            HomeActivity act = this;
            new Handler().postDelayed(() -> act.loadTopClasses(), 2000);
        }

        binding.c.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
                // An offset of exactly 1.0 means the drawer is fully open. The event fires each
                // time it gets there.
                if (slideOffset == 1.0f) {
                    firebaseAnalytics.logEvent("SideBar_SideBar_Swipe", null);
                }
            }
        });
        binding.b.i.setVisibility(View.VISIBLE);
        binding.b.i.setOnClickListener(this);
        binding.b.k.setOnClickListener(this);
        binding.b.A.setOnClickListener(this);
        binding.b.r.setOnClickListener(this);
        binding.b.h.setOnClickListener(this);
        if (isSubscribed) {
            binding.d.h.setVisibility(View.GONE);
            binding.d.i.setVisibility(View.GONE);
        } else {
            binding.d.h.setVisibility(View.VISIBLE);
            binding.d.i.setVisibility(View.GONE);
        }

        binding.d.f.setOnClickListener(this);
        binding.d.h.setOnClickListener(this);
        binding.d.i.setOnClickListener(this);
        binding.d.r.setOnClickListener(this);
        binding.d.x.setOnClickListener(this);
        binding.d.k.setOnClickListener(this);
        binding.d.u.setOnClickListener(this);
        binding.d.C.setOnClickListener(this);
        binding.d.c.setOnClickListener(this);
        binding.d.s.setOnClickListener(this);
        binding.d.l.setOnClickListener(this);
        binding.d.t.setOnClickListener(this);
        binding.d.j.setOnClickListener(this);
        binding.b.b.setOnClickListener(this);
        binding.b.f.g.setOnClickListener(this);
        binding.b.e.getRoot().setOnClickListener(this);
        binding.b.f.getRoot().setOnClickListener(this);
        binding.b.e.b.setOnClickListener(this);
        binding.b.f.c.setOnClickListener(this);
        binding.b.f.e.setOnClickListener(this);
        binding.b.x.getRoot().setOnClickListener(this);
        binding.b.n.setOnClickListener(this);
        binding.d.B.setOnClickListener(this);
        binding.d.w.setOnClickListener(this);
        binding.d.n.setOnClickListener(this);
        binding.d.q.setOnClickListener(this);
        binding.b.M.setOnClickListener(this);
        binding.d.y.setOnClickListener(this);
        binding.d.v.setOnClickListener(this);
        binding.d.A.setOnClickListener(this);
        binding.d.z.setOnClickListener(this);
        binding.d.p.setOnClickListener(this);
        binding.b.u.b.setOnClickListener(this);
        boolean failedStatus = prefs.getBoolean("failed_status", false);
        failedPopupCount = prefs.getInt("failed_popup_shown_count", 0);
        DebugLog.logError("ddd ", "showpaymentFail " + failedStatus + "__" + isSubscribed + "  " + failedPopupCount);
        // The failure dialog appears while the stored shown count is 0 to 3 and the user is not
        // subscribed. Otherwise the failure card is hidden, and the bottom-banner check below
        // relies on that visibility.
        if (failedStatus && failedPopupCount < 4 && !isSubscribed) {
            showPaymentFailureDialog();
        } else {
            binding.b.x.getRoot().setVisibility(View.GONE);
        }
        boolean fullBAnnerOneViewed = prefs.getBoolean("fullBAnnerOneViewed", false);
        boolean paymentfail = prefs.getBoolean("failed_status", false);

        // Full-screen banner on the 3rd and every 8th count when ads may show; otherwise the top or bottom banner
        if ((backPressCount != 3 && backPressCount % 8 != 0) || isAdDisabled || !adDisabledFlag || TextUtils.isEmpty(categoryName)
                || categoryName.equalsIgnoreCase("0") || paymentfail || finishOnBack) {
            if (backPressCount % 9 == 0 && !isAdDisabled && adDisabledFlag && !TextUtils.isEmpty(categoryName) && !categoryName.equalsIgnoreCase("0")) {
                String catName = shortCategoryName(categoryName);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        binding.b.e.f.setText(getString(R.string.all_you_need).replace("Category", catName));
                        binding.b.e.getRoot().setVisibility(View.VISIBLE);
                        binding.b.e.getRoot().startAnimation(AnimationUtils.loadAnimation(HomeActivity.this, R.anim.anim_slide_up));
                        firebaseAnalytics.logEvent("LearnTab_top_banner_activity_ad_visible", null);
                    }
                }, 1500);

                // The vibration comes 2.5 s after init, 1 s after the top banner slides in. It
                // runs only if VIBRATE is granted and a vibrator exists.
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
            } else if (backPressCount % 6 == 0 && !isAdDisabled && binding.b.x.getRoot().getVisibility() == View.GONE && backPressCount % 20 != 0) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        binding.b.f.getRoot().setVisibility(View.VISIBLE);
                        binding.b.f.getRoot().startAnimation(AnimationUtils.loadAnimation(HomeActivity.this, R.anim.anim_slide_up));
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
        boolean reff = prefs.getBoolean("referral_applied", false);
        if (!reff) {
            binding.d.l.setVisibility(View.VISIBLE);
            String ref = prefs.getString("install_referrer", "");
            // A stored referrer is applied as a coupon only when it is not a URL.
            if (!TextUtils.isEmpty(ref) && !URLUtil.isValidUrl(ref)) {
                applyCoupon(ref);
            }
        } else {
            binding.d.l.setVisibility(View.GONE);
        }
        if (!isSubscribed) {
            scheduleInviteNotification(backPressCount);
        }
        String homeMethod = prefs.getString("home_method", "");
        DebugLog.logError("Home11", homeMethod + "");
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
        // The login method is cleared after logging, so each "Learn_view_From_*" event fires once
        // per sign-in, not on every home load.
        prefs.edit().putString("home_method", "").apply();

        // Schedule re-engagement notifications
        scheduleStreakReminders();
        scheduleGroupNotifications();
        // The millisecond values equal 3, 5, 10 and 15 days at 86,400,000 per day, matching D03 to
        // D15 in the event names. The hour arguments match the 2100, 1800, 2200 and 1000 suffixes.
        scheduleCourseNotification("3535", "Notif_OFF_explore_courses_D03_2100", 259200000, 21, 0, 175);
        scheduleCourseNotification("3528", "Notif_OFF_explore_courses_D05_1800", 432000000, 18, 0, 176);
        scheduleCourseNotification("3530", "Notif_OFF_explore_courses_D10_2200", 864000000, 22, 0, 177);
        scheduleCourseNotification("3532", "Notif_OFF_explore_courses_D15_1000", 1296000000, 10, 0, 178);
        scheduleWeeklyReport();
        scheduleMonthlyReport();
    }

    private void fetchClassInfo() {
        CommonParams params = new CommonParams.Builder()
                .add("apiKey", "<API_KEY>")
                .add("token", userSession.getToken())
                .add("inviteToken", inviteToken)
                .build();
        RestClient.getNewApiInterface().getClassInfoByToken(params.getMap()).enqueue(new ResponseResolver<ClassInforFromLinkModel>(HomeActivity.this, "Class_GetClassInfoByToken", params.toString()) {
            @Override
            public void success(ClassInforFromLinkModel classInforFromLinkModel) {
                // Page 1 of the pager is the Discuss tab, and the title is set to match.
                binding.b.s.setCurrentItem(1);
                binding.b.M.setText(R.string.discuss);
                binding.b.M.setVisibility(View.VISIBLE);
                categoryDisplayName = getString(R.string.discuss);
                // The screen view is logged with the tab being left, before currentTabName is
                // switched to Discuss. Swapping these two lines would log Discuss as the source.
                AppUtils.Companion.logDiscussScreenView(HomeActivity.this, currentTabName);
                currentTabName = "Discuss Tab";
                showClassInviteDialog(classInforFromLinkModel);
            }

            // A failed lookup shows nothing, and the invite dialog is simply not opened.
            @Override
            public void failure(APIError error) {

            }
        });
    }

    private void showUpdateSnackbar() {
        Snackbar snackbar = Snackbar.make(binding.getRoot(),
                "An update has just been downloaded.",
                Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction("RESTART", view -> onAppUpdateClick(view));
        snackbar.setActionTextColor(ContextCompat.getColor(this, R.color.white_white));
        snackbar.show();
    }

    private void joinClass(ClassInforFromLinkModel classInforFromLinkModel) {
        CommonParams params = new CommonParams.Builder()
                .add("apiKey", "<API_KEY>")
                .add("token", userSession.getToken())
                .add("inviteToken", inviteToken)
                .build();
        RestClient.getNewApiInterface().joinClassGroup(params.getMap()).enqueue(new ResponseResolver<StatusMessage>(HomeActivity.this, "Class_JoinClass", params.toString()) {
            @Override
            public void success(StatusMessage statusMessage) {
                // A body status of 400 is treated as a failed join even though the call itself
                // succeeded.
                if (statusMessage.getStatus() == 400) {
                    showJoinErrorDialog(statusMessage.getMessage());
                    return;
                }
                showClassJoinedDialog(classInforFromLinkModel, statusMessage.getMessage());
            }

            @Override
            public void failure(APIError error) {
            }
        });
    }

    private void cancelProfileReminder() {

        // The cancel only finds the alarm if this matches the PendingIntent used to set it: the
        // same request code 0 and an equal Intent to EditProfileReminder. Flags are not part of
        // the match.
        PendingIntent pIntent = PendingIntent.getBroadcast(this, 0, new Intent(this, EditProfileReminder.class), PendingIntent.FLAG_IMMUTABLE);

        AlarmManager manager = (AlarmManager) getSystemService(ALARM_SERVICE);
        if (manager == null) return;
        manager.cancel(pIntent);
    }

    private void registerNetworkCallback() {
        // Registering a network callback without ACCESS_NETWORK_STATE throws a SecurityException,
        // hence the check.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED) {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkRequest.Builder requestBuilder = new NetworkRequest.Builder();
                networkCallback = new ConnectivityManager.NetworkCallback() {
                    @Override
                    public void onAvailable(Network network) {
                        // Only a regained connection is announced. Losing one sends nothing.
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
    private void setupCardPaymentForm(final String amount, final String key, final String email, final String phone) {
        binding.b.p.getRoot().setVisibility(View.VISIBLE);
        // Opening the form clears every card field, so details from an earlier attempt never carry
        // over.
        LoadingDialog.show();

        razorpay.changeApiKey(key);
        updatePriceDisplay();
        binding.b.p.expiryInput.setFilters(new InputFilter[]{new ExpiryDateInputFilter()});
        CardRazorPayBinding cardBinding = binding.b.p;
        EditText cardNumberInput = cardBinding.cardNumberInput;
        cardBinding.cvvInput.getText().clear();
        binding.b.p.expiryInput.getText().clear();
        cardNumberInput.getText().clear();
        binding.b.p.nameInput.getText().clear();

        cardNumberInput.addTextChangedListener(new TextWatcher() {
            int cardIconRes, maxLength;
            private String cardType;
            PaymentUtil util = new PaymentUtil(HomeActivity.this);

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Detection waits for more than 6 characters and runs once per entry. Going back
                // to 6 or fewer clears cardType, the icon and the CVV, so a changed prefix is
                // detected again.
                if (s.length() > 6) {
                    if (cardType == null) {
                        cardType = util.detectCardType(s.toString().replace(" ", ""));
                    }
                    if (cardType != null && cardType.length() > 1) {
                        cardIconRes = util.getCardIcon(cardType);
                        binding.b.p.cardIcon.setImageResource(cardIconRes);
                        if (Objects.equals(cardType, "AMEX")) {
                            // AMEX takes a 4-digit CVV and every other type takes 3.
                            binding.b.p.cvvInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
                        } else {
                            binding.b.p.cvvInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
                        }

                        switch (cardType) {
                            case "AMEX" -> {
                                // Filter lengths count the group spaces too: 15 digits plus 3
                                // spaces is 18, 14 plus 3 is 17, 19 plus 4 is 23, and 16 plus 3 is
                                // 19.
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
                    cardType = null;
                    binding.b.p.cardIcon.setImageResource(R.drawable.icon_card);
                    binding.b.p.cvvInput.getText().clear();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Cut the digits down to the card's length
                if (s.toString().replace(" ", "").length() > maxLength - (maxLength / 5) && s.toString().replace(" ", "").length() >= 6) {
                    s.delete(maxLength - (maxLength / 5), s.length());
                }

                // Remove spaces that are not group separators, or that end the text
                int i = 0;
                while (i < s.length()) {
                    // A space may stay only at indexes 4, 9, 14 and so on, where (i + 1) is a
                    // multiple of 5, and never as the last character. Any other space is removed
                    // and i is not advanced, so the shifted character is checked next.
                    if (' ' == s.charAt(i) && ((i + 1) % 5 != 0 || i + 1 == s.length())) {
                        s.delete(i, i + 1);
                    } else {
                        i++;
                    }
                }
                // Walking the same boundaries puts a space before any digit found there, so
                // "12345" becomes "1234 5". Each insert lengthens s, and the loop bound is re-read
                // on each pass.
                for (int j = 4; j < s.length(); j += 5) {
                    // a digit at a group boundary gets a space in front
                    if ("0123456789".indexOf(s.charAt(j)) >= 0) {
                        s.insert(j, " ");
                    }
                }


                // Step the cursor back over a separator it landed behind, so the next keystroke
                // edits a digit rather than the space.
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
        binding.b.p.payButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                String name = binding.b.p.nameInput.getText().toString();
                String number = binding.b.p.cardNumberInput.getText().toString();
                // Group spaces are display only and are stripped before sending.
                number = number.replace(" ", "");
                String month, year;
                String expiry = binding.b.p.expiryInput.getText().toString();
                if (!TextUtils.isEmpty(expiry)) {
                    // The expiry is split at the first '/', with the month before it and the year
                    // after it.
                    int indexOfSlash = expiry.indexOf('/');
                    month = expiry.substring(0, indexOfSlash);
                    year = expiry.substring(indexOfSlash + 1);
                } else {
                    month = "";
                    year = "";
                }
                String cvv = binding.b.p.cvvInput.getText().toString();

                // A payment is built only when name, number, expiry and CVV are all filled.
                // Otherwise the tap does nothing.
                if (!TextUtils.isEmpty(cvv) && !TextUtils.isEmpty(expiry) && !TextUtils.isEmpty(name) && !TextUtils.isEmpty(number)) {
                    JSONObject paymentObject = null;
                    try {
                        paymentObject = new JSONObject();
                        paymentObject.put("currency", currencyCode);
                        paymentObject.put("amount", (int) (Double.parseDouble(amount)) * 100);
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

    private void registerReceivers() {
        // These are local broadcasts, so only senders in this process reach them, and the action
        // strings must match theirs exactly.
        localBroadcastManager.registerReceiver(profileReceiver, new IntentFilter("profile_updated"));
        localBroadcastManager.registerReceiver(partnerCoursePurchasedReceiver, new IntentFilter("partner_course_purchased"));
        localBroadcastManager.registerReceiver(contentPurchasedReceiver, new IntentFilter("content_purchased"));
        localBroadcastManager.registerReceiver(levelReceiver, new IntentFilter("level_updated"));
        localBroadcastManager.registerReceiver(passwordSetReceiver, new IntentFilter("password_set"));
        localBroadcastManager.registerReceiver(upgradeReceiver, new IntentFilter("subscription_expired"));
    }
}
