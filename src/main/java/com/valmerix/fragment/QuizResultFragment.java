/*
 * Shows a finished test's score card: counts, score, rank, percentile, accuracy, time, difficulty
 * split, leaderboards and follow-up content. onCreate reads the arguments and takes the question
 * list from TestResultActivity's static field. onCreateView wires the views and picks one loader:
 * the server test result (loadTestResult, then showResult), practice stats for a quiz id
 * (loadPracticeStats), or stats built from the local questions (loadDynamicStats). The last two
 * both feed showPracticeStats. Top scorers, the topper comparison and up-next content load
 * afterwards; myPercentage and percentile, written along the way, decide which up-next section
 * appears. An offer countdown is saved to preferences in onPause and rebuilt in onResume.
 */
package com.valmerix.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmerix.R;
import com.valmerix.activity.ContentPageActivity;
import com.valmerix.activity.HomeActivity;
import com.valmerix.activity.RecommendedTestActivity;
import com.valmerix.activity.UnAttemptedTestActivity;
import com.valmerix.activity.SubCourseActivity;
import com.valmerix.activity.SubscriptionPaymentActivity;
import com.valmerix.activity.TestActivity;
import com.valmerix.activity.TestResultActivity;
import com.valmerix.adapter.NewContentAdapter;
import com.valmerix.adapter.SectionRelatedDataAdapter;
import com.valmerix.callback.ItemClickListener;
import com.valmerix.commondialog.CommonAlertDialog;
import com.valmerix.customViews.ProgressDialogHelper;
import com.valmerix.databinding.BottomSheetFeedbackBinding;
import com.valmerix.databinding.DialogIncorrectQuestionsBinding;
import com.valmerix.databinding.FragmentQuizResultBinding;
import com.valmerix.databinding.LayoutStreakToastBinding;
import com.valmerix.datamodels.BannerAd;
import com.valmerix.datamodels.CheckOneTimeAttempt;
import com.valmerix.datamodels.Question;
import com.valmerix.datamodels.QuizResult;
import com.valmerix.datamodels.QuizResultPracticeStats;
import com.valmerix.datamodels.StatusMessage;
import com.valmerix.datamodels.TopScorer;
import com.valmerix.datamodels.TopScorerResponse;
import com.valmerix.datamodels.UserData;
import com.valmerix.datamodels.contentPage.ContentPageList;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.service.MyNotificationPublisher;
import com.valmerix.util.ActivityNavigator;
import com.valmerix.util.AppUtils;
import com.valmerix.util.CustomTypefaceSpan;
import com.valmerix.util.DebugLog;
import com.valmerix.util.UserSessionStore;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.TimeUnit;

/**
 * Implements View.OnClickListener so the buttons wired in onCreateView share one switch in
 * onClick. Network callbacks write fields such as totalScore, maxMarks, myPercentage and bundleId,
 * and later clicks and share messages read them back.
 */
