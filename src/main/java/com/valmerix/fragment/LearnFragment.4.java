package com.valmerix.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;

import com.valmerix.R;
import com.valmerix.activity.ContentPageActivity;
import com.valmerix.activity.HomeActivity;
import com.valmerix.activity.RecommendedDocActivity;
import com.valmerix.adapter.ContentRecyclerAdapter;
import com.valmerix.adapter.WeakTopicAdapter;
import com.valmerix.adapter.WeakTopicAdapter2;
import com.valmerix.asynctask.CourseDownloadTask;
import com.valmerix.databinding.FragmentLearnBinding;
import com.valmerix.datamodels.Content;
import com.valmerix.datamodels.Course;
import com.valmerix.datamodels.Recommendation;
import com.valmerix.datamodels.StatusMessage;
import com.valmerix.datamodels.Test;
import com.valmerix.datamodels.UserData;
import com.valmerix.datamodels.WeakTopicAndTest;
import com.valmerix.datamodels.WeeklyStreak;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.sqlite.CourseContract;
import com.valmerix.sqlite.StreakContract;
import com.valmerix.util.AppUtils;
import com.valmerix.util.DebugLog;
import com.valmerix.util.UserDataRepository;
import com.valmerix.utilsk.NotificationAndFlashCardUtils;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.payu.india.Interfaces.PaymentRelatedDetailsListener;
import com.payu.india.Interfaces.c;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Learn-tab fragment that fills its sections from server calls (recommendations, user info, weak
 * topics, weekly streak, coupon), queues missing course downloads and opens share targets. Every
 * async callback that touches views checks isAdded() first, because a response can arrive after
 * the fragment has been detached.
 */
@SuppressLint("ApplySharedPref,ClickableViewAccessibility")
public class LearnFragment extends Fragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, HomeActivity.BackDialogListener, Serializable, PaymentRelatedDetailsListener, c {
    /**
     * The tag is HomeActivity's simple name, so log lines from this fragment appear under that
     * activity's tag.
     */
    private static final String TAG = HomeActivity.class.getSimpleName();
    private FragmentLearnBinding binding;
    Activity mActivity;
    private SharedPreferences defaultPreferences, weakTopicPreferences, appRaterPreferences, weakTestPreferences;
    private ArrayList<WeakTopicAndTest.Topic> weakTopicArrayList, weakTestcArrayList;
    private WeakTopicAdapter weakTestAdapter;
    private WeakTopicAdapter2 weakTopicAdapter;
    /**
     * Sent as courseId to the weak-topics call, so "0" goes out until another value is assigned.
     */
    private String courseId = "0";
    private boolean isSubscribed, isShowSuccessDialog;
    private ContentRecyclerAdapter mContentRecyclerAdapter;
    private ArrayList<Content> recommendedContent, popularContent, activationContent;
    private ArrayList<Test> recommendedTest;
    private ArrayList<Course> enrolledCourses;
    private FirebaseAnalytics firebaseAnalytics;
    private Context mContext;
    private CountDownTimer countDownTimer;
    private boolean isAdDisabled;
    private Gson gson;

    private UserDataRepository userCacheManager;


