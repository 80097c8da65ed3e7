package com.valmerix.fragment;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.valmerix.R;
import com.valmerix.activity.HomeActivity;
import com.valmerix.activity.JoinNewCourseActivity;
import com.valmerix.adapter.CourseListAdapter;
import com.valmerix.adapter.CourseInterestAdapter;
import com.valmerix.callback.SingleStringCallback;
import com.valmerix.constant.DateFormats;
import com.valmerix.databinding.FragmentLearnBinding;
import com.valmerix.datamodels.Course;
import com.valmerix.datamodels.CourseDictionary;
import com.valmerix.datamodels.DailyStreakData;
import com.valmerix.datamodels.UserData;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.DebugLog;
import com.valmerix.util.UserSessionStore;
import com.valmerix.util.AppUtils;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.payu.india.Interfaces.PaymentRelatedDetailsListener;
import com.payu.india.Interfaces.c;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Learn screen fragment that shows the daily study streak and the enrolled courses grouped by
 * category.
 */
@SuppressLint("ApplySharedPref,ClickableViewAccessibility")
public class LearnFragment extends Fragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, HomeActivity.BackDialogListener, Serializable, PaymentRelatedDetailsListener, c {

    private SharedPreferences notificationPreferences;
    private SharedPreferences defaultPreferences;
    private SharedPreferences streakPreferences;
    private UserSessionStore userCacheManager;
    private Context mContext;
    private Gson gson;
    private ArrayList<Course> enrolledCourses;
    private CourseListAdapter enrolledCourseAdapter;
    private FragmentLearnBinding binding;
    private UserData mUserdata;
    private boolean isSubscribed;
    private int enrolledCallCount = 1;
    private SingleStringCallback onCategoryChangeListener;
    private CourseInterestAdapter courseCategoryAdapter;
    private int testCount;
    private int contentCount;
    private String catId;
    private String catName;
    private String youtubeLinkCommon;
    private String youtubeLink;
    private CountDownTimer countDownTimerExpiryBanner;
    private ArrayList<CourseDictionary.UserCategoriesOfInterest> categories;
    private FirebaseAnalytics firebaseAnalytics;

