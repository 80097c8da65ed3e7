package com.valmerix.activity;

import android.Manifest;
import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.valmerix.R;
import com.valmerix.adapter.ContentPageAdapter;
import com.valmerix.adapter.QuizPagerAdapter;
import com.valmerix.commondialog.CommonAlertDialog;
import com.valmerix.commondialog.TwoButtonDialog;
import com.valmerix.constant.AppConstants;
import com.valmerix.customViews.LoadingDialog;
import com.valmerix.databinding.ActivityTestBinding;
import com.valmerix.databinding.DialogLeaveSoonBinding;
import com.valmerix.databinding.DialogOnetimeCountBinding;
import com.valmerix.datamodels.AttemptQuiz;
import com.valmerix.datamodels.Question;
import com.valmerix.datamodels.QuestionExitReasonStrings;
import com.valmerix.datamodels.contentPage.ContentPageList;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.CommonResponse;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.AppUtils;
import com.valmerix.util.BottomSheetListView;
import com.valmerix.util.DebugLog;
import com.valmerix.util.ExpandableHeightGridView;
import com.valmerix.util.Navigator;
import com.valmerix.util.ProgressWheel;
import com.valmerix.util.UiUtils;
import com.valmerix.util.UserSessionStore;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.wefika.flowlayout.FlowLayout;

