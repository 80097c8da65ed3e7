package com.valmerix.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.m;

import com.valmerix.R;
import com.valmerix.activity.HomeActivity;
import com.valmerix.activity.StreakDetailActivityNew;
import com.valmerix.activity.StudyActivity;
import com.valmerix.adapter.CourseListAdapter;
import com.valmerix.adapter.FeaturedContentAdapter;
import com.valmerix.adapter.GetStartedAdapter;
import com.valmerix.adapter.CourseInterestAdapter;
import com.valmerix.adapter.WeakTopicAdapter;
import com.valmerix.adapter.WeakTopicAdapter2;
import com.valmerix.callback.ViewPositionCallback;
import com.valmerix.databinding.FragmentLearnBinding;
import com.valmerix.datamodels.BannerAd;
import com.valmerix.datamodels.Content;
import com.valmerix.datamodels.Course;
import com.valmerix.datamodels.CourseDictionary;
import com.valmerix.datamodels.Feed;
import com.valmerix.datamodels.GetStartedBlock;
import com.valmerix.datamodels.RecommendedChaptersList;
import com.valmerix.datamodels.Test;
import com.valmerix.datamodels.UserData;
import com.valmerix.datamodels.WeakTopicAndTest;
import com.valmerix.util.DebugLog;
import com.valmerix.util.UserSessionStore;
import com.valmerix.util.AppUtils;
import com.valmerix.viewPagerLooping.BannerPagerAdapter;
import com.valmerix.viewPagerLooping.scroller.AutoScroller;
import com.valmerix.viewmodels.HomeViewModel;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.payu.india.Interfaces.PaymentRelatedDetailsListener;
import com.payu.india.Interfaces.c;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The fragment itself is the click and radio-group listener for most views on the Learn tab, so
 * their clicks all go to its onClick and onCheckedChanged.
 */
@SuppressLint("ApplySharedPref,ClickableViewAccessibility")
public class LearnFragment extends Fragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, HomeActivity.BackDialogListener, Serializable, PaymentRelatedDetailsListener, c {
    private View recommend_scale, tryValmeRix, referral, infinity;
    /**
     * The tag uses HomeActivity's simple name, so this fragment's logs appear under
     * "HomeActivity".
     */
    private static final String TAG = com.valmerix.activity.HomeActivity.class.getSimpleName();
    private AppEventsLogger appEventsLogger;
    private FirebaseAnalytics firebaseAnalytics;
    private int white, black, grayLighter, colorPrimary;
    private Animation animZoomOUt;
    private boolean isOnCreateCalled, recommendedContentViewed, isSubscribed, isAdDisabled;
    private boolean scrollToReferral;
    private ArrayList<String> clickedGetStartedURLS;
    private Handler handler;
    private GetStartedAdapter getStartedBlockAdapter;
    private List<GetStartedBlock.Blockdatum> getStartedBlockList;
    /**
     * This maps each banner ad type to the number of times it has been clicked. It is saved as
     * JSON after every banner click.
     */
    private HashMap<String ,Integer> bannerAdClickCount;
    /**
     * This holds the count resolved for the most recently clicked banner and keeps its value
     * between clicks.
     */
    private int bannerClickCount;
    private Calendar calenderPlanExpire;

    private RecyclerView.x smoothScroller;
    private WeakTopicAdapter2 weakTopicAdapter;
    private WeakTopicAdapter weakTestAdapter;
    private SharedPreferences weakTopicPreferences, weakTestPreferences;
    private ArrayList<WeakTopicAndTest.Topic> weakTopicArrayList, weakTestcArrayList;
    private ArrayList<Content> activationContent;
    private ArrayList<Content> recentlyViewedArrayList;
    private FeaturedContentAdapter featuredContentAdapter;
    private com.valmerix.adapter.ContentAdapter recentlyViewedContentAdapter;
    private int testCount, contentCount;
    private SharedPreferences levelPreferences, notificationPreferences, streakPreferences;
    private LinkedHashMap<String, Boolean> activationPrefsMap;
    private String instaLink, youtubeLink, telegramLink, valmerixAppLink, catName, catId;
    /**
     * A LinkedHashMap keeps courses in insertion order. This map and the key list are what the
     * enrolled course adapter is given.
     */
    LinkedHashMap<String, Course> courseHAshList = new LinkedHashMap<>();
    List<String> keys = new ArrayList<>();
    private Gson gson;
    private SharedPreferences defaultPreferences;
    private UserSessionStore userCacheManager;
    private ArrayList<Course> enrolledCourses, enrolledFilterCourse;
    private ArrayList<Content> popularContent;
    private ArrayList<Test> popularTest;
    private CourseInterestAdapter courseCategoryAdapter;
    private CourseListAdapter enrolledCourseAdapter;
    private ArrayList<CourseDictionary.UserCategoriesOfInterest> categories;
    private ArrayList<Content> recommendedContent;
    private ArrayList<Feed> featuredContent;
    private ArrayList<Test> recommendedTest;
    private long launch_count;
    List<?> sliderItems;
    private UserData mUserdata;
    public NestedScrollView mScroll;
    private SharedPreferences appRaterPreferences;
    private GridLayoutManager layoutManager;
    Activity mActivity;
    DateFormat dateFormat_MMM_dd_yyyy;
    private String firstName= "";
    private Context mContext;
    private FragmentLearnBinding binding;
    private ArrayList<RecommendedChaptersList> mRecommendedChaptersLists;
    private ArrayList<BannerAd> bannerAdArrayList = new ArrayList<>();
    BannerPagerAdapter newBannersPagerAdapterl;
    private boolean activationComplete;
    private boolean issignup;
    /**
     * This is the index into the three feedback prompts and is kept in the 0 to 2 range.
     */
    private int improveTextCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // defaultPreferences is only assigned in onCreateView, so on first creation this logs
        // null.
        DebugLog.logError("learnFragment","oncreate__"+defaultPreferences);
        registerAllReceivers();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DebugLog.logError("learnFragment","oncreatedView__"+defaultPreferences);