    /**
     * Requests today's read times and streak figures, updates the streak progress and labels, and
     * stores today's app read time in preferences.
     */
    private void apiCallForCurrentDayData(){
        Date date = new Date(System.currentTimeMillis());
        String dateInDayFormat = DateFormats.dayFormat.format(date);
        String dateInStreakDataFormat = DateFormats.apiDateFormat.format(date);
        CommonParams commonParams = new CommonParams.Builder()
                .add("token",userCacheManager.getToken())
                .add("apiKey","YOUR_API_KEY")
                .add("date",dateInStreakDataFormat)
                .build();
        // Only the parameter names are logged, so the token value does not appear in the log.
        DebugLog.logError("#streak","learnpage_ DailyStreakdata_request"+ commonParams.getMap().keySet().toString());
        RestClient.getNewApiInterface().getDailyStreakData(commonParams.getMap()).f(new ResponseResolver<DailyStreakData>(getActivity(), "DailyStreakData", commonParams.toString()) {
            @Override
            public void success(DailyStreakData response) {
                DebugLog.logError("#streak","learnpage_ DailyStreakdata_response"+ new Gson().toJson(response));
                // The response can arrive after the fragment is detached, and the binding and
                // getActivity are used only while it is attached.
                if(isAdded()) {
                    String readTime = response.getReadTime();
                    String readTimeWeb = response.getReadtimeWeb();
                    String streakCount = response.getStreakcount();
                    String totalLearningDays = response.getTotallearningdays();

                    // If any field is missing the whole update is skipped, leaving the streak
                    // views as they were. Fields that hold "0" are not parsed and become 0.
                    if (TextUtils.isEmpty(readTime) || TextUtils.isEmpty(readTimeWeb) || TextUtils.isEmpty(streakCount) || TextUtils.isEmpty(totalLearningDays))
                        return;

                    long readTimeValue = !TextUtils.isEmpty(readTime) && !readTime.equalsIgnoreCase("0") ? Long.parseLong(readTime) : 0;
                    long readTimeWebValue = !TextUtils.isEmpty(readTimeWeb) && !readTimeWeb.equalsIgnoreCase("0") ? Long.parseLong(readTimeWeb) : 0;
                    int streakCountValue = !TextUtils.isEmpty(streakCount) && !streakCount.equalsIgnoreCase("0") ? Integer.parseInt(streakCount) : 0;
                    int totalLearningDaysValue = !TextUtils.isEmpty(totalLearningDays) && !totalLearningDays.equalsIgnoreCase("0") ? Integer.parseInt(totalLearningDays) : 0;

                    long totalReadTime = readTimeValue + readTimeWebValue;
                    long finalreadTime = totalReadTime / 60;
                    // Progress reaches 100 at a combined read time of 600, and the minute label
                    // divides the same total by 60. For example, 300 gives progress 50 and "5
                    // mins", and 60 gives "1 min".
                    float progress = totalReadTime / 6f;
                    if (progress >= 100) {
                        DebugLog.logError("helloStreak", "hello");
                        binding.streakProgress.progressBar.setProgress(100);
                        binding.streakActivation.activationButton.setVisibility(View.GONE);
                    } else {
                        DebugLog.logError("helloStreak11", "hello");
                        binding.streakProgress.progressBar.setProgress((int) progress);
                        binding.streakActivation.activationProgress.setProgress((int) progress);
                        binding.streakProgress.timeText.setVisibility(View.VISIBLE);
                        // The cast to int applies before the division. This total is in whole
                        // minutes, truncated, so 119 gives 1.
                        int totalTimeyMin_age = (int) totalReadTime / 60;
                        if (totalTimeyMin_age == 0) {
                            DebugLog.logError("helloStreak22", "hello");
                            binding.streakActivation.activationTitle.setText("Learnify Streak");
                            binding.streakActivation.activationTime.setVisibility(View.VISIBLE);
                            binding.streakProgress.timeText.setVisibility(View.VISIBLE);
                            binding.streakProgress.timeText.setText("0 min");
                            binding.streakActivation.activationTime.setText("0 min");
                        } else if (totalTimeyMin_age == 1) {
                            binding.streakActivation.activationTitle.setText("Study Streak");
                            binding.streakActivation.activationTime.setVisibility(View.VISIBLE);
                            binding.streakProgress.timeText.setText(totalTimeyMin_age + " min");
                            binding.streakActivation.activationTime.setText(totalTimeyMin_age + " min");
                        } else {
                            binding.streakActivation.activationTitle.setText("Study Streak");
                            binding.streakActivation.activationTime.setVisibility(View.VISIBLE);
                            binding.streakProgress.timeText.setText(totalTimeyMin_age + " mins");
                            binding.streakActivation.activationTime.setText(totalTimeyMin_age + " mins");
                        }
                    }
                    if (streakCountValue != 0) {
                        DebugLog.logError("helloStreak55", "hello");
                        binding.tvStreakText.setText(streakCount + " Day Streak");
                        binding.tvStreakText.setVisibility(View.VISIBLE);
                        binding.streakActivation.activationIcon.setVisibility(View.GONE);
                        binding.streakProgress.streakDivider.setVisibility(View.GONE);
                    } else {
                        DebugLog.logError("helloStreak66", "hello");
                        binding.streakProgress.streakLabel.setTypeface(null, Typeface.NORMAL);
                        if(getActivity() != null)
                            binding.streakProgress.streakLabel.setTextColor(ContextCompat.getColor(getActivity(),R.color.default_textview));
                        binding.streakActivation.activationIcon.setVisibility(View.GONE);
                        binding.streakProgress.streakLabel.setVisibility(View.GONE);
                        binding.tvStreakText.setVisibility(View.GONE);
                        // The divider appears only when the activation layout is already hidden,
                        // so the two are not shown side by side.
                        if(binding.streakActivation.activationLayout.getVisibility() == View.GONE)
                            binding.streakProgress.streakDivider.setVisibility(View.VISIBLE);
                        binding.streakProgress.streakLabel.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                    }
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(System.currentTimeMillis());
                    int dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
                    ContentValues values = new ContentValues();
                    values.put("_id", dayOfYear);
                    values.put("date", dateInDayFormat);
                    values.put("duration", readTimeValue);
                    values.put("duration_web", readTimeWebValue);
                    values.put("streak_count", streakCountValue);
                    values.put("longest_streak", 0);
                    values.put("total_learning_days", totalLearningDaysValue);
                    SharedPreferences.Editor editor = streakPreferences.edit();
                    editor.putString("streak_date", dateInDayFormat);
                    editor.putLong("streak_duration", readTimeValue);
                    editor.apply();
                    // On every successful response, this day's app read time is added to the
                    // stored running total. Web read time is not added here.
                    long timeDuration = readTimeValue + defaultPreferences.getLong("study_duration", 0);
                    defaultPreferences.edit().putLong("study_duration", timeDuration).apply();
                }
            }

            @Override
            public void failure(APIError error) {
                DebugLog.logError("#streak","learnpage_ DailyStreakdata_request"+ error.getMessage());
            }
        });
    }

