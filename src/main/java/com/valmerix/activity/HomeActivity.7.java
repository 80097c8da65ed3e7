package com.valmerix.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import com.valmerix.R;
import com.valmerix.asynctask.DeviceDataWorker;
import com.valmerix.callback.AlarmReciever;
import com.valmerix.callback.SingleStringCallback;
import com.valmerix.constant.AppConstants;
import com.valmerix.customViews.LoadingDialog;
import com.valmerix.databinding.ActivityHomeBinding2;
import com.valmerix.datamodels.UserData;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.service.DailyStudyReminder;
import com.valmerix.service.MyNotificationPublisher;
import com.valmerix.util.DebugLog;
import com.valmerix.util.UserSessionStore;
import com.valmerix.util.AppUtils;
import com.google.android.play.core.install.InstallState;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.payu.india.Interfaces.PaymentRelatedDetailsListener;
import com.razorpay.PaymentResultListener;
import com.razorpay.Razorpay;
import com.razorpay.ValidationListener;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * This is the home screen. It also receives Razorpay and PayU payment callbacks and schedules the
 * app's local reminder alarms. Some preference writes use commit, hence the suppressed
 * ApplySharedPref lint.
 */
@SuppressLint("ApplySharedPref")
public class HomeActivity extends HiltHomeActivityBase implements View.OnClickListener, SingleStringCallback,
        PaymentRelatedDetailsListener, com.payu.india.Interfaces.c, PaymentResultListener {

    Activity activity;
    private ActivityHomeBinding2 binding;
    private UserSessionStore userSession;
    private AlertDialog alertDialog;
    private ConnectivityManager.NetworkCallback networkCallback;
    String expiryDate, paymentAmount, failedActualAmount, currencySymbol;
    private FirebaseAnalytics firebaseAnalytics;
    private Razorpay razorpay;
    private SharedPreferences prefs;

    private boolean partnerCoursesAvailable, hasActiveSubscription;
    private long backPressCount;
    private UserData userData;
    private int tabIndex;
    int badgeCount;

    private int bundleId;
    /**
     * The US locale keeps the AM/PM marker in English regardless of the device language.
     */
    private final DateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US);
    private final DecimalFormat decimalFormat = new DecimalFormat("#.##");

    private void updateDialogButtonStyles() {
        // getButton returns null until the dialog has been shown, so this must run after show().
        // The null checks turn an earlier call into a no-op.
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

    private void scheduleDeviceDataWork() {
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        // Fifteen minutes is the shortest interval WorkManager allows for periodic work, and 10
        // seconds is its minimum backoff delay.
        PeriodicWorkRequest workRequest = new PeriodicWorkRequest.Builder(
                DeviceDataWorker.class, 15, TimeUnit.MINUTES).setConstraints(constraints)
                .setBackoffCriteria(BackoffPolicy.LINEAR, 10_000, TimeUnit.MILLISECONDS)
                .build();

        // REPLACE cancels any work already queued under this name, so each call restarts the
        // 15-minute cycle.
        WorkManager.getInstance(this)
                .enqueueUniquePeriodicWork("save_device_data_15min", ExistingPeriodicWorkPolicy.REPLACE, workRequest);
    }

    private void checkAccountAge() {
        DebugLog.logError("curentDateLogin1122", "hello");
        // The stored registration date must follow the MM/dd/yyyy pattern. An empty value skips
        // the check, and a value that fails to parse is logged and ignored.
        String registeredDate = prefs.getString("accountRegisteredTime", "");

        if (!registeredDate.isEmpty()) {
            Calendar c = Calendar.getInstance();
            SimpleDateFormat date = new SimpleDateFormat("MM/dd/yyyy");
            String formattedDate = date.format(c.getTime());
            Calendar calendar = Calendar.getInstance();
            try {
                // Today is formatted and then parsed back so that both timestamps fall at local
                // midnight and their difference counts whole days.
                Date d1 = date.parse(formattedDate);
                long currentDate = d1 != null ? d1.getTime() : 0;
                Date d2 = date.parse(registeredDate);
                long createdDate = d2 != null ? d2.getTime() : 0;
                // divisor is 28 days in milliseconds after int overflow
                long otherDate = (currentDate - createdDate) / -1875767296L;

                // The quotient is negative for a past registration because the divisor is
                // negative, so the check uses its absolute value. Division truncates, so the
                // dialog appears only once the gap reaches 12 whole 28-day periods, which is 336
                // days. For example, a gap of 335 days gives 11 and nothing happens.
                if (Math.abs(otherDate) > 11) {
                    showChangeExamDialog();
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }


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
        // Each notification id gets its own PendingIntent. Reusing an id replaces the earlier
        // extras because of FLAG_UPDATE_CURRENT.
        int requestCode = notiId;
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, requestCode, broadcastIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Calendar cal = Calendar.getInstance();
        // The delay only picks the day, and hour and minute then overwrite the time of day. With a
        // one-day delay at 09:00 and hours set to 8, the alarm lands at 08:00 tomorrow, an hour
        // short of the full delay. delayMillis is an int, so delays are limited to about 24.8
        // days.
        cal.setTimeInMillis(System.currentTimeMillis() + delayMillis);
        cal.set(Calendar.HOUR_OF_DAY, hours);
        cal.set(Calendar.MINUTE, minutes);
        cal.set(Calendar.SECOND, 0);

        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // On Android 12 and later, without the exact-alarm permission nothing is scheduled and the
        // user is sent to the settings screen instead. Another call is needed after the grant.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (alarmManager != null && alarmManager.canScheduleExactAlarms()) {
                // Cancelling first leaves at most one pending alarm for this request code.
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
        // Calendar is lenient, so month 12 in December rolls into January of the next year. Fields
        // are only recomputed on the next read, so setting the day to 1 afterwards turns 31
        // January into 1 February rather than spilling into March.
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

    private Intent buildConnectivityIntent(boolean noConnection) {
        Intent intent = new Intent();
        intent.setAction("com.valmerix.CONNECTIVITY_CHANGE");
        // Receivers read "noConnectivity", where true means the connection was lost.
        intent.putExtra("noConnectivity", noConnection);
        return intent;
    }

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
        // The clock is first pushed a week ahead, and setting the weekday then picks the Sunday of
        // that week at 08:00.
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
        // The network country ISO code usually comes in lower case, hence the case-insensitive
        // compare. The converter is fetched only when a country is known, it is not India, and no
        // converter is cached yet.
        if (!TextUtils.isEmpty(CountryID) && !CountryID.equalsIgnoreCase("IN") && TextUtils.isEmpty(CurrencyConverter)) {
            fetchUserCurrencyConverter();
        }
    }

    private void scheduleStudyProgressAlarm(Context c) {
        long alarmTime = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        // 1000 * 60 * 60 * 24 is 86,400,000, which still fits in an int. The first alarm is
        // tomorrow at 08:00, and it then repeats about once a day.
        calendar.setTimeInMillis(System.currentTimeMillis() + 1000 * 60 * 60 * 24);
        calendar.set(Calendar.HOUR_OF_DAY, 8);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        String finalDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(calendar.getTimeInMillis()));
        finalDate = finalDate + " 8:00 am";
        DebugLog.logError("wwww", "nxt date=" + new SimpleDateFormat("yyyy-MM-dd hh:mm a ", Locale.US).format(new Date(calendar.getTimeInMillis())));
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(activity, AlarmReciever.class);

        // Case id 4 marks the progress card to show before the alarm is registered.
        if (prefs.getInt("study_progress_Case_id", 0) == 4)
            prefs.edit().putBoolean("study_progress_should_show", true).apply();

        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 4793, intent, PendingIntent.FLAG_UPDATE_CURRENT
                | PendingIntent.FLAG_IMMUTABLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (alarmManager != null && alarmManager.canScheduleExactAlarms()) {
                DebugLog.logError("wwww", "alarm added 1");
                // The flag is written only when the alarm is actually registered. On Android 12
                // and later without the exact-alarm permission, it keeps its previous value.
                prefs.edit().putBoolean("study_progress_alarm_set", true).apply();
                alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
            } else {
                Intent intent2 = new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM);
                startActivity(intent2);
            }
        } else {
            if (alarmManager != null) {
                DebugLog.logError("wwww", "alarm added 2");
                prefs.edit().putBoolean("study_progress_alarm_set", true).apply();
                alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
            }
        }
    }

    private void fetchNotificationCount() {
        CommonParams commonParams = new CommonParams.Builder()
                .add("token", userSession.getToken())
                .add("apiKey", "YOUR_API_KEY").build();
        RestClient.getNewApiInterface().getNotificationCount(commonParams.getMap()).enqueue(new ResponseResolver<Integer>(HomeActivity.this, "GetNotificationCount", userSession.getToken() + " YOUR_API_KEY") {
            @Override
            public void success(Integer response) {
                if (response > 0) {
                    binding.mainContent.tvNotificationCount.setVisibility(View.VISIBLE);
                    prefs.edit().putBoolean("read_all_notifications", false).apply();
                    // Counts above 9 collapse to "9+" to keep the badge short.
                    if (response <= 9) {
                        binding.mainContent.tvNotificationCount.setText(String.valueOf(response));
                    } else {
                        binding.mainContent.tvNotificationCount.setText("9+");
                    }
                } else {
                    // When the server reports nothing, a "1" is shown only if notifications were
                    // never viewed and backPressCount is above 1.
                    if (!prefs.getBoolean("notification_viewed", false) && backPressCount > 1) {
                        binding.mainContent.tvNotificationCount.setText("1");
                    } else {
                        binding.mainContent.tvNotificationCount.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void failure(APIError error) {
            }
        });
    }

    private void sendContentPurchasedBroadcast() {
        // LocalBroadcastManager delivers only to receivers registered in this process.
        Intent intent = new Intent("content_purchased");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    private void sendPartnerCoursePurchasedBroadcast() {
        Intent intent = new Intent("partner_course_purchased");
        intent.putExtra("bundleId", bundleId);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    private void onInstallStateUpdated(InstallState state) {
        if (state.c() == 11) {
            showUpdateSnackbar();
        }
    }

    private void validatePaymentFields(org.json.b jsonObject) {
        razorpay.validateFields(jsonObject, new ValidationListener() {
            @Override
            public void onValidationSuccess() {
                try {

                    // The progress view and loading dialog go up before submit, which reports its
                    // result back to this activity as the PaymentResultListener.
                    binding.mainContent.paymentProgress.setVisibility(View.VISIBLE);
                    LoadingDialog.show(HomeActivity.this);

                    razorpay.submit(jsonObject, HomeActivity.this);
                    binding.mainContent.paymentSummary.getRoot().setVisibility(View.GONE);
                } catch (Exception e) {
                    binding.mainContent.paymentSummary.getRoot().setVisibility(View.GONE);
                    binding.mainContent.paymentProgress.setVisibility(View.GONE);

                    Log.e("com.example", "Exception: ", e);
                }
            }

            @Override
            public void onValidationError(Map<String, String> error) {
                binding.mainContent.paymentSummary.getRoot().setVisibility(View.GONE);
                binding.mainContent.paymentProgress.setVisibility(View.GONE);

                startPaymentFlow("Transaction Failed");
                // Dismissing a dialog that belongs to a finishing or destroyed activity throws,
                // hence these checks.
                if (!HomeActivity.this.isFinishing() && !isDestroyed() && LoadingDialog.isShowing()) {
                    LoadingDialog.dismiss();
                }

                Log.d("com.example", "Validation failed: " + error.get("field") + " " + error.get("description"));
                Toast.makeText(HomeActivity.this, "Validation: " + error.get("field") + " " + error.get("description"), Toast.LENGTH_SHORT).show();

            }
        });
    }

    private void updatePriceDisplay() {
        binding.mainContent.paymentSummary.tvMembershipTitle.setText(String.format("Infinity membership\ntill %s", expiryDate));
        if (badgeCount != 1) {
            try {
                Log.e("actualAmountSubcourse33", "" + Double.parseDouble(failedActualAmount));
                String pricestr = String.format("%s%s", currencySymbol, decimalFormat.format(Double.parseDouble(failedActualAmount)));
                SpannableStringBuilder spanTxt = new SpannableStringBuilder(pricestr);
                spanTxt.setSpan(new StrikethroughSpan(), 0, pricestr.length(), 0);
                // Worked example: an actual amount of 500 and a payment of 400 give a saving of
                // 100 and 20%, shown as the symbol followed by "100 (20%)". The "#.##" pattern
                // keeps at most two decimals and drops trailing zeros, so 33.333 prints as 33.33
                // and 20.0 prints as 20. A parse failure in this branch is logged and leaves the
                // discount text unchanged.
                double discountValue = Double.parseDouble(failedActualAmount) - Double.parseDouble(paymentAmount);
                discountValue = discountValue / Double.parseDouble(failedActualAmount) * 100;
                String discountstr = String.format("%s%s", currencySymbol, decimalFormat.format(Double.parseDouble(failedActualAmount) - Double.parseDouble(paymentAmount)) + " (" + String.format("%s%%", decimalFormat.format(discountValue)) + ")");
                binding.mainContent.paymentSummary.tvDiscount.setText(discountstr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // A zero actual amount hides the discount, which also keeps the division below from
            // running with a zero divisor.
            if (Integer.valueOf(failedActualAmount) == 0) {
                binding.mainContent.paymentSummary.tvDiscount.setText("0%");
                binding.mainContent.paymentSummary.tvDiscount.setVisibility(View.GONE);
                binding.mainContent.paymentSummary.tvDiscountLabel.setVisibility(View.GONE);
            } else {
                String pricestr = String.format("%s%s", currencySymbol, decimalFormat.format(Double.parseDouble(failedActualAmount)));
                SpannableStringBuilder spanTxt = new SpannableStringBuilder(pricestr);
                spanTxt.setSpan(new StrikethroughSpan(), 0, pricestr.length(), 0);
                double discountValue = (Double.parseDouble(failedActualAmount) - Double.parseDouble(paymentAmount)) / Double.parseDouble(failedActualAmount) * 100;
                if (discountValue != 0)
                    binding.mainContent.paymentSummary.tvDiscount.setText(String.format("%s%%", decimalFormat.format(discountValue)));
                else {
                    binding.mainContent.paymentSummary.tvDiscount.setVisibility(View.GONE);
                    binding.mainContent.paymentSummary.tvDiscountLabel.setVisibility(View.GONE);
                }
            }
        }
        // The final price is rewritten here only when the payment amount is exactly "0".
        if (paymentAmount.equalsIgnoreCase("0")) {
            binding.mainContent.paymentSummary.tvFinalPrice.setText(String.format("%s%s", currencySymbol, decimalFormat.format(Double.parseDouble(paymentAmount))));
        }
    }


    private void setStudyReminder(AtomicInteger hour, AtomicInteger minute, View rootLayout) {
        firebaseAnalytics.logEvent("App_reminder_set_btn", null);

        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // The time is set on today's date. If it has already passed, AlarmManager fires the first
        // alarm at once and then repeats daily.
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
            // Cancelling first keeps a single daily reminder under request code 89764.
            alarmManager.cancel(alarmIntent);
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, alarmIntent);
            // commit writes synchronously, which is why the class suppresses the ApplySharedPref
            // lint.
            prefs.edit().putBoolean("study_reminder_alarm_set", true).commit();
            // Stored as hour * 100 + minute, so 7:30 becomes 730 and 21:05 becomes 2105.
            int selectedTime = hour.get() * 100 + minute.get();
            prefs.edit().putInt("study_reminder_alarm_time", selectedTime).commit();
            Toast.makeText(this, "Study Reminder will ring at the specified time every day",
                    Toast.LENGTH_LONG).show();
        }
        // The dialog closes even when no AlarmManager was available and nothing was scheduled.
        alertDialog.dismiss();
    }


}
