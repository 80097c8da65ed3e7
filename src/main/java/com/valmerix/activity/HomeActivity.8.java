package com.valmerix.activity;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;
import com.valmerix.R;
import com.valmerix.callback.SingleStringCallback;
import com.valmerix.callback.FragmentPaymentCallback;
import com.valmerix.commondialog.PaymentFailureDialogFragment;
import com.valmerix.databinding.ActivityHomeBinding2;
import com.valmerix.datamodels.UserData;
import com.valmerix.service.MyNotificationPublisher;
import com.valmerix.sqlite.StreakContract;
import com.valmerix.util.PayUtilUseCases;
import com.valmerix.util.ProgressWheel;
import com.valmerix.util.DebugLog;
import com.valmerix.util.AppUtils;
import com.valmerix.viewmodels.SubscriptionViewModel;
import com.valmerix.constant.AppConstants;
import com.valmerix.customViews.LoadingDialog;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.payu.india.Interfaces.PaymentRelatedDetailsListener;
import com.razorpay.PaymentResultListener;
import com.razorpay.Razorpay;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * The home screen also acts as the listener for PayU and Razorpay payment results, and for the
 * failed-payment retry flow.
 */
@SuppressLint("ApplySharedPref")
public class HomeActivity extends HomeActivityBase implements View.OnClickListener, SingleStringCallback, PaymentRelatedDetailsListener, com.payu.india.Interfaces.c,PaymentResultListener {
    private Razorpay razorpay;

    private FirebaseAnalytics firebaseAnalytics;
    String currencySymbol,currencyCode,couponCode;
    private String categoryName;
    private String orderId,categoryDisplayName,catId,currentTabName,transactionId;
    private int failedPopupCount;

    private SharedPreferences prefs, userLevelPrefs;
    private CountDownTimer countDownTimer;
    private long infinityStartTime;
    private boolean isPartnerTabOpened;
    private AppEventsLogger facebookLogger;
    private final DateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", java.util.Locale.US);
    private ActivityHomeBinding2 binding;
    private final DecimalFormat decimalFormat = new DecimalFormat("#.##");
    private AlertDialog alertDialog;
    private boolean partnerCoursesAvailable,isSubscribed,isAdDisabled,hasActiveSubscription,exitOnNextBack;
    String paymentAmount,deviceId,failedGiftEmail,failedGiftPhone,failedCatId,failedCatName,expiryDate,failedActualAmount;
    int badgeCount, failedGpayGateway,attemptCount;

    Dialog loadingDialog;
    String failedCourseId;

    SubscriptionViewModel subscriptionViewModel;
    private UserData userData;
    PayUtilUseCases payUtilUseCases;
    private int retryCount;

