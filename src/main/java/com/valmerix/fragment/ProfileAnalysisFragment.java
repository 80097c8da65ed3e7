/*
 * Shows the user's own profile analysis: header counts, an answer pie chart, a percentage line
 * chart and an accuracy/percentile bar chart for up to ten tests, weak-topic and weak-test
 * carousels, streak progress, insight lists and an e-money card. onCreateView builds the binding
 * once, wires adapters and listeners, and starts the all-time requests. Time or course choices in
 * onClick switch to fetchCourseStats plus the two weak-list fetches, driven by the shared fields
 * selectedDays, selectedCourseIndex and selectedCourseId; all time with all courses goes back to
 * the full set. Responses refill adapter-backed lists and toggle block visibility. onAttach must
 * run first, since nearly every method reads context or activity.
 */
package com.valmerix.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valmerix.R;
import com.valmerix.activity.FollowActivity;
import com.valmerix.activity.LevelActivity;
import com.valmerix.activity.OfflineContentActivity;
import com.valmerix.activity.StreakDetailActivityNew;
import com.valmerix.activity.SubscriptionPaymentActivity;
import com.valmerix.activity.UnAttemptedTestActivity;
import com.valmerix.adapter.AnalysisAdapter;
import com.valmerix.adapter.AnalysisAdapter3;
import com.valmerix.adapter.PaymentOptionAdapter2;
import com.valmerix.adapter.WeakTopicAdapter;
import com.valmerix.adapter.WeakTopicAdapter2;
import com.valmerix.constant.AppConstants;
import com.valmerix.customViews.LoadingDialog;
import com.valmerix.databinding.BottomSheetCourseListBinding;
import com.valmerix.databinding.FragmentAnalysisNewBinding;
import com.valmerix.datamodels.Course;
import com.valmerix.datamodels.CourseStats;
import com.valmerix.datamodels.EnrolledCourseListModel;
import com.valmerix.datamodels.OtherProfileBasicCountModel;
import com.valmerix.datamodels.StatusMessage;
import com.valmerix.datamodels.Test;
import com.valmerix.datamodels.UserData;
import com.valmerix.datamodels.WeakTopic;
import com.valmerix.datamodels.WeakTopicAndTest;
import com.valmerix.datamodels.userInfo.Analysis;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.sqlite.StreakContract;
import com.valmerix.util.AppUtils;
import com.valmerix.util.DateUtils2;
import com.valmerix.util.DebugLog;
import com.valmerix.util.UserSessionStore;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.MPPointF;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

