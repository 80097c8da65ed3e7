/*
 * Shows a course's content items in a RecyclerView, one card per item, and turns a tap into the
 * next screen: a content viewer, a flashcard screen, a test flow, a live class dialog, or a
 * paywall. The constructor builds pageList from the items that are not dynamic tests, and the
 * click handler sends it as JSON so viewer screens can page through sibling items.
 * onBindViewHolder styles each card by item type and sets the adapter-wide isSubscribed flag from
 * the session's active subscriptions; the tap handler and dialogs read that flag later. Paywall
 * taps open the full subscription screen, or the in-place sheet from showUnlockDialog once the
 * "infinityOpenCount" preference passes 3 for the stored payment bundle. A logged-in tap on any
 * item except the last also arms two reminder alarms for the item after it.
 */
package com.valmerix.adapter;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.valmerix.R;
import com.valmerix.activity.ContentPageActivity;
import com.valmerix.activity.PaymentOptionActivity;
import com.valmerix.activity.SubCourseActivity;
import com.valmerix.activity.SubscriptionPaymentActivity;
import com.valmerix.activity.TestActivity;
import com.valmerix.activity.TestInstructionsActivity;
import com.valmerix.activity.TestModeChooseActivity;
import com.valmerix.activity.TestResultActivity;
import com.valmerix.activity.VimeoWebViewActivity;
import com.valmerix.databinding.AttemptDialogBinding;
import com.valmerix.databinding.DialogPaymentBinding;
import com.valmerix.databinding.LiveDialogBinding;
import com.valmerix.databinding.RedirectDialogBinding;
import com.valmerix.datamodels.ActiveSubscription;
import com.valmerix.datamodels.CheckOneTimeAttempt;
import com.valmerix.datamodels.CourseContentList;
import com.valmerix.datamodels.SubscriptionPaymentData;
import com.valmerix.datamodels.UserData;
import com.valmerix.datamodels.contentPage.ContentPageList;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.service.MyNotificationPublisher;
import com.valmerix.ui.FlashCardActivityNew;
import com.valmerix.util.AppUtils;
import com.valmerix.util.DateUtils2;
import com.valmerix.util.DebugLog;
import com.valmerix.util.PaymentUtil;
import com.valmerix.util.PhonePopup;
import com.valmerix.util.UserSessionStore;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class CourseContentAdapter extends RecyclerView.Adapter<CourseContentAdapter.CourseContentViewHolder> {

    /**
     * Host screen that is the context for dialogs, Glide, preferences and every launch. Results
     * from startActivityForResult come back to it with request code 101 (Vimeo player, payment
     * options) or 200 (subscription screen).
     */
    private final Activity activity;
    /**
     * Items shown one per card, in display order. The adapter holds the caller's list itself, so
     * its positions also drive nextContent, the card numbers and the live window checks.
     */
    private final ArrayList<CourseContentList> contents;
    /**
     * subCourseId and courseId are both compared with the course ids of active subscriptions in
     * onBindViewHolder; a match on either one marks the whole adapter as subscribed.
     */
    private final String subCourseId;
    private final String courseId;
    private final String catId;
    private final String catName;
    private final String hierarchy;
    /**
     * Only the text "Course Screen" (case ignored) selects the first layout branch in
     * onBindViewHolder. The value is also passed to ContentPageActivity as click_src.
     */
    private final String clickSource;
    /**
     * Built once in the constructor from type 1, 2 and 4 items and sent as JSON together with a
     * position index. Because it is a separate list, later changes to contents do not reach it.
     */
    private final ArrayList<ContentPageList> pageList;
    private final FirebaseAnalytics analytics;
    /**
     * Compared with the stored "payment_bundle_id" to decide whether a paywall tap may show the
     * in-place payment sheet instead of the full subscription screen.
     */
    private final int bundleId;
    private final boolean isInfinity;
    /**
     * Set once from the session token at construction. A login that happens after the adapter is
     * built is not seen until a new adapter is made.
     */
    private final boolean loggedIn;
    private Bundle pendingBundle = new Bundle();
    private Bundle extraBundle= new Bundle();
    /**
     * Default shared preferences. They hold the paywall counter, the payment bundle id and every
     * "payment_*" value that showUnlockDialog reads.
     */
    private SharedPreferences prefs;
    /**
     * Replaced with a new UserSessionStore on each bind, so the subscription check and the wallet
     * buttons read the user data stored at that moment.
     */
    private UserSessionStore session;
    /**
     * Keeps at most one fraction digit and drops a zero fraction: 499.0 formats as "499" and 12.5
     * as "12.5".
     */
    private final DecimalFormat priceFormat = new DecimalFormat("#.#");
    /**
     * Set only in onBindViewHolder, and only ever to true. Once any bind finds a matching
     * subscription, every later bind and tap treats all items as unlocked for the rest of the
     * adapter's life.
     */
    private boolean isSubscribed;
    /**
     * In-memory copy of the "infinityOpenCount" preference. Each paywall tap reloads it before
     * deciding, so the stored value is the one that counts.
     */
    private int infinityOpenCount;
    /**
     * Reloaded from preferences on every logged-in tap, with 0 as the default.
     */
    private int paymentBundleId;
    private String bundleTitle;
    private String bundleTitleMain;
    private String bundleImage;
    /**
     * Gateway codes for phonePeButton and gpayButton, -1 when not stored. Only the value 8 takes
     * the startRazorPayPayment path.
     */
    private int phonePeGateway;
    private int gpayGateway;
    /**
     * The payment fields below are filled from "payment_*" preferences at the start of
     * showUnlockDialog. Its button listeners read them later, after the sheet is shown.
     */
    private String paymentCourseId;
    private String paymentCatId;
    private WebView webView;
    private String paymentCatName;
    private int paymentPurchasedType;
    private String paymentCurrencyType;
    private String paymentEndDate;
    private String paymentActualAmount;
    private String paymentInviteToken;
    private String paymentFinalAmount;
    private String paymentGiftName;
    private String paymentGiftEmail;
    private String paymentGiftPhone;
    private String paymentCurrencySymbol;
    private String supportContactNumber;

    /**
     * Stores the arguments, reads the session token once for loggedIn, then makes one pass over
     * list to build pageList.
     */
    public CourseContentAdapter(Activity activity, ArrayList<CourseContentList> list, String subCourseId, String courseId, String catId, String catName, String hierarchy, String clickSource, int bundleId, boolean isInfinity,WebView webView) {
        session = new UserSessionStore(activity);
        prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        loggedIn = !TextUtils.isEmpty(session.getToken());
        this.activity = activity;
        contents = list;
        this.subCourseId = subCourseId;
        this.courseId = courseId;
        this.catId = catId;
        this.catName = catName;
        this.hierarchy = hierarchy;
        this.clickSource = clickSource;
        this.bundleId = bundleId;
        this.isInfinity = isInfinity;
        this.webView = webView;
        analytics = FirebaseAnalytics.getInstance(activity);
        pageList=new ArrayList<>();
        for (CourseContentList contentList:contents) {
                // Tests go into pageList with their time limit and question count and the fixed
                // content type "q".
                if(contentList.getType()==2){
                    if(!isSubscribed) {
                        pageList.add(new ContentPageList(contentList.getConId(), contentList.getType(), contentList.getQuizId(), contentList.getTitle(), contentList.getTime(), contentList.getQues(), subCourseId, "q", contentList.getIconPath(),contentList.getIsPurchaseable()));
                    }else {
                        pageList.add(new ContentPageList(contentList.getConId(), contentList.getType(), contentList.getQuizId(), contentList.getTitle(), contentList.getTime(), contentList.getQues(), subCourseId, "q", contentList.getIconPath(),false));
                    }
                } else if(contentList.getType()!=3) {
                    if (!isSubscribed) {
                        pageList.add(new ContentPageList(contentList.getConId(), contentList.getType(), contentList.getQuizId(), contentList.getTitle(), contentList.getDuration(), "", subCourseId, contentList.getContentType(), contentList.getIconPath(), contentList.getIsPurchaseable()));
                    } else {
                        pageList.add(new ContentPageList(contentList.getConId(), contentList.getType(), contentList.getQuizId(), contentList.getTitle(), contentList.getDuration(), "", subCourseId, contentList.getContentType(), contentList.getIconPath(),  false));
                    }
                }
        }
    }

    /**
     * Picks the dialog for a live class tap by comparing now with the start time moved 10 minutes
     * earlier and with the end time. With start 10:00 and end 11:00: at 09:52 the shifted start
     * (09:50) is past and the end is ahead, so showRedirectDialog runs; at 09:45 the shifted start
     * is still ahead, so the early dialog shows; at 11:05 the end has passed, so the ended dialog
     * shows.
     */
    private void checkLiveWindow(int position, String meetingTimeLater) {

        // The caller passes getBindingAdapterPosition, which is -1 when the card is no longer
        // bound to this adapter. Such taps show nothing.
        if (position < 0 || position >= contents.size()) {
            return;
        }

        Calendar currentTime = Calendar.getInstance();
        String dateStr = contents.get(position).getStartDate();
        String dateEndStr = contents.get(position).getEndDate();

        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss aa", Locale.ENGLISH);

        DebugLog.logError("currentTime1", String.valueOf(currentTime));
        // Formatting now with the same pattern and parsing it back drops the milliseconds, so
        // comparisons with the parsed server times work at whole-second precision.
        String updatedCurrentTime = dateFormat.format(currentTime.getTime());
        try {

            Date currentDate = dateFormat.parse(updatedCurrentTime);//current date is converted into date object from string

            // class start time, moved 10 minutes earlier
            Date inputDate = dateFormat.parse(dateStr);
            Calendar date = Calendar.getInstance();
            if(inputDate != null) {
                date.setTime(inputDate);
            }
            date.add(Calendar.MINUTE, -10);
            // The shifted start goes through the same round trip so that equals can match now to
            // the second.
            Date modifiedDate = dateFormat.parse(dateFormat.format(date.getTime()));
            Date strDateEnd = dateFormat.parse(dateEndStr);
            // && binds tighter than ||, so this condition reads: the shifted start equals now, or
            // the shifted start is before now and the end is after now.
            if (modifiedDate != null && modifiedDate.equals(currentDate) || modifiedDate != null && modifiedDate.before(currentDate) && strDateEnd != null && strDateEnd.after(currentDate)) {
                 showRedirectDialog(position);
            } else if (modifiedDate != null && modifiedDate.after(currentDate)) {
                showLiveClassDialog(position,meetingTimeLater,isClassEnded(position),isEndedLongAgo(position));
            } else if (strDateEnd != null && strDateEnd.before(currentDate)){
                showLiveClassDialog(position,meetingTimeLater,isClassEnded(position),isEndedLongAgo(position));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
    /**
     * True only when the end string parses and lies strictly before now, compared to the second. A
     * parse failure counts as not ended, so the card keeps its live styling.
     */
    private boolean isClassEnded(int position){
        Calendar currentTime = Calendar.getInstance();
        String dateEndStr = contents.get(position).getEndDate();
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss aa", Locale.ENGLISH);
        String updatedCurrentTime = dateFormat.format(currentTime.getTime());//current toDay date
        try {
            Date currentDate = dateFormat.parse(updatedCurrentTime);//current date is converted into date object from string
            Date strDateEnd = dateFormat.parse(dateEndStr);//end time
            return strDateEnd != null && strDateEnd.before(currentDate);
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
    }
    /**
     * Compares calendar days only. The pattern has no time fields, and DateFormat.parse(String)
     * reads from the start of the text and ignores what follows, so a full start timestamp parses
     * to midnight of its day.
     */
    private boolean isStartToday(int position){
        Calendar currentTime = Calendar.getInstance();
        String dateStr = contents.get(position).getStartDate();
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
        String updatedCurrentTime = dateFormat.format(currentTime.getTime());
        try {
            Date currentDate = dateFormat.parse(updatedCurrentTime);
            Date strDateEnd = dateFormat.parse(dateStr);
            return strDateEnd != null && strDateEnd.equals(currentDate);
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
    }
    /**
     * Counts whole hours from the end time to now, truncated by TimeUnit.convert, and only more
     * than 48 counts. An end 48 hours 59 minutes ago gives 48 and returns false; an end 49 hours
     * ago returns true; an end still ahead gives a negative count and false.
     */
    private boolean isEndedLongAgo(int position){
        Calendar currentTime = Calendar.getInstance();
        String dateEndStr = contents.get(position).getEndDate();
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss aa", Locale.ENGLISH);
        String updatedCurrentTime = dateFormat.format(currentTime.getTime());
        try {
            Date currentDate = dateFormat.parse(updatedCurrentTime);
            Date strDateEnd = dateFormat.parse(dateEndStr);
            long difference = currentDate.getTime() - strDateEnd.getTime(); //time difference in milliseconds
            long hours = TimeUnit.HOURS.convert(difference, TimeUnit.MILLISECONDS); //difference in hour
            DebugLog.logError("hours>>: ", String.valueOf(hours));
            return hours > 48;
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
    }
    /**
     * Links that contain "vimeo" open in VimeoWebViewActivity with request code 101, so the host
     * gets a result. Any other link goes to whichever app handles ACTION_VIEW. A null or empty
     * link only shows a toast.
     */
    private void openContentLink(int position){
        if (contents.get(position).getLink() != null && !contents.get(position).getLink().isEmpty()) {
            if (contents.get(position).getLink().contains("vimeo")) {
                Intent intent = new Intent(activity, VimeoWebViewActivity.class);
                intent.putExtra("VimeoUrl", contents.get(position).getLink());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivityForResult(intent, 101);

            } else {
                String URL = contents.get(position).getLink();
                Uri webpage = Uri.parse(URL);
                if (!URL.startsWith("http://") && !URL.startsWith("https://"))
                    webpage = Uri.parse("http://" + URL);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(webpage);
                activity.startActivity(intent);
            }
        }else {
            Toast.makeText(activity, "No link found!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Arms one exact RTC_WAKEUP alarm that broadcasts to MyNotificationPublisher after
     * afterMiliSeconds, carrying a title, icon, text and a nested intent for the screen to open.
     * notificationId is also the PendingIntent request code, so each id owns one alarm slot. A
     * later call with the same id replaces the extras (FLAG_UPDATE_CURRENT), and the cancel before
     * setExact drops the earlier time.
     */
    private void scheduleReminder(Context context, long afterMiliSeconds, CourseContentList contentList, int notificationId) {

        Intent notificationIntent = new Intent(context, MyNotificationPublisher.class);
        // Only types 1, 2 and 3 get a target intent, title and icon. Any other type, such as a
        // live class, is sent with only the text and id extras.
        if(contentList.getType() == 1)
        {
            // The nested intents carry no extras of their own; the item ids travel as separate
            // extras on notificationIntent.
            Intent mIntent = new Intent(context, ContentPageActivity.class);
            notificationIntent.putExtra("conId", contentList.getConId());
            notificationIntent.putExtra("contentType", contentList.getType());
            notificationIntent.putExtra("intent", mIntent);
            notificationIntent.putExtra("title", "Continue studying "+ hierarchy);
            notificationIntent.putExtra("icon", R.drawable.document_noti);
            notificationIntent.putExtra("offlineNotificationTypeID", "3556");
            notificationIntent.putExtra("offlineNotificationName", "Notif_trig_cont_study_content");
        }
        else if(contentList.getType() == 2)
        {
            Intent mIntent = new Intent(context, TestInstructionsActivity.class);
            notificationIntent.putExtra("quizId", contentList.getQuizId());
            notificationIntent.putExtra("courseId", courseId);
            notificationIntent.putExtra("intent", mIntent);
            notificationIntent.putExtra("title", "Test what you learnt in "+ hierarchy);
            notificationIntent.putExtra("icon", R.drawable.test_noti);
            notificationIntent.putExtra("offlineNotificationTypeID", "3964");
            notificationIntent.putExtra("offlineNotificationName", "Notif_trig_cont_study_test");
        }
        else if(contentList.getType() == 3)
        {
            Intent mIntent = new Intent(context, TestActivity.class);
            notificationIntent.putExtra("quizId", contentList.getQuizId());
            notificationIntent.putExtra("courseId", courseId);
            notificationIntent.putExtra("intent", mIntent);
            notificationIntent.putExtra("title", "Test what you learnt in "+ hierarchy);
            notificationIntent.putExtra("icon", R.drawable.test_noti);
            notificationIntent.putExtra("offlineNotificationTypeID", "3964");
            notificationIntent.putExtra("offlineNotificationName", "Notif_trig_cont_study_test");
        }
        notificationIntent.putExtra("text", contentList.getTitle());
        notificationIntent.putExtra(MyNotificationPublisher.notificationIdKey, notificationId);
        PendingIntent pendingIntent = null;
        // FLAG_IMMUTABLE is added from API 23, where it exists. From API 31 every PendingIntent
        // must state its mutability.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pendingIntent = PendingIntent.getBroadcast(context, notificationId, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getBroadcast(context, notificationId, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Calendar calendar = Calendar.getInstance();
        // The target wall-clock time. Only its HH:mm:ss part goes to the quiet-hours check below,
        // so the day itself is not considered.
        calendar.setTimeInMillis((System.currentTimeMillis()+afterMiliSeconds));
        String updatedCurrentTime = new SimpleDateFormat("HH:mm:ss").format(calendar.getTime());

        try {
            // reminders falling between 23:00 and 08:00 are moved to 08:00 of the next day
            if(DateUtils2.isTimeInRange("23:00:00", "08:00:00", updatedCurrentTime)) {
                // The replacement time is counted from now, not from the target: tomorrow at
                // 08:00, keeping the current seconds and milliseconds. Scheduling at 19:30 for the
                // 6-hour reminder gives a target of 01:30, so the alarm is set for 08:00 the next
                // day.
                Calendar c = Calendar.getInstance();
                c.getTime();
                c.add(Calendar.DAY_OF_YEAR, 1);
                c.set(Calendar.HOUR_OF_DAY, 8);
                c.set(Calendar.MINUTE, 0);
                c.getTime();

                // From API 31, exact alarms need the app's exact-alarm permission. Without it no
                // alarm is set and the user is sent to the system screen to grant it; since a tap
                // makes two calls, that screen can open twice.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    if (alarmManager != null && alarmManager.canScheduleExactAlarms()) {
                        alarmManager.cancel(pendingIntent);
                        alarmManager.setExact(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), pendingIntent);
                    } else {
                        Intent intent1 = new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM);
                        context.startActivity(intent1);
                    }
                } else if (alarmManager!=null){
                    alarmManager.cancel(pendingIntent);
                    alarmManager.setExact(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), pendingIntent);
                }
                DebugLog.logError("timeLiesInbetween","true");
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    if (alarmManager != null && alarmManager.canScheduleExactAlarms()) {
                        alarmManager.cancel(pendingIntent);
                        alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
                    } else {
                        Intent intent1 = new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM);
                        context.startActivity(intent1);
                    }
                } else if (alarmManager!=null){
                    alarmManager.cancel(pendingIntent);
                    alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
                }
                DebugLog.logError("timeLiesInbetween","false");
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows an information dialog for a live class tapped outside its join window. classEnded
     * chooses between the late text and the early text. When the class has ended,
     * classEndedLongAgo (more than 48 hours) drops the line about a recorded lecture.
     * meetingTimeLater is the text built in onBindViewHolder, for example "at 10:30 AM".
     */
    private void showLiveClassDialog(int position,String meetingTimeLater,boolean classEnded,boolean classEndedLongAgo) {

        if (activity == null)
            return;
        Dialog dialog = new Dialog(activity);
        dialog.setCancelable(true);
        LiveDialogBinding binding = LiveDialogBinding.inflate(activity.getLayoutInflater());
        dialog.setContentView(binding.getRoot());
        if(classEnded) {
            binding.titleText.setText("Ah, its a bit late!");
            if(classEndedLongAgo){
                binding.messageText.setText("Class has ended.");
            } else {
                binding.messageText.setText("Class has ended.\n Recorded lecture will be updated soon...");
            }
        }else {
            binding.titleText.setText("Ah, its a bit early!");
            binding.messageText.setText(String.format("You can join %s", meetingTimeLater));
        }

        // Clears the default window background so that only the inflated layout is drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // Without an icon link the layout's own image stays. With one, ic_zoom_live shows while
        // Glide loads the image and centre-crops it.
        if (contents.get(position).getIconLink() != null && !contents.get(position).getIconLink().isEmpty()) {
            RequestBuilder<Drawable> builder = Glide.with(activity)
                    .load(contents.get(position).getIconLink())
                    .placeholder(R.drawable.ic_zoom_live);
            RequestBuilder<Drawable> requestBuilder = builder.dontAnimate();
            requestBuilder.centerCrop().into(binding.iconImage);

        }

        binding.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        dialog.show();
    }
    /**
     * Tells the user the live class is starting and opens its link either when Join is tapped or
     * by itself 5 seconds after showing, whichever comes first.
     */
    private void showRedirectDialog(int position) {

        if (activity == null)
            return;
        // A one-element array lets the anonymous listener and the Runnable, which can only capture
        // effectively final locals, share a changeable flag.
        final boolean[] clickedClose = new boolean[1];
        Dialog dialog = new Dialog(activity);
        dialog.setCancelable(true);
        RedirectDialogBinding binding = RedirectDialogBinding.inflate(activity.getLayoutInflater());
        dialog.setContentView(binding.getRoot());
        if (contents.get(position).getIconLink() != null && !contents.get(position).getIconLink().isEmpty())
            {
                RequestBuilder<Drawable> builder = Glide.with(activity)
                        .load(contents.get(position).getIconLink())
                        .placeholder(R.drawable.ic_zoom_live);
                RequestBuilder<Drawable> requestBuilder = builder.dontAnimate();
                requestBuilder.centerCrop().into(binding.iconImage);
            }

        binding.messageText.setText(String.format("We are redirecting you to the live class. Please join on %s", contents.get(position).getLinkMeduim()));

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        binding.animationView.animate();
        binding.animationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        binding.joinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting the flag before opening the link stops the delayed Runnable from opening
                // it a second time.
                clickedClose[0] = true;
                dialog.dismiss();
                openContentLink(position);
            }
        });

        // opens the link on its own after 5 seconds unless the user already did
        Handler handler = new Handler();
        // The Runnable checks only the flag. Closing the dialog by back press or an outside tap
        // does not set it, so the link still opens when the 5 seconds pass. Handler() binds to the
        // looper of the current thread, which here is the UI thread of the tap.
        handler.postDelayed(new Runnable() {
            public void run() {
                if (!clickedClose[0]) {
                    // isShowing avoids dismissing a dialog the user has already closed.
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    openContentLink(position);
                }
            }
        }, 5000);
        dialog.show();

    }


    /**
     * Bottom sheet for a test that was attempted or is marked as practice, offering to attempt it
     * again or to view the result. The category id and name come from the "catId" and "catName"
     * preferences, with "0" as default, and not from this adapter's fields.
     */
    private void showAttemptDialog(CourseContentList content) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
        String catIdLocal = sharedPreferences.getString("catId", "0");
        String catNameLocal = sharedPreferences.getString("catName", "0");
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(activity);
        AttemptDialogBinding binding = AttemptDialogBinding.inflate(LayoutInflater.from(activity));
        bottomSheetDialog.setContentView(binding.getRoot());
        // Subscribers see the attempt-again button with all compound drawables cleared, matching
        // the branch below where they skip the paywall.
        if (isSubscribed) {
            binding.attemptAgainButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        }

        binding.attemptAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
                // Subscribers go through checkOneTimeAttempt, which chooses the test screen.
                // Others go to the subscription screen with request code 200, tagged with "qid="
                // and the quiz id.
                if (isSubscribed) {
                    checkOneTimeAttempt(content.getQuizId(),content.getGuid(),courseId, subCourseId);
                } else if(activity != null){
                    AppUtils.Companion.trackSubscriptionSource(activity, "Attempted Tests attempt again");
                    Bundle bundle = new Bundle();
                    bundle.putString("courseId", courseId);
                    bundle.putString("catId", catIdLocal);
                    bundle.putString("catName", catNameLocal);
                    bundle.putString("source", "Attempted Tests");
                    bundle.putString("id", "qid="+content.getQuizId());
                    bundle.putInt("bundleId", bundleId);
                    bundle.putBoolean("isInfinity", isInfinity);
                    bundle.putString("loader", "Attempt Again \nFeature of Learnova Infinity Package");
                    bundle.putBoolean("loader_icon_Invisible", true);
                    Intent intent = new Intent(activity, SubscriptionPaymentActivity.class);
                    intent.putExtras(bundle);
                    activity.startActivityForResult(intent, 200);
                }

            }
        });
        binding.viewResultButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
                if(activity != null) {
                    // TestResultActivity is opened only when both quiz id and title are present;
                    // otherwise a toast appears. An empty adapter courseId is sent as "-1".
                    if(!TextUtils.isEmpty(content.getQuizId()) && !TextUtils.isEmpty(content.getTitle())){
                        Bundle bundle = new Bundle();
                        bundle.putString("courseId", !TextUtils.isEmpty(courseId) ? courseId : "-1");
                        bundle.putString("subCourseId", subCourseId);
                        bundle.putString("quizId", content.getQuizId());
                        bundle.putString("quizName", content.getTitle());
                        bundle.putString("quizGuid",content.getGuid());
                        Intent intent = new Intent(activity, TestResultActivity.class);
                        intent.putExtras(bundle);
                        activity.startActivity(intent);
                    } else {
                        Toast.makeText(activity, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        // Showing a dialog on a finishing or destroyed activity would throw, so the check skips
        // that case; any other exception from show is dropped.
        try {
            if (!activity.isFinishing() && !activity.isDestroyed())
                bottomSheetDialog.show();
        }catch (Exception ignored){}
    }

    /**
     * Asks the server whether this quiz may start as a one-time test and opens the matching
     * screen. When isStartOneTimeTest is true, TestActivity starts with secondAttempt false and no
     * quizId; otherwise TestModeChooseActivity gets the quiz id with secondAttempt true. The
     * activity null check is there because the reply arrives asynchronously after enqueue.
     */
    private void checkOneTimeAttempt(String quizId, String quizGuid, String courseId, String subcourseId) {

        CommonParams commonParams = new CommonParams.Builder()
                .add("token", session.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("quizId", quizId)
                .build();
        DebugLog.logError("test__apicallcheckonet",quizId+"__"+courseId+"__"+subcourseId);
        RestClient.getNewApiInterface().checkForOneTimeAttempt(commonParams.getMap()).enqueue(new ResponseResolver<CheckOneTimeAttempt>(activity, true, true, "CheckOneTimeAttempt", commonParams.toString()) {
            @Override
            public void success(CheckOneTimeAttempt attempt) {
                if (activity != null) {
                    if (attempt.isStartOneTimeTest()) {
                        Bundle bundle = new Bundle();
                        bundle.putString("quizGuid", quizGuid);
                        bundle.putString("courseId", courseId);
                        bundle.putString("subCourseId", subcourseId);
                        bundle.putBoolean("secondAttempt", !attempt.isStartOneTimeTest());
                        Intent intent = new Intent(activity, TestActivity.class);
                        intent.putExtras(bundle);
                        activity.startActivity(intent);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("quizGuid", quizGuid);
                        bundle.putString("quizId", quizId);
                        bundle.putString("courseId", courseId);
                        bundle.putString("subCourseId", subcourseId);
                        bundle.putBoolean("secondAttempt", !attempt.isStartOneTimeTest());
                        Intent intent = new Intent(activity, TestModeChooseActivity.class);
                        intent.putExtras(bundle);
                        activity.startActivity(intent);

                    }
                }
            }

            @Override
            public void failure(APIError error) {

            }
        });

    }

    /**
     * Resets every shared view for this item's type, because a recycled holder keeps the
     * visibility and colours of the item it showed before. It then sets the texts, the lock and
     * viewed labels, and the tap handler. It also sets the adapter-wide isSubscribed flag, which
     * the tap handler and dialogs read afterwards.
     */
    @Override
    public void onBindViewHolder(CourseContentViewHolder holder, int position) {
        CourseContentList content = contents.get(position);
        CourseContentList nextContent = null;
        if (contents.size() > 0) {
            // A position of at most size - 2 means another item follows. In a 5-item list,
            // positions 0 to 3 get a nextContent and position 4 keeps null, so tapping the last
            // card schedules no reminders.
            if (position <= contents.size() - 2) {
                nextContent = contents.get(position + 1);
            }
        }
        String meetingTimeLater = "";
        // There are two layouts. "Course Screen" shows the item number when there is no icon and
        // puts the live date in liveDateText; any other source hides numbers and uses
        // liveDateSubCourseText.
        if (clickSource.equalsIgnoreCase("Course Screen")) {
            DebugLog.logError("content", content.getContentType()+"courseadapter+"+content.getType());
            holder.iconTestImage.setVisibility(View.GONE);
            if(!TextUtils.isEmpty(content.getIconLink()) || !TextUtils.isEmpty(content.getIconPath())) {
                holder.numberText.setVisibility(View.GONE);
            } else {
                holder.numberText.setVisibility(View.VISIBLE);
            }
            holder.iconImage.setVisibility(View.VISIBLE);
            holder.videoIconLayout.setVisibility(View.GONE);
            // A default icon is set before the type switch; the cases below replace it where they
            // need to.
            holder.iconImage.setImageResource(R.drawable.icon_vimeo_video);

            switch (content.getType()) {
                case 1: {
                    // The content type picks the icon: "v" loads the item's icon with the video
                    // overlay, "c" and "f" use fixed drawables, any other non-empty type loads its
                    // own icon, and an empty type uses the document drawable.
                    if (!TextUtils.isEmpty(content.getContentType())) {
                        if (content.getContentType().equalsIgnoreCase("v")) {
                            holder.videoIconLayout.setVisibility(View.VISIBLE);
                            AppUtils.Companion.loadContentIcon(activity, holder.iconImage, content.getIconPath(), content.getIconLink(), content.getContentType(), true);
                        } else if (content.getContentType().equalsIgnoreCase("c")) {
                            holder.videoIconLayout.setVisibility(View.GONE);
                            holder.iconImage.setImageResource(R.drawable.icon_vimeo_video);
                        } else if (content.getContentType().equalsIgnoreCase("f")) {
                            holder.videoIconLayout.setVisibility(View.GONE);
                            holder.iconImage.setImageResource(R.drawable.ic_flashcard_icon);
                        } else {
                            AppUtils.Companion.loadContentIcon(activity, holder.iconImage, content.getIconPath(), content.getIconLink(), content.getContentType(), true);
                        }
                    } else {
                        holder.videoIconLayout.setVisibility(View.GONE);
                        // Clearing Glide's request for this view cancels any load left from the
                        // holder's previous item, so that load cannot replace the fixed drawable
                        // later.
                        Glide.with(activity).clear(holder.iconImage);
                        holder.iconImage.setImageResource(R.drawable.ic_doc_new_content_big);
                    }

                    holder.titleText.setTextColor(ContextCompat.getColor(activity, R.color.almost_black));
                    holder.liveStatsLayout.setVisibility(View.GONE);
                    holder.contentStatsLayout.setVisibility(View.VISIBLE);

                    holder.liveDateText.setVisibility(View.GONE);
                    holder.liveDateSubCourseText.setVisibility(View.GONE);
                    break;
                }
                // Tests show the separate test icon and hide iconImage completely.
                case 2: {
                    holder.videoIconLayout.setVisibility(View.GONE);
                    holder.iconTestImage.setVisibility(View.VISIBLE);
                    holder.iconImage.setVisibility(View.GONE);
                    holder.titleText.setTextColor(ContextCompat.getColor(activity, R.color.almost_black));
                    holder.liveStatsLayout.setVisibility(View.GONE);
                    holder.contentStatsLayout.setVisibility(View.VISIBLE);
                    holder.liveDateText.setVisibility(View.GONE);
                    holder.liveDateSubCourseText.setVisibility(View.GONE);
                    break;
                }
                case 3: {
                    Glide.with(activity).clear(holder.iconImage);
                    holder.iconImage.setImageResource(R.drawable.ic_recom_tests);
                    holder.titleText.setTextColor(ContextCompat.getColor(activity, R.color.almost_black));
                    holder.liveStatsLayout.setVisibility(View.GONE);
                    holder.contentStatsLayout.setVisibility(View.VISIBLE);
                    holder.liveDateText.setVisibility(View.GONE);
                    holder.liveDateSubCourseText.setVisibility(View.GONE);
                    break;
                }
                // For a live class, the content stats row is hidden, the live row is shown
                // instead, and the date texts are built from the start time.
                case 4: {

                    holder.numberText.setVisibility(View.GONE);
                    holder.liveStatsLayout.setVisibility(View.VISIBLE);
                    holder.contentStatsLayout.setVisibility(View.GONE);
                    holder.liveDateText.setVisibility(View.VISIBLE);
                    holder.liveDateSubCourseText.setVisibility(View.GONE);

                    // Start strings are parsed with the pattern "MM/dd/yyyy hh:mm:ss a" and
                    // English AM/PM markers. The display formatters below use the device's default
                    // locale.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.ENGLISH);
                    Date date = null;
                    try {
                        date = dateFormat.parse(content.getStartDate());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    @SuppressLint("SimpleDateFormat") DateFormat dateFormatDay = new SimpleDateFormat("dd");
                    @SuppressLint("SimpleDateFormat") DateFormat dateFormatMonth = new SimpleDateFormat("MMM");
                    @SuppressLint("SimpleDateFormat") DateFormat dateFormatTime = new SimpleDateFormat("hh:mm a");

                    String dateText = dateFormatDay.format(date);
                    String monthText = dateFormatMonth.format(date);
                    String timeText = dateFormatTime.format(date);

                    // meetingTimeLater becomes "at 10:30 AM" for a class that starts today, and
                    // otherwise "on ", then month and day, then " at 10:30 AM". The tap handler
                    // passes it on to the early-join dialog.
                    if (isStartToday(position)) {
                        timeText = "at " + timeText;
                    } else {
                        timeText = "on " + monthText + " " + dateText + " at " + timeText;
                    }
                    meetingTimeLater = timeText;

                    // Two-line badge: the short month name, then the day of the month.
                    holder.liveDateText.setText(monthText + "\n " + dateText);

                    // Ended classes turn every live text and the title to tag_text. Classes not
                    // yet ended get the bold red live label back, so a recycled holder never keeps
                    // the other state.
                    if(isClassEnded(position)){
                        holder.liveText.setTypeface(null, Typeface.NORMAL);
                        holder.liveText.setText("Live class ended at " + dateFormatTime.format(date));
                        holder.liveTimeText.setVisibility(View.GONE);
                        holder.liveDateSubCourseText.setTextColor(ContextCompat.getColor(activity, R.color.tag_text));
                        holder.liveTimeText.setTextColor(ContextCompat.getColor(activity, R.color.tag_text));
                        holder.liveText.setTextColor(ContextCompat.getColor(activity, R.color.tag_text));
                        holder.titleText.setTextColor(ContextCompat.getColor(activity, R.color.tag_text));
                    }
                    else {
                        holder.liveText.setTypeface(Typeface.DEFAULT_BOLD);
                        holder.liveText.setText(R.string.live);
                        holder.liveTimeText.setVisibility(View.VISIBLE);
                        holder.liveTimeText.setText("at " + dateFormatTime.format(date));
                        holder.liveDateSubCourseText.setTextColor(ContextCompat.getColor(activity, R.color.text_Blue));
                        holder.liveTimeText.setTextColor(ContextCompat.getColor(activity, R.color.gray_text2));
                        holder.liveText.setTextColor(ContextCompat.getColor(activity, R.color.red));
                        holder.titleText.setTextColor(ContextCompat.getColor(activity, R.color.almost_black));
                    }


                    break;
                }
            }
        } else {
            // Sources other than "Course Screen" never show the item number.
            holder.numberText.setVisibility(View.GONE);
            holder.iconImage.setVisibility(View.VISIBLE);
            holder.videoIconLayout.setVisibility(View.GONE);
            switch (content.getType()) {
                case 1: { //document
                    holder.iconTestImage.setVisibility(View.GONE);
                    holder.iconImage.setVisibility(View.VISIBLE);
                    holder.titleText.setTextColor(ContextCompat.getColor(activity, R.color.almost_black));
                    holder.liveStatsLayout.setVisibility(View.GONE);
                    holder.contentStatsLayout.setVisibility(View.VISIBLE);
                    holder.liveDateText.setVisibility(View.GONE);
                    holder.liveDateSubCourseText.setVisibility(View.GONE);

                    // Here "v" and "c" both load the icon with the video overlay and pass "v" as
                    // the type, while any other non-empty type loads its own icon without the
                    // overlay. An empty content type falls through to the document drawable.
                    if (!TextUtils.isEmpty(content.getContentType())) {
                        if (!content.getContentType().equalsIgnoreCase("v") && !content.getContentType().equalsIgnoreCase("c")) {
                            holder.videoIconLayout.setVisibility(View.GONE);
                            AppUtils.Companion.loadContentIcon(activity, holder.iconImage, content.getIconPath(), content.getIconLink(), content.getContentType(), true);
                        } else {
                            holder.videoIconLayout.setVisibility(View.VISIBLE);
                            AppUtils.Companion.loadContentIcon(activity, holder.iconImage, content.getIconPath(), content.getIconLink(), "v", true);
                        }
                    } else if (content.getContentType().equalsIgnoreCase("f")) {
                        holder.videoIconLayout.setVisibility(View.VISIBLE);
                        AppUtils.Companion.loadContentIcon(activity, holder.iconImage, content.getIconPath(), content.getIconLink(), "f", true);
                    } else {
                        holder.videoIconLayout.setVisibility(View.GONE);
                        Glide.with(activity).clear(holder.iconImage);
                        holder.iconImage.setImageResource(R.drawable.ic_doc_new_content_big);
                    }
                    break;
                }
                case 2: { //test
                    holder.videoIconLayout.setVisibility(View.GONE);
                    holder.iconTestImage.setVisibility(View.VISIBLE);
                    holder.iconImage.setVisibility(View.GONE);
                    holder.titleText.setTextColor(ContextCompat.getColor(activity, R.color.almost_black));
                    holder.liveStatsLayout.setVisibility(View.GONE);
                    holder.contentStatsLayout.setVisibility(View.VISIBLE);
                    holder.liveDateText.setVisibility(View.GONE);
                    holder.liveDateSubCourseText.setVisibility(View.GONE);
                    // Clearing also cancels any icon load left from the holder's previous item,
                    // even though iconImage is hidden for tests.
                    Glide.with(activity).clear(holder.iconImage);
                    holder.iconImage.setImageResource(R.drawable.ic_recom_tests);
                    break;
                }
                case 3: { //dynamic test
                    holder.iconTestImage.setVisibility(View.VISIBLE);
                    holder.iconImage.setVisibility(View.GONE);
                    Glide.with(activity).clear(holder.iconImage);
                    holder.iconImage.setImageResource(R.drawable.ic_recom_tests);
                    holder.titleText.setTextColor(ContextCompat.getColor(activity, R.color.almost_black));
                    holder.liveStatsLayout.setVisibility(View.GONE);
                    holder.contentStatsLayout.setVisibility(View.VISIBLE);
                    holder.liveDateText.setVisibility(View.GONE);
                    holder.liveDateSubCourseText.setVisibility(View.GONE);
                    break;
                }
                // In this layout the live date badge uses liveDateSubCourseText, and both icon
                // views are hidden.
                case 4: { //live class
                    holder.liveStatsLayout.setVisibility(View.VISIBLE);
                    holder.contentStatsLayout.setVisibility(View.GONE);
                    holder.liveDateSubCourseText.setVisibility(View.VISIBLE);
                    holder.liveDateText.setVisibility(View.GONE);
                    holder.iconImage.setVisibility(View.GONE);
                    holder.iconTestImage.setVisibility(View.GONE);

                    SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.ENGLISH);
                    Date date = null;
                    try {
                        date = dateFormat.parse(content.getStartDate());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    @SuppressLint("SimpleDateFormat") DateFormat dateFormatDay = new SimpleDateFormat("dd");
                    @SuppressLint("SimpleDateFormat") DateFormat dateFormatMonth = new SimpleDateFormat("MMM");
                    @SuppressLint("SimpleDateFormat") DateFormat dateFormatTime = new SimpleDateFormat("hh:mm a");

                    String dateText = dateFormatDay.format(date);
                    String monthText = dateFormatMonth.format(date);
                    String timeText = dateFormatTime.format(date);

                    // Same date texts as in the course-screen branch. Here meetingTimeLater again
                    // feeds the early-join dialog.
                    if (isStartToday(position)) {
                        timeText = "at " + timeText;
                    } else {
                        timeText = "on " + monthText + " " + dateText + " at " + timeText;
                    }
                    meetingTimeLater = timeText;

                    holder.liveDateSubCourseText.setText(monthText + "\n " + dateText);

                    // Same ended and not-ended styling as above, applied to this layout's badge.
                    if(isClassEnded(position)){
                        holder.liveText.setTypeface(null, Typeface.NORMAL);
                        holder.liveText.setText("Live class ended at " + dateFormatTime.format(date));
                        holder.liveTimeText.setVisibility(View.GONE);
                        holder.liveDateSubCourseText.setTextColor(ContextCompat.getColor(activity, R.color.tag_text));
                        holder.liveTimeText.setTextColor(ContextCompat.getColor(activity, R.color.tag_text));
                        holder.liveText.setTextColor(ContextCompat.getColor(activity, R.color.tag_text));
                        holder.titleText.setTextColor(ContextCompat.getColor(activity, R.color.tag_text));
                    }
                    else {
                        holder.liveText.setTypeface(Typeface.DEFAULT_BOLD);
                        holder.liveText.setText(R.string.live);
                        holder.liveTimeText.setVisibility(View.VISIBLE);
                        holder.liveTimeText.setText("at " + dateFormatTime.format(date));
                        holder.liveDateSubCourseText.setTextColor(ContextCompat.getColor(activity, R.color.text_Blue));
                        holder.liveTimeText.setTextColor(ContextCompat.getColor(activity, R.color.gray_text2));
                        holder.liveText.setTextColor(ContextCompat.getColor(activity, R.color.red));
                        holder.titleText.setTextColor(ContextCompat.getColor(activity, R.color.almost_black));
                    }



                    break;
                }
            }
        }
        
        String text;
        // Numbers start at 1 and are padded to two digits below ten: position 0 shows "01." and
        // position 11 shows "12.".
        int number = position + 1;
        if(number<=9){
            text = String.format("0%s.", number);
        }else{
            text = String.format("%s.", number);
        }
        holder.numberText.setText(text);
        holder.titleText.setText(content.getTitle());
        // A new store on each bind reads the user data saved at this moment rather than at
        // construction.
        session = new UserSessionStore(activity);
        if (session.getUserData() != null) {
            if (session.hasActiveSubscriptions()) {
                List<ActiveSubscription> activeSubscriptions = session.getUserData().getActiveSubscriptions();
                for (int j = 0; j < activeSubscriptions.size(); j++) {
                    // Subscription course ids are turned into strings to compare with subCourseId
                    // and courseId; the first match ends the search.
                    if (String.valueOf(activeSubscriptions.get(j).getCourseId()).equals(subCourseId)
                            || String.valueOf(activeSubscriptions.get(j).getCourseId()).equals(courseId)) {
                        isSubscribed = true;
                        break;
                    }
                }
            }
        }
        // getPrice must hold an integer string, because parseInt throws otherwise. A price of "0",
        // or a subscription, hides both lock labels. The tap handler later checks these label
        // visibilities to decide whether a tap hits the paywall.
        if (Integer.parseInt(content.getPrice()) > 0 && !isSubscribed) {
            holder.unlockText.setVisibility(View.VISIBLE);
            holder.unlockLiveText.setVisibility(View.VISIBLE);
        } else {
            holder.unlockText.setVisibility(View.GONE);
            holder.unlockLiveText.setVisibility(View.GONE);
        }

        // Only the read status "1" shows the viewed label. A tap sets that value on the item, so
        // the label appears at the next bind.
        if (!TextUtils.isEmpty(content.getReadStatus()) && content.getReadStatus().equals("1")) {
            holder.viewedText.setVisibility(View.VISIBLE);
            holder.viewedText.setText(R.string.viewed);
        } else {
            holder.viewedText.setVisibility(View.GONE);
        }

        // The dynamic-test lock label is hidden by default and shown again below only for type 3
        // items when the user is not subscribed.
        holder.unlockDynamicText.setVisibility(View.GONE);
        if (content.getType() == 1) {

            holder.questionCountText.setVisibility(View.GONE);
            // For type 1 the content type must not be null here, because it is used directly
            // without a check.
            String contentType = content.getContentType();
            if(contentType.equalsIgnoreCase("c") || contentType.equalsIgnoreCase("v")){
                holder.typeText.setText(R.string.video);
            } else if(contentType.equalsIgnoreCase("f")){
                holder.typeText.setText(R.string.flash_Card);
            } else {
                holder.typeText.setText(R.string.doc);
            }

            // Duration is shown exactly as stored, with no formatting.
            if (!TextUtils.isEmpty(content.getDuration())) {
                DebugLog.logError("pageDuration",""+content.getDuration());
                holder.totalTimeText.setText(content.getDuration());
                holder.totalTimeText.setVisibility(View.VISIBLE);
            } else {
                holder.totalTimeText.setVisibility(View.GONE);
            }

        } else if (content.getType() == 2) {
            holder.questionCountText.setVisibility(View.VISIBLE);
            holder.questionCountText.setText(String.format("%s ques", content.getQues()));
            // Practice tests and tests with time "518400" show no time limit. Other times are
            // shown as minutes, so "30" becomes "30 min".
            if (content.isPractise() || content.getTime().equals("518400")) {
                holder.totalTimeText.setText(R.string.no_time_limit);
            } else {
                holder.totalTimeText.setText(String.format("%s min", content.getTime()));
            }
            // Attempted tests replace the time and question count with a result label and an
            // attempted tag.
            if (content.getIsAttempted()) {
                holder.typeText.setText(R.string.result);
                holder.totalTimeText.setVisibility(View.GONE);
                holder.questionCountText.setVisibility(View.GONE);
                holder.viewedText.setText(R.string.attempted);
                holder.viewedText.setVisibility(View.VISIBLE);
            } else {
                holder.typeText.setText(R.string.test);
                holder.totalTimeText.setVisibility(View.VISIBLE);
                holder.viewedText.setVisibility(View.GONE);
            }
        } else if (content.getType() == 3) {
            holder.questionCountText.setText(String.format("%s ques", content.getQues()));
            holder.typeText.setText(R.string.dynamic_test);

            // Dynamic tests show no time limit to subscribers; other users see the dynamic lock
            // label instead of a time.
            if (isSubscribed) {
                holder.totalTimeText.setText(R.string.no_time_limit);
                holder.totalTimeText.setVisibility(View.VISIBLE);
                holder.unlockDynamicText.setVisibility(View.GONE);
            } else {
                holder.totalTimeText.setVisibility(View.GONE);
                holder.unlockDynamicText.setVisibility(View.VISIBLE);
            }

        }
        // Effectively final copies so the anonymous listener can capture the values from this
        // bind.
        CourseContentList finalNextContent = nextContent;
        String finalMeetingTimeLater = meetingTimeLater;
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-out users get only the login prompt: no reminders and no navigation.
                if (!loggedIn) {
                    AppUtils.Companion.showLoginPrompt(activity);
                } else {
                    // Read on every tap, so a payment bundle stored by another screen after
                    // construction is taken into account.
                    paymentBundleId = prefs.getInt("payment_bundle_id", 0);
                    if (finalNextContent != null) {
                        // Every logged-in tap re-arms reminder 271 (6 hours, 21,600,000 ms) and
                        // reminder 272 (24 hours, 86,400,000 ms) for the next item. The ids are
                        // fixed, so a tap on any card replaces the alarms set by the previous tap.
                        long sixHoursMs = 1000 * 60 * 60 * 6;
                        long oneDayMs = 1000 * 60 * 60 * 24;
                        scheduleReminder(activity, sixHoursMs, finalNextContent,271);
                        scheduleReminder(activity, oneDayMs, finalNextContent,272);
                    }
                    if (content.getType() == 1) {
                        // The item is locked when onBindViewHolder made its unlock label visible
                        // and the adapter is not subscribed.
                        if (holder.unlockText.getVisibility() == View.VISIBLE && !isSubscribed) {
                            analytics.logEvent("App_unlock_content_click", null);
                            infinityOpenCount = prefs.getInt("infinityOpenCount", 0);
                            // Paywall rotation: with the stored counter at 0, taps 1 to 4 open
                            // SubscriptionPaymentActivity and raise it to 4. Tap 5 sees 4 > 3 and,
                            // if this bundle is the stored payment bundle, shows the payment
                            // sheet, which sets the counter back to 0. For any other bundle the
                            // counter keeps rising and the full screen always opens.
                            if (infinityOpenCount > 3 && bundleId == paymentBundleId) {
                                showUnlockDialog(false, 1, content.getContentType(), String.valueOf(content.getConId()));
                            } else {
                                AppUtils.Companion.trackSubscriptionSource(activity, "Paid Content");
                                Bundle bundle = new Bundle();
                                bundle.putString("courseId", courseId);
                                bundle.putString("catId", catId);
                                bundle.putString("catName", catName);
                                bundle.putString("source", "Paid Content");
                                bundle.putInt("bundleId", bundleId);
                                bundle.putBoolean("isInfinity", isInfinity);
                                bundle.putString("id", "did="+content.getConId());
                                // Loader text: "p" and "t" are labelled as documents, "f" as
                                // flashcards, and every other content type as video.
                                if (content.getContentType().equalsIgnoreCase("p") || content.getContentType().equalsIgnoreCase("t")) {
                                    bundle.putString("loader", "Locked Document \nPart of Learnova Infinity Package");
                                } else if (content.getContentType().equalsIgnoreCase("f")) {
                                    bundle.putString("loader", "Locked Flashcard \nPart of Learnova Infinity Package");
                                } else {
                                    bundle.putString("loader", "Locked Video \nPart of Learnova Infinity Package");
                                }
                                Intent intent1 = new Intent(activity, SubscriptionPaymentActivity.class);
                                intent1.putExtras(bundle);
                                activity.startActivityForResult(intent1, 200);
                                // The counter goes up only after the screen is started, and apply
                                // writes it to disk in the background.
                                infinityOpenCount++;
                                prefs.edit().putInt("infinityOpenCount", infinityOpenCount).apply();
                            }
                        } else {
                            // Finds this item's index in pageList, which leaves out dynamic tests.
                            // The loop keeps the last entry with the same content id and leaves -1
                            // when none matches.
                            int index = -1 ;
                            for (ContentPageList contentPageList : pageList) {
                                if (content.getConId() == contentPageList.getConId()) {
                                    index = pageList.indexOf(contentPageList);
                                }
                            }

                            // Marks the item as read in memory, so the viewed label appears the
                            // next time this card is bound.
                            content.setReadStatus("1");

                            if(content.getContentType().equalsIgnoreCase("c") || content.getContentType().equalsIgnoreCase("v")){
                                analytics.logEvent("Course_Screen_Video_Click",null);
                            }else if(content.getContentType().equalsIgnoreCase("f")){
                                analytics.logEvent("Course_Screen_FlashCard_Click",null);
                            }else {
                                analytics.logEvent("Course_Screen_Document_Click", null);
                            }

                            // Flashcards open their own screen with only the content id and course
                            // id. Every other type 1 item opens ContentPageActivity with the whole
                            // pageList as JSON plus this item's index, so the viewer can page
                            // through sibling items.
                            if(content.getContentType().equalsIgnoreCase("f")){
                                Intent intent = new Intent(activity, FlashCardActivityNew.class);
                                intent.putExtra("content_ID", String.valueOf(content.getConId()));
                                intent.putExtra("courseId", courseId);
                                activity.startActivity(intent);
                            }else {
                                Bundle bundle = new Bundle();
                                bundle.putInt("position", index);
                                bundle.putString("docsVideosList", new Gson().toJson(pageList));
                                bundle.putLong("conId", content.getConId());
                                bundle.putBoolean("isCalledFromCourse", true);
                                bundle.putString("contentType", content.getContentType());
                                bundle.putString("hierarchy", hierarchy);
                                bundle.putString("click_src", clickSource);
                                bundle.putString("click_src_name", "Course");
                                bundle.putString("catName", catName);
                                bundle.putInt("bundleId",bundleId);
                                bundle.putInt("sourceType",2);
                                bundle.putString("sourceId",subCourseId);
                                bundle.putString("baseCourseId",courseId);
                                Intent intent2 = new Intent(activity, ContentPageActivity.class);
                                intent2.putExtras(bundle);
                                activity.startActivity(intent2);
                                AppUtils.Companion.logContentClick(activity, clickSource, content.getContentType());
                            }
                       }
                    } else if (content.getType() == 2) {
                        if (holder.unlockText.getVisibility() == View.VISIBLE && !isSubscribed) {
                            infinityOpenCount = prefs.getInt("infinityOpenCount", 0);
                            if (infinityOpenCount > 3 && bundleId == paymentBundleId) {
                                showUnlockDialog(false, 2, content.getContentType(), content.getQuizId());
                            } else {
                                AppUtils.Companion.trackSubscriptionSource(activity, "Paid Test");
                                Bundle bundle = new Bundle();
                                bundle.putString("courseId", courseId);
                                bundle.putString("catId", catId);
                                bundle.putString("catName", catName);
                                bundle.putString("source", "Paid Test");
                                bundle.putString("loader", "Locked Test \nPart of Learnova Infinity Package");
                                bundle.putInt("bundleId", bundleId);
                                bundle.putBoolean("isInfinity", isInfinity);
                                bundle.putString("id", "qid="+content.getQuizId());
                                Intent intent1 = new Intent(activity, SubscriptionPaymentActivity.class);
                                intent1.putExtras(bundle);
                                activity.startActivityForResult(intent1, 200);
                                infinityOpenCount++;
                                prefs.edit().putInt("infinityOpenCount", infinityOpenCount).apply();
                            }
                        } else {
                            // Analytics counts a test as practice only when it is flagged practice
                            // and also has time "518400"; the card label uses either condition
                            // alone.
                            if(content.isPractise() && content.getTime().equals("518400")){
                                analytics.logEvent("Course_Screen_Prctice_Test_Click",null);
                            }else {
                                analytics.logEvent("Course_Screen_OneTime_Test_Click",null);
                            }
                            int index = -1;
                            for (ContentPageList contentPageList : pageList) {
                                // Tests are matched by quiz id (case ignored) when they have one,
                                // otherwise by content id. As above, the last match wins and -1
                                // means none was found.
                                if(!TextUtils.isEmpty(content.getQuizId())){
                                    if(content.getQuizId().equalsIgnoreCase(contentPageList.getQuizId())){
                                        index = pageList.indexOf(contentPageList);
                                    }
                                } else {
                                    if (content.getConId() == contentPageList.getConId()) {
                                        index = pageList.indexOf(contentPageList);
                                    }
                                }
                            }
                            // Attempted or practice tests open the attempt sheet. Others go to
                            // TestInstructionsActivity with an empty quizGuid and the pageList for
                            // paging.
                            if(content.isAttempted() || content.isPractise()) {
                                showAttemptDialog(content);
                            } else {
                                Intent intent = new Intent(activity, TestInstructionsActivity.class);
                                intent.putExtra("quizId", content.getQuizId());
                                intent.putExtra("quizGuid", "");
                                intent.putExtra("courseId", courseId);
                                intent.putExtra("subCourseId", subCourseId);
                                intent.putExtra("docsVideosList", new Gson().toJson(pageList));
                                intent.putExtra("position", index);
                                intent.putExtra("sourceType",2);
                                intent.putExtra("sourceId",subCourseId);
                                activity.startActivity(intent);
                            }

                            // Logged on both the sheet path and the instructions path, with the
                            // host activity's class name as the source.
                            AppUtils.Companion.logTestClick(activity, activity.getClass().getSimpleName());
                        }
                    } else if (content.getType() == 3) {
                        // Dynamic tests are locked by their own label. The click event with the
                        // content type as "Type" is logged on both the locked path and the
                        // unlocked path.
                        if (holder.unlockDynamicText.getVisibility() == View.VISIBLE && !isSubscribed) {
                            infinityOpenCount = prefs.getInt("infinityOpenCount", 0);
                            Bundle mBundle = new Bundle();
                            mBundle.putString("Type", content.getContentType());
                            analytics.logEvent("SubCourseScr_content_dynamic_test_click", mBundle);
                            if (infinityOpenCount > 3 && bundleId == paymentBundleId) {
                                showUnlockDialog(false, 3, content.getContentType(), content.getQuizId());
                            } else {
                                AppUtils.Companion.trackSubscriptionSource(activity, "Paid Test");
                                Bundle bundle = new Bundle();
                                bundle.putString("courseId", courseId);
                                bundle.putString("catId", catId);
                                bundle.putString("catName", catName);
                                bundle.putString("source", "Paid Test");
                                bundle.putString("loader", "Locked Dynamic Test \nPart of Learnova Infinity Package");
                                bundle.putInt("bundleId", bundleId);
                                bundle.putBoolean("isInfinity", isInfinity);
                                bundle.putString("id", "qid="+content.getQuizId());
                                Intent intent1 = new Intent(activity, SubscriptionPaymentActivity.class);
                                intent1.putExtras(bundle);
                                activity.startActivityForResult(intent1, 200);
                                infinityOpenCount++;
                                prefs.edit().putInt("infinityOpenCount", infinityOpenCount).apply();
                            }
                        } else {
                            // Maps difficulty text to a level: "Easy" to 1, "Medium" to 2 and
                            // "Hard" to 3, with exact case; any other value sends 0. The switch
                            // needs a non-null content type, and getQues must be an integer string
                            // for parseInt.
                            int quesLevel = 0;
                            switch (content.getContentType()) {
                                case "Easy":
                                    quesLevel = 1;
                                    break;
                                case "Medium":
                                    quesLevel = 2;
                                    break;
                                case "Hard":
                                    quesLevel = 3;
                                    break;
                            }
                            Bundle mBundle = new Bundle();
                            mBundle.putString("Type", content.getContentType());
                            analytics.logEvent("SubCourseScr_content_dynamic_test_click", mBundle);
                            // No quiz id is sent: TestActivity gets the course, the subcourse, the
                            // question count, the hierarchy as name, and the level.
                            Intent intent = new Intent(activity, TestActivity.class);
                            intent.putExtra("courseId", courseId);
                            intent.putExtra("subCourseId", subCourseId);
                            intent.putExtra("count", Integer.parseInt(content.getQues()));
                            intent.putExtra("name", hierarchy);
                            intent.putExtra("quesLevel", quesLevel);
                            activity.startActivity(intent);
                        }
                    } else if (content.getType() == 4){
                        // Live classes are locked through unlockLiveText, which onBindViewHolder
                        // sets together with unlockText from the price.
                        if (holder.unlockLiveText.getVisibility() == View.VISIBLE && !isSubscribed) {
                            infinityOpenCount = prefs.getInt("infinityOpenCount", 0);
                            if (infinityOpenCount > 3 && bundleId == paymentBundleId) {
                                showUnlockDialog(false, 4, content.getContentType(), String.valueOf(content.getConId()));
                            } else {
                                AppUtils.Companion.trackSubscriptionSource(activity, "Paid Content");
                                Bundle bundle = new Bundle();
                                bundle.putString("courseId", courseId);
                                bundle.putString("catId", catId);
                                bundle.putString("catName", catName);
                                bundle.putString("source", "Paid Content");

                                bundle.putInt("bundleId",bundleId);
                                bundle.putBoolean("isInfinity", isInfinity);
                                bundle.putString("id", "did="+content.getConId());
                                bundle.putString("loader", "Locked Live class \nPart of Learnova Infinity Package");
                                Intent intent1 = new Intent(activity, SubscriptionPaymentActivity.class);
                                intent1.putExtras(bundle);
                                activity.startActivityForResult(intent1, 200);
                                infinityOpenCount++;
                                prefs.edit().putInt("infinityOpenCount", infinityOpenCount).apply();
                            }
                        } else {
                            DebugLog.logError("cccc","coursecontentadapter");
                            // Marks the item read locally and sends "test_attempted" with the
                            // content id to receivers in this process, before checking the join
                            // window.
                            content.setReadStatus("1");
                            Intent contentviewed = new Intent("test_attempted");
                            contentviewed.putExtra("ViewedContentID", content.getConId());
                            LocalBroadcastManager.getInstance(activity).sendBroadcast(contentviewed);
                            // Uses the holder's current adapter position, not the position
                            // captured at bind time, so a list changed since binding still maps to
                            // the right item, or to -1, which checkLiveWindow ignores.
                            checkLiveWindow(holder.getBindingAdapterPosition(), finalMeetingTimeLater);
                        }
                    }
                }
            }
        });
    }

    @Override
    public CourseContentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view itself. parent is still
        // passed so the layout params from the XML apply.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_course_content, parent, false);
        return new CourseContentViewHolder(v);
    }
    /**
     * In-place payment sheet for the stored bundle. It first resets infinityOpenCount to 0, so the
     * full subscription screen returns for the next four paywall clicks. All payment data comes
     * from the "payment_*" preferences. type and contentType only choose the locked label and loader text,
     * and id is used only by morePlansButton.
     */
    public void showUnlockDialog(boolean isCalledFromPremium, int type, String contentType, String id) {
        infinityOpenCount = 0;
        prefs.edit().putInt("infinityOpenCount", infinityOpenCount).apply();

        bundleTitleMain = prefs.getString("payment_bundle_title_main","");
        analytics.logEvent("App_unlock_SubPop_View", null);

        bundleTitle = prefs.getString("payment_bundle_title","");
        bundleImage = prefs.getString("payment_bundle_image", "");
        // Gateway codes default to -1 when unset, which sends both wallet buttons down the
        // payUBizPayment path.
        phonePeGateway = prefs.getInt("payment_default_payment_gateway_phonepe", -1);
        gpayGateway = prefs.getInt("payment_default_payment_gateway_gpay", -1);
        paymentCourseId = prefs.getString("payment_courseid","");
        paymentCatId = prefs.getString("payment_catid","");
        paymentCatName = prefs.getString("payment_cat_name", "");
        paymentPurchasedType = prefs.getInt("payment_purchased_type", -1);
        paymentCurrencyType = prefs.getString("payment_currency_type", "");
        paymentEndDate = prefs.getString("payment_bundle_end_date", "");
        paymentActualAmount = prefs.getString("payment_actual_amount", "");
        paymentInviteToken = prefs.getString("payment_invite_token","");
        paymentFinalAmount = prefs.getString("payment_final_amount", "");
        paymentGiftName = prefs.getString("payment_gift_name", "");
        paymentGiftEmail = prefs.getString("payment_gift_email", "");
        paymentGiftPhone = prefs.getString("payment_gift_phone", "");
        paymentCurrencySymbol = prefs.getString("payment_currency_symbol", "");
        supportContactNumber = prefs.getString("support_contact_number", "");
        // The stored gateway JSON is decoded only to pass it on to PaymentOptionActivity. Gson
        // returns null for an empty string, so a missing preference passes null.
        String PaymentSharedPrefGateway = prefs.getString("payment_sahred_pref_gateway", "");
        SubscriptionPaymentData.DefaultPaymentGateway defaultPaymentGateway = new Gson().fromJson(PaymentSharedPrefGateway, SubscriptionPaymentData.DefaultPaymentGateway.class);

        PaymentUtil paymentUtil = new PaymentUtil(activity);
        BottomSheetDialog sheetDialog = new BottomSheetDialog(activity);
        DialogPaymentBinding paymentBinding = DialogPaymentBinding.inflate(activity.getLayoutInflater());
        sheetDialog.setCancelable(true);
        sheetDialog.setCanceledOnTouchOutside(true);
        sheetDialog.setContentView(paymentBinding.getRoot());
        sheetDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        paymentBinding.bundleTitleText.setText(this.bundleTitle);
        paymentBinding.priceText.setText(this.paymentFinalAmount);

        // Replaces the raw amount set just above. paymentFinalAmount must parse as a double; it is
        // formatted with priceFormat and put after the currency symbol, so 499.0 becomes the
        // symbol followed by "499" before formatPrice.
        paymentBinding.priceText.setText(AppUtils.Companion.formatPrice(String.format("%s%s", this.paymentCurrencySymbol, this.priceFormat.format(Double.parseDouble(this.paymentFinalAmount)))));
        paymentBinding.unlockMessageText.setText(String.format("Unlock this and all other content for %s", this.bundleTitleMain));
        // For type 1, "Locked Document" appears only for "p" and "t"; every other type 1 content
        // type, flashcards included, shows "Locked Video". Types 2 and 3 share "Locked Test", and
        // unknown types fall back to "Locked Document".
        if (type == 1) {
            if (contentType.equalsIgnoreCase("p") || contentType.equalsIgnoreCase("t")) {
                paymentBinding.lockedTitleText.setText("Locked Document");
            } else {
                paymentBinding.lockedTitleText.setText("Locked Video");
            }
        } else if (type == 2 || type == 3) {
            paymentBinding.lockedTitleText.setText("Locked Test");
        } else if (type == 4) {
            paymentBinding.lockedTitleText.setText("Locked Live Class");
        } else {
            paymentBinding.lockedTitleText.setText("Locked Document");
        }

        // The image loads only while the activity is alive, because Glide.with rejects a destroyed
        // activity. Links starting with http: are switched to https: before loading.
        if (!activity.isFinishing() && !activity.isDestroyed() && !TextUtils.isEmpty(bundleImage)) {
            RequestBuilder<Drawable> builder = Glide.with(activity)
                    .load(bundleImage.replace("http:", "https:"))
                    .dontAnimate()
                    .placeholder(R.mipmap.ic_infinity_newer);
            builder.into(paymentBinding.bundleImageView);
        }

        // Each wallet button closes the sheet first and then requires a verified mobile number;
        // without one, a verification popup appears and no payment starts.
        paymentBinding.phonePeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sheetDialog.dismiss();
                analytics.logEvent("App_unlock_SubPop_PhonePe", null);
                if (session.getUserData() != null && session.getUserData().isMobileVerified()) {
                        // Gateway code 8 calls startRazorPayPayment on the host, and only when the
                        // host is a SubCourseActivity; from any other host the tap ends after
                        // closing the sheet. Any other code calls payUBizPayment with method code
                        // 4 and the actual amount, or 0.0 when that amount is empty.
                        if (phonePeGateway == 8) {
                            if (activity instanceof SubCourseActivity) {
                                if ((SubCourseActivity) activity != null) {
                                    ((SubCourseActivity) activity).startRazorPayPayment(4, paymentCourseId, paymentCatId, paymentCatName, paymentPurchasedType, paymentInviteToken, paymentCurrencyType, bundleId, paymentGiftName, paymentGiftEmail, paymentGiftPhone);
                                }
                            }
                        } else {
                            paymentUtil.payUBizPayment(4, paymentCourseId, paymentCatId, paymentCatId, paymentPurchasedType, paymentInviteToken, paymentCurrencyType, bundleId, paymentEndDate, !paymentActualAmount.equals("") ? Double.parseDouble(paymentActualAmount) : 0.0, paymentGiftName, paymentGiftEmail, paymentGiftPhone);

                        }
                    } else {
                    PhonePopup.showVerificationPopup(activity, "Phone number is required to proceed with the selected payment option.");
                }
            }
        });

        paymentBinding.gpayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sheetDialog.dismiss();
                analytics.logEvent("App_unlock_SubPop_Gpay", null);
                UserData userData = session.getUserData();
                if (userData != null && userData.isMobileVerified()) {
                        // Same rules as phonePeButton, with method code 3.
                        if (gpayGateway == 8) {
                            if (activity instanceof SubCourseActivity) {
                                if ((SubCourseActivity) activity != null) {
                                    ((SubCourseActivity) activity).startRazorPayPayment(3, paymentCourseId, paymentCatId, paymentCatName, paymentPurchasedType, paymentInviteToken, paymentCurrencyType, bundleId, paymentGiftName, paymentGiftEmail, paymentGiftPhone);
                                }
                            }
                        } else {
                            paymentUtil.payUBizPayment(3, paymentCourseId, paymentCatId, paymentCatId, paymentPurchasedType, paymentInviteToken, paymentCurrencyType, bundleId, paymentEndDate, !paymentActualAmount.equals("") ? Double.parseDouble(paymentActualAmount) : 0.0, paymentGiftName, paymentGiftEmail, paymentGiftPhone);
                        }

                    } else {
                    PhonePopup.showVerificationPopup(activity, "Phone number is required to proceed with the selected payment option.");

                }
            }
        });

        // Sends every stored payment value to PaymentOptionActivity with request code 101. Empty
        // amounts are sent as 0.0, and non-empty ones must parse as doubles.
        paymentBinding.otherOptionsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                analytics.logEvent("App_unlock_SubPop_Others", null);
                sheetDialog.dismiss();

                Intent intent = new Intent(activity, PaymentOptionActivity.class);
                intent.putExtra("purchaseType", paymentPurchasedType);
                intent.putExtra("courseId", paymentCourseId);
                intent.putExtra("catId", paymentCatId);
                intent.putExtra("catName", paymentCatName);
                intent.putExtra("inviteCode", paymentInviteToken);
                intent.putExtra("actualAmount", !paymentActualAmount.equals("") ? Double.parseDouble(paymentActualAmount) : 0.0);
                intent.putExtra("finalAmount", !paymentFinalAmount.equals("") ? Double.parseDouble(paymentFinalAmount) : 0.0);
                intent.putExtra("currencyType", paymentCurrencyType);
                intent.putExtra("currencySymbol", paymentCurrencySymbol);
                intent.putExtra("subscriptionValidDate", paymentEndDate);
                intent.putExtra("GiftName", paymentGiftName);
                intent.putExtra("GiftEmail", paymentGiftEmail);
                intent.putExtra("GiftPhn", paymentGiftPhone);
                intent.putExtra("bundleId", bundleId);
                intent.putExtra("bundleTitle", bundleTitle);
                intent.putExtra("bundleImage", bundleImage);
                intent.putExtra("defaultPaymentGateway", defaultPaymentGateway);
                activity.startActivityForResult(intent, 101);
            }
        });

        // Unlike the wallet buttons, this uses the adapter's own course and category and the id
        // from the caller. The id gets "did=" for documents, videos and live classes and "qid="
        // for tests.
        paymentBinding.morePlansButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                analytics.logEvent("App_unlock_SubPop_More_plans", null);
                AppUtils.Companion.trackSubscriptionSource(activity, "Paid Content");
                Bundle bundle = new Bundle();
                bundle.putString("courseId", courseId);
                bundle.putString("catId", catId);
                bundle.putString("catName", catName);
                bundle.putString("source", "Paid Content");
                bundle.putInt("bundleId", bundleId);
                bundle.putBoolean("isInfinity", isInfinity);
                if (type == 1) {
                    bundle.putString("id", "did="+id);
                    if (contentType.equalsIgnoreCase("p") || contentType.equalsIgnoreCase("t")) {
                        bundle.putString("loader", "Locked Document \nPart of Learnova Infinity Package");
                    } else {
                        bundle.putString("loader", "Locked Video \nPart of Learnova Infinity Package");
                    }
                } else if (type == 2 || type == 3) {
                    bundle.putString("id", "qid="+id);
                    bundle.putString("loader", "Locked Test \nPart of Learnova Infinity Package");
                } else if (type == 4) {
                    bundle.putString("id", "did="+id);
                    bundle.putString("loader", "Locked Live Class \nPart of Learnova Infinity Package");
                } else {
                    bundle.putString("id", "did="+id);
                    bundle.putString("loader", "Locked Document Class \nPart of Learnova Infinity Package");
                }

                Intent intent = new Intent(activity, SubscriptionPaymentActivity.class);
                intent.putExtras(bundle);
                activity.startActivity(intent);
            }
        });

        // Shows the sheet unless the activity is finishing; an exception from show is printed
        // rather than thrown.
        try {
            if (!activity.isFinishing()) {
                sheetDialog.show();
            }
        }catch (Exception e){e.printStackTrace();}

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return contents == null ? 0 : contents.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Defers to the base class, so all cards share one view type and one layout.
        return super.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        // The base class returns NO_ID, so items have no stable ids.
        return super.getItemId(position);
    }

    /**
     * Finds every view once per inflated card, so later binds do not search the view hierarchy
     * again.
     */
    static class CourseContentViewHolder extends RecyclerView.ViewHolder {
        TextView numberText, liveTimeText, liveText, liveDateSubCourseText;
        TextView titleText;
        TextView typeText;
        TextView questionCountText, unlockDynamicText;
        TextView totalTimeText;
        TextView viewedText, unlockLiveText;
        TextView liveDateText;
        TextView premiumText;
        TextView unlockText;
        CardView unlockCard;
        CardView cardView;
        ImageView iconImage;
        ImageView iconTestImage;
        RelativeLayout videoIconLayout;
        LinearLayout liveStatsLayout;
        LinearLayout contentStatsLayout;

        CourseContentViewHolder(View itemView) {
            super(itemView);
            iconTestImage = itemView.findViewById(R.id.ivIconTestImage);
            videoIconLayout = itemView.findViewById(R.id.rlVidIcon);
            cardView = itemView.findViewById(R.id.mCardView);
            unlockCard = itemView.findViewById(R.id.cvUnlock);
            titleText = itemView.findViewById(R.id.tvContentTitle);
            typeText = itemView.findViewById(R.id.tvContentType);
            questionCountText = itemView.findViewById(R.id.tvQuestionCount);
            totalTimeText = itemView.findViewById(R.id.tvTotalTime);
            numberText = itemView.findViewById(R.id.tvNumber);
            premiumText = itemView.findViewById(R.id.tvPremium);
            unlockText = itemView.findViewById(R.id.tvUnlock);
            iconImage = itemView.findViewById(R.id.ivIconImage);
            viewedText = itemView.findViewById(R.id.tvViewed);
            liveDateText = itemView.findViewById(R.id.tvLiveDate);
            liveStatsLayout = itemView.findViewById(R.id.llLiveStats);
            contentStatsLayout = itemView.findViewById(R.id.llContentStats);
            liveTimeText = itemView.findViewById(R.id.tvLiveTime);
            liveText = itemView.findViewById(R.id.tvLive);
            liveDateSubCourseText = itemView.findViewById(R.id.tvLiveDateSubCourse);
            unlockLiveText = itemView.findViewById(R.id.tvUnlockLive);
            unlockDynamicText = itemView.findViewById(R.id.tvUnlockDynamic);
        }

    }
}