    private void scheduleGroupNotifications()
    {
        try {
            // This flag makes the schedule run once per install. It is written only after every
            // alarm is set, so an exception part way through leaves it false and the whole
            // schedule is tried again on the next call.
            if(prefs.getBoolean("class_group_notifications_set",false))
                return;
            Intent intent = new Intent(HomeActivity.this, HomeActivity.class);
            intent.putExtra("offlineNotificationClicked", true);
            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());

            // The base time is today at exactly 14:00:00.000. Each alarm adds whole days to it, so
            // every notification fires at 2 PM: 1, 3, 5 and 11 days from today.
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

            // Each PendingIntent uses its own request code (66546, 33131, 66548, 66549), so the
            // four alarms stay separate. Reusing a code with the same target class would make the
            // later alarm replace the earlier one. FLAG_UPDATE_CURRENT refreshes the extras of an
            // existing match.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(HomeActivity.this, 66546, intent2, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            // From Android 12 exact alarms need the user's permission. Without it this first alarm
            // is not set, and the user is sent to the system settings screen instead.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
                if( alarmManager!=null && alarmManager.canScheduleExactAlarms()) {
                    // Cancelling first clears any earlier alarm for this same PendingIntent before
                    // the new time is set.
                    alarmManager.cancel(pendingIntent);
                    // The offsets are int arithmetic before being added to the long time. 11 days
                    // is 950,400,000 ms and still fits in an int. From 25 days on (2,160,000,000)
                    // the product overflows, so longer delays need a long literal such as
                    // 24L*3600*1000.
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


    private void startOfferTimer(){
        if (binding.homeContent.infinityOfferBanner.getRoot().getVisibility() == View.VISIBLE && !isAdDisabled) {
            // The stored value is in seconds and is converted to ms here. 172,800,000 ms is 48
            // hours. A missing value (0) or anything longer than two days starts a fresh two-day
            // window.
            long savedInfinityStartTime = prefs.getLong("infinity_time_long", 0) * 1000L;
            String savedInfinityStartDate = "";

            if (savedInfinityStartTime > 172800000L || savedInfinityStartTime == 0) {
                // Start a new two-day offer window and save it
                Calendar cal = Calendar.getInstance();
                cal.setTime(new Date());
                cal.add(Calendar.DATE, 2);
                savedInfinityStartDate = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US).format(cal.getTime());
                // This is two days in seconds (2 × 86,400), matching the unit read back above.
                infinityStartTime = 172800L;

                // apply() updates the in-memory prefs at once, so the read just below already sees
                // the new 172800.
                prefs.edit().putLong("infinity_time_long", infinityStartTime).apply();
                prefs.edit().putString("infinity_time_date", savedInfinityStartDate).apply();
            }

            // Reload saved time after update
            long finalInfinityStartTime = prefs.getLong("infinity_time_long", 0) * 1000L;

            binding.homeContent.infinityOfferBanner.tvOfferTimer.setVisibility(View.VISIBLE);
            firebaseAnalytics.logEvent("LearnTab_top_banner_price_timer_visible", null);

            // Only one timer may drive the banner text. A second start would otherwise leave two
            // timers writing the same view.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }

            DebugLog.logError("infinity_timer", savedInfinityStartDate + "started" + infinityStartTime);

            countDownTimer = new CountDownTimer(finalInfinityStartTime, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // This keeps the remaining time in seconds in memory only. Nothing in this
                    // method writes it back to prefs.
                    infinityStartTime = millisUntilFinished / 1000;

                    // Hours are not wrapped into days. For example, 90,061,000 ms left shows "25h
                    // 01m 01s". Minutes and seconds are the remainders after whole hours and whole
                    // minutes.
                    String textTimer = String.format(Locale.ENGLISH ,"Offer ends in: %02dh %02dm %02ds",
                            TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                            TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                            TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
                    binding.homeContent.infinityOfferBanner.tvOfferTimer.setText(textTimer);
                }

                @Override
                public void onFinish() {
                    binding.homeContent.infinityOfferBanner.tvOfferTimer.setVisibility(View.GONE);
                    infinityStartTime = 0;
                }
            }.start();
        }
    }

    private void disableStudyReminder(View v) {

        firebaseAnalytics.logEvent("App_reminder_disable_btn", null);
        AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

        Intent intent = new Intent(this, MyNotificationPublisher.class);
        // Cancel only finds the alarm if the request code (89764) and the intent's class, action
        // and data match the ones used when the reminder was set. Extras are not part of that
        // match.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 89764, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        if (am != null) {
            am.cancel(pendingIntent);
            // commit() writes to disk synchronously, which is why the class suppresses the
            // ApplySharedPref lint warning.
            prefs.edit().putBoolean("study_reminder_alarm_set", false).commit();
            prefs.edit().putInt("study_reminder_alarm_time", 0).commit();

            Toast.makeText(HomeActivity.this, "Study Reminder disabled!", Toast.LENGTH_LONG).show();
        }
        // The dialog is closed even when the AlarmManager is unavailable and nothing was
        // cancelled.
        alertDialog.dismiss();
    }
    private void refreshHomeHeader() {
        if (!TextUtils.isEmpty(userData.getName())) {
            // Only the text before the first single space is used as the first name. A name with
            // no space is used whole.
            String firstName = userData.getName().split(" ").length > 1? userData.getName().split(" ")[0]: userData.getName();
            binding.homeContent.upgradeCard.tvWhyWait.setText(getString(R.string.why_wait_long).replace("Name",firstName));
        }
        // A category name of "0" is treated the same as no category, and the header title is
        // disabled.
        if (!TextUtils.isEmpty(categoryName) && !categoryName.equalsIgnoreCase("0")) {
            DebugLog.logError("catNameHome", categoryName);
            categoryDisplayName = formatCategoryName(categoryName);
            // On the profile tab the header shows the user's name instead of the category.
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
            Date today = new Date(calendar.getTimeInMillis());
            // Yesterday is exactly 86,400,000 ms (24 h) before the start of today's hour-zero
            // mark.
            Date yesterday = new Date(calendar.getTimeInMillis() - 86400000);
            String yesterdayDate = AppConstants.dateFormat.format(yesterday);
            String todayDate = AppConstants.dateFormat.format(today);
            int streakCount = 0;
            // Today's streak row is checked first. If there is none, yesterday's row is used, so a
            // streak still shows as active before the user studies today.
            Cursor c = getContentResolver().query(Uri.withAppendedPath(StreakContract.DailyStreaks.CONTENT_URI,todayDate), new String[]{"date",
                    "streak_count"}, null, null, null);
            if(c!=null && c.moveToFirst()){
                streakCount = c.getInt(1);
                c.close();
            }else{
                c = getContentResolver().query(Uri.withAppendedPath(StreakContract.DailyStreaks.CONTENT_URI,yesterdayDate), new String[]{"date",
                        "streak_count"}, null, null, null);
                if(c!=null && c.moveToFirst()){
                    streakCount = c.getInt(1);
                    c.close();
                }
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
        // The currency symbol defaults to the rupee sign when none has been saved.
        String eMoneyCurrency = prefs.getString("total_emoney_currency", "₹");

        // "0" and "0.0" count as no money. Subscribers never see the balance.
        if(!TextUtils.isEmpty(eMoney) && !eMoney.equalsIgnoreCase("0") && !eMoney.equalsIgnoreCase("0.0") && !isSubscribed) {
            // This strips the ".0" from a whole amount, for example "150.0" becomes "150".
            String eMoneyValue = eMoney.replace(".0","");
            binding.homeContent.tvEMoney.setText(String.format("%s%s", eMoneyCurrency, eMoneyValue));

            binding.navDrawer.tvEMoney.setText(String.format("ValmeRix Money: %s%s", eMoneyCurrency, eMoneyValue));
            binding.navDrawer.tvEMoney.setVisibility(View.VISIBLE);
            binding.navDrawer.tvUpgrade.setVisibility(View.GONE);
            binding.navDrawer.upgradeOfferLayout.setVisibility(View.GONE);
            binding.navDrawer.eMoneyLayout.setVisibility(View.VISIBLE);
            binding.navDrawer.tvShareApp.setText(R.string.share_app);

            binding.navDrawer.tvEMoney.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppUtils.Companion.logEvent(HomeActivity.this, "Sidebar Total EMoney");
                    Bundle bundle = new Bundle();
                    bundle.putString("catId", catId);
                    bundle.putString("catName", categoryName);
                    bundle.putString("courseId", "0");
                    bundle.putString("source", "ValmeRix Money SideBar");
                    bundle.putString("ad_text", binding.navDrawer.tvEMoney.getText().toString());
                    bundle.putBoolean("apply_emoney", true);
                    Intent intent = new Intent(HomeActivity.this, SubscriptionPaymentActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
        }else {
            if (isSubscribed) {
                binding.navDrawer.upgradeContainer.setVisibility(View.GONE);
                binding.navDrawer.upgradeOfferLayout.setVisibility(View.GONE);
                binding.navDrawer.eMoneyLayout.setVisibility(View.GONE);
                binding.navDrawer.tvEMoney.setVisibility(View.GONE);
                binding.navDrawer.tvUpgrade.setText(R.string.infinity_member);
                binding.navDrawer.tvShareApp.setText(R.string.refer_app_and_earn);
            }else{
                binding.navDrawer.upgradeContainer.setVisibility(View.VISIBLE);

                binding.navDrawer.tvEMoney.setVisibility(View.GONE);
                binding.navDrawer.tvUpgrade.setText(R.string.upgrade);
                binding.navDrawer.upgradeOfferLayout.setVisibility(View.VISIBLE);
                binding.navDrawer.eMoneyLayout.setVisibility(View.GONE);
                binding.navDrawer.tvShareApp.setText(R.string.share_app);
            }
        }
    }

    public String formatCategoryName(String name) {
        // Besides returning the label, this saves the raw name under "catName" and overwrites the
        // categoryDisplayName field.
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

        // Labels longer than 7 characters get a leading line break. For example, "Mechanical" (10)
        // becomes "\nMechanical", while "Biotech" (exactly 7) stays on one line. This method also
        // overwrites the categoryDisplayName field.
        if(categoryDisplayName.length() > 7){
            categoryDisplayName = "\n"+categoryDisplayName;
        }
        return categoryDisplayName;
    }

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
        // The dialog cannot be dismissed by back or by an outside touch. Only code can close it.
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);

        // This avoids adding a window for an activity that is already finishing.
        if(!isFinishing()) loadingDialog.show();;
    }

    public void showPaymentFailureDialog() {

        // These fields are filled from the saved failed-payment keys as named, for example
        // deviceId holds "failed_gift_name" and attemptCount holds the PhonePe gateway key. A
        // missing int key gives -1 and a missing string gives "".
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


        // The shown-count grows by one per call but is capped, so the stored value never goes
        // above 4.
        failedPopupCount++;
        if(failedPopupCount>3){
            failedPopupCount=4;
        }

        prefs.edit().putInt("failed_popup_shown_count", failedPopupCount).apply();
        firebaseAnalytics.logEvent("Learn_FailPop_View", null);
        payUtilUseCases = new PayUtilUseCases(this,subscriptionViewModel, this);
        PaymentFailureDialogFragment fragment = new PaymentFailureDialogFragment(payUtilUseCases,subscriptionViewModel,this, binding.homeContent.paymentProgress, 1, new FragmentPaymentCallback() {
            @Override
            public void onOrderCreated(Razorpay razorpay, String key, String amount, String contact, String email, String name, String orderId) {
                // The Razorpay instance and ids are kept on the activity because the later payment
                // callbacks read them back.
                HomeActivity.this.razorpay = razorpay;
                transactionId = name;
                HomeActivity.this.orderId = orderId;
                setupCardPaymentForm(key, amount, contact, email);
            }

            @Override
            public void onPaymentStarted(Razorpay razorpay, String key, String amount, String name, String orderId) {
                HomeActivity.this.razorpay = razorpay;
                transactionId = name;
                HomeActivity.this.orderId = orderId;
            }

            @Override
            public void onPaymentVerified(boolean success, String message, String id) {
                // A verification result replaces transactionId and orderId with the values it
                // returns.
                transactionId = message;
                orderId = id;
                if (success) {
                    try {
                        binding.homeContent.paymentProgress.setVisibility(View.VISIBLE);
                        LoadingDialog.show(HomeActivity.this);
                        binding.homeContent.paymentFailedBanner.getRoot().setVisibility(View.GONE);
                    }catch (Exception e) {
                        binding.homeContent.paymentFailedBanner.getRoot().setVisibility(View.GONE);
                        binding.homeContent.paymentProgress.setVisibility(View.GONE);
                        Log.e("com.example", "Exception: ", e);
                    }
                } else {
                    binding.homeContent.paymentFailedBanner.getRoot().setVisibility(View.GONE);
                    binding.homeContent.paymentProgress.setVisibility(View.GONE);
                    if(!isFinishing() && !isDestroyed()) {
                        if(LoadingDialog.isShowing()) {
                            LoadingDialog.dismiss();
                        }
                    }
                }
            }

            @Override
            public void onPaymentSuccess(String razorOrderId) {
                binding.homeContent.paymentProgress.setVisibility(View.GONE);
                if(!isFinishing() && !isDestroyed()) {
                    if(LoadingDialog.isShowing()) {
                        LoadingDialog.dismiss();
                    }
                }
                completeRazorPayPayment(razorOrderId, orderId, "");
            }

            @Override
            public void onPaymentError(int errorCode, String errorMessage) {

                // Errors are only handled once an order has been created or started, since
                // razorpay is set only in those callbacks.
                if (razorpay != null) {
                    binding.homeContent.paymentProgress.setVisibility(View.GONE);
                    try {
                        if(!isFinishing() && !isDestroyed()) {
                            if(LoadingDialog.isShowing()) {
                                LoadingDialog.dismiss();
                            }
                        }
                        // A non-empty transactionId means an order exists, so it is still
                        // completed with an empty payment id to record the failure.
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

        // The Indian-IP flag defaults to true when no failed payment has stored it.
        boolean payment_ip = prefs.getBoolean("failed_payment_ip", true);

        Bundle bundle = new Bundle();
        bundle.putBoolean("isIndianIP", payment_ip);
        fragment.setArguments(bundle);

        // The fragment is shown only while the activity is alive, because showing it during
        // teardown would fail.
        if(!isFinishing() && !isDestroyed()) fragment.show(getSupportFragmentManager(), fragment.getTag());
    }
}