public class QuizResultFragment extends Fragment implements View.OnClickListener {
    /**
     * Created in onCreateView. The asynchronous callbacks below reach views through it, so they
     * expect the view to exist when they run.
     */
    private FragmentQuizResultBinding binding;
    /**
     * Default shared preferences. Among other keys they hold the category id and name, the ad
     * message index, banner JSON, the streak toast index and the saved offer countdown.
     */
    private SharedPreferences prefs;
    /**
     * The same list object held in TestResultActivity's static field, assigned in onCreate. The
     * count methods and the practice loaders iterate it, and those loaders show an error dialog
     * instead when it is null.
     */
    private ArrayList<Question> questions;
    private Typeface blackTypeface, boldTypeface, regularTypeface;
    /**
     * Drops trailing zeros and keeps at most two decimals. For example, 80.0 prints as "80" and
     * 87.5 as "87.5". It is used for differences, averages and the ahead-of-you percentage.
     */
    private final DecimalFormat decimalFormat = new DecimalFormat("#.##");
    /**
     * Set when a congrats dialog is shown, so at most one of the several possible congrats popups
     * appears. showStreakToast clears it again.
     */
    private boolean popupShown = false;
    /**
     * One field shared by the congrats dialog and the incorrect-questions dialog. Whichever was
     * created last is the one that dismiss calls and the isShowing check in showCongratsDialog
     * see.
     */
    private AlertDialog dialog;
    /**
     * Posted on handler five seconds after a congrats dialog opens, so the dialog closes by
     * itself. The dialog's dismiss listener removes it if the user closes the dialog first.
     */
    private final Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    };
    Activity activity;
    /**
     * totalTimeTaken comes from the "timeTaken" argument and is read as milliseconds by the
     * formatters. remainingSeconds is the offer countdown left, in whole seconds, which onPause
     * saves.
     */
    private long totalTimeTaken, remainingSeconds;
    /**
     * Mostly read from arguments or the user session. isInfinity is overwritten by the test result
     * response, and showPopup controls both the congrats dialogs and the streak update.
     */
    private boolean isInfinity, isPractice, isIncorrect, isPaidCourse, adDisabled, isSubscribed, showPopup;
    /**
     * totalScore and maxMarks are written by both result paths and are used in the challenge and
     * share-score messages. catId and catName come from preferences and default to "0".
     */
    private String maxMarks, rankInAll, totalScore, subCourseId, courseId, quizId, quizName, userName, quizGuid, catId, catName, bannerType;
    /**
     * The content list this result belongs to. It starts from the serialized argument and can be
     * refilled in place by loadUpNextContent. The adapters and the launched screens serialize it
     * again.
     */
    private ArrayList<ContentPageList> upNextList;
    /**
     * Created in onCreateView before any loader runs, because the congrats dialog posts its
     * auto-dismiss on it.
     */
    private Handler handler;
    private CountDownTimer infinityTimer;
    private float rating;
    /**
     * correctAnswers is the stored correct-answer count modulo 10, and streakGoal is what remains
     * to reach 10. currentIndex is this item's position in upNextList, -1 when none was passed.
     */
    private int bundleId, correctAnswers, streakGoal, currentIndex, unattemptedCount;
    private SharedPreferences levelPrefs;
    /**
     * Static so that newInstance can set it before the fragment exists. Every instance therefore
     * shares the last listener given, and the scroll listener calls it on every scroll.
     */
    private static VisibilityListener visibilityListener;
    private UserSessionStore userSession;
    private UserData userData;
    /**
     * Each of these flags makes its matching "view" analytics event fire once per fragment
     * instance, the first time the scroll listener finds that view on screen.
     */
    private boolean analysisViewed;
    private boolean shareViewed;
    private boolean leaderboardViewed;
    private boolean friendLeaderboardViewed;
    private boolean challengeViewed;
    private boolean shareScoreViewed;
    private boolean attemptAgainViewed;
    private FirebaseAnalytics analytics;
    /**
     * Called from the practice button in the incorrect-questions dialog. It opens TestActivity in
     * incorrect-only mode for the same quiz and course.
     */
    private void openIncorrectPractice(View v) {
        // Here dialog is the incorrect-questions dialog that onClick built just before wiring this
        // handler.
        dialog.dismiss();
        Bundle bundle = new Bundle();
        bundle.putString("quizId", quizId);
        bundle.putString("courseId", courseId);
        bundle.putString("subCourseId", subCourseId);
        bundle.putBoolean("isIncorrect", true);
        Intent intent = new Intent(getActivity(), TestActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
        // Finishes the result screen, so going back from the practice test does not return here.
        if (getActivity() != null)
            getActivity().finish();
        analytics.logEvent("TestResultScr_practice_incrrct_bnr_click", null);
    }

    /**
     * Closes the dialog and switches the host TestResultActivity to tab 1, which is the same
     * action the view-solution banner performs in onClick.
     */
    private void onViewSolutionClick(View v) {
        dialog.dismiss();
        if (getActivity() != null) {
            TestResultActivity testResultActivity = (TestResultActivity) getActivity();
            testResultActivity.selectTab(1);
        }
        analytics.logEvent("TestResultScr_practice_incorrect_sol", null);
    }

    /**
     * Click handler for the recommended list. pos indexes the filtered list handed to the adapter,
     * but the values sent onward use that item's position in the full upNextList.
     */
    private void openUpNextTest(ArrayList<ContentPageList> upNextList, View view, int pos) {
        int position = pos;
        String ContentType = upNextList.get(position).getContentType();
        Bundle bundle = new Bundle();
        bundle.putString("Clicked_Index", String.valueOf(position));
        analytics.logEvent("TestResultScr_next_click", bundle);
        ContentPageList contentByPositions = upNextList.get(position);
        DebugLog.logError("test", contentByPositions.getQuizId() + "__" + contentByPositions.getConId() + "click-" + ContentType);
        // Any type other than "q" (an empty type included) opens the content page. Unlike
        // openUpNextItem, this branch does not check isCompleted.
        if (TextUtils.isEmpty(ContentType) || !ContentType.equalsIgnoreCase("q")) {
            AppUtils.Companion.logViewEvent(getActivity(), "Test Result Screen", ContentType);
            Intent intent = new Intent(getActivity(), ContentPageActivity.class);
            Bundle bundle1 = new Bundle();
            bundle1.putLong("conId", contentByPositions.getConId());
            bundle1.putString("contentType", ContentType);
            // The whole field list is serialized, not the filtered three items, so the content
            // page can move through every item. The position is looked up in that full list.
            bundle1.putString("docsVideosList", new Gson().toJson(this.upNextList));
            bundle1.putInt("position", this.upNextList.indexOf(contentByPositions));
            bundle1.putString("click_src", "Test Result Screen");
            bundle1.putString("click_src_name", "Up Next");
            bundle1.putInt("bundleId", this.bundleId);
            bundle1.putInt("sourceType", 3);
            bundle1.putString("sourceId", String.valueOf(quizId));
            intent.putExtras(bundle1);
            this.startActivity(intent);
        } else {
            // Quiz items without a quiz id fall back to their content id. For example, a conId of
            // 512 with an empty quizId sends "512".
            String quizId = contentByPositions.getQuizId();
            if (TextUtils.isEmpty(contentByPositions.getQuizId())) {
                quizId = String.valueOf(contentByPositions.getConId());
            }
            // Items whose isCompleted() is true go to the subscription payment screen instead of
            // opening.
            if (contentByPositions.isCompleted()) {
                AppUtils.Companion.logInfinityScreenView(getActivity(), "Paid Content");
                Bundle bundle1 = new Bundle();
                bundle1.putString("courseId", this.courseId);
                bundle1.putString("catId", this.catId);
                bundle1.putString("catName", this.catName);
                bundle1.putString("source", "Paid Test");
                bundle1.putString("loader", "Locked Test \nPart of LearnSpace Infinity Package");
                // The payment screen receives the item id with a "did=" prefix. The attempt-again
                // and ad paths send "qid=" plus the current quiz id instead.
                bundle1.putString("id", "did=" + quizId);
                bundle1.putInt("bundleId", this.bundleId);
                bundle1.putBoolean("isInfinity", this.isInfinity);
                Intent intent = new Intent(getActivity(), SubscriptionPaymentActivity.class);
                intent.putExtras(bundle1);
                startActivity(intent);
            } else {
                // Opens the instructions screen with the serialized list, the item's index in it,
                // source type 3 and the current quiz id as the source id.
                ActivityNavigator.openTestInstructionsWithDocs(
                        getActivity(),
                        quizId,
                        "",
                        courseId,
                        new Gson().toJson(this.upNextList),
                        this.upNextList.indexOf(contentByPositions),
                        3,
                        String.valueOf(this.quizId)
                );
            }
        }
    }

    /**
     * "View all" handler for the recommended section. A value counts as usable only when it is
     * non-empty and is neither "0" nor "-1".
     */
    private void onUpNextViewAllClick(View view) {
        analytics.logEvent("TestResultScr_view_all_click", null);

        // Check if subCourseId is a valid value (not empty, not "0", not "-1")
        if (!TextUtils.isEmpty(subCourseId) &&
                !subCourseId.equalsIgnoreCase("0") &&
                !subCourseId.equalsIgnoreCase("-1")) {
            // When both ids are usable, the course screen is launched first and the sub-course
            // screen second, so the sub-course screen ends up on top.
            if (!TextUtils.isEmpty(courseId) &&
                    !courseId.equalsIgnoreCase("0") &&
                    !courseId.equalsIgnoreCase("-1")) {
                ActivityNavigator.openCourse(getActivity(), courseId);
            }
            Bundle bundle = new Bundle();
            bundle.putString("courseId", subCourseId);
            bundle.putString("baseCourseId", courseId);

            Intent intent = new Intent(getActivity(), SubCourseActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
        // If subCourseId is not valid, then check the courseId.
        else if (!TextUtils.isEmpty(courseId) &&
                !courseId.equalsIgnoreCase("0") &&
                !courseId.equalsIgnoreCase("-1")) {
            ActivityNavigator.openCourse(getActivity(), courseId);
        }
        // If both are not valid, hide the layout.
        else {
           // With no usable id there is nothing to open, so the link is hidden after the first
           // tap.
           binding.layoutRecommended.tvViewAll.setVisibility(View.GONE);
        }
    }

    /**
     * Click handler for the up-next list. It differs from openUpNextTest only for non-quiz items:
     * completed ones here also go to the payment screen instead of the content page.
     */
    private void openUpNextItem(ArrayList<ContentPageList> upNextList, View view, int pos) {
        int position = pos;
        String ContentType = upNextList.get(position).getContentType();
        Bundle bundle = new Bundle();
        bundle.putString("Clicked_Index", String.valueOf(position));
        analytics.logEvent("TestResultScr_next_click", bundle);
        ContentPageList contentByPositions = upNextList.get(position);
        DebugLog.logError("test", contentByPositions.getQuizId() + "__" + contentByPositions.getConId() + "click-" + ContentType);
        if (TextUtils.isEmpty(ContentType) || !ContentType.equalsIgnoreCase("q")) {
            // Non-quiz items with isCompleted() true go to the payment screen with source "Paid
            // Content" and their content id after "did=".
            if (contentByPositions.isCompleted()) {
                AppUtils.Companion.logInfinityScreenView(getActivity(), "Paid Content");
                Bundle bundle1 = new Bundle();
                bundle1.putString("courseId", this.courseId);
                bundle1.putString("catId", this.catId);
                bundle1.putString("catName", this.catName);
                bundle1.putString("source", "Paid Content");
                bundle1.putString("loader", "Locked Test \nPart of LearnSpace Infinity Package");
                bundle1.putString("id", "did=" + contentByPositions.getConId());
                bundle1.putInt("bundleId", this.bundleId);
                bundle1.putBoolean("isInfinity", this.isInfinity);
                Intent intent = new Intent(getActivity(), SubscriptionPaymentActivity.class);
                intent.putExtras(bundle1);
                startActivity(intent);

            } else {
                AppUtils.Companion.logViewEvent(getActivity(), "Test Result Screen", ContentType);
                Intent intent = new Intent(getActivity(), ContentPageActivity.class);
                Bundle bundle1 = new Bundle();
                bundle1.putLong("conId", contentByPositions.getConId());
                bundle1.putString("contentType", ContentType);
                bundle1.putString("docsVideosList", new Gson().toJson(this.upNextList));
                bundle1.putInt("position", this.upNextList.indexOf(contentByPositions));
                bundle1.putString("click_src", "Test Result Screen");
                bundle1.putString("click_src_name", "Up Next");
                bundle1.putInt("bundleId", this.bundleId);
                bundle1.putInt("sourceType", 3);
                bundle1.putString("sourceId", String.valueOf(quizId));
                intent.putExtras(bundle1);
                this.startActivity(intent);
            }
        } else {
            String quizId = contentByPositions.getQuizId();
            if (TextUtils.isEmpty(contentByPositions.getQuizId())) {
                quizId = String.valueOf(contentByPositions.getConId());
            }
            if (contentByPositions.isCompleted()) {
                AppUtils.Companion.logInfinityScreenView(getActivity(), "Paid Content");
                Bundle bundle1 = new Bundle();
                bundle1.putString("courseId", this.courseId);
                bundle1.putString("catId", this.catId);
                bundle1.putString("catName", this.catName);
                bundle1.putString("source", "Paid Test");
                bundle1.putString("loader", "Locked Test \nPart of LearnSpace Infinity Package");
                bundle1.putString("id", "did=" + quizId);
                bundle1.putInt("bundleId", this.bundleId);
                bundle1.putBoolean("isInfinity", this.isInfinity);
                Intent intent = new Intent(getActivity(), SubscriptionPaymentActivity.class);
                intent.putExtras(bundle1);
                startActivity(intent);
            } else {
                ActivityNavigator.openTestInstructionsWithDocs(
                        getActivity(),
                        quizId,
                        "",
                        courseId,
                        new Gson().toJson(this.upNextList),
                        this.upNextList.indexOf(contentByPositions),
                        3,
                        String.valueOf(this.quizId)
                );
            }
        }

    }

    /**
     * The same routing as onUpNextViewAllClick, except that the link it hides on failure is the
     * one in the up-next layout.
     */
    private void onUpNextBannerViewAll(View view) {
        analytics.logEvent("TestResultScr_view_all_click", null);

        // Check if subCourseId is a valid value (not empty, not "0", not "-1")
        if (!TextUtils.isEmpty(subCourseId) &&
                !subCourseId.equalsIgnoreCase("0") &&
                !subCourseId.equalsIgnoreCase("-1")) {
            if (!TextUtils.isEmpty(courseId) &&
                    !courseId.equalsIgnoreCase("0") &&
                    !courseId.equalsIgnoreCase("-1")) {
                ActivityNavigator.openCourse(getActivity(), courseId);
            }
            Bundle bundle = new Bundle();
            bundle.putString("courseId", subCourseId);
            bundle.putString("baseCourseId", courseId);

            Intent intent = new Intent(getActivity(), SubCourseActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
        // If subCourseId is not valid, then check the courseId.
        else if (!TextUtils.isEmpty(courseId) &&
                !courseId.equalsIgnoreCase("0") &&
                !courseId.equalsIgnoreCase("-1")) {
            ActivityNavigator.openCourse(getActivity(), courseId);
        }
        // If both are not valid, hide the layout.
        else {
            binding.layoutUpNext.tvViewAll.setVisibility(View.GONE);
        }
    }

    /**
     * Schedules a local notification that reopens this quiz in incorrect-only mode. The days
     * argument is added straight to the current time, so callers pass milliseconds, for example
     * 2*24*60*60*1000 for two days.
     */
    private void scheduleIncorrectReminder(Context context, String msg, int days, int id) {
        // A random request code from 1 to 10000 keeps different calls from overwriting each
        // other's PendingIntent. The cancel call below matches only a PendingIntent with this same
        // code.
        int requestId = new Random().nextInt(10000) + 1;
        Bundle bundle = new Bundle();
        bundle.putString("quizId", quizId);
        bundle.putString("courseId", courseId);
        bundle.putString("subCourseId", subCourseId);
        bundle.putBoolean("isIncorrect", true);
        // This is the activity intent that the publisher receives as the "intent" extra. The alarm
        // itself targets the broadcast receiver.
        Intent intent = new Intent(context, TestActivity.class);
        intent.putExtras(bundle);
        Intent notificationIntent = new Intent(context, MyNotificationPublisher.class);
        notificationIntent.putExtra("quizId", quizId);
        notificationIntent.putExtra("courseId", courseId);
        notificationIntent.putExtra("intent", intent);
        notificationIntent.putExtra("title", "Re-attempt incorrect questions | " + this.quizName);
        notificationIntent.putExtra("text", msg);
        notificationIntent.putExtra("icon", R.drawable.test_noti);
        // The callers pass 171 and 172, giving the two reminders separate notification ids.
        notificationIntent.putExtra(MyNotificationPublisher.NOTIFICATION_ID, id);
        notificationIntent.putExtra("offlineNotificationTypeID", "3554");
        notificationIntent.putExtra("offlineNotificationName", "Notif_trig_improve_weakness");

        // FLAG_IMMUTABLE is required for PendingIntents on Android 12 and later.
        // FLAG_UPDATE_CURRENT refreshes the extras if a matching PendingIntent already exists.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                context,
                requestId,
                notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Calendar calendar = Calendar.getInstance();
        // Only the hour is forced to 10 below, so minutes and seconds carry over. For example, a
        // call at 15:37 with two days' worth of milliseconds fires two days later at 10:37.
        calendar.setTimeInMillis(System.currentTimeMillis() + days);
        calendar.set(Calendar.HOUR_OF_DAY, 10);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Below Android 12 exact alarms need no runtime grant, so the alarm is set directly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) { // <= Android 11
                if (alarmManager != null) {
                    alarmManager.cancel(pendingIntent);
                    alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
                }
        }else{
            // On Android 12 and later, setExact needs the exact-alarm permission, which
            // canScheduleExactAlarms reports.
            if(alarmManager != null&& alarmManager.canScheduleExactAlarms()){
                alarmManager.cancel(pendingIntent);
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);

            }
            else{
                // Without the grant, the system settings screen for exact alarms opens and this
                // reminder is not scheduled during this call.
                startActivity (new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM));
            }

            }

    }

    /**
     * Fills the score card for practice attempts from the local question list, plus server
     * averages when practiceStats is not null. A null argument hides rank, percentile and both
     * comparison texts.
     */
    private void showPracticeStats(QuizResultPracticeStats practiceStats) {
        binding.layoutLoading.shimmerLayout.stopShimmer();
        binding.layoutLoading.shimmerLayout.setVisibility(View.GONE);
        binding.layoutLoading.llLoading.setVisibility(View.GONE);
        // The counts come from question states. For states 5, 55, 99 and 9, attempted is 3 and
        // correct, incorrect and unattempted are 1 each.
        int numCorrect = countCorrect();
        int numIncorrect = countIncorrect();
        int numAttempted = countAttempted();
        int numUnattempted = countUnattempted();
        DebugLog.logError("ttt ", "__correct " + numCorrect + "  incorct" + numIncorrect + "--" + numAttempted + "__" + numUnattempted);
        // Counts below 10 get a leading zero, so 7 becomes "07 Correct". The bold span then covers
        // the characters before the first space, which are the digits.
        String correctTxt = numCorrect + " Correct";
        if(numCorrect < 10)
            correctTxt = "0" + correctTxt;
        SpannableString correctParsedTxt = new SpannableString(correctTxt);
        correctParsedTxt.setSpan(new CustomTypefaceSpan("", boldTypeface), 0, correctTxt.indexOf(" "), 0);
        binding.tvCorrect.setText(correctParsedTxt);
        String incorrectTxt = numIncorrect + " Incorrect";
        if(numIncorrect < 10)
            incorrectTxt = "0" + incorrectTxt;
        SpannableString incorrectParsedTxt = new SpannableString(incorrectTxt);
        incorrectParsedTxt.setSpan(new CustomTypefaceSpan("", boldTypeface), 0, incorrectTxt.indexOf(" "), 0);
        binding.tvIncorrect.setText(incorrectParsedTxt);
        String unAttemptedTxt = numUnattempted + " Unattempted";
        if(numUnattempted < 10)
            unAttemptedTxt = "0" + unAttemptedTxt;
        SpannableString unAttemptedParsedTxt = new SpannableString(unAttemptedTxt);
        unAttemptedParsedTxt.setSpan(new CustomTypefaceSpan("", boldTypeface), 0, unAttemptedTxt.indexOf(" "), 0);
        binding.tvUnattempted.setText(unAttemptedParsedTxt);
        // Integer percentage of correct among attempted, truncated. For example, 1 correct of 3
        // attempted gives 33. It is 0 when nothing was attempted.
        long accuracy = numAttempted != 0 ? (long) numCorrect * 100 / numAttempted : 0;
        binding.llAccuracy.setVisibility(View.VISIBLE);
        binding.tvAccuracy.setText(accuracy + "%");
        binding.tvAccuracyComparison.setVisibility(View.GONE);
        // currentScore adds every question's score. maxScore adds only marks that parse as
        // numbers, so a question with non-numeric marks adds score but no maximum.
        double currentScore = 0.0D, maxScore = 0.0D;
        Iterator<Question> iterator = questions.iterator();
        while (iterator.hasNext()) {
            Question question = iterator.next();
            currentScore += question.getScore();
            if (AppUtils.Companion.isNumeric(question.getMarks())) {
                maxScore += Double.parseDouble(question.getMarks());
                DebugLog.logError("test", "pracice marks" + question.getMarks());
            }
        }

        // Stored for the share and challenge messages built in onClick.
        totalScore = String.valueOf(currentScore);
        maxMarks = decimalFormat.format(maxScore);
        // The score line is only set when a maximum exists, to avoid a "x / 0" display.
        if (maxScore != 0) {
            String marksTxt = String.format("%s / %s", decimalFormat.format(currentScore), decimalFormat.format(maxScore));
            SpannableString score = new SpannableString(marksTxt);
            // For "7.5 / 10", the 1.4x size covers "7.5 /" (up to and including the slash), and
            // the black typeface covers "7.5 " (up to the slash).
            score.setSpan(new RelativeSizeSpan(1.4f), 0, marksTxt.indexOf("/") + 1, 0);
            score.setSpan(new CustomTypefaceSpan("", blackTypeface), 0, marksTxt.indexOf("/"), 0);
            binding.tvScore.setText(score);
        }

        // Score as a share of the maximum. For example, 7.5 of 10 gives 75.0, shown as "75%".
        double percentage = currentScore * 100.0D / maxScore;
        // A zero or negative score always shows "0%", whatever the division gives.
        if (currentScore <= 0) {
            binding.tvPercentage.setText("0%");
        }
        else {
            binding.tvPercentage.setText(String.format("%s%%", decimalFormat.format(percentage)));
        }

        binding.llPercentage.setVisibility(View.VISIBLE);

        // Integer percentage of unattempted questions. For example, 5 of 25 gives 20, which is
        // below 50, so the score-based message tier applies.
        int unattemptedPerc = (numUnattempted * 100) / questions.size();
        binding.tvGreeting.setText("Hey, " + userName + "!");

        // With fewer than half left unattempted, the message follows the percentage: 90 and up, 70
        // and up (which also changes the greeting), 50 and up, 20 and up, or below 20. Otherwise
        // the user is told to attempt more.
        if (unattemptedPerc < 50) {

            if (percentage >= 90) {

                binding.tvSuggestion.setText("Brilliant attempt! Keep up the good work and no goal is too big for you!");
                binding.ivSuggestion.setImageResource(R.drawable.ic_suggest5);
            } else if (percentage >= 70) {

                binding.tvGreeting.setText("Good work " + userName + "!");
                binding.tvSuggestion.setText("Just a little away from perfection. We're sure you will get it next time!");
                binding.ivSuggestion.setImageResource(R.drawable.ic_suggest4);
            } else if (percentage >= 50) {

                binding.tvSuggestion.setText("Not a bad attempt, but you can definitely do better. Spend more time practicing and see yourself improve!");
                binding.ivSuggestion.setImageResource(R.drawable.ic_suggest3);
            } else if (percentage >= 20) {

                binding.tvSuggestion.setText("People who keep on trying, never fail! Just come back at this again after learning a bit more!");
                binding.ivSuggestion.setImageResource(R.drawable.ic_suggest2);
            } else {

                binding.tvSuggestion.setText("Don't worry about this! Probably try this again with a bit more revision and you will do well, we're sure!");
                binding.ivSuggestion.setImageResource(R.drawable.ic_suggest6);
            }

        } else {

            binding.tvSuggestion.setText("Attempt more questions to improve your score - the more you attempt, the better you get!");
            binding.ivSuggestion.setImageResource(R.drawable.ic_suggest1);
        }

        // Rank and percentile appear only when the server sent them. Each comparison line falls
        // back to a fixed message by band when the server average is missing.
        if (practiceStats != null) {
            String rank = practiceStats.getRank();
            String totalUsers = practiceStats.getTotalAttempt();
            // Rank shows as "rank/total", with the rank part enlarged by 1.27x and set in black.
            // For example, "4/120".
            if (!TextUtils.isEmpty(rank) && !TextUtils.isEmpty(totalUsers)) {
                String rankTxt = String.format("%s/%s", rank, totalUsers);
                SpannableString rankStringSpanned = new SpannableString(rankTxt);
                rankStringSpanned.setSpan(new RelativeSizeSpan(1.27f), 0, rankTxt.indexOf("/"), 0);
                rankStringSpanned.setSpan(new CustomTypefaceSpan("", blackTypeface), 0, rankTxt.indexOf("/"), 0);
                binding.tvRank.setText(rankStringSpanned);
                binding.llRank.setVisibility(View.VISIBLE);
            } else {
                binding.llRank.setVisibility(View.GONE);
            }

            String percentile = practiceStats.getPercentile();
            if (!TextUtils.isEmpty(percentile)) {
                binding.tvPercentile.setText(percentile);
                // The ahead share is 100 minus the percentile. For example, a percentile of 87.5
                // shows "12.5% of all students are ahead of you."
                Double aheadPercent = 100.0D - Double.parseDouble(percentile);
                String aheadText = decimalFormat.format(aheadPercent);
                binding.tvPercentileAhead.setText(AppUtils.Companion.fromHtml("<b>" + aheadText + "%</b> of all students are ahead of you."));
                binding.llPercentile.setVisibility(View.VISIBLE);
            } else {
                binding.llPercentile.setVisibility(View.GONE);
            }

            String avgAccuracy = practiceStats.getAvgaccuracy();
            if(!TextUtils.isEmpty(avgAccuracy)){
                // The integer accuracy minus the server average. For example, 60 against 52.5
                // gives "7.5% more". An exact tie hides the line.
                double difference = accuracy - Double.parseDouble(avgAccuracy);
                if (difference > 0) {
                    binding.tvAccuracyComparison.setVisibility(View.VISIBLE);
                    binding.tvAccuracyComparison.setText("Your percentage is " + decimalFormat.format(difference) + "% more than the average accuracy");

                } else if (difference < 0) {
                    binding.tvAccuracyComparison.setText("Your percentage is " + decimalFormat.format(Math.abs(difference)) + "% less than the average accuracy");
                    binding.tvAccuracyComparison.setVisibility(View.VISIBLE);
                } else if (difference == 0) {
                    binding.tvAccuracyComparison.setVisibility(View.GONE);
                }
            }else{
                // Without a server average, accuracy falls in one of three bands: 40 or less,
                // under 80, or 80 and up.
                if(accuracy <= 40){
                    binding.tvAccuracyComparison.setText("Attempt more carefully & you will improve your accuracy");
                }else if(accuracy < 80){
                    binding.tvAccuracyComparison.setText("Good Accuracy! Let's make it even better next time.");
                }else{
                    binding.tvAccuracyComparison.setText("This is a great accuracy. Keep it up!");
                }

                binding.tvAccuracyComparison.setVisibility(View.VISIBLE);
            }

            String avgPercentage = practiceStats.getAvgpercentage();
            if(!TextUtils.isEmpty(avgPercentage)){
                // Uses the unrounded percentage from above. For example, 75.0 against an average
                // of 80 gives "5% less".
                double difference = percentage - Double.parseDouble(avgPercentage);
                if (difference > 0) {
                    binding.tvPercentageComparison.setVisibility(View.VISIBLE);
                    binding.tvPercentageComparison.setText("Your percentage is " + decimalFormat.format(difference) + "% more than the average percentage");

                } else if (difference < 0) {
                    binding.tvPercentageComparison.setText("Your percentage is " + decimalFormat.format(Math.abs(difference)) + "% less than the average percentage");
                    binding.tvPercentageComparison.setVisibility(View.VISIBLE);
                } else if (difference == 0) {
                    binding.tvPercentageComparison.setVisibility(View.GONE);
                }
            }else{
                // Without an average percentage, the bands are 40 or less, over 40 and under 80,
                // and 80 or more.
                if(percentage <= 40){
                    binding.tvPercentageComparison.setText("Learn more & re-attempt to improve your percentage.");
                }else if(percentage > 40 && percentage < 80){
                    binding.tvPercentageComparison.setText("This is a good score but you can do better.");
                }else{
                    binding.tvPercentageComparison.setText("Great Score! Keep up the good work.");
                }

                binding.tvPercentageComparison.setVisibility(View.VISIBLE);
            }

            String avgTimeTaken = practiceStats.getAvgtimetaken();
            if(!TextUtils.isEmpty(avgTimeTaken)){
                // Both values are treated as milliseconds, and the fraction is dropped by the long
                // cast. For example, 125000 against 95000 gives 30000, which reads "30s greater".
                long timeDifference = (long) (totalTimeTaken - Double.parseDouble(avgTimeTaken));
                if (timeDifference > 0) {
                    // Under a minute shows seconds only. Under an hour shows minutes and leftover
                    // seconds, so 125000 reads "2m 5s". Longer spans add hours, so 3725000 reads
                    // "1h 2m 5s".
                    if (timeDifference < 60000) {
                        binding.tvTimeComparison.setText(String.format("Time taken by you is: %ds greater than the average time taken", TimeUnit.MILLISECONDS.toSeconds(timeDifference)));
                    } else if (timeDifference < 3600000) {
                        binding.tvTimeComparison.setText(String.format("Time taken by you is: %dm %ds greater than the average time taken", TimeUnit.MILLISECONDS.toMinutes(timeDifference), TimeUnit.MILLISECONDS.toSeconds(timeDifference) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timeDifference))));
                    } else if (timeDifference >= 3600000) {
                        binding.tvTimeComparison.setText(String.format("Time taken by you is: %dh %dm %ds greater than the average time taken", TimeUnit.MILLISECONDS.toHours(timeDifference), TimeUnit.MILLISECONDS.toMinutes(timeDifference) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(timeDifference)), TimeUnit.MILLISECONDS.toSeconds(timeDifference) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timeDifference))));
                    }
                    binding.tvTimeComparison.setVisibility(View.VISIBLE);
                } else if (timeDifference < 0) {
                    timeDifference = Math.abs(timeDifference);
                    if (timeDifference < 60000) {
                        binding.tvTimeComparison.setText(String.format("Time taken by you is: %ds less than the average time taken", TimeUnit.MILLISECONDS.toSeconds(timeDifference)));
                    } else if (timeDifference < 3600000) {
                        binding.tvTimeComparison.setText(String.format("Time taken by you is: %dm %ds less than the average time taken", TimeUnit.MILLISECONDS.toMinutes(timeDifference), TimeUnit.MILLISECONDS.toSeconds(timeDifference) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timeDifference))));
                    } else if (timeDifference >= 3600000) {
                        binding.tvTimeComparison.setText(String.format("Time taken by you is: %dh %dm %ds less than the average time taken", TimeUnit.MILLISECONDS.toHours(timeDifference), TimeUnit.MILLISECONDS.toMinutes(timeDifference) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(timeDifference)), TimeUnit.MILLISECONDS.toSeconds(timeDifference) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timeDifference))));
                    }
                    binding.tvTimeComparison.setVisibility(View.VISIBLE);
                } else
                    binding.tvTimeComparison.setVisibility(View.GONE);
            }else{
                // Without a server average, the line shows the mean time per attempted question.
                // For example, 300000 ms over 10 attempted reads "30s per question".
                if(numAttempted != 0){
                    long avgTime = totalTimeTaken/numAttempted;
                    binding.tvTimeComparison.setText("You have taken average " + TimeUnit.MILLISECONDS.toSeconds(avgTime) + "s per question");
                    binding.tvTimeComparison.setVisibility(View.VISIBLE);

                }else
                    binding.tvTimeComparison.setVisibility(View.GONE);
            }


        } else {
            // With no stats at all, the server-dependent rows are hidden. The time comparison
            // keeps whatever it showed before.
            binding.llRank.setVisibility(View.GONE);
            binding.llPercentile.setVisibility(View.GONE);
            binding.tvAccuracyComparison.setVisibility(View.GONE);
            binding.tvPercentageComparison.setVisibility(View.GONE);
        }

        // A zero time hides the row. Otherwise the same seconds, minutes and hours tiers as the
        // comparison text apply.
        if (totalTimeTaken != 0) {
            if (totalTimeTaken < 60000) {
                binding.tvTimeTaken.setText(String.format("%ds", TimeUnit.MILLISECONDS.toSeconds(totalTimeTaken)));
            } else if (totalTimeTaken < 3600000) {
                binding.tvTimeTaken.setText(String.format("%dm %ds", TimeUnit.MILLISECONDS.toMinutes(totalTimeTaken), TimeUnit.MILLISECONDS.toSeconds(totalTimeTaken) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(totalTimeTaken))));
            } else if (totalTimeTaken >= 3600000) {
                binding.tvTimeTaken.setText(String.format("%dh %dm %ds", TimeUnit.MILLISECONDS.toHours(totalTimeTaken), TimeUnit.MILLISECONDS.toMinutes(totalTimeTaken) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(totalTimeTaken)), TimeUnit.MILLISECONDS.toSeconds(totalTimeTaken) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(totalTimeTaken))));
            }
            binding.llTimeTaken.setVisibility(View.VISIBLE);
        } else
            binding.llTimeTaken.setVisibility(View.GONE);

        // Practice results hide the rating card and both leaderboards, which only the test path
        // fills.
        binding.llRateTest.setVisibility(View.GONE);
        binding.llLeaderboard.setVisibility(View.GONE);
        binding.llFriendLeaderboard.setVisibility(View.GONE);

        //Infinity package ads visibility
        if (isAdded() && !adDisabled) {
            // catName defaults to "0" in onCreateView, so this branch is taken unless an empty
            // name was stored.
            if (!TextUtils.isEmpty(catName)) {
                //show gif
                int index = prefs.getInt("message_index", 0);
                if (index == 2 || index == 5) {
                    binding.layoutInfinityGifAd.getRoot().setVisibility(View.VISIBLE);
                    binding.layoutInfinityAd.getRoot().setVisibility(View.GONE);
                    AppUtils.Companion.setupInfinityAd(getActivity(), binding.layoutInfinityGifAd.cvInfinityAd, binding.layoutInfinityGifAd.llInfinityAd, binding.layoutInfinityGifAd.tvAdTitle, binding.layoutInfinityGifAd.tvAdSubtitle, binding.layoutInfinityGifAd.tvAdDescription, binding.layoutInfinityGifAd.ivAdImage, binding.layoutInfinityGifAd.ivAdBackground, binding.layoutInfinityGifAd.tvAdAction, catName);
                }
                else{
                    binding.layoutInfinityGifAd.getRoot().setVisibility(View.GONE);
                    binding.layoutInfinityAd.getRoot().setVisibility(View.VISIBLE);
                    AppUtils.Companion.setupInfinityAd(getActivity(), binding.layoutInfinityAd.cvInfinityAd, binding.layoutInfinityAd.llInfinityAd, binding.layoutInfinityAd.tvAdTitle, binding.layoutInfinityAd.tvAdSubtitle, binding.layoutInfinityAd.tvAdDescription, binding.layoutInfinityAd.ivAdImage, binding.layoutInfinityAd.ivAdBackground, binding.layoutInfinityAd.tvAdAction, catName);
                }
                // This title override always targets the plain ad card, even when the animated
                // card was the one chosen above.
                if (isInfinity)
                    binding.layoutInfinityAd.tvAdTitle.setText("Unlock all tests in " + catName + " Infinity Package");
                else
                    binding.layoutInfinityAd.tvAdTitle.setText("Unlock all tests in this course");
            } else {
                binding.layoutInfinityAd.tvAdTitle.setText(R.string.all_that_you_need_to_study);
                binding.layoutInfinityAd.tvAdSubtitle.setText(R.string.all_tests_all_videos_all_notes);
            }

            // The banner JSON only supplies bannerType, which the analytics event and the ad click
            // fall back to when the plain ad body is not visible.
            String bannerDataJson = prefs.getString("banner_data", "");
            if (!TextUtils.isEmpty(bannerDataJson)) {
                BannerAd bannerAd = new Gson().fromJson(bannerDataJson, new TypeToken<BannerAd>() {
                }.getType());
                bannerType = bannerAd.getType();
            }
            Bundle bundle = new Bundle();
            if (binding.layoutInfinityAd.llInfinityAd.getVisibility() == View.VISIBLE) {
                bundle.putString("Ad_Text", binding.layoutInfinityAd.tvAdTitle.getText().toString());
            } else {
                bundle.putString("Ad_Text", bannerType);
            }
            analytics.logEvent("QuizResult_Screen_Infinity_Ad_Visible", bundle);
        }
    }

    /**
     * Shows up to three video, text or PDF items (types "v", "t", "p") from upNextList under the
     * recommended header and hides the up-next layout. It returns early when the view or activity
     * is gone.
     */
    private void showRecommendedList() {
        if (binding == null || getActivity() == null) {
            return;
        }

        binding.layoutRecommended.getRoot().setVisibility(View.VISIBLE);
        binding.layoutUpNext.getRoot().setVisibility(View.GONE);
        String darkModePreference = "";
        if (upNextList != null) {
            binding.layoutRecommended.getRoot().setVisibility(View.VISIBLE);
            binding.layoutRecommended.tvSubtitle.setVisibility(View.GONE);
            boolean isDarkMode = false;

            // Scans in order and stops once three matches are collected. Other types, including
            // quizzes, are skipped, and items are compared case-insensitively.
            ArrayList<ContentPageList> demoContentList = new ArrayList<>();
            for (int i = 0; i < upNextList.size(); i++) {
                ContentPageList item = upNextList.get(i);
                if (demoContentList.size() == 3) {
                    break;
                } else if (item.getContentType().equalsIgnoreCase("v") || item.getContentType().equalsIgnoreCase("t") || item.getContentType().equalsIgnoreCase("p")) {
                    demoContentList.add(item);
                }
            }

            // With no matching item, the up-next section is shown instead, which hides this
            // layout. The code below still runs and binds an empty adapter to it.
            if(demoContentList.size() == 0){
                showUpNextSection();
            }

            darkModePreference = AppUtils.Companion.getDarkModePreference(activity);
            if (getActivity() != null) {
                // Dark styling applies if the app preference asks for it or the system is in night
                // mode.
                int nightMode = activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                if (darkModePreference.equalsIgnoreCase("dark_mode_yes") || nightMode == Configuration.UI_MODE_NIGHT_YES) {
                    isDarkMode = true;
                }
            }

            // Clicks receive positions in demoContentList, which is why the list is passed along
            // with the position.
            NewContentAdapter recommendedListAdapter = new NewContentAdapter(
                    getActivity(),
                    isDarkMode,
                    demoContentList,
                    (view, position) -> openUpNextTest(demoContentList, view, position)
            );

            binding.layoutRecommended.rvContent.setLayoutManager(new LinearLayoutManager(getActivity()));
            binding.layoutRecommended.rvContent.setAdapter(recommendedListAdapter);
            binding.layoutRecommended.tvViewAll.setVisibility(View.VISIBLE);
        } else {
            binding.layoutRecommended.tvViewAll.setVisibility(View.GONE);
            binding.layoutRecommended.viewDivider.setVisibility(View.GONE);
        }

        // The listener is set in both branches. When hidden, the link just cannot be tapped.
        binding.layoutRecommended.tvViewAll.setOnClickListener(this::onUpNextViewAllClick);
    }

    /**
     * Shows the next items after currentIndex under "up next" and hides the recommended layout. It
     * needs the view and activity to still exist.
     */
    private void showUpNextSection() {
        if (binding == null || getActivity() == null) {
            return;
        }
        binding.layoutRecommended.getRoot().setVisibility(View.GONE);
        binding.layoutUpNext.getRoot().setVisibility(View.VISIBLE);
        String darkModePreference = "";
            // Nothing follows when this is the last item in the list, so that case hides the link
            // and divider.
            if (upNextList != null && currentIndex != upNextList.size() - 1) {
                binding.layoutUpNext.getRoot().setVisibility(View.VISIBLE);
                binding.layoutUpNext.tvTitle.setText(activity.getResources().getString(R.string.up_next));
                binding.layoutUpNext.tvSubtitle.setVisibility(View.GONE);
                boolean isDarkMode = false;

                ArrayList<ContentPageList> demoContentList = new ArrayList<>();
                // Takes at most three items after the current one. For example, currentIndex 2 in
                // a list of 4 takes only index 3, and the default -1 takes indices 0 to 2.
                for (int i = currentIndex + 1; i < currentIndex + 4; i++) {
                    if (i >= upNextList.size()) {
                        break;
                    }

                    demoContentList.add(upNextList.get(i));
                }

                darkModePreference = AppUtils.Companion.getDarkModePreference(activity);

                // An empty window hides the whole section. This only happens when the current
                // index is past the end.
                if(demoContentList.size() == 0){
                    binding.layoutUpNext.getRoot().setVisibility(View.GONE);
                }
                if (activity != null) {
                    int nightMode = activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                    if (darkModePreference.equalsIgnoreCase("dark_mode_yes") || nightMode == Configuration.UI_MODE_NIGHT_YES) {
                        isDarkMode = true;
                    }
                }
                // The lambda captures demoContentList, so openUpNextItem resolves positions in
                // this window and not in the full list.
                NewContentAdapter recommendedListAdapter = new NewContentAdapter(
                        getActivity(),
                        isDarkMode,
                        demoContentList,
                        (view, position) -> openUpNextItem(demoContentList, view, position)
                );

                binding.layoutUpNext.rvContent.setLayoutManager(new LinearLayoutManager(getActivity()));
                binding.layoutUpNext.rvContent.setAdapter(recommendedListAdapter);
            } else {
                binding.layoutUpNext.tvViewAll.setVisibility(View.GONE);
                binding.layoutUpNext.viewDivider.setVisibility(View.GONE);
            }

        // This link's handler hides the up-next link, not the recommended one, when no course id
        // is usable.
        binding.layoutUpNext.tvViewAll.setOnClickListener(this::onUpNextBannerViewAll);

    }

    /**
     * Shows a dialog with an icon and HTML text. It is skipped if a dialog is already open, and it
     * is only shown once per popupShown cycle, when the showPopup argument was set.
     */
    private void showCongratsDialog(int icon, String imageTextString) {
        // The check uses the shared dialog field, so an open incorrect-questions dialog also
        // blocks this popup.
        if (dialog != null && dialog.isShowing()) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_congrats, null);
        ((ImageView) dialogView.findViewById(R.id.ivIconImage)).setImageResource(icon);
        TextView tvContentTitle = dialogView.findViewById(R.id.tvContentTitle);
        // Puts "Congratulations!" in bold followed by a line break before the HTML is parsed. Text
        // without that word passes through unchanged.
        imageTextString = imageTextString.replace("Congratulations!", "<b>Congratulations!</b><br>");
        tvContentTitle.setText(AppUtils.Companion.fromHtml(imageTextString));
        builder.setView(dialogView);
        builder.setCancelable(true);
        dialog = builder.create();
        // Removes the pending auto-dismiss so it does not act on a later dialog stored in the same
        // field.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                handler.removeCallbacks(dismissRunnable);
            }
        });
        try {
            // Shows the dialog only while the host is alive and if no congrats popup has shown
            // yet. Exceptions from show are swallowed.
            if (!getActivity().isFinishing() && !popupShown && showPopup && !getActivity().isDestroyed()) {
                popupShown = true;
                dialog.show();
                // Closes the dialog after 5000 ms through dismissRunnable.
                handler.postDelayed(dismissRunnable, 5000);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Shows a top toast with a custom layout announcing levels gained. correct is the number of
     * correct answers in this result, and levels count every 10 correct answers.
     */
    private void showStreakToast(Context context, int correct) {
        LayoutStreakToastBinding streakBinding = LayoutStreakToastBinding.inflate(getLayoutInflater());
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.FILL_HORIZONTAL | Gravity.TOP, 0, 20);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(streakBinding.getRoot());
        // correctAnswers holds the earlier remainder. For example, 3 plus 8 correct gives 11, so
        // level 1 and "+1 level for 8 more correct answers".
        int level = (correctAnswers + correct) / 10;
        // Returns before anything is shown or any index is stored when no full level is reached.
        if (level == 0) {
            return;
        }
        streakBinding.tvStreakMessage.setText("+" + level + " level for " + correct + " more correct answers");

        // A stored index cycles through the heading array, one step per shown toast.
        int index = prefs.getInt("streak_toast_index", 0);
        String[] titleList = context.getResources().getStringArray(R.array.streak_toast_heading);
        String streakText = titleList[index];
        // Puts the user's first name in place of the literal word "Name" in the heading.
        streakText = streakText.replace("Name", AppUtils.Companion.getUserFirstName(context));
        streakBinding.tvStreakHeading.setText(streakText);
        // The icon ids are read from a typed array, which must be recycled after use.
        TypedArray typedArray = context.getResources().obtainTypedArray(R.array.streak_toast_icons);
        int[] resIds = new int[typedArray.length()];
        for (int i = 0; i < resIds.length; i++) {
            resIds[i] = typedArray.getResourceId(i, 0);
        }
        typedArray.recycle();
        // Clamps the index when there are fewer icons than headings, so the last icon repeats.
        if (index >= resIds.length)
            index = resIds.length - 1;
        try {
            streakBinding.ivStreakIcon.setImageResource(resIds[index]);
        } catch (Exception ignored) {
        }
        // After the last heading the index wraps to 0. For example, with 5 headings index 4 stores
        // 0 and index 3 stores 4.
        if (index == titleList.length - 1)
            prefs.edit().putInt("streak_toast_index", 0).apply();
        else
            prefs.edit().putInt("streak_toast_index", index + 1).apply();

        toast.show();
        // Clears the flag so a later congrats dialog can show again.
        popupShown = false;
    }

    /**
     * The listener goes into a static field that every instance shares, so it is not kept with the
     * arguments.
     */
    public static QuizResultFragment newInstance(Bundle bundle, VisibilityListener listener) {
        visibilityListener = listener;
        QuizResultFragment fragment = new QuizResultFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Receives scroll-driven calls: onHidden when the bottom marker view is on screen, onVisible
     * otherwise.
     */
    public interface VisibilityListener {
        void onVisible();

        void onHidden();
    }

    /**
     * Replaces the content list and position. To affect the first up-next display it has to run
     * before onCreateView.
     */
    public void setContentList(ArrayList<ContentPageList> upNextList, int currentIndex) {
        this.upNextList = upNextList;
        this.currentIndex = currentIndex;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every field read here has a default, so missing keys give empty strings, false, 0 or -1
        // instead of nulls.
        if (getArguments() != null) {
            this.quizName = getArguments().getString("quizName","");
            this.isIncorrect = getArguments().getBoolean("isIncorrect", false);
            this.courseId = getArguments().getString("courseId","");
            this.quizId = getArguments().getString("quizId","");
            this.quizGuid = getArguments().getString("quizGuid","");
            this.showPopup = getArguments().getBoolean("showPopup");
            this.subCourseId = getArguments().getString("subCourseId","");
            // The argument key is spelled "isPractise". Callers must use that spelling.
            this.isPractice = getArguments().getBoolean("isPractise");
            this.isInfinity = getArguments().getBoolean("isInfinity");
            this.totalTimeTaken = getArguments().getLong("timeTaken");
            // Reads the static field at creation time. If the activity later replaces that field,
            // this fragment keeps the old list.
            this.questions = TestResultActivity.questions;
            // -1 means no position, so the up-next window starts at index 0.
            this.currentIndex = getArguments().getInt("position", -1);
            Gson gson = new Gson();
            // With no "docsVideosList" argument, the default is the JSON of an empty list, which
            // parses to an empty list.
            this.upNextList = gson.fromJson(
                    getArguments().getString("docsVideosList", gson.toJson(new ArrayList<ContentPageList>())),
                    new TypeToken<ArrayList<ContentPageList>>() {
                    }.getType());
        }
    }

    /**
     * Hides the plain ad body when a local "content_purchased" broadcast arrives. It is registered
     * in onCreateView and unregistered in onDestroy.
     */
    private final BroadcastReceiver contentPurchasedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            binding.layoutInfinityAd.llInfinityAd.setVisibility(View.GONE);
        }
    };
    /**
     * Whole-number percentile from the test result, for example 87.9 becomes 87.
     * updateUpNextSection compares it with 80.
     */
    int percentile;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds the view, reads preferences and session, wires listeners, starts the right
        // loader, shows the level-up card and registers the purchase receiver.
        binding = FragmentQuizResultBinding.inflate(inflater, container, false);
        View rootView = binding.getRoot();
        this.activity = getActivity();
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

        levelPrefs = getActivity().getSharedPreferences("user_level", Context.MODE_PRIVATE);
        // Only the remainder towards the next level is kept. For example, a stored 23 gives
        // correctAnswers 3 and streakGoal 7.
        correctAnswers = levelPrefs.getInt("correct_answers", 0) % 10;
        streakGoal = 10 - correctAnswers;

        blackTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/lato_black.ttf");
        boldTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/lato_bold.ttf");
        regularTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/lato_regular.ttf");
        catId = prefs.getString("catId", "0");
        catName = prefs.getString("catName", "0");
        userSession = new UserSessionStore(getActivity());
        userData = userSession.getUserData();
        analytics = FirebaseAnalytics.getInstance(activity);
        // With no course id, any active subscription counts. Otherwise only a subscription to this
        // course counts.
        if (TextUtils.isEmpty(courseId))
            isPaidCourse = userSession.hasActiveSubscriptions();
        else
            isPaidCourse = AppUtils.Companion.isCourseSubscribed(userSession, courseId);

        // Ads count as disabled only when user data exists and says so. Missing user data leaves
        // ads on.
        adDisabled = userData != null && userData.isAdDisabled();
        TextView tvOkay = rootView.findViewById(R.id.tvOkay);
        TextView tvNotNow = rootView.findViewById(R.id.tvNotNow);
        // A stored referral amount goes into the share text. Without one, a fixed amount in rupees
        // is shown.
        String rate = prefs.getString("converted_earn_emoney", "");
        if (!TextUtils.isEmpty(rate))
            binding.layoutShare.tvShareText.setText(String.format("Share Test with a friend and \nearn %s when they join", rate));
        else
            binding.layoutShare.tvShareText.setText("Share Test with a friend and \nearn \u20b950 when they join");

        binding.layoutShare.tvShareText.setLineSpacing(0f, 1.25f);

        binding.rvFriendLeaderboard.setNestedScrollingEnabled(false);
        binding.rvLeaderboard.setNestedScrollingEnabled(false);
        userName = AppUtils.Companion.getUserFirstName(getActivity());
        if (!TextUtils.isEmpty(userName))
            binding.tvAnalysis.setText(String.format("View Complete Analysis of %s", userName));
        else
            binding.tvAnalysis.setText(R.string.view_complete_analysis);
        isSubscribed = userSession.hasActiveSubscriptions();
        // Share and share-score need a quiz id and are hidden in incorrect-only mode.
        // Attempt-again additionally needs an active subscription.
        if (!TextUtils.isEmpty(quizId) && !isIncorrect) {
            binding.layoutShare.llShare.setVisibility(View.VISIBLE);
            binding.tvShareScore.setVisibility(View.VISIBLE);
            if (isSubscribed)
                binding.llAttemptAgain.setVisibility(View.VISIBLE);
        } else {
            binding.layoutShare.llShare.setVisibility(View.GONE);
            binding.tvShareScore.setVisibility(View.GONE);
            binding.llAttemptAgain.setVisibility(View.GONE);
        }
        // The incorrect-questions card and its view event appear only on non-practice results.
        if (isPractice) {
            binding.cvIncorrectQuestionsTest.setVisibility(View.GONE);
        } else {
            analytics.logEvent("TestResultScr_practice_incrrct_bnr_view", null);
            binding.cvIncorrectQuestionsTest.setVisibility(View.VISIBLE);
        }

        // On every scroll, checks which tracked views are on screen to send one-time view events,
        // and tells the listener whether the bottom marker is visible.
        binding.nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int x, int y, int oldX, int oldY) {
                // getLocalVisibleRect returns true when any part of the view is on screen. The
                // passed rect is only used to receive the result.
                Rect scrollBounds = new Rect();
                binding.nestedScrollView.getHitRect(scrollBounds);
                if (binding.llAttemptAgain.getLocalVisibleRect(scrollBounds)) {
                    if (!attemptAgainViewed) {
                        attemptAgainViewed = true;
                        analytics.logEvent("TestResultScr_attempt_again_btn_view", null);
                    }
                }
                if (binding.tvShareScore.getLocalVisibleRect(scrollBounds)) {
                    if (!shareScoreViewed) {
                        shareScoreViewed = true;
                        analytics.logEvent("TestResultScr_share_score_view", null);
                    }
                }
                if (binding.cvChallenge.getLocalVisibleRect(scrollBounds)) {
                    if (!challengeViewed) {
                        challengeViewed = true;
                        analytics.logEvent("TestResultScr_challenge_frnd_view", null);
                    }
                }
                if (binding.llLeaderboard.getLocalVisibleRect(scrollBounds)) {
                    if (!leaderboardViewed) {
                        leaderboardViewed = true;
                        analytics.logEvent("TestResultScr_LeaderBoard_view", null);
                    }
                }
                if (binding.llFriendLeaderboard.getLocalVisibleRect(scrollBounds)) {
                    if (!friendLeaderboardViewed) {
                        friendLeaderboardViewed = true;
                        analytics.logEvent("TestResultScr_Friend_LeaderBoard_view", null);
                    }
                }
                if (binding.tvAnalysis.getLocalVisibleRect(scrollBounds)) {
                    if (!analysisViewed) {
                        analytics.logEvent("TestResultScr_Analysis_view", null);
                        analysisViewed = true;
                    }
                }
                if (binding.layoutShare.llShare.getLocalVisibleRect(scrollBounds)) {
                    if (!shareViewed) {
                        shareViewed = true;
                        analytics.logEvent("TestResultScr_share_view", null);
                    }
                }
                // Runs on every scroll event and calls the static listener each time, without
                // comparing to the previous state.
                if(binding.viewBottom.getLocalVisibleRect(scrollBounds)){
                    visibilityListener.onHidden();
                }else{
                    visibilityListener.onVisible();
                }
            }
        });
        // The submit button shows only while the feedback box has text.
        binding.etFeedback.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    binding.tvSubmit.setVisibility(View.VISIBLE);
                } else {
                    binding.tvSubmit.setVisibility(View.GONE);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        // These views all route to onClick. tvOkay and tvNotNow are found by id because they sit
        // in the included store-rating layout.
        binding.cvChallenge.setOnClickListener(this);
        binding.tvShareScore.setOnClickListener(this);
        tvNotNow.setOnClickListener(this);
        tvOkay.setOnClickListener(this);
        binding.tvSubmit.setOnClickListener(this);
        binding.llAttemptAgain.setOnClickListener(this);
        binding.tvAnalysis.setOnClickListener(this);
        binding.layoutShare.tvShareApp.setOnClickListener(this);
        binding.layoutShare.tvShareWhatsApp.setOnClickListener(this);
        binding.tvViewSolution.setOnClickListener(this);
        binding.layoutLoading.tvTryAgain.setOnClickListener(this);
        binding.cvViewSolutions.setOnClickListener(this);
        binding.cvIncorrectQuestionsTest.setOnClickListener(this);
        // Poor (1) and Average (3) open the feedback box and keyboard, and the rating is only sent
        // from the submit button. Excellent (5) sends the rating right away with an empty message.
        binding.rgRating.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rbPoor:
                        rating = 1f;
                        binding.rgRating.setVisibility(View.GONE);
                        binding.llFeedback.setVisibility(View.VISIBLE);
                        binding.etFeedback.requestFocus();
                        AppUtils.Companion.showKeyboard(getActivity(), binding.etFeedback);
                        break;
                    case R.id.rbAverage:
                        rating = 3f;
                        binding.rgRating.setVisibility(View.GONE);
                        binding.llFeedback.setVisibility(View.VISIBLE);
                        binding.etFeedback.requestFocus();
                        AppUtils.Companion.showKeyboard(getActivity(), binding.etFeedback);
                        break;
                    case R.id.rbExcellent:
                        rating = 5.0f;
                        submitRating(rating, "");
                        SharedPreferences rateDialogPrefs = getActivity().getSharedPreferences("apprater", Context.MODE_PRIVATE);
                        Bundle bundle = new Bundle();
                        bundle.putString("Screen_Name", "Quiz Result Screen");
                        analytics.logEvent("PlayStore_Rating_Shown", bundle);
                        binding.llRateTest.setVisibility(View.GONE);
                        // The store-rating prompt is offered while the stored rating count is
                        // under 2. After that the rating card is just hidden.
                        if (rateDialogPrefs.getInt("rating_count", 0) < 2) {
                            binding.layoutPlayStoreRating.getRoot().setVisibility(View.VISIBLE);
                            binding.rgRating.setVisibility(View.GONE);
                            binding.tvRatingTitle.setText("What did you not like?");
                        } else {
                            binding.llRateTest.setVisibility(View.GONE);

                        }
                        break;
                }
            }
        });
        // Must exist before any loader runs, because result callbacks can open a congrats dialog
        // that posts on it.
        handler = new Handler();
        // Non-practice results come from the server test result. Practice with a quiz id fetches
        // quiz stats. Practice without an id sends locally summed scores. tvTryAgain repeats this
        // choice.
        if (!isPractice)
            loadTestResult("");
        else if (!TextUtils.isEmpty(quizId))
            loadPracticeStats();
        else
            loadDynamicStats();

        isSubscribed = userSession.hasActiveSubscriptions();

        setupInfinityAdClicks();

        // The stored streak duration is divided by 60. The card needs at least 6 app launches and
        // a value of at least 10 after that division.
        long streakDur = getActivity().getSharedPreferences("pref_streak_cache", Context.MODE_PRIVATE).getLong("streak_duration", 0) / 60;
        if (AppUtils.Companion.getLaunchCount(getActivity()) >= 6 && streakDur >= 10) {
            analytics.logEvent("TestResultScr_correct_answer_level_view", null);
            // Read once here. Under 4 stored attempts opens recommended tests, otherwise
            // unattempted tests.
            final int levelAttempts = levelPrefs.getInt("test", 0);
            binding.layoutLevelUp.tvLevelUpMessage.setText("Give " + streakGoal + " more Correct Answers in Tests to Level Up!");
            binding.layoutLevelUp.cvLevelUp.setVisibility(View.VISIBLE);
            binding.layoutLevelUp.cvLevelUp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    analytics.logEvent("TestResultScr_correct_answer_levl_attmpt", null);
                    if (levelAttempts < 4)
                        startActivity(new Intent(getActivity(), RecommendedTestActivity.class));
                    else
                        startActivity(new Intent(getActivity(), UnAttemptedTestActivity.class));
                }
            });
        } else
            binding.layoutLevelUp.cvLevelUp.setVisibility(View.GONE);

        // First display uses the list from the arguments. Later results may switch to the
        // recommended list through updateUpNextSection.
        showUpNextSection();

        // Registered here and removed in onDestroy.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(contentPurchasedReceiver,
                new IntentFilter("content_purchased"));
        return rootView;
    }



    /**
     * Dismisses any open dialog so it does not outlive the fragment, then unregisters the purchase
     * receiver.
     */
    @Override
    public void onDestroy() {
        if (this.dialog != null)
            this.dialog.dismiss();
        // Uses the activity saved in onCreateView, because getActivity may already be null at this
        // point.
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(contentPurchasedReceiver);

        super.onDestroy();
    }

    /**
     * States 99, 5 and 55 count as attempted. Only 5 and 55 are also counted as correct and
     * incorrect, so a state-99 question adds to attempted alone.
     */
    public int countAttempted() {
        int count = 0;
        for (Question q : questions) {
            if (q.getState() == 99 || q.getState() == 5|| q.getState() == 55)
                count++;
        }

        return count;
    }

    /**
     * Questions in state 5 are counted as correct.
     */
    public int countCorrect() {
        int count = 0;
        for (Question q : questions) {
            if (q.getState() == 5)
                count++;
        }

        return count;
    }

    /**
     * Questions in state 55 are counted as incorrect.
     */
    public int countIncorrect() {
        int count = 0;
        for (Question q: questions) {
            if (q.getState() == 55)
                count++;
        }

        return count;
    }

    /**
     * States 9 and 99999 count as unattempted. No other state is included.
     */
    public int countUnattempted() {
        DebugLog.logError("ttt", "___getUnAttemptedCount" + questions.size() + "__");
        int count = 0;
        for (Question q : questions) {
            if (q.getState() == 9 || q.getState() == 99999)
                count++;
        }

        return count;
    }

    /**
     * Shows the loader and requests the server result. It retries once on failure and polls every
     * five seconds while the server asks to wait. An empty loadingText uses a random loading
     * message.
     */
    private void loadTestResult(String loadingText) {
        binding.layoutLoading.llLoading.setVisibility(View.VISIBLE);
        binding.layoutLoading.tvLoadingMessage.setText(TextUtils.isEmpty(loadingText) ? AppUtils.Companion.getLoadingMessage(getActivity()) : loadingText);
        binding.layoutLoading.shimmerLayout.startShimmer();
        binding.layoutLoading.ivLoadingError.setVisibility(View.GONE);
        // The shimmer is started and then hidden at once, so llProgress is the visible loading
        // indicator.
        binding.layoutLoading.shimmerLayout.setVisibility(View.GONE);
        binding.nestedScrollView.setVisibility(View.GONE);
        binding.layoutLoading.llNoInternet.setVisibility(View.GONE);
        binding.layoutLoading.llProgress.setVisibility(View.VISIBLE);
        CommonParams commonParams = new CommonParams.Builder()
                .add("token", userSession.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("CourseId", this.courseId)
                .add("QuizId", this.quizId)
                .build();
        RestClient.getNewApiInterface().getTestResult(commonParams.getMap()).enqueue(new ResponseResolver<QuizResult>(getActivity(), "Test_Result", commonParams.toString()) {
                    @Override
                    public void failure(APIError error) {
                        // retryCount starts at 1, so the first failure retries and raises it to 2,
                        // and the next failure shows the error. tvTryAgain does not reset it.
                        if (retryCount < 2) {
                            // When detached, no retry is attempted and the error is shown at once.
                            if (!isAdded() || getActivity() == null) {
                                binding.layoutLoading.shimmerLayout.stopShimmer();
                                binding.layoutLoading.shimmerLayout.setVisibility(View.GONE);
                                binding.layoutLoading.llLoading.setVisibility(View.VISIBLE);
                                if (error.isNoInternet()) {
                                    binding.layoutLoading.llNoInternet.setVisibility(View.VISIBLE);
                                } else {
                                    binding.layoutLoading.tvLoadingMessage.setText(error.getMessage());
                                    binding.layoutLoading.llNoInternet.setVisibility(View.GONE);
                                }
                            } else {
                                // The retry runs on the UI thread because loadTestResult updates
                                // views before it sends the request.
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        retryCount++;
                                        loadTestResult("This is taking a bit longer, please wait...");
                                    }
                                });
                            }
                        } else if (retryCount == 2) {
                            // A lost connection shows the no-internet layout. Other errors put the
                            // server message in place of the loading text.
                            if (error.isNoInternet()) {
                                binding.layoutLoading.llNoInternet.setVisibility(View.VISIBLE);
                            } else {
                                binding.layoutLoading.tvLoadingMessage.setText(error.getMessage());
                                binding.layoutLoading.llNoInternet.setVisibility(View.GONE);
                            }
                            binding.layoutLoading.shimmerLayout.stopShimmer();
                            binding.layoutLoading.shimmerLayout.setVisibility(View.GONE);
                        }
                    }

                    @SuppressLint("DefaultLocale")
                    @Override
                    public void success(QuizResult quizResult) {
                        // isInfinity and bundleId from the response feed the payment screens, so
                        // the ad listeners are wired again here.
                        isInfinity = quizResult.isInfinity();
                        bundleId = quizResult.getCurrentBundleId();
                        setupInfinityAdClicks();
                        String userName;
                        // The first word of the session's full name. Any exception, such as a null
                        // name, leaves it empty.
                        try {
                            userName = userSession.getUserName().split(" ")[0];
                        } catch (Exception e) {
                            e.printStackTrace();
                            userName = "";
                        }
                        totalScore = quizResult.getTotalScore();
                        rankInAll = quizResult.getRankinAll();
                        // Top scorers are requested only once a rank exists, and not again after a
                        // successful load. tvTryAgain clears the flag.
                        if (rankInAll != null && !topScorersLoaded) {
                            loadTopScorers(rankInAll, totalScore);
                        }
                        binding.layoutLoading.shimmerLayout.stopShimmer();
                        binding.layoutLoading.shimmerLayout.setVisibility(View.GONE);
                        // Views are only touched while attached, but updateUpNextSection below
                        // runs either way.
                        if (isAdded()) {
                            showDifficultyAnalysis(quizResult);
                            // While the server is still calculating, the same request repeats
                            // every 5 seconds until it stops asking to wait. Each poll also runs
                            // updateUpNextSection.
                            if (quizResult.isShowWait()) {
                                binding.layoutLoading.tvLoadingMessage.setText(R.string.result_being_calculated);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Stops polling once the fragment is detached or its view
                                        // is gone.
                                        if (!isAdded() || getView() == null) return;
                                        loadTestResult("");
                                    }
                                }, 5000);
                            } else if (!quizResult.isShowResult()) {
                                // Results not yet published show a submission message with the
                                // server's release time and date in place of the loader text.
                                binding.layoutLoading.tvLoadingMessage.setText(AppUtils.Companion
                                        .fromHtml("<h2>You have successfully submitted the test!</h2>" +
                                                "<p>Result will be out at -" + quizResult.getResultTime() + "</b> on <b>" + quizResult.getResultDate() + "</b>" +
                                                "</p><p>Till then you can access all the LearnSpace content for free, there is a course for almost everything you want to learn!</p>" +
                                                "<p>Best of content from the best of teachers in the country is all available on LearnSpace!</p>" +
                                                "<p>Hope you are enjoying your experience, happy e-studying!</p>"));
                            } else {
                                // Passes the locally derived first name, not the userName field.
                                showResult(quizResult, userName);
                            }
                        }
                        // Runs after showResult has possibly set myPercentage and percentile,
                        // which decide between the up-next list and a fresh recommended fetch.
                        updateUpNextSection();
                    }
                });
    }

    // Fills the score card once the server says the result is ready
    @SuppressLint("DefaultLocale")
    private void showResult(QuizResult quizResult, String userName) {
        // The loader is hidden before any row is filled, so a row whose data is missing stays in
        // its default state.
        binding.layoutLoading.llLoading.setVisibility(View.GONE);
        binding.nestedScrollView.setVisibility(View.VISIBLE);
        //Infinity package ads visibility

        if (!adDisabled) {
            // The check reads the category name from the result, but the ad setup receives the
            // catName field from preferences.
            if (!TextUtils.isEmpty(quizResult.getCatName())) {
                //show gif
                int index = prefs.getInt("message_index", 0);
                if (index == 2 || index == 5) {
                    binding.layoutInfinityGifAd.getRoot().setVisibility(View.VISIBLE);
                    binding.layoutInfinityAd.getRoot().setVisibility(View.GONE);
                    AppUtils.Companion.setupInfinityAd(getActivity(), binding.layoutInfinityGifAd.cvInfinityAd, binding.layoutInfinityGifAd.llInfinityAd, binding.layoutInfinityGifAd.tvAdTitle, binding.layoutInfinityGifAd.tvAdSubtitle, binding.layoutInfinityGifAd.tvAdDescription, binding.layoutInfinityGifAd.ivAdImage, binding.layoutInfinityGifAd.ivAdBackground, binding.layoutInfinityGifAd.tvAdAction, catName);
                }
                else{
                    binding.layoutInfinityGifAd.getRoot().setVisibility(View.GONE);
                    binding.layoutInfinityAd.getRoot().setVisibility(View.VISIBLE);

                    AppUtils.Companion.setupInfinityAd(getActivity(), binding.layoutInfinityAd.cvInfinityAd, binding.layoutInfinityAd.llInfinityAd, binding.layoutInfinityAd.tvAdTitle, binding.layoutInfinityAd.tvAdSubtitle, binding.layoutInfinityAd.tvAdDescription, binding.layoutInfinityAd.ivAdImage, binding.layoutInfinityAd.ivAdBackground, binding.layoutInfinityAd.tvAdAction, catName);
                }
                // As in showPracticeStats, this title change always targets the plain ad card.
                if (isInfinity)
                    binding.layoutInfinityAd.tvAdTitle.setText("Unlock all tests in Infinity");
                else
                    binding.layoutInfinityAd.tvAdTitle.setText("Unlock all tests in this Course");
            } else {
                binding.layoutInfinityAd.tvAdTitle.setText(R.string.all_that_you_need_to_study);
                binding.layoutInfinityAd.tvAdSubtitle.setText(R.string.all_tests_all_videos_all_notes);
            }

            String bannerDataJson = prefs.getString("banner_data", "");
            if (!TextUtils.isEmpty(bannerDataJson)) {
                BannerAd bannerAd = new Gson().fromJson(bannerDataJson, new TypeToken<BannerAd>() {
                }.getType());
                bannerType = bannerAd.getType();
            }
            Bundle bundle = new Bundle();
            if (binding.layoutInfinityAd.llInfinityAd.getVisibility() == View.VISIBLE) {
                bundle.putString("Ad_Text", binding.layoutInfinityAd.tvAdTitle.getText().toString());
            } else {
                bundle.putString("Ad_Text", bannerType);
            }
            analytics.logEvent("QuizResult_Screen_Infinity_Ad_Visible", bundle);
        }
        // Section results show in a horizontal list only when the result has at least one section.
        if (quizResult.getSectionRelatedData().size() != 0) {
            binding.rvSectionResult.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
            binding.rvSectionResult.setAdapter(new SectionRelatedDataAdapter(getActivity(), quizResult.getSectionRelatedData()));
        }
        // More than 2 incorrect answers schedules two reminders. The parse expects a whole number,
        // and correct and total must parse as well.
        if (!TextUtils.isEmpty(quizResult.getIncorrect()) && Integer.parseInt(quizResult.getIncorrect()) > 2) {
            int correct = Integer.parseInt(quizResult.getCorrect());
            int total = Integer.parseInt(quizResult.getTotal());

            String title =
                    "We remind you after 2 days of every test attempted to practice the questions you got incorrect so that you can improve upon your weakness." +
                    "A reminder to practice your incorrect questions from " + quizName + ". " +
                    "You got only " + correct + " out of " + total + " questions correct last time.";
            String title2 =
                    "We give you a second reminder after 7 days of every test attempted to practice the questions you got incorrect so that " +
                    "you can strengthen your weakness.A reminder to practice your incorrect questions from "
                    + quizName + ". You got only " + correct + " out of " + total + " questions correct last time.";
            // The first reminder is two days out with id 171, the second seven days out with id
            // 172. Both spans are passed as int milliseconds.
            scheduleIncorrectReminder(getActivity(), title, 2 * 24 * 60 * 60 * 1000, 171);
            scheduleIncorrectReminder(getActivity(), title2, 7 * 24 * 60 * 60 * 1000, 172);
        }

        // All three of total, correct and incorrect must be present. Each must parse as an int, or
        // the parse throws.
        if (!TextUtils.isEmpty(quizResult.getTotal()) && !TextUtils.isEmpty(quizResult.getCorrect()) && !TextUtils.isEmpty(quizResult.getIncorrect())) {
            // Set Correct
            int crrct = Integer.parseInt(quizResult.getCorrect());
            String correctTxt = quizResult.getCorrect() + " Correct";
            if(crrct < 10)
                correctTxt = "0" + correctTxt;
            SpannableString correctParsedTxt = new SpannableString(correctTxt);
            correctParsedTxt.setSpan(new CustomTypefaceSpan("", boldTypeface), 0, correctTxt.indexOf(" "), 0);
            binding.tvCorrect.setText(correctParsedTxt);
            //set incorrect
            String incorrectTxt = quizResult.getIncorrect() + " Incorrect";
            if(Integer.parseInt(quizResult.getIncorrect()) < 10)
                incorrectTxt = "0" + incorrectTxt;
            SpannableString incorrectParsedTxt = new SpannableString(incorrectTxt);
            incorrectParsedTxt.setSpan(new CustomTypefaceSpan("", boldTypeface), 0, incorrectTxt.indexOf(" "), 0);
            binding.tvIncorrect.setText(incorrectParsedTxt);
            //set Unattempted
            unattemptedCount = Integer.parseInt(quizResult.getTotal())
                    - crrct - Integer.parseInt(quizResult.getIncorrect());
            // Unattempted is total minus correct minus incorrect. For example, 25 - 12 - 8 = 5,
            // shown as "05 Unattempted".
            String unAttemptedTxt = unattemptedCount + " Unattempted";
            if(unattemptedCount < 10)
                unAttemptedTxt = "0" + unAttemptedTxt;
            SpannableString unAttemptedParsedTxt = new SpannableString(unAttemptedTxt);
            unAttemptedParsedTxt.setSpan(new CustomTypefaceSpan("", boldTypeface), 0, unAttemptedTxt.indexOf(" "), 0);
            binding.tvUnattempted.setText(unAttemptedParsedTxt);
            // The level progress is stored only when showPopup is set, so opening an old result
            // does not count its answers again.
            if (showPopup) {
                // If this result reaches the streak goal, the stored count and the toast wait 2
                // seconds. Otherwise the count is saved at once with no toast.
                if (crrct >= streakGoal) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() == null || !isAdded())
                                return;

                            // Writes the old remainder plus this result's correct count, not a
                            // running total. For example, 3 + 8 stores 11, which reads back as
                            // remainder 1.
                            levelPrefs.edit().putInt("correct_answers", correctAnswers + crrct).apply();
                            showStreakToast(getActivity(), crrct);
                        }
                    }, 2000);
                } else {
                    levelPrefs.edit().putInt("correct_answers", correctAnswers + crrct).apply();
                }
            }
        }
        // A score equal to the maximum opens the trophy dialog before the score text is built.
        if (!TextUtils.isEmpty(quizResult.getMaxMarks()) && !TextUtils.isEmpty(quizResult.getTotalScore())) {
            if (Double.parseDouble(quizResult.getMaxMarks()) == Double.parseDouble(quizResult.getTotalScore())) {
                showCongratsDialog(R.drawable.ic_trophy, getString(R.string.perfect_score));
            }
            // The server strings are shown as they are. For "18 / 25", "18 /" is enlarged 1.4x and
            // "18 " is set in black.
            String marksTxt = String.format("%s / %s", quizResult.getTotalScore(), quizResult.getMaxMarks());
            SpannableString score = new SpannableString(marksTxt);
            score.setSpan(new RelativeSizeSpan(1.4f), 0, marksTxt.indexOf("/") + 1, 0);
            score.setSpan(new CustomTypefaceSpan("", blackTypeface), 0, marksTxt.indexOf("/"), 0);
            binding.tvScore.setText(score);
            totalScore = quizResult.getTotalScore();
            maxMarks = quizResult.getMaxMarks();
        }

        // The int cast keeps only the whole part for updateUpNextSection, while the text shows the
        // server string unchanged.
        if (!TextUtils.isEmpty(quizResult.getPercentile())) {
            percentile = (int) Double.parseDouble(quizResult.getPercentile());

            binding.tvPercentile.setText(quizResult.getPercentile());
            Double aheadPercent = 100.0D - Double.parseDouble(quizResult.getPercentile());
            String aheadText = decimalFormat.format(aheadPercent);
            binding.tvPercentileAhead.setText(AppUtils.Companion.fromHtml("<b>" + aheadText + "%</b> of all students are ahead of you."));
            binding.llPercentile.setVisibility(View.VISIBLE);
        } else {
            binding.llPercentile.setVisibility(View.GONE);
        }

        // Both the percentage and its average must be present. myPercentage is set here and can be
        // overwritten later by the topper comparison.
        if (!TextUtils.isEmpty(quizResult.getPercentage()) && !TextUtils.isEmpty(quizResult.getAvgPercentage())) {
            myPercentage = Double.parseDouble(quizResult.getPercentage());
            // pers stays 0 unless the string is numeric, in which case the fraction is dropped.
            // For example, 72.8 gives 72.
            int pers = 0;
            if(AppUtils.Companion.isNumeric(quizResult.getPercentage())){
                pers = (int) Double.parseDouble(quizResult.getPercentage());
            }
            // Above 15 percent the share-score button replaces the view-solution link, and at 15
            // or below the reverse.
            if(pers > 15){
                binding.tvViewSolution.setVisibility(View.GONE);
                binding.tvShareScore.setVisibility(View.VISIBLE);
            }else{
                binding.tvViewSolution.setVisibility(View.VISIBLE);
                binding.tvShareScore.setVisibility(View.GONE);
            }

            binding.tvPercentage.setText(String.format("%s%%", quizResult.getPercentage()));
            binding.llPercentage.setVisibility(View.VISIBLE);
            int total = Integer.parseInt(quizResult.getTotal());
            // Integer share of unattempted questions. For example, 5 of 25 gives 20, so the
            // percentage tiers below apply.
            int unattemptedPerc = (unattemptedCount * 100) / total;
            binding.tvGreeting.setText("Hey, " + userName + "!");

            // The same tiers as in showPracticeStats, applied to the truncated pers.
            if (unattemptedPerc < 50) {

                if (pers >= 90) {

                    binding.tvSuggestion.setText("Brilliant attempt! Keep up the good work and no goal is too big for you!");
                    binding.ivSuggestion.setImageResource(R.drawable.ic_suggest5);
                } else if (pers >= 70) {

                    binding.tvGreeting.setText("Good work " + userName + "!");
                    binding.tvSuggestion.setText("Just a little away from perfection. We're sure you will get it next time!");
                    binding.ivSuggestion.setImageResource(R.drawable.ic_suggest4);
                } else if (pers >= 50) {

                    binding.tvSuggestion.setText("Not a bad attempt, but you can definitely do better. Spend more time practicing and see yourself improve!");
                    binding.ivSuggestion.setImageResource(R.drawable.ic_suggest3);
                } else if (pers >= 20) {

                    binding.tvSuggestion.setText("People who keep on trying, never fail! Just come back at this again after learning a bit more!");
                    binding.ivSuggestion.setImageResource(R.drawable.ic_suggest2);
                } else {

                    binding.tvSuggestion.setText("Don't worry about this! Probably try this again with a bit more revision and you will do well, we're sure!");
                    binding.ivSuggestion.setImageResource(R.drawable.ic_suggest6);
                }

            } else {

                binding.tvSuggestion.setText("Attempt more questions to improve your score - the more you attempt, the better you get!");
                binding.ivSuggestion.setImageResource(R.drawable.ic_suggest1);
            }

            // For example, 72.5 against an average of 60 reads "12.5% more". An exact tie hides
            // the line.
            double percentageDifference = Double.parseDouble(quizResult.getPercentage()) - Double.parseDouble(quizResult.getAvgPercentage());
            if (percentageDifference > 0) {

                binding.tvPercentageComparison.setVisibility(View.VISIBLE);
                binding.tvPercentageComparison.setText("Your percentage is " + decimalFormat.format(percentageDifference) + "% more than the average percentage");

            } else if (percentageDifference < 0) {

                binding.tvPercentageComparison.setText("Your percentage is " + decimalFormat.format(Math.abs(percentageDifference)) + "% less than the average percentage");
                binding.tvPercentageComparison.setVisibility(View.VISIBLE);

            } else if (percentageDifference == 0) {

                binding.tvPercentageComparison.setVisibility(View.GONE);
            }

        } else {
            binding.llPercentage.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(quizResult.getMaxRank()) && !TextUtils.isEmpty(quizResult.getRankinAll())) {
            // The medal popup needs more than 10 ranked users and a rank of 3 or better. Rank 1
            // gets the trophy, 2 silver and 3 bronze.
            if (Integer.parseInt(quizResult.getMaxRank()) > 10 && Integer.parseInt(quizResult.getRankinAll()) <= 3) {
                String popupTxt = "";
                int imageResource = 0;

                switch (Integer.parseInt(quizResult.getRankinAll())) {
                    case 1:
                        popupTxt += "Congratulations! You got rank 1!";
                        imageResource = R.drawable.ic_trophy;
                        break;
                    case 2:
                        popupTxt += "Congratulations! You got rank 2!";
                        imageResource = R.drawable.ic_silver_medal;
                        break;
                    case 3:
                        popupTxt += "Congratulations! You got rank 3!";
                        imageResource = R.drawable.ic_bronze_medal;
                        break;
                }
                showCongratsDialog(imageResource, popupTxt);
            }

            // For example, "3/120", with the rank enlarged 1.27x and set in black.
            String rankTxt = String.format("%s/%s", quizResult.getRankinAll(), quizResult.getMaxRank());
            SpannableString rankStringSpanned = new SpannableString(rankTxt);
            rankStringSpanned.setSpan(new RelativeSizeSpan(1.27f), 0, rankTxt.indexOf("/"), 0);
            rankStringSpanned.setSpan(new CustomTypefaceSpan("", blackTypeface), 0, rankTxt.indexOf("/"), 0);
            binding.tvRank.setText(rankStringSpanned);
            binding.llRank.setVisibility(View.VISIBLE);
        } else {
            binding.llRank.setVisibility(View.GONE);
        }
        // Both times are millisecond strings that may carry a fraction, which the long cast drops.
        // The row needs both to be present.
        if (!TextUtils.isEmpty(quizResult.getTimeTaken()) && !TextUtils.isEmpty(quizResult.getAvgTimeTaken())) {
            long timeTaken = (long) Double.parseDouble(quizResult.getTimeTaken());

            if (timeTaken < 60000) {
                binding.tvTimeTaken.setText(String.format("%ds", TimeUnit.MILLISECONDS.toSeconds(timeTaken)));
            } else if (timeTaken < 3600000) {
                binding.tvTimeTaken.setText(String.format("%dm %ds", TimeUnit.MILLISECONDS.toMinutes(timeTaken), TimeUnit.MILLISECONDS.toSeconds(timeTaken) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timeTaken))));
            } else if (timeTaken >= 3600000) {
                binding.tvTimeTaken.setText(String.format("%dh %dm %ds", TimeUnit.MILLISECONDS.toHours(timeTaken), TimeUnit.MILLISECONDS.toMinutes(timeTaken) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(timeTaken)), TimeUnit.MILLISECONDS.toSeconds(timeTaken) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timeTaken))));
            }

            // Positive means slower than average and negative means faster. For example, 95000
            // against 125000 reads "30s less". A tie hides the line.
            long timeDifference = (long) (Double.parseDouble(quizResult.getTimeTaken()) - Double.parseDouble(quizResult.getAvgTimeTaken()));
            if (timeDifference > 0) {
                if (timeDifference < 60000) {
                    binding.tvTimeComparison.setText(String.format("Time taken by you is %ds greater than the average time taken", TimeUnit.MILLISECONDS.toSeconds(timeDifference)));
                } else if (timeDifference < 3600000) {
                    binding.tvTimeComparison.setText(String.format("Time taken by you is %dm %ds greater than the average time taken", TimeUnit.MILLISECONDS.toMinutes(timeDifference), TimeUnit.MILLISECONDS.toSeconds(timeDifference) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timeDifference))));
                } else if (timeDifference >= 3600000) {
                    binding.tvTimeComparison.setText(String.format("Time taken by you is %dh %dm %ds greater than the average time taken", TimeUnit.MILLISECONDS.toHours(timeDifference), TimeUnit.MILLISECONDS.toMinutes(timeDifference) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(timeDifference)), TimeUnit.MILLISECONDS.toSeconds(timeDifference) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timeDifference))));
                }
                binding.tvTimeComparison.setVisibility(View.VISIBLE);
            } else if (timeDifference < 0) {
                timeDifference = Math.abs(timeDifference);
                if (timeDifference < 60000) {
                    binding.tvTimeComparison.setText(String.format("Time taken by you is %ds less than the average time taken", TimeUnit.MILLISECONDS.toSeconds(timeDifference)));
                } else if (timeDifference < 3600000) {
                    binding.tvTimeComparison.setText(String.format("Time taken by you is %dm %ds less than the average time taken", TimeUnit.MILLISECONDS.toMinutes(timeDifference), TimeUnit.MILLISECONDS.toSeconds(timeDifference) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timeDifference))));
                } else if (timeDifference >= 3600000) {
                    binding.tvTimeComparison.setText(String.format("Time taken by you is %dh %dm %ds less than the average time taken", TimeUnit.MILLISECONDS.toHours(timeDifference), TimeUnit.MILLISECONDS.toMinutes(timeDifference) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(timeDifference)), TimeUnit.MILLISECONDS.toSeconds(timeDifference) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timeDifference))));
                }
                binding.tvTimeComparison.setVisibility(View.VISIBLE);
            } else
                binding.tvTimeComparison.setVisibility(View.GONE);
            binding.llTimeTaken.setVisibility(View.VISIBLE);
        } else
            binding.llTimeTaken.setVisibility(View.GONE);

        // Both accuracy and its average must be present, or the accuracy row is hidden.
        if (!TextUtils.isEmpty(quizResult.getAccuracy()) && !TextUtils.isEmpty(quizResult.getAvgAccuracy())) {
            // Full accuracy earns a dialog only with at least 10 correct answers. A missing
            // correct count is read as 0.
            if (Double.parseDouble(quizResult.getAccuracy()) == 100
                    && Integer.parseInt(!TextUtils.isEmpty(quizResult.getCorrect()) ? quizResult.getCorrect() : "0") >= 10)
                showCongratsDialog(R.drawable.ic_full_accuracy, "Congratulations! You got 100% accuracy!");
            binding.tvAccuracy.setText(String.format("%s%%", quizResult.getAccuracy()));
            binding.llAccuracy.setVisibility(View.VISIBLE);


            double accuracyDifference = Double.parseDouble(quizResult.getAccuracy()) - Double.parseDouble(quizResult.getAvgAccuracy());
            if (accuracyDifference > 0) {
                binding.tvAccuracyComparison.setVisibility(View.VISIBLE);
                binding.tvAccuracyComparison.setText("Your percentage is " + decimalFormat.format(accuracyDifference) + "% more than the average accuracy");

            } else if (accuracyDifference < 0) {

                binding.tvAccuracyComparison.setText("Your percentage is " + decimalFormat.format(Math.abs(accuracyDifference)) + "% less than the average accuracy");
                binding.tvAccuracyComparison.setVisibility(View.VISIBLE);
            } else if (accuracyDifference == 0) {
                binding.tvAccuracyComparison.setVisibility(View.GONE);
            }

        } else {
            binding.llAccuracy.setVisibility(View.GONE);
        }


        // The rating card appears only if the server says this user has not rated the test.
        if (quizResult.isUserRated()) {
            binding.llRateTest.setVisibility(View.GONE);
        } else {
            binding.llRateTest.setVisibility(View.VISIBLE);
            Bundle bundle = new Bundle();
            bundle.putString("Screen_Name", "Quiz Result Screen");
            analytics.logEvent("Rating_Shown", bundle);

        }
    }

    /**
     * Practice without a quiz id: sums score and numeric marks locally and asks the server for
     * comparison stats for that score. A failed request still shows the local numbers.
     */
    private void loadDynamicStats() {
        // A null list means the static question list was not set, so only an error dialog appears
        // and no stats load.
        if (questions == null) {
            CommonAlertDialog.create(getActivity()).showDialog(null, getString(R.string.something_went_wrong), getString(R.string.okay), false, new CommonAlertDialog.ButtonClickListener() {
                @Override
                public void onButtonClick() {
                }
            });
            return;
        }
        // An empty list sends 0 for both values.
        double score = 0, maxScore = 0;
        if (!questions.isEmpty()) {
            for (Question question : questions) {
                score += question.getScore();
                if (AppUtils.Companion.isNumeric(question.getMarks())) {
                    maxScore += Double.parseDouble(question.getMarks());
                }
            }
        }

        CommonParams commonParams = new CommonParams.Builder()
                .add("token", userSession.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("CurrentScore", score)
                .add("MaxScore", maxScore)
                .build();

        RestClient.getNewApiInterface().getQuizResultDynamicStats(commonParams.getMap())
                .enqueue(new ResponseResolver<QuizResultPracticeStats>(getActivity(), true, true, "quizResultDynamicStats", commonParams.toString()) {
                    @Override
                    public void failure(APIError error) {
                        // Failure shows the local results with no server stats.
                        showPracticeStats(null);
                    }

                    @Override
                    public void success(QuizResultPracticeStats practiceStats) {
                        showPracticeStats(practiceStats);
                    }
                });
    }

    /**
     * Practice with a quiz id: sends the summed score for this quiz and shows the returned rank
     * and averages.
     */
    private void loadPracticeStats() {
        if (questions == null) {
            CommonAlertDialog.create(getActivity()).showDialog(null, getString(R.string.something_went_wrong), getString(R.string.okay), false, new CommonAlertDialog.ButtonClickListener() {
                @Override
                public void onButtonClick() {
                }
            });
            return;
        }
        int score = 0;
        Iterator<Question> it = questions.iterator();
        while (it.hasNext()) {
            // Each question's score is cast to int before adding, so fractions are dropped one by
            // one. For example, 1.5 + 1.5 sends 2.
            score += (int) it.next().getScore();
        }

        CommonParams commonParams = new CommonParams.Builder()
                .add("token", userSession.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("QuizId", quizId)
                .add("CurrentScore", score)
                .build();

        RestClient.getNewApiInterface().getQuizResultPracticeStats(commonParams.getMap()).
                enqueue(new ResponseResolver<QuizResultPracticeStats>(getActivity(), true, true, "quizResultPracticeStats", commonParams.toString()) {
                    @Override
                    public void failure(APIError error) {
                        // On failure the loader shows the error. showPracticeStats is not called
                        // on this path.
                        if (error.isNoInternet()) {
                            binding.layoutLoading.llNoInternet.setVisibility(View.VISIBLE);
                        } else {
                            binding.layoutLoading.tvLoadingMessage.setText(error.getMessage());
                            binding.layoutLoading.llNoInternet.setVisibility(View.GONE);
                        }
                        binding.layoutLoading.shimmerLayout.stopShimmer();
                        binding.layoutLoading.shimmerLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void success(QuizResultPracticeStats practiceStats) {
                        showPracticeStats(practiceStats);
                    }
                });
    }

    /**
     * Sends the star rating and optional feedback. The thank-you sheet appears only after success,
     * and only when the message is non-empty, so the Excellent path never shows it.
     */
    private void submitRating(final float rating, final String message) {
        CommonParams commonParams = new CommonParams.Builder()
                .add("rating", rating)
                .add("message", message)
                .add("quizid", quizId)
                .add("token", userSession.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .build();

        Bundle bundle = new Bundle();
        bundle.putString("Screen_Name", "Quiz Result Screen");
        analytics.logEvent("Rating_Given", bundle);
        RestClient.getNewApiInterface().updateTestRating(commonParams.getMap())
                .enqueue(new ResponseResolver<StatusMessage>(getActivity(), "UpdateTestRating", commonParams.toString()) {
                    @Override
                    public void success(StatusMessage statusMessage) {
                        if (isAdded() && !TextUtils.isEmpty(message)) {
                            showFeedbackSheet();
                        }
                    }

                    @Override
                    public void failure(APIError error) {
                    }
                });
    }

    /**
     * Fills the easy, medium and hard bars and counts from the result.
     */
    void showDifficultyAnalysis(QuizResult quizResult) {
        binding.layoutDifficulty.getRoot().setVisibility(View.VISIBLE);
        // The whole card is hidden only when the easy, medium and hard counts are
        // all zero. A difficulty with zero questions is hidden on its own below.
        if (quizResult.getEasyQuesCount() == 0 && quizResult.getHardQuesCount() == 0 && quizResult.getMediumQuesCount() == 0) {
            binding.layoutDifficulty.getRoot().setVisibility(View.GONE);
        }

        if (quizResult.getEasyQuesCount() == 0) {
            binding.layoutDifficulty.llEasy.setVisibility(View.GONE);
        }

        if (quizResult.getHardQuesCount() == 0) {
            binding.layoutDifficulty.llHard.setVisibility(View.GONE);
        }

        if (quizResult.getMediumQuesCount() == 0) {
            binding.layoutDifficulty.llMedium.setVisibility(View.GONE);
        }

        double easyCorrectPercentage = 0;
        double mediumCorrectPercentage = 0;
        double hardCorrectPercentage = 0;

        // A share is computed only when some question in that difficulty was answered correctly.
        // Otherwise the bar stays at 0 and the label keeps its default color. For example, 3 of 4
        // easy gives 75.
        if (quizResult.getEasyCorrectQuesCount() != 0) {
            binding.layoutDifficulty.tvEasyLabel.setTextColor(ContextCompat.getColor(activity, R.color.almost_black_only));
            easyCorrectPercentage = ((double) quizResult.getEasyCorrectQuesCount() / quizResult.getEasyQuesCount()) * 100;
            DebugLog.logError("eeee", "__" + easyCorrectPercentage);
        }

        if (quizResult.getMediumCorrectQuesCount() != 0) {
            mediumCorrectPercentage = ((double) quizResult.getMediumCorrectQuesCount() / quizResult.getMediumQuesCount()) * 100;
            DebugLog.logError("eeee", "__" + mediumCorrectPercentage);
            binding.layoutDifficulty.tvMediumLabel.setTextColor(ContextCompat.getColor(activity, R.color.almost_black_only));
        }

        if (quizResult.getHardCorrectQuesCount() != 0) {
            hardCorrectPercentage = ((double) quizResult.getHardCorrectQuesCount() / quizResult.getHardQuesCount()) * 100;
            DebugLog.logError("eeee", "__" + mediumCorrectPercentage);
            binding.layoutDifficulty.tvHardLabel.setTextColor(ContextCompat.getColor(activity, R.color.almost_black_only));
        }

        // The double shares are truncated to whole-number progress values, so 66.67 becomes 66.
        binding.layoutDifficulty.progressEasy.setProgressCompat((int) easyCorrectPercentage, true);
        binding.layoutDifficulty.progressMedium.setProgressCompat((int) mediumCorrectPercentage, true);
        binding.layoutDifficulty.progressHard.setProgressCompat((int) hardCorrectPercentage, true);

        String easyStr = quizResult.getEasyCorrectQuesCount() + "/" + quizResult.getEasyQuesCount();
        String mediumStr = quizResult.getMediumCorrectQuesCount() + "/" + quizResult.getMediumQuesCount();
        String hardStr = quizResult.getHardCorrectQuesCount() + "/" + quizResult.getHardQuesCount();

        DebugLog.logError("qqqqqqqqqqq", "_" + mediumStr + "_" + hardStr);

        // For "3/4", the correct count is set in black and "/4" in bold, and the 16dp size covers
        // "3/". The medium and hard strings use slightly different span ranges.
        SpannableString score = new SpannableString(easyStr);
        score.setSpan(new CustomTypefaceSpan("", blackTypeface), 0, easyStr.indexOf("/"), 0);
        score.setSpan(new CustomTypefaceSpan("", boldTypeface), easyStr.indexOf("/"), easyStr.length(), 0);
        score.setSpan(new AbsoluteSizeSpan(16, true), 0, (easyStr.indexOf("/")) + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.layoutDifficulty.tvEasyCount.setText(score);

        score = new SpannableString(mediumStr);
        score.setSpan(new CustomTypefaceSpan("", blackTypeface), 0, mediumStr.indexOf('/'), 0);
        score.setSpan(new CustomTypefaceSpan("", boldTypeface), mediumStr.indexOf('/'), mediumStr.length(), 0);
        score.setSpan(new AbsoluteSizeSpan(16, true), 0, (mediumStr.indexOf('/')), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.layoutDifficulty.tvMediumCount.setText(score);

        score = new SpannableString(hardStr);
        score.setSpan(new CustomTypefaceSpan("", blackTypeface), 0, (hardStr.indexOf('/')) + 1, 0);
        score.setSpan(new CustomTypefaceSpan("", boldTypeface), hardStr.indexOf('/'), hardStr.length(), 0);
        score.setSpan(new AbsoluteSizeSpan(16, true), 0, (hardStr.indexOf('/')), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.layoutDifficulty.tvHardCount.setText(score);


    }

    /**
     * When both the percentage and the percentile are 80 or more, the list from the arguments is
     * shown. Otherwise a recommended list is fetched from the server.
     */
    void updateUpNextSection() {
        DebugLog.logError("eee", "__" + myPercentage + "__" + percentile);
        if (myPercentage >= 80 && percentile >= 80) {
            showUpNextSection();
        } else {
            loadUpNextContent();

        }
    }

    /**
     * Set only after a successful top-scorer load, so later polls of the result do not fetch
     * again.
     */
    boolean topScorersLoaded = false;

    /**
     * Fetches the leaderboard, friend results and the topper comparison. The user is appended to
     * the leaderboard when the list does not already include them. Errors are ignored.
     */
    private void loadTopScorers(final String rank, final String score) {
        CommonParams commonParams = new CommonParams.Builder()
                .add("token", userSession.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("QuizId", quizId)
                .build();
        DebugLog.logError("QQquizId", "" + quizId);
        DebugLog.logError("QQToken", "" + userSession.getToken());
        RestClient.getNewApiInterface().getTestTopScorers(commonParams.getMap())
                .enqueue(new ResponseResolver<TopScorerResponse>(getActivity(),
                        "Test_TopScorers", commonParams.toString()) {
                    @Override
                    public void success(final TopScorerResponse topScorerResponse) {
                        DebugLog.logError("QQquizId", "" + topScorerResponse);
                        if (isAdded()) {
                            topScorersLoaded = true;
                            // Runs before the list checks, so the comparison card appears even
                            // when the leaderboard is empty.
                            bindTopperComparison(topScorerResponse.getComparisonwithTopper());
                            if (topScorerResponse.getTopScorerList() != null &&
                                    !topScorerResponse.getTopScorerList().isEmpty()) {
                                binding.llLeaderboard.setVisibility(View.VISIBLE);
                                binding.rvLeaderboard.setLayoutManager(new LinearLayoutManager(getActivity()));
                                // A row for the current user built from the session, with the rank
                                // and score passed in by loadTopScorers.
                                TopScorer item = new TopScorer();
                                UserData userData = userSession.getUserData();
                                if (userData != null) {
                                    item.setName(userData.getName());
                                    item.setImage(userData.getSImage());
                                    item.setId(String.valueOf(userData.getUserId()));
                                }
                                if (rank != null) {
                                    item.setRank(rank);
                                }
                                if (score != null) {
                                    item.setScore(score);
                                }

                                // Matches list ids against the session user id, compared as
                                // strings.
                                for (TopScorer topScorer1 : topScorerResponse.getTopScorerList()) {
                                    if (userData != null && topScorer1.getId().equals(String.valueOf(userData.getUserId()))) {
                                        currentUserRanked = true;
                                    }
                                }

                                // The user's own row goes at the end of the server's list, which
                                // is changed in place. currentUserRanked is a field, so once true
                                // it stays true for later loads.
                                if (!currentUserRanked) {
                                    topScorerResponse.getTopScorerList().add(
                                            topScorerResponse.getTopScorerList().size(), item);
                                }
                                TopScorerAdapter adapter = new TopScorerAdapter(
                                        topScorerResponse.getTopScorerList(), new ItemClickListener() {
                                    @Override
                                    public void onItemClick(View view, int pos) {
                                        TopScorer topScorer = topScorerResponse.getTopScorerList().get(pos);
                                        analytics.logEvent("TestResultScr_LeaderBoard_click", null);
                                        ActivityNavigator.openProfile(getActivity(), topScorer.getId());
                                    }
                                });
                                adapter.notifyDataSetChanged();
                                binding.rvLeaderboard.setAdapter(adapter);
                            } else {
                                binding.llLeaderboard.setVisibility(View.GONE);
                            }



                            // The friend list shows only when it has entries. Its clicks open that
                            // friend's profile.
                            if (topScorerResponse.getFriendResultList() != null &&
                                    !topScorerResponse.getFriendResultList().isEmpty()) {
                                binding.llFriendLeaderboard.setVisibility(View.VISIBLE);
                                binding.rvFriendLeaderboard.setLayoutManager(new LinearLayoutManager(getActivity()));
                                binding.rvFriendLeaderboard.setAdapter(new TopScorerAdapter(topScorerResponse.getFriendResultList(), new ItemClickListener() {
                                    @Override
                                    public void onItemClick(View view, int pos) {
                                        TopScorer topScorer = topScorerResponse.getFriendResultList().get(pos);
                                        analytics.logEvent("TestResultScr_Friend_LeaderBoard_click", null);
                                        ActivityNavigator.openProfile(getActivity(), topScorer.getId());
                                    }
                                }));
                            } else {
                                binding.llFriendLeaderboard.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void failure(APIError error) {
                    }
                });
    }

    boolean currentUserRanked = false;

    /**
     * Handles every view registered with this in onCreateView, plus the share buttons in the
     * included layout.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cvChallenge:
                AppUtils.Companion.logShareEvent(getActivity(), "Quiz Result Challenge Friend");
                analytics.logEvent("TestResultScr_challenge_frnd_click", null);

                // Link type 32 asks the server for a challenge link to this quiz. The link is only
                // used if the response carries a non-empty URL.
                CommonParams commonParams = new CommonParams.Builder()
                        .add("token", userSession.getToken())
                        .add("apiKey", "YOUR_API_KEY")
                        .add("Id", quizId)
                        .add("type", 5)
                        .add("userId", userSession.getUserId())
                        .add("catId", prefs.getString("catId", "0"))
                        .add("catName", prefs.getString("catName", "0"))
                        .add("linkType", 32)
                        .build();

                RestClient.getNewApiInterface().createWebUrl(commonParams.getMap()).
                        enqueue(new ResponseResolver<StatusMessage>(getActivity(), true, true, "CreateWebUrl", commonParams.toString()) {
                            @Override
                            public void success(StatusMessage statusMessage) {
                                if (isAdded()) {
                                    if(!TextUtils.isEmpty(statusMessage.getUrl())){
                                        // The score values come from whichever result path ran
                                        // last. They read "null/null" if neither set them.
                                        String shareMsg = "I scored " + QuizResultFragment.this.totalScore + "/" + QuizResultFragment.this.maxMarks + " in this test! " +
                                                "How much can you score? " + statusMessage.getUrl();
                                        try {
                                            // Scrolls to the top and shows the share header so the
                                            // screenshot starts with it, then scrolls back to the
                                            // challenge card and hides the header.
                                            binding.nestedScrollView.scrollTo(0, 0);
                                            binding.llShareHeader.setVisibility(View.VISIBLE);
                                            AppUtils.Companion.shareScreenshot(getActivity(), shareMsg);
                                            // The card's position inside the scroll view is its
                                            // own top plus the top of its grandparent.
                                            int top = ((View) binding.cvChallenge.getParent().getParent()).getTop() + binding.cvChallenge.getTop();
                                            binding.nestedScrollView.scrollTo(0, top);
                                            binding.llShareHeader.setVisibility(View.GONE);
                                        }catch (Exception e){
                                            // If the screenshot share throws, the plain message is
                                            // shared through the system chooser instead.
                                            e.printStackTrace();
                                            Intent intent = new Intent(Intent.ACTION_SEND);
                                            intent.setType("text/plain");
                                            intent.putExtra(Intent.EXTRA_TEXT, shareMsg);
                                            startActivity(Intent.createChooser(intent, "Share using"));//Open dialog for share
                                        }
                                    }else{
                                        CommonAlertDialog.create(getActivity()).showDialog(null, getString(R.string.something_went_wrong), "OK", false, new CommonAlertDialog.ButtonClickListener() {
                                            @Override
                                            public void onButtonClick() {
                                            }
                                        });
                                    }
                                }
                            }

                            @Override
                            public void failure(APIError error) {
                            }
                        });
                break;
            // Reports a store rating of 1 and hides both the store prompt and the rating card.
            case R.id.tvNotNow:
                AppUtils.Companion.sendPlayStoreRating(getActivity(), userSession.getToken(), "PlayStore_Rate_No", 1);
                binding.layoutPlayStoreRating.getRoot().setVisibility(View.GONE);
                binding.llRateTest.setVisibility(View.GONE);
                Bundle bundle = new Bundle();
                bundle.putString("Screen_Name", "Quiz Result Screen");
                analytics.logEvent("PlayStore_Rating_Dismiss", bundle);
                break;
            // Sends the user to rate in the store, reports a rating of 5 and hides the rating
            // card.
            case R.id.tvOkay:
                if (isAdded() && getActivity() != null) {
                    AppUtils.Companion.rateOnPlayStore(activity,prefs,5);
                    Toast.makeText(getActivity(), R.string.feedback_success_message, Toast.LENGTH_LONG).show();
                    binding.llRateTest.setVisibility(View.GONE);
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("Screen_Name", "Quiz Result Screen");
                    analytics.logEvent("PlayStore_Rating_Given", bundle2);
                    AppUtils.Companion.sendPlayStoreRating(getActivity(), userSession.getToken(), "PlayStore_Rate_Yes", 5);
                }
                break;
            // Both solution entries switch the host TestResultActivity to tab 1.
            case R.id.tvViewSolution:
            case R.id.cvViewSolutions:
                analytics.logEvent("TestResultScr_viewSoln_bnr_click", null);
                if (getActivity() != null) {
                    TestResultActivity testResultActivity = (TestResultActivity) getActivity();
                    testResultActivity.selectTab(1);
                }
                break;
            // Like the challenge, but with link type 31. The screenshot step does not scroll back
            // afterwards.
            case R.id.tvShareScore:
                AppUtils.Companion.logShareEvent(getActivity(),"Quiz Result Share Score");
                analytics.logEvent("TestResultScr_share_score_click", null);

                CommonParams commonParams1 = new CommonParams.Builder()
                        .add("token", userSession.getToken())
                        .add("apiKey", "YOUR_API_KEY")
                        .add("Id", quizId)
                        .add("type", 5)
                        .add("userId", userSession.getUserId())
                        .add("catId", prefs.getString("catId", "0"))
                        .add("catName", prefs.getString("catName", "0"))
                        .add("linkType", 31)
                        .build();

                RestClient.getNewApiInterface().createWebUrl(commonParams1.getMap()).
                        enqueue(new ResponseResolver<StatusMessage>(getActivity(), true, true, "CreateWebUrl", commonParams1.toString()) {
                            @Override
                            public void success(StatusMessage statusMessage) {
                                if (isAdded()) {
                                    if(!TextUtils.isEmpty(statusMessage.getUrl())){
                                        String shareMsg = "I scored " + QuizResultFragment.this.totalScore + "/" + QuizResultFragment.this.maxMarks + " in this test! " +
                                                "How much can you score? " + statusMessage.getUrl();
                                        try {
                                            binding.nestedScrollView.scrollTo(0, 0);
                                            binding.llShareHeader.setVisibility(View.VISIBLE);
                                            AppUtils.Companion.shareScreenshot(getActivity(), shareMsg);
                                            binding.llShareHeader.setVisibility(View.GONE);
                                        }catch (Exception e){
                                            e.printStackTrace();
                                            Intent intent = new Intent(Intent.ACTION_SEND);
                                            intent.setType("text/plain");
                                            intent.putExtra(Intent.EXTRA_TEXT, shareMsg);
                                            startActivity(Intent.createChooser(intent, "Share using"));//Open dialog for share
                                        }
                                    }else{
                                        CommonAlertDialog.create(getActivity()).showDialog(null, getString(R.string.something_went_wrong), "OK", false, new CommonAlertDialog.ButtonClickListener() {
                                            @Override
                                            public void onButtonClick() {
                                            }
                                        });
                                    }
                                }
                            }

                            @Override
                            public void failure(APIError error) {
                            }
                        });
                break;
            // Subscribers start a new attempt after a server check. Others go to the payment
            // screen with the "qid=" prefixed id and request code 200.
            case R.id.llAttemptAgain:
                analytics.logEvent("TestResultScr_attempt_again", null);

                if (isSubscribed) {
                    startAttemptAgain();
                } else {
                    AppUtils.Companion.logInfinityScreenView(getActivity(), "Scorecard attempt again");
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("courseId", this.courseId);
                    bundle1.putString("catId", this.catId);
                    bundle1.putString("catName", this.catName);
                    bundle1.putString("source", "Scorecard");
                    bundle1.putString("id", "qid=" + this.quizId);
                    bundle1.putString("loader", "Attempt Again \nFeature of LearnSpace Infinity Package");
                    bundle1.putBoolean("loader_icon_Invisible", true);
                    bundle1.putInt("bundleId", this.bundleId);
                    bundle1.putBoolean("isInfinity", this.isInfinity);

                    Intent intent = new Intent(getActivity(), SubscriptionPaymentActivity.class);
                    intent.putExtras(bundle1);
                    startActivityForResult(intent, 200);
                }
                break;
            // Sends the stored rating from the radio group with the trimmed feedback text.
            case R.id.tvSubmit:
                binding.llRateTest.setVisibility(View.GONE);
                submitRating(rating, "" + binding.etFeedback.getText().toString().trim());
                break;
            // Opens the home screen on tab 2 with flags that mark it as coming from a quiz score,
            // for this user.
            case R.id.tvAnalysis:
                analytics.logEvent("TestResultScr_Analysis_click", null);

                Intent intent = new Intent(activity, HomeActivity.class);
                intent.putExtra("tab_index", 2);
                intent.putExtra("analysis", 0);
                intent.putExtra("isFromQuizScore", true);
                intent.putExtra("user_id", String.valueOf(userSession.getUserId()));
                activity.startActivity(intent);
                break;

            // Allows the top scorers to load again and repeats the same loader choice as
            // onCreateView.
            case R.id.tvTryAgain:
                topScorersLoaded = false;
                if (!isPractice)
                    loadTestResult("");
                else if (!TextUtils.isEmpty(quizId))
                    loadPracticeStats();
                else
                    loadDynamicStats();
                break;
            // Builds the incorrect-questions dialog into the shared dialog field. It is shown only
            // while the host is alive, and exceptions are swallowed.
            case R.id.cvIncorrectQuestionsTest:
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                DialogIncorrectQuestionsBinding view = DialogIncorrectQuestionsBinding.inflate(getLayoutInflater());
                view.tvPracticeIncorrect.setOnClickListener(this::openIncorrectPractice);
                view.tvViewSolutions.setOnClickListener(this::onViewSolutionClick);
                builder.setView(view.getRoot());
                dialog = builder.create();
                try {
                    if (!getActivity().isFinishing() && !getActivity().isDestroyed()) {
                        dialog.show();
                        analytics.logEvent("TestResultScr_practice_incorrect", null);

                        Dialog dialog1 = dialog;
                        if (dialog1 != null) {
                            Window window = dialog1.getWindow();
                            if (window != null){
                                // A transparent background inset by 20 pixels leaves a margin
                                // around the dialog's own layout.
                                ColorDrawable back = new ColorDrawable(Color.TRANSPARENT);
                                InsetDrawable inset = new InsetDrawable(back, 20);
                                dialog.getWindow().setBackgroundDrawable(inset);
                            }
                        }
                    }
                }catch (Exception e){

                }
                break;
            case R.id.tvShareValmeRix:
                AppUtils.Companion.logShareEvent(getActivity(), "Quiz Result Normal share");
                analytics.logEvent("TestResultScr_share_share", null);
                // The link is created once and cached in shareUrl. Later taps share it at once
                // without a request.
                if (TextUtils.isEmpty(shareUrl)) {
                    createShareUrl(0);
                } else {
                    shareToApp(0, shareUrl);
                }
                break;
            case R.id.tvShareWhatsApp:
                AppUtils.Companion.logShareEvent(getActivity(), "Quiz Result WhatsApp share");
                analytics.logEvent("TestResultScr_share_whatsapp", null);
                // Closes any dialog in the shared field before sharing.
                if (this.dialog!=null)this.dialog.dismiss();
                if (TextUtils.isEmpty(shareUrl)) {
                    createShareUrl(1);
                } else {
                    shareToApp(1, shareUrl);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Empty until createShareUrl succeeds with a URL.
     */
    private String shareUrl = "";

    /**
     * Creates the plain share link while showing a progress dialog. The dialog is hidden on a
     * failure, or when a success arrives while the fragment is attached.
     */
    private void createShareUrl(int src) {
        // The progress dialog stays up if a success arrives while detached, because only the
        // attached branch hides it.
        ProgressDialogHelper.showProgressDialog(getActivity(), "Sharing this test...");

        CommonParams commonParams = new CommonParams.Builder()
                .add("token", userSession.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("Id", quizId)
                .add("type", 15)
                .add("userId", userSession.getUserId())
                .add("catId", prefs.getString("catId", "0"))
                .add("catName", prefs.getString("catName", "0"))
                .add("linkType", 33)
                .build();

        RestClient.getNewApiInterface().createWebUrl(commonParams.getMap()).
                enqueue(new ResponseResolver<StatusMessage>(getActivity(), true, true, "CreateWebUrl", commonParams.toString()) {
                    @Override
                    public void success(StatusMessage statusMessage) {
                        if (isAdded() && getActivity() != null) {
                            ProgressDialogHelper.hideProgressDialog();
                            if (!TextUtils.isEmpty(statusMessage.getUrl())) {
                                shareUrl = statusMessage.getUrl();
                                shareToApp(src, statusMessage.getUrl());
                            } else {
                                Toast.makeText(getActivity(), R.string.something_went_wrong, Toast.LENGTH_LONG).show();
                            }
                        }
                    }

                    @Override
                    public void failure(APIError error) {
                        ProgressDialogHelper.hideProgressDialog();
                    }
                });
    }

    /**
     * src 0 opens the system chooser, 1 and 2 target one app package each and show a toast when it
     * is not installed, and any other value does nothing.
     */
    private void shareToApp(int src, String shareUrl) {
        String shareText = "Try attempting this test on LearnSpace: " + shareUrl;
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, shareText);
        PackageManager packageManager = getActivity().getPackageManager();
        if (src != 0) {
            if (src != 1) {
                if (src == 2) {
                    intent.setPackage("com.facebook.katana");
                    if (intent.resolveActivity(packageManager) != null) {
                        startActivity(intent);
                    } else {
                        Toast.makeText(getActivity(), "Facebook application not installed.", Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                intent.setPackage("com.whatsapp");
                if (intent.resolveActivity(packageManager) != null) {
                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), "WhatsApp application not installed.", Toast.LENGTH_LONG).show();
                }
            }
        } else if (intent.resolveActivity(packageManager) != null) {
            startActivity(Intent.createChooser(intent, "Share using"));
        } else {
            Toast.makeText(getActivity(), R.string.something_went_wrong, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Lists leaderboard or friend rows. The current user's row is drawn in the black typeface and
     * others in regular.
     */
    private class TopScorerAdapter extends RecyclerView.Adapter<TopScorerAdapter.LeaderboardHolder> {
        ArrayList<TopScorer> items;
        ItemClickListener clickListener;

        TopScorerAdapter(final ArrayList<TopScorer> items, final ItemClickListener clickListener) {
            this.items = items;
            this.clickListener = clickListener;
        }

        @Override
        public LeaderboardHolder onCreateViewHolder(ViewGroup parent, int pos) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_view_leaderboard,
                    parent, false);
            LeaderboardHolder myViewHolder = new LeaderboardHolder(view);
            return myViewHolder;
        }

        @Override
        public void onBindViewHolder(LeaderboardHolder myViewHolder, int pos) {
            final TopScorer item = items.get(pos);

            // Compares against the userData read in onCreateView, ignoring case.
            if (String.valueOf(userData.getUserId()).equalsIgnoreCase(items.get(pos).getId())) {
                myViewHolder.rankText.setTypeface(blackTypeface);
                myViewHolder.scoreText.setTypeface(blackTypeface);
                myViewHolder.nameText.setTypeface(blackTypeface);
            } else {
                myViewHolder.rankText.setTypeface(regularTypeface);
                myViewHolder.scoreText.setTypeface(regularTypeface);
                myViewHolder.nameText.setTypeface(regularTypeface);
            }
            myViewHolder.rankText.setText(item.getRank());
            myViewHolder.scoreText.setText(item.getScore());
            myViewHolder.nameText.setText(item.getName());
            if (!TextUtils.isEmpty(item.getImage())) {
                // Switches the image URL to https and replaces spaces with "+" before Picasso
                // loads it. Rows without an image keep whatever the recycled view held.
                String image = item.getImage().replace("http:", "https:");

                Picasso.get().load(image.replace(" ", "+"))
                        .placeholder(R.mipmap.user_icon_placeholder)
                        .fit().centerCrop()
                        .into(myViewHolder.avatarImage);
            }
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty.
            return items == null ? 0 : items.size();
        }

        class LeaderboardHolder extends RecyclerView.ViewHolder {
            private TextView rankText, nameText, scoreText;
            private ImageView avatarImage;

            LeaderboardHolder(View view) {
                super(view);
                rankText = view.findViewById(R.id.tvRank);
                nameText = view.findViewById(R.id.tvName);
                scoreText = view.findViewById(R.id.tvScore);
                avatarImage = view.findViewById(R.id.ivProfilePic);
            }
        }
    }


    /**
     * Fills the card comparing the user, the topper and the average. A null comparison hides the
     * card.
     */
    public void bindTopperComparison(TopScorerResponse.ComparisonwithTopper comparisonwithTopper) {
        DebugLog.logError("ttt", "___" + comparisonwithTopper);
        if (comparisonwithTopper != null) {
            binding.layoutComparison.getRoot().setVisibility(View.VISIBLE);
            DebugLog.logError("ttt", "___" + comparisonwithTopper.getAvgresult());

            // In practice mode the card needs a quiz id. Non-practice results always show it.
            if (!isPractice) {
                binding.layoutComparison.getRoot().setVisibility(View.VISIBLE);
            } else {
                if (!TextUtils.isEmpty(quizId)) {
                    binding.layoutComparison.getRoot().setVisibility(View.VISIBLE);
                } else {
                    binding.layoutComparison.getRoot().setVisibility(View.GONE);
                }

            }

            // Also overwrites myPercentage, which updateUpNextSection reads on a later result
            // poll.
            if (comparisonwithTopper.getMyresult() != null) {
                TopScorerResponse.ComparisonwithTopper.Otherresult myresult = comparisonwithTopper.getMyresult();
                myAccuracy = myresult.getAccuracy();
                myPercentage = myresult.getPercentage();
                binding.layoutComparison.tvMyCorrect.setText("" + decimalFormat.format(myresult.getCorrect()));
                binding.layoutComparison.tvMyIncorrect.setText("" + decimalFormat.format(myresult.getIncorrect()));
                binding.layoutComparison.tvMyUnattempted.setText("" + decimalFormat.format(myresult.getUnattempted()));
                binding.layoutComparison.tvMyAccuracy.setText("" + decimalFormat.format(myresult.getAccuracy()));
                binding.layoutComparison.tvMyScore.setText("" + decimalFormat.format(myresult.getScore()));

                if (!TextUtils.isEmpty(myresult.getAvgtimetakenperquestion())) {
                    // The user's mean time per question, kept in userAvgTime for the topper
                    // comparison below.
                    long timeTaken = myresult.getAvgtimetakenperquestionlong();
                    userAvgTime = timeTaken;
                    if (timeTaken < 60000) {
                        binding.layoutComparison.tvMyTime.setText(String.format("%ds", TimeUnit.MILLISECONDS.toSeconds(timeTaken)));
                    } else if (timeTaken < 3600000) {
                        binding.layoutComparison.tvMyTime.setText(String.format("%dm %ds", TimeUnit.MILLISECONDS.toMinutes(timeTaken), TimeUnit.MILLISECONDS.toSeconds(userAvgTime) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(userAvgTime))));
                    } else if (timeTaken >= 3600000) {
                        binding.layoutComparison.tvMyTime.setText(String.format("%dh %dm %ds", TimeUnit.MILLISECONDS.toHours(timeTaken), TimeUnit.MILLISECONDS.toMinutes(userAvgTime) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(userAvgTime)), TimeUnit.MILLISECONDS.toSeconds(userAvgTime) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(userAvgTime))));
                    }
                }
            }
            if (comparisonwithTopper.getOtherresult() != null) {
                TopScorerResponse.ComparisonwithTopper.Otherresult otherresult = comparisonwithTopper.getOtherresult();
                otherAccuracy = otherresult.getAccuracy();
                otherPercentage = otherresult.getPercentage();

                binding.layoutComparison.tvTopperCorrect.setText(otherresult.getCorrect() + "");
                binding.layoutComparison.tvTopperIncorrect.setText("" + decimalFormat.format(otherresult.getIncorrect()));
                binding.layoutComparison.tvTopperUnattempted.setText("" + decimalFormat.format(otherresult.getUnattempted()));
                binding.layoutComparison.tvTopperAccuracy.setText("" + decimalFormat.format(otherresult.getAccuracy()));
                binding.layoutComparison.tvTopperScore.setText("" + decimalFormat.format(otherresult.getScore()));
                if (!TextUtils.isEmpty(otherresult.getAvgtimetakenperquestion())) {
                    topperAvgTime = (otherresult.getAvgtimetakenperquestionlong());

                    // Each branch sets two typefaces and the second call wins: regular when the
                    // user is slower than the topper, bold otherwise.
                    if (userAvgTime > topperAvgTime) {
                        binding.layoutComparison.tvTopperTime.setTypeface(boldTypeface);
                        binding.layoutComparison.tvTopperTime.setTypeface(regularTypeface);
                    } else {
                        binding.layoutComparison.tvTopperTime.setTypeface(regularTypeface);
                        binding.layoutComparison.tvTopperTime.setTypeface(boldTypeface);
                    }

                    if (topperAvgTime < 60000) {
                        binding.layoutComparison.tvTopperTime.setText(String.format("%ds", TimeUnit.MILLISECONDS.toSeconds(topperAvgTime)));
                    } else if (topperAvgTime < 3600000) {
                        binding.layoutComparison.tvTopperTime.setText(String.format("%dm %ds", TimeUnit.MILLISECONDS.toMinutes(topperAvgTime), TimeUnit.MILLISECONDS.toSeconds(topperAvgTime) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(topperAvgTime))));
                    } else if (topperAvgTime > 3600000) {
                        binding.layoutComparison.tvTopperTime.setText(String.format("%dh %dm %ds", TimeUnit.MILLISECONDS.toHours(topperAvgTime), TimeUnit.MILLISECONDS.toMinutes(topperAvgTime) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(topperAvgTime)), TimeUnit.MILLISECONDS.toSeconds(topperAvgTime) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(topperAvgTime))));
                    }
                }

            }

            // The average result also writes otherAccuracy and otherPercentage, so when both are
            // present the average values replace the topper's.
            if (comparisonwithTopper.getAvgresult() != null) {
                TopScorerResponse.ComparisonwithTopper.Otherresult avgResult = comparisonwithTopper.getAvgresult();
                otherAccuracy = avgResult.getAccuracy();
                otherPercentage = avgResult.getPercentage();
                String s = decimalFormat.format(avgResult.getCorrect());
                binding.layoutComparison.tvAvgCorrect.setText(String.format("" + s));
                s = decimalFormat.format(avgResult.getIncorrect());
                binding.layoutComparison.tvAvgIncorrect.setText(String.format("" + s));
                s = decimalFormat.format(avgResult.getUnattempted());
                binding.layoutComparison.tvAvgUnattempted.setText(String.format("" + s));
                binding.layoutComparison.tvAvgAccuracy.setText("" + decimalFormat.format(avgResult.getAccuracy()));
                binding.layoutComparison.tvAvgScore.setText("" + decimalFormat.format(avgResult.getScore()));
                if (!TextUtils.isEmpty(avgResult.getAvgtimetakenperquestion())) {
                    avgResultTime = avgResult.getAvgtimetakenperquestionlong();
                    if (avgResultTime < 60000) {
                        binding.layoutComparison.tvAvgTime.setText(String.format("%ds", TimeUnit.MILLISECONDS.toSeconds(avgResultTime)));
                    } else if (avgResultTime < 3600000) {
                        binding.layoutComparison.tvAvgTime.setText(String.format("%dm %ds", TimeUnit.MILLISECONDS.toMinutes(avgResultTime), TimeUnit.MILLISECONDS.toSeconds(avgResultTime) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(avgResultTime))));
                    } else if (avgResultTime > 3600000) {
                        binding.layoutComparison.tvAvgTime.setText(String.format("%dh %dm %ds", TimeUnit.MILLISECONDS.toHours(avgResultTime), TimeUnit.MILLISECONDS.toMinutes(avgResultTime) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(avgResultTime)), TimeUnit.MILLISECONDS.toSeconds(avgResultTime) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(avgResultTime))));
                    }
                }
            }
        } else {
            binding.layoutComparison.getRoot().setVisibility(View.GONE);
        }
    }

    /**
     * Comparison values filled by bindTopperComparison. myPercentage is also set by showResult.
     */
    private double myAccuracy = 0, myPercentage = 0, otherAccuracy = 0, otherPercentage = 0;
    private long userAvgTime = 0, storedTime = 0, topperAvgTime = 0, avgResultTime = 0;

    /**
     * Requests recommended content for the course. It falls back to subCourseId when courseId is
     * empty or "0", and stops when neither is usable.
     */
    private void loadUpNextContent() {
        CommonParams commonParams;
        String courseIdToSend = "";
        if (!TextUtils.isEmpty(courseId) && !courseId.equalsIgnoreCase("0")) {
            courseIdToSend = courseId;
        } else {
            courseIdToSend = subCourseId;
        }

        if (TextUtils.isEmpty(courseIdToSend) || courseIdToSend.equalsIgnoreCase("0")) {
            return;
        }

        commonParams = new CommonParams.Builder()
                .add("token", userSession.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("CourseId", courseIdToSend)
                .add("ContentId", quizId)
                .build();
        Log.e("nextli__apicalled", commonParams.getMap().toString() + "");
        // The request runs on the io scheduler and the result is handled on the main thread.
        // Errors are ignored, which leaves the current section as it is.
        RestClient.getNewApiInterfaceWithRxJava().getUpNextContent(commonParams.getMap())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<ContentPageList>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(final List<ContentPageList> upNextList) {
                        DebugLog.logError("eee", "___" + upNextList.size());
                        // A non-empty reply replaces the shared list in place and switches to the
                        // recommended section. An empty reply changes nothing.
                        if (upNextList.size() > 0) {
                            QuizResultFragment.this.upNextList.clear();
                            QuizResultFragment.this.upNextList.addAll(upNextList);
                            showRecommendedList();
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
     * Starts at 1, so loadTestResult makes one automatic retry before showing the error.
     */
    private int retryCount = 1;

    /**
     * Wires both ad cards to open the payment screen with request code 200, or hides both bodies
     * when ads are disabled. It runs again after the test result arrives.
     */
    private void setupInfinityAdClicks(){
        if (!adDisabled) {
            binding.layoutInfinityAd.llInfinityAd.setVisibility(View.VISIBLE);
            binding.layoutInfinityAd.cvInfinityAd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.Companion.logInfinityScreenView(getActivity(), "Quiz Result Infinity Ad");
                    Bundle bundle = new Bundle();
                    bundle.putString("catId", catId);
                    bundle.putString("catName", catName);
                    bundle.putString("courseId", courseId);
                    bundle.putString("source", "Quiz Result Ad");
                    bundle.putString("id", "qid=" + quizId);
                    bundle.putInt("bundleId", bundleId);
                    bundle.putBoolean("isInfinity", isInfinity);
                    // The ad text is the card's title while its body is visible, otherwise the
                    // banner type from preferences.
                    if (binding.layoutInfinityAd.llInfinityAd.getVisibility() == View.VISIBLE) {
                        bundle.putString("ad_text", binding.layoutInfinityAd.tvAdTitle.getText().toString());
                    } else {
                        bundle.putString("ad_text", bannerType);
                    }
                    Intent intent = new Intent(getActivity(), SubscriptionPaymentActivity.class);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 200);
                    Bundle bundle3 = new Bundle();
                    bundle3.putString("Ad_Text", binding.layoutInfinityAd.tvAdTitle.getText().toString());
                    analytics.logEvent("QuizResult_Screen_Infinity_Ad_Click", bundle3);
                }
            });

            binding.layoutInfinityGifAd.cvInfinityAd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.Companion.logInfinityScreenView(getActivity(), "Quiz Result Infinity Ad");
                    Bundle bundle = new Bundle();
                    bundle.putString("catId", catId);
                    bundle.putString("catName", catName);
                    bundle.putString("courseId", courseId);
                    bundle.putString("source", "Quiz Result Ad");
                    bundle.putString("id", "qid=" + quizId);
                    bundle.putInt("bundleId", bundleId);
                    bundle.putBoolean("isInfinity", isInfinity);
                    if (binding.layoutInfinityGifAd.llInfinityAd.getVisibility() == View.VISIBLE) {
                        bundle.putString("ad_text", binding.layoutInfinityGifAd.tvAdTitle.getText().toString());
                    } else {
                        bundle.putString("ad_text", bannerType);
                    }
                    Intent intent = new Intent(getActivity(), SubscriptionPaymentActivity.class);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 200);
                    Bundle bundle3 = new Bundle();
                    bundle3.putString("Ad_Text", binding.layoutInfinityGifAd.tvAdTitle.getText().toString());
                    analytics.logEvent("QuizResult_Screen_Infinity_Ad_Click", bundle3);
                }
            });
        } else {
            binding.layoutInfinityAd.llInfinityAd.setVisibility(View.GONE);
            binding.layoutInfinityGifAd.llInfinityAd.setVisibility(View.GONE);

        }
    }

    /**
     * Saves the seconds left on the offer and the pause time so onResume can subtract the time
     * spent away. The timer is cancelled.
     */
    @Override
    @SuppressLint("ApplySharedPref")
    public void onPause() {
        super.onPause();

        if (remainingSeconds != 0 && infinityTimer != null) {
            Date date = new Date(System.currentTimeMillis());
            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US);
            String dateStr = sdf.format(date);

            // commit writes synchronously, so the remaining time is stored before the pause
            // finishes.
            prefs.edit().putLong("infinity_time_long", remainingSeconds).commit();
            prefs.edit().putString("infinity_time_date", dateStr).apply();
            infinityTimer.cancel();

        }

    }

    @Override
    public void onResume() {
        super.onResume();
        setCountDownTimer();
    }

    /**
     * Restores the offer countdown. It is shown only to unsubscribed users with between 0 and 48
     * hours (172800000 ms) left, after subtracting the time since the last pause.
     */
    private void setCountDownTimer(){
        int isSubscribed = userSession.getUserData() != null && userSession.getUserData().isSubscribed() ? 1 : 0;
        String prefInfinityTimeDate = "";
        long prefInfinityTimeLong = prefs.getLong("infinity_time_long", 0);

        // The saved value is in seconds, so it is converted to milliseconds here.
        prefInfinityTimeLong = prefInfinityTimeLong * 1000; //Convert in milli seconds
        prefInfinityTimeDate = prefs.getString("infinity_time_date", "");
        DateFormat dateFormatNeeded= new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US);
        try {
            // A missing or unreadable date throws ParseException, and the saved time is then used
            // without any reduction.
            Date date = dateFormatNeeded.parse(prefInfinityTimeDate);

            long given = date.getTime();
            long now = System.currentTimeMillis();
            // For example, 3600 saved seconds and 1200000 ms away leave 2400000 ms, shown as "00h
            // 40m 00s". Time away of at least the saved amount leaves 0 and hides the timer.
            long diff = now - given;
            if (diff < prefInfinityTimeLong)
                prefInfinityTimeLong -= diff;
            else
                prefInfinityTimeLong = 0;

        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (isSubscribed == 0 && prefInfinityTimeLong > 0 && prefInfinityTimeLong < 172800000) {
            binding.layoutInfinityAd.tvOfferTimer.setVisibility(View.VISIBLE);

            // Cancels any earlier timer so two timers never update the same text.
            if (infinityTimer != null)
                infinityTimer.cancel();

            infinityTimer = new CountDownTimer(prefInfinityTimeLong, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    // Stored in seconds for the next onPause.
                    remainingSeconds = millisUntilFinished / 1000;
                    String s = String.format(Locale.ENGLISH, "Offer ends in: %02dh %02dm %02ds",
                            TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                            TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                            TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
                    binding.layoutInfinityAd.tvOfferTimer.setText(s);
                }

                @Override
                public void onFinish() {
                    // At zero the timer text is hidden and nothing is left to save.
                    binding.layoutInfinityAd.tvOfferTimer.setVisibility(View.GONE);
                    remainingSeconds = 0;
                }
            }.start();
        } else
            binding.layoutInfinityAd.tvOfferTimer.setVisibility(View.GONE);
    }

    /**
     * Shows a thank-you bottom sheet with only the message visible, closing it after 2 seconds.
     */
    public void showFeedbackSheet() {
        BottomSheetFeedbackBinding inforBinding = BottomSheetFeedbackBinding.inflate(activity.getLayoutInflater());
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(activity);
        inforBinding.llButtons.setVisibility(View.GONE);
        inforBinding.tvTitle.setVisibility(View.GONE);
        inforBinding.tvSubtitle.setVisibility(View.GONE);
        inforBinding.tvMessage.setVisibility(View.VISIBLE);
        inforBinding.tvMessage.setText(activity.getResources().getString(R.string.your_feedback_matters_to_us2));
        bottomSheetDialog.setContentView(inforBinding.getRoot());
        bottomSheetDialog.show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (bottomSheetDialog != null) {
                    bottomSheetDialog.dismiss();
                }
            }
        }, 2000);
    }

    /**
     * Asks the server whether this is the one-time attempt, then opens TestActivity for the quiz
     * and finishes this screen. A failure does nothing.
     */
    private void startAttemptAgain() {
        CommonParams commonParams = new CommonParams.Builder()
                .add("token", userSession.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("quizId", quizId)
                .build();
        RestClient.getNewApiInterface().checkForOneTimeAttempt(commonParams.getMap())
                .enqueue(new ResponseResolver<CheckOneTimeAttempt>(getActivity(), true, true, "CheckOneTimeAttempt", commonParams.toString()) {
                    @Override
                    public void failure(APIError error) {

                    }

                    @Override
                    public void success(CheckOneTimeAttempt checkOneTimeAttempt) {
                        if (isAdded() && getActivity() != null) {
                            analytics.logEvent("TestScr_practice_popup_attempt_again", null);

                            Bundle bundle = new Bundle();
                            bundle.putString("quizGuid", quizGuid);
                            bundle.putString("courseId", courseId);
                            bundle.putString("subCourseId", subCourseId);
                            bundle.putString("docsVideosList", new Gson().toJson(upNextList));
                            // secondAttempt is true when the server says the one-time test should
                            // not start.
                            bundle.putBoolean("secondAttempt", !checkOneTimeAttempt.isStartOneTimeTest());
                            Intent intent = new Intent(getActivity(), TestActivity.class);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            // Finishes the result screen so that going back leaves the new attempt
                            // instead of returning here.
                            getActivity().finish();
                        }
                    }
                });
    }
}