        binding = FragmentLearnBinding.inflate(inflater);
        View view = binding.getRoot();
        mActivity = getActivity();
        gson = new Gson();
        handler = new Handler();
        popularTest = new ArrayList<>();
        sliderItems = new ArrayList<>();
        popularContent = new ArrayList<>();
        recommendedTest = new ArrayList<>();
        recommendedContent = new ArrayList<>();
        activationContent = new ArrayList<>();
        featuredContent = new ArrayList<>();
        // These lists are recreated on every view creation, so each new view starts empty. The
        // banner listener reads the field at click time, so it sees this new list.
        bannerAdArrayList = new ArrayList<>();
        bannerAdClickCount = new HashMap<>();
        mRecommendedChaptersLists = new ArrayList<>();
        getStartedBlockList = new ArrayList<>();
        clickedGetStartedURLS = new ArrayList<>();
        calenderPlanExpire = Calendar.getInstance();
        // Despite the field name, the pattern yields year-month-day with 24-hour time.
        dateFormat_MMM_dd_yyyy = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        isOnCreateCalled = true;
        animZoomOUt = AnimationUtils.loadAnimation(mActivity, R.anim.zoom_out);
        if (getActivity() != null) {
            white = ContextCompat.getColor(getActivity(), R.color.white);
        }
        black = ContextCompat.getColor(getActivity(), R.color.pure_black);
        grayLighter = ContextCompat.getColor(getActivity(), R.color.gray_lighter);
        colorPrimary = ContextCompat.getColor(getActivity(), R.color.colorPrimary);
        if (getArguments() != null) {
            // This argument decides whether the view scrolls to the referral section after
            // creation.
            scrollToReferral = getArguments().getBoolean("scrollTo", false);
        }

        //smooth scroller that snaps the target item to the start
        smoothScroller = new androidx.recyclerview.widget.l(getActivity()) {
            @Override
            protected int B() {
                return -1;
            }
        };