public class ProfileAnalysisFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemSelectedListener,
        OnChartValueSelectedListener {
    /**
     * Handles the local "content_purchased" broadcast by marking the user subscribed and hiding
     * the e-money card. It is registered in onResume and removed in onPause, so it only reacts
     * while the fragment is resumed.
     */
    private final BroadcastReceiver contentPurchasedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            isSubscribed = true;
            binding.valmerixMoney.moneyCard.setVisibility(View.GONE);
        }
    };
    /**
     * Back rvTests and rvContent over testAnalyses and contentAnalyses. The lists are changed in
     * place and followed by notifyDataSetChanged, so the adapters keep the same list objects for
     * the fragment's lifetime.
     */
    private AnalysisAdapter3 testAdapter, contentAdapter;
    private FirebaseAnalytics analytics;
    /**
     * Each flag turns true the first time its block scrolls into view, and nothing in this class
     * clears it. Each chart animation and each view event therefore runs at most once per fragment
     * instance.
     */
    private boolean barChartViewed, waveChartViewed, weakTopicsViewed, testQuestionsViewed, testsBlockViewed, contentBlockViewed;
    /**
     * isSubscribed comes from the session user in onCreateView and from the purchase receiver, and
     * it suppresses the e-money card. The scroll flags limit each scroll-depth event to one log.
     */
    private boolean isSubscribed, scroll25Logged, scroll50Logged, scroll100Logged;
    private boolean streakBlockViewed;
    /**
     * The server learning time integer-divided by 60. It is shown with an "m" suffix and passed to
     * LevelActivity, and it stays 0 until fetchProfileCounts succeeds.
     */
    private long learningMinutes;
    /**
     * The "pref_streak_cache" preferences that updateStreak reads for streak_date and
     * streak_duration.
     */
    private SharedPreferences streakPrefs;
    private FragmentAnalysisNewBinding binding;
    /**
     * The same view as binding.mScroll. Its scroll listener drives the visibility analytics and
     * the chart animations.
     */
    public NestedScrollView scrollView;
    private SharedPreferences defaultPrefs;
    /**
     * joiningDate comes from the "joining_date" argument. catName and catId are read from default
     * preferences, and a catName containing "Class" or "class" makes the report-card label
     * visible.
     */
    private String joiningDate, catName, catId;
    /**
     * The two insight lists and their adapters. fetchAnalysis fills them from items typed
     * "insightsgoods" and "insightsbads".
     */
    private AnalysisAdapter goodsAdapter, badsAdapter;
    private ArrayList<Analysis> goodsList, badsList;
    private AlertDialog alertDialog;
    /**
     * Both are set in onAttach and used for resources, preferences, adapters and starting
     * activities.
     */
    Context context;
    Activity activity;
    /**
     * Four labels whose positions the time sheet maps to 0, 1, 7 and 30 days.
     */
    private ArrayList<String> filterTimeLabels;
    /**
     * analysisItems holds the non-empty rows of the last fetchAnalysis response. testAnalyses and
     * contentAnalyses back the two blocks, and updateEmptyState reads their sizes.
     */
    private ArrayList<Analysis> analysisItems, testAnalyses, contentAnalyses;
    /**
     * Set by the filter branches of onClick. When it is true, the code after the switch fetches
     * course stats and both weak lists with selectedCourseId and selectedDays.
     */
    boolean refreshOnClick = false;
    private UserSessionStore session;
    /**
     * Copied from the last weak-tests response. The rvWeakTests scroll listener only requests
     * another page while this is true.
     */
    private boolean showMoreWeakTests;
    /**
     * testResults is the full result list from the last chart response. chartTests holds its first
     * ten entries, reversed, and is what the chart markers read to title a tapped point.
     */
    private ArrayList<Test> testResults;
    ArrayList<Test> chartTests;
    /**
     * Parsed from an "Unattempted" item in fetchAnalysis. It keeps its value between responses and
     * starts at 0.
     */
    private int unattemptedCount = 0;
    /**
     * Parallel lists for the course picker. Index 0 is a synthetic "All Courses" entry with an
     * empty id once any course is loaded.
     */
    private ArrayList<Course> courses;
    private ArrayList<String> courseTitles;
    /**
     * Loaded from lato_bold.ttf and applied to the row tapped in either bottom sheet.
     * selectedTimeView holds the last tapped time row.
     */
    Typeface boldTypeface;
    View selectedTimeView;
    /**
     * Back the two horizontal carousels. Page 0 of a weak fetch clears the matching list, and
     * later pages append to it.
     */
    private ArrayList<WeakTopicAndTest.Topic> weakTopics, weakTests;
    private WeakTopicAdapter2 weakTopicsAdapter;
    private WeakTopicAdapter weakTestsAdapter;
    /**
     * Tracks the selected course index. It is reset to 0 on swipe refresh and to the "All Courses"
     * entry when courses load.
     */
    private PaymentOptionAdapter2 courseAdapter;
    /**
     * "#" prints whole numbers for pie values, so 42.0 becomes "42". "#.#" keeps at most one
     * decimal for line values, so 72.46 becomes "72.5".
     */
    private final DecimalFormat intFormat = new DecimalFormat("#"), decimalFormat = new DecimalFormat("#.#");
    /**
     * userFirstName is the first word of the session user name. analysisEmptyMessage is the text
     * the no-data view shows.
     */
    String userFirstName = "", analysisEmptyMessage = "";
    /**
     * selectedCourseIndex is -1 when no courses are loaded and 0 for "All Courses". selectedDays
     * is 0 for all time, otherwise 1, 7 or 30. timeFilterIndex is the row checked when the time
     * sheet opens.
     */
    private int selectedCourseIndex = 0, selectedDays = 0, timeFilterIndex;
    /**
     * Reused by onValueSelected, so a bar selection does not allocate a new rectangle.
     */
    private final RectF chartBounds = new RectF();
    /**
     * "0" means all courses. The date filters and the course picker set it, and both weak-list
     * paging listeners read it.
     */
    String selectedCourseId = "0";
    /**
     * A single page counter is sent by both fetchWeakTopics and fetchWeakTests. Page 0 is a fresh
     * load that empties the list first; higher pages append. An increment also carries into the
     * next further-page request of the other kind; any other request starts again at page 0.
     */
    int weakPage = 0;
    /**
     * Set by the weak-list scroll listeners just before they request a further page.
     */
    private boolean weakPagingRequest;
    /**
     * Copied from the last weak-topics response. The rvWeakTopics scroll listener pages only while
     * it is true.
     */
    private boolean showMoreWeakTopics;

    /**
     * Loads the all-time analysis list and fans it out. A "Correct" item holding
     * "correct:incorrect" drives the pie and the cached correct-answer count. Each kept item is
     * routed by type into the tests, content or insight lists, and block visibility follows which
     * lists are non-empty. It runs on first load, swipe refresh, retry, and when all time with all
     * courses is chosen.
     */
    private void fetchAnalysis() {
        analysisItems.size();
        CommonParams commonParams = new CommonParams.Builder()
                .add("apiKey", "YOUR_API_KEY")
                .add("token", session.getToken())
                .add("userid", session.getUserId())
                .build();
        RestClient.getNewApiInterface().getAnalysis(commonParams.getMap()).enqueue(new ResponseResolver<ArrayList<Analysis>>(activity, "UserProfile_Analysis", commonParams.toString()) {
            @Override
            public void success(ArrayList<Analysis> list) {
                // The response can arrive after the fragment is detached. isAdded() guards the
                // binding and getString calls in this branch.
                if (isAdded()) {
                    binding.mSwipeRefreshLayout.setRefreshing(false);
                    AppUtils.Companion.hideShimmer(binding.shimmerView.shimmerFrameLayout);
                    binding.analysisTabs.setVisibility(View.VISIBLE);
                    binding.llMainContent.setVisibility(View.VISIBLE);
                    if (list != null && list.size() != 0) {
                        int correctCount = 0;
                        int incorrectCount = 0;
                        binding.customPlaceholder.placeholderLayout.setVisibility(View.GONE);
                        analysisItems.clear();
                        testAnalyses.clear();
                        contentAnalyses.clear();
                        for (Analysis item : list) {
                            try {
                                // The pie below uses unattemptedCount as it stands when the
                                // "Correct" item is reached. This call's value only counts if the
                                // "Unattempted" item comes earlier in the list; otherwise the
                                // value from the previous response is used.
                                if (item.getName().contains("Unattempted"))
                                    unattemptedCount = Integer.parseInt(item.getValue());
                                if (item.getName().contains("Correct") && !TextUtils.isEmpty(item.getValue())) {
                                    // For example, "42 : 8" splits into "42 " and " 8", which trim
                                    // to 42 correct and 8 incorrect. A value without a colon
                                    // throws ArrayIndexOutOfBoundsException and a non-number
                                    // throws NumberFormatException; both land in the catch below,
                                    // which hides the pie.
                                    String[] s = item.getValue().split(":");
                                    correctCount = Integer.parseInt(s[0].trim());
                                    incorrectCount = Integer.parseInt(s[1].trim());
                                    DebugLog.logError("corredc", "" + correctCount);
                                    // Only the all-time view writes the header count and its
                                    // cached copy under "CorrectAnswer". onCreateView shows that
                                    // cached copy on later view creations, before any response
                                    // arrives.
                                    if (selectedDays == 0) {
                                        defaultPrefs.edit().putInt("CorrectAnswer", correctCount).apply();
                                        binding.tvCorrectAnswer.setText(String.valueOf(correctCount));
                                    }
                                    // No answered questions hides the pie. testAnalyses and
                                    // contentAnalyses were just cleared, so updateEmptyState(true)
                                    // shows the no-data view here.
                                    if (correctCount == 0 && incorrectCount == 0) {
                                        binding.cvPieChart.setVisibility(View.GONE);
                                        binding.tvPieChart.setVisibility(View.GONE);
                                        updateEmptyState(true);

                                    } else {
                                        setupPieChart(correctCount, incorrectCount, unattemptedCount);
                                        binding.cvPieChart.setVisibility(View.VISIBLE);
                                        binding.tvPieChart.setVisibility(View.VISIBLE);
                                        updateEmptyState(false);
                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                binding.cvPieChart.setVisibility(View.GONE);
                                binding.tvPieChart.setVisibility(View.GONE);
                                updateEmptyState(true);
                            }

                            // Items whose value is empty, "0", "0.00" or "--" (case-insensitive)
                            // are dropped. The match is exact, so "0.0" is still kept.
                            if (!TextUtils.isEmpty(item.getValue()) && !TextUtils.isEmpty(item.getName())
                                    && !item.getValue().equalsIgnoreCase("0")
                                    && !item.getValue().equalsIgnoreCase("0.00")
                                    && !item.getValue().equalsIgnoreCase("--")) {
                                analysisItems.add(item);
                                if (item.getName().equalsIgnoreCase("goods")) {
                                }
                                else if (item.getName().equalsIgnoreCase("bads")) {
                                }
                            }

                        }

                        // With nothing usable, the placeholder is shown and success returns early,
                        // which also skips the updateEmptyState call at its end.
                        if (analysisItems.size() == 0) {
                            binding.customPlaceholder.getRoot().setVisibility(View.VISIBLE);
                            binding.customPlaceholder.placeholderLayout.setVisibility(View.VISIBLE);
                            binding.customPlaceholder.placeholderText.setText(getString(R.string.no_analysis_found));
                            return;
                        } else {
                            badsList.clear();
                            goodsList.clear();

                            // Routing uses the lower-cased analysisType. Items with a null or
                            // unknown type stay in analysisItems but are shown in no block. "test"
                            // rows skip the total-unattempted row, "content" rows skip four
                            // summary rows, and the two insight types feed goodsList and badsList.
                            for (Analysis analysis : analysisItems) {
                                if (analysis.getAnalysisType() != null) {
                                    switch (analysis.getAnalysisType().toLowerCase()) {
                                        case "test":
                                            if (!analysis.getName().equalsIgnoreCase("total unattempted questions"))
                                                testAnalyses.add(analysis);
                                            // The counts passed to the adapter are whatever the
                                            // loop above parsed, and 0 if no "Correct" item was
                                            // parsed.
                                            if (testAnalyses.size() != 0) {
                                                testAdapter.setCorrectCount(correctCount);
                                                testAdapter.setIncorrectCount(incorrectCount);
                                            }
                                            break;
                                        case "content":
                                            if (!analysis.getName().equalsIgnoreCase("total attempts on my tests") &&
                                                    !analysis.getName().equalsIgnoreCase("total ratings on my content") && !analysis.getName().equalsIgnoreCase("total views on my content") && !analysis.getName().equalsIgnoreCase("docs and videos uploaded")) {
                                                contentAnalyses.add(analysis);
                                            }

                                            break;

                                        case "insightsgoods":
                                            goodsList.add(analysis);
                                            goodsAdapter.notifyDataSetChanged();
                                            break;
                                        case "insightsbads":
                                            badsList.add(analysis);
                                            badsAdapter.notifyDataSetChanged();
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            }

                            if (testAnalyses.size() == 0)
                                binding.llTests.setVisibility(View.GONE);
                            else {
                                binding.llTests.setVisibility(View.VISIBLE);
                                testAdapter.notifyDataSetChanged();
                            }
                            if (contentAnalyses.size() == 0)
                                binding.llContent.setVisibility(View.GONE);
                            else {
                                binding.llContent.setVisibility(View.VISIBLE);
                                contentAdapter.notifyDataSetChanged();
                            }
                            // The insights card shows when either list has rows, and each half
                            // hides on its own when its list is empty.
                            if (goodsList.size() == 0 && badsList.size() == 0) {
                                binding.cvInsights.setVisibility(View.GONE);
                            }
                            else
                            {
                                binding.cvInsights.setVisibility(View.VISIBLE);
                                if (goodsList.size() == 0) {
                                    binding.rlTheGood.setVisibility(View.GONE);
                                }
                                else
                                {
                                    binding.rlTheGood.setVisibility(View.VISIBLE);
                                }
                                if (badsList.size() == 0) {
                                    binding.rlTheBad.setVisibility(View.GONE);
                                }
                                else
                                {
                                    binding.rlTheBad.setVisibility(View.VISIBLE);
                                }

                            }

                        }
                    }
                    else {
                        binding.customPlaceholder.getRoot().setVisibility(View.VISIBLE);
                        binding.customPlaceholder.placeholderLayout.setVisibility(View.VISIBLE);
                        binding.customPlaceholder.placeholderText.setText(getString(R.string.no_analysis_found));
                    }
                }
                // With either list non-empty, updateEmptyState(true) just shows the main content.
                // The no-data view only appears when the tests and content lists are both empty.
                updateEmptyState(true);
            }

            @Override
            public void failure(APIError error) {
                binding.mSwipeRefreshLayout.setRefreshing(false);
                AppUtils.Companion.hideShimmer(binding.shimmerView.shimmerFrameLayout);
                binding.analysisTabs.setVisibility(View.VISIBLE);
                binding.llMainContent.setVisibility(View.VISIBLE);
                binding.mSwipeRefreshLayout.setRefreshing(false);
                binding.customPlaceholder.getRoot().setVisibility(View.VISIBLE);
                binding.customPlaceholder.placeholderLayout.setVisibility(View.VISIBLE);
                if (error.isNoInternet()) {
                    binding.customPlaceholder.noInternetLayout.setVisibility(View.VISIBLE);

                } else {
                    binding.customPlaceholder.placeholderText.setText(error.getMessage());
                    binding.customPlaceholder.noInternetLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Loads stats for one course ("0" for all courses) over the last `days` days, where 0 means
     * all time. It rebuilds the pie, both charts and the tests block from the result. The content
     * list is cleared and not refilled here; the filter handlers in onClick hide llContent and
     * cvInsights before calling. Shimmer shows and the main content hides until a response
     * arrives.
     */
    private void fetchCourseStats(String courseId, int days) {
        binding.noDataView.getRoot().setVisibility(View.GONE);
        AppUtils.Companion.showShimmer(binding.shimmerView.shimmerFrameLayout);
        binding.analysisTabs.setVisibility(View.GONE);
        binding.llMainContent.setVisibility(View.GONE);
        testAnalyses.size();
        CommonParams commonParams = new CommonParams.Builder()
                .add("token", session.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("courseId", courseId)
                .add("days", days)
                .build();
        DebugLog.logError("analysis","api called-courseStat");
        DebugLog.logError("courseIdAnalysis",""+courseId);
        DebugLog.logError("daysAnalysis",""+days);
        // Only whether a token is present is logged, never its value.
        DebugLog.logError("tokenAnalysis", TextUtils.isEmpty(session.getToken()) ? "empty" : "present");
        RestClient.getNewApiInterface().getCourseStats(commonParams.getMap()).enqueue(new ResponseResolver<CourseStats>(activity, "Course_stats", commonParams.toString()) {
            @Override
            public void success(CourseStats courseStats) {
                DebugLog.logError("analysis","api success-");
                if(isAdded()) {
                    binding.analysisTabs.setVisibility(View.VISIBLE);
                    testAnalyses.clear();
                    contentAnalyses.clear();
                    binding.mSwipeRefreshLayout.setRefreshing(false);
                    binding.llMainContent.setVisibility(View.VISIBLE);
                    // Empty or non-numeric correct or incorrect strings count as 0.
                    int correctQuestion = 0, incorrectQuestion = 0;
                    if (!TextUtils.isEmpty(courseStats.getCorrect()) && AppUtils.Companion.isNumeric(courseStats.getCorrect()))
                        correctQuestion = Integer.parseInt(courseStats.getCorrect());
                    if (!TextUtils.isEmpty(courseStats.getIncorrect()) && AppUtils.Companion.isNumeric(courseStats.getIncorrect()))
                        incorrectQuestion = Integer.parseInt(courseStats.getIncorrect());
                    // For example, 50 questions with 30 correct and 12 incorrect leaves 8 not
                    // attempted. The pie is drawn only when at least one question was answered.
                    int notAttemptedQuestion = courseStats.getQuestions() - correctQuestion - incorrectQuestion;
                    if (correctQuestion == 0 && incorrectQuestion == 0) {
                        binding.cvPieChart.setVisibility(View.GONE);
                        binding.tvPieChart.setVisibility(View.GONE);
                    } else {
                        binding.cvPieChart.setVisibility(View.VISIBLE);
                        binding.tvPieChart.setVisibility(View.VISIBLE);
                        updateEmptyState(false);
                        setupPieChart(correctQuestion, incorrectQuestion, notAttemptedQuestion);
                    }
                    // With no results both chart cards are hidden, and their old data stays inside
                    // the chart views.
                    if (courseStats.getResults() == null || courseStats.getResults().size() == 0) {
                        binding.cvPercentageChart.setVisibility(View.GONE);
                        binding.tvPercentageChart.setVisibility(View.GONE);
                        binding.cvAccuracyChart.setVisibility(View.GONE);
                        binding.tvAccuracyChart.setVisibility(View.GONE);

                    } else {
                        testResults.clear();
                        testResults.addAll(courseStats.getResults());

                        ArrayList<Entry> values = new ArrayList<>();
                        ArrayList<BarEntry> yVals = new ArrayList<>();
                        ArrayList<BarEntry> yVals3 = new ArrayList<>();
                        chartTests = new ArrayList<>();
                        // Only the first ten results are charted. After the reverse, the first
                        // result returned sits at the right-hand end: with twelve results A to L,
                        // chartTests becomes J, I, …, A, and A is plotted at x = 10. chartTests is
                        // rebuilt here because the markers index it by x.
                        int sizeList = Math.min(testResults.size(), 10);
                        for (int i = 0; i < sizeList; i++) {
                            Test test = testResults.get(i);
                            chartTests.add(test);
                            DebugLog.logError("chart", "percentage" + test.getPercentage() + "  _accuracy" + test.getAccuracy() + "__percentile" + test.getPercentile());
                        }
                        Collections.reverse(chartTests);

                        for (int i = 0; i < chartTests.size(); i++) {
                            Test test = chartTests.get(i);
                            float percentile, percentage, accuracy;
                            if (!TextUtils.isEmpty(test.getPercentile()) && AppUtils.Companion.isNumeric(test.getPercentile()))
                                percentile = (float) Double.parseDouble(test.getPercentile());
                            else
                                percentile = 0f;
                            if (!TextUtils.isEmpty(test.getPercentage()) && AppUtils.Companion.isNumeric(test.getPercentage()))
                                percentage = (float) Double.parseDouble(test.getPercentage());
                            else
                                percentage = 0f;
                            if (!TextUtils.isEmpty(test.getAccuracy()) && AppUtils.Companion.isNumeric(test.getAccuracy()))
                                accuracy = (float) Double.parseDouble(test.getAccuracy());
                            else
                                accuracy = 0f;
                            // Entries are numbered from x = 1. Empty or non-numeric strings become
                            // 0 and negatives are clamped to 0, so a percentage of "-12.5" is
                            // plotted as 0.
                            values.add(new Entry(i + 1, Math.max(0, percentage)));
                            yVals.add(new BarEntry(i + 1, Math.max(0, accuracy)));
                            yVals3.add(new BarEntry(i + 1, Math.max(0, percentile)));
                        }
                        binding.cvPercentageChart.setVisibility(View.VISIBLE);
                        binding.tvPercentageChart.setVisibility(View.VISIBLE);
                        setupWaveChart(values);
                        binding.cvAccuracyChart.setVisibility(View.VISIBLE);
                        binding.tvAccuracyChart.setVisibility(View.VISIBLE);
                        setupBarChart(yVals, yVals3);
                    }
                    // Summary rows are built only when the course has tests. Average rank is
                    // always added in that case, while the other rows depend on their strings
                    // being non-empty.
                    if (courseStats.getTotalTest() != 0) {

                        String testAttempted = courseStats.getTestAttempted() + "";
                        testAnalyses.add(new Analysis("Tests attempted", testAttempted));
                        if (courseStats.getQuestions() != 0) {
                            String attemptedQuestion = courseStats.getQuestionAttempted() + "";
                            testAnalyses.add(new Analysis("Total Attempted Questions", attemptedQuestion));
                        }
                        if (!TextUtils.isEmpty(courseStats.getTimeTaken()))
                            testAnalyses.add(new Analysis("Total Tests Time", courseStats.getTimeTaken()));
                        if (!TextUtils.isEmpty(courseStats.getAvTimePerQue()))
                            testAnalyses.add(new Analysis("Average Time Per Question", courseStats.getAvTimePerQue()));
                        testAnalyses.add(new Analysis("Average Rank", String.valueOf(courseStats.getAvRank())));
                        if (!TextUtils.isEmpty(courseStats.getAvPercentile()))
                            testAnalyses.add(new Analysis("Average Percentile", String.valueOf(courseStats.getAvPercentile())));
                        if (!TextUtils.isEmpty(courseStats.getAvAccuracy()))
                            testAnalyses.add(new Analysis("Average Accuracy", String.valueOf(courseStats.getAvAccuracy())));
                        // Shown as, for example, "30 : 12". The adapter counts fall back to 0 for
                        // a non-numeric side.
                        if (!TextUtils.isEmpty(courseStats.getCorrect()) && !TextUtils.isEmpty(courseStats.getIncorrect())) {
                            testAnalyses.add(new Analysis("Correct : Incorrect Questions", courseStats.getCorrect() + " : " + courseStats.getIncorrect()));
                            if (AppUtils.Companion.isNumeric(courseStats.getCorrect()))
                                testAdapter.setCorrectCount(Integer.parseInt(courseStats.getCorrect()));
                            else
                                testAdapter.setCorrectCount(0);
                            if (AppUtils.Companion.isNumeric(courseStats.getIncorrect()))
                                testAdapter.setIncorrectCount(Integer.parseInt(courseStats.getIncorrect()));
                            else
                                testAdapter.setIncorrectCount(0);
                        }
                    }
                    // testAnalyses is non-empty in this branch, so both updateEmptyState calls
                    // just show the main content. The streak card and joining date appear only for
                    // all time. A time range hides them and the e-money card.
                    if (testAnalyses.size() != 0) {
                        testAdapter.notifyDataSetChanged();
                        binding.llTests.setVisibility(View.VISIBLE);

                        if (selectedDays != 0) {
                            binding.valmerixMoney.moneyCard.setVisibility(View.GONE);
                            updateEmptyState(false);
                            binding.streakProgress.llStreakProgress.setVisibility(View.GONE);
                            binding.llJoiningDate.setVisibility(View.GONE);
                        } else {
                            updateEmptyState(true);
                            binding.streakProgress.llStreakProgress.setVisibility(View.VISIBLE);
                            binding.llJoiningDate.setVisibility(View.VISIBLE);
                        }
                    }
                    else{
                        // contentAnalyses was cleared above, so with no test rows
                        // updateEmptyState(true) shows the no-data view. The tabs are then made
                        // visible again at the end of this callback, whatever updateEmptyState
                        // set.
                        binding.llTests.setVisibility(View.GONE);
                        updateEmptyState(true);
                    }

                    AppUtils.Companion.hideShimmer(binding.shimmerView.shimmerFrameLayout);
                    binding.analysisTabs.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void failure(APIError error) {
                DebugLog.logError("analysis","api failed-");
                AppUtils.Companion.hideShimmer(binding.shimmerView.shimmerFrameLayout);
                binding.analysisTabs.setVisibility(View.VISIBLE);
                binding.mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                binding.mSwipeRefreshLayout.setRefreshing(false);
                if (error.isNoInternet()) {
                    binding.customPlaceholder.noInternetLayout.setVisibility(View.VISIBLE);
                } else {
                    binding.customPlaceholder.placeholderText.setText(error.getMessage());
                    binding.customPlaceholder.noInternetLayout.setVisibility(View.GONE);
                }
            }
        });
    }
    /**
     * Fetches the user's basic profile counts and uses only the learning time. That value is
     * integer-divided by 60 and shown with "m", so "3725" becomes "62m". The result is kept in
     * learningMinutes and cached under "learningTime"; a "0" value shows "0m" and leaves the cache
     * untouched.
     */
    private void fetchProfileCounts() {
        CommonParams commonParams = new CommonParams.Builder()
                .add("apiKey", "YOUR_API_KEY")
                .add("userId", session.getUserId())
                .add("token", session.getToken())
                .build();

        RestClient.getNewApiInterface().getOtherProfileBasicCounts(commonParams.getMap()).enqueue(new ResponseResolver<OtherProfileBasicCountModel>(activity, false, "GetOtherProfileBasicCounts", commonParams.toString()) {
            @Override
            public void success(OtherProfileBasicCountModel response) {
                DebugLog.logError("#streak", "streakDetail_getothersprofile_response" + response.getLearningTime());
                if (response.getLearningTime() != null) {
                    learningMinutes = Long.parseLong(response.getLearningTime()) / 60L;
                    if (response.getLearningTime().equalsIgnoreCase("0")) {
                        binding.tvLearningTime.setText("0m");
                    } else {
                        defaultPrefs.edit().putString("learningTime", learningMinutes + "m").apply();
                        binding.tvLearningTime.setText(String.format("%sm", learningMinutes));
                    }
                }
            }

            @Override
            public void failure(APIError error) {
                DebugLog.logError("#streak", "streakDetail_ getothersprofile_response" + error.getMessage());
            }
        });
    }
    /**
     * Loads page weakPage of weak tests for a course and range. A page-0 request clears the list
     * and hides the block before the call, so items from the previous filter are not shown while
     * it waits; later pages append. The chain runs the request on the io scheduler and delivers to
     * the main thread, so onNext may touch views directly.
     */
    private void fetchWeakTests(String courseId, int days) {
        if (!weakPagingRequest)
            weakPage = 0;
        weakPagingRequest = false;
        CommonParams commonParams = new CommonParams.Builder()
                .add("token", session.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("courseId", courseId)
                .add("days", days)
                .add("page", weakPage)
                .build();
        if (weakPage == 0) {
            weakTests.clear();
            weakTestsAdapter.notifyDataSetChanged();
            binding.llWeakTests.setVisibility(View.GONE);
            binding.tvWeakTests.setVisibility(View.GONE);
        }
        RestClient.getNewApiInterfaceWithRxJava().getWeakTests(commonParams.getMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<WeakTopic>() {
                    @Override
                    public void onSubscribe(Disposable c) {
                    }

                    @Override
                    public void onNext(WeakTopic weakTopic) {
                        DebugLog.logError("#analysis",""+weakTopic.getShowMore());
                        binding.pbLoading.setVisibility(View.GONE);
                        // The rvWeakTests scroll listener reads this flag to decide whether to
                        // page.
                        showMoreWeakTests = weakTopic.getShowMore();
                        ArrayList<WeakTopicAndTest.Topic> testList = weakTopic.getTopics();
                        // The show-more flag and the progress bar are updated before this check,
                        // so a response arriving after detach still changes paging state but
                        // leaves the list alone.
                        if (!isAdded() || activity == null)
                            return;
                        if (testList != null && testList.size() != 0) {
                            if (weakPage > 0) {
                                DebugLog.logError("helloWeak0044","weak");
                                weakTests.addAll(testList);
                                weakTestsAdapter.notifyDataSetChanged();
                            } else {
                                DebugLog.logError("helloWeak00333","weak");
                                // Cache the first page (up to five items) together with its fetch time
                                SharedPreferences sp = activity.getSharedPreferences("pref_weak_test", Context.MODE_PRIVATE);
                                Date date = new Date(System.currentTimeMillis());
                                // US-locale abbreviated month, day and year with 12-hour time and
                                // an AM/PM marker, stored with the cached preview.
                                String sDate = new SimpleDateFormat("MMM/dd/yyyy hh:mm:ss a", Locale.US).format(date);
                                sp.edit().putString("date_weak_test", sDate).apply();


                                // The full page reaches the adapter before testList is cut down.
                                // Eight items all appear on screen while only the first five are
                                // stored as JSON under "list_weak_test". Moving the trim above
                                // addAll would also cut the on-screen list.
                                weakTests.addAll(testList);
                                weakTestsAdapter.notifyDataSetChanged();
                                binding.llWeakTests.setVisibility(View.VISIBLE);
                                binding.tvWeakTests.setVisibility(View.VISIBLE);
                                if (testList.size() > 5)
                                    testList = new ArrayList<>(testList.subList(0, 5));
                                String answer = new Gson().toJson(testList);
                                sp.edit().putString("list_weak_test", answer).apply();
                            }
                        }
                        // Appended pages don't set visibility themselves; this keeps the block
                        // shown whenever the list holds items.
                        if (weakTests.size() > 0) {
                            binding.llWeakTests.setVisibility(View.VISIBLE);
                            binding.tvWeakTests.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        DebugLog.logError("#analysis", "" + t.getMessage());
                        binding.pbLoading.setVisibility(View.GONE);
                        binding.pbLoadingTests.setVisibility(View.GONE);

                        binding.llWeakTests.setVisibility(View.GONE);
                        binding.tvWeakTests.setVisibility(View.GONE);
                    }

                    @Override
                    public void onComplete() {
                        binding.pbLoading.setVisibility(View.GONE);
                        binding.pbLoadingTests.setVisibility(View.GONE);
                        DebugLog.logError("#analysis", "compplete");
                    }
                });
    }
    /**
     * Same paging scheme as fetchWeakTests, applied to weak topics, with its own
     * showMoreWeakTopics flag and "pref_weak_topic" cache. A page-0 request also hides
     * tvWeakTests, which the first non-empty topics page shows again.
     */
    private void fetchWeakTopics(String courseId, int days) {
        if (!weakPagingRequest)
            weakPage = 0;
        weakPagingRequest = false;
        CommonParams commonParams = new CommonParams.Builder().add("token", session.getToken()).add("apiKey", "YOUR_API_KEY").add("courseId", courseId).add("days", days).add("page", weakPage).build();
        if (weakPage == 0) {
            weakTopics.clear();
            weakTopicsAdapter.notifyDataSetChanged();
            binding.llTopicWiseWeakness.setVisibility(View.GONE);
            binding.tvWeakTests.setVisibility(View.GONE);
        }
        RestClient.getNewApiInterfaceWithRxJava().getWeakTopics(commonParams.getMap()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<WeakTopic>() {
            @Override
            public void onSubscribe(Disposable c) {
            }

            @Override
            public void onNext(WeakTopic weakTopic) {
                DebugLog.logError("#analysis",""+weakTopic.getShowMore());
                showMoreWeakTopics = weakTopic.getShowMore();
                ArrayList<WeakTopicAndTest.Topic> topicList = weakTopic.getTopics();
                if (!isAdded() || activity == null)
                    return;
                if (topicList != null && topicList.size() != 0) {
                    if (weakPage > 0) {
                        DebugLog.logError("helloWeak00222","weak");
                        weakTopics.addAll(topicList);
                        weakTopicsAdapter.notifyDataSetChanged();
                    } else {
                        DebugLog.logError("helloWeak00111111","weak");
                        // Cache the first page (up to five items) together with its fetch time
                        SharedPreferences sp = activity.getSharedPreferences("pref_weak_topic", Context.MODE_PRIVATE);
                        Date date = new Date(System.currentTimeMillis());
                        String sDate = new SimpleDateFormat("MMM/dd/yyyy hh:mm:ss a", Locale.US).format(date);
                        sp.edit().putString("date_weak_topic", sDate).apply();


                        // As with weak tests, the adapter receives the whole page, and only the
                        // cached copy is cut to five items.
                        weakTopics.addAll(topicList);
                        weakTopicsAdapter.notifyDataSetChanged();
                        binding.tvWeakTests.setVisibility(View.VISIBLE);
                        binding.llTopicWiseWeakness.setVisibility(View.VISIBLE);
                        if (topicList.size() > 5)
                            topicList = new ArrayList<>(topicList.subList(0, 5));

                        String answer = new Gson().toJson(topicList);
                        sp.edit().putString("list_weak_topic", answer).apply();
                    }
                }
                if (weakTopics.size() > 0) {
                    binding.llTopicWiseWeakness.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Throwable t) {
                DebugLog.logError("#analysis",""+t.getMessage());
                binding.pbLoadingTests.setVisibility(View.GONE);
                binding.llTopicWiseWeakness.setVisibility(View.GONE);

            }

            @Override
            public void onComplete() {
                binding.pbLoadingTests.setVisibility(View.GONE);
                DebugLog.logError("#analysis","compplete");
            }
        });
    }


    /**
     * Loads every test the user attempted and builds both charts from the first ten, the same way
     * fetchCourseStats does. On error it falls back to fetchCourseStats for all courses with the
     * current range.
     */
    private void fetchAttemptedTestsGraph() {
        DebugLog.logError("ananlysis","graph api called");
        CommonParams commonParams = new CommonParams.Builder()
                .add("token", session.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("UserId", session.getUserId())
                .build();
        RestClient.getNewApiInterfaceWithRxJava().getAttemptedTests(commonParams.getMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ArrayList<Test>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        DebugLog.logError("ananlysis","graph api subscribed");
                    }

                    @Override
                    public void onNext(ArrayList<Test> response) {
                        DebugLog.logError("ananlysis","graph api Success");
                        if(isAdded()) {
                            // An empty list hides both chart cards. Otherwise testResults is
                            // replaced and both charts are rebuilt.
                            if (response.size() == 0) {

                                binding.cvAccuracyChart.setVisibility(View.GONE);
                                binding.tvAccuracyChart.setVisibility(View.GONE);
                                binding.cvPercentageChart.setVisibility(View.GONE);
                                binding.tvPercentageChart.setVisibility(View.GONE);
                            } else {

                                binding.cvAccuracyChart.setVisibility(View.VISIBLE);
                                binding.tvAccuracyChart.setVisibility(View.VISIBLE);
                                binding.cvPercentageChart.setVisibility(View.VISIBLE);
                                binding.tvPercentageChart.setVisibility(View.VISIBLE);
                                ArrayList<Entry> values = new ArrayList<>();
                                ArrayList<BarEntry> yVals = new ArrayList<>();
                                ArrayList<BarEntry> yVals3 = new ArrayList<>();
                                testResults.clear();
                                testResults.addAll(response);
                                chartTests = new ArrayList<>();
                                int sizeList = Math.min(testResults.size(), 10);
                                for (int i = 0; i < sizeList; i++) {
                                    Test test = testResults.get(i);
                                    chartTests.add(test);
                                }
                                // Reversed as in fetchCourseStats, so x = 1 is the tenth result
                                // and WaveChartMarker maps x back to chartTests.get(x - 1).
                                Collections.reverse(chartTests);
                                for (int i = 0; i < chartTests.size(); i++) {
                                    Test test = chartTests.get(i);
                                    DebugLog.logError("chart", test.getTitle() + "percentage" + test.getPercentage());
                                    float percentile, percentage, accuracy;
                                    if (!TextUtils.isEmpty(test.getPercentile()) && AppUtils.Companion.isNumeric(test.getPercentile()))
                                        percentile = (float) Double.parseDouble(test.getPercentile());
                                    else
                                        percentile = 0f;
                                    if (!TextUtils.isEmpty(test.getPercentage()) && AppUtils.Companion.isNumeric(test.getPercentage()))
                                        percentage = (float) Double.parseDouble(test.getPercentage());
                                    else
                                        percentage = 0f;
                                    if (!TextUtils.isEmpty(test.getAccuracy()) && AppUtils.Companion.isNumeric(test.getAccuracy()))
                                        accuracy = (float) Double.parseDouble(test.getAccuracy());
                                    else
                                        accuracy = 0f;
                                    values.add(new Entry(i + 1, Math.max(0, percentage)));
                                    yVals.add(new BarEntry(i + 1, Math.max(0, accuracy)));
                                    yVals3.add(new BarEntry(i + 1, Math.max(0, percentile)));
                                }
                                DebugLog.logError("sizeeee", "" + values.size());
                                setupWaveChart(values);
                                DebugLog.logError("analysis", "setup called from apiCallForGraphData");
                                setupBarChart(yVals, yVals3);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        DebugLog.logError("ananlysis","graph api error"+t.getMessage());
                        // The fallback request starts before the charts are hidden. If
                        // fetchCourseStats later gets results, its success shows the chart cards
                        // again.
                        fetchCourseStats("0", selectedDays);
                        binding.cvAccuracyChart.setVisibility(View.GONE);
                        binding.tvAccuracyChart.setVisibility(View.GONE);
                        binding.cvPercentageChart.setVisibility(View.GONE);
                        binding.tvPercentageChart.setVisibility(View.GONE);
                    }

                    @Override
                    public void onComplete() {
                        DebugLog.logError("ananlysis","graph api complete");
                    }
                });

    }
    /**
     * Creates the fragment with the given arguments. onCreateView reads only "joining_date" from
     * them.
     */
    public static ProfileAnalysisFragment newInstance(Bundle args)
    {
        ProfileAnalysisFragment fragment = new ProfileAnalysisFragment();
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Fills level, followers and following from the cached session user. Server-formatted strings
     * are preferred; otherwise the raw counts go through formatCompactNumber. It reads session, so
     * it must run after session is created in onCreateView.
     */
    private void bindProfileHeader() {
        UserData user = session.getUserData();

        binding.tvLevel.setText(AppUtils.Companion.formatCompactNumber(user.getLevelNew()));
        binding.tvLevel.setText(AppUtils.Companion.formatCompactNumber(user.getLevelNew()));

        if (!TextUtils.isEmpty(user.getFollowersString()))
            binding.tvFollowersValue.setText(user.getFollowersString());
        else
            binding.tvFollowersValue.setText(AppUtils.Companion.formatCompactNumber(user.getFollowers()));

        if (!TextUtils.isEmpty(user.getFollowingString()))
            binding.tvFollowingValue.setText(user.getFollowingString());
        else
            binding.tvFollowingValue.setText(AppUtils.Companion.formatCompactNumber(user.getFollowing()));
    }

    /**
     * Draws the streak card in two parts: progress from streak_duration in pref_streak_cache, then
     * the day count from the streak content provider. commit() writes synchronously, which the
     * lint suppression allows.
     */
    @SuppressLint("ApplySharedPref")
    private void updateStreak() {
        SharedPreferences.Editor edit = streakPrefs.edit();
        String date = streakPrefs.getString("streak_date", "");
        Date today = new Date(System.currentTimeMillis());
        // A missing streak_date means nothing is stored yet. Today's date is written and the
        // progress bar is left unchanged.
        if (!TextUtils.isEmpty(date)) {
            try {
                Date d = AppConstants.DATE_FORMAT.parse(date);

                Calendar startTime = Calendar.getInstance();
                startTime.setTimeInMillis(d.getTime());

                Calendar todayCal = Calendar.getInstance();
                todayCal.setTimeInMillis(today.getTime());
                long value = streakPrefs.getLong("streak_duration", 0);
                long minutes = value / 60;
                // Integer division by 6 makes a duration of 600 fill the bar. Below that, 450
                // gives 75 percent and the text "7 mins" (450 / 60), 60 to 119 gives "1 min", and
                // under 60 gives "0 min".
                float progress = value / 6;
                if (progress >= 100) {
                    binding.streakProgress.pbStreakProgress.setProgress(100);
                    binding.streakProgress.tvTimeLeft.setVisibility(View.INVISIBLE);
                } else {
                    binding.streakProgress.pbStreakProgress.setProgress((int) progress);
                    int minutesInt = (int) (value / 60);
                    long minutesLong = value / 60;
                    binding.streakProgress.tvTimeLeft.setVisibility(View.VISIBLE);
                    if (minutesInt==0){
                        binding.streakProgress.tvTimeLeft.setText("0 min");
                    }else if (minutesInt == 1) {
                        binding.streakProgress.tvTimeLeft.setText(minutesInt + " min");
                    }
                    else{
                        binding.streakProgress.tvTimeLeft.setVisibility(View.VISIBLE);
                        binding.streakProgress.tvTimeLeft.setText(minutesInt + " mins");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            String todayStr = AppConstants.DATE_FORMAT.format(today);
            edit.putString("streak_date", todayStr);
        }
        edit.commit();
        DebugLog.logError("analysis__", "__");
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            // Only the hour is zeroed, so todayStart keeps the current minutes and seconds. Both
            // dates are used only as DATE_FORMAT strings appended to the provider URI.
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            Date todayStart = new Date(calendar.getTimeInMillis());
            // 86,400,000 ms is 24 × 60 × 60 × 1000, so this is exactly one day before todayStart.
            Date yesterday = new Date(todayStart.getTime() - 86400000L);
            String yesterdayStr = AppConstants.DATE_FORMAT.format(yesterday);
            String todayStr = AppConstants.DATE_FORMAT.format(todayStart);
            ContentResolver cr = getActivity().getContentResolver();
            Uri uri = StreakContract.DailyStreaks.CONTENT_URI;
            // Column 1 of this projection is streak_count, which getInt(1) reads.
            String[] FULL_PROJECTION = {"date", "streak_count"};
            uri = Uri.withAppendedPath(uri, todayStr);
            Cursor cursor = cr.query(uri, FULL_PROJECTION, null, null, null);
            boolean isQueryMatched = false;
            int streakDays = 0;

            // Fall back to yesterday's entry when today has none
            if (cursor != null && cursor.moveToFirst()) {
                isQueryMatched = true;
                streakDays = cursor.getInt(1);
                cursor.close();
            } else {
                if (cursor != null)
                    cursor.close();
                uri = StreakContract.DailyStreaks.CONTENT_URI;
                uri = Uri.withAppendedPath(uri, yesterdayStr);
                cursor = cr.query(uri, FULL_PROJECTION, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    isQueryMatched = true;
                    streakDays = cursor.getInt(1);
                }
                if (cursor != null)
                    cursor.close();
            }
            // A matched row with a non-zero count shows bold black text with a red flame: 1 gives
            // "1 day" and 3 gives "3 days". Otherwise only the style and icon switch to gray and
            // the text is not changed.
            if (isQueryMatched && streakDays != 0) {
                binding.streakProgress.tvStreakDays.setTypeface(null, Typeface.BOLD);
                binding.streakProgress.tvStreakDays.setTextColor(ContextCompat.getColor(getActivity(), R.color.pure_black));
                if (streakDays == 1)
                    binding.streakProgress.tvStreakDays.setText(streakDays + " day");
                else
                    binding.streakProgress.tvStreakDays.setText(streakDays + " days");
                binding.streakProgress.tvStreakDays.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_flame_red_24dp, 0, 0, 0);
            } else {
                binding.streakProgress.tvStreakDays.setTypeface(null, Typeface.NORMAL);
                binding.streakProgress.tvStreakDays.setTextColor(ContextCompat.getColor(getActivity(), R.color.default_textview));
                binding.streakProgress.tvStreakDays.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_flame_gray_24dp, 0, 0, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Configures the donut chart and fills it with at most three slices. Zero counts get no slice,
     * and colors are applied by position. With correct = 0, incorrect = 5 and not attempted = 3,
     * the incorrect slice takes the first (blue) color and not attempted the second.
     */
    private void setupPieChart(int correctQuestion, int incorrectQuestion, int notAttemptedQuestion) {
        Typeface tf = Typeface.createFromAsset(activity.getAssets(), "fonts/lato_regular.ttf");
        Typeface tf1 = Typeface.createFromAsset(activity.getAssets(), "fonts/lato_black.ttf");

        // The later setUsePercentValues(false) overrides this, so slices show raw counts formatted
        // by intFormat.
        binding.pieChart.setUsePercentValues(true);
        binding.pieChart.getDescription().setEnabled(false);
        binding.pieChart.setExtraOffsets(5, 10, 5, 10);

        binding.pieChart.setDragDecelerationFrictionCoef(0.95f);

        binding.pieChart.setCenterTextTypeface(tf1);
        binding.pieChart.setCenterText("Test Questions\nAnalysis");
        binding.pieChart.setCenterTextColor(ContextCompat.getColor(context, R.color.black_white));
        binding.pieChart.setCenterTextSize(12f);

        binding.pieChart.setDrawHoleEnabled(true);
        binding.pieChart.setHoleColor(ContextCompat.getColor(context, R.color.white_black));

        binding.pieChart.setTransparentCircleColor(Color.WHITE);
        binding.pieChart.setTransparentCircleAlpha(116);

        binding.pieChart.setHoleRadius(43f);
        binding.pieChart.setTransparentCircleRadius(47f);

        binding.pieChart.setDrawCenterText(true);

        binding.pieChart.setRotationAngle(60f);
        // enable rotation of the chart by touch
        binding.pieChart.setRotationEnabled(true);
        binding.pieChart.setHighlightPerTapEnabled(true);

        Legend l = binding.pieChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        l.setTextColor(ContextCompat.getColor(context, R.color.almost_black));
        l.setTextSize(14f);
        l.setDrawInside(false);
        l.setXEntrySpace(7f);
        l.setYEntrySpace(0f);

        l.setYOffset(0f);

        // Entry-label settings are applied again after setData below. With
        // setDrawEntryLabels(false), slice names only appear in the legend.
        binding.pieChart.setEntryLabelColor(Color.WHITE);
        binding.pieChart.setUsePercentValues(false);
        binding.pieChart.setEntryLabelTextSize(10f);

        binding.pieChart.setHighlightPerTapEnabled(true);


        ArrayList<PieEntry> pieEntries = new ArrayList<>();
        if (correctQuestion != 0)
            pieEntries.add(new PieEntry(correctQuestion, "Correct"));
        if (incorrectQuestion != 0)
            pieEntries.add(new PieEntry(incorrectQuestion, "Incorrect"));
        if (notAttemptedQuestion != 0)
            pieEntries.add(new PieEntry(notAttemptedQuestion, "Not \nAttempted"));

        PieDataSet dataSet = new PieDataSet(pieEntries, "");

        dataSet.setValueTextColor(ContextCompat.getColor(context, R.color.white_white));
        dataSet.setValueTextSize(13f);
        dataSet.setSliceSpace(2.2f);
        dataSet.setValueTypeface(tf1);

        DebugLog.logError("#analysis", incorrectQuestion + "__" + correctQuestion + "__" + notAttemptedQuestion);
        ArrayList<Integer> pieColors = new ArrayList<>();
        pieColors.add(ContextCompat.getColor(activity, R.color.barchart_blue));
        pieColors.add(ContextCompat.getColor(activity, R.color.barchrt_red));
        pieColors.add(ContextCompat.getColor(activity, R.color.grey_new666));
        for (int colors : ColorTemplate.PASTEL_COLORS)
            pieColors.add(colors);

        dataSet.setColors(pieColors);

        dataSet.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return intFormat.format(value);
            }
        });
        PieData data = new PieData(dataSet);

        binding.pieChart.setData(data);
        binding.pieChart.setDrawEntryLabels(false);
        binding.pieChart.setEntryLabelColor(ContextCompat.getColor(context, R.color.white_white));
        binding.pieChart.setEntryLabelTypeface(tf1);
        binding.pieChart.setEntryLabelTextSize(11f);
        binding.pieChart.invalidate();

    }
    /**
     * Reads the selected bar's rectangle and pixel position on the accuracy chart and logs them.
     * The entry is cast to BarEntry, so this only handles bar-chart selections. The MPPointF is
     * borrowed from the library pool and handed back with recycleInstance.
     */
    @Override
    public void onValueSelected(Entry e, Highlight h) {
        if (e == null) {
            return;
        }
        RectF bounds = chartBounds;
        BarEntry entry = (BarEntry) e;
        binding.accuracyChart.getBarBounds(entry, bounds);

        MPPointF position = binding.accuracyChart.getPosition(e, YAxis.AxisDependency.LEFT);

        Log.i("bounds", bounds.toString());
        Log.i("position", position.toString());

        Log.i("x-index",
                "low: " + binding.accuracyChart.getLowestVisibleX()
                        + ", high: " + binding.accuracyChart
                        .getHighestVisibleX());

        MPPointF.recycleInstance(position);
    }

    @Override
    public void onNothingSelected() {}

    /**
     * Chooses between the main content and the no-data view. The flag matters only when
     * testAnalyses and contentAnalyses are both empty. Then true shows the no-data view with an
     * attempt-a-test button, hiding the tabs if no courses are loaded, and false shows the main
     * content. With either list non-empty, the main content shows whatever the flag.
     */
    private void updateEmptyState(boolean nodata) {
        DebugLog.logError("analy","nodata-"+nodata+"- msg="+analysisEmptyMessage);
        if (testAnalyses.size() == 0 && contentAnalyses.size() == 0) {
            DebugLog.logError("analysis",nodata+"_"+selectedCourseIndex+"__"+selectedDays);
            if (nodata) {
                if (courseTitles.size() == 0)
                    binding.analysisTabs.setVisibility(View.GONE);
                binding.llMainContent.setVisibility(View.GONE);
                binding.noDataView.getRoot().setVisibility(View.VISIBLE);
                if (context != null) {
                    binding.noDataView.messageText.setText(analysisEmptyMessage);
                    binding.noDataView.actionButton.setText(context.getString(R.string.attempt_a_test));
                }
                binding.noDataView.actionButton.setVisibility(View.VISIBLE);
                binding.noDataView.actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(context, UnAttemptedTestActivity.class));
                    }
                });
            } else {
                binding.llMainContent.setVisibility(View.VISIBLE);
                binding.noDataView.getRoot().setVisibility(View.GONE);
            }
        } else {
            binding.noDataView.getRoot().setVisibility(View.GONE);
            binding.llMainContent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Paired with registerAllReceivers; each onPause removes the registration made by the
     * preceding onResume.
     */
    private void unregisterReceivers() {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(contentPurchasedReceiver);
    }

    /**
     * Loads the courses in which the user attempted tests, for the course picker. A non-empty list
     * gets a synthetic "All Courses" entry at index 0 with an empty id, and courseTitles is
     * rebuilt in the same order so picker positions index courses directly. An empty list or an
     * error clears both lists and sets selectedCourseIndex to -1, which the filter handlers treat
     * as no course.
     */
    private void apiCallForEnrolledCourses() {
        DebugLog.logError("ananlysis","enrolled api called");
        CommonParams commonParams = new CommonParams.Builder()
                .add("token", session.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("UserId", session.getUserId())
                .build();

        RestClient.getNewApiInterfaceWithRxJava().getCourseListOfAttemptedTest(commonParams.getMap()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<EnrolledCourseListModel>() {
            @Override
            public void onSubscribe(Disposable d) {
                DebugLog.logError("ananlysis","graph api subscribed");

            }

            @Override
            public void onNext(EnrolledCourseListModel enrolledCourseListModel) {
                if (isAdded()) {
                    if (enrolledCourseListModel != null) {
                        if (enrolledCourseListModel.getList() == null || enrolledCourseListModel.getList().size() == 0) {
                            courses.clear();
                            courseTitles.clear();
                            selectedCourseIndex = -1;
                        } else {
                            courses.clear();
                            courses.addAll(enrolledCourseListModel.getList());
                            Course courseAll = new Course("All Courses", "", 0, 0, 0, 0);
                            courses.add(0, courseAll);
                            courseTitles.clear();
                            for (Course course : courses)
                                courseTitles.add(course.getTitle());
                            selectedCourseIndex = 0;
                            courseAdapter.setSelectedIndex(selectedCourseIndex);
                        }
                    }
                    binding.mSwipeRefreshLayout.setRefreshing(false);
                    binding.customPlaceholder.progressWheel.stopSpinning();
                    binding.customPlaceholder.progressWheel.setVisibility(View.GONE);
                    binding.customPlaceholder.placeholderLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable t) {
                courses.clear();
                courseTitles.clear();
                selectedCourseIndex = -1;
            }

            @Override
            public void onComplete() {
                DebugLog.logError("ananlysis","graph api complete");

            }
        });

    }

    /**
     * Called from onResume with the same receiver object that unregisterReceivers removes.
     */
    private void registerAllReceivers() {
        LocalBroadcastManager.getInstance(context).registerReceiver(contentPurchasedReceiver, new IntentFilter("content_purchased"));
    }

    /**
     * Draws accuracy and percentile as grouped bars. Both lists must be non-empty, since the debug
     * line reads element 0; callers pass at least one test. groupBars moves each entry's x onto
     * its group slot, so x no longer equals the test position, and BarChartMarker finds titles by
     * value instead.
     */
    private void setupBarChart(ArrayList<BarEntry> yData1, ArrayList<BarEntry> yData2) {
        DebugLog.logError("analysis", "called setup");
        Typeface tf = Typeface.createFromAsset(activity.getAssets(), "fonts/lato_regular.ttf");
        int iMaxItems = Math.max(yData1.size(), yData2.size());

        binding.accuracyChart.getDescription().setEnabled(false);
        binding.accuracyChart.setDrawBorders(false);
        binding.accuracyChart.setPinchZoom(false);
        binding.accuracyChart.setDrawBarShadow(false);

        binding.accuracyChart.setDrawGridBackground(false);


        binding.accuracyChart.setMaxVisibleValueCount(100);

        BarChartMarker mv = new BarChartMarker(activity, R.layout.item_view_graph_marker);
        mv.setChartView(binding.accuracyChart);
        binding.accuracyChart.setMarker(mv);
        DebugLog.logError("#analysis", "acuu=" + yData1.size() + "__percentile=" + yData2.size());
        DebugLog.logError("#analysis", "acuu=" + yData1.get(0) + "__percentile=" + yData2.get(0));

        BarDataSet set1 = new BarDataSet(yData1, "Accuracy");
        set1.setColor(ContextCompat.getColor(activity, R.color.barchart_blue));
        set1.setDrawValues(false);
        set1.setHighlightEnabled(true);
        set1.setHighLightAlpha(40);
        set1.setHighLightColor(ContextCompat.getColor(activity, R.color.barchart_blue_selected));
        BarDataSet set2 = new BarDataSet(yData2, "Percentile");
        set2.setColor(ContextCompat.getColor(activity, R.color.barchrt_red));
        set2.setDrawValues(false);
        set2.setHighlightEnabled(true);
        set2.setHighLightAlpha(40);
        set2.setHighLightColor(ContextCompat.getColor(getActivity(), R.color.barchrt_red_selected));
        BarData data = new BarData(set1, set2);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTypeface(tf);
        // Arguments are fromX 0.3, groupSpace 1 and barSpace 0. With the library's default bar
        // width of 0.85, a two-bar group is 0.85 × 2 + 1 = 2.7 wide, so groups start at 0.3, 3.0,
        // 5.7 and so on.
        data.groupBars(0.3f, 1f, 0f);

        binding.accuracyChart.setData(data);

        Legend l = binding.accuracyChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setTextColor(ContextCompat.getColor(getActivity(), R.color.almost_black));
        l.setTypeface(tf);
        l.setYOffset(10f);
        l.setXOffset(10f);
        l.setYEntrySpace(10f);
        l.setTextSize(12f);

        XAxis xAxis = binding.accuracyChart.getXAxis();
        xAxis.setTypeface(tf);
        xAxis.setGranularity(1f);
        xAxis.setGranularityEnabled(true);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawLimitLinesBehindData(true);
        xAxis.setCenterAxisLabels(false);
        xAxis.setDrawLabels(false);
        // The axis maximum is the group width times the longer list size plus 0.2. Ten tests give
        // 2.7 × 10 + 0.2 = 27.2.
        xAxis.setAxisMaximum(binding.accuracyChart.getBarData().getGroupWidth(1f, 0f) * iMaxItems + .2f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        xAxis.setAxisLineWidth(1.8f);
        xAxis.setAxisLineColor(ContextCompat.getColor(getActivity(), R.color.bar_xaxisline_color));
        YAxis leftAxis = binding.accuracyChart.getAxisLeft();

        leftAxis.setValueFormatter(new PercentFormatter());

        leftAxis.setDrawAxisLine(false);
        leftAxis.setDrawGridLines(true);
        leftAxis.setAxisLineWidth(2f);

        // Dashed grid lines with a dash length of 10, a gap of 11 and phase 0, drawn behind the
        // bars.
        leftAxis.enableGridDashedLine(0f + 10f, 0f + 11f, 0f);
        leftAxis.setDrawGridLinesBehindData(true);

        // Adds 35 percent headroom above the tallest bar, with the axis pinned at 0.
        leftAxis.setSpaceTop(35f);
        leftAxis.setAxisMinimum(0f);

        leftAxis.setTextColor(ContextCompat.getColor(context, R.color.almost_black));

        YAxis rightAxis = binding.accuracyChart.getAxisRight();
        rightAxis.setEnabled(false);

        binding.accuracyChart.getDescription().setEnabled(false);

        binding.accuracyChart.invalidate();
    }

    /**
     * Draws test percentages as a smoothed, filled line. The left axis is fixed at -5 to 110, so
     * values from 0 to 100 fit with a margin, and a limit line at 0 marks the baseline. The fill
     * formatter runs the fill down to the axis minimum. WaveChartMarker reads chartTests, so the
     * entries must come from the current chartTests.
     */
    private void setupWaveChart(ArrayList<Entry> yVals1) {
        WaveChartMarker mv = new WaveChartMarker(activity, R.layout.item_view_graph_marker);
        mv.setChartView(binding.percentageChart);
        binding.percentageChart.setMarker(mv);
        Typeface tf = Typeface.createFromAsset(activity.getAssets(), "fonts/lato_regular.ttf");

        binding.percentageChart.setDragEnabled(true);
        binding.percentageChart.setScaleEnabled(true);

        LineDataSet set1 = new LineDataSet(yVals1, "Percentage");
        set1.setColor(ContextCompat.getColor(activity, R.color.barchart_blue));
        set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        set1.setCubicIntensity(0.2f);
        set1.setDrawFilled(true);
        set1.setDrawCircleHole(true);
        set1.setLineWidth(2.5f);
        set1.setCircleRadius(4f);
        set1.setCircleHoleColor(ContextCompat.getColor(activity, R.color.barchrt_red));
        set1.setCircleColor(ContextCompat.getColor(activity, R.color.barchrt_red));
        set1.setValueTextColor(ContextCompat.getColor(activity, R.color.pure_black));
        set1.setValueTextSize(10f);
        set1.setDrawValues(false);
        set1.setValueTypeface(tf);
        set1.setFillColor(ContextCompat.getColor(activity, R.color.barchrt_red));
        // An alpha of 15 out of 255 keeps the area under the line faint.
        set1.setFillAlpha(15);
        set1.setDrawHorizontalHighlightIndicator(false);
        set1.setFillFormatter(new IFillFormatter() {
            @Override
            public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                return binding.percentageChart.getAxisLeft().getAxisMinimum();
            }
        });
        set1.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return decimalFormat.format(value);
            }
        });

        Legend l = binding.percentageChart.getLegend();
        l.setTextColor(ContextCompat.getColor(activity, R.color.almost_black));
        l.setFormSize(10f);

        l.setTypeface(tf);

        LimitLine ll = new LimitLine(0, "");
        ll.setLineWidth(1.2f);
        ll.setLineColor(ContextCompat.getColor(activity, R.color.grey_new_1));
        ll.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
        binding.percentageChart.getAxisLeft().addLimitLine(ll);

        binding.percentageChart.getXAxis().setDrawGridLines(false);
        binding.percentageChart.getXAxis().setAxisLineWidth(1.0f);
        binding.percentageChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM_INSIDE);
        binding.percentageChart.getXAxis().setDrawLabels(false);
        binding.percentageChart.getXAxis().setTextSize(10f);
        binding.percentageChart.getXAxis().setTypeface(tf);
        binding.percentageChart.getXAxis().setDrawAxisLine(false);
        binding.percentageChart.getXAxis().setAxisLineColor(ContextCompat.getColor(activity, R.color.grey_new_1));

        binding.percentageChart.getAxisLeft().setSpaceBottom(-2f);
        binding.percentageChart.getAxisLeft().setDrawAxisLine(true);
        binding.percentageChart.getAxisLeft().setDrawLabels(true);
        binding.percentageChart.getAxisLeft().setAxisMaximum(110);
        binding.percentageChart.getAxisLeft().setAxisMinimum(-5f);
        binding.percentageChart.getAxisLeft().setDrawGridLines(true);
        binding.percentageChart.getAxisLeft().setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        binding.percentageChart.getAxisLeft().setAxisLineColor(ContextCompat.getColor(activity, R.color.grey_new_1));

        binding.percentageChart.getAxisLeft().setAxisLineWidth(1f);

        binding.percentageChart.getAxisLeft().setTypeface(tf);
        binding.percentageChart.getAxisLeft().setTextColor(ContextCompat.getColor(activity, R.color.almost_black));

        binding.percentageChart.getAxisRight().setTypeface(tf);
        binding.percentageChart.getAxisRight().setTextColor(ContextCompat.getColor(activity, R.color.almost_black));

        binding.percentageChart.getAxisRight().setEnabled(false);

        binding.percentageChart.setDrawGridBackground(false);


        binding.percentageChart.getDescription().setEnabled(false);


        LineData data = new LineData(set1);

        binding.percentageChart.setData(data);

        binding.percentageChart.invalidate();
    }
    /**
     * Marker for the bar chart. Dataset 0 is accuracy and dataset 1 is percentile, matching the
     * order given to BarData. getTitle finds the title by value, so two tests with equal values
     * show the first one's title. Titles over 30 characters are split at the midpoint with "\n-":
     * 40 characters become 20, a newline, "-", then 20.
     */
    private class BarChartMarker extends MarkerView {

        private final TextView tvTitle, tvSubTitle;

        public BarChartMarker(Context context, int layoutResource) {
            super(context, layoutResource);

            tvTitle = findViewById(R.id.tvMainTitle);
            tvSubTitle = findViewById(R.id.tvSubTitle);
        }

        @Override
        public void refreshContent(Entry e, Highlight highlight) {
            int index = (int) e.getX();
            String s;
            if (highlight.getDataSetIndex() == 0)
                s = getTitle(e.getY(), 1);
            else
                s = getTitle(e.getY(), 2);
            int n = s.length();
            int half = n / 2;
            String title = n > 30 ? s.substring(0, half) + "\n-" + s.substring(half, n) : s;
            tvTitle.setText(title);
            if (highlight.getDataSetIndex() == 1)
                tvSubTitle.setText(String.format("Percentile: %s", e.getY()));
            else
                tvSubTitle.setText(String.format("Accuracy: %s", e.getY()));

            super.refreshContent(e, highlight);
        }

        @Override
        public MPPointF getOffset() {
            return new MPPointF(-(getWidth()/2), -(getHeight()+30));
        }
    }
    /**
     * Marker for the line chart. Entries start at x = 1, so x = 3 maps to chartTests.get(2). Long
     * titles use the same 30-character midpoint split as the bar marker.
     */
    private class WaveChartMarker extends MarkerView {

        private final TextView tvTitle, tvSubTitle;

        public WaveChartMarker(Context context, int layoutResource) {
            super(context, layoutResource);

            tvTitle = findViewById(R.id.tvMainTitle);
            tvSubTitle = findViewById(R.id.tvSubTitle);
        }

        @Override
        public void refreshContent(Entry e, Highlight highlight) {
            int index = (int) (e.getX() - 1f);
            DebugLog.logError("chart", "clicked" + chartTests.get(index).getTitle());
            String title = chartTests.get(index).getTitle();
            int n = title.length();
            int half = n / 2;
            String description = n > 30 ? title.substring(0, half) + "\n-" + title.substring(half, n) : title;
            tvTitle.setText(description);
            tvSubTitle.setText(String.format("Percentage: %s", e.getY()));
            super.refreshContent(e, highlight);
        }

        @Override
        public MPPointF getOffset() {
            return new MPPointF(-(getWidth() / 2), -(getHeight() + 30));
        }
    }
    /**
     * Returns the title of the first charted test whose accuracy (graph 1) or percentile (graph 2)
     * parses to exactly the given value. It returns "" when nothing matches or graph is any other
     * number.
     */
    String getTitle(float value, int graph)
    {
        String title="";
        for (Test test:chartTests)
            if (graph == 1)
            {
                if(value==parseChartValue(test.getAccuracy())) {
                    title = test.getTitle();
                    break;
                }
            }else if (graph == 2)
            {
                if(value==parseChartValue(test.getPercentile())) {
                    title = test.getTitle();
                    break;
                }
            }
        return title;
    }

    /**
     * Uses the same rule as the chart builders: empty or non-numeric strings count as 0.
     */
    private float parseChartValue(String s) {
        return !TextUtils.isEmpty(s) && AppUtils.Companion.isNumeric(s) ? Float.parseFloat(s) : 0f;
    }

    /**
     * Runs before onCreateView, which needs both context and activity for preferences, assets and
     * adapters.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        activity = getActivity();
    }

    /**
     * Handles every click registered in onCreateView. Filter branches set selectedDays,
     * selectedCourseId and refreshOnClick, and the block after the switch fetches course stats and
     * both weak lists when refreshOnClick is true. The two bottom-sheet pickers fetch from their
     * own item listeners instead.
     */
    @Override
    public void onClick(View view) {
        Course selectedCourse;
        switch (view.getId()) {
            case R.id.rlAllTimeFilter:
                ArrayAdapter adapter1 = new ArrayAdapter(activity, R.layout.item_text_checked, filterTimeLabels);

                BottomSheetDialog bottomSheetDialog1 = new BottomSheetDialog(context);
                // Fixed pixel heights for the sheet's maximum and peek size; the checked row comes
                // from timeFilterIndex.
                bottomSheetDialog1.getBehavior().setMaxHeight(1800);
                bottomSheetDialog1.getBehavior().setPeekHeight(1500, true);

                BottomSheetCourseListBinding courseBinding1 = BottomSheetCourseListBinding.inflate(getLayoutInflater());
                bottomSheetDialog1.setContentView(courseBinding1.getRoot());
                courseBinding1.title.setText("Filter by Time");
                courseBinding1.courseList.setAdapter(adapter1);
                courseBinding1.courseList.setSelected(true);

                courseBinding1.courseList.setItemChecked(timeFilterIndex, true);
                adapter1.notifyDataSetChanged();
                courseBinding1.courseList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        timeFilterIndex = position;
                        boolean fetch = false;
                        Course selectedCourse = null;
                        selectedTimeView = view;
                        ((TextView) selectedTimeView.findViewById(R.id.txV)).setTypeface(boldTypeface);
                        binding.rlAllTimeFilter.setSelected(true);
                        binding.acpAlltime.setText(filterTimeLabels.get(position));
                        String selectedCouseId = "0";
                        DebugLog.logError("analys", position + "called");
                        switch (position) {
                            case 0:
                                binding.rlAllTimeFilter.setSelected(false);
                                analysisEmptyMessage = userFirstName + ", there's not enough activity to show analysis";
                                if(catName==null) binding.tvReportCard.setVisibility(View.GONE);
                                else if (catName != null && catName.contains("Class")|| catName.contains("class"))
                                {
                                    binding.tvReportCard.setVisibility(View.VISIBLE);
                                    binding.tvReportCard.setText("Report Card");
                                }
                                else binding.tvReportCard.setVisibility(View.GONE);
                                selectedDays = 0;
                                if (selectedCourseIndex != -1 && selectedCourseIndex < courses.size())
                                    selectedCourse = courses.get(selectedCourseIndex);
                                else
                                    selectedCourse = null;
                                if (selectedCourse != null && !TextUtils.isEmpty(selectedCourse.getCourseId())) {
                                    binding.llContent.setVisibility(View.GONE);
                                    binding.cvInsights.setVisibility(View.GONE);
                                    analysisItems.clear();
                                    selectedCouseId = selectedCourse.getCourseId();
                                    fetch = true;
                                } else {
                                    analysisItems.clear();
                                    fetchAnalysis();
                                    fetchAttemptedTestsGraph();
                                    fetchWeakTopics("0", selectedDays);
                                    fetchWeakTests("0", selectedDays);
                                    apiCallForEnrolledCourses();
                                    fetchProfileCounts();
                                }
                                break;

                            case 1:
                                analysisEmptyMessage = userFirstName + ", there's not enough activity to show analysis";
                                fetch = true;
                                if ( catName.contains("Class") || catName.contains("class")) {
                                    binding.tvReportCard.setVisibility(View.VISIBLE);
                                    binding.tvReportCard.setText(R.string.daily_report_card);
                                } else binding.tvReportCard.setVisibility(View.GONE);
                                selectedDays = 1;
                                if (selectedCourseIndex != -1 && selectedCourseIndex < courses.size())
                                    selectedCourse = courses.get(selectedCourseIndex);
                                else
                                    selectedCourse = null;
                                if (selectedCourse != null && !TextUtils.isEmpty(selectedCourse.getCourseId())) {
                                    binding.llContent.setVisibility(View.GONE);
                                    binding.cvInsights.setVisibility(View.GONE);
                                    analysisItems.clear();
                                    selectedCouseId = selectedCourse.getCourseId();
                                } else {
                                    binding.llContent.setVisibility(View.GONE);
                                    binding.cvInsights.setVisibility(View.GONE);
                                    analysisItems.clear();
                                }
                                break;
                            case 2:
                                analysisEmptyMessage = userFirstName + ", there's not enough activity to show analysis";
                                fetch = true;
                                if (catName.contains("Class") || catName.contains("class")) {
                                    binding.tvReportCard.setVisibility(View.VISIBLE);
                                    binding.tvReportCard.setText(R.string.weekly_report_card);
                                } else binding.tvReportCard.setVisibility(View.GONE);
                                selectedDays = 7;
                                if (selectedCourseIndex != -1 && selectedCourseIndex < courses.size())
                                    selectedCourse = courses.get(selectedCourseIndex);
                                else
                                    selectedCourse = null;
                                if (selectedCourse != null && !TextUtils.isEmpty(selectedCourse.getCourseId())) {
                                    binding.llContent.setVisibility(View.GONE);
                                    binding.cvInsights.setVisibility(View.GONE);
                                    analysisItems.clear();
                                    selectedCouseId = selectedCourse.getCourseId();

                                } else {
                                    binding.llContent.setVisibility(View.GONE);
                                    binding.cvInsights.setVisibility(View.GONE);
                                    analysisItems.clear();

                                }
                                break;

                            case 3:
                                analysisEmptyMessage = userFirstName + ", there's not enough activity to show analysis";
                                fetch = true;
                                if (catName.contains("Class") || catName.contains("class")) {
                                    binding.tvReportCard.setVisibility(View.VISIBLE);
                                    binding.tvReportCard.setText(R.string.thirty_d_report_card);
                                } else binding.tvReportCard.setVisibility(View.GONE);
                                selectedDays = 30;
                                if (selectedCourseIndex != -1 && selectedCourseIndex < courses.size())
                                    selectedCourse = courses.get(selectedCourseIndex);
                                else
                                    selectedCourse = null;
                                if (selectedCourse != null && !TextUtils.isEmpty(selectedCourse.getCourseId())) {
                                    binding.llContent.setVisibility(View.GONE);
                                    binding.cvInsights.setVisibility(View.GONE);
                                    analysisItems.clear();
                                    selectedCouseId = selectedCourse.getCourseId();
                                } else {
                                    binding.llContent.setVisibility(View.GONE);
                                    binding.cvInsights.setVisibility(View.GONE);
                                    analysisItems.clear();
                                }
                                break;
                        }
                        // The time-analysis row shows only for the "All Courses" entry combined
                        // with all time.
                        if (selectedCourseIndex == 0 && selectedDays == 0)
                            binding.lrTimeAnalysis.setVisibility(View.VISIBLE);
                        else
                            binding.lrTimeAnalysis.setVisibility(View.GONE);
                        if (fetch) {
                            fetchCourseStats(selectedCouseId, selectedDays);
                            fetchWeakTopics(selectedCouseId, selectedDays);
                            fetchWeakTests(selectedCouseId, selectedDays);
                        }
                        bottomSheetDialog1.getBehavior().setState(BottomSheetBehavior.STATE_HIDDEN);
                    }
                });
                // The sheet is shown only while the fragment is attached and its activity is not
                // finishing, since a dialog needs a live window.
                if (isAdded() && getActivity() != null && !getActivity().isFinishing())
                    bottomSheetDialog1.show();
                break;

            case R.id.cvTime:
                analytics.logEvent("MyProfile_learning_minutes_click", null);
                break;

            case R.id.cvAnswers:
                analytics.logEvent("MyProfile_correct_answers_click", null);
                break;

            // api_type 1 is sent from the followers card and 2 from the following card, both with
            // the current user's id.
            case R.id.cvFollowers:
                refreshOnClick = false;
                analytics.logEvent("MyProfile_followers_click", null);
                Intent intent = new Intent(getActivity(), FollowActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("api_type", 1);
                bundle.putString("userid", String.valueOf(session.getUserId()));
                intent.putExtras(bundle);
                startActivity(intent);
                break;

            case R.id.cvFollowing:
                refreshOnClick = false;
                analytics.logEvent("MyProfile_following_click", null);
                Intent followingIntent = new Intent(getActivity(), FollowActivity.class);
                Bundle followingBundle = new Bundle();
                followingBundle.putInt("api_type", 2);
                followingBundle.putString("userid", String.valueOf(session.getUserId()));
                followingIntent.putExtras(followingBundle);
                startActivity(followingIntent);
                break;

            case R.id.cvLevel:
                analytics.logEvent("MyProfile_levels_click", null);
                // learningMinutes is 0 until fetchProfileCounts has succeeded.
                startActivity(new Intent(getActivity(), LevelActivity.class)
                        .putExtra("userId", session.getUserId())
                        .putExtra("LearningMinutes", learningMinutes));
                break;

            case R.id.cvStreak:
                refreshOnClick = false;
                analytics.logEvent("MyProfile_streaks_block_click", null);
                startActivity(new Intent(getActivity(), StreakDetailActivityNew.class));
                break;

            // Requests a shareable profile URL and offers it through the system share chooser. The
            // loading dialog is dismissed on failure, and on success while the fragment is
            // attached; an empty URL shows a toast.
            case R.id.cvShareProfile:
                refreshOnClick = false;
                analytics.logEvent("MyProfile_share_profile_button", null);
                LoadingDialog.show(getActivity(), "Sharing your Profile...");
                CommonParams params = new CommonParams.Builder()
                        .add("token", session.getToken())
                        .add("apiKey", "YOUR_API_KEY")
                        .add("Id", session.getUserId())
                        .add("type", 6)
                        .add("userId", session.getUserId())
                        .add("catId", defaultPrefs.getString("catId", "0"))
                        .add("catName", defaultPrefs.getString("catName", "0"))
                        .add("linkType", 22)
                        .build();

                RestClient.getNewApiInterface().createWebUrl(params.getMap()).enqueue(new ResponseResolver<StatusMessage>(getActivity(), false, true, "CreateWebUrl", params.toString()) {
                    @Override
                    public void success(StatusMessage response) {
                        if(isAdded()) {
                            LoadingDialog.dismiss();
                            if (!TextUtils.isEmpty(response.getUrl())) {

                                Intent shareProfileIntent = new Intent();
                                shareProfileIntent.setAction(Intent.ACTION_SEND);
                                shareProfileIntent.putExtra(Intent.EXTRA_TEXT, "Check my profile on LearnNest! " + response.getUrl());
                                shareProfileIntent.setType("text/plain");
                                // The chooser opens only if some app can handle a plain-text
                                // ACTION_SEND.
                                if (shareProfileIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                                    startActivity(Intent.createChooser(shareProfileIntent, "Share using"));
                                }

                            } else {
                                Toast.makeText(getActivity(), R.string.something_went_wrong, Toast.LENGTH_LONG).show();
                            }
                        }
                    }

                    @Override
                    public void failure(APIError error) {
                        LoadingDialog.dismiss();
                    }
                });
                break;

            // The date filters only set state and refreshOnClick; the fetch runs after the switch.
            // The report-card label is changed only for "Class" categories and is not hidden
            // otherwise.
            case R.id.cvFilterByYesterday:
                if ( catName.contains("Class") || catName.contains("class")) {
                    binding.tvReportCard.setVisibility(View.VISIBLE);
                    binding.tvReportCard.setText(R.string.daily_report_card);
                }
                binding.tvFilterByYesterday.setSelected(true);
                binding.tvFilterBy7Days.setSelected(false);
                binding.tvFilterBy30Days.setSelected(false);
                binding.tvFilterByLifeTime.setSelected(false);
                selectedDays = 1;
                refreshOnClick = true;
                if (selectedCourseIndex != -1 && selectedCourseIndex < courses.size())
                    selectedCourse = courses.get(selectedCourseIndex);
                else
                    selectedCourse = null;
                if (selectedCourse != null && !TextUtils.isEmpty(selectedCourse.getCourseId())) {
                    binding.llContent.setVisibility(View.GONE);
                    binding.cvInsights.setVisibility(View.GONE);
                    analysisItems.clear();
                    selectedCourseId = selectedCourse.getCourseId();
                } else {
                    binding.llContent.setVisibility(View.GONE);
                    binding.cvInsights.setVisibility(View.GONE);
                    analysisItems.clear();
                    selectedCourseId = "0";
                }
                break;

            case R.id.cvFilterBy7Days:
                DebugLog.logError("analy", "clik7day"+analysisEmptyMessage);
                if ( catName.contains("Class") || catName.contains("class")) {
                    binding.tvReportCard.setVisibility(View.VISIBLE);
                    binding.tvReportCard.setText(R.string.weekly_report_card);
                }
                binding.tvFilterByYesterday.setSelected(false);
                binding.tvFilterBy7Days.setSelected(true);
                binding.tvFilterBy30Days.setSelected(false);
                binding.tvFilterByLifeTime.setSelected(false);
                selectedDays = 7;
                refreshOnClick = true;
                if (selectedCourseIndex != -1 && selectedCourseIndex < courses.size())
                    selectedCourse = courses.get(selectedCourseIndex);
                else
                    selectedCourse = null;
                if (selectedCourse != null && !TextUtils.isEmpty(selectedCourse.getCourseId())) {
                    binding.llContent.setVisibility(View.GONE);
                    binding.cvInsights.setVisibility(View.GONE);
                    analysisItems.clear();
                    selectedCourseId = selectedCourse.getCourseId();
                } else {
                    binding.llContent.setVisibility(View.GONE);
                    binding.cvInsights.setVisibility(View.GONE);
                    analysisItems.clear();
                    selectedCourseId = "0";
                }
                break;

            case R.id.cvFilterBy30Days:
                if ( catName.contains("Class") || catName.contains("class")) {
                    binding.tvReportCard.setVisibility(View.VISIBLE);
                    binding.tvReportCard.setText(R.string.thirty_d_report_card);
                }
                binding.tvFilterByYesterday.setSelected(false);
                binding.tvFilterBy7Days.setSelected(false);
                binding.tvFilterBy30Days.setSelected(true);
                binding.tvFilterByLifeTime.setSelected(false);
                selectedDays = 30;
                refreshOnClick = true;
                if (selectedCourseIndex != -1 && selectedCourseIndex < courses.size())
                    selectedCourse = courses.get(selectedCourseIndex);
                else
                    selectedCourse = null;
                if (selectedCourse != null && !TextUtils.isEmpty(selectedCourse.getCourseId())) {
                    binding.llContent.setVisibility(View.GONE);
                    binding.cvInsights.setVisibility(View.GONE);
                    analysisItems.clear();
                    selectedCourseId = selectedCourse.getCourseId();
                } else {
                    binding.llContent.setVisibility(View.GONE);
                    binding.cvInsights.setVisibility(View.GONE);
                    analysisItems.clear();
                    selectedCourseId = "0";
                }

                break;

            // Lifetime with a real course sets refreshOnClick, which triggers a course-stats
            // fetch. Without one, the full all-time reload runs here and refreshOnClick keeps
            // whatever value it had.
            case R.id.cvFilterByLifeTime:
                binding.tvFilterByYesterday.setSelected(false);
                binding.tvFilterBy7Days.setSelected(false);
                binding.tvFilterBy30Days.setSelected(false);
                binding.tvFilterByLifeTime.setSelected(true);
                selectedDays = 0;
                if (selectedCourseIndex != -1 && selectedCourseIndex < courses.size())
                    selectedCourse = courses.get(selectedCourseIndex);
                else
                    selectedCourse = null;
                if (selectedCourse != null && !TextUtils.isEmpty(selectedCourse.getCourseId())) {
                    binding.llContent.setVisibility(View.GONE);
                    binding.cvInsights.setVisibility(View.GONE);
                    analysisItems.clear();
                    refreshOnClick = true;
                    selectedCourseId = selectedCourse.getCourseId();
                } else {
                    analysisItems.clear();
                    fetchAnalysis();
                    fetchAttemptedTestsGraph();
                    fetchWeakTopics("0", selectedDays);
                    fetchWeakTests("0",selectedDays);
                    apiCallForEnrolledCourses();

                }
                break;

            // Course picker. refreshOnClick is cleared so the block after the switch does nothing,
            // and fetching waits for an item click.
            case R.id.cvFilterByCourseN:
                refreshOnClick = false;

                ArrayAdapter adapter2 = new ArrayAdapter(activity, R.layout.item_text_checked, courseTitles);
                BottomSheetDialog bottomSheetDialog2 = new BottomSheetDialog(context);
                bottomSheetDialog2.getBehavior().setMaxHeight(1800);
                bottomSheetDialog2.getBehavior().setPeekHeight(1500, true);
                bottomSheetDialog2.getBehavior().setExpandedOffset(1300);
                DebugLog.logError("bsd", "__" + bottomSheetDialog2.getBehavior().getPeekHeight());

                BottomSheetCourseListBinding courseBinding2 = BottomSheetCourseListBinding.inflate(getLayoutInflater());
                bottomSheetDialog2.setContentView(courseBinding2.getRoot());

                courseBinding2.courseList.setAdapter(adapter2);
                courseBinding2.courseList.setItemChecked(selectedCourseIndex, true);
                courseBinding2.courseList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (position != -1 && position < courses.size()) {
                            ((TextView) view.findViewById(R.id.txV)).setTypeface(boldTypeface);
                            binding.llJoiningDate.setVisibility(View.GONE);
                            selectedCourseIndex = position;
                            binding.cvFilterByCourseN.setSelected(true);
                            binding.tvFilterByCourse.setText(courseTitles.get(position));
                            Course selectedCourse = courses.get(position);

                            if (selectedCourse != null && !TextUtils.isEmpty(selectedCourse.getCourseId())) {
                                binding.llContent.setVisibility(View.GONE);
                                binding.cvInsights.setVisibility(View.GONE);
                                analysisItems.clear();
                                selectedCourseId = selectedCourse.getCourseId();

                                binding.cvFilterByCourseN.setSelected(true);
                                binding.tvFilterByCourse.setText(courseTitles.get(selectedCourseIndex));
                                fetchCourseStats(selectedCourseId, selectedDays);
                                fetchWeakTopics(selectedCourseId, selectedDays);
                                fetchWeakTests(selectedCourseId, selectedDays);
                            }
                            else if(selectedDays == 0)
                            {
                                analysisItems.clear();
                                binding.cvFilterByCourseN.setSelected(false);
                                fetchAnalysis();
                                fetchAttemptedTestsGraph();
                                fetchWeakTopics("0", 0);
                                fetchWeakTests("0", 0);
                                apiCallForEnrolledCourses();
                                refreshOnClick = false;
                            }
                            else {
                                binding.llContent.setVisibility(View.GONE);
                                binding.cvInsights.setVisibility(View.GONE);
                                analysisItems.clear();
                                selectedCourseId = "0";
                                fetchCourseStats(selectedCourseId, selectedDays);
                                fetchWeakTopics(selectedCourseId, selectedDays);
                                fetchWeakTests(selectedCourseId, selectedDays);
                            }
                        }
                        // Position 0 is the "All Courses" entry, so the course chip is shown as
                        // unselected.
                        if (position==0)
                            binding.cvFilterByCourseN.setSelected(false);
                        if (position == 0 && selectedDays == 0)
                            binding.lrTimeAnalysis.setVisibility(View.VISIBLE);
                        else
                            binding.lrTimeAnalysis.setVisibility(View.GONE);

                        bottomSheetDialog2.getBehavior().setState(BottomSheetBehavior.STATE_HIDDEN);
                    }
                });
                if (isAdded() && getActivity() != null && !getActivity().isFinishing())
                    bottomSheetDialog2.show();
                break;
            default:
                break;
        }
        // refreshOnClick is not reset here. A later click on a branch that leaves it alone, such
        // as cvTime, repeats this fetch with the current filters.
        if (refreshOnClick) {
            fetchCourseStats(selectedCourseId, selectedDays);
            fetchWeakTopics(selectedCourseId, selectedDays);
            fetchWeakTests(selectedCourseId, selectedDays);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        if (binding == null) {
            binding = FragmentAnalysisNewBinding.inflate(getLayoutInflater());
            scrollView = binding.mScroll;
            binding.shimmerView.tvQuotes.setText(AppUtils.Companion.getNextQuote(context));
            AppUtils.Companion.showShimmer(binding.shimmerView.shimmerFrameLayout);
            analytics = FirebaseAnalytics.getInstance(context);
            if (getArguments() != null)
                joiningDate = getArguments().getString("joining_date", "");
            contentAnalyses= new ArrayList<>();
            testAnalyses = new ArrayList<>();
            analysisItems = new ArrayList<>();
            testResults = new ArrayList<>();
            courseTitles = new ArrayList<>();
            courses = new ArrayList<>();
            weakTopics = new ArrayList<>();
            weakTests = new ArrayList<>();
            streakPrefs = context.getSharedPreferences("pref_streak_cache", Context.MODE_PRIVATE);
            courseAdapter = new PaymentOptionAdapter2(activity, courseTitles, true);
            courseAdapter.setSelectedIndex(selectedCourseIndex);
            boldTypeface = Typeface.createFromAsset(activity.getAssets(), "fonts/lato_bold.ttf");
            session = new UserSessionStore(activity);
            if (session.getUserData() != null)
                isSubscribed = session.getUserData().isSubscribed();
            userFirstName = session.getUserName();
            // A name with more than one space-separated part is cut to its first part, and a
            // single word is used whole. Any exception, such as from a null name, falls back to
            // the raw value.
            try {
                userFirstName = session.getUserName().split(" ").length > 1 ? session.getUserName().split(" ")[0] : session.getUserName();
            } catch (Exception e) {
                userFirstName = session.getUserName();
            }
            analysisEmptyMessage = userFirstName + ", there's not enough activity to show analysis";

            // The carousels scroll horizontally with nested scrolling off, so vertical drags go to
            // the outer NestedScrollView.
            binding.rvWeakTests.setNestedScrollingEnabled(false);
            binding.rvWeakTests.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
            binding.rvWeakTopics.setNestedScrollingEnabled(false);
            binding.rvWeakTopics.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));

            weakTopicsAdapter = new WeakTopicAdapter2(activity, weakTopics,2);
            weakTestsAdapter = new WeakTopicAdapter(activity, weakTests, 2);


            binding.rvWeakTests.setAdapter(weakTestsAdapter);
            binding.rvWeakTopics.setAdapter(weakTopicsAdapter);

            binding.rvTests.setNestedScrollingEnabled(false);
            binding.rvContent.setNestedScrollingEnabled(false);
            // Both blocks use AnalysisAdapter3 over their own list; the two lists are the ones
            // fetchAnalysis and fetchCourseStats refill.
            testAdapter = new AnalysisAdapter3(activity, testAnalyses);
            binding.rvTests.setLayoutManager(new LinearLayoutManager(activity));
            binding.rvTests.setAdapter(testAdapter);
            contentAdapter = new AnalysisAdapter3(activity, contentAnalyses);
            binding.rvContent.setLayoutManager(new LinearLayoutManager(activity));
            binding.rvContent.setAdapter(contentAdapter);
            binding.cvFollowers.setOnClickListener(this);
            binding.cvFollowing.setOnClickListener(this);
            binding.acpAlltime.setSelected(false);
            filterTimeLabels = new ArrayList<>();
            filterTimeLabels.add("All Time");
            filterTimeLabels.add("Yesterday");
            filterTimeLabels.add("7 days");
            filterTimeLabels.add("30 days");
            ArrayAdapter<String> timeAdapter = new ArrayAdapter<>(context, R.layout.custom_spinnertextview, filterTimeLabels);
            scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                    int scroll_y = scrollY;

                    double scrollViewHeight = v.getChildAt(0).getHeight();

                    // Scroll percent is scrollY over the scrollable range (content height minus
                    // viewport height), so 600 of a 2400 range is 25.
                    // Each band logs once per fragment instance. Only one band can fire per
                    // callback, so a jump from 10 to 60 logs the 50 event without the 25 one.
                    double per = (scroll_y / (scrollViewHeight - v.getHeight())) * 100;
                    if (per >= 25 && per < 50 && !scroll25Logged) {
                        analytics.logEvent("Learn_Screen_25_Scroll", null);
                        scroll25Logged = true;
                    } else if (per >= 50 && per < 100 && !scroll50Logged) {
                        analytics.logEvent("Learn_Screen_50_Scroll", null);
                        scroll50Logged = true;
                    } else if (per == 100 && !scroll100Logged) {
                        analytics.logEvent("Learn_Screen_100_Scroll", null);
                        scroll100Logged = true;
                    }

                    // On every scroll callback, each block is tested against the scroll view's hit
                    // rectangle. The one-shot flags limit each animation or event to the first
                    // time the block appears.
                    Rect scrollBounds = new Rect();
                    binding.mScroll.getHitRect(scrollBounds);
                    if (binding.cvPercentageChart.getLocalVisibleRect(scrollBounds) && !waveChartViewed) {
                        waveChartViewed = true;
                        binding.percentageChart.animateXY(800, 1100);
                        analytics.logEvent("Analysis_score_variation_view", null);
                    }

                    Point p = new Point();
                    // The accuracy card is checked with getChildVisibleRect, using its bottom-left
                    // corner as the offset point.
                    p.set((int) binding.cvAccuracyChart.getX(), (int) binding.cvAccuracyChart.getY() + binding.cvAccuracyChart.getHeight());
                    if (binding.mScroll.getChildVisibleRect(binding.cvAccuracyChart, scrollBounds, p) && !barChartViewed) {
                        barChartViewed = true;
                        binding.accuracyChart.animateY(1100);
                    }

                    if (binding.cvPieChart.getLocalVisibleRect(scrollBounds) && !testQuestionsViewed) {
                        testQuestionsViewed = true;
                        binding.pieChart.animateY(950, Easing.EaseInOutQuad);
                        analytics.logEvent("Analysis_test_ques_analysis_view", null);
                    }

                    if (binding.llTopicWiseWeakness.getLocalVisibleRect(scrollBounds) && !weakTopicsViewed) {
                        weakTopicsViewed = true;
                        analytics.logEvent("Analysis_weak_topics_view", null);
                    }

                    if (binding.llTests.getLocalVisibleRect(scrollBounds) && !testsBlockViewed) {
                        testsBlockViewed = true;
                        analytics.logEvent("Analysis_tests_block_view", null);
                    }

                    if (binding.llContent.getLocalVisibleRect(scrollBounds) && !contentBlockViewed) {
                        contentBlockViewed = true;
                        analytics.logEvent("Analysis_content_block_view", null);
                    }

                    if (binding.streakProgress.cvStreak.getLocalVisibleRect(scrollBounds) && !streakBlockViewed) {
                        streakBlockViewed = true;
                        analytics.logEvent("MyProfile_streaks_block_view", null);
                    }

                }
            });
            binding.mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.red);
            // Swipe refresh resets the course and time pickers, labels and chips to all courses
            // and all time, and reruns the full first-load set of requests.
            binding.mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    selectedCourseIndex = 0;
                    timeFilterIndex = 0;
                    courseAdapter.setSelectedIndex(selectedCourseIndex);
                    courseAdapter.notifyDataSetChanged();
                    binding.llJoiningDate.setVisibility(View.VISIBLE);
                    DebugLog.logError("filtersss", ""+selectedDays);
                    fetchAnalysis();
                    fetchAttemptedTestsGraph();
                    fetchWeakTopics("0", 0);
                    fetchWeakTests("0", 0);
                    apiCallForEnrolledCourses();
                    fetchProfileCounts();
                    binding.tvFilterByCourse.setText(R.string.all_courses);
                    binding.tvFilterByCourse.setSelected(false);
                    binding.tvFilterByYesterday.setSelected(false);
                    binding.tvFilterBy7Days.setSelected(false);
                    binding.tvFilterBy30Days.setSelected(false);
                    binding.tvFilterByLifeTime.setSelected(false);
                }
            });
            binding.customPlaceholder.offlineButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), OfflineContentActivity.class));
                }
            });
            // Retry reruns the same requests as swipe refresh but leaves selectedCourseIndex and
            // timeFilterIndex as they are.
            binding.customPlaceholder.retryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fetchAnalysis();
                    fetchAttemptedTestsGraph();
                    fetchWeakTopics("0", 0);
                    fetchWeakTests("0", 0);
                    apiCallForEnrolledCourses();
                    fetchProfileCounts();
                    binding.tvFilterByCourse.setText(R.string.all_courses);
                    binding.tvFilterByCourse.setSelected(false);
                    binding.tvFilterByYesterday.setSelected(false);
                    binding.tvFilterBy7Days.setSelected(false);
                    binding.tvFilterBy30Days.setSelected(false);
                    binding.tvFilterByLifeTime.setSelected(false);

                }
            });
            binding.cvFilterByCourse.setOnClickListener(this);
            binding.cvFilterByLifeTime.setOnClickListener(this);
            binding.cvAnswers.setOnClickListener(this);
            binding.cvTime.setOnClickListener(this);
            binding.cvFilterByYesterday.setOnClickListener(this);
            binding.cvFilterBy7Days.setOnClickListener(this);
            binding.cvFilterBy30Days.setOnClickListener(this);
            binding.cvLevel.setOnClickListener(this);
            binding.cvShareProfile.setOnClickListener(this);
            binding.rlAllTimeFilter.setOnClickListener(this);
            binding.streakProgress.cvStreak.setOnClickListener(this);
            binding.cvFilterByCourseN.setOnClickListener(this);
            bindProfileHeader();
            // The first-load requests start before defaultPrefs, goodsList and badsList are
            // assigned below. Their response handlers use those fields.
            fetchAnalysis();
            fetchAttemptedTestsGraph();
            fetchWeakTopics("0", selectedDays);
            fetchWeakTests("0", selectedDays);
            apiCallForEnrolledCourses();
            fetchProfileCounts();
            binding.tvJoiningDate.setText(String.format("Joined LearnNest on %s", DateUtils2.formatDate(joiningDate)));
            defaultPrefs = PreferenceManager.getDefaultSharedPreferences(context);
            catId = defaultPrefs.getString("catId", "0");
            catName = defaultPrefs.getString("catName", "0");
            // For "Class" categories the label text is set here, and onResume decides its
            // visibility.
            if (!TextUtils.isEmpty(catName)) {
                if (catName.contains("Class") || catName.contains("class")) {
                    binding.tvReportCard.setText(R.string.daily_report_card);
                }
            }
            DebugLog.logError("catname", "#analysis"+catName);
            String currency = defaultPrefs.getString("total_emoney_currency", "\u20b9");
            String eMoney = defaultPrefs.getString("total_emoney", "");
            // The card shows only for a non-empty, non-zero balance when the user is not
            // subscribed. Trailing ".0" runs are stripped, so "150.00" becomes "150" while
            // "150.50" stays as it is.
            if (!TextUtils.isEmpty(eMoney) && !eMoney.equalsIgnoreCase("0") && !eMoney.equalsIgnoreCase("0.0") && !isSubscribed) {
                eMoney = eMoney.replaceAll("\\.0+$", "");
                analytics.logEvent("MyProfile_top_emoney_view", null);
                binding.valmerixMoney.moneyCard.setVisibility(View.VISIBLE);
                binding.valmerixMoney.moneyText.setText(String.format("%s%s", currency, eMoney));
                // Opens the subscription payment screen with the category, courseId "0", the shown
                // balance text and apply_emoney set.
                binding.valmerixMoney.moneyCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        analytics.logEvent("MyProfile_top_emoney_click", null);
                        AppUtils.Companion.logInfinityScreenView(context, "Timeline Total EMoney");
                        Bundle bundle = new Bundle();
                        bundle.putString("catId", catId);
                        bundle.putString("catName", catName);
                        bundle.putString("courseId", "0");
                        bundle.putString("source", "User Timeline");
                        bundle.putString("ad_text", binding.valmerixMoney.moneyText.getText().toString());
                        bundle.putBoolean("apply_emoney", true);
                        Intent intent = new Intent(context, SubscriptionPaymentActivity.class);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                });
            } else
                binding.valmerixMoney.moneyCard.setVisibility(View.GONE);
            goodsList = new ArrayList<>();
            badsList = new ArrayList<>();
            goodsAdapter = new AnalysisAdapter(context, goodsList);
            badsAdapter = new AnalysisAdapter(context, badsList);
            binding.rvGoodInsights.setLayoutManager(new LinearLayoutManager(context));
            binding.rvBadInsights.setLayoutManager(new LinearLayoutManager(context));
            binding.rvGoodInsights.setAdapter(goodsAdapter);
            binding.rvBadInsights.setAdapter(badsAdapter);

        } else {
            binding.shimmerView.tvQuotes.setText(AppUtils.Companion.getNextQuote(context));
            AppUtils.Companion.showShimmer(binding.shimmerView.shimmerFrameLayout);
        }
        // defaultPrefs is assigned on the first pass, so the cached correct-answer count and
        // learning time appear on every view creation until responses replace them.
        if (defaultPrefs != null) {
            binding.tvCorrectAnswer.setText(String.valueOf(defaultPrefs.getInt("CorrectAnswer", 0)));
            binding.tvLearningTime.setText(defaultPrefs.getString("learningTime", "0m"));
        }
        binding.rvWeakTopics.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // A scroll callback made while more pages exist and no page load is in progress
                // advances weakPage and requests the next page. The flag is refreshed by every
                // response.
                if (showMoreWeakTopics && binding.pbLoadingTests.getVisibility() != View.VISIBLE) {
                    binding.pbLoadingTests.setVisibility(View.VISIBLE);
                    weakPage++;
                    weakPagingRequest = true;
                    fetchWeakTopics(selectedCourseId, selectedDays);
                }
            }
        });
        // Same paging rule as the weak-topics listener. pbLoadingTests is shared, so a page load
        // in either carousel blocks paging in both until it completes or fails.
        binding.rvWeakTests.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (showMoreWeakTests && binding.pbLoadingTests.getVisibility() != View.VISIBLE) {
                    binding.pbLoadingTests.setVisibility(View.VISIBLE);
                    weakPage++;
                    weakPagingRequest = true;
                    fetchWeakTests(selectedCourseId, selectedDays);
                }
            }
        });
        return binding.getRoot();
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (alertDialog != null)
            alertDialog.dismiss();
    }
    @Override
    public void onPause() {
        super.onPause();
        unregisterReceivers();
    }
    @Override
    public void onResume() {
        super.onResume();
        registerAllReceivers();
        updateStreak();
        catName = defaultPrefs.getString("catName", "0");
        if(!TextUtils.isEmpty(catName)) {
            if (catName.contains("Class") || catName.contains("class")) {
                binding.tvReportCard.setVisibility(View.VISIBLE);
                binding.tvReportCard.setText("Report Card");
            } else binding.tvReportCard.setVisibility(View.GONE);
        }
    }
    /**
     * Required by AdapterView.OnItemSelectedListener; selecting an item does nothing here.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