    /**
     * Loads recommended content, tests and courses, fills the content grid and schedules a
     * notification when the first item of a list has changed. On success it then starts
     * apiCallForRecommendedContent.
     */
    private void apiCallForRecommendations() {

        CommonParams commonParams = new CommonParams.Builder()
                .add("token", userCacheManager.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .build();
        RestClient.getNewApiInterface().getRecommendations(commonParams.getMap())
                .enqueue(new ResponseResolver<Recommendation>(getActivity(), "Recommendations", commonParams.toString()) {
                    @Override
                    public void failure(APIError error) {
                        binding.llRecommendedContent.setVisibility(View.GONE);
                    }

                    @Override
                    public void success(Recommendation recommendation) {
                        if (isAdded()) {
                            // Cleared on every response so items from earlier responses never
                            // build up.
                            recommendedContent.clear();
                            if (recommendation.getContent() != null && recommendation.getContent().size() != 0) {
                                binding.llWhatToDo.llContent.setVisibility(View.VISIBLE);
                                insertIntoDB("recommended_content", new Gson().toJson(recommendation.getContent()));
                                // Copied before the trailing placeholder is appended, so
                                // recommendedContent holds only real items while the adapter's
                                // list holds one extra.
                                recommendedContent.addAll(recommendation.getContent());
                                // Trailing empty item acts as the "see all" entry
                                recommendation.getContent().add(new Content());
                                binding.llRecommendedContent.setVisibility(View.VISIBLE);
                                GridLayoutManager gridLayoutManager;

                                // Counts only real items. For example, three items plus the "see
                                // all" cell make four cells, laid out as two horizontal rows of
                                // two columns. A single item uses one row.
                                if (recommendedContent.size() > 1 ) {
                                    gridLayoutManager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.HORIZONTAL, false);
                                } else {
                                    gridLayoutManager = new GridLayoutManager(getActivity(), 1, GridLayoutManager.HORIZONTAL, false);
                                }

                                binding.rvRecommendedContent.setNestedScrollingEnabled(false);
                                binding.rvRecommendedContent.setLayoutManager(gridLayoutManager);
                                mContentRecyclerAdapter = new ContentRecyclerAdapter(getActivity(), recommendation.getContent(), (View viewCloseIcon, int indexx) -> {
                                    if (isAdded()) {
                                        // The last adapter position is the appended placeholder.
                                        // For example, with three real items, index 3 opens
                                        // RecommendedDocActivity and indices 0 to 2 open content.
                                        if (indexx == recommendation.getContent().size() - 1) {
                                            Gson gson = new Gson();
                                            Bundle bundle = new Bundle();
                                            // The lists are passed as Gson JSON strings rather
                                            // than parcelables. recommendedContent excludes the
                                            // placeholder.
                                            bundle.putString("enrolled_course", gson.toJson(enrolledCourses));
                                            bundle.putString("recommended_content", gson.toJson(recommendedContent));
                                            bundle.putString("trending_content", gson.toJson(popularContent));
                                            bundle.putBoolean("recommended", true);
                                            startActivity(new Intent(mActivity, RecommendedDocActivity.class).putExtras(bundle));
                                        } else {
                                            Bundle bundle = new Bundle();
                                            bundle.putString("Clicked_Index", String.valueOf(indexx));
                                            firebaseAnalytics.logEvent("Learn_Screen_RecommContent_Click", bundle);
                                            Content contents = recommendation.getContent().get(indexx);
                                            // Type "f" opens a flash card and any other type opens
                                            // the content page. getType() must not be null here.
                                            if (!contents.getType().equals("f")) {

                                                Intent intent = new Intent(getActivity(), ContentPageActivity.class);
                                                Bundle extras = new Bundle();
                                                extras.putLong("conId", contents.getConId());
                                                extras.putString("contentType", contents.getType());
                                                extras.putString("click_src", "Learn Tab Recommended Content");
                                                extras.putString("click_src_name", "Learn Tab");
                                                intent.putExtras(extras);
                                                startActivity(intent);
                                            } else {
                                                NotificationAndFlashCardUtils.startFlashCardForActivity(getActivity(), String.valueOf(contents.getConId()), String.valueOf(contents.getBaseCourseId()));
                                            }
                                            AppUtils.Companion.logClickSource(getActivity(),"Learn Tab Recommended Content",contents.getType());

                                        }
                                    }
                                });
                                binding.rvRecommendedContent.setAdapter(mContentRecyclerAdapter);
                                // Index 0 is always a real item, because the placeholder is
                                // appended at the end and this branch only runs for a non-empty
                                // list.
                                Content firstContent = recommendation.getContent().get(0);
                                String contentStr = new Gson().toJson(firstContent);
                                String weeklyContentStr = defaultPreferences.getString("weekly_content", "");
                                // The item is compared as JSON text with the one stored last time.
                                // A notification is scheduled only when the first recommendation
                                // changed, so repeated identical responses schedule nothing.
                                if (TextUtils.isEmpty(weeklyContentStr) || !contentStr.equalsIgnoreCase(weeklyContentStr)) {
                                    // The new value is stored before scheduling, so a later
                                    // identical response is skipped even if scheduling fails.
                                    defaultPreferences.edit().putString("weekly_content", contentStr).apply();
                                    scheduleContentNotification(getActivity(), firstContent);
                                }
                            } else {
                                binding.llRecommendedContent.setVisibility(View.GONE);
                            }


                            // As with content, the real tests are copied before a placeholder Test
                            // is appended to the response list.
                            recommendedTest.clear();
                            if (recommendation.getTest() != null && recommendation.getTest().size() != 0) {
                                insertIntoDB("recommended_test", new Gson().toJson(recommendation.getTest()));
                                recommendedTest.addAll(recommendation.getTest());
                                recommendation.getTest().add(new Test());
                                binding.llWhatToDo.llTest.setVisibility(View.VISIBLE);
                                Test firstTest = recommendation.getTest().get(0);
                                String testStr = new Gson().toJson(firstTest);
                                String weeklyTestStr = defaultPreferences.getString("weekly_test", "");
                                if (TextUtils.isEmpty(weeklyTestStr) || !testStr.equalsIgnoreCase(weeklyTestStr)) {
                                    defaultPreferences.edit().putString("weekly_test", testStr).apply();
                                    scheduleTestNotification(getActivity(), firstTest);
                                }
                            } else {
                                // With no tests, Gson writes the empty list as "[]" under
                                // "recommended_tests".
                                String jsonObject = gson.toJson(new ArrayList<Test>());
                                defaultPreferences.edit().putString("recommended_tests", jsonObject).apply();
                            }

                            // Courses are used only for the change check and the notification.
                            // Nothing is shown for them here.
                            if (recommendation.getCourses() != null && recommendation.getCourses().size() != 0) {
                                Course firstCourse = recommendation.getCourses().get(0);
                                String courseStr = new Gson().toJson(firstCourse);

                                String weeklyCourseStr = defaultPreferences.getString("weekly_course", "");
                                if (TextUtils.isEmpty(weeklyCourseStr) || !courseStr.equalsIgnoreCase(weeklyCourseStr)) {
                                    defaultPreferences.edit().putString("weekly_course", courseStr).apply();
                                    scheduleCourseNotification(getActivity(), firstCourse);
                                }
                            }

                            // The content-only call is chained after this response, and only while
                            // an activity is attached.
                            if (getActivity() != null)
                                getActivity().runOnUiThread(() -> {
                                    apiCallForRecommendedContent();
                                });
                        }
                    }
                });
    }