    /**
     * Loads the enrolled courses and picks the category with the most courses as the current one.
     * It then fills the course list, capped at 9, and redirects to the join screen after two empty
     * responses in a row.
     */
    private void apiCallForEnrolledCourses() {
        // The loading placeholder appears only when there is no list to show yet. A refresh over
        // existing courses keeps them on screen.
        if (enrolledCourses.size() == 0) {
            binding.placeholder.placeholderContainer.setVisibility(View.VISIBLE);
            binding.placeholder.placeholderText.setText(AppUtils.Companion.getLoadingText(getActivity()));
            binding.placeholder.placeholderShimmer.e();
            binding.placeholder.placeholderShimmer.setVisibility(View.VISIBLE);
            binding.placeholder.placeholderNoInternet.setVisibility(View.GONE);
        }
        CommonParams commonParams = new CommonParams.Builder()
                .add("apiKey", "YOUR_API_KEY")
                .add("UserId", userCacheManager.getUserId())
                .add("ShowCourseProgress", 1)
                .add("token", userCacheManager.getToken())
                .build();
        DebugLog.logError("enrolled", "api call");
        DebugLog.logError("hello bugguserId11",""+userCacheManager.getUserId());
        // This logs only whether a token is present, not its value.
        DebugLog.logError("hello buggtoken11",""+!TextUtils.isEmpty(userCacheManager.getToken()));
        DebugLog.logError("hello buggtoken22",""+commonParams.getMap().keySet());
        RestClient.getNewApiInterface(20).getEnrolledCourses(commonParams.getMap()).f(new ResponseResolver<CourseDictionary>(getActivity(), "Course_Enrolled", commonParams.toString()) {
            @Override
            public void success(CourseDictionary response) {
                DebugLog.logError( "pur","enrolled called");
                if (isAdded()) {
                    if (response != null) {
                        ArrayList<Course> responseCourses = response.getPurchasedCourses();
                        // The raw course list is stored before any checks, so an empty or null
                        // list is stored too.
                        insertIntoDB("enrolled_courses", gson.toJson(responseCourses));

                        if (responseCourses == null || responseCourses.size() == 0) {
                            binding.llEnrolledCourses.setVisibility(View.GONE);
                            // Retry the call once, then send the user to join courses
                            if (enrolledCallCount == 1) {
                                apiCallForEnrolledCourses();
                                // The retry is asynchronous, so this increment runs before the
                                // retried response arrives. The second empty response then sees 2
                                // and opens the join screen instead of retrying again.
                                enrolledCallCount++;
                            } else if (enrolledCallCount == 2) {
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("default_selection", false);
                                bundle.putBoolean("show_all_courses", false);
                                bundle.putBoolean("isFromLeaveActivity", true);
                                startActivity(new Intent(getActivity(), JoinNewCourseActivity.class).putExtras(bundle));
                                // Reset so a later empty result gets one more retry before
                                // redirecting.
                                enrolledCallCount = 1;
                            }
                        } else {
                            checkAndDownloadCourses(responseCourses);
                            // The initial course notification is sent at most once, and only when
                            // both content and test counts are zero. The flag is written only if
                            // the call did not throw, so a failure lets a later response try
                            // again.
                            if (contentCount <= 0 && testCount <= 0 && !defaultPreferences.getBoolean("initial_course_notification", false)) {
                                try {
                                    // responseCourses is non-empty here, so index 0 exists. The
                                    // second course is passed only when there is one.
                                    forceOpenCourseNotification(getActivity(), responseCourses.get(0), responseCourses.size() > 1 ? responseCourses.get(1) : null);
                                    defaultPreferences.edit().putBoolean("initial_course_notification", true).apply();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            if(response.getBundleId() != null){
                                defaultPreferences.edit().putString("bundleId_primary_cat",response.getBundleId()).apply();
                            }

                            HashMap<String, Integer> map = new HashMap<>();
                            HashMap<String, Integer> map1 = new HashMap<>();
                            for (Course course : responseCourses) {
                                if (!TextUtils.isEmpty(course.getCatName()) && !TextUtils.isEmpty(course.getCatId())) {
                                    int p = map.get(course.getCatNameId()) == null ? 0 : map.get(course.getCatNameId());
                                    map.put(course.getCatNameId(), p + 1);
                                    int q = map1.get(course.getCatName()) == null ? 0 : map1.get(course.getCatName());
                                    map1.put(course.getCatName(), q + 1);
                                }
                            }
                            categories.clear();
                            // addAll throws if the response has no categories list.
                            categories.addAll(response.getUserCategoriesOfInterest());
                            // "All Courses" is put in front only when there are at least two real
                            // categories. With one category or none, the category strip is hidden.
                            if (categories.size() > 1) {
                                CourseDictionary.UserCategoriesOfInterest categoriesOfInterest = new CourseDictionary.UserCategoriesOfInterest();
                                categoriesOfInterest.setName("All Courses");
                                categories.add(0, categoriesOfInterest);
                                courseCategoryAdapter.m();
                                binding.rvCourseCategories.setVisibility(View.VISIBLE);
                            } else {
                                binding.rvCourseCategories.setVisibility(View.GONE);
                            }
                            // Category with the most enrolled courses; keys are "name+id"
                            Map.Entry<String, Integer> maxEntry = null;
                            for (Map.Entry<String, Integer> entry : map.entrySet()) {
                                if (maxEntry == null || entry.getValue().compareTo(maxEntry.getValue()) > 0) {
                                    maxEntry = entry;
                                }
                            }
                            String n = "";
                            String s = "";
                            if (maxEntry != null && maxEntry.getKey() != null) {
                                // Splits on the literal plus sign, so n is the text before the
                                // first '+' and s the text after it. For example, "Maths+5" gives
                                // n="Maths" and s="5".
                                String split[] = maxEntry.getKey().split("\\+");
                                n = split[0];
                                s = split[1];
                            }
                            if (!TextUtils.isEmpty(n) && !n.equalsIgnoreCase("0") && !TextUtils.isEmpty(s) && !s.equalsIgnoreCase("0")) {
                                // Both catName and catId must be non-null here, because
                                // equalsIgnoreCase is called on them. The block runs only when the
                                // most frequent category differs from the current one by name or
                                // by id.
                                if (!catName.equalsIgnoreCase(n) || !catId.equalsIgnoreCase(s)) {
                                    catName = n;
                                    if (catId != s) {
                                        catId = s;
                                        // Integer.parseInt throws NumberFormatException if the id
                                        // is not a plain decimal integer.
                                        int catinid = Integer.parseInt(catId);
                                        DebugLog.logError("catid___","enrollapi_"+catId+catName);
                                        // Ids 23 to 27 get their own channel link and all other
                                        // ids use youtubeLinkCommon. The promo below is shown for
                                        // ids 18 to 27, or for any subscribed user.
                                        if(catinid > 22 && catinid < 28){
                                            youtubeLink = "https://www.youtube.com/@sampleclass6-10";
                                        }else{
                                            youtubeLink = youtubeLinkCommon;
                                        }
                                        if((catinid>=18 && catinid <= 27) || mUserdata.isSubscribed()){
                                            binding.lWebsitePromo.getRoot().setVisibility(View.VISIBLE);
                                        }else {
                                            binding.lWebsitePromo.getRoot().setVisibility(View.GONE);
                                        }

                                        // The PayU details request is made on each category change
                                        // until the "payu_date_fetched" flag is true.
                                        if(!defaultPreferences.getBoolean("payu_date_fetched",false)){
                                            payWithPayUBiz();
                                        }

                                        DebugLog.logError("catid", catId + "");
                                        if (defaultPreferences != null && mContext != null) {
                                            defaultPreferences.edit().putString("catId", catId).apply();
                                            String sharedPrefCatId = notificationPreferences.getString("category_of_interest", "");
                                            // The stored category of interest is overwritten when
                                            // the new id is non-empty and differs from it. It is
                                            // also overwritten whenever no "offline_data" has been
                                            // stored yet.
                                            if (!(TextUtils.isEmpty(catId) || catId.equals(sharedPrefCatId)) || TextUtils.isEmpty(notificationPreferences.getString("offline_data", ""))) {
                                                notificationPreferences.edit().putString("category_of_interest", catId).apply();
                                            }
                                            // Any running expiry countdown is stopped before
                                            // expiryBanner may start another, so two timers do not
                                            // update the banner together.
                                            if (countDownTimerExpiryBanner != null) {
                                                countDownTimerExpiryBanner.cancel();
                                            }
                                            if (mUserdata.getUserUsedBundles() != null) {
                                                expiryBanner();
                                            }
                                        }
                                    }
                                    if (onCategoryChangeListener != null) {
                                        DebugLog.logError("catName54545", catName + "");
                                        onCategoryChangeListener.onValue(catName);
                                    }
                                    setUpCategoryNameFunctions(catName);
                                }
                            }
                            enrolledCourses.clear();
                            enrolledCourses.addAll(responseCourses);
                            // Fewer than 3 enrolled courses shows the join-more prompt. NEW_TASK
                            // together with CLEAR_TASK starts the join screen on a fresh task,
                            // replacing the current back stack.
                            if(enrolledCourses.size()<3) {
                                binding.cvCourseCleaning.setVisibility(View.VISIBLE);
                                binding.ivCourseCleaning.setImageResource(R.drawable.ic_course_cleaning);
                                binding.tvCourseMessage.setText(R.string.less_courses);
                                binding.btnEnroll.setText(R.string.join_more_courses);
                                binding.btnEnroll.setOnClickListener(view -> {
                                    Intent joinCourseIntent = new Intent(getActivity(), JoinNewCourseActivity.class);
                                    joinCourseIntent.putExtra("show_all_courses", false);
                                    joinCourseIntent.putExtra("default_selection", false);
                                    joinCourseIntent.putExtra("isFromLeaveActivity", true);
                                    joinCourseIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    joinCourseIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(joinCourseIntent);
                                });
                            }
                            // At most 9 courses are passed on. For example, 12 enrolled courses
                            // give a limit of 9 and the label "View 3 more".
                            int limit = enrolledCourses.size() > 9 ? 9 : enrolledCourses.size();
                            if (enrolledCourses.size() <= 9) {
                                limit = enrolledCourses.size();
                                binding.cvViewAll1.setVisibility(View.VISIBLE);
                                binding.cvViewMore1.setVisibility(View.GONE);
                            } else {
                                binding.cvViewAll1.setVisibility(View.GONE);
                                int remaining = enrolledCourses.size() - 9;
                                binding.cvViewMore1.setVisibility(View.VISIBLE);
                                binding.tvViewMore1.setText("View " + remaining + " more");
                                firebaseAnalytics.logEvent("LearnScr_view_all_courses_btn_visibl", null);
                            }

                            setupCoursesWithFilters(limit,true);
                            binding.llEnrolledCourses.setVisibility(View.VISIBLE);
                            // When the adapter's category filter is anything other than "all", a
                            // tap on the view-all card is simulated.
                            if(!enrolledCourseAdapter.getCategoryFilter().equalsIgnoreCase("all")) binding.cvViewAll1.performClick();
                        }
                    }
                    // The spinner and shimmer are cleared for every response that arrives while
                    // the fragment is attached, including a null body.
                    binding.swipeRefreshLayout.setRefreshing(false);
                    binding.placeholder.placeholderShimmer.f();
                    binding.placeholder.placeholderShimmer.setVisibility(View.GONE);
                    binding.placeholder.placeholderContainer.setVisibility(View.GONE);
                }
            }

            @Override
            public void failure(APIError error) {
                binding.swipeRefreshLayout.setRefreshing(false);
                binding.placeholder.placeholderShimmer.f();
                binding.placeholder.placeholderShimmer.setVisibility(View.GONE);
                // If courses from an earlier load are present, they stay visible and the error
                // placeholder is not shown.
                if (enrolledCourses != null && enrolledCourses.size() != 0) {
                    binding.placeholder.placeholderContainer.setVisibility(View.GONE);
                } else {
                    binding.placeholder.placeholderContainer.setVisibility(View.VISIBLE);
                    // A no-internet error shows the offline view. Any other error puts its message
                    // in the placeholder text.
                    if (error.isNoInternet()) {
                        binding.placeholder.placeholderNoInternet.setVisibility(View.VISIBLE);
                    } else {
                        binding.placeholder.placeholderText.setText(error.getMessage());
                        binding.placeholder.placeholderNoInternet.setVisibility(View.GONE);
                    }
                    binding.llEnrolledCourses.setVisibility(View.GONE);
                }

            }
        });
    }

}