import io.reactivex.rxjava3.core.Observer;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class TestActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = TestActivity.class.getSimpleName();
    /**
     * Adapter for the horizontal strip of question numbers. It is built in onCreate around the
     * same questions list instance, so it sees whatever the loaders put into that list once
     * notifyDataSetChanged is called.
     */
    private QuestionStripAdapter numbersAdapter;
    private RecyclerView numbersRecycler;
    /**
     * Grid of question numbers shown in the sliding panel; it shares the questions list and is
     * re-attached to the grid each time the options icon opens the panel, which forces every cell
     * to rebind with current states.
     */
    private QuestionGridAdapter gridAdapter;
    private ExpandableHeightGridView questionGrid;
    /**
     * Stays null until a loader's success handler builds it, which is why the auto-swipe switch
     * listener checks for null before forwarding the switch value.
     */
    private QuizPagerAdapter questionAdapter;
    private ViewPager viewPager;
    private FirebaseAnalytics analytics;
    private UserSessionStore sessionManager;
    private SlidingUpPanelLayout slidingPanel;
    private LinearLayout timeLeftLayout, timeTakenLayout, limitLayout, noInternetLayout, correctLayout, attemptedLayout;
    private RelativeLayout placeholderLayout, mainLayout;

    private TextView
            correctCountText,
            placeholderText,
            limitTitleText,
            limitMessageText,
            retryText,
            tryAgainText,
            resetTestText,
            contentTitleText,
            swipeText,
            attemptedCountText, timerText;
    private ImageView openIcon, submitIcon;
    private ProgressWheel progressWheel;
    private Chronometer timeTakenChronometer;
    private CardView learnMoreCard;
    /**
     * Single list shared by both number adapters and the pager adapter. Loaders clear and refill
     * it instead of assigning a new list, so the adapters created in onCreate keep pointing at the
     * live data.
     */
    private ArrayList<Question> questions;
    /**
     * selectedIndex mirrors the current pager position and decides which number is drawn
     * highlighted. questionCount is -1 when no "count" extra was sent, and that -1 keeps the
     * dynamic route out of the routing in onCreate.
     */
    private int selectedIndex, bundleId, attemptedTodayCount, testCount, animationCount, contentPosition, questionCount, questionLevel, sourceType;
    /**
     * questionStartMillis marks when the user arrived on the current question and endMillis when
     * they left; their difference is the per-question time passed to saveAnswerTime or endTest.
     */
    private long questionStartMillis, endMillis;
    /**
     * attemptStartMillis is set when questions load and feeds both timeTakenSeconds (used by
     * onStop for the streak) and the time taken sent to the result screen. totalSeconds and
     * remainingSeconds feed shouldShowLeaveDialog; totalSeconds is only set in startAttempt's
     * timed branch.
     */
    long attemptStartMillis, timeTakenSeconds, totalSeconds, remainingSeconds;
    /**
     * Read from the "isTestMode" extra. It switches the dynamic loaders to a countdown, makes them
     * build the pager adapter with false for the practice flag, and makes saveAnswerTime and
     * openResultScreen score answers locally.
     */
    boolean isTestMode;
    /**
     * isPracticeMode is set by a second attempt and by every dynamic, topic and incorrect loader.
     * While it and isTestMode are both false, answers are saved on the server instead of being
     * scored locally.
     */
    private boolean isPracticeMode = false, isDynamic, isSubscribed, isDarkMode = false, isSecondAttempt, isIncorrect;
    private ArrayList<ContentPageList> contentPages;
    /**
     * levelPrefs keeps the lifetime count of loaded tests, attemptPrefs the daily count and its
     * date, and practisePrefs the GUID, page and question list of an unfinished practice attempt.
     */
    private SharedPreferences userPrefs, levelPrefs, attemptPrefs, practisePrefs;
    /**
     * The running countdown. cancelTimer stops it and sets it to null; the submit paths only
     * cancel it.
     */
    private CountDownTimer quizTimer;
    private String timeText;
    /**
     * Two loading-message steps chained on uiHandler: downloadingRunnable shows the first text and
     * posts setupRunnable, so a slow reply sees the second message four seconds after the first.
     */
    private Runnable setupRunnable, downloadingRunnable;
    private TabLayout sectionTabs;
    private String quizGuid, quizId, catId, catName, quizName, courseId, subCourseId, topicId, sourceId;
    private Typeface blackTypeface, boldTypeface;
    /**
     * Created in onCreate on the main thread, so the runnables posted to them run on the UI
     * thread. delayHandler carries timeoutRunnable and uiHandler the loading messages.
     */
    private Handler delayHandler, uiHandler, spareHandler;
    private AppEventsLogger fbLogger;
    /**
     * Section names in tab order. addSectionTabs builds it from the keys of the map it is given,
     * so a tab's position doubles as an index into this list and the reverse lookup in
     * onPageSelected works.
     */
    private ArrayList<String> sectionNames;
    /**
     * Slides the swipe hint text out to the right and removes it from layout.
     */
    private final Runnable hideSwipeHintRunnable = new Runnable() {
        @Override
        public void run() {
            swipeText.startAnimation(AnimationUtils.loadAnimation(TestActivity.this, R.anim.anim_slide_out_right));
            swipeText.setVisibility(View.GONE);
        }
    };
    /**
     * timeLeftMillis is the countdown value from the latest tick and stays 0 until the first tick.
     * pausedAtMillis is the wall-clock time of the last onStop, and chronometerBaseOffset is the
     * chronometer base relative to elapsed realtime at that stop. pausedTotalMillis sums the time
     * spent stopped.
     */
    private long timeLeftMillis, pausedAtMillis, chronometerBaseOffset, pausedTotalMillis;
    /**
     * Kept in a field so onPageSelected can detach it while selecting a tab from code, and
     * addSectionTabs can detach the old one before rebuilding tabs.
     */
    private TabLayout.OnTabSelectedListener tabSelectedListener;
    /**
     * Taken from the attempt response and forwarded to the subscription screen.
     */
    private boolean isInfinity;

    private ActivityTestBinding binding;
    /**
     * Null until the first submit dialog is built. After that each timer tick writes the remaining
     * time into it, even while the dialog is closed.
     */
    private DialogOnetimeCountBinding submitDialogBinding;
    private com.google.android.material.bottomsheet.BottomSheetDialog bottomSheet;
    private androidx.appcompat.app.AlertDialog dialog;
    /**
     * Only writes a debug log. Loaders post it after 10 s, the pager listener's onNextRequested
     * posts it after 3 s, and starting a drag removes it.
     */
    private final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            DebugLog.log("test", "_runnable_");
        }
    };
    /**
     * Mirrors the auto-swipe switch. It is passed to every new pager adapter, and while it is true
     * the swipe hint animation is not scheduled.
     */
    private boolean autoSwipe = false;
    /**
     * Set by the reset action before the loader is called again, so the reload skips the timeout
     * post and the swipe hint.
     */
    private boolean resetRequested = false;
    /**
     * quizTimeMinutes comes from the "quizTime" extra and sets the countdown in test mode.
     * currentPage is updated on each page selection and decides whether the next button submits or
     * advances.
     */
    int quizTimeMinutes, retryCount = 2, currentPage = 0;
    /**
     * Chapter ids from the "chapterId" extra; empty selects the course-wide dynamic loader and
     * non-empty the chapter-wise one.
     */
    String chapterIds = "";
    /**
     * Free-text reason for leaving early. It is only filled when the "Other" chip is tapped while
     * its text box already holds text, and it is sent as the submit reason from the leave dialog.
     */
    private String leaveReason = "";
    /**
     * Shows and starts the swipe hint animation; the listener attached in onCreate handles the
     * text and counter when it ends.
     */
    private final Runnable showSwipeHintRunnable = new Runnable() {
        @Override
        public void run() {
            binding.animationView.setVisibility(View.VISIBLE);
            binding.animationView.playAnimation();
        }
    };

    /**
     * Builds the screen, restores counters from preferences, reads the launch extras, wires every
     * listener, and then picks the loader. Commit is used on purpose in the daily-limit block so
     * the date is written before the network call starts.
     */
    @SuppressLint("ApplySharedPref")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs the app's shared activity preparation before the layout is inflated and set.
        AppUtils.Companion.prepareActivity(this);
        binding = ActivityTestBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Initialize shared preferences
        fbLogger = AppEventsLogger.newLogger(this);
        levelPrefs = getSharedPreferences("user_level", Context.MODE_PRIVATE);
        // Lifetime number of tests whose questions loaded through startAttempt. From 5 onward,
        // unsubscribed users are subject to the daily limit below.
        testCount = levelPrefs.getInt("test", 0);
        userPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        attemptPrefs = getSharedPreferences("test_attempt_pref", Context.MODE_PRIVATE);
        practisePrefs = getSharedPreferences("pref_practise_test", Context.MODE_PRIVATE);

        // Typefaces for the number cells (bold normally, black for the selected one) and for the
        // buttons of the submit dialog.
        blackTypeface = Typeface.createFromAsset(getAssets(), "fonts/lato_black.ttf");
        boldTypeface = Typeface.createFromAsset(getAssets(), "fonts/lato_bold.ttf");
        sessionManager = new UserSessionStore(this);
        // Read once; a subscriber skips the daily limit check here and the daily counter increment
        // in startAttempt.
        isSubscribed = sessionManager.hasActiveSubscriptions();
        analytics = FirebaseAnalytics.getInstance(this);

        questions = new ArrayList<>();
        // Category id and name default to "0". They are only forwarded to the subscription screen
        // from the dynamic-limit and paid-content paths.
        catId = userPrefs.getString("catId", "0");
        catName = userPrefs.getString("catName", "0");
        // How many times the swipe hint animation has finished; loaders schedule the hint only
        // while this is below 5.
        animationCount = userPrefs.getInt("test_animation_count", 0);
        delayHandler = new Handler();
        uiHandler = new Handler();
        spareHandler = new Handler();

        // Keeps autoSwipe in step with the switch. If the adapter already exists it is told at
        // once; otherwise the value is handed over when a loader creates the adapter.
        binding.autoSwipeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                analytics.logEvent("TestScr_optScr_auto_swipe_click", null);
                autoSwipe = isChecked;
                if (questionAdapter != null) {
                    questionAdapter.setAutoAdvance(isChecked);
                }
            }
        });

        // With no extras every id stays null and questionCount stays 0. None of the routes below
        // match (TextUtils.isEmpty treats null as empty), so the screen falls through to the
        // "something went wrong" placeholder.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Logs a notification click only when the "source" extra matches that label, ignoring
            // case.
            if (extras.get("source") != null && extras.get("source").toString().equalsIgnoreCase("Infinity In-App Notifications")) {
                AppUtils.Companion.logNotificationClick(
                        this,
                        extras.getString("notiTitle"),
                        extras.getString("notiDes"),
                        extras.getString("notificationType"),
                        extras.getString("notificationTypeName")
                );
            }
            isTestMode = getIntent().getExtras().getBoolean("isTestMode", false);
            quizId = getIntent().getExtras().getString("quizId", "");
            quizGuid = getIntent().getExtras().getString("quizGuid", "");
            courseId = getIntent().getExtras().getString("courseId", "");
            // position -1 means the test was not opened from a content list; count -1 means this
            // is not a dynamic test.
            contentPosition = getIntent().getExtras().getInt("position", -1);
            questionCount = getIntent().getExtras().getInt("count", -1);
            quizTimeMinutes = getIntent().getExtras().getInt("quizTime", 0);
            questionLevel = getIntent().getExtras().getInt("quesLevel", 0);
            quizName = getIntent().getExtras().getString("name", "");
            subCourseId = getIntent().getExtras().getString("subCourseId", "");
            chapterIds = getIntent().getExtras().getString("chapterId", "");
            sourceType = getIntent().getExtras().getInt("sourceType", 0);
            sourceId = getIntent().getExtras().getString("sourceId", "");
            Gson gson = new Gson();
            // Defaults to the JSON of an empty list, so contentPages is an empty list, not null,
            // when the extra is absent. The bottom sheet and previous-content code index into it.
            String jsonRetrivedObject = getIntent().getExtras().getString("docsVideosList", gson.toJson(new ArrayList<>()));
            contentPages = gson.fromJson(jsonRetrivedObject, new com.google.gson.reflect.TypeToken<ArrayList<ContentPageList>>() {
            }.getType());
            isSecondAttempt = getIntent().getExtras().getBoolean("secondAttempt", false);
            topicId = getIntent().getExtras().getString("topicId", "");
            bundleId = getIntent().getExtras().getInt("bundleId", 0);
            isIncorrect = getIntent().getExtras().getBoolean("isIncorrect", false);
        }
        // Views reached through findViewById while others go through binding; both point into the
        // same inflated layout.
        retryText = findViewById(R.id.tvRetry);
        tryAgainText = findViewById(R.id.tvTryAgain);
        TabLayout tabs = findViewById(R.id.tabs);
        sectionTabs = tabs;
        openIcon = findViewById(R.id.ivOpen);
        submitIcon = findViewById(R.id.ivSubmit);
        // Opens the offline downloads screen; this is separate from the test flow.
        CardView cvView = findViewById(R.id.cvViewDownloads);
        cvView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(TestActivity.this, OfflineContentActivity.class);
                startActivity(i);
            }
        });
        ImageView ivGoToLearnTab = findViewById(R.id.ivGoToLearnTab);
        ImageView ivSettings = findViewById(R.id.ivSettings);
        timeLeftLayout = findViewById(R.id.llTimeLeft);
        timeTakenLayout = findViewById(R.id.llTimeTaken);
        correctLayout = findViewById(R.id.llCorrect);
        noInternetLayout = findViewById(R.id.llNoInternet);
        limitLayout = findViewById(R.id.llLimit);
        progressWheel = findViewById(R.id.progress_wheel);
        placeholderLayout = findViewById(R.id.rlPlaceholder);
        mainLayout = findViewById(R.id.rlMainLayout);
        attemptedLayout = findViewById(R.id.llAttempted);
        RelativeLayout rlBottomBar = findViewById(R.id.rlBottomBar);
        timerText = findViewById(R.id.tvTimer);
        correctCountText = findViewById(R.id.tvCorrectCount);
        limitTitleText = findViewById(R.id.tvLimit);
        limitMessageText = findViewById(R.id.tvLimitMessage);
        placeholderText = findViewById(R.id.tvPlaceholder);
        attemptedCountText = findViewById(R.id.tvAttemptedCount);
        swipeText = findViewById(R.id.tvSwipe);
        contentTitleText = findViewById(R.id.tvContentTitle);
        resetTestText = findViewById(R.id.tvResetTest);
        learnMoreCard = findViewById(R.id.cvLearnMore);
        viewPager = findViewById(R.id.viewPager);
        numbersRecycler = findViewById(R.id.rvNumbers);
        questionGrid = findViewById(R.id.gridView);
        slidingPanel = findViewById(R.id.sliding_layout);
        timeTakenChronometer = findViewById(R.id.cTimeTaken);
        // The previous button starts dimmed and disabled. onPageSelected hides it on page 0 and
        // re-enables it with the brighter tint on any later page.
        binding.previousButton.setEnabled(false);
        ColorStateList color = ColorStateList.valueOf(getResources().getColor(R.color.grey_white_light));
        binding.previousButton.setImageTintList(color);
        binding.previousButton.setEnabled(false);
        // Dark mode only changes how an unmarked state-9 number cell is painted in both number
        // adapters. Undefined night mode is treated as light.
        int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        switch (currentNightMode) {
            case Configuration.UI_MODE_NIGHT_NO:
            case Configuration.UI_MODE_NIGHT_UNDEFINED:
                isDarkMode = false;
                break;

            case Configuration.UI_MODE_NIGHT_YES:
                isDarkMode = true;
                break;
        }

        // Horizontal strip of numbers; onPageSelected replaces this manager on every selection
        // before scrolling.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        numbersRecycler.setLayoutManager(layoutManager);
        numbersAdapter = new QuestionStripAdapter(questions);
        numbersRecycler.setAdapter(numbersAdapter);
        DebugLog.log("tttt", questions.size() + "");
        gridAdapter = new QuestionGridAdapter(questions);
        // Keeps the strip, tabs, next and previous buttons, and timing in step with the page the
        // user is on.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            // Position of the previously selected page, starting at 0. It lets onPageSelected tell
            // when the user crossed into another section.
            int lastPage;

            @Override
            public void onPageScrollStateChanged(int state) {
                // State 1 is the start of a drag and state 2 is settling. At drag start
                // getCurrentItem is still the page being left, so its time is saved and counters
                // refreshed; settling restarts the clock for the next page. A page change made
                // from code settles without a drag, which is why the button and grid handlers save
                // the time themselves first.
                switch (state) {
                    case 2:
                        questionStartMillis = System.currentTimeMillis();
                        break;
                    case 1:
                        endMillis = System.currentTimeMillis();
                        long timeSpent = endMillis - questionStartMillis;
                        analytics.logEvent("TestScr_swipe_question", null);
                        saveAnswerTime(timeSpent, viewPager.getCurrentItem());
                        updateAttemptedCount();
                        if (isPracticeMode) {
                            updateCorrectCount();
                        }
                        if (swipeText.getVisibility() == View.VISIBLE) {
                            swipeText.startAnimation(AnimationUtils.loadAnimation(TestActivity.this, R.anim.anim_slide_out_right));
                            swipeText.setVisibility(View.GONE);
                        }
                        // Any drag dismisses the hint animation early and cancels the pending
                        // timeout log.
                        if (binding.animationView.isAnimating()) {
                            binding.animationView.cancelAnimation();
                            binding.animationView.setVisibility(View.GONE);
                        }
                        delayHandler.removeCallbacks(timeoutRunnable);
                        break;
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Updates tabs, highlight, navigation buttons and the strip's scroll for the page
                // the user lands on.
                currentPage = position;

                DebugLog.log("qqqqq", "__" + questions.get(position).getAnswer());
                // Runs only after section tabs were built and only when the section changes
                // between the previous and the new page. indexOf returns -1 for an unknown name,
                // and getTabAt returns null for it, so nothing is selected in that case.
                if (sectionNames != null && sectionTabs != null) {
                    if (!questions.get(lastPage).getSection().equalsIgnoreCase(questions.get(position).getSection())) {
                        String sectionName = questions.get(position).getSection();
                        int sectionIndex = sectionNames.indexOf(sectionName);
                        TabLayout.Tab tabAt = sectionTabs.getTabAt(sectionIndex);
                        // listener is removed while selecting to prevent an unwanted callback
                        sectionTabs.removeOnTabSelectedListener(tabSelectedListener);
                        if (tabAt != null) {
                            tabAt.select();
                        }
                        sectionTabs.addOnTabSelectedListener(tabSelectedListener);
                    }
                }

                // Recorded before the rest of the handler so the next selection compares against
                // this page.
                lastPage = position;
                QuizPagerAdapter.cancelToast();
                selectedIndex = position;
                // A question still in state 99999 becomes 9 once its page is shown. The local copy
                // keeps the old value, and only state 99 lights up the next button.
                int state = questions.get(position).getState();
                if (state == 99999) {
                    questions.get(position).setState(9);
                }

                // Redraws the strip so the highlight follows selectedIndex.
                numbersAdapter.notifyDataSetChanged();
                updateNextButton(state == 99);
                // No previous page exists at position 0, so the button is hidden there rather than
                // only disabled.
                if (position == 0) {
                    binding.previousButton.setVisibility(View.INVISIBLE);
                } else {
                    binding.previousButton.setVisibility(View.VISIBLE);
                    ColorStateList color = ColorStateList.valueOf(getResources().getColor(R.color.grey_white));
                    binding.previousButton.setImageTintList(color);
                    binding.previousButton.setEnabled(true);
                }
                // Scrolls the strip two items behind the current one so earlier numbers stay
                // visible: position 5 targets item 3, and positions 0 and 1 both target item 0.
                LinearLayoutManager layoutManager = new LinearLayoutManager(TestActivity.this);
                layoutManager.setOrientation(RecyclerView.HORIZONTAL);
                numbersRecycler.setLayoutManager(layoutManager);
                if (position >= 2) {
                    numbersRecycler.smoothScrollToPosition(position - 2);
                } else {
                    numbersRecycler.smoothScrollToPosition(0);
                }

                // Closes the soft keyboard that a typed-answer question may have opened.
                hideKeyboard();
            }
        });
        // Keeps one page on each side alive.
        viewPager.setOffscreenPageLimit(1);
        submitIcon.setOnClickListener(this);
        openIcon.setOnClickListener(this);
        retryText.setOnClickListener(this);
        binding.nextButton.setOnClickListener(this);
        binding.previousButton.setOnClickListener(this);
        rlBottomBar.setOnClickListener(this);
        resetTestText.setOnClickListener(this);
        ivGoToLearnTab.setOnClickListener(this);
        ivSettings.setOnClickListener(this);
        binding.submitTestButton.setOnClickListener(this);
        binding.resumeTestButton.setOnClickListener(this);
        binding.endTestButton.setOnClickListener(this);
        // The panel can rest at 90% of its travel as well as fully expanded; the back button and
        // the grid click both treat that anchored state as open.
        slidingPanel.setAnchorPoint(0.9f);
        // Tapping the faded area outside the panel hides it completely.
        slidingPanel.setFadeOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
            }
        });
        // When the hint animation ends, the hint text and animation are hidden and the stored play
        // count becomes the value read in onCreate plus one. Two plays in one session therefore
        // store the same number.
        binding.animationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                swipeText.startAnimation(AnimationUtils.loadAnimation(TestActivity.this, R.anim.anim_slide_out_right));
                swipeText.setVisibility(View.GONE);
                binding.animationView.setVisibility(View.GONE);
                userPrefs.edit().putInt("test_animation_count", animationCount + 1).apply();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                // The hint text slides in only if it is currently hidden, so a replay does not
                // animate it twice.
                if (swipeText.getVisibility() == View.GONE) {
                    swipeText.startAnimation(AnimationUtils.loadAnimation(TestActivity.this, R.anim.anim_slide_in_left));
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) { }

            @Override
            public void onAnimationRepeat(Animator animation) { }
        });
        // Shows the first loading message and queues the second one 4 s later on uiHandler. The
        // success and failure handlers remove both and close the dialog.
        downloadingRunnable = new Runnable() {
            @Override
            public void run() {
                LoadingDialog.show(TestActivity.this, "Downloading Questions...");
                uiHandler.postDelayed(setupRunnable, 4000);
            }
        };
        setupRunnable = new Runnable() {
            @Override
            public void run() {
                LoadingDialog.show(TestActivity.this, "Setting up Interface...");
            }
        };
        // Routing order matters: a GUID wins over a topic, a topic over a dynamic test (which
        // needs both a count and a course id), and that over the incorrect-question review. The
        // reset and retry actions in onClick repeat the same order.
        if (!TextUtils.isEmpty(quizGuid)) {
            // The daily limit applies only from the fifth lifetime test, only for unsubscribed
            // users, and never to a second attempt.
            if (testCount >= 5 && !isSubscribed && !isSecondAttempt) {
                attemptedTodayCount = attemptPrefs.getInt("test_attempted", 0);
                // Dates are kept at day precision in US month/day/year form. Two parsed dates are
                // then whole days apart, so a difference under 24 hours means the stored date is
                // today, or a later date, which gives a negative difference.
                SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
                Calendar cc = Calendar.getInstance();
                cc.setTimeInMillis(System.currentTimeMillis());
                String today = dateFormat.format(cc.getTime());
                // With no stored date the default is today, so the first check sees a difference
                // of 0.
                String attemptedDate = attemptPrefs.getString("test_attempt_date", today);
                try {
                    Date date1 = dateFormat.parse(attemptedDate);
                    Date date2 = dateFormat.parse(today);
                    long millisDiff = date2.getTime() - date1.getTime();
                    if (millisDiff < 24 * 60 * 60 * 1000) { // Check difference is less than 24 hours
                        // A difference of 0 writes today's date back with commit, which is what
                        // stores the date the first time no date was saved yet.
                        if (millisDiff == 0) {
                            attemptPrefs.edit()
                                    .putString("test_attempt_date", today)
                                    .commit();
                        }
                        // Up to four loads are allowed per day. For example, a count of 4 starts
                        // the attempt, and a successful load then raises the stored count to 5, so
                        // the next launch that day shows the limit screen instead.
                        if (attemptedTodayCount < 5) {
                            startAttempt();
                        } else {
                            // Shows the limit card instead of the quiz; its learn-more button
                            // opens the subscription screen and closes this one.
                            mainLayout.setVisibility(View.GONE);
                            limitLayout.setVisibility(View.VISIBLE);
                            Bundle bundle = new Bundle();
                            bundle.putString("Activity", TestActivity.class.getSimpleName());
                            analytics.logEvent("MaxLimit_popup_view", bundle);
                            limitMessageText.setText(R.string.test_limit_message);
                            limitTitleText.setText(R.string.maximum_test_limit_reached);
                            learnMoreCard.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View view) {
                                    AppUtils.Companion.trackSubscriptionClick(TestActivity.this, "Test Screen limit popup");
                                    Bundle bundle = new Bundle();
                                    bundle.putString("catId", "0");
                                    bundle.putString("catName", "0");
                                    bundle.putString("courseId", "0");
                                    bundle.putString("source", "Test limit popup");
                                    bundle.putString("ad_text", "Maximum test attempt limit reached");
                                    bundle.putInt("bundleId", bundleId);
                                    bundle.putBoolean("isInfinity", isInfinity);

                                    Intent i = new Intent(TestActivity.this, SubscriptionPaymentActivity.class);
                                    i.putExtras(bundle);
                                    startActivity(i);
                                    finish();
                                    Bundle bundleAnalytics = new Bundle();
                                    bundleAnalytics.putString("Activity", TestActivity.class.getSimpleName());
                                    analytics.logEvent("MaxLimit_popup_learn_more", bundleAnalytics);
                                }
                            });
                        }
                    } else {
                        // A new day zeroes the count in memory only. The stored count is
                        // overwritten when startAttempt's success handler stores the incremented
                        // value, 1.
                        attemptedTodayCount = 0;
                        attemptPrefs.edit().putString("test_attempt_date", today).apply(); // Reset attempted date
                        startAttempt();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    startAttempt();
                }
            } else {
                startAttempt();
            }
        } else if (!TextUtils.isEmpty(topicId)) {
            startTopicTest();
        } else if (questionCount != -1 && !TextUtils.isEmpty(courseId))
            startDynamicTestAuto();
        else if (isIncorrect) {
            startIncorrectTest();
        } else {
            placeholderLayout.setVisibility(View.VISIBLE);
            placeholderText.setText(R.string.something_went_wrong);
            placeholderText.setVisibility(View.VISIBLE);
        }
        // Runs for every route, including the error placeholder, and adds quizId as read from the
        // extras (possibly empty) to the set of viewed tests.
        markTestViewed();
    }

    /** Removes the queued loading messages and closes the one shown; each loader's replies call it. */
    private void stopLoadingMessages() {
        uiHandler.removeCallbacks(downloadingRunnable);
        uiHandler.removeCallbacks(setupRunnable);
        LoadingDialog.dismiss();
    }

    /**
     * Loads a quiz by GUID through attemptTest, for the first time or as a second attempt. It is
     * also the retry, try-again and reset entry point for this route, so it first puts the screen
     * back into its loading state.
     */
    private void startAttempt() {
        placeholderLayout.setVisibility(View.VISIBLE);
        mainLayout.setVisibility(View.GONE);
        retryText.setVisibility(View.GONE);
        progressWheel.setVisibility(View.VISIBLE);
        progressWheel.spin();
        placeholderText.setText(R.string.setting_up_your_test);
        // If the reply arrives within four seconds, stopLoadingMessages removes this post and no
        // loading dialog is shown at all.
        uiHandler.postDelayed(downloadingRunnable, 4000);
        noInternetLayout.setVisibility(View.GONE);

        CommonParams commonParams = new CommonParams.Builder()
                .add("CourseID", courseId)
                .add("quizguid", quizGuid)
                .add("token", sessionManager.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("sourceType", sourceType)
                .add("sourceId", sourceId)
                .build();

        RestClient.getNewApiInterface().attemptTest(commonParams.getMap()).enqueue(
                new ResponseResolver<AttemptQuiz>(this, "Test_Attempt", commonParams.toString()) {
                    @Override
                    public void success(AttemptQuiz attemptQuiz) {
                        // Fullscreen is switched on only once a reply arrives and is cleared again
                        // in onDestroy.
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        progressWheel.setVisibility(View.GONE);
                        progressWheel.stopSpinning();
                        stopLoadingMessages();
                        // Bundle id and flag are saved before the question check so the limit card
                        // in the empty-questions branch can forward them.
                        bundleId = attemptQuiz.getCurrentBundleId();
                        isInfinity = attemptQuiz.isInfinity();
                        if (attemptQuiz.getQuestions() != null && attemptQuiz.getQuestions().size() != 0) {
                            // The "user_activated" local broadcast is sent once per install for
                            // this action, guarded by the preference flag written right after it.
                            if (!userPrefs.getBoolean("user_activation_attempt_test", false)) {
                                Intent intent = new Intent("user_activated");
                                intent.putExtra("option", "user_activation_attempt_test");
                                androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(TestActivity.this).sendBroadcast(intent);
                                userPrefs.edit().putBoolean("user_activation_attempt_test", true).apply();
                            }
                            // Every successful load counts, including a reload from the reset
                            // action, and the count is persisted at once.
                            testCount++;
                            levelPrefs.edit().putInt("test", testCount).apply();
                            // The daily counter grows only past five lifetime tests and only for
                            // unsubscribed users; isSecondAttempt is not consulted here.
                            if (!isSubscribed && testCount >= 5) {
                                attemptedTodayCount++;
                                attemptPrefs.edit().putInt("test_attempted", attemptedTodayCount).apply();
                            }
                            // Records which content item comes after this test when it was opened
                            // from a list of more than one item. With 3 items and position 1, item
                            // 2 is saved; at position 2, the last one, the saved next item is
                            // cleared.
                            if (contentPages != null && contentPages.size() > 1 && contentPosition != -1) {
                                if (contentPosition != contentPages.size() - 1) {
                                    AppUtils.Companion.saveNextContent(TestActivity.this, contentPages.get(contentPosition + 1));
                                } else if (contentPosition == contentPages.size() - 1) {
                                    AppUtils.Companion.clearNextContent(TestActivity.this);
                                }
                            }
                            // A reload after a reset skips both the timeout log and the swipe
                            // hint; the hint also needs fewer than five earlier plays and
                            // auto-swipe off.
                            if (!resetRequested)
                                delayHandler.postDelayed(timeoutRunnable, 10000);
                            if (!resetRequested && animationCount < 5 && !autoSwipe)
                                new Handler().postDelayed(showSwipeHintRunnable, 1500);
                            placeholderLayout.setVisibility(View.GONE);
                            mainLayout.setVisibility(View.VISIBLE);
                            // Refills the shared list in place so the adapters built in onCreate
                            // keep working with it.
                            questions.clear();
                            questions.addAll(attemptQuiz.getQuestions());
                            // The server's numeric id replaces any quizId from the extras. It is
                            // what later save, end and result calls send.
                            quizId = String.valueOf(attemptQuiz.getId());
                            quizName = attemptQuiz.getTitle();
                            contentTitleText.setText(quizName);

                            // Counts answers the server already holds, where "N" stands for no
                            // answer. For example, answers "A", "", "N" and "C" give 2, shown as
                            // "2/4".
                            int answered = 0;
                            for (Question q : questions) {
                                if (!TextUtils.isEmpty(q.getUserAnswer()) && !q.getUserAnswer().equalsIgnoreCase("N")) {
                                    answered++;
                                }
                            }
                            attemptedCountText.setText(answered + "/" + questions.size());

                            questionStartMillis = System.currentTimeMillis();
                            attemptStartMillis = System.currentTimeMillis();
                            // A second attempt runs as practice: a running chronometer, a correct
                            // count instead of a countdown, and the reset action shown.
                            if (isSecondAttempt) {
                                isPracticeMode = true;
                                resetTestText.setVisibility(View.VISIBLE);
                                timeLeftLayout.setVisibility(View.GONE);
                                timeTakenLayout.setVisibility(View.VISIBLE);
                                timeTakenChronometer.start();
                                correctLayout.setVisibility(View.VISIBLE);
                                // Previously given answers are scored against the key: a match
                                // gets state 5 and the marks, a miss gets state 55 and minus the
                                // negative marks. With marks "4" and negative "1" that is 4.0 or
                                // -1.0, and both strings must parse as numbers or parseDouble
                                // throws.
                                for (Question q : questions) {
                                    if (!TextUtils.isEmpty(q.getAnswer()) && !TextUtils.isEmpty(q.getUserAnswer()) && !q.getUserAnswer().equalsIgnoreCase("N")) {
                                        if (q.getAnswer().equalsIgnoreCase(q.getUserAnswer())) {
                                            q.setState(5);
                                            q.setScore(Double.parseDouble(q.getMarks()));
                                        } else {
                                            q.setState(55);
                                            q.setScore(0.0 - Double.parseDouble(q.getNegative()));
                                        }
                                    }
                                }
                                updateCorrectCount();
                                AppUtils.Companion.trackGoogleAnalyticsScreen(TestActivity.this, "Practice: " + attemptQuiz.getTitle());
                                // check if user is supposed to continue from the last attempted question
                                String practiseGuid = practisePrefs.getString("practise_quiz_guid", "");
                                int questionNo = practisePrefs.getInt("practise_question_no", 0);
                                // Offers to resume only for the same GUID and only when the saved
                                // page is strictly between 0 and the last index.
                                if (!TextUtils.isEmpty(practiseGuid) && practiseGuid.equalsIgnoreCase(quizGuid) && questionNo > 0 && questionNo < questions.size()) {
                                    // The callbacks run later, after the rest of this handler has
                                    // built questionAdapter, so the secondary callback can notify
                                    // it. The primary callback keeps the fresh attempt.
                                    TwoButtonDialog.create(TestActivity.this).showDialog(null, "Do you want to pick up where you left off?", getString(R.string.yes), getString(R.string.no), false,
                                            new TwoButtonDialog.ConfirmCallback() {
                                                @Override
                                                public void onPrimaryClick() {
                                                    // Do nothing
                                                }

                                                @Override
                                                public void onSecondaryClick() {
                                                    // To get data from prefs
                                                    Gson gson = new Gson();
                                                    // The saved list replaces the fresh one only when it
                                                    // has the same size. It is re-scored from
                                                    // getAnswerString, the in-progress answer saved by
                                                    // onDestroy. The pager jumps to the saved page even
                                                    // when the list was not restored.
                                                    String savedQuestionsJson = gson.toJson(new ArrayList<>());
                                                    savedQuestionsJson = practisePrefs.getString("practise_question_list", savedQuestionsJson);
                                                    Type type = new com.google.gson.reflect.TypeToken<ArrayList<Question>>() {}.getType();
                                                    ArrayList<Question> savedList = gson.fromJson(savedQuestionsJson, type);
                                                    if (savedList != null && savedList.size() != 0 && savedList.size() == questions.size()) {
                                                        questions.clear();
                                                        questions.addAll(savedList);
                                                        for (Question q1 : questions) {
                                                            if (!TextUtils.isEmpty(q1.getAnswer()) && !TextUtils.isEmpty(q1.getAnswerString()) && !q1.getAnswerString().equalsIgnoreCase("N")) {
                                                                if (q1.getAnswer().equalsIgnoreCase(q1.getAnswerString())) {
                                                                    q1.setState(5);
                                                                    q1.setScore(Double.parseDouble(q1.getMarks()));
                                                                } else {
                                                                    q1.setState(55);
                                                                    q1.setScore(0.0 - Double.parseDouble(q1.getNegative()));
                                                                }
                                                            }
                                                        }
                                                        updateCorrectCount();
                                                        updateAttemptedCount();
                                                        questionAdapter.notifyDataSetChanged();
                                                    }
                                                    viewPager.setCurrentItem(questionNo);
                                                }
                                            });
                                }
                            } else {
                                // Server time left in seconds becomes whole milliseconds rounded
                                // up. For example, 90.4 s gives 90400 ms, and totalSeconds becomes
                                // 90 for the leave-dialog ratio.
                                int timeRemainingMillis = (int) Math.ceil(attemptQuiz.getRemainingSeconds() * 1000.0);
                                timeLeftLayout.setVisibility(View.VISIBLE);
                                correctLayout.setVisibility(View.GONE);
                                attemptedLayout.setVisibility(View.VISIBLE);
                                totalSeconds = timeRemainingMillis / 1000;
                                // Test mode ignores the server time and counts down the minutes
                                // passed in, so 30 gives 1,800,000 ms; totalSeconds still holds
                                // the server value.
                                if (isTestMode) {
                                    int testTimerMillis = (int) Math.ceil(quizTimeMinutes) * 60 * 1000;
                                    startTimer(testTimerMillis);
                                } else {
                                    startTimer(timeRemainingMillis);
                                }
                                // Restores earlier answers into each question: types 1 and 2 go
                                // through markAnswer, types 3 to 5 through editTextAnswer, and any
                                // other type only gets the state. Each answered question ends in
                                // state 99.
                                for (Question q : questions) {
                                    if (!TextUtils.isEmpty(q.getUserAnswer()) && !q.getUserAnswer().equalsIgnoreCase("N")) {
                                        switch (q.getAnswerType()) {
                                            case 1:
                                            case 2:
                                                q.markAnswer(q.getUserAnswer());
                                                break;
                                            case 3:
                                            case 4:
                                            case 5:
                                                q.editTextAnswer(q.getUserAnswer());
                                                break;
                                        }
                                        q.setState(99);
                                    }
                                }
                                AppUtils.Companion.trackGoogleAnalyticsScreen(TestActivity.this, "OneTime: " + attemptQuiz.getTitle());
                            }
                            // Sections are built only if the first question has one. The
                            // LinkedHashMap keeps the first question of each section in list
                            // order; for example, sections A, A, B, A give tabs A and B pointing
                            // at questions 0 and 2.
                            if (!TextUtils.isEmpty(questions.get(0).getSection())) {
                                LinkedHashMap<String, Question> sections = new LinkedHashMap<>();
                                for (Question q : questions) {
                                    if (!TextUtils.isEmpty(q.getSection()) && !sections.containsKey(q.getSection())) {
                                        sections.put(q.getSection(), q);
                                    }
                                }
                                addSectionTabs(sections);
                            } else {
                                sectionTabs.setVisibility(View.GONE);
                            }
                            // Created after the list is final and the states are set, so the pager
                            // renders the scored or restored states from the start.
                            questionAdapter = new QuizPagerAdapter(TestActivity.this, questions, isPracticeMode, quizId, autoSwipe);
                            // Here onAnswered does nothing, unlike the other loaders, which
                            // refresh the counters. onQuestionChanged drives the same path as the
                            // next button, and onSubmit the same path as the submit icon.
                            questionAdapter.setListener(new QuizPagerAdapter.QuizPagerListener() {
                                @Override
                                public void onAnswered() {
                                }

                                @Override
                                public void onQuestionChanged(int position) {
                                    if (position != -1 && position < questions.size())
                                        binding.nextButton.performClick();
                                }

                                @Override
                                public void onSubmit() {
                                    submitIcon.performClick();
                                }

                                @Override
                                public void onMarkChanged(boolean isMarked) {
                                    updateNextButton(isMarked);
                                }

                                @Override
                                public void onNextRequested() {
                                    delayHandler.postDelayed(timeoutRunnable, 3000);
                                }
                            });

                            // The calculator is offered only when the server flag is exactly "1".
                            questionAdapter.setCalculatorEnabled(!TextUtils.isEmpty(attemptQuiz.getIsUseCalculator()) && attemptQuiz.getIsUseCalculator().equalsIgnoreCase("1"));
                            // The adapter is set before selecting page 0 so the selection lands on
                            // real pages; the strip is refreshed in between to draw the new
                            // numbers.
                            viewPager.setAdapter(questionAdapter);
                            numbersAdapter.notifyDataSetChanged();
                            viewPager.setCurrentItem(0);
                            fbLogger.logEvent("Test Attempt");
                            analytics.logEvent("TestScr_first_ques_view", null);
                        } else {
                            // With no questions, a positive limit and a message mean the server
                            // refused the attempt. A limit of 5 or less shows the subscription
                            // limit card; a larger one shows the server's message without retry.
                            if (attemptQuiz.getAttemptLimit() != 0 && !TextUtils.isEmpty(attemptQuiz.getAttemptMessage())) {
                                mainLayout.setVisibility(View.GONE);
                                if (attemptQuiz.getAttemptLimit() <= 5) {
                                    placeholderLayout.setVisibility(View.GONE);
                                    limitLayout.setVisibility(View.VISIBLE);
                                    limitMessageText.setText(R.string.test_limit_message);
                                    limitTitleText.setText(R.string.maximum_test_limit_reached);
                                    learnMoreCard.setOnClickListener(new View.OnClickListener() {

                                        @Override
                                        public void onClick(View view) {
                                            AppUtils.Companion.trackSubscriptionClick(TestActivity.this, "Test Screen limit popup");
                                            Bundle bundle = new Bundle();
                                            bundle.putString("catId", "0");
                                            bundle.putString("catName", "0");
                                            bundle.putString("courseId", "0");
                                            bundle.putString("source", "Test limit popup");
                                            bundle.putString("ad_text", "Maximum test attempt limit reached");
                                            bundle.putInt("bundleId", bundleId);
                                            bundle.putBoolean("isInfinity", isInfinity);

                                            Intent i = new Intent(TestActivity.this, SubscriptionPaymentActivity.class);
                                            i.putExtras(bundle);
                                            startActivity(i);
                                            finish();
                                        }
                                    });
                                } else {
                                    placeholderLayout.setVisibility(View.VISIBLE);
                                    placeholderText.setText(attemptQuiz.getAttemptMessage());
                                    retryText.setVisibility(View.GONE);
                                }
                            } else {
                                // Any other empty reply offers a retry. The text is set to the
                                // retry string on purpose, because the tvRetry handler acts only
                                // when the text equals it.
                                mainLayout.setVisibility(View.GONE);
                                placeholderLayout.setVisibility(View.VISIBLE);
                                placeholderText.setText(R.string.no_questions_found);
                                retryText.setVisibility(View.VISIBLE);
                                retryText.setText(R.string.retry);
                                retryText.setBackgroundColor(getResources().getColor(R.color.red));
                                retryText.setAllCaps(true);
                            }
                        }
                    }

                    @Override
                    public void failure(APIError error) {
                        progressWheel.setVisibility(View.GONE);
                        progressWheel.stopSpinning();
                        mainLayout.setVisibility(View.GONE);
                        placeholderLayout.setVisibility(View.VISIBLE);
                        stopLoadingMessages();
                        if (error.isNoInternet()) {
                            noInternetLayout.setVisibility(View.VISIBLE);
                            tryAgainText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    startAttempt();
                                }
                            });
                        } else {
                            placeholderText.setText(error.getMessage());
                            noInternetLayout.setVisibility(View.GONE);
                            retryText.setVisibility(View.VISIBLE);
                        }
                    }
                }
        );
    }

    /**
     * Builds a practice test from a whole course through getDynamicTestQuestions. The sub-course
     * id is used unless it is empty, "0" or "-1": sub-course "12" with course "3" requests "12",
     * and sub-course "0" requests "3".
     */
    private void startDynamicCourseTest() {
        placeholderLayout.setVisibility(View.VISIBLE);
        mainLayout.setVisibility(View.GONE);
        retryText.setVisibility(View.GONE);
        progressWheel.setVisibility(View.VISIBLE);
        progressWheel.spin();
        placeholderText.setText(R.string.setting_up_your_test);
        uiHandler.postDelayed(downloadingRunnable, 4000);
        noInternetLayout.setVisibility(View.GONE);
        String selectedCourseId;
        if (!TextUtils.isEmpty(subCourseId) && !subCourseId.equalsIgnoreCase("0") && !subCourseId.equalsIgnoreCase("-1"))
            selectedCourseId = subCourseId;
        else selectedCourseId = courseId;
        CommonParams commonParams = new CommonParams.Builder()
                .add("token", sessionManager.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("count", questionCount)
                .add("quesLevel", questionLevel)
                .add("couId", selectedCourseId)
                .add("limit", "5")
                .build();

        DebugLog.log("testDynamicCourse", "" + isTestMode + commonParams.getMap().keySet().toString());
        RestClient.getNewApiInterface().getDynamicTestQuestions(commonParams.getMap()).enqueue(
                new ResponseResolver<AttemptQuiz>(this, "Test_Dynamic_Course", commonParams.toString()) {
                    @Override
                    public void success(AttemptQuiz attemptQuiz) {
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        progressWheel.setVisibility(View.GONE);
                        progressWheel.stopSpinning();
                        stopLoadingMessages();
                        // Marks the attempt as dynamic even when the reply has no questions;
                        // openResultScreen forwards the flag.
                        isDynamic = true;
                        if (attemptQuiz != null && attemptQuiz.getQues() != null && attemptQuiz.getQues().size() != 0) {
                            if (!userPrefs.getBoolean("user_activation_dynamic_test", false)) {
                                Intent intent = new Intent("user_activated");
                                intent.putExtra("option", "user_activation_dynamic_test");
                                androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(TestActivity.this).sendBroadcast(intent);
                                userPrefs.edit().putBoolean("user_activation_dynamic_test", true).apply();
                            }
                            if (!resetRequested)
                                delayHandler.postDelayed(timeoutRunnable, 10000);
                            if (!resetRequested && animationCount < 5 && !autoSwipe)
                                new Handler().postDelayed(showSwipeHintRunnable, 1500);
                            placeholderLayout.setVisibility(View.GONE);
                            mainLayout.setVisibility(View.VISIBLE);
                            questions.clear();
                            questions.addAll(attemptQuiz.getQues());
                            // The server may return fewer questions than requested, for example 12
                            // of 20, and the toast shows "Maximum questions available: 12".
                            if (questions.size() < questionCount)
                                Toast.makeText(TestActivity.this, "Maximum questions available: " + questions.size(), Toast.LENGTH_LONG).show();
                            // Dynamic tests are always scored locally. Test mode adds a countdown
                            // of two minutes per question, so 12 questions give 1,440,000 ms.
                            // Without test mode a chronometer runs and the correct count is shown.
                            isPracticeMode = true;
                            if (isTestMode) {
                                timeLeftLayout.setVisibility(View.VISIBLE);
                                timeTakenLayout.setVisibility(View.GONE);
                                int quizTimerMillis = (questions.size() * 2) * 60 * 1000;
                                startTimer(quizTimerMillis);
                                correctLayout.setVisibility(View.GONE);
                            } else {
                                timeLeftLayout.setVisibility(View.GONE);
                                timeTakenLayout.setVisibility(View.VISIBLE);
                                correctLayout.setVisibility(View.VISIBLE);
                                timeTakenChronometer.start();
                            }
                            contentTitleText.setText(quizName);
                            for (Question q : questions) {
                                if (!TextUtils.isEmpty(q.getAnswer()) && !TextUtils.isEmpty(q.getUserAnswer()) && !q.getUserAnswer().equalsIgnoreCase("N")) {
                                    if (q.getAnswer().equalsIgnoreCase(q.getUserAnswer())) {
                                        q.setState(5);
                                        q.setScore(Double.parseDouble(q.getMarks()));
                                    } else {
                                        q.setState(55);
                                        q.setScore(0.0 - Double.parseDouble(q.getNegative()));
                                    }
                                }
                            }
                            if (!TextUtils.isEmpty(questions.get(0).getSection())) {
                                LinkedHashMap<String, Question> sections = new LinkedHashMap<>();
                                for (Question q : questions) {
                                    if (!TextUtils.isEmpty(q.getSection()) && !sections.containsKey(q.getSection())) {
                                        sections.put(q.getSection(), q);
                                    }
                                }
                                addSectionTabs(sections);
                            } else {
                                sectionTabs.setVisibility(View.GONE);
                            }
                            updateCorrectCount();
                            updateAttemptedCount();
                            // Test mode hands the adapter false instead of the practice flag,
                            // which is always true by this point.
                            if (isTestMode) {
                                questionAdapter = new QuizPagerAdapter(TestActivity.this, questions, false, quizId, autoSwipe);
                            } else {
                                questionAdapter = new QuizPagerAdapter(TestActivity.this, questions, isPracticeMode, quizId, autoSwipe);
                            }
                            questionAdapter.setListener(new QuizPagerAdapter.QuizPagerListener() {
                                @Override
                                public void onAnswered() {
                                    updateAttemptedCount();
                                    updateCorrectCount();
                                }

                                @Override
                                public void onQuestionChanged(int position) {
                                    if (position != -1 && position < questions.size())
                                        binding.nextButton.performClick();
                                }

                                @Override
                                public void onSubmit() {
                                    submitIcon.performClick();
                                }

                                @Override
                                public void onMarkChanged(boolean isMarked) {
                                    updateNextButton(isMarked);
                                }

                                @Override
                                public void onNextRequested() {
                                    delayHandler.postDelayed(timeoutRunnable, 3000);
                                }
                            });
                            // isDynamic is already true here, so submit is always enabled for the
                            // course-wide loader.
                            questionAdapter.setSubmitEnabled(isDynamic);
                            questionStartMillis = System.currentTimeMillis();
                            attemptStartMillis = System.currentTimeMillis();
                            viewPager.setAdapter(questionAdapter);
                            analytics.logEvent("TestScr_first_ques_view", null);
                            fbLogger.logEvent("Test Attempt");
                            numbersAdapter.notifyDataSetChanged();
                            viewPager.setCurrentItem(0);
                            AppUtils.Companion.trackGoogleAnalyticsScreen(TestActivity.this, "Dynamic Test: " + quizName);

                        } else {
                            mainLayout.setVisibility(View.GONE);
                            placeholderLayout.setVisibility(View.VISIBLE);
                            placeholderText.setText(R.string.no_questions_found);
                            retryText.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void failure(APIError error) {
                        progressWheel.setVisibility(View.GONE);
                        progressWheel.stopSpinning();
                        stopLoadingMessages();
                        mainLayout.setVisibility(View.GONE);

                        // No internet shows the offline block, whose try-again listener was set by
                        // startDynamicTestAuto. An error message containing the tested word, in
                        // any case, opens the dynamic-limit card. Any other error shows the
                        // message with a retry.
                        if (error.isNoInternet()) {
                            placeholderLayout.setVisibility(View.VISIBLE);
                            noInternetLayout.setVisibility(View.VISIBLE);
                        } else if (!TextUtils.isEmpty(error.getMessage()) && error.getMessage().toLowerCase().contains("infinity")) {
                            DebugLog.log("api failed", "api failed");
                            placeholderLayout.setVisibility(View.GONE);
                            limitLayout.setVisibility(View.VISIBLE);
                            limitMessageText.setText(R.string.dynamic_test_limit_message);
                            limitTitleText.setText(R.string.maximum_dynamic_test_limit_reached);
                            learnMoreCard.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    AppUtils.Companion.trackSubscriptionClick(TestActivity.this, "Test Screen Dynamic Test limit");
                                    Bundle bundle = new Bundle();
                                    bundle.putString("courseId", courseId);
                                    bundle.putString("catId", catId);
                                    bundle.putString("catName", catName);
                                    bundle.putString("source", "Dynamic Test limit reached");
                                    bundle.putString("ad_text", "Maximum dynamic test attempt limit reached");
                                    bundle.putInt("bundleId", bundleId);
                                    bundle.putBoolean("isInfinity", isInfinity);
                                    Intent i = new Intent(TestActivity.this, SubscriptionPaymentActivity.class);
                                    i.putExtras(bundle);
                                    startActivity(i);

                                    analytics.logEvent("DynamicTestScreen_join_infinity_text", null);
                                    finish();
                                }
                            });
                        } else {
                            placeholderLayout.setVisibility(View.VISIBLE);
                            limitLayout.setVisibility(View.GONE);
                            placeholderText.setText(error.getMessage());
                            noInternetLayout.setVisibility(View.GONE);
                            retryText.setVisibility(View.VISIBLE);
                            retryText.setText(R.string.retry);
                            retryText.setBackgroundColor(getResources().getColor(R.color.red));
                            retryText.setAllCaps(true);
                        }
                    }
                }
        );

    }

    /**
     * Same flow as startDynamicCourseTest, but it sends chapterIds and calls the chapter-wise
     * endpoint. The one difference after loading is that submit is disabled in test mode.
     */
    private void startDynamicChapterTest() {
        placeholderLayout.setVisibility(View.VISIBLE);
        mainLayout.setVisibility(View.GONE);
        retryText.setVisibility(View.GONE);
        progressWheel.setVisibility(View.VISIBLE);
        progressWheel.spin();
        placeholderText.setText(R.string.setting_up_your_test);
        uiHandler.postDelayed(downloadingRunnable, 4000);
        noInternetLayout.setVisibility(View.GONE);
        String selectedCourseId;
        if (!TextUtils.isEmpty(subCourseId) && !subCourseId.equalsIgnoreCase("0") && !subCourseId.equalsIgnoreCase("-1"))
            selectedCourseId = subCourseId;
        else selectedCourseId = courseId;
        CommonParams commonParams = new CommonParams.Builder()
                .add("token", sessionManager.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("count", questionCount)
                .add("quesLevel", questionLevel)
                .add("couId", selectedCourseId)
                .add("chapterIds", chapterIds)
                .add("limit", "5")
                .build();

        DebugLog.log("testDynamicChapters", "" + isTestMode + commonParams.getMap().keySet().toString());
        RestClient.getNewApiInterface().getDynamicTestQuestionsChapterWise(commonParams.getMap()).enqueue(
                new ResponseResolver<AttemptQuiz>(this, "Test_Dynamic_Course", commonParams.toString()) {
                    @Override
                    public void success(AttemptQuiz attemptQuiz) {
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        progressWheel.setVisibility(View.GONE);
                        progressWheel.stopSpinning();
                        stopLoadingMessages();
                        isDynamic = true;
                        if (attemptQuiz != null && attemptQuiz.getQues() != null && attemptQuiz.getQues().size() != 0) {
                            if (!userPrefs.getBoolean("user_activation_dynamic_test", false)) {
                                Intent intent = new Intent("user_activated");
                                intent.putExtra("option", "user_activation_dynamic_test");
                                androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(TestActivity.this).sendBroadcast(intent);
                                userPrefs.edit().putBoolean("user_activation_dynamic_test", true).apply();
                            }
                            if (!resetRequested)
                                delayHandler.postDelayed(timeoutRunnable, 10000);
                            if (!resetRequested && animationCount < 5 && !autoSwipe)
                                new Handler().postDelayed(showSwipeHintRunnable, 1500);
                            placeholderLayout.setVisibility(View.GONE);
                            mainLayout.setVisibility(View.VISIBLE);
                            questions.clear();
                            questions.addAll(attemptQuiz.getQues());
                            if (questions.size() < questionCount)
                                Toast.makeText(TestActivity.this, "Maximum questions available: " + questions.size(), Toast.LENGTH_LONG).show();
                            isPracticeMode = true;
                            if (isTestMode) {
                                timeLeftLayout.setVisibility(View.VISIBLE);
                                timeTakenLayout.setVisibility(View.GONE);
                                int quizTimerMillis = (questions.size() * 2) * 60 * 1000;
                                startTimer(quizTimerMillis);
                                correctLayout.setVisibility(View.GONE);
                            } else {
                                timeLeftLayout.setVisibility(View.GONE);
                                timeTakenLayout.setVisibility(View.VISIBLE);
                                timeTakenChronometer.start();
                                correctLayout.setVisibility(View.VISIBLE);
                            }
                            contentTitleText.setText(quizName);
                            for (Question q : questions) {
                                if (!TextUtils.isEmpty(q.getAnswer()) && !TextUtils.isEmpty(q.getUserAnswer()) && !q.getUserAnswer().equalsIgnoreCase("N")) {
                                    if (q.getAnswer().equalsIgnoreCase(q.getUserAnswer())) {
                                        q.setState(5);
                                        q.setScore(Double.parseDouble(q.getMarks()));
                                    } else {
                                        q.setState(55);
                                        q.setScore(0.0 - Double.parseDouble(q.getNegative()));
                                    }
                                }
                            }
                            if (!TextUtils.isEmpty(questions.get(0).getSection())) {
                                LinkedHashMap<String, Question> sections = new LinkedHashMap<>();
                                for (Question q : questions) {
                                    if (!TextUtils.isEmpty(q.getSection()) && !sections.containsKey(q.getSection())) {
                                        sections.put(q.getSection(), q);
                                    }
                                }
                                addSectionTabs(sections);
                            } else {
                                sectionTabs.setVisibility(View.GONE);
                            }
                            updateCorrectCount();
                            updateAttemptedCount();
                            if (isTestMode) {
                                questionAdapter = new QuizPagerAdapter(TestActivity.this, questions, false, quizId, autoSwipe);
                            } else {
                                questionAdapter = new QuizPagerAdapter(TestActivity.this, questions, isPracticeMode, quizId, autoSwipe);
                            }
                            questionAdapter.setListener(new QuizPagerAdapter.QuizPagerListener() {
                                @Override
                                public void onAnswered() {
                                    updateAttemptedCount();
                                    updateCorrectCount();
                                }

                                @Override
                                public void onQuestionChanged(int position) {
                                    if (position != -1 && position < questions.size())
                                        binding.nextButton.performClick();
                                }

                                @Override
                                public void onSubmit() {
                                    submitIcon.performClick();
                                }

                                @Override
                                public void onMarkChanged(boolean isMarked) {
                                    updateNextButton(isMarked);
                                }

                                @Override
                                public void onNextRequested() {
                                    delayHandler.postDelayed(timeoutRunnable, 3000);
                                }
                            });
                            // Unlike the course-wide loader, submit from the pager is turned off
                            // while a countdown test runs.
                            if (isTestMode) {
                                questionAdapter.setSubmitEnabled(false);
                            } else {
                                questionAdapter.setSubmitEnabled(true);
                            }
                            questionStartMillis = System.currentTimeMillis();
                            attemptStartMillis = System.currentTimeMillis();
                            viewPager.setAdapter(questionAdapter);
                            analytics.logEvent("TestScr_first_ques_view", null);
                            fbLogger.logEvent("Test Attempt");
                            numbersAdapter.notifyDataSetChanged();
                            viewPager.setCurrentItem(0);
                            AppUtils.Companion.trackGoogleAnalyticsScreen(TestActivity.this, "Dynamic Test: " + quizName);

                        } else {
                            mainLayout.setVisibility(View.GONE);
                            placeholderLayout.setVisibility(View.VISIBLE);
                            placeholderText.setText(R.string.no_questions_found);
                            retryText.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void failure(APIError error) {
                        progressWheel.setVisibility(View.GONE);
                        progressWheel.stopSpinning();
                        stopLoadingMessages();
                        mainLayout.setVisibility(View.GONE);

                        if (error.isNoInternet()) {
                            placeholderLayout.setVisibility(View.VISIBLE);
                            noInternetLayout.setVisibility(View.VISIBLE);
                        } else if (!TextUtils.isEmpty(error.getMessage()) && error.getMessage().toLowerCase().contains("infinity")) {
                            DebugLog.log("api failed", "api failed");
                            placeholderLayout.setVisibility(View.GONE);
                            limitLayout.setVisibility(View.VISIBLE);
                            limitMessageText.setText(R.string.dynamic_test_limit_message);
                            limitTitleText.setText(R.string.maximum_dynamic_test_limit_reached);
                            learnMoreCard.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    AppUtils.Companion.trackSubscriptionClick(TestActivity.this, "Test Screen Dynamic Test limit");
                                    Bundle bundle = new Bundle();
                                    bundle.putString("courseId", courseId);
                                    bundle.putString("catId", catId);
                                    bundle.putString("catName", catName);
                                    bundle.putString("source", "Dynamic Test limit reached");
                                    bundle.putString("ad_text", "Maximum dynamic test attempt limit reached");
                                    bundle.putInt("bundleId", bundleId);
                                    bundle.putBoolean("isInfinity", isInfinity);
                                    Intent i = new Intent(TestActivity.this, SubscriptionPaymentActivity.class);
                                    i.putExtras(bundle);
                                    startActivity(i);

                                    analytics.logEvent("DynamicTestScreen_join_infinity_text", null);
                                    finish();
                                }
                            });
                        } else {
                            placeholderLayout.setVisibility(View.VISIBLE);
                            limitLayout.setVisibility(View.GONE);
                            placeholderText.setText(error.getMessage());
                            noInternetLayout.setVisibility(View.GONE);
                            retryText.setVisibility(View.VISIBLE);
                            retryText.setText(R.string.retry);
                            retryText.setBackgroundColor(getResources().getColor(R.color.red));
                            retryText.setAllCaps(true);
                        }
                    }
                }
        );

    }

    /**
     * Loads the questions the user got wrong in quizId through getIncorrectTestQuestions and runs
     * them as practice. Unlike the other loaders it sends no activation broadcast, posts no
     * timeout log, and schedules the hint after 1 s.
     */
    private void startIncorrectTest() {
        placeholderLayout.setVisibility(View.VISIBLE);
        mainLayout.setVisibility(View.GONE);
        retryText.setVisibility(View.GONE);
        progressWheel.setVisibility(View.VISIBLE);
        progressWheel.spin();
        placeholderText.setText(R.string.setting_up_your_test);
        uiHandler.postDelayed(downloadingRunnable, 4000);
        noInternetLayout.setVisibility(View.GONE);

        CommonParams commonParams = new CommonParams.Builder()
                .add("token", sessionManager.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("quizId", quizId)
                .build();

        RestClient.getNewApiInterface().getIncorrectTestQuestions(commonParams.getMap()).enqueue(
                new ResponseResolver<AttemptQuiz>(this, "Dynamic_Test_IncorrectQuestions", commonParams.toString()) {
                    @Override
                    public void success(AttemptQuiz attemptQuiz) {
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        progressWheel.setVisibility(View.GONE);
                        progressWheel.stopSpinning();
                        stopLoadingMessages();
                        isDynamic = true;
                        if (attemptQuiz != null && attemptQuiz.getQues() != null && attemptQuiz.getQues().size() != 0) {
                            if (!resetRequested && animationCount < 5 && !autoSwipe)
                                new Handler().postDelayed(showSwipeHintRunnable, 1000);
                            placeholderLayout.setVisibility(View.GONE);
                            mainLayout.setVisibility(View.VISIBLE);
                            questions.clear();
                            questions.addAll(attemptQuiz.getQues());
                            isPracticeMode = true;
                            resetTestText.setVisibility(View.VISIBLE);
                            timeLeftLayout.setVisibility(View.GONE);
                            timeTakenLayout.setVisibility(View.VISIBLE);
                            timeTakenChronometer.start();
                            correctLayout.setVisibility(View.VISIBLE);
                            contentTitleText.setText(quizName);
                            for (Question q : questions) {
                                if (!TextUtils.isEmpty(q.getAnswer()) && !TextUtils.isEmpty(q.getUserAnswer()) && !q.getUserAnswer().equalsIgnoreCase("N")) {
                                    if (q.getAnswer().equalsIgnoreCase(q.getUserAnswer())) {
                                        q.setState(5);
                                        q.setScore(Double.parseDouble(q.getMarks()));
                                    } else {
                                        q.setState(55);
                                        q.setScore(0.0 - Double.parseDouble(q.getNegative()));
                                    }
                                }
                            }
                            if (!TextUtils.isEmpty(questions.get(0).getSection())) {
                                LinkedHashMap<String, Question> sections = new LinkedHashMap<>();
                                for (Question q : questions) {
                                    if (!TextUtils.isEmpty(q.getSection()) && !sections.containsKey(q.getSection())) {
                                        sections.put(q.getSection(), q);
                                    }
                                }
                                addSectionTabs(sections);
                            } else {
                                sectionTabs.setVisibility(View.GONE);
                            }
                            updateCorrectCount();
                            updateAttemptedCount();
                            // The adapter gets topicId, not quizId, as its id on this route.
                            questionAdapter = new QuizPagerAdapter(TestActivity.this, questions, isPracticeMode, topicId, autoSwipe);
                            questionAdapter.setListener(new QuizPagerAdapter.QuizPagerListener() {
                                @Override
                                public void onAnswered() {
                                    updateAttemptedCount();
                                    updateCorrectCount();
                                }

                                @Override
                                public void onQuestionChanged(int position) {
                                    if (position != -1 && position < questions.size())
                                        binding.nextButton.performClick();
                                }

                                @Override
                                public void onSubmit() {
                                    submitIcon.performClick();
                                }

                                @Override
                                public void onMarkChanged(boolean isMarked) {
                                    updateNextButton(isMarked);
                                }

                                @Override
                                public void onNextRequested() {
                                    delayHandler.postDelayed(timeoutRunnable, 3000);
                                }
                            });
                            questionStartMillis = System.currentTimeMillis();
                            attemptStartMillis = System.currentTimeMillis();
                            viewPager.setAdapter(questionAdapter);
                            numbersAdapter.notifyDataSetChanged();
                            viewPager.setCurrentItem(0);
                            analytics.logEvent("TestScr_first_ques_view", null);
                            fbLogger.logEvent("Test Attempt");
                            AppUtils.Companion.trackGoogleAnalyticsScreen(TestActivity.this, "Incorrect Test: " + quizName);

                        } else {
                            mainLayout.setVisibility(View.GONE);
                            placeholderLayout.setVisibility(View.VISIBLE);
                            placeholderText.setText(R.string.no_questions_found);
                            retryText.setVisibility(View.VISIBLE);
                        }
                    }

                    // Both failure branches leave the retry text visible; only the non-network
                    // branch also sets it to the retry string that the tvRetry handler checks.
                    @Override
                    public void failure(APIError error) {
                        progressWheel.setVisibility(View.GONE);
                        progressWheel.stopSpinning();
                        stopLoadingMessages();
                        mainLayout.setVisibility(View.GONE);
                        placeholderLayout.setVisibility(View.VISIBLE);
                        if (error.isNoInternet()) {
                            noInternetLayout.setVisibility(View.VISIBLE);
                            tryAgainText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    startIncorrectTest();
                                }
                            });
                        } else {
                            placeholderText.setText(error.getMessage());
                            noInternetLayout.setVisibility(View.GONE);
                            retryText.setVisibility(View.VISIBLE);
                            retryText.setText(R.string.retry);
                        }
                        retryText.setVisibility(View.VISIBLE);
                    }
                }
        );
    }

    /**
     * Loads a topic-wise practice test through attemptTopicTest using topicId. After loading it
     * behaves like startIncorrectTest, with the timeout log and a 1.5 s hint delay.
     */
    private void startTopicTest() {
        DebugLog.log("#dynamicc", "topictest" + topicId);
        placeholderLayout.setVisibility(View.VISIBLE);
        mainLayout.setVisibility(View.GONE);
        retryText.setVisibility(View.GONE);
        progressWheel.setVisibility(View.VISIBLE);
        progressWheel.spin();
        placeholderText.setText(R.string.setting_up_your_test);
        uiHandler.postDelayed(downloadingRunnable, 4000);
        noInternetLayout.setVisibility(View.GONE);

        CommonParams commonParams = new CommonParams.Builder()
                .add("token", sessionManager.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("topicId", topicId)
                .build();

        DebugLog.log("test", "apiCallForTopicTest_" + commonParams.getMap().keySet().toString());
        RestClient.getNewApiInterface().attemptTopicTest(commonParams.getMap()).enqueue(
                new ResponseResolver<AttemptQuiz>(this, "Test_Start_Topic", commonParams.toString()) {
                    @Override
                    public void success(AttemptQuiz attemptQuiz) {
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        progressWheel.setVisibility(View.GONE);
                        progressWheel.stopSpinning();
                        stopLoadingMessages();
                        isDynamic = true;
                        if (attemptQuiz != null && attemptQuiz.getQues() != null && attemptQuiz.getQues().size() != 0) {
                            if (!resetRequested)
                                delayHandler.postDelayed(timeoutRunnable, 10000);
                            if (!resetRequested && animationCount < 5 && !autoSwipe)
                                new Handler().postDelayed(showSwipeHintRunnable, 1500);
                            placeholderLayout.setVisibility(View.GONE);
                            mainLayout.setVisibility(View.VISIBLE);
                            questions.clear();
                            questions.addAll(attemptQuiz.getQues());
                            isPracticeMode = true;
                            resetTestText.setVisibility(View.VISIBLE);
                            timeLeftLayout.setVisibility(View.GONE);
                            timeTakenLayout.setVisibility(View.VISIBLE);
                            timeTakenChronometer.start();
                            correctLayout.setVisibility(View.VISIBLE);
                            contentTitleText.setText(quizName);
                            for (Question q : questions) {
                                if (!TextUtils.isEmpty(q.getAnswer()) && !TextUtils.isEmpty(q.getUserAnswer()) && !q.getUserAnswer().equalsIgnoreCase("N")) {
                                    if (q.getAnswer().equalsIgnoreCase(q.getUserAnswer())) {
                                        q.setState(5);
                                        q.setScore(Double.parseDouble(q.getMarks()));
                                    } else {
                                        q.setState(55);
                                        q.setScore(0.0 - Double.parseDouble(q.getNegative()));
                                    }
                                }
                            }
                            if (!TextUtils.isEmpty(questions.get(0).getSection())) {
                                LinkedHashMap<String, Question> sections = new LinkedHashMap<>();
                                for (Question q : questions) {
                                    if (!TextUtils.isEmpty(q.getSection()) && !sections.containsKey(q.getSection())) {
                                        sections.put(q.getSection(), q);
                                    }
                                }
                                addSectionTabs(sections);
                            } else {
                                sectionTabs.setVisibility(View.GONE);
                            }
                            updateCorrectCount();
                            updateAttemptedCount();
                            questionAdapter = new QuizPagerAdapter(TestActivity.this, questions, isPracticeMode, topicId, autoSwipe);
                            questionAdapter.setListener(new QuizPagerAdapter.QuizPagerListener() {
                                @Override
                                public void onAnswered() {
                                    updateAttemptedCount();
                                    updateCorrectCount();
                                }

                                @Override
                                public void onQuestionChanged(int position) {
                                    if (position != -1 && position < questions.size())
                                        binding.nextButton.performClick();
                                }

                                @Override
                                public void onSubmit() {
                                    submitIcon.performClick();
                                }

                                @Override
                                public void onMarkChanged(boolean isMarked) {
                                    updateNextButton(isMarked);
                                }

                                @Override
                                public void onNextRequested() {
                                    delayHandler.postDelayed(timeoutRunnable, 3000);
                                }
                            });
                            questionStartMillis = System.currentTimeMillis();
                            attemptStartMillis = System.currentTimeMillis();
                            viewPager.setAdapter(questionAdapter);
                            numbersAdapter.notifyDataSetChanged();
                            viewPager.setCurrentItem(0);
                            analytics.logEvent("TestScr_first_ques_view", null);
                            fbLogger.logEvent("Test Attempt");
                            AppUtils.Companion.trackGoogleAnalyticsScreen(TestActivity.this, "TopicTest: " + quizName);

                        } else {
                            mainLayout.setVisibility(View.GONE);
                            placeholderLayout.setVisibility(View.VISIBLE);
                            placeholderText.setText(R.string.no_questions_found);
                            retryText.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void failure(APIError error) {
                        progressWheel.setVisibility(View.GONE);
                        progressWheel.stopSpinning();
                        stopLoadingMessages();
                        mainLayout.setVisibility(View.GONE);
                        placeholderLayout.setVisibility(View.VISIBLE);
                        if (error.isNoInternet()) {
                            noInternetLayout.setVisibility(View.VISIBLE);
                            tryAgainText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    startTopicTest();
                                }
                            });
                        } else {
                            placeholderText.setText(error.getMessage());
                            noInternetLayout.setVisibility(View.GONE);
                            retryText.setVisibility(View.VISIBLE);
                        }
                        retryText.setVisibility(View.VISIBLE);
                    }
                }
        );
    }

    /**
     * Sets the try-again button once for both dynamic variants, then uses the course loader when
     * no chapter ids were passed and the chapter loader otherwise.
     */
    private void startDynamicTestAuto() {
        DebugLog.log("test", "callDynamicTest_");
        tryAgainText.setOnClickListener(v -> startDynamicTestAuto());
        if (TextUtils.isEmpty(chapterIds)) {
            startDynamicCourseTest();
        } else {
            startDynamicChapterTest();
        }
    }

    /**
     * Runs when the submit dialog is confirmed: stops the countdown so onFinish cannot end the
     * test a second time, then ends it with the time spent on the current page and no reason.
     */
    private void onSubmitConfirmed(View view) {
        dialog.dismiss();
        if (quizTimer != null) {
            quizTimer.cancel();
        }
        endMillis = System.currentTimeMillis();
        long timeSpent = endMillis - questionStartMillis;
        analytics.logEvent("TestScr_submitScr_submit_btn_click", null);

        endTest(timeSpent, viewPager.getCurrentItem(), getString(R.string.submitting), "");

    }

    /**
     * Lets the pager adapter restore its submit label before the dialog closes; the attempt
     * continues.
     */
    private void onSubmitCancelled(View view) {
        analytics.logEvent("TestScr_submitScr_cancel_btn_click", null);
        questionAdapter.refreshSubmitLabel();
        dialog.dismiss();
    }

    /**
     * Opens the content item before this test and closes this screen; at position 0 nothing
     * happens. A conId of 0 is handled as a test and any other conId as a content page.
     */
    private void openPreviousContent() {
        int position = contentPosition;
        if (position != 0) {
            position--;
            ContentPageList previousContent = contentPages.get(position);
            if (previousContent.getConId() == 0L) {
                finish();
                // A test entry reporting completed opens the subscription screen with the course
                // and bundle details; otherwise its instructions screen is opened through
                // Navigator with the serialized list and the entry's index.
                if (previousContent.isCompleted()) {
                    AppUtils.Companion.trackSubscriptionClick(this, "Paid Content");
                    Bundle bundle = new Bundle();
                    bundle.putString("courseId", previousContent.getCourseId());
                    bundle.putString("catId", catId);
                    bundle.putString("catName", catName);
                    bundle.putString("source", "Paid Test");
                    bundle.putString("loader", "Locked Test \nPart of ValmeRix Infinity Package");
                    bundle.putString("id", "did=" + previousContent.getConId());
                    bundle.putInt("bundleId", bundleId);
                    bundle.putBoolean("isInfinity", isInfinity);
                    Intent intent = new Intent(this, SubscriptionPaymentActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    finish();
                } else {
                    Navigator.openTestInstructionsWithDocs(this, previousContent.getQuizId(), "", previousContent.getCourseId(), new Gson().toJson(contentPages), contentPages.indexOf(previousContent), 3, quizId);
                }
            } else {
                // Closes this screen without a transition and opens the content page at position
                // contentPosition - 1, marking this quiz as the source.
                finish();
                overridePendingTransition(0, 0);
                Intent intent = new Intent(this, ContentPageActivity.class);
                Bundle bundle = new Bundle();
                bundle.putLong("conId", previousContent.getConId());
                bundle.putString("contentType", previousContent.getContentType());
                bundle.putString("docsVideosList", new Gson().toJson(contentPages));
                bundle.putInt("position", contentPosition - 1);
                bundle.putString("click_src", "Test Screen Previous Button");
                bundle.putInt("sourceType", 2);
                bundle.putString("sourceId", quizId);
                intent.putExtras(bundle);
                startActivity(intent);
                AppUtils.Companion.logViewEvent(this, TestActivity.class.getSimpleName(), previousContent.getContentType());
            }
        }
    }

    /**
     * Fills the counters in the options panel with two-digit values after a space, so 7 becomes "
     * 07". In practice mode the correct-count row is hidden.
     */
    private void updateCountLabels() {
        if (isPracticeMode) {
            binding.correctCountRow.setVisibility(View.GONE);
        }
        String attemptedString = " " + String.format("%02d", countAnswered());
        String markedString = " " + String.format("%02d", countMarked());
        String unattemptedString = " " + String.format("%02d", countUnanswered());
        binding.attemptedCountText.setText(attemptedString);
        binding.markedCountText.setText(markedString);
        binding.unattemptedCountText.setText(unattemptedString);
    }

    /**
     * Rebuilds the section tabs. The old listener is removed before the tabs are cleared, and the
     * new one is added only after all tabs exist. Adding the first tab selects it, and attaching
     * the listener later keeps that automatic selection from moving the pager.
     */
    private void addSectionTabs(final HashMap<String, Question> sectionsMap) {
        if (tabSelectedListener != null) {
            sectionTabs.removeOnTabSelectedListener(tabSelectedListener);
        }
        sectionTabs.removeAllTabs();
        Set<String> sectionNamesSet = sectionsMap.keySet();
        // Tab order is the key order of the map; the loaders pass a LinkedHashMap, so tabs follow
        // the question order.
        sectionNames = new ArrayList<>(sectionNamesSet);
        for (String sectionName : sectionNames) {
            sectionTabs.addTab(sectionTabs.newTab().setText(AppUtils.Companion.formatSectionName(sectionName)));
        }
        tabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Selecting a tab first saves the time of the page being left, then jumps to the
                // first question of that section. With section B first met at question 4, tapping
                // tab B moves to page 4; a failed lookup is logged and ignored.
                endMillis = System.currentTimeMillis();
                long timeSpent = endMillis - questionStartMillis;
                saveAnswerTime(timeSpent, viewPager.getCurrentItem());
                updateAttemptedCount();
                try {
                    Question sectionQues = sectionsMap.get(sectionNames.get(tab.getPosition()));
                    int sectionQuesIndex = questions.indexOf(sectionQues);
                    viewPager.setCurrentItem(sectionQuesIndex);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
        };
        sectionTabs.addOnTabSelectedListener(tabSelectedListener);
    }

    /**
     * Shows answered over total, for example "3/10", using countAnswered.
     */
    private void updateAttemptedCount() {
        attemptedCountText.setText(countAnswered() + "/" + questions.size());
    }

    /**
     * Shows correct over total, counting only state-5 questions.
     */
    private void updateCorrectCount() {
        correctCountText.setText(countCorrect() + "/" + questions.size());
    }

    /**
     * Builds and shows the submit summary for the question at the given pager position. Its state
     * is settled first: a non-empty answer moves 9 or 99999 to 99, and an empty one moves 99 or
     * 99999 back to 9, so the counts include the page still open.
     */
    private void showSubmitDialog(final int unanswered) {
        analytics.logEvent("TestScr_submitScr_view", null);
        try {
            Question q = questions.get(unanswered);
            if (!q.getAnswerString().isEmpty()) {
                if (q.getState() == 9 || q.getState() == 99999)
                    q.setState(99);
            } else {
                if (q.getState() == 99 || q.getState() == 99999)
                    q.setState(9);
            }
            questions.set(unanswered, q);
            submitDialogBinding = DialogOnetimeCountBinding.inflate(getLayoutInflater());

            submitDialogBinding.attemptedCountText.setText(String.format("%02d", countAnswered()));
            submitDialogBinding.unAttemptedCountText.setText(String.format("%02d", countUnanswered()));
            submitDialogBinding.markedCountText.setText(String.format("%02d", countMarked()));
            // Practice hides the time row. If a countdown is running (a dynamic test in test
            // mode), the next tick shows the row again.
            if (isPracticeMode) {
                submitDialogBinding.timeLeftLabelText.setVisibility(View.GONE);
                submitDialogBinding.timeLeftText.setVisibility(View.GONE);
            }

            int total = questions.size();
            int unAttempted = countUnanswered();
            String message = "";
            DebugLog.log("tttt", "--total=" + total + "   " + unAttempted);
            // The time warning appears only when more than a quarter are unattempted, using
            // integer division: with 10 questions the limit is 2, so 3 unattempted questions
            // qualify.
            if (unAttempted > total / 4) {
                // Under an hour, only minutes are shown. Over an hour, hours plus the leftover
                // minutes are shown: 5,400,000 ms reads "1 hour 30 minutes". A minute or less, or a
                // timer that never ticked (timeLeftMillis 0), gives no message.
                if (timeLeftMillis > 60 * 1000 && timeLeftMillis < 60 * 60 * 1000) {
                    message = String.format("You still have " + unAttempted + " questions and %d minutes left!", TimeUnit.MILLISECONDS.toMinutes(timeLeftMillis));
                } else if (timeLeftMillis >= 60 * 60 * 1000) {
                    if (TimeUnit.MILLISECONDS.toHours(timeLeftMillis) == 1) {
                        message = String.format("You still have " + unAttempted + " questions and %d hour %d minutes left!", TimeUnit.MILLISECONDS.toHours(timeLeftMillis), TimeUnit.MILLISECONDS.toMinutes(timeLeftMillis) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(timeLeftMillis)));
                    } else {
                        message = String.format("You still have " + unAttempted + " questions and %d hours %d minutes left!", TimeUnit.MILLISECONDS.toHours(timeLeftMillis), TimeUnit.MILLISECONDS.toMinutes(timeLeftMillis) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(timeLeftMillis)));
                    }
                }
            }
            if (!TextUtils.isEmpty(message)) {
                submitDialogBinding.messageText.setText(message);
                submitDialogBinding.messageText.setVisibility(View.VISIBLE);
            } else {
                submitDialogBinding.messageText.setVisibility(View.GONE);
            }
            submitDialogBinding.submitButton.setOnClickListener(v -> onSubmitConfirmed(v));
            submitDialogBinding.cancelButton.setOnClickListener(v -> onSubmitCancelled(v));
            // Not cancelable, so only the submit or cancel buttons close it; onDestroy also
            // dismisses it.
            dialog = new androidx.appcompat.app.AlertDialog.Builder(this)
                    .setView(submitDialogBinding.getRoot())
                    .setCancelable(false)
                    .create();

            // Shown only while the activity is alive; the transparent inset background keeps a 20
            // px margin around the custom view.
            try {
                if (!isFinishing() && !isDestroyed()) {
                    dialog.show();
                    if (dialog.getWindow() != null) {
                        ColorDrawable back = new ColorDrawable(Color.TRANSPARENT);
                        InsetDrawable inset = new InsetDrawable(back, 20);
                        dialog.getWindow().setBackgroundDrawable(inset);
                    }
                }
                Button pbtn = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                if (pbtn != null) {
                    pbtn.setTypeface(blackTypeface);
                    pbtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                    pbtn.setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.text_Blue));
                    pbtn.setLetterSpacing(0.04f);
                }
                Button nbtn = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                if (nbtn != null) {
                    nbtn.setTypeface(boldTypeface);
                    nbtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                    nbtn.setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.gray));
                    nbtn.setLetterSpacing(0.04f);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Starts a countdown that ticks each second. Each tick stores the time left, formats it and
     * writes it to both timer views and any submit dialog; on finishing, the test is ended
     * automatically.
     */
    private void startTimer(int millis) {
        quizTimer = new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                timeLeftMillis = millisUntilFinished;
                // At an hour or more the format is hours:minutes:seconds, otherwise
                // minutes:seconds. For example, 3,725,000 ms shows "01:02:05" and 125,000 ms shows
                // "02:05".
                if ((millisUntilFinished / 1000) / 60 / 60 > 0) {
                    timeText = String.format(Locale.ENGLISH, "%02d:%02d:%02d",
                            TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                            TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - (TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished))),
                            TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - (TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)))
                    );
                } else {
                    timeText = String.format(Locale.ENGLISH, "%02d:%02d",
                            TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - (TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished))),
                            TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - (TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)))
                    );
                }
                timerText.setText(timeText);
                // Whole seconds left, the numerator of the leave-dialog ratio.
                remainingSeconds = (timeLeftMillis / 1000);

                binding.timerText.setText(timeText);
                if (submitDialogBinding != null) {
                    submitDialogBinding.gridLayout2.setVisibility(View.VISIBLE);
                    submitDialogBinding.timeLeftText.setVisibility(View.VISIBLE);
                    submitDialogBinding.timeLeftLabelText.setVisibility(View.VISIBLE);
                    submitDialogBinding.timeLeftText.setText(timeText);
                }
            }

            @Override
            public void onFinish() {
                // When time runs out, the current page's time is taken and the test ends with the
                // loading label instead of the submitting one.
                timerText.setText(R.string.time_up);
                endMillis = System.currentTimeMillis();
                long timeSpent = endMillis - questionStartMillis;
                endTest(timeSpent, viewPager.getCurrentItem(), getString(R.string.loading), "");
            }
        }.start();
    }

    /**
     * Safe to call repeatedly; the null check and reset make a second call do nothing.
     */
    private void cancelTimer() {
        if (quizTimer != null) {
            quizTimer.cancel();
            quizTimer = null;
        }
    }

    /**
     * Used after the server has closed a one-time quiz. It opens the result screen only if the
     * course, quiz id, GUID and name are all non-empty, but always broadcasts "test_attempted"
     * with the quiz id and stops the timer. The caller finishes the activity.
     */
    final void finishAndShowResult() {
        if (!TextUtils.isEmpty(courseId) && !TextUtils.isEmpty(quizId) &&
                !TextUtils.isEmpty(quizGuid) && !TextUtils.isEmpty(quizName)) {
            Bundle bundle = new Bundle();
            bundle.putString("courseId", courseId);
            bundle.putString("subCourseId", subCourseId);
            bundle.putString("quizId", quizId);
            bundle.putString("quizGuid", quizGuid);
            bundle.putString("quizName", quizName);
            bundle.putBoolean("showPopup", true);
            bundle.putBoolean("isIncorrect", isIncorrect);
            if (contentPosition != -1) {
                Gson gson = new Gson();
                String jsonCurrentObject = gson.toJson(contentPages);
                bundle.putString("docsVideosList", jsonCurrentObject);
                bundle.putInt("position", contentPosition);
            }

            Intent intent = new Intent(this, TestResultActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            Toast.makeText(this, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
        }
        Intent intent = new Intent("test_attempted");
        intent.putExtra("AttemptedTestID", quizId);
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        cancelTimer();
    }

    /**
     * Asks the server to close the quiz without saving, on the IO scheduler, with the reply
     * delivered on the main thread. The activity finishes on a reply; an error is ignored and the
     * screen stays open.
     */
    void submitWithoutSaving() {
        CommonParams commonParams = new CommonParams.Builder()
                .add("token", sessionManager.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("quizId", quizId)
                .build();
        DebugLog.log("ee", "" + commonParams.getMap().keySet().toString());
        RestClient.getNewApiInterfaceWithRxJava().apiToSubmitTestWithoutSaving(commonParams.getMap())
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.rxjava3.core.Observer<CommonResponse>() {
                    @Override
                    public void onSubscribe(io.reactivex.rxjava3.disposables.Disposable d) { }

                    @Override
                    public void onNext(CommonResponse response) {
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) { }

                    @Override
                    public void onComplete() { }
                });
    }

    /**
     * Copies the stored set before adding, since a set returned by getStringSet must not be
     * modified in place, and writes the copy back.
     */
    void markTestViewed() {
        Set<String> viewedTests = new HashSet<>(userPrefs.getStringSet("viewed_test_list", new HashSet<>()));
        viewedTests.add(quizId);
        userPrefs.edit().putStringSet("viewed_test_list", viewedTests).apply();
    }

    /**
     * Ends the attempt. In one-time mode the current answer ("N" when empty) and its time are sent
     * with endOneTimeQuiz, and the result opens only after success. In practice or test mode the
     * result screen opens directly. A failure only shows the error and keeps the screen open.
     */
    public void endTest(final long timeSpent, int qPosition, String message, String submitReason) {
        Question currentQues = questions.get(qPosition);
        String answer = currentQues.getAnswerString();
        // Writes the same object back at its position, so the list contents do not change here.
        questions.set(qPosition, currentQues);
        updateAttemptedCount();
        if (answer.isEmpty()) {
            answer = "N";
        }
        LoadingDialog.show(this, message);
        DebugLog.log("ttt ", isTestMode + "result calculated" + isPracticeMode);
        if (!isPracticeMode && !isTestMode) {
            // Ending quiz
            CommonParams commonParams = new CommonParams.Builder()
                    .add("quizid", quizId)
                    .add("quizGuid", quizGuid)
                    .add("QuestionId", currentQues.getId())
                    .add("selectedValue", answer)
                    .add("token", sessionManager.getToken())
                    .add("apiKey", "YOUR_API_KEY")
                    .add("timeTaken", timeSpent)
                    .add("submitreason", submitReason)
                    .build();

            RestClient.getNewApiInterface().endOneTimeQuiz(commonParams.getMap())
                    .enqueue(new ResponseResolver<CommonResponse>(this, "Test_OneTime_EndQuiz", commonParams.toString()) {
                        @Override
                        public void success(CommonResponse response) {
                            LoadingDialog.dismiss();
                            finishAndShowResult();
                            finish();
                        }

                        @Override
                        public void failure(APIError error) {
                            LoadingDialog.dismiss();
                            Toast.makeText(TestActivity.this, error.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    });
        } else {
            // Only this branch sets timeTakenSeconds, which onStop later adds to the day streak;
            // the loading dialog opened above is closed by onDestroy once openResultScreen
            // finishes the activity.
            timeTakenSeconds = (System.currentTimeMillis() - attemptStartMillis) / 1000;
            openResultScreen();
        }
    }

    /**
     * Hands the finished attempt to TestResultActivity. Time taken excludes time spent stopped: a
     * start 600,000 ms ago with 120,000 ms paused gives 480,000 ms.
     */
    private void openResultScreen() {
        long quizTimeTakenMillis = System.currentTimeMillis() - attemptStartMillis - pausedTotalMillis;
        int current = viewPager.getCurrentItem();
        DebugLog.log("tttt", "___last index " + current);
        Question currentQues = questions.get(current);
        // The open page has not been through saveAnswerTime yet, so it is scored here with the
        // same rules. Practice or test mode compares the answer with the key and assigns 5 or 55;
        // otherwise an answered page becomes 99, and an unanswered 99999 becomes 9.
        if (!currentQues.getAnswerString().isEmpty()) {
            if (currentQues.getState() == 9 || currentQues.getState() == 99999 || currentQues.getState() == 99) {
                if (isPracticeMode || isTestMode) {
                    if (!TextUtils.isEmpty(currentQues.getAnswer()) && !TextUtils.isEmpty(currentQues.getAnswerString()) && !currentQues.getAnswerString().equalsIgnoreCase("N")) {
                        if (currentQues.getAnswer().equalsIgnoreCase(currentQues.getAnswerString())) {
                            currentQues.setState(5);
                            currentQues.setScore(Double.parseDouble(currentQues.getMarks()));
                        } else {
                            currentQues.setState(55);
                            currentQues.setScore(0.0 - Double.parseDouble(currentQues.getNegative()));
                        }
                    }
                } else {
                    currentQues.setState(99);
                }
            }
        } else {
            if (currentQues.getState() == 99999)
                currentQues.setState(9);
        }
        questions.set(current, currentQues);
        // Numbers the questions from 1 in list order and copies each in-progress answer into the
        // user answer that the result screen reads.
        for (int i = 0; i < questions.size(); i++) {
            Question q = questions.get(i);
            q.setOrder(i + 1);
            q.setUserAnswer(q.getAnswerString());
            questions.set(i, q);
        }
        Bundle bundle = new Bundle();
        bundle.putString("courseId", courseId);
        bundle.putString("subCourseId", subCourseId);
        bundle.putString("quizId", quizId);
        bundle.putString("quizGuid", quizGuid);
        bundle.putString("quizName", quizName);
        if (contentPosition != -1) {
            Gson gson = new Gson();
            String jsonCurrentObject = gson.toJson(contentPages);
            bundle.putString("docsVideosList", jsonCurrentObject);
            bundle.putInt("position", contentPosition);
        }
        bundle.putLong("timeTaken", quizTimeTakenMillis);
        // "isPractise" is true for test mode and otherwise follows isPracticeMode, so only
        // one-time attempts send false.
        if (isTestMode) {
            bundle.putBoolean("isPractise", isTestMode);
        } else {
            bundle.putBoolean("isPractise", isPracticeMode);
        }
        bundle.putBoolean("isDynamic", isDynamic);
        bundle.putBoolean("isIncorrect", isIncorrect);
        // The list goes through a static field of the result activity instead of the bundle.
        TestResultActivity.questions = questions;
        Intent i = new Intent(this, TestResultActivity.class);
        i.putExtras(bundle);
        startActivity(i);
        finish();
    }

    /**
     * Grid of question numbers in the options panel; it reads the activity's selectedIndex and
     * typefaces, and uses the same colour rules as the strip.
     */
    private class QuestionGridAdapter extends BaseAdapter {
        ArrayList<Question> questions;

        QuestionGridAdapter(ArrayList<Question> questions) {
            this.questions = questions;
        }

        @Override
        public int getCount() {
            return questions == null ? 0 : questions.size();
        }

        @Override
        public Object getItem(int position) {
            return questions.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(TestActivity.this);
                convertView = inflater.inflate(R.layout.item_view_qnumber, parent, false);
            }
            final TextView qNumber = convertView.findViewById(R.id.tvNumber);
            ConstraintLayout container = convertView.findViewById(R.id.clNumber);
            final Question q = questions.get(position);
            qNumber.setText(String.valueOf(position + 1));
            qNumber.setTypeface(boldTypeface);
            // The selected question is always drawn highlighted whatever its state. After it come
            // state 99 (blue, with a marked variant), state 9 (grey, marked or by theme), 5
            // (green), 55 (red) and a plain border for any other state.
            if (selectedIndex == position) {
                qNumber.setBackgroundResource(R.drawable.btn_rounded_corner_blue_border_2dp);
                qNumber.setTextColor(androidx.core.content.ContextCompat.getColor(TestActivity.this, R.color.colorPrimary));
                qNumber.setTypeface(blackTypeface);
            } else if (q.getState() == 99) {
                if (!TextUtils.isEmpty(q.getMarked()) && q.getMarked().equalsIgnoreCase("1")) {
                    qNumber.setBackgroundResource(R.drawable.ic_blue_marked);
                } else {
                    qNumber.setBackgroundResource(R.drawable.button_rounded_corner_blue_5dp);
                }
                qNumber.setTextColor(androidx.core.content.ContextCompat.getColor(TestActivity.this, R.color.white));
            } else if (q.getState() == 9) {
                if (!TextUtils.isEmpty(q.getMarked()) && q.getMarked().equalsIgnoreCase("1")) {
                    qNumber.setBackgroundResource(R.drawable.ic_grey_marked);
                    qNumber.setTextColor(androidx.core.content.ContextCompat.getColor(TestActivity.this, R.color.gray_lighterr));
                } else {
                    if (!isDarkMode) {
                        qNumber.setBackgroundColor(Color.parseColor("#F3F3F3"));
                        qNumber.setTextColor(androidx.core.content.ContextCompat.getColor(TestActivity.this, R.color.gray_lighterr));
                    } else {
                        qNumber.setBackgroundResource(R.drawable.button_rounded_corner_gray_dark);
                        qNumber.setTextColor(androidx.core.content.ContextCompat.getColor(TestActivity.this, R.color.white));
                    }
                }
            } else if (q.getState() == 5) {
                qNumber.setBackgroundResource(R.drawable.green_border);
                qNumber.setTextColor(androidx.core.content.ContextCompat.getColor(TestActivity.this, R.color.green));
            } else if (q.getState() == 55) {
                qNumber.setBackgroundResource(R.drawable.button_rounded_corner_red);
                qNumber.setTextColor(androidx.core.content.ContextCompat.getColor(TestActivity.this, R.color.incorrect_red));
            } else {
                qNumber.setBackgroundResource(R.drawable.border_light_grey);
                qNumber.setTextColor(androidx.core.content.ContextCompat.getColor(TestActivity.this, R.color.almost_black));
            }

            // A tap saves the time of the current page before moving. The target index comes from
            // the cell's text, which is position + 1, so "7" goes to page 6, and an open or
            // anchored panel is collapsed afterwards.
            container.setOnClickListener(v -> {
                analytics.logEvent("TestScr_optScr_ques_click", null);

                endMillis = System.currentTimeMillis();
                long timeSpent = endMillis - questionStartMillis;
                saveAnswerTime(timeSpent, viewPager.getCurrentItem());
                updateAttemptedCount();
                if (isPracticeMode) {
                    updateCorrectCount();
                }
                int index = Integer.parseInt(qNumber.getText().toString()) - 1;
                viewPager.setCurrentItem(index);
                if (slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED || slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED) {
                    slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                }
            });
            return convertView;
        }
    }

    /**
     * Horizontal strip of question numbers under the pager, drawn with the same state colours as
     * the grid.
     */
    private class QuestionStripAdapter extends RecyclerView.Adapter<QuestionStripAdapter.QuestionStripHolder> {
        private final ArrayList<Question> questions;

        QuestionStripAdapter(ArrayList<Question> questions) {
            this.questions = questions;
        }

        /**
         * Rebinds only the text, typeface and colours; the click listener was attached once in the
         * holder.
         */
        @Override
        public void onBindViewHolder(QuestionStripHolder holder, int position) {
            final Question q = questions.get(position);
            holder.numberText.setText(String.valueOf(position + 1));
            holder.numberText.setTypeface(boldTypeface);
            if (selectedIndex == position) {
                holder.numberText.setBackgroundResource(R.drawable.btn_rounded_corner_blue_border_2dp);
                holder.numberText.setTextColor(androidx.core.content.ContextCompat.getColor(TestActivity.this, R.color.colorPrimary));
                holder.numberText.setTypeface(blackTypeface);
            } else if (q.getState() == 99) {
                if (!TextUtils.isEmpty(q.getMarked()) && q.getMarked().equalsIgnoreCase("1")) {
                    holder.numberText.setBackgroundResource(R.drawable.ic_blue_marked);
                } else {
                    holder.numberText.setBackgroundResource(R.drawable.button_rounded_corner_blue_5dp);
                }
                holder.numberText.setTextColor(androidx.core.content.ContextCompat.getColor(TestActivity.this, R.color.white));
            } else if (q.getState() == 9) {
                if (!TextUtils.isEmpty(q.getMarked()) && q.getMarked().equalsIgnoreCase("1")) {
                    holder.numberText.setBackgroundResource(R.drawable.ic_grey_marked);
                    holder.numberText.setTextColor(androidx.core.content.ContextCompat.getColor(TestActivity.this, R.color.gray_lighterr));
                } else {
                    if (!isDarkMode) {
                        holder.numberText.setBackgroundColor(Color.parseColor("#F3F3F3"));
                        holder.numberText.setTextColor(androidx.core.content.ContextCompat.getColor(TestActivity.this, R.color.gray_lighterr));
                    } else {
                        holder.numberText.setBackgroundResource(R.drawable.button_rounded_corner_gray_dark);
                        holder.numberText.setTextColor(androidx.core.content.ContextCompat.getColor(TestActivity.this, R.color.white));
                    }
                }
            } else if (q.getState() == 5) {
                holder.numberText.setBackgroundResource(R.drawable.green_border);
                holder.numberText.setTextColor(androidx.core.content.ContextCompat.getColor(TestActivity.this, R.color.green));
            } else if (q.getState() == 55) {
                holder.numberText.setBackgroundResource(R.drawable.button_rounded_corner_red);
                holder.numberText.setTextColor(androidx.core.content.ContextCompat.getColor(TestActivity.this, R.color.incorrect_red));
            } else {
                holder.numberText.setBackgroundResource(R.drawable.border_light_grey);
                holder.numberText.setTextColor(androidx.core.content.ContextCompat.getColor(TestActivity.this, R.color.almost_black));
            }
        }

        @Override
        public QuestionStripHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_view_qnumber, parent, false);
            return new QuestionStripHolder(view);
        }

        @Override
        public int getItemCount() {
            return questions == null ? 0 : questions.size();
        }

        class QuestionStripHolder extends RecyclerView.ViewHolder {

            final TextView numberText;
            ConstraintLayout container;

            /**
             * The listener is attached once per holder. It reads the target index from the number
             * currently shown, so it stays right after the holder is rebound to another position.
             */
            QuestionStripHolder(View view) {
                super(view);
                numberText = view.findViewById(R.id.tvNumber);
                container = view.findViewById(R.id.clNumber);
                container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        endMillis = System.currentTimeMillis();
                        long timeSpent = endMillis - questionStartMillis;
                        // Like the grid, the time of the current page is saved before the pager
                        // moves, and the correct count is refreshed only in practice.
                        int index = Integer.parseInt(numberText.getText().toString()) - 1;
                        saveAnswerTime(timeSpent, viewPager.getCurrentItem());
                        updateAttemptedCount();
                        if (isPracticeMode) {
                            updateCorrectCount();
                        }
                        viewPager.setCurrentItem(index);

                    }
                });

            }
        }
    }

    /**
     * Fills the flow layout with one tappable chip per reason, using the built-in list when null
     * is passed. Each tap updates the selection flags and calls this method again with the same
     * list, so all chips are redrawn from those flags.
     */
    private void populateLeaveReasons(FlowLayout layout, EditText editText, ArrayList<QuestionExitReasonStrings> questionExitReasonStrings) {
        final ArrayList<QuestionExitReasonStrings> reasonsForClick;
        if (questionExitReasonStrings == null) {
            reasonsForClick = new ArrayList<>();
            reasonsForClick.add(new QuestionExitReasonStrings("Questions are easy", false));
            reasonsForClick.add(new QuestionExitReasonStrings("Questions are tough", false));
            reasonsForClick.add(new QuestionExitReasonStrings("Questions are out of syllabus", false));
            reasonsForClick.add(new QuestionExitReasonStrings("I want to attempt later", false));
            reasonsForClick.add(new QuestionExitReasonStrings("I\u2019m not prepared for the test", false));
            reasonsForClick.add(new QuestionExitReasonStrings("Other", false));
        } else {
            reasonsForClick = questionExitReasonStrings;
        }
        layout.removeAllViews();
        // Chip padding and margins are scaled from dp values by the app's own helper.
        int paddingY = UiUtils.scaleByDefaultDensity(8);
        int paddingX = UiUtils.scaleByDefaultDensity(15);
        int bottomMargin = UiUtils.scaleByDefaultDensity(10);
        for (int i = 0; i < reasonsForClick.size(); i++) {
            final TextView tvNames = new TextView(this);
            tvNames.setPadding(paddingX, paddingY, paddingX, paddingY);
            tvNames.setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.pure_black));
            FlowLayout.LayoutParams layoutParams = new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, bottomMargin, bottomMargin);
            tvNames.setLayoutParams(layoutParams);
            TypedValue outValue = new TypedValue();
            getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);

            tvNames.setTypeface(ResourcesCompat.getFont(TestActivity.this, R.font.lato_regular));
            tvNames.setSingleLine(false);
            tvNames.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tvNames.setGravity(Gravity.CENTER_VERTICAL);

            // Selected reasons are white on blue; the rest are black on the plain chip background.
            if (reasonsForClick.get(i).isSelected()) {
                tvNames.setTextColor(getResources().getColor(R.color.white));
                tvNames.setBackgroundResource(R.drawable.button_rounded_blue_bg);
            } else {
                tvNames.setTextColor(getResources().getColor(R.color.pure_black));
                tvNames.setBackgroundResource(R.drawable.end_quiz_item_bg);
            }

            tvNames.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    analytics.logEvent("Test_leavingSoon_reason_click", null);
                    // Tapping "Other" shows the free-text box and copies any text already typed
                    // into leaveReason; any other chip hides the box.
                    if (tvNames.getText().equals("Other")) {
                        editText.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(editText.getText()))
                            leaveReason = editText.getText().toString();
                    } else {
                        editText.setVisibility(View.GONE);
                    }
                    // Any selected reason is cleared, and the tapped one is selected only if it
                    // was not selected before. So tapping the selected chip again leaves none
                    // selected, and tapping another moves the selection.
                    for (int i = 0; i < reasonsForClick.size(); i++) {
                        if (reasonsForClick.get(i).isSelected())
                            reasonsForClick.get(i).setSelected(false);
                        else if (tvNames.getText().toString().equalsIgnoreCase(reasonsForClick.get(i).getReason()))
                            reasonsForClick.get(i).setSelected(true);
                    }
                    populateLeaveReasons(layout, editText, reasonsForClick);
                }
            });
            tvNames.setText(reasonsForClick.get(i).getReason());
            layout.addView(tvNames);
        }

    }

    /**
     * States 99, 5 and 55 count as answered; 9, 99999 and any other value do not.
     */
    public int countAnswered() {
        int count = 0;
        for (Question q : questions) {
            if (q.getState() == 99 || q.getState() == 5 || q.getState() == 55)
                count++;
        }
        return count;
    }

    /**
     * Only state 5, set when an answer matched the key, counts as correct.
     */
    public int countCorrect() {
        int count = 0;
        for (Question q : questions) {
            if (q.getState() == 5) count++;
        }
        return count;
    }

    /**
     * Counts questions whose marked flag is "1", whatever their state.
     */
    public int countMarked() {
        int count = 0;
        for (Question q : questions) {
            if (!TextUtils.isEmpty(q.getMarked()) && q.getMarked().equalsIgnoreCase("1")) count++;
        }
        return count;
    }

    /**
     * States 9 and 99999 count as unanswered. A state outside all these sets is counted neither
     * here nor in countAnswered.
     */
    public int countUnanswered() {
        int count = 0;
        for (Question q : questions) {
            if (q.getState() == 9 || q.getState() == 99999) count++;
        }
        return count;
    }

    /**
     * Closes the soft keyboard only when some view has focus.
     */
    public void hideKeyboard() {
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (inputMethodManager != null)
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Styles the next button as active or dimmed. On the last page the button is hidden and the
     * flag forced true. Both analytics events fire on every call, including each page selection,
     * not only on clicks.
     */
    void updateNextButton(boolean isAnswered) {
        analytics.logEvent("TestScr_next_btn_click", null);
        if (currentPage == questions.size() - 1) {
            binding.nextButton.setVisibility(View.GONE);
            isAnswered = true;
        } else {
            binding.nextButton.setVisibility(View.VISIBLE);
            binding.nextButton.setText("Next");
        }
        if (isAnswered) {
            analytics.logEvent("TestScr_ans_option_click", null);
            binding.nextButton.setSelected(true);
            ColorStateList color = ColorStateList.valueOf(getResources().getColor(R.color.white_black));
            // The compound drawable tint is applied only from API 23; the text colour is set on
            // every version.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                binding.nextButton.setCompoundDrawableTintList(color);
            }
            binding.nextButton.setTextColor(getResources().getColor(R.color.white_black));
        } else {
            binding.nextButton.setSelected(false);
            ColorStateList color = ColorStateList.valueOf(getResources().getColor(R.color.grey_white));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                binding.nextButton.setCompoundDrawableTintList(color);
            }
            binding.nextButton.setTextColor(getResources().getColor(R.color.grey_white));
        }
    }

    /**
     * Decides whether leaving gets the "leaving too soon" dialog: fewer than 20% of questions
     * answered, and either more than 80% of the time left or no seconds left. With 600 s total,
     * 540 left and 1 of 10 answered, the ratio is 0.9 and 0.1 < 0.2, so the dialog shows.
     */
    boolean shouldShowLeaveDialog() {
        double durationDone;
        double answered;
        int questionCount;
        try {
            DebugLog.log("TotalTime", "" + totalSeconds);
            DebugLog.log("currentTimeee", "" + remainingSeconds);
            // This is double division, so zeros do not throw. With totalSeconds 0 (every route
            // except startAttempt's timed branch) it gives NaN when remainingSeconds is 0, and NaN
            // fails both tests. With remaining time and totalSeconds 0 it gives Infinity, which
            // passes the 80% test.
            durationDone = ((double) remainingSeconds) / totalSeconds;
            answered = countAnswered();
            questionCount = questions.size();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return (answered / questionCount) < 0.20 && (durationDone > 0.80 || durationDone == 0);
    }

    /**
     * Shows the leave dialog with the reason chips. Exit without saving closes the quiz through
     * submitWithoutSaving; submit stops the countdown and ends the test with the chosen reason;
     * cancel only closes the dialog.
     */
    public void showLeaveDialog() {
        DialogLeaveSoonBinding leaveSoonBinding = DialogLeaveSoonBinding.inflate(getLayoutInflater());
        // The title greets the user by first name from the app helper.
        leaveSoonBinding.dialogTitle.setText(String.format("%s, you\u2019re leaving too soon?", AppUtils.Companion.getUserFirstName(this)));
        populateLeaveReasons(leaveSoonBinding.reasonsLayout, leaveSoonBinding.otherReasonInput, null);
        final androidx.appcompat.app.AlertDialog alert = new androidx.appcompat.app.AlertDialog.Builder(this)
                .setView(leaveSoonBinding.getRoot())
                .setCancelable(true).create();
        try {
            if (!isFinishing() && !isDestroyed()) {
                analytics.logEvent("Test_leavingSoon_popup_view", null);
                alert.show();
                if (alert.getWindow() != null) {
                    ColorDrawable back = new ColorDrawable(Color.TRANSPARENT);
                    InsetDrawable inset = new InsetDrawable(back, 40);
                    alert.getWindow().setBackgroundDrawable(inset);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The dismiss is skipped once the activity is finishing, but the server call is still
        // made.
        leaveSoonBinding.exitWithSavingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analytics.logEvent("Test_leavingSoon_exit_withtSaving_click", null);
                if (!isFinishing() && !isDestroyed())
                    alert.dismiss();
                submitWithoutSaving();
            }
        });

        leaveSoonBinding.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isFinishing() && !isDestroyed())
                    alert.dismiss();
            }
        });

        leaveSoonBinding.submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                analytics.logEvent("Test_leavingSoon_submit_click", null);
                if (!isFinishing() && !isDestroyed())
                    alert.dismiss();
                if (quizTimer != null) {
                    quizTimer.cancel();
                }
                endMillis = System.currentTimeMillis();
                long timeSpent = endMillis - questionStartMillis;

                // Submits with leaveReason, which is empty unless "Other" was used with text.
                endTest(timeSpent, viewPager.getCurrentItem(), getString(R.string.submitting), leaveReason);
            }
        });
        if (!isFinishing() && !isDestroyed())
            alert.show();
    }

    /**
     * Records the time spent on one question and settles its state. An empty list returns at once.
     * An answered question in state 9, 99999 or 99 is scored to 5 or 55 in practice or test mode;
     * otherwise it becomes 99. An unanswered 99 or 99999 falls back to 9.
     */
    public void saveAnswerTime(final long timeSpent, int qPosition) {
        if (questions.size() == 0) return;
        Question question = questions.get(qPosition);
        boolean emptyAnswer = question.getAnswerString().isEmpty();
        if (!emptyAnswer) { // some answer exists
            // Questions already scored 5 or 55 keep their state and score, so revisiting a page
            // does not score it twice.
            if (question.getState() == 9 || question.getState() == 99999 || question.getState() == 99) {
                if (isPracticeMode || isTestMode) {
                    if (!TextUtils.isEmpty(question.getAnswer()) && !TextUtils.isEmpty(question.getAnswerString()) && !question.getAnswerString().equalsIgnoreCase("N")) {
                        if (question.getAnswer().equalsIgnoreCase(question.getAnswerString())) {
                            question.setState(5);
                            question.setScore(Double.parseDouble(question.getMarks()));
                        } else {
                            question.setState(55);
                            question.setScore(0.0 - Double.parseDouble(question.getNegative()));
                        }
                    }
                } else
                    question.setState(99);
            }
        } else {
            if (question.getState() == 99 || question.getState() == 99999)
                question.setState(9);
        }
        // The time is overwritten with the latest visit's duration, not added to earlier visits.
        question.setTimeTaken(timeSpent);
        String answer = question.getAnswerString();
        questions.set(qPosition, question);
        if (answer.isEmpty()) {
            answer = "N";
        }
        // Only one-time attempts send each answer to the server, with "N" for an empty one: answer
        // "B" after 42,000 ms sends selectedValue "B" and timeTaken 42000. The reply is ignored
        // either way.
        if (!isPracticeMode && !isTestMode) {
            CommonParams commonParams = new CommonParams.Builder()
                    .add("quizid", quizId)
                    .add("quizGuid", quizGuid)
                    .add("QuestionId", question.getId())
                    .add("selectedValue", answer)
                    .add("token", sessionManager.getToken())
                    .add("apiKey", "YOUR_API_KEY")
                    .add("timeTaken", timeSpent)
                    .build();

            RestClient.getNewApiInterface(15).saveQuestionsAnswerOneTime(commonParams.getMap())
                    .enqueue(new ResponseResolver<CommonResponse>(this, "Test_OneTime_SaveQuestionsAnswer", commonParams.toString()) {
                        @Override
                        public void success(CommonResponse response) {
                        }

                        @Override
                        public void failure(APIError error) {
                        }
                    });
        }
    }

    /**
     * Back first closes an open or anchored panel. With questions loaded it acts like the submit
     * icon (leave dialog or submit dialog); only with nothing loaded does it leave normally.
     */
    @Override
    public void onBackPressed() {
        if (slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED || slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
            slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        } else if (questions != null && questions.size() != 0) {
            analytics.logEvent("TestScr_back_btn_click", null);
            submitIcon.performClick();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Handles every button the activity registered itself for. Submit-test and resume-test fall to
     * the default case and are handled after the switch.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Returns to the home screen's first tab and closes this one. The reorder flag is
            // added only when the REORDER_TASKS permission is granted.
            case R.id.ivGoToLearnTab:
                Intent i = new Intent(TestActivity.this, HomeActivity.class);
                i.putExtra("tab_index", 0);
                if (androidx.core.content.ContextCompat.checkSelfPermission(TestActivity.this, Manifest.permission.REORDER_TASKS) == PackageManager.PERMISSION_GRANTED) {
                    i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                }
                startActivity(i);
                finish();
                Bundle bundle = new Bundle();
                bundle.putString("Activity", TestActivity.class.getSimpleName());
                analytics.logEvent("MaxLimit_popup_cancel", bundle);
                break;
            // Saves the current page's time before stepping back so it is attributed to the page
            // being left.
            case R.id.previousButton:
                endMillis = System.currentTimeMillis();
                long timeSpent = endMillis - questionStartMillis;
                saveAnswerTime(timeSpent, viewPager.getCurrentItem());
                viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                updateAttemptedCount();
                if (isPracticeMode) {
                    updateCorrectCount();
                }
                break;
            // Uses the same leave-or-submit choice as the submit icon, without its exit analytics
            // event.
            case R.id.endTestButton:
                if (shouldShowLeaveDialog()) {
                    showLeaveDialog();
                } else {
                    showSubmitDialog(viewPager.getCurrentItem());
                }
                break;
            // Builds the up-next bottom sheet from contentPages: an optional previous row plus up
            // to three following items. Dismissing the sheet in any way, including a tap outside,
            // finishes the activity.
            case R.id.rlBottomBar:
                final View dialogView = LayoutInflater.from(TestActivity.this).inflate(R.layout.bottom_dialog_up_next, null);
                final BottomSheetListView listView = dialogView.findViewById(R.id.bottomListView);
                LinearLayout llPrevious = dialogView.findViewById(R.id.llPrevious);
                // The "previous" row is shown for any position above 0. A conId of 0 is
                // labelled as a test with its duration in minutes and its question count. The
                // value "518400" is shown as the no-time-limit text.
                if (contentPosition > 0) {
                    llPrevious.setVisibility(View.VISIBLE);
                    TextView tvPreviousTitle = dialogView.findViewById(R.id.tvPreviousTitle);
                    TextView tvContentType = dialogView.findViewById(R.id.tvContentType);
                    TextView tvQuestionCount = dialogView.findViewById(R.id.tvQuestionCount);
                    TextView tvDuration = dialogView.findViewById(R.id.tvDuration);
                    ContentPageList preContentPage = contentPages.get(contentPosition - 1);
                    tvPreviousTitle.setText(preContentPage.getTitle());
                    if (!TextUtils.isEmpty(preContentPage.getDuration())) {
                        tvDuration.setText(preContentPage.getDuration());
                        tvDuration.setVisibility(View.VISIBLE);
                    } else {
                        tvDuration.setVisibility(View.GONE);
                    }
                    if (preContentPage.getConId() != 0) {
                        tvContentType.setText(R.string.doc);
                    } else {
                        tvContentType.setText(R.string.test);
                        if (!TextUtils.isEmpty(preContentPage.getDuration())) {
                            tvDuration.setVisibility(View.VISIBLE);
                            if (preContentPage.getDuration().equals("518400")) {
                                tvDuration.setText(R.string.no_time_limit);
                            } else {
                                tvDuration.setText(String.format("%s min", preContentPage.getDuration()));
                            }
                        } else {
                            tvDuration.setVisibility(View.GONE);
                        }
                        if (!TextUtils.isEmpty(preContentPage.getTotalQuestions())) {
                            tvQuestionCount.setText(String.format("%s ques", preContentPage.getTotalQuestions()));
                            tvQuestionCount.setVisibility(View.VISIBLE);
                        } else {
                            tvQuestionCount.setVisibility(View.GONE);
                        }
                    }
                    llPrevious.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            openPreviousContent();
                        }
                    });
                } else {
                    llPrevious.setVisibility(View.GONE);
                }
                // Skipped when this test is the last item, or when there is no list (position -1
                // with an empty list also compares equal). At position 2 of 10, items 3, 4 and 5
                // are listed; near the end fewer are.
                if (contentPosition != contentPages.size() - 1) {
                    final ArrayList<ContentPageList> upNextList = new ArrayList<>();
                    for (int i1 = contentPosition + 1; i1 < contentPosition + 4; i1++) {
                        if (i1 < contentPages.size()) {
                            upNextList.add(contentPages.get(i1));
                        }
                    }
                    final ContentPageAdapter contentPageAdapter = new ContentPageAdapter(this, upNextList);
                    contentPageAdapter.setListener(new ContentPageAdapter.ContentPageListener() {
                    });
                    listView.setAdapter(contentPageAdapter);
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // A conId of 0 is handled as a test: a completed one opens the
                            // subscription screen, the rest open their instructions screen, and
                            // this screen finishes either way. Other items open as content pages
                            // with their position in the full list.
                            ContentPageList item = upNextList.get(position);
                            if (item.getConId() == 0) {
                                if (item.isCompleted()) {
                                    AppUtils.Companion.trackSubscriptionClick(TestActivity.this, "Paid Content");
                                    Bundle bundle = new Bundle();
                                    bundle.putString("courseId", item.getCourseId());
                                    bundle.putString("catId", catId);
                                    bundle.putString("catName", catName);
                                    bundle.putString("source", "Paid Test");
                                    bundle.putString("loader", "Locked Test \nPart of ValmeRix Infinity Package");
                                    bundle.putString("id", "did=" + item.getConId());
                                    bundle.putInt("bundleId", bundleId);
                                    bundle.putBoolean("isInfinity", isInfinity);
                                    Intent i = new Intent(TestActivity.this, SubscriptionPaymentActivity.class);
                                    i.putExtras(bundle);
                                    startActivity(i);
                                    finish();
                                } else {
                                    Navigator.openTestInstructionsWithDocs(TestActivity.this, item.getQuizId(), "", item.getCourseId(), new Gson().toJson(contentPages), contentPages.indexOf(item), 3, quizId);
                                }
                                finish();
                            } else {
                                overridePendingTransition(0, 0);
                                final Intent i = new Intent(TestActivity.this, ContentPageActivity.class);
                                final Bundle bundle = new Bundle();
                                bundle.putLong("conId", upNextList.get(position).getConId());
                                bundle.putString("contentType", item.getContentType());
                                bundle.putString("docsVideosList", new Gson().toJson(contentPages));
                                bundle.putInt("position", contentPages.indexOf(item));
                                bundle.putString("click_src", "Test Screen Bottom List");
                                bundle.putString("click_src_name", "Test Screen");
                                bundle.putInt("sourceType", 3);
                                bundle.putString("sourceId", quizId);
                                i.putExtras(bundle);
                                startActivity(i);
                                finish();
                                AppUtils.Companion.logViewEvent(TestActivity.this, TestActivity.class.getSimpleName(), item.getContentType());
                            }
                        }
                    });
                }
                final TextView viewAll = dialogView.findViewById(R.id.tvViewAll);
                // The font is loaded from assets on each opening of the sheet.
                viewAll.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/lato_regular.ttf"));
                viewAll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
                // A new sheet is built on each tap and kept in a field so onDestroy can dismiss
                // it.
                bottomSheet = new com.google.android.material.bottomsheet.BottomSheetDialog(this);
                bottomSheet.setCanceledOnTouchOutside(true);
                bottomSheet.setContentView(dialogView);
                bottomSheet.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                    }
                });
                try {
                    if (!isFinishing() && !isDestroyed())
                        bottomSheet.show();
                } catch (Exception ae) {
                    ae.printStackTrace();
                }
                break;
            case R.id.ivSettings:
                openIcon.performClick();
                break;
            // Reloads the same route from scratch after moving to page 0 and hiding the panel.
            // resetRequested keeps the hint and timeout log from being scheduled again.
            case R.id.tvResetTest:
                resetRequested = true;
                viewPager.setCurrentItem(0);
                slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                if (!TextUtils.isEmpty(quizGuid)) {
                    startAttempt();
                } else if (!TextUtils.isEmpty(topicId))
                    startTopicTest();
                else if (questionCount != -1 && !TextUtils.isEmpty(courseId)) {
                    startDynamicTestAuto();
                } else {
                    if (isIncorrect) {
                        startIncorrectTest();
                    }
                }
                break;
            // On the last page the next button submits. Otherwise it saves the current page's
            // time, advances one page and refreshes the counters.
            case R.id.nextButton:
                if (currentPage == questions.size() - 1) {
                    submitIcon.performClick();
                } else {
                    endMillis = System.currentTimeMillis();
                    timeSpent = endMillis - questionStartMillis;
                    saveAnswerTime(timeSpent, viewPager.getCurrentItem());
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                    updateAttemptedCount();
                    if (isPracticeMode) {
                        updateCorrectCount();
                    }
                }
                break;
            // Opens the panel. Setting the grid adapter to null and back rebinds every cell with
            // current states and the current highlight, then the counters are refilled.
            case R.id.ivOpen:
                analytics.logEvent("TestScr_option_btn", null);
                slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                questionGrid.setAdapter(null);
                questionGrid.setAdapter(gridAdapter);
                questionGrid.setExpanded(true);
                updateCountLabels();
                break;
            // Acts only while the text equals the retry string. It follows the routing order of
            // onCreate, except that the dynamic route here needs only a count other than -1.
            case R.id.tvRetry:
                if (retryText.getText().toString().equalsIgnoreCase(getString(R.string.retry))) {
                    if (!TextUtils.isEmpty(quizGuid)) {
                        startAttempt();
                    } else if (!TextUtils.isEmpty(topicId))
                        startTopicTest();
                    else if (questionCount != -1) {
                        startDynamicTestAuto();
                    } else if (isIncorrect) {
                        startIncorrectTest();
                    }
                }
                break;
            // The submit icon is also reached from the pager's onSubmit, the last-page next button
            // and onBackPressed, so all of them share this leave-or-submit choice.
            case R.id.ivSubmit:
                if (shouldShowLeaveDialog()) {
                    showLeaveDialog();
                } else {
                    analytics.logEvent("TestScr_test_exit", null);
                    showSubmitDialog(viewPager.getCurrentItem());
                }
                break;
            default:
                break;
        }
        if (v.getId() == R.id.submitTestButton) {

            if (shouldShowLeaveDialog()) {
                showLeaveDialog();
            } else {
                analytics.logEvent("TestScr_optScr_submit_test_btn_click", null);
                showSubmitDialog(viewPager.getCurrentItem());
            }
        } else if (v.getId() == R.id.resumeTestButton) {
            analytics.logEvent("TestScr_optScr_resume_test_btn_click", null);
            slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
        }

    }

    /**
     * Adds the time spent stopped to pausedTotalMillis (pausedAtMillis 0 means never stopped),
     * then restarts the chronometer. The base is rebuilt from the saved offset: an offset of
     * -90,000 ms sets the base 90 s in the past, so the display resumes at 1:30.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (pausedAtMillis != 0) {
            long time = System.currentTimeMillis() - pausedAtMillis;
            pausedTotalMillis += time;
        }
        timeTakenChronometer.start();
        timeTakenChronometer.setBase(chronometerBaseOffset + SystemClock.elapsedRealtime());
    }

    /**
     * Pauses the chronometer and records when and where it stopped, then adds this attempt's
     * timeTakenSeconds to the day streak. That value stays 0 until endTest's local-scoring branch
     * sets it. Commit makes the streak write finish before the helpers read it.
     */
    @SuppressLint("ApplySharedPref")
    @Override
    protected void onStop() {
        super.onStop();
        pausedAtMillis = System.currentTimeMillis();
        chronometerBaseOffset = timeTakenChronometer.getBase() - SystemClock.elapsedRealtime();
        timeTakenChronometer.stop();
        SharedPreferences prefsStreak = getSharedPreferences("pref_streak_cache", Context.MODE_PRIVATE);
        long streakTestDuration = prefsStreak.getLong("streak_test_time", 0);
        // A time over 24 hours is not counted toward the streak.
        if (timeTakenSeconds > 24 * 60 * 60) return;
        Date date = new Date(System.currentTimeMillis());
        // Parses the stored streak date with the app's shared format and compares day, month and
        // year with today.
        DateFormat dateFormat = AppConstants.DATE_FORMAT;
        String dateString = dateFormat.format(date);
        SharedPreferences.Editor editor = prefsStreak.edit();
        String streakDate = prefsStreak.getString("streak_date", dateString);
        long streakDuration = prefsStreak.getLong("streak_duration", 0);
        try {
            Date streakDateObj = dateFormat.parse(streakDate);
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(streakDateObj.getTime());
            Calendar currentCal = Calendar.getInstance();
            currentCal.setTimeInMillis(date.getTime());

            if (currentCal.get(Calendar.DAY_OF_MONTH) == cal.get(Calendar.DAY_OF_MONTH) &&
                    currentCal.get(Calendar.MONTH) == cal.get(Calendar.MONTH) &&
                    currentCal.get(Calendar.YEAR) == cal.get(Calendar.YEAR)) {
                // Same day: the seconds are added to the stored total. Under ten minutes a
                // reminder is scheduled for the whole minutes still missing: 240 stored plus 120
                // new is 360 s, giving (600 - 360) / 60 = 4.
                editor.putString("streak_date", streakDate)
                        .putLong("streak_duration", streakDuration + timeTakenSeconds)
                        .putLong("streak_test_time", streakTestDuration + timeTakenSeconds)
                        .commit();
                AppUtils.Companion.updateStreak(this, streakDate, streakDuration + timeTakenSeconds);
                if ((streakDuration + timeTakenSeconds) < 10 * 60) {
                    AppUtils.Companion.scheduleStreakReminder(this, (int) ((10 * 60 - (streakDuration + timeTakenSeconds)) / 60));
                } else {
                    // Past ten minutes the total is measured in ten-minute steps: 1500 s is 25
                    // minutes, step 2. A toast shows only when the step changes; it shows this
                    // attempt's steps if the attempt alone reached ten minutes, and the total's
                    // steps otherwise.
                    long currentMinutes = TimeUnit.SECONDS.toMinutes(streakDuration + timeTakenSeconds) / 10;
                    if (currentMinutes != prefsStreak.getLong("streak_quotient", 0)) {
                        if (timeTakenSeconds >= 10 * 60) {
                            AppUtils.Companion.showStreakToast(this, (TimeUnit.SECONDS.toMinutes(timeTakenSeconds) / 10));
                        } else {
                            AppUtils.Companion.showStreakToast(this, currentMinutes);
                        }
                        prefsStreak.edit().putLong("streak_quotient", currentMinutes).apply();
                    }
                    AppUtils.Companion.cancelNotificationAlarm(this);
                }
                AppUtils.Companion.saveStreak(this, date);
            } else {
                // A new day: the previous streak date is saved through the helper, and the totals
                // restart from this attempt's seconds alone.
                AppUtils.Companion.saveStreak(this, streakDateObj);
                editor.putString("streak_date", dateString)
                        .putLong("streak_duration", timeTakenSeconds)
                        .putLong("streak_test_time", timeTakenSeconds)
                        .commit();
                AppUtils.Companion.updateStreak(this, dateString, timeTakenSeconds);
                if (timeTakenSeconds < 10 * 60) {
                    AppUtils.Companion.scheduleStreakReminder(this, (int) ((10 * 60 - timeTakenSeconds) / 60));
                } else {
                    long currentMinutes = TimeUnit.SECONDS.toMinutes(timeTakenSeconds) / 10;
                    AppUtils.Companion.showStreakToast(this, currentMinutes);
                    prefsStreak.edit().putLong("streak_quotient", currentMinutes).apply();
                    AppUtils.Companion.cancelNotificationAlarm(this);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppUtils.Companion.cancelInitialCourseNotifications(this);
    }

    /**
     * Closes every dialog and the timer so none outlives the activity. For a practice attempt
     * started by GUID and under the threshold, it saves the GUID, page and full question list so
     * the next launch can offer to resume. Any other case wipes the practice preferences,
     * including a previously saved attempt of another quiz.
     */
    @Override
    protected void onDestroy() {
        if (dialog != null)
            dialog.dismiss();
        CommonAlertDialog.create(this).dismiss();
        TwoButtonDialog.create(this).dismiss();
        LoadingDialog.dismiss();
        if (bottomSheet != null)
            bottomSheet.dismiss();
        cancelTimer();
        int doneThreshold = (int) (questions.size() * 0.8); // test counts as done once 80% of questions are answered
        if (isPracticeMode && !TextUtils.isEmpty(quizGuid) && countAnswered() < doneThreshold) {
            // saving data if it is a practice test and not completed yet
            practisePrefs.edit().putString("practise_quiz_guid", quizGuid).apply();
            practisePrefs.edit().putInt("practise_question_no", viewPager.getCurrentItem()).apply();
            Gson gson = new Gson();
            String questionsJson = gson.toJson(questions);
            practisePrefs.edit().putString("practise_question_list", questionsJson).apply();
        } else {
            // clearing data of practice test if it is completed or it is not in practice test
            practisePrefs.edit().clear().apply();
        }
        // Undoes the fullscreen flag that the loaders' success handlers added.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onDestroy();
    }
}