        new m().b(binding.rvRecommendedContent);
        weakTopicArrayList = new ArrayList<>();
        weakTestcArrayList = new ArrayList<>();
        levelPreferences = getActivity().getSharedPreferences("user_level", Context.MODE_PRIVATE);
        // -1 means no level counts have been stored yet.
        contentCount = levelPreferences.getInt("content", -1);
        testCount = levelPreferences.getInt("test", -1);
        appEventsLogger = AppEventsLogger.newLogger(getActivity());
        firebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());

        notificationPreferences = getActivity().getSharedPreferences("offline_notifications", Context.MODE_PRIVATE);
        defaultPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        streakPreferences = getActivity().getSharedPreferences("pref_streak_cache", Context.MODE_PRIVATE);
        weakTopicPreferences = getActivity().getSharedPreferences("pref_weak_topic", Context.MODE_PRIVATE);
        weakTestPreferences = getActivity().getSharedPreferences("pref_weak_test", Context.MODE_PRIVATE);
        // "0" is the default for both catId and catName, and later checks treat "0" as "no
        // category chosen".
        catId = defaultPreferences.getString("catId", "0");
        DebugLog.logError("catid","oncreate"+catId);
        catName = defaultPreferences.getString("catName", "0");
        activationComplete = defaultPreferences.getBoolean("USER_ACTIVATION_COMPLETE_NEW", false);
        userCacheManager = new UserSessionStore(getActivity());
        UserData userData = userCacheManager.getUserData();
        mUserdata = userData;
        // Subscription and ad flags default to false when no user data is cached.
        isSubscribed = mUserdata != null && mUserdata.isSubscribed();
        isAdDisabled = mUserdata != null && mUserdata.isAdDisabled();
        // When arguments exist, they override the cached subscription state. A bundle without
        // "isSubscribed" yields false, so the user is then treated as unsubscribed.
        if (getArguments() != null) {
            isSubscribed = getArguments().getBoolean("isSubscribed");
        }
        valmerixAppLink = defaultPreferences.getString("valmerixAppLink", "");
        telegramLink = defaultPreferences.getString("telegramLink", "");
        instaLink = defaultPreferences.getString("instagramLink", "");
        youtubeLink = defaultPreferences.getString("youtubeLink", "");
        issignup = defaultPreferences.getBoolean("is_signup",false);
        setupContactUS();
        categories = new ArrayList<>();
        enrolledCourses = new ArrayList<>();
        recentlyViewedArrayList = new ArrayList<>();
        activationPrefsMap = new LinkedHashMap<>();
        mScroll = view.findViewById(R.id.mScroll);
        addClickEvents();

        // The auto scroller is tied to the fragment's lifecycle, not to the view lifecycle used by
        // the observers below.
        new AutoScroller(binding.vpBanner, getLifecycle(), 5000);

        binding.swipeRefreshLayout.setOnRefreshListener(() -> onSwipeRefresh());

        recommend_scale = view.findViewById(R.id.recommend_scale);
        tryValmeRix = view.findViewById(R.id.tryValmeRix);
        referral = view.findViewById(R.id.referral);
        infinity = view.findViewById(R.id.infinity);

        binding.renew.getRoot().setOnClickListener(v -> handleCvAllCoursesClick(v));

        // last scroll state of the enrolled courses list, used to hide or show the app bar
        int[] scrollState = {0};
        binding.rvEnrolledCourses.l(new RecyclerView.s() {
            @Override
            public void a(RecyclerView recyclerView, int newState) {
                super.a(recyclerView, newState);
                scrollState[0] = newState;
            }

            @Override
            public void b(RecyclerView recyclerView, int dx, int dy) {
                super.b(recyclerView, dx, dy);
                DebugLog.logError("dxxx", "" + dy);

                // Scrolling down hides the app bar only while the list is idle or settling. A
                // downward scroll during an active drag leaves the bar as it is.
                if (dy > 0 && (scrollState[0] == RecyclerView.SCROLL_STATE_IDLE || scrollState[0] == RecyclerView.SCROLL_STATE_SETTLING)) {
                    ((HomeActivity) mContext).appBarLayout.setVisibility(View.GONE);
                } else if (dy < -10) {
                    ((HomeActivity) mContext).appBarLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        binding.streakProgress.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DebugLog.logError(TAG, "onClick: cvStreakStudy");
                firebaseAnalytics.logEvent("LearnScr_streak_progress_click", null);
                startActivity(new Intent(getActivity(), StreakDetailActivityNew.class));
            }
        });

        binding.mScroll.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> onLearnScrollChange(v, scrollX, scrollY, oldScrollX, oldScrollY));
        binding.llMyCourses.rgCourseFilter.setOnCheckedChangeListener(this);
        // This assigns the same list, not a copy, so changes to enrolledCourses also appear
        // through enrolledFilterCourse.
        enrolledFilterCourse = enrolledCourses;
        enrolledCourseAdapter = new CourseListAdapter(mActivity, courseHAshList, keys, "", (view12, position) -> onEnrolledCourseClick(view12, position));
        binding.rvEnrolledCourses.setNestedScrollingEnabled(false);
        binding.rvEnrolledCourses.setLayoutManager(new LinearLayoutManager(getActivity()));
        binding.rvEnrolledCourses.setAdapter(enrolledCourseAdapter);
        firebaseAnalytics.logEvent("LearnScr_myCourses_list_view", null);
        weakTestAdapter = new WeakTopicAdapter(getActivity(), weakTestcArrayList, 1);
        weakTopicAdapter = new WeakTopicAdapter2(getActivity(), weakTopicArrayList, 1);
        binding.llWeakTopics.rvWeakTopics.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        new m().b(binding.llWeakTopics.rvWeakTopics);
        binding.llWeakTopics.rvWeakTopics.setAdapter(weakTopicAdapter);
        binding.llWeakTopics.rvWeakTopics.setNestedScrollingEnabled(false);
        new m().b(binding.llWeakTopics.rvWeakTests);
        binding.llWeakTopics.rvWeakTests.setAdapter(weakTestAdapter);
        binding.llWeakTopics.rvWeakTests.setNestedScrollingEnabled(false);
        recentlyViewedContentAdapter = new com.valmerix.adapter.ContentAdapter(recentlyViewedArrayList, getActivity(),(v, position) -> onRecentlyViewedClick(v, position));

        binding.streakProgress.tvStreakDays.setOnClickListener(this);
        binding.streakProgress.tvStreakDetails.setOnClickListener(this);
        binding.streakProgress.getRoot().setOnClickListener(this);
        binding.streakActivation.btnStartStreak.setOnClickListener(this);

        binding.tvViewAllRecent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                firebaseAnalytics.logEvent("Learn_Screen_RecentViewed_viewAll", null);
                Intent intent = new Intent(mActivity, StudyActivity.class);
                startActivity(intent);
            }
        });
        binding.rvRecentlyViewed.setNestedScrollingEnabled(false);
        binding.rvRecentlyViewed.setAdapter(recentlyViewedContentAdapter);
        courseCategoryAdapter = new CourseInterestAdapter(categories, 0, new ViewPositionCallback() {
            @Override
            public void onItemClick(View v, int position) {
                onCategoryFilterClick(position);
            }
        });
        binding.rvCourseCategories.setNestedScrollingEnabled(false);
        binding.rvCourseCategories.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        binding.rvCourseCategories.setAdapter(courseCategoryAdapter);
        binding.rvFeaturedContent.setNestedScrollingEnabled(false);
        binding.rvFeaturedContent.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        featuredContentAdapter = new FeaturedContentAdapter(getActivity(), featuredContent);
        binding.rvFeaturedContent.setAdapter(featuredContentAdapter);

        binding.rvRecommendedContent.l(new RecyclerView.s() {
            @Override
            public void b(RecyclerView recyclerView, int dx, int dy) {
                super.b(recyclerView, dx, dy);
                // recommendedContentViewed is a field that is never reset here, so the scroll
                // event is logged at most once per fragment instance, even across view recreation.
                if (!recommendedContentViewed) {
                    firebaseAnalytics.logEvent("Learn_Screen_RecomContent_Scroll", null);
                    recommendedContentViewed = true;
                }
            }
        });

        newBannersPagerAdapterl = new BannerPagerAdapter(mContext);
        newBannersPagerAdapterl.setOnItemClickListener(new BannerPagerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                DebugLog.logError("vppp","click-"+position);
                // Position comes from the pager, so it is checked against the current list size
                // before indexing. Out-of-range positions do nothing.
                if (position > -1 && position < bannerAdArrayList.size()) {
                    BannerAd bannerAd = bannerAdArrayList.get(position);
                    if (bannerAd != null) {

                        // When the map has entries, this loop leaves bannerClickCount at the
                        // stored count for this banner's type, or at 0 if that type has no stored
                        // count. bannerClickCount is a field, so with an empty map it keeps
                        // whatever value an earlier click left in it.
                        try {
                            if (bannerAdClickCount != null) {
                                for (Map.Entry<String, Integer> entry : bannerAdClickCount.entrySet()) {

                                    if (entry.getKey().equals(bannerAd.getType())) {

                                        bannerClickCount = entry.getValue();
                                    } else if (bannerAdClickCount.get(bannerAdArrayList.get(position).getType()) != null) {
                                        bannerClickCount = bannerAdClickCount.get(bannerAdArrayList.get(position).getType());
                                    } else {
                                        bannerClickCount = 0;
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Stores the count plus one for this banner type, then writes the whole map as
                    // JSON under "saved_banner_ad_click". For example, a stored 2 becomes 3.
                    bannerAdClickCount.put(bannerAdArrayList.get(position).getType(), bannerClickCount + 1);
                    insertIntoDB("saved_banner_ad_click", gson.toJson(bannerAdClickCount));

                    // This compares the count from before this click. With a max of 3, successive
                    // clicks read 0, 1, 2 and then 3, so the banner data is reloaded from cache on
                    // the fourth click.
                    if (bannerAd != null && bannerClickCount >= bannerAd.getMaxAdClick()) {
                        loadBannerAdDataFromCache();
                    }

                    if (bannerAd != null) {
                        String bannerAdType = bannerAd.getType();
                        AppUtils.Companion companion = AppUtils.Companion;
                        companion.saveClickSource(getActivity(), "Learn Tab Banner Ad");
                        Bundle bundle = new Bundle();
                        bundle.putString("Type", bannerAdType);
                        if (getActivity() != null) {
                            FirebaseAnalytics.getInstance(getActivity())
                                    .logEvent("LearnTab_banner_ad_click", bundle);
                        }

                        companion.openDeepLink(Uri.parse(bannerAd.getUrl()), getActivity(),"Learn Tab Banner Ad");
                    }
                }
            }
        });

        setupBanners();

        AppUtils.Companion companion = AppUtils.Companion;
        // An empty first name leaves the greeting at its layout text and becomes "You". As a
        // result, the recommended title reads "Recommended Content for You".
        firstName = companion.getFirstName(getActivity());
        if(!TextUtils.isEmpty(firstName)){
            binding.llWhatToDo.tvGreeting.setText(String.format("%s, what do you want to do today?",firstName));
        }else{
            firstName = "You";
        }
        binding.llExploreCourses.setOnClickListener(this);
        binding.cvWebsite.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWebsiteDIalog();
                firebaseAnalytics.logEvent("LearnScr_website_pr_click", null);
            }
        });
        binding.llAddCourses.setOnClickListener(this);
        binding.tvStreakText.setOnClickListener(this);
        binding.llContactUS.ivTelegram.setOnClickListener(this);
        binding.llContactUS.ivYoutube.setOnClickListener(this);
        binding.llContactUS.ivInstagram.setOnClickListener(this);
        binding.llContactUS.ivValmerixApp.setOnClickListener(this);
        binding.llInfinityOptions.llInfinityCourses.setOnClickListener(this);
        binding.llInfinityOptions.llInfinityTests.setOnClickListener(this);
        binding.llInfinityOptions.llInfinityDocs.setOnClickListener(this);
        binding.llInfinityOptions.llInfinityVideos.setOnClickListener(this);
        binding.llInfinityOptions.btnGetInfinity.setOnClickListener(this);
        binding.referral.btnInviteFriends.setOnClickListener(this);
        binding.llWhatToDo.cvPractice.setOnClickListener(this);
        binding.llWhatToDo.cvRevise.setOnClickListener(this);
        binding.llWhatToDo.cvLearn.setOnClickListener(this);
        binding.referral.tvReferralCode.setOnClickListener(this);
        binding.tryValmeRix.btnTryValmeRix.setOnClickListener(this);
        binding.llShareWithFriends.setOnClickListener(this);
        binding.streakProgress.ivStreakInfo.setOnClickListener(this);
        binding.streakProgress.tvStreakDays.setOnClickListener(this);
        binding.streakActivation.ivCloseStreak.setOnClickListener(this);
        binding.cvInfinityBanner.setOnClickListener(this);
        binding.llFaq.tvViewAllFaq.setOnClickListener(this);
        binding.llMyCourses.tvAddCourse.setOnClickListener(this);
        binding.cvRateApp.setOnClickListener(this);
        binding.cvImprove.setOnClickListener(this);
        binding.cvReportProblem.setOnClickListener(this);
        binding.llGiftValmerixBanner.llGiftContent.setOnClickListener(this);
        binding.llInfinityOptions.tvInfinityPlans.setOnClickListener(this);
        binding.llInfinityOptions.ivInfinityInfo.setOnClickListener(this);
        binding.llInfinityOptions.btnAskToPay.setOnClickListener(this);
        binding.llInfinityOptions.tvInfinityTerms.setOnClickListener(this);
        binding.llInfinityOptions.llInfinityAnalysis.setOnClickListener(this);
        binding.llInfinityOptions.llBenefitUnlimited.setOnClickListener(this);
        binding.llInfinityOptions.llBenefitAdFree.setOnClickListener(this);
        binding.llInfinityOptions.llBenefitOffline.setOnClickListener(this);
        binding.llInfinityOptions.llBenefitDoubts.setOnClickListener(this);
        binding.llInfinityOptions.llBenefitLive.setOnClickListener(this);
        binding.llInfinityOptions.llBenefitNotes.setOnClickListener(this);
        binding.llInfinityOptions.llBenefitSolutions.setOnClickListener(this);
        binding.llInfinityOptions.llBenefitMockTests.setOnClickListener(this);
        binding.llInfinityOptions.llBenefitSupport.setOnClickListener(this);
        binding.llMyCourses.tvViewAllCourses.setOnClickListener(this);

        ((HomeActivity) getActivity()).setBackDialogListener(this);
        binding.llSupport.btnSupport.setOnClickListener(this);

        appRaterPreferences = getActivity().getSharedPreferences("apprater", Context.MODE_PRIVATE);
        // Missing launch counts read as 0, which counts as an even launch in the checks below.
        launch_count = appRaterPreferences.getLong("launch_count", 0);
        // The name is lowercased before the switch, so matching ignores case and every case label
        // must be written in lowercase. Names not listed here log nothing.
        if (!TextUtils.isEmpty(catName) && !catName.equalsIgnoreCase("0")) {
            switch (catName.toLowerCase()) {
                case "ielts":
                    appEventsLogger.logEvent("LearnScr_ielts");
                    firebaseAnalytics.logEvent("ielts_Learn", null);
                    break;
                case "class 1":
                    appEventsLogger.logEvent("LearnScr_C1");
                    firebaseAnalytics.logEvent("C1_Learn", null);
                    break;
                case "class 2":
                    appEventsLogger.logEvent("LearnScr_C2");
                    firebaseAnalytics.logEvent("C2_Learn", null);
                    break;
                case "class 3":
                    appEventsLogger.logEvent("LearnScr_C3");
                    firebaseAnalytics.logEvent("C3_Learn", null);
                    break;
                case "class 4":
                    appEventsLogger.logEvent("LearnScr_C4");
                    firebaseAnalytics.logEvent("C4_Learn", null);
                    break;
                case "class 5":
                    appEventsLogger.logEvent("LearnScr_C5");
                    firebaseAnalytics.logEvent("C5_Learn", null);
                    break;
                case "class 6":
                    appEventsLogger.logEvent("LearnScr_C6");
                    firebaseAnalytics.logEvent("C6_Learn", null);
                    break;
                case "class 7":
                    appEventsLogger.logEvent("LearnScr_C7");
                    firebaseAnalytics.logEvent("C7_Learn", null);
                    break;
                case "class 8":
                    appEventsLogger.logEvent("LearnScr_C8");
                    firebaseAnalytics.logEvent("C8_Learn", null);
                    break;
                case "class 9":
                    appEventsLogger.logEvent("LearnScr_C9");
                    firebaseAnalytics.logEvent("C9_Learn", null);
                    break;
                case "class 10":
                    appEventsLogger.logEvent("LearnScr_C10");
                    firebaseAnalytics.logEvent("C10_Learn", null);
                    break;
                case "jee":
                    appEventsLogger.logEvent("LearnScr_JEE");
                    firebaseAnalytics.logEvent("JEE_Learn", null);
                    break;
                case "neet":
                    appEventsLogger.logEvent("LearnScr_NEET");
                    firebaseAnalytics.logEvent("NEET_Learn", null);
                    break;
                case "gatecivil":
                    appEventsLogger.logEvent("LearnScr_gatecivil");
                    firebaseAnalytics.logEvent("gatecivil_Learn", null);
                    break;
                case "commerce":
                    appEventsLogger.logEvent("LearnScr_Commerce");
                    firebaseAnalytics.logEvent("Commerce_Learn", null);
                    break;
                case "banking exams":
                    appEventsLogger.logEvent("LearnScr_BankingExams");
                    firebaseAnalytics.logEvent("Banking_Learn", null);
                    break;
                case "computer science engineering (cse)":
                    appEventsLogger.logEvent("LearnScr_GATE_CSE");
                    firebaseAnalytics.logEvent("GATE_CSE_Learn", null);
                    break;
                case "civil engineering (ce)":
                    appEventsLogger.logEvent("LearnScr_GATE_Civil");
                    firebaseAnalytics.logEvent("GATE_Civil_Learn", null);
                    break;
                case "electronics and communication engineering (ece)":
                    appEventsLogger.logEvent("LearnScr_GATE_Elec");
                    firebaseAnalytics.logEvent("GATE_Elec_Learn", null);
                    break;
                case "mechanical engineering":
                    appEventsLogger.logEvent("LearnScr_GATE_Mech");
                    firebaseAnalytics.logEvent("GATE_Mech_Learn", null);
                    break;
                case "electrical engineering (ee)":
                    appEventsLogger.logEvent("LearnScr_GATE_EEE");
                    firebaseAnalytics.logEvent("GATE_EEE_Learn", null);
                    break;
                case "clat":
                    appEventsLogger.logEvent("LearnScr_CLAT");
                    firebaseAnalytics.logEvent("CLAT_Learn", null);
                    break;
                case "ca foundation":
                    appEventsLogger.logEvent("LearnScr_CA");
                    firebaseAnalytics.logEvent("CA_Foundation_Learn", null);
                    break;
                case "chemistry":
                    appEventsLogger.logEvent("LearnScr_JAM_Chem");
                    firebaseAnalytics.logEvent("JAM_Chem_Learn", null);
                    break;
                case "physics":
                    appEventsLogger.logEvent("LearnScr_JAM_Phy");
                    firebaseAnalytics.logEvent("JAM_Phy_Learn", null);
                    break;
                case "mathematics":
                    appEventsLogger.logEvent("LearnScr_JAM_Maths");
                    firebaseAnalytics.logEvent("JAM_Maths_Learn", null);
                    break;
                case "cat":
                    appEventsLogger.logEvent("LearnScr_CAT");
                    firebaseAnalytics.logEvent("CAT_Learn", null);
                    break;
                case "gre":
                    appEventsLogger.logEvent("LearnScr_gre");
                    firebaseAnalytics.logEvent("gre_Learn", null);
                    break;
                case "gmat":
                    appEventsLogger.logEvent("LearnScr_GMAT");
                    firebaseAnalytics.logEvent("GMAT_Learn", null);
                    break;
                case "sat":
                    appEventsLogger.logEvent("LearnScr_sat");
                    firebaseAnalytics.logEvent("sat_Learn", null);
                    break;
                case "act":
                    appEventsLogger.logEvent("LearnScr_act");
                    firebaseAnalytics.logEvent("act_Learn", null);
                    break;
                case "ncert":
                    appEventsLogger.logEvent("LearnScr_ncert");
                    firebaseAnalytics.logEvent("ncert_Learn", null);
                    break;
                case "bpsc":
                    appEventsLogger.logEvent("LearnScr_bpsc");
                    firebaseAnalytics.logEvent("bpsc_Learn", null);
                    break;
                case "ssc":
                    appEventsLogger.logEvent("LearnScr_SSC");
                    firebaseAnalytics.logEvent("SSC_Learn", null);
                    break;
                case "ssc cgl":
                    appEventsLogger.logEvent("LearnScr_ssccgl");
                    firebaseAnalytics.logEvent("ssccgl_Learn", null);
                    break;
                case "upsc":
                    appEventsLogger.logEvent("LearnScr_UPSC");
                    firebaseAnalytics.logEvent("UPSC_Learn", null);
                    break;
                case "cuet":
                    appEventsLogger.logEvent("LearnScr_cuet");
                    firebaseAnalytics.logEvent("cuet_Learn", null);
                    break;
                case "jamb":
                    appEventsLogger.logEvent("LearnScr_mcat");
                    firebaseAnalytics.logEvent("mcat_Learn", null);
                    break;
                case "mcat":
                    appEventsLogger.logEvent("LearnScr_mcat");
                    firebaseAnalytics.logEvent("mcat_Learn", null);
                    break;
                case "mppsc":
                    appEventsLogger.logEvent("LearnScr_mppsc");
                    firebaseAnalytics.logEvent("mppsc_Learn", null);
                    break;
                case "wbsc":
                    appEventsLogger.logEvent("LearnScr_wbsc");
                    firebaseAnalytics.logEvent("wbsc_Learn", null);
                    break;
                case "police":
                    appEventsLogger.logEvent("LearnScr_police");
                    firebaseAnalytics.logEvent("police_Learn", null);
                    break;
                case "ugcnet":
                    appEventsLogger.logEvent("LearnScr_ugcnet");
                    firebaseAnalytics.logEvent("ugcnet_Learn", null);
                    break;
                case "hpsc":
                    appEventsLogger.logEvent("LearnScr_hpsc");
                    firebaseAnalytics.logEvent("hpsc_Learn", null);
                    break;
                case "nda":
                    appEventsLogger.logEvent("LearnScr_nda");
                    firebaseAnalytics.logEvent("nda_Learn", null);
                    break;
                case "chsl":
                    appEventsLogger.logEvent("LearnScr_chsl");
                    firebaseAnalytics.logEvent("chsl_Learn", null);
                    break;
                case "uppsc":
                    appEventsLogger.logEvent("LearnScr_uppsc");
                    firebaseAnalytics.logEvent("uppsc_Learn", null);
                    break;
            }
        }
        // Category ids are compared as strings. These events fire in addition to any name-based
        // event above.
        if (!TextUtils.isEmpty(catId) && catId.equalsIgnoreCase("31")) {
            appEventsLogger.logEvent("LearnScr_Humanities");
            firebaseAnalytics.logEvent("Humanities_Learn", null);
        }
        if (!TextUtils.isEmpty(catId) && catId.equalsIgnoreCase("136")) {
            appEventsLogger.logEvent("JAM_Phy_Learn");
            firebaseAnalytics.logEvent("JAM_Phy_Learn", null);
        }
        if (!TextUtils.isEmpty(catId) && catId.equalsIgnoreCase("137")) {
            appEventsLogger.logEvent("JAM_Maths_Learn");
            firebaseAnalytics.logEvent("JAM_Maths_Learn", null);
        }
        binding.tvRecommendedContent.setText("Recommended Content for "+firstName);
        // The view model is created with new rather than through a provider. Each view creation
        // therefore gets a fresh instance that is not kept across configuration changes.
        HomeViewModel homeViewModel = new HomeViewModel(mActivity.getApplication());
        homeViewModel.loadData("enrolled_courses");
        homeViewModel.loadData("recently_viewed");
        // Observers use the view lifecycle, so they stop delivering once this view is destroyed.
        homeViewModel.getEnrolledCoursesData().observe(getViewLifecycleOwner(), courses -> onEnrolledCoursesLoaded(courses));

        homeViewModel.getRecentlyViewedData().observe(getViewLifecycleOwner(), new Observer<ArrayList<Content>>() {
            @Override
            public void onChanged(ArrayList<Content> arrayList) {
                // A null or empty result hides the section. A single item uses one grid row so
                // that a horizontal grid does not show an empty second row, while two or more
                // items use two rows.
                if(arrayList != null && arrayList.size() != 0) {
                    recentlyViewedArrayList.clear();
                    recentlyViewedArrayList.addAll(arrayList);
                    binding.llRecentlyViewed.setVisibility(View.VISIBLE);
                    if (recentlyViewedArrayList.size() > 1) {
                        layoutManager = new GridLayoutManager(getActivity(), 2, LinearLayoutManager.HORIZONTAL, false);
                    } else {
                        layoutManager = new GridLayoutManager(getActivity(), 1, LinearLayoutManager.HORIZONTAL, false);
                    }
                    binding.rvRecentlyViewed.setLayoutManager(layoutManager);
                    recentlyViewedContentAdapter.m();
                }
                else
                    binding.llRecentlyViewed.setVisibility(View.GONE);
            }
        });

        boolean activationDone = defaultPreferences.getBoolean("USER_ACTIVATION_COMPLETE_NEW", false);
        // A fresh signup always fetches the get-started blocks from the API. Otherwise the cached
        // blocks are loaded only while activation is incomplete, and a completed activation just
        // hides the section.
        if(issignup){
            apiCallForGetStartedBlockList();
        }else if (!activationDone) {
            homeViewModel.loadData("get_started_block");
            homeViewModel.getGetStartedBlockData().observe(getViewLifecycleOwner(), new Observer<ArrayList<GetStartedBlock.Blockdatum>>() {
                @Override
                public void onChanged(ArrayList<GetStartedBlock.Blockdatum> getStartedBlockdata) {
                    if(getStartedBlockdata != null && getStartedBlockdata.size() != 0) {
                        // The flag is read again here because it can change between registering
                        // the observer and the data arriving.
                        boolean isActivationComplete = defaultPreferences.getBoolean("USER_ACTIVATION_COMPLETE_NEW", false);
                        DebugLog.logError("getStartedHello", "hello");
                        getStartedBlockList.clear();
                        getStartedBlockList.addAll(getStartedBlockdata);

                        // The block stays visible until every step is done. The done count on the
                        // first item is compared with the list size, so 5 blocks with a done count
                        // of 3 are shown, and 5 of 5 are hidden.
                        if (getStartedBlockdata.size() != getStartedBlockdata.get(0).getDoneCount() && !isActivationComplete) {
                            DebugLog.logError("getStartedHello11", "hello");
                            Bundle bundle = new Bundle();
                            bundle.putString("catName", catName);
                            firebaseAnalytics.logEvent("LearnScr_getStarted_view", bundle);
                            binding.userActivationNew.getRoot().setVisibility(View.VISIBLE);
                            setGetStartedSharedPreferences();

                            if (getStartedBlockAdapter != null) getStartedBlockAdapter.m();
                            updateGetStartedProgress();
                        } else {
                            DebugLog.logError("getStartedHello22", "hello");
                            binding.userActivationNew.getRoot().setVisibility(View.GONE);
                        }
                    }
                    else{
                        DebugLog.logError("getStartedHello55", "hello");
                        apiCallForGetStartedBlockList();
                    }
                }
            });
        } else {
            binding.userActivationNew.getRoot().setVisibility(View.GONE);
        }
        loadBannerAdDataFromCache();

        callOfflineNotificatio();
        // The rating prompt needs all three: subscribed, at least 7 launches, and no rating
        // recorded yet. Otherwise the prompt is hidden and the container blocks focus for its
        // descendants.
        if (isSubscribed && launch_count >= 7 && !defaultPreferences.getBoolean("recommend_rating_given", false)) {
            recommend_scale.setVisibility(View.VISIBLE);
        } else {
            recommend_scale.setVisibility(View.GONE);
            binding.llContainer.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        }


        // Even launch counts, including 0, show either the share-app text for subscribers or the
        // earn-money text. Odd counts show the plain share text.
        if (launch_count != 1 && launch_count % 2 == 0) {
            if (isSubscribed) {
                binding.tvShareWithFriends.setText(R.string.share_app);
            } else {
                String emoney_ccnverted = defaultPreferences.getString("converted_earn_emoney", "");
                // The earn text uses the stored converted amount when one exists, and the fixed
                // ₹50 wording otherwise.
                if (!TextUtils.isEmpty(emoney_ccnverted)) {
                    binding.tvShareWithFriends.setText(String.format("Earn %s ValmeRix Money", emoney_ccnverted));
                } else {
                    binding.tvShareWithFriends.setText("Earn ₹50 ValmeRix Money");
                }
            }
        } else {
            binding.tvShareWithFriends.setText("Share App with a Friend");
        }
        // After more than 5 launches, the Try card and the referral block alternate. The boolean
        // pref flips on every view creation, so one shows the card and the next shows referral.
        if (launch_count > 5) {
            if (!companion.getBooleanPref(getActivity(), "isTryValmeRixVisible")) {
                companion.setBooleanPref(getActivity(), "isTryValmeRixVisible", true);
                binding.tryValmeRix.cvTryValmeRix.setVisibility(View.VISIBLE);
                firebaseAnalytics.logEvent("LearnScr_SwitchER_view", null);
                binding.referral.llReferral.setVisibility(View.GONE);
                binding.viewReferralSeparator.setVisibility(View.GONE);
                binding.tryValmeRix.cvTryValmeRix.setOnClickListener(v1 -> navigateToFragment(v1));
            } else {
                companion.setBooleanPref(getActivity(), "isTryValmeRixVisible", false);
                binding.tryValmeRix.cvTryValmeRix.setVisibility(View.GONE);
                binding.referral.llReferral.setVisibility(View.VISIBLE);
            }
        } else {
            // With 5 or fewer launches, neither the Try card nor the referral block is shown.
            binding.viewReferralSeparator.setVisibility(View.GONE);
            binding.referral.llReferral.setVisibility(View.GONE);
            binding.tryValmeRix.cvTryValmeRix.setVisibility(View.GONE);
        }
        if (scrollToReferral) {
            // The scroll to the referral section waits one second after view creation and runs
            // only when the "scrollTo" argument was true.
            binding.mScroll.postDelayed(() -> scrollToReferralSection(), 1000);
        }

        String emoneyText = defaultPreferences.getString("total_emoney", "");
        String currencySymbol = defaultPreferences.getString("total_emoney_currency", "₹");

        // ValmeRix money is shown only for unsubscribed users with a stored total that is neither
        // empty nor "0". The currency falls back to ₹.
        if (!TextUtils.isEmpty(emoneyText) && !emoneyText.equalsIgnoreCase("0") && !isSubscribed) {
            DebugLog.logError("lllllll","__"+emoneyText);
            binding.valmerixMoney.llValmerixMoney.setVisibility(View.VISIBLE);
            binding.valmerixMoney.tvValmerixMoneyAmount.setText(Html.fromHtml(currencySymbol + "<b>" + emoneyText + "<b>"));
            binding.valmerixMoney.llValmerixMoney.setOnClickListener(v1 -> onValmerixMoneyClick(v1));
        } else {
            binding.valmerixMoney.llValmerixMoney.setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(catName) && !catName.equalsIgnoreCase("0")){
            setUpCategoryNameFunctions(catName);
        }

        DebugLog.logError("learnPay__",catId + "learn_" + defaultPreferences.getBoolean("payu_date_fetched", false) );
        // The PayU details are requested only once a real category is set, and only until
        // "payu_date_fetched" is true.
        if (!TextUtils.isEmpty(catId) && !catId.equalsIgnoreCase("0") && !defaultPreferences.getBoolean("payu_date_fetched", false)) {
            payWithPayUBiz();
        }
        String mode = companion.getDarkModeSetting(getActivity());
        // Only the night bits of uiMode are kept, so they can be compared with UI_MODE_NIGHT_YES.
        int nightModeFlags = mContext.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (mode.equalsIgnoreCase("dark_mode_yes") || nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {
            LinearLayout.LayoutParams layout_Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layout_Params.setMargins(20, -10, 20, 10);
        }

        if (isSubscribed) {
            binding.cvInfinityBanner.setVisibility(View.GONE);
        } else {
            binding.cvInfinityBanner.setVisibility(View.VISIBLE);
        }
        showWeakTopics();
        apiCallForRecentlyViewed();
        apiCallForRecommendations();
        String couponCode = defaultPreferences.getString("user_coupon_code","");
        DebugLog.logError("coupon","__learn"+couponCode);
        // A coupon is requested only when none is cached. Otherwise the cached code is applied
        // directly.
        if(TextUtils.isEmpty(couponCode)){
            apiCallToCreateCouponCode();
        }else{
            setupUserSpecificCoupon(couponCode);
        }
        apiCallForFeaturedContent();
        initGetStartedBlock();
        // first word of the user's name for the welcome toast
        String fullName = "";
        // This catches any exception, including a null mUserdata or a null name, and falls back to
        // the cached user name. If both are unavailable, fullName stays empty and the toast starts
        // with ", Welcome".
        try {
            fullName = mUserdata.getName().split(" ").length > 1 ? mUserdata.getName().split(" ")[0] : mUserdata.getName();
        } catch (Exception e) {
            if (!TextUtils.isEmpty(userCacheManager.getUserName())) {
                fullName = userCacheManager.getUserName();
                if (fullName.split(" ").length > 1) {
                    fullName = userCacheManager.getUserName().split(" ")[0];
                } else {
                    fullName = userCacheManager.getUserName();
                }
            }
        }
        if(issignup){
            // The signup flag is cleared here so the welcome toast and the signup-only API path
            // run once. The local issignup still holds true for the rest of this call.
            defaultPreferences.edit().putBoolean("is_signup",false).apply();
            View toastView = LayoutInflater.from(mActivity).inflate(R.layout.toast_signup_success,null);
            Toast toast = new Toast(mActivity.getApplicationContext());
            // The 200 is a vertical offset in pixels from the top of the screen.
            toast.setGravity(Gravity.FILL_HORIZONTAL | Gravity.TOP,0,200);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setView(toastView);
            TextView tvMessage = toastView.findViewById(R.id.tvMessage);
            tvMessage.setText(fullName+", Welcome to ValmeRix");
            toast.show();
        }

        setupWaterMArk();
        getDateForStreaks();
        setFAQExandedListAdapter();
        if (!isSubscribed) {
            apicallToGetFAQ();
            binding.cvImprove.setVisibility(View.GONE);
            binding.cvReportProblem.setVisibility(View.GONE);
            binding.llGiftValmerixBanner.getRoot().setVisibility(View.GONE);
            binding.llFaq.getRoot().setVisibility(View.VISIBLE);
            binding.llInfinityOptions.getRoot().setVisibility(View.VISIBLE);
            // "Ask your parents" is used only when the category name contains "class" or "Class"
            // and the home title text contains "Class". Any other case gets the generic wording.
            if(!TextUtils.isEmpty(catName) && (catName.contains("class") || catName.contains("Class")) && !TextUtils.isEmpty(((HomeActivity) getActivity()).titleView.getText()) && ((HomeActivity) getActivity()).titleView.getText().toString().contains("Class")){
                binding.llInfinityOptions.tvAskToPay.setText("Ask your parents to pay");
            }else{
                binding.llInfinityOptions.tvAskToPay.setText("Ask someone else to pay");
            }

            apicallGetIncludedBundleCourses();
        } else {
            // 25 is in dp and is scaled to pixels by the screen density. For example, a density of
            // 2.0 gives 50 px and 3.0 gives 75 px.
            int paddingPixel = 25;
            float density = getActivity().getResources().getDisplayMetrics().density;
            int padding = (int) (paddingPixel * density);
            binding.llGiftValmerixBanner.llGiftContent.setPadding(0, padding, 0, padding);
            binding.llGiftValmerixBanner.getRoot().setVisibility(View.VISIBLE);
            binding.llGiftValmerixBanner.llGiftBackground.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.ic_orange_gradient_without_curve));
            binding.cvImprove.setVisibility(View.VISIBLE);
            binding.cvReportProblem.setVisibility(View.VISIBLE);
            // The feedback prompt rotates through three texts, one per view creation, and the
            // index is stored between runs.
            String [] arrayText = {"How can we improve?", "Share your feedback", "Report a problem"};
            improveTextCount = defaultPreferences.getInt("improveTextIndex", 0);
            // Stored indexes of 3 or more leave the layout's own text in place. The increment
            // below then pushes them past 2, which resets them to 0.
            if (improveTextCount < 3){
                binding.tvHowToImprove.setText(arrayText[improveTextCount]);
            }
            // This advances the index as 0 → 1 → 2 → 0, so the next view creation shows the next
            // text.
            if (++improveTextCount>2)
                improveTextCount=0;
            defaultPreferences.edit().putInt("improveTextIndex", improveTextCount).apply();
            binding.llFaq.getRoot().setVisibility(View.GONE);
            binding.llInfinityOptions.getRoot().setVisibility(View.GONE);

        }

        return view;
    }

}
