package com.valmerix.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.view.GravityCompat;
import com.valmerix.R;
import com.valmerix.callback.SingleStringCallback;
import com.valmerix.databinding.ActivityHomeBinding;
import com.valmerix.databinding.DarkModeDialogBinding;
import com.valmerix.databinding.DialogApplyInviteBinding;
import com.valmerix.databinding.StudyReminderDialogBinding;
import com.valmerix.ui.FlashCardActivityNew;
import com.valmerix.ui.activities.EditProfileActivityKot;
import com.valmerix.ui.activities.MyPurchasesActivityK;
import com.valmerix.ui.fragments.BaseFragActivity;
import com.valmerix.util.AesEncryptor;
import com.valmerix.util.DebugLog;
import com.valmerix.util.UserSessionStore;
import com.valmerix.util.UiUtils;
import com.valmerix.util.AppUtils;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.payu.india.Interfaces.PaymentRelatedDetailsListener;
import com.razorpay.PaymentResultListener;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

@SuppressLint("ApplySharedPref")
public class HomeActivity extends HomeActivityKot implements View.OnClickListener, SingleStringCallback, PaymentRelatedDetailsListener, com.payu.india.Interfaces.c, PaymentResultListener {
    private SharedPreferences prefs;
    private AlertDialog alertDialog;
    private String currentTitle;
    private boolean isDialogShowing;
    private AppEventsLogger facebookLogger;
    private boolean isAdShown;
    private FirebaseAnalytics firebaseAnalytics;
    private boolean isSubscribed, hasActiveSubscription;
    private int bundleId;
    private ConnectivityManager.NetworkCallback networkCallback;
    private int lastSelectedTab;
    private ActivityHomeBinding binding;
    private String categoryName;
    private String catId;
    private String inviteToken;
    private UserSessionStore userSession;
    private boolean exitOnNextBack;
    private SharedPreferences settingsPrefs, userLevelPrefs;
    Activity activity;
    /**
     * Locale.US keeps the AM/PM markers and digits in English whatever the device language is.
     */
    private final DateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US);
    private Bundle argsBundle = new Bundle();

    @Override
    public void onClick(View view) {
        String fireBaseTag = "";
        switch (view.getId()) {
            case R.id.lrEmony: {
                AppUtils.Companion.logInfinityScreenView(activity,"Toolbar Total EMoney");
                Log.d("TAG", "onClick: "+catId+categoryName);
                // catId and categoryName are reloaded from prefs here, so the fields hold the
                // stored category for later cases such as tvJoinLeave.
                catId=prefs.getString("catId","");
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
                // The payment screen opens when the user has no subscription at all, or when the
                // primary catId is not covered by a used bundle. Only a user who is subscribed and
                // covered for this category reaches My Purchases.
                if ((!isSubscribed && !hasActiveSubscription) || !isActiveSubscriptionOfCatId) {
                    // An empty or "0" balance opens payment with apply_emoney false and no
                    // ad_text. Any other balance applies it and passes the side-menu text as
                    // ad_text.
                    if (TextUtils.isEmpty(total_emoney) || total_emoney.equalsIgnoreCase("0")) {
                        AppUtils.Companion.logInfinityScreenView(this, "Sidebar Total EMoney");
                        Bundle bundle1 = new Bundle();
                        bundle1.putString("catId", catId);
                        bundle1.putString("catName", catName);
                        bundle1.putString("source", "ValmeRix Money SideBar");
                        bundle1.putBoolean("apply_emoney", false);
                        // bundleId_primary_cat must hold a plain integer string, because
                        // Integer.parseInt throws on anything else. The default "0" gives bundleId
                        // 0.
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
                        bundle1.putString("ad_text", binding.sideMenu.emoneyText.getText().toString());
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
            // Both upgrade rows share this path. Unlike llHeader it skips the subscription check
            // and sends no bundleId, so it always opens the payment screen.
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
                    bundle1.putString("ad_text", binding.sideMenu.emoneyText.getText().toString());
                    bundle1.putBoolean("apply_emoney", true);
                    Intent intent1 = new Intent(this, SubscriptionPaymentActivity.class);
                    intent1.putExtras(bundle1);
                    startActivity(intent1);
                }
                fireBaseTag = "sb_upgrade_new";
                break;
            }

            case R.id.tvNeedHelp:
                openHelpCenter();
                fireBaseTag = "sb_Need_Help";
                break;

            case R.id.tvApplyInviteCode:
                if (UiUtils.isFeatureEnabled()) {
                    DialogApplyInviteBinding inviteBinding = DialogApplyInviteBinding.inflate(getLayoutInflater());

                    inviteBinding.submitButton.setOnClickListener(v -> {
                        String inviteCode = inviteBinding.inviteCodeInput.getText().toString().trim();
                        if (!TextUtils.isEmpty(inviteCode)) {
                            applyReferralCoupon(inviteCode);
                        }
                    });

                    // The field is read when the button is clicked, so this dismisses whatever
                    // dialog alertDialog holds at that moment.
                    inviteBinding.cancelButton.setOnClickListener(v -> alertDialog.dismiss());

                    alertDialog = new AlertDialog.Builder(this)
                            .setView(inviteBinding.getRoot())
                            .create();

                    // Showing a dialog while the activity is finishing or destroyed fails on its
                    // window token. The check avoids that, and the catch absorbs any remaining
                    // show failure.
                    try {
                        if (!isFinishing() && !isDestroyed()) {
                            alertDialog.show();
                            if (alertDialog.getWindow() != null) {
                                ColorDrawable back = new ColorDrawable(Color.TRANSPARENT);
                                // A transparent background inset by 20 px on every side leaves the
                                // layout's own background visible with a margin around it.
                                InsetDrawable inset = new InsetDrawable(back, 20);
                                alertDialog.getWindow().setBackgroundDrawable(inset);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    showUpgradePrompt();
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
                // This case logs its own event and leaves the tag empty, so no sidebar tag is
                // added. The drawer is then opened rather than closed.
                firebaseAnalytics.logEvent("SideBar_Button_Click", null);
                binding.drawerLayout.openDrawer(GravityCompat.START);
                break;

            case R.id.ivHideDialog2:
                fireBaseTag = "";
                // isAdShown records that the top banner was dismissed, whether by the close icon
                // or after a click-through.
                isAdShown = true;
                binding.mainContent.topBanner.getRoot().setVisibility(View.GONE);
                break;

            case R.id.btnContinue:
                fireBaseTag = "";
                binding.mainContent.continueBanner.getRoot().setVisibility(View.GONE);
                break;

            case R.id.infinity2:
                fireBaseTag = "";
                openSubscriptionPayment("Learn Tab Top Ad", binding.mainContent.topBanner.topBannerText.getText().toString());
                // The banner is hidden one second after the payment screen has been started, not
                // immediately. The no-argument Handler posts to this thread's looper.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isAdShown = true;
                        binding.mainContent.topBanner.getRoot().setVisibility(View.GONE);
                    }
                }, 1000);

                // A visible price timer marks the price-timer variant of the top banner, so the
                // click is logged under a separate event.
                if (binding.mainContent.topBanner.priceTimer.getVisibility() == View.VISIBLE) {
                    firebaseAnalytics.logEvent("LearnTab_top_banner_price_timer_click", null);
                } else {
                    firebaseAnalytics.logEvent("LearnTab_top_banner_activity_ad_click", null);
                }
                break;

            case R.id.ivHideDialog3:
                fireBaseTag = "";
                // isDialogShowing is set on both close and click-through of the bottom banner.
                isDialogShowing = true;
                binding.mainContent.bottomBanner.getRoot().setVisibility(View.GONE);
                break;

            case R.id.infinity3:
            case R.id.linearLayoutAd3:
                fireBaseTag = "";
                openSubscriptionPayment("Home Screen Bottom Ad", binding.mainContent.bottomBanner.bottomBannerText.getText().toString());
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        binding.mainContent.bottomBanner.getRoot().setVisibility(View.GONE);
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
                // Without a handler for ACTION_SEND, startActivity would throw
                // ActivityNotFoundException, so the chooser is only shown when one resolves.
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
                // Page 0 of the view pager is the Learn tab, and any other page is logged as
                // Discuss.
                if (binding.mainContent.viewPager.getCurrentItem() == 0) {
                    firebaseAnalytics.logEvent("LearnScr_notification_icon_click", null);
                } else {
                    firebaseAnalytics.logEvent("Discuss_Notification_Click", null);
                }
                startActivity(new Intent(this, NotificationActivity.class));
                binding.mainContent.notificationBadge.setVisibility(View.GONE);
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
                // The tab index maps 0 to Learn, 1 to Discuss and 2 to My Profile. Any other index
                // sends an empty Screen_Name.
                switch (binding.mainContent.viewPager.getCurrentItem()) {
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
                // setFlags replaces every flag on the intent with FLAG_ACTIVITY_NO_ANIMATION
                // alone.
                startActivity(new Intent(this, SearchActivity.class).putExtras(bundle).setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION));
                break;
            }

            case R.id.retryFailure:
                openSubscriptionPayment("Home Screen Failure Popup", binding.mainContent.failurePopup.failureMessage.getText().toString());
                binding.mainContent.failurePopup.getRoot().setVisibility(View.GONE);
                // Clearing failed_status records that the failure popup was handled, and bundleId
                // is reset to 0 for the next purchase.
                prefs.edit().putBoolean("failed_status", false).apply();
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
                    // Only "Class" and "class" are matched. Other casings count as an exam.
                    if (categoryName.contains("Class") || categoryName.contains("class")) {
                        firebaseAnalytics.logEvent("sb_Change_your_Class", null);
                    } else {
                        firebaseAnalytics.logEvent("sb_Change_your_Exam", null);
                    }
                }
                startActivity(new Intent(this, ChangeAddRemoveClassActivity.class));

                // The generic tag is logged in addition to the specific event chosen above.
                fireBaseTag = "sb_Change_your_Exam_Class";
                break;

            case R.id.tvMore:
                // The tag "sb_More" keeps the drawer open after the switch, so the expanded
                // options stay visible.
                binding.sideMenu.expandedOptions.setVisibility(View.VISIBLE);
                binding.sideMenu.collapsedOptions.setVisibility(View.GONE);
                fireBaseTag = "sb_More";
                break;

            case R.id.tvStudyReminder: {
                // AtomicInteger gives the lambdas below mutable hour and minute holders, since a
                // lambda can only capture effectively final locals.
                AtomicInteger hour = new AtomicInteger();
                AtomicInteger minute = new AtomicInteger();

                StudyReminderDialogBinding reminderBinding = StudyReminderDialogBinding.inflate(getLayoutInflater());

                // ✅ Read saved alarm time from preferences
                int savedAlarmTime = prefs.getInt("study_reminder_alarm_time", 0);
                // Each branch assigns these exactly once, so they stay effectively final and the
                // hour click listener can capture them.
                int defaultHour, defaultMinute;

                // The time is stored as hour * 100 + minute. For example, 1830 gives hour 18 and
                // minute 30. The value 0 is the "no alarm" marker.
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

                // Worked values: 9 becomes "09 AM", 12 becomes "12 PM" and 18 becomes "06 PM".
                // Minutes below 10 get the same leading zero.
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
                // The tag is logged when the dialog opens, not when a reminder is saved.
                fireBaseTag = "sb_Study_Reminder";
                break;
            }

            case R.id.tvMessages:
                // With the feature off, the upgrade prompt is shown instead. Both paths still log
                // "sb_My_Messages".
                if (UiUtils.isFeatureEnabled()) {
                    // Only users with an active subscription open messages directly. Everyone else
                    // reaches the Infinity payment screen with the messaging loader text.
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
                    showUpgradePrompt();
                }

                fireBaseTag = "sb_My_Messages";
                break;

            case R.id.testActivity:
                startActivity(new Intent(this, EditProfileActivityKot.class));
                break;

            case R.id.ivStreak:
                // Page 1 logs the Discuss event, and every other page logs the My Profile event.
                if (binding.mainContent.viewPager.getCurrentItem() == 1) {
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
                    // getLaunchIntentForPackage returns null when the package is not installed.
                    // startActivity then throws, and the catch opens a store link instead.
                    startActivity(getPackageManager().getLaunchIntentForPackage(packageName));
                } catch (Exception e) {
                    Intent intent1 = new Intent(Intent.ACTION_VIEW);
                    PackageManager manager = getPackageManager();
                    // currentTitle, when set, is parsed as the URI to open instead of the fixed
                    // Play Store link.
                    if (TextUtils.isEmpty(currentTitle)) {
                        intent1.setData(
                                Uri.parse("https://play.google.com/store/apps/details?id=com.valmerix"));
                    } else {
                        intent1.setData(
                                Uri.parse(currentTitle));
                    }
                    // The toast is shown only when nothing can handle the view intent.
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

                // An unrecognised stored value leaves no option checked.
                switch (AppUtils.Companion.getDarkMode(this)) {
                    case "dark_mode_system":
                        darkModeBinding.systemOption.setChecked(true);
                        break;
                    case "dark_mode_no":
                        darkModeBinding.noOption.setChecked(true);
                        break;
                    case "dark_mode_yes":
                        darkModeBinding.yesOption.setChecked(true);
                        break;
                }

                // The listener is attached after the initial setChecked, so preselecting the
                // current mode does not fire it or log a change.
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
                    // Any checked option closes the dialog, including an id not handled above.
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
                        // The view event is logged only when the dialog actually opened.
                        firebaseAnalytics.logEvent("App_dark_mode_view", null);
                    }
                } catch (Exception ignored) {
                }
                fireBaseTag = "sb_Night_Mode";

                break;
            }
        }

        // The tag is compared case-insensitively, so "sb_More" matches and the drawer stays open
        // for the expanded options.
        if (binding.drawerLayout.isDrawerOpen(GravityCompat.START) && !fireBaseTag.equalsIgnoreCase("sb_more")) {
            binding.drawerLayout.closeDrawer(GravityCompat.START);
        }
        // An empty tag means the case either logged its own events or is not tracked.
        if (!TextUtils.isEmpty(fireBaseTag)) {
            firebaseAnalytics.logEvent(fireBaseTag, null);
        }
    }

}