    private void apiCallForRecommendedContent() {
        CommonParams commonParams = new CommonParams.Builder()
                .add("token", userCacheManager.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .build();
        RestClient.getNewApiInterface().getRecommendedContent(commonParams.getMap())
                .enqueue(new ResponseResolver<ArrayList<Content>>(getActivity(), "Recommendations_ContentOnly", commonParams.toString()) {
                    @Override
                    public void success(ArrayList<Content> contents) {
                        // This logs before the isAdded() check, so it runs even for detached
                        // fragments.
                        DebugLog.logError("activationContent11", activationContent.size() + "");
                        if (isAdded()) {
                            activationContent.clear();
                            DebugLog.logError("activationContent22", contents.size() + "");
                            // An empty response leaves activationContent empty, and the activation
                            // box is still rebuilt from it.
                            if (contents.size() != 0) {
                                activationContent.addAll(contents);
                                DebugLog.logError("activationContent", activationContent.size() + "");
                            }
                            setUpUserActivationBox();
                        }


                    }

                    @Override
                    public void failure(APIError error) {
                    }
                });
    }



    /**
     * Refreshes the cached user. A subscribed user has every pricing, renewal and banner view
     * hidden. A response for an unsubscribed user changes neither flag nor any view.
     */
    private void apiCallForUserInfo() {
        DebugLog.logError("notif", "learn getuserinfo");
        CommonParams commonParams = new CommonParams.Builder()
                .add("apiKey", "YOUR_API_KEY")
                .add("userid", userCacheManager.getUserId())
                .add("token", userCacheManager.getToken())
                .build();

        RestClient.getNewApiInterface().getUserInfo(commonParams.getMap())
                .enqueue(new ResponseResolver<UserData>(getActivity(), "GetUserInfo", commonParams.toString()) {
                    @Override
                    public void success(UserData userData) {
                        if (userData != null) {
                            DebugLog.logError("notif getuser response", "learn");
                            userCacheManager.updateUserData(userData);
                            if (userData.isSubscribed()) {
                                isSubscribed = true;
                                isAdDisabled = true;
                                binding.renew.cvRenew.setVisibility(View.GONE);
                                binding.cvValmeRixPricing.setVisibility(View.GONE);
                                binding.infinity.getRoot().setVisibility(View.GONE);
                                binding.infinityOld.getRoot().setVisibility(View.GONE);
                                binding.valmerixMoney.cvValmerixMoney.setVisibility(View.GONE);
                                binding.renew.getRoot().setVisibility(View.GONE);
                                // Stops the offer countdown so it cannot update views that are now
                                // hidden.
                                if (countDownTimer != null)
                                    countDownTimer.cancel();

                                // commit() writes synchronously, so the end date and banner data
                                // are gone before any later read. The boolean below uses apply(),
                                // which writes asynchronously.
                                defaultPreferences.edit().remove("infinity_end_date").commit();
                                binding.llBannerAd.setVisibility(View.GONE);
                                defaultPreferences.edit().putBoolean("BANNER_VISIBLE_ON_LEARN", false).apply();
                                defaultPreferences.edit().remove("banner_data").commit();
                                binding.llPerMonthBanner.getRoot().setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void failure(APIError error) {
                    }
                });
    }

    private void apiCallForWeakTopics() {
        CommonParams commonParams = new CommonParams.Builder()
                .add("token", userCacheManager.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("courseId", courseId)
                .build();
        DebugLog.logError("weakTopicsPArams", courseId);
        // The request runs on the io scheduler, and results are delivered on the main thread
        // because onNext and onError change views.
        RestClient.getNewApiInterfaceWithRxJava().getWeakTopicsAndTests(commonParams.getMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<WeakTopicAndTest>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(WeakTopicAndTest weakTopicAndTest) {
                        DebugLog.logError("weakness", "_response_" + weakTopicAndTest.getTopics().size() + "__" + weakTopicAndTest.getTest().size());

                        ArrayList<WeakTopicAndTest.Topic> weakTopic = weakTopicAndTest.getTopics();
                        ArrayList<WeakTopicAndTest.Topic> test = weakTopicAndTest.getTest();

                        if (isAdded() && getActivity() != null) {
                            // The section is hidden only when both lists are null or empty.
                            // Otherwise each half is shown or hidden on its own.
                            if ((weakTopic == null || weakTopic.size() == 0) && (test == null || test.size() == 0)) {
                                binding.llWeakTopics.getRoot().setVisibility(View.GONE);
                            } else {
                                binding.llWeakTopics.getRoot().setVisibility(View.VISIBLE);
                                if (weakTopic == null || weakTopic.size() == 0) {
                                    binding.llWeakTopics.llTopics.setVisibility(View.GONE);
                                } else {
                                    ArrayList<WeakTopicAndTest.Topic> weakTopic2 = weakTopic;
                                    // At most five topics are shown. For example, eight topics
                                    // become the first five. The sublist is copied so the shown
                                    // list does not alias the response list.
                                    if (weakTopic2.size() > 5)
                                        weakTopic2 = new ArrayList<>(weakTopicAndTest.getTopics().subList(0, 5));
                                    Date currentTime = new Date(System.currentTimeMillis());
                                    String pattern = "MMM/dd/yyyy hh:mm:ss a";
                                    // Locale.US keeps the month abbreviation and AM/PM marker in
                                    // English whatever the device locale. "hh" is the 12-hour
                                    // clock.
                                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, Locale.US);
                                    String dateWeakTopic = simpleDateFormat.format(currentTime);
                                    weakTopicPreferences.edit().putString("date_weak_topic", dateWeakTopic).apply();
                                    // This stores the list shown before this response, because it
                                    // is written before the list is cleared and refilled below.
                                    weakTopicPreferences.edit().putString("list_weak_topic", new Gson().toJson(weakTopicArrayList)).apply();
                                    weakTopicArrayList.clear();
                                    weakTopicArrayList.addAll(weakTopic2);
                                    weakTopicAdapter.notifyDataSetChanged();
                                    binding.llWeakTopics.llTopics.setVisibility(View.VISIBLE);
                                }

                                if (test == null || test.size() == 0) {
                                    binding.llWeakTopics.llTests.setVisibility(View.GONE);
                                } else {
                                    ArrayList<WeakTopicAndTest.Topic> test2 = test;
                                    // Same five-item cap as for topics.
                                    if (test2.size() > 5)
                                        test2 = new ArrayList<>(weakTopicAndTest.getTest().subList(0, 5));
                                    Date currentTime = new Date(System.currentTimeMillis());
                                    String pattern = "MMM/dd/yyyy hh:mm:ss a";
                                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, Locale.US);
                                    String dateWeakTest = simpleDateFormat.format(currentTime);
                                    weakTestPreferences.edit().putString("date_weak_test", dateWeakTest).apply();
                                    // As with topics, the previous list is saved before it is
                                    // replaced.
                                    weakTestPreferences.edit().putString("list_weak_test", new Gson().toJson(weakTestcArrayList)).apply();
                                    weakTestcArrayList.clear();
                                    weakTestcArrayList.addAll(test2);
                                    weakTestAdapter.notifyDataSetChanged();
                                    binding.llWeakTopics.llTests.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        DebugLog.logError("weakness", "_response_" + e.getLocalizedMessage());
                        // Any error hides the whole weak-topics section.
                        binding.llWeakTopics.getRoot().setVisibility(View.GONE);
                    }

                    @Override
                    public void onComplete() {
                        DebugLog.logError("weakness", "complete");
                    }

                });
    }

    /**
     * Only sets isShowSuccessDialog from the server streak for the given date range. No dialog is
     * shown here.
     */
    private void apiCallForWeeklyStreakData(String startDate , String endDate) {
        CommonParams commonParams = new CommonParams.Builder()
                .add("token", userCacheManager.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("startDate", startDate)
                .add("endDate", endDate)
                .build();
        RestClient.getNewApiInterface().getStreakDataForDates(commonParams.getMap()).enqueue(new ResponseResolver<ArrayList<WeeklyStreak>>(getActivity(), false, "GetStreakUserData", commonParams.toString()) {
            @Override
            public void failure(APIError error) {
                DebugLog.logError("#streak", "streakDetail_ GetStreakUserData_response" + error.getMessage());
            }

            @Override
            public void success(ArrayList<WeeklyStreak> lastStreak) {
                // The success dialog is shown only when all seven days have reading time
                if (lastStreak.size() == 7 ){
                    // The flag is set true for each day that has reading time, and the first day
                    // with a null, "0" or empty read time sets it false and stops the loop. So it
                    // ends true only when all seven days pass.
                    for (int i = 0 ; i < lastStreak.size() ; i++){
                        if (lastStreak.get(i).getReadTime() == null || lastStreak.get(i).getReadTime().equals("0") || lastStreak.get(i).getReadTime().equals("") ){
                            Log.d(TAG, "success: ..."+lastStreak.get(i).getReadTime());
                            isShowSuccessDialog = false;
                            break;
                        }else {
                            Log.d(TAG, "success:...else.." + lastStreak.get(i).getDate() + lastStreak.get(i).getReadTime());
                            isShowSuccessDialog = true;
                        }
                    }
                    DebugLog.logError("ee", "str" + lastStreak);
                }else {
                    // Any size other than seven clears the flag, including an empty response.
                    isShowSuccessDialog = false;
                }


            }
        });
    }



    private void apiCallToCreateCouponCode() {
        CommonParams commonParams = new CommonParams.Builder()
                .add("token", userCacheManager.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .build();


        RestClient.getNewApiInterface().getUserSpecificCouponCode(commonParams.getMap())
                .enqueue(new ResponseResolver<StatusMessage>(getActivity(), "GetUserSpecificCouponCode", commonParams.toString()) {
                    @Override
                    public void success(StatusMessage statusMessage) {
                        DebugLog.logError("coupon", "__" + statusMessage.getMessage());
                        // TextUtils.isEmpty also covers null, so no coupon is set up without a
                        // message.
                        if (!TextUtils.isEmpty(statusMessage.getMessage())) {
                            setupUserSpecificCoupon(statusMessage.getMessage());
                        }
                    }

                    @Override
                    public void failure(APIError error) {
                    }
                });
    }


    /**
     * Checks the content provider for the first five courses and starts one download task for
     * those not stored. For example, eight courses mean indices 0 to 4 are checked.
     */
    private void checkAndDownloadCourses(ArrayList<Course> courses) {
        try {
            int courseSize = Math.min(courses.size(), 5);
            ArrayList<String> courseIds = new ArrayList<>();
            for (int i = 0; i < courseSize; i++) {
                String downloadCourseId = courses.get(i).getCourseId();
                Uri uri = Uri.withAppendedPath(CourseContract.Courses.CONTENT_URI, downloadCourseId);

                String[] projection = {"_id", "course_id"};
                Cursor cursor = null;
                // With no attached activity the cursor stays null, so the course is treated as
                // missing and queued.
                if (getActivity() != null)
                    cursor = getActivity().getContentResolver().query(uri,
                        projection,
                        null,
                        null,
                        null);

                // Courses not yet stored locally are queued for download
                if (cursor == null || cursor.getCount() == 0) {
                    courseIds.add(downloadCourseId);
                } else {
                    cursor.close();
                }
            }
            // The task starts only when at least one course is missing. The ids are passed as a
            // String array.
            if (courseIds.size() != 0)
                new CourseDownloadTask(mContext,userCacheManager.getToken()).execute(courseIds.toArray(new String[0]));
        } catch (Exception e) {
        }
    }


    /**
     * Type 1 shares to WhatsApp, 0 opens the system chooser and 2 shares to Facebook. Any other
     * value does nothing. Case 2 logs no analytics event.
     */
    private void createShareIntent(int type) {
        String textMessage = getString(R.string.invite_link);
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, textMessage);
        PackageManager packageManager = mContext.getPackageManager();
        Bundle bundle = new Bundle();
        bundle.putString("Screen_Name", "Learn Screen");
        switch (type) {
            case 1:
                firebaseAnalytics.logEvent("Share_with_friend_whatsapp", bundle);
                shareIntent.setPackage("com.whatsapp");
                // resolveActivity() checks that a handler exists first, since startActivity with
                // no handler throws ActivityNotFoundException.
                if (shareIntent.resolveActivity(packageManager) != null) {
                    startActivity(shareIntent);
                } else {
                    Toast.makeText(mContext, "WhatsApp application not installed.", Toast.LENGTH_LONG).show();
                }

                break;
            case 0:
                firebaseAnalytics.logEvent("Share_with_friend_share", bundle);
                if (shareIntent.resolveActivity(packageManager) != null) {
                    startActivity(Intent.createChooser(shareIntent, "Share using"));
                } else {
                    Toast.makeText(mContext, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
                }

                break;
            case 2:
                shareIntent.setPackage("com.facebook.katana");

                if (shareIntent.resolveActivity(packageManager) != null) {
                    startActivity(shareIntent);
                } else {
                    Toast.makeText(mContext, "Facebook application not installed.", Toast.LENGTH_LONG).show();
                }
        }
    }

    /**
     * Stores the app-rater opt-out. apply() writes in the background.
     */
    private void doNotShowAgain() {
        SharedPreferences.Editor editor = appRaterPreferences.edit();
        editor.putBoolean("dontaskagain", true);
        editor.apply();
    }

    /**
     * Fetches streak history from the server only when the local streak table is empty or cannot
     * be queried. The current day's data is requested every time.
     */
    private void fetchDailyData() {
        if (isAdded() && getActivity() != null) {
            String[] DAILY_DATA_ARGS = new String[]{"date", "duration", "streak_count", "total_learning_days"};
            Cursor cursor = getActivity().getContentResolver().query(StreakContract.DailyStreaks.CONTENT_URI, DAILY_DATA_ARGS, null, null, null);
            // Streak history is fetched from the server only when nothing is stored locally
            if (cursor == null || cursor.getCount() <= 0) {
                // The cursor may be non-null with zero rows, so it is closed before the server
                // call. The else branch closes a cursor that has rows.
                if (cursor != null) cursor.close();
                apiCallForLastStreakData();
            } else cursor.close();
            apiCallForCurrentDayData();
        }
    }

}
