package com.valmerix.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.valmerix.R;
import com.valmerix.activity.CategoryCourseActivity;
import com.valmerix.activity.ContentPageActivity;
import com.valmerix.activity.CourseActivity;
import com.valmerix.activity.DynamicPopularTestActivity;
import com.valmerix.activity.HomeActivity;
import com.valmerix.activity.JoinNewCourseActivity;
import com.valmerix.activity.OfflineContentActivity;
import com.valmerix.activity.RecommendedCourseActivity;
import com.valmerix.activity.RecommendedDocActivity;
import com.valmerix.activity.RecommendedTestActivity;
import com.valmerix.activity.ScheduleCallBackActivity;
import com.valmerix.activity.StreakDetailActivityNew;
import com.valmerix.activity.StudyActivity;
import com.valmerix.activity.SubscriptionPaymentActivity;
import com.valmerix.activity.TestInstructionsActivity;
import com.valmerix.activity.UnAttemptedTestActivity;
import com.valmerix.adapter.ContentAdapter;
import com.valmerix.adapter.ContentRecyclerAdapter;
import com.valmerix.adapter.CourseInterestAdapter;
import com.valmerix.adapter.CourseListAdapter;
import com.valmerix.adapter.CourseListAdapter3;
import com.valmerix.adapter.CourseListAdapter5;
import com.valmerix.adapter.EmptyRecyclerAdapter;
import com.valmerix.adapter.FaqExpandableAdapter;
import com.valmerix.adapter.FeaturedContentAdapter;
import com.valmerix.adapter.GetStartedAdapter;
import com.valmerix.adapter.NewContentAdapter2;
import com.valmerix.adapter.WeakTopicAdapter;
import com.valmerix.adapter.WeakTopicAdapter2;
import com.valmerix.asynctask.CourseDownloadTask;
import com.valmerix.asynctask.SavePrefsTask;
import com.valmerix.callback.SingleStringCallback;
import com.valmerix.callback.ViewPositionCallback;
import com.valmerix.commondialog.CommonAlertDialog;
import com.valmerix.constant.AppConstants;
import com.valmerix.constant.DateFormats;
import com.valmerix.databinding.FeedbackDialogBinding;
import com.valmerix.databinding.FragmentLearnBinding;
import com.valmerix.databinding.InviteEarnBinding;
import com.valmerix.databinding.NotificationAllowDialogBinding;
import com.valmerix.databinding.SevenDayChallengeBinding;
import com.valmerix.databinding.SevenDayChallengeDialogBinding;
import com.valmerix.databinding.ShareDialogBinding;
import com.valmerix.databinding.WebsiteDialogBinding;
import com.valmerix.datamodels.ActiveSubscription;
import com.valmerix.datamodels.BannerAd;
import com.valmerix.datamodels.CategoryId;
import com.valmerix.datamodels.Content;
import com.valmerix.datamodels.Course;
import com.valmerix.datamodels.CourseDictionary;
import com.valmerix.datamodels.DailyStreakData;
import com.valmerix.datamodels.ExpiryStatus;
import com.valmerix.datamodels.Feed;
import com.valmerix.datamodels.GetStartedBlock;
import com.valmerix.datamodels.HomeFeedResponse;
import com.valmerix.datamodels.Recommendation;
import com.valmerix.datamodels.RecommendedChaptersList;
import com.valmerix.datamodels.StatusMessage;
import com.valmerix.datamodels.Test;
import com.valmerix.datamodels.UserBundleCourses;
import com.valmerix.datamodels.UserBundleFAQ;
import com.valmerix.datamodels.UserData;
import com.valmerix.datamodels.WeakTopicAndTest;
import com.valmerix.datamodels.WeeklyStreak;
import com.valmerix.datamodels.payment.PaymentData;
import com.valmerix.datamodels.sortByDate;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.service.MyNotificationPublisher;
import com.valmerix.service.OfflineNotificationPublisher;
import com.valmerix.sqlite.ContentPageContract;
import com.valmerix.sqlite.CourseContract;
import com.valmerix.sqlite.StreakContract;
import com.valmerix.util.ActivityNavigator;
import com.valmerix.util.AppUtils;
import com.valmerix.util.DebugLog;
import com.valmerix.util.Logger;
import com.valmerix.util.OfflineNotification;
import com.valmerix.util.OfflineNotificationObject;
import com.valmerix.util.UiUtils;
import com.valmerix.util.UserSessionStore;
import com.valmerix.utilsk.NotificationAndFlashCardUtils;
import com.valmerix.viewPagerLooping.BannerPagerAdapter;
import com.valmerix.viewPagerLooping.scroller.AutoScroller;
import com.valmerix.viewmodels.HomeViewModel;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.payu.gpay.GPay;
import com.payu.gpay.callbacks.PayUGPayCallback;
import com.payu.india.Interfaces.PaymentRelatedDetailsListener;
import com.payu.india.Interfaces.ValueAddedServiceApiListener;
import com.payu.india.Model.MerchantWebService;
import com.payu.india.Model.PayuConfig;
import com.payu.india.Model.PayuHashes;
import com.payu.india.Model.PayuResponse;
import com.payu.india.Payu.Payu;
import com.payu.india.PostParams.MerchantWebServicePostParams;
import com.payu.india.Tasks.GetPaymentRelatedDetailsTask;
import com.payu.paymentparamhelper.PaymentParams;
import com.payu.paymentparamhelper.PostData;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Implements the click, radio, back-dialog and payment callbacks itself, so it must stay attached
 * while any of them can fire.
 *
 * Learn screen fragment that shows the daily study streak and the enrolled courses grouped by
 * category.
 *
 * Learn-tab fragment that fills its sections from server calls (recommendations, user info, weak
 * topics, weekly streak, coupon), queues missing course downloads and opens share targets. Every
 * async callback that touches views checks isAdded() first, because a response can arrive after
 * the fragment has been detached.
 *
 * Learn tab screen. Every clickable view in its layout routes through one onClick, which
 * dispatches on the view id.
 *
 * The fragment itself is the click and radio-group listener for most views on the Learn tab, so
 * their clicks all go to its onClick and onCheckedChanged.
 */
@SuppressLint("ApplySharedPref,ClickableViewAccessibility")
public class LearnFragment extends Fragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener,
    HomeActivity.BackDialogListener, Serializable, PaymentRelatedDetailsListener, ValueAddedServiceApiListener {
  public static final String BUNDLE_ID = "bundleId";
  /**
   * The log tag uses HomeActivity's name, so entries appear under that tag.
   */
  private static final String TAG = HomeActivity.class.getSimpleName();
  private FragmentLearnBinding binding;

  List<?> sliderItems;
  private SingleStringCallback onCategoryChangeListener;
  public NestedScrollView mScroll;
  private AlertDialog alertDialog;
  private UserData mUserdata;
  private ContentRecyclerAdapter mContentRecyclerAdapter;

  private ArrayList<Content> recommendedContent;
  private WeakTopicAdapter2 weakTopicAdapter;
  private WeakTopicAdapter weakTestAdapter;
  private ArrayList<WeakTopicAndTest.Topic> weakTopicArrayList;

  private ArrayList<WeakTopicAndTest.Topic> weakTestArrayList;
  private GridLayoutManager layoutManager;
  private ArrayList<Course> enrolledCourses;
  private CourseListAdapter enrolledCourseAdapter;

  private ArrayList<Course> enrolledFilterCourse;
  private ArrayList<Feed> featuredContent;
  private FeaturedContentAdapter featuredContentAdapter;

  private ArrayList<Test> recommendedTest;
  private HomeViewModel discussTabViewModel;
  private ContentAdapter recentlyViewedContentAdapter;
  private ArrayList<Content> recentlyViewedArrayList,popularContent;
  private ArrayList<Test> popularTest;
  private ArrayList<RecommendedChaptersList> mRecommendedChaptersLists;
  private EmptyRecyclerAdapter mHorizontalChapterAdapter;
  private String catName, catId;
  private FirebaseAnalytics firebaseAnalytics;
  private AppEventsLogger appEventsLogger;
  private int testCount;
  private int contentCount;
  private int count;

  /**
   * Each of these view flags latches on first sight in onScrollChanged and gates one analytics
   * event. Nothing here resets them, so each event fires once per instance.
   */
  private boolean emoneyViewed = false;
  private boolean recommendedContentViewed = false;
  private boolean recentlyViewed = false;
  private boolean recommendedChapter = false;
  private boolean referralViewed = false;
  private boolean enrolledCoursesViewed = false;
  private boolean otherOptionsViewed = false;
  private boolean scrollToReferral = false;
  private boolean isShowSuccessDialog = false;
  private boolean shouldShowGetStartedDialogue = false;
  private boolean isSwipeToRefresh = false;
  private boolean scroll25 = false;
  private boolean waterMarkView = false;
  private boolean weakTopicsViewed = false;
  private boolean streakCardViewed = false;
  private boolean streakTextViewed = false;
  private boolean isBackgroundGradient;
  private boolean isOnCreateCalled;
  private boolean issignup;

  private SharedPreferences streakPreferences;

  private ArrayList<Content> activationContent;
  /**
   * In-memory copy of the activation flags that the popup click handlers set alongside
   * preferences.
   *
   * Only the keys are read; they name boolean SharedPreferences entries, checked in insertion
   * order.
   */
  private LinkedHashMap<String, Boolean> activationPrefsMap;
  private boolean activationComplete = false;
  /**
   * Rating the user picked on the recommend card. It is sent together with the typed comment
   * when the comment is submitted.
   */
  private int recommendRating;

  private long launch_count;
  /**
   * This holds the count resolved for the most recently clicked banner and keeps its value
   * between clicks.
   */
  private int bannerClickCount;
  private String valmerixAppLink;
  private String partnerBundleId;
  private String partnerCatId;
  private Animation animZoomOut;
  private View infinity;
  private View referral;
  private View tryValmeRix;
  private View recommend_scale;
  Activity mActivity;
  private Context mContext;
  private UserSessionStore userCacheManager;
  private int colorPrimary;
  private int getStartedType;
  private int sevemDayChallengeSelectedTime;
  private long timeRemainingSeconds;
  /**
   * This is the index into the three feedback prompts and is kept in the 0 to 2 range.
   */
  private int improveTextCount = 0;
  // Hides all purchase-related banners once the user has subscribed.
  private final BroadcastReceiver purchaseReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      DebugLog.logError("notif purchase reciever", "suscribed");
      isSubscribed = true;
      isAdDisabled = true;
      // The renew, pricing, infinity and money cards are hidden before the timer is cancelled, so
      // no purchase card stays visible.
      binding.renew.renewCard.setVisibility(View.GONE);
      binding.cvValmeRixPricing.setVisibility(View.GONE);
      binding.infinity.getRoot().setVisibility(View.GONE);
      binding.infinityOld.getRoot().setVisibility(View.GONE);
      binding.valmerixMoney.moneyCard.setVisibility(View.GONE);
      binding.renew.getRoot().setVisibility(View.GONE);
      // The countdown is stopped so it does not keep updating a hidden banner.
      if (countDownTimer != null) {
        countDownTimer.cancel();
      }
      // commit() writes synchronously, so a read right after this sees the end date gone. apply()
      // would write in the background.
      defaultPreferences.edit().remove("infinity_end_date").commit();
      // Removes the timestamp stored on each successful banner list fetch.
      defaultPreferences.edit().remove("banner_list_api_hit").apply();

      binding.llBannerAd.setVisibility(View.GONE);
      // This flag records that the learn-tab banner is hidden.
      defaultPreferences.edit().putBoolean("BANNER_VISIBLE_ON_LEARN", false).apply();
      // Dropped synchronously, like the end date above.
      defaultPreferences.edit().remove("banner_data").commit();
      binding.llPerMonthBanner.getRoot().setVisibility(View.GONE);
    }
  };
  private final BroadcastReceiver profileUpdatedReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      // The broadcast can arrive while no view exists, so the greeting is updated only while the
      // binding is set.
      if (binding != null) {
        firstName = AppUtils.Companion.getFirstName(getActivity());
        binding.llWhatToDo.tvWhatToDo.setText(
            String.format("%s, what do you want to do today?", LearnFragment.this.firstName));
      }
    }
  };
  private final BroadcastReceiver activationReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      String option = intent.getStringExtra("option");
      // Marks the named activation option as done. activationPrefsMap must be created before this
      // receiver is registered.
      activationPrefsMap.put(option, true);
    }
  };

  /**
   * A purchase broadcast triggers a fresh user info fetch so subscription state updates.
   */
  private final BroadcastReceiver purchaseReceiverFromCRMLink = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      DebugLog.logError("notif purchasecrm)_receiver called", "learn");
      DebugLog.logError("Hello payment22Learn", "hello");
      // User info is fetched again so that a purchase made from the link shows up here.
      apiCallForUserInfo();
    }
  };

  /**
   * Empty until set, so the delayed popup writes empty strings if these were never assigned.
   */
  private String savedEndDateToCheckAfterNextSevenDay = "";
  private String endMonthCompare = "";
  private String startMonthComp = "";
  private final BroadcastReceiver enrolledCourseReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      DebugLog.logError("expp", "recievercalled");
      // The enrolled course list is reloaded from the server on every broadcast.
      apiCallForEnrolledCourses();
    }
  };
  /**
   * Refreshes the get-started progress when the category name arrives.
   */
  private final BroadcastReceiver firstTimeCatNameReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      intent.getStringExtra("catName");
      updateGetStartedProgress();
    }
  };
  // Advances the banner carousel by one item every six seconds, wrapping to the start.
  private final Runnable mRunnable = new Runnable() {
    @Override
    public void run() {
      try {
        LinearLayoutManager layoutManager =
            (LinearLayoutManager) binding.rvBannerAd.getLayoutManager();

        if (layoutManager != null) {
          // This is the last index, not the count. With 4 banners it is 3, and being at 3 wraps
          // back to 0. An empty list gives -1, so the carousel always scrolls to 0.
          int itemCount = bannerAdArrayList.size() - 1;
          int pos = layoutManager.findFirstCompletelyVisibleItemPosition();
          if (pos < itemCount) {
            pos++;
            smoothScroller.setTargetPosition(pos);
          } else {
            smoothScroller.setTargetPosition(0);
          }
          layoutManager.startSmoothScroll(smoothScroller);
          // The next tick is scheduled only from here. A null layout manager or any exception ends
          // the loop until something posts the runnable again.
          handler.postDelayed(mRunnable, 6000L);
        }
      } catch (Exception e) {
      }
    }
  };
  /**
   * The enrolled call counter starts at 1, not 0.
   */
  private int enrolledCallCount = 1;
  private int white;
  private int black;
  private int grayLighter;
  /**
   * Latch once the matching scroll-depth event has been logged.
   */
  private boolean scroll50;
  private boolean scroll100;
  private Calendar calendar, calenderPlanExpire;
  /**
   * -1 stands for "not loaded yet", as checked in alternateStreakCorrectQuestion.
   */
  private int correctQuestions = -1;
  private SharedPreferences defaultPreferences;
  BannerPagerAdapter bannerPagerAdapter;
  private CountDownTimer countDownTimer, countDownTimer2;
  private CountDownTimer countDownTimerExpiryBanner;
  private boolean isAdDisabled;
  private boolean isSubscribed;
  private Runnable runnableAd;
  private RecyclerView.SmoothScroller smoothScroller;
  /**
   * "0" is the course id until a real one is set.
   */
  private String courseId = "0";
  private boolean showDynamicTest = false;
  private SharedPreferences levelPreferences;
  private String firstName = "";
  private boolean followus, websitePromo;
  private Handler handler;
  private BottomSheetDialog bottomSheetDialog;
  private CourseInterestAdapter courseCategoryAdapter;
  private String youtubeLink, instaLink, telegramLink, youtubeLinkCommon;
  DateFormat dateFormat_MMM_dd_yyyy;
  /**
   * Initialized here so it is never null; the banner observer refills it in place.
   */
  private ArrayList<BannerAd> bannerAdArrayList = new ArrayList<>();
  private ArrayList<CourseDictionary.UserCategoriesOfInterest> categories;
  private boolean isScheduleCall;
  private SharedPreferences appRaterPreferences;
  private Gson gson;
  private List<UserBundleFAQ.Bundlefaq> bundlefaqList = new ArrayList<>();
  private List<GetStartedBlock.Blockdatum> getStartedBlockList;
  private GetStartedAdapter getStartedBlockAdapter;
  private SharedPreferences weakTestPreferences;
  private SharedPreferences weakTopicPreferences;
  private ArrayList<String> clickedGetStartedURLS;
  private Set<String> clickedGetStartedURLSSet;
  private SharedPreferences notificationPreferences;


  PayuConfig lPayuConfig;
  PaymentParams lPaymentParams;
  PayuHashes lPayuHashes;
  private List<Course> includedcourses = new ArrayList<>();
  private FaqExpandableAdapter faqAdapter;
  /**
   * These track what the user last tapped for each accordion section. When one section opens,
   * the others are closed by checking their layout visibility, and their flags are left
   * unchanged.
   */
  private boolean isIncludeCoursesVisible = false;
  private boolean isWhatYouGetVisible = false;
  private boolean isFAQVisible = false;
  /**
   * These are handed to the FAQ adapter through setModes. The collapsed state sets both to true
   * and the expanded state sets both to false.
   */
  private boolean isViewLessCalled = false;
  private VerticalCourseAdapter verticalCourseAdapter;
  /**
   * -1 means no FAQ entry is expanded.
   */
  private int lastExpandedPositionOfFAQ = -1;
  private int includedCourseSize = 0;
  /**
   * A LinkedHashMap keeps courses in insertion order. This map and the key list are what the
   * enrolled course adapter is given.
   *
   * Insertion-ordered course map. The keys list holds the display order that
   * onresumeUpdateCourses rearranges.
   */
  LinkedHashMap<String, Course> coursesById = new LinkedHashMap<>();
  List<String> keys = new ArrayList<>();
  LinkedHashSet<Course> coursePriority = new LinkedHashSet<>();
  /**
   * This maps each banner ad type to the number of times it has been clicked. It is saved as
   * JSON after every banner click.
   *
   * Replaced only by non-empty maps from the view model.
   */
  private HashMap<String, Integer> bannerAdClickCount;
  boolean isEnrolledCourseInListView = true;
  HashMap<String, Course> mCourseMap = new HashMap<>();

  private void addBottomDots(int currentPage) {
    // getActivity() is needed to build the dots, so nothing is done while the fragment is
    // detached.
    if (isAdded()) {
      int len = bannerAdArrayList.size();
      TextView[] dots = new TextView[len];
      binding.layoutDots.removeAllViews();
      int padding = UiUtils.scaleByDefaultDensity(2);
      // All dots are rebuilt on each call, so their number always matches the current banner
      // count.
      for (int i = 0; i < dots.length; i++) {
        dots[i] = new TextView(getActivity());
        dots[i].setPadding(0, 0, padding, 0);
        dots[i].setText(Html.fromHtml("&#8226;"));
        // Each dot is 25sp.
        dots[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
        dots[i].setTextColor(ContextCompat.getColor(getActivity(), R.color.transparent_black_50));
        binding.layoutDots.addView(dots[i]);
      }
      // This guards an empty banner list. A non-empty list still requires currentPage to be below
      // its size.
      if (dots.length > 0) {
        dots[currentPage].setTextColor(
            ContextCompat.getColor(getActivity(), R.color.pure_black_only));
      }
    }
  }

  private void alternateStreakCorrectQuestion(boolean onlyStreakCard) {
    if (onlyStreakCard) {
      // The correct-questions card is shown on every third launch, or once the streak bar reaches
      // 100. Otherwise the streak card is shown.
      if (launch_count % 3 == 0 || binding.streakActivation.streakProgressBar.getProgress() == 100) {
        switchCorrectQuestionsPosition();
        // The progress container and the correct-questions card are never left visible together.
        if (binding.streakProgress.llProgressLayout.getVisibility() == View.VISIBLE) {
          binding.correctQuestions.correctQuestionsCard.setVisibility(View.GONE);
        }
        // -1 means the count has not been read yet. It is loaded from levelPreferences once, then
        // reused from the field.
        if (correctQuestions == -1) correctQuestions = levelPreferences.getInt("correct_answers", 0);
        // The modulo is stored back into the field, so later calls see only the remainder. For
        // example, 23 correct answers leaves 3, so the card asks for 7 more. At an exact multiple
        // of 10 it asks for 10.
        int temp = (correctQuestions %= 10);
        int value = 10 - temp;

        binding.correctQuestions.tvCorrectQuestions.setText(
            "Give " + value + " more Correct Answers in Tests to Level Up!");
        binding.correctQuestions.correctQuestionsCard.setOnClickListener(view -> onStreakTestClick(view));
      } else {
        binding.streakActivation.streakCard.setVisibility(View.VISIBLE);
        binding.streakProgress.llProgressLayout.setVisibility(View.GONE);
        binding.correctQuestions.correctQuestionsCard.setVisibility(View.GONE);
      }
    } else binding.streakActivation.streakCard.setVisibility(View.GONE);
  }

  private void apiCallForBannerAdsList() {
    DebugLog.logError("apicall", "apiCallForBannerAdsList   -call");
    String userToken="";
    // The token from user data comes first, then the cached session. If both fail, an empty token
    // is sent.
    if (mUserdata != null)
      userToken = mUserdata.getToken();

    if (TextUtils.isEmpty(userToken)) {
      try {
        userToken = userCacheManager.getToken();
      } catch (Exception e) {
      }
    }

    CommonParams commonParams =
        new CommonParams.Builder().add("token", userToken).add("apiKey", "YOUR_API_KEY").build();
    RestClient.getNewApiInterface().showLearnTabBannerAdsList(commonParams.getMap())
        .enqueue(new ResponseResolver<ArrayList<BannerAd>>(getActivity(), "LearntabBanner_adsList", commonParams.toString()) {
          @Override
          public void success(ArrayList<BannerAd> loadedBannerAds) {
            DebugLog.logError("apicall", "apiCallForBannerAdsList   -success" + loadedBannerAds.size());
            // The fetch time is recorded on every successful reply, even an empty one.
            defaultPreferences.edit().putLong("banner_list_api_hit", System.currentTimeMillis()).apply();
            if (loadedBannerAds.size() != 0) {
              bannerAdArrayList.clear();
              bannerAdArrayList.addAll(loadedBannerAds);
              // A one-element array lets the anonymous Runnable set the flag. The same array is
              // shared by every runnable run in this loop.
              final boolean[] removeFlag = {false};
              // Entries without an image are removed from the response list. bannerAdArrayList was
              // already filled from it above.
              for (Iterator<BannerAd> iterator = loadedBannerAds.iterator(); iterator.hasNext(); ) {
                BannerAd bannerAd = iterator.next();
                if (bannerAd == null || TextUtils.isEmpty(bannerAd.getImage())) {
                  iterator.remove();
                  DebugLog.logError("apicall", "apiCallForBannerAdsList   -1removd");
                }
                // Drops ads of a type that has already reached its click limit from bannerAdArrayList,
                // before the pager and the cache get it below.
                runnableAd = new Runnable() {
                  @Override
                  public void run() {
                    if (bannerAdClickCount != null && bannerAdClickCount.size() != 0) {
                      for (int i = 0; i < bannerAdClickCount.size(); i++) {
                        for (Map.Entry<String, Integer> entry : bannerAdClickCount.entrySet()) {
                          if (entry.getKey().equals(bannerAd.getType())) {
                            if (entry.getValue() >= bannerAd.getMaxAdClick()) {
                              bannerAdArrayList.remove(bannerAd);
                              DebugLog.logError("apicall", "apiCallForBannerAdsList   -removd");
                              removeFlag[0] = true;
                              break;
                            }
                          }
                        }
                        if (removeFlag[0]) {
                          break;
                        }
                      }
                    }

                  }
                };
                runnableAd.run();
              }
              bannerPagerAdapter.addData(bannerAdArrayList);
              DebugLog.logError("apicall", "apiCallForBannerAdsList   -size" + loadedBannerAds.size());
              // The list is kept both in preferences and in the offline table under the same name.
              defaultPreferences.edit().putString("banner_list_learn", new Gson().toJson(bannerAdArrayList)).apply();
              insertIntoDB("saved_banner_ad_learn", gson.toJson(bannerAdArrayList));
              if (bannerAdArrayList != null && bannerAdArrayList.size() != 0) {
                // With a single banner there is nothing to page through, so the dots are hidden.
                if (bannerAdArrayList.size() == 1) {
                  binding.layoutDots.setVisibility(View.GONE);
                }
                bannerPagerAdapter.notifyDataSetChanged();
                binding.llBannerAd.setVisibility(View.VISIBLE);
                defaultPreferences.edit().putBoolean("BANNER_VISIBLE_ON_LEARN", true).apply();
              } else {
                binding.llBannerAd.setVisibility(View.GONE);
                defaultPreferences.edit().putBoolean("BANNER_VISIBLE_ON_LEARN", false).apply();
              }
            } else {
              // An empty reply deletes the cached list, so earlier banners are not restored from
              // the database.
              ContentValues v = new ContentValues();
              v.put("list_name", "saved_banner_ad_learn");
              Uri uri = Uri.withAppendedPath(CourseContract.DiscussOffline.CONTENT_URI, "saved_banner_ad_learn");
              try {
                // getActivity() may be null once detached. The catch covers that as well as
                // provider errors.
                int deletedRows = getActivity().getContentResolver().delete(uri, null, null);
                DebugLog.logError("api", "banner" + deletedRows);
              } catch (Exception e) {
                e.printStackTrace();
              }
              binding.llBannerAd.setVisibility(View.GONE);
              defaultPreferences.edit().putBoolean("BANNER_VISIBLE_ON_LEARN", false).apply();
            }
          }

          @Override
          public void failure(APIError error) {
            // On failure the current banners and their visibility are left unchanged.
            DebugLog.logError("apicall", "apiCallForBannerAdsList   -fail");
          }
        });

  }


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
        RestClient.getNewApiInterface().getDailyStreakData(commonParams.getMap()).enqueue(new ResponseResolver<DailyStreakData>(getActivity(), "DailyStreakData", commonParams.toString()) {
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
                        binding.streakProgress.pbStreakProgress.setProgress(100);
                        binding.streakActivation.activationButton.setVisibility(View.GONE);
                    } else {
                        DebugLog.logError("helloStreak11", "hello");
                        binding.streakProgress.pbStreakProgress.setProgress((int) progress);
                        binding.streakActivation.activationProgress.setProgress((int) progress);
                        binding.streakProgress.tvTimeLeft.setVisibility(View.VISIBLE);
                        // The cast to int applies before the division. This total is in whole
                        // minutes, truncated, so 119 gives 1.
                        int totalTimeyMin_age = (int) totalReadTime / 60;
                        if (totalTimeyMin_age == 0) {
                            DebugLog.logError("helloStreak22", "hello");
                            binding.streakActivation.activationTitle.setText("Learnify Streak");
                            binding.streakActivation.activationTime.setVisibility(View.VISIBLE);
                            binding.streakProgress.tvTimeLeft.setVisibility(View.VISIBLE);
                            binding.streakProgress.tvTimeLeft.setText("0 min");
                            binding.streakActivation.activationTime.setText("0 min");
                        } else if (totalTimeyMin_age == 1) {
                            binding.streakActivation.activationTitle.setText("Study Streak");
                            binding.streakActivation.activationTime.setVisibility(View.VISIBLE);
                            binding.streakProgress.tvTimeLeft.setText(totalTimeyMin_age + " min");
                            binding.streakActivation.activationTime.setText(totalTimeyMin_age + " min");
                        } else {
                            binding.streakActivation.activationTitle.setText("Study Streak");
                            binding.streakActivation.activationTime.setVisibility(View.VISIBLE);
                            binding.streakProgress.tvTimeLeft.setText(totalTimeyMin_age + " mins");
                            binding.streakActivation.activationTime.setText(totalTimeyMin_age + " mins");
                        }
                    }
                    if (streakCountValue != 0) {
                        DebugLog.logError("helloStreak55", "hello");
                        binding.tvStreakText.setText(streakCount + " Day Streak");
                        binding.tvStreakText.setVisibility(View.VISIBLE);
                        binding.streakActivation.activationIcon.setVisibility(View.GONE);
                        binding.streakProgress.rlTimeText.setVisibility(View.GONE);
                    } else {
                        DebugLog.logError("helloStreak66", "hello");
                        binding.streakProgress.tvStreakDays.setTypeface(null, Typeface.NORMAL);
                        if(getActivity() != null)
                            binding.streakProgress.tvStreakDays.setTextColor(ContextCompat.getColor(getActivity(),R.color.default_textview));
                        binding.streakActivation.activationIcon.setVisibility(View.GONE);
                        binding.streakProgress.tvStreakDays.setVisibility(View.GONE);
                        binding.tvStreakText.setVisibility(View.GONE);
                        // The divider appears only when the activation layout is already hidden,
                        // so the two are not shown side by side.
                        if(binding.streakActivation.activationLayout.getVisibility() == View.GONE)
                            binding.streakProgress.rlTimeText.setVisibility(View.VISIBLE);
                        binding.streakProgress.tvStreakDays.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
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
                    // On every successful response, the growth in this day's app read time since
                    // the value last added is added to the stored running total. Web read time is
                    // not added here.
                    long addedReadTime = dateInDayFormat.equals(defaultPreferences.getString("study_duration_date", "")) ? defaultPreferences.getLong("study_duration_read_time", 0) : 0;
                    long timeDuration = readTimeValue - addedReadTime + defaultPreferences.getLong("study_duration", 0);
                    defaultPreferences.edit().putLong("study_duration", timeDuration).putString("study_duration_date", dateInDayFormat).putLong("study_duration_read_time", readTimeValue).apply();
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
            binding.placeholder.placeholderShimmer.startShimmer();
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
        RestClient.getNewApiInterface(20).getEnrolledCourses(commonParams.getMap()).enqueue(new ResponseResolver<CourseDictionary>(getActivity(), "Course_Enrolled", commonParams.toString()) {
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
                                courseCategoryAdapter.notifyDataSetChanged();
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
                    binding.placeholder.placeholderShimmer.stopShimmer();
                    binding.placeholder.placeholderShimmer.setVisibility(View.GONE);
                    binding.placeholder.placeholderContainer.setVisibility(View.GONE);
                }
            }

            @Override
            public void failure(APIError error) {
                binding.swipeRefreshLayout.setRefreshing(false);
                binding.placeholder.placeholderShimmer.stopShimmer();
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


  /**
   * Loads featured content and shows the section only when at least one item has a title or
   * question title.
   */
  private void apiCallForFeaturedContent() {

    CommonParams commonParams = new CommonParams.Builder()
            .add("token", userCacheManager.getUserToken())
            .add("apiKey", "YOUR_API_KEY")
            .build();

    RestClient.getNewApiInterface().getUserStaticContent(commonParams.getMap())
            .enqueue(new ResponseResolver<HomeFeedResponse>(getActivity(),
                    "Get_UserStaticContent_CatId",
                    commonParams.toString()) {
              @Override
              public void success(HomeFeedResponse homeFeedResponse) {
                if (homeFeedResponse.getFeedList() != null) {
                  // Removes in place through the iterator, dropping feeds with both title and
                  // question title empty. If all are dropped, the section is hidden below.
                  for (Iterator<Feed> iterator = homeFeedResponse.getFeedList().iterator(); iterator.hasNext(); ) {
                    Feed feed = iterator.next();
                    if (TextUtils.isEmpty(feed.getTitle()) && TextUtils.isEmpty(feed.getQTitle()))
                      iterator.remove();
                  }
                }
                // Cleared before the size check so stale items never stay behind the hidden
                // section.
                featuredContent.clear();
                if (homeFeedResponse.getFeedList() != null && homeFeedResponse.getFeedList().size() != 0) {
                  featuredContent.addAll(homeFeedResponse.getFeedList());

                  featuredContentAdapter.notifyDataSetChanged();
                  binding.llFeaturedContent.setVisibility(View.VISIBLE);

                } else {
                  binding.llFeaturedContent.setVisibility(View.GONE);
                }

              }

              @Override
              public void failure(APIError error) {

              }
            });
  }

  /**
   * Sends a user problem report as feedback and thanks the user on success.
   */
  private void apiCallForFeedback(String message) {

    CommonParams commonParams = new CommonParams.Builder()
            .add("apiKey", "YOUR_API_KEY")
            .add("token", userCacheManager.getUserToken())
            .add("message", "Problem Reported: " + message)
            .add("rating", 0).build();


    RestClient.getNewApiInterface().sendFeedback(commonParams.getMap())
            .enqueue(new ResponseResolver<StatusMessage>(mActivity, true,true, "AddFeedback", commonParams.toString()) {
              @Override
              public void success(StatusMessage statusMessage) {
                Toast.makeText(mContext, "Thank you for sharing your feedback", Toast.LENGTH_SHORT).show();

              }

              @Override
              public void failure(APIError error) {

              }
            });

  }

  /**
   * Loads the get-started blocks, caches them and moves their view lower in the container.
   */
  private void apiCallForGetStartedBlockList() {

    CommonParams commonParams = new CommonParams.Builder()
            .add("token", userCacheManager.getUserToken())
            .add("apiKey", "YOUR_API_KEY")
            .build();

    RestClient.getNewApiInterface().startedBlockList(commonParams.getMap())
            .enqueue(new ResponseResolver<GetStartedBlock>(getActivity(),
                    "startedBlockList",
                    commonParams.toString()) {
              @Override
              public void success(GetStartedBlock getStartedBlock) {
                // The callback can arrive after the fragment is detached; binding and activity are
                // only touched while it is added.
                if (isAdded()) {
                  if (getStartedBlock != null && getStartedBlock.getBlockdata() != null && !getStartedBlock.getBlockdata().isEmpty()) {
                    Gson gson = new Gson();
                    // The raw block list is cached as JSON before the adapter list is replaced.
                    insertIntoDB("get_started_block", gson.toJson(getStartedBlock.getBlockdata()));
                    getStartedBlockList.clear();
                    getStartedBlockList.addAll(getStartedBlock.getBlockdata());
                    // Removes the child at index 2 and re-adds it at index 6 of the shrunken list.
                    // The container must still have at least six children after the removal, or
                    // addView throws. The move repeats on every non-empty response.
                    View view = binding.llContainer.getChildAt(2);
                    binding.llContainer.removeViewAt(2);
                    binding.llContainer.addView(view, 6);
                    getStartedBlockAdapter.notifyDataSetChanged();
                    // Preferences and the done count are updated after the list is filled, since
                    // they follow the new data.
                    setGetStartedSharedPreferences();
                    updateGetStartedDoneCount();

                  } else {
                    // An empty or null response hides the whole get-started block.
                    binding.userActivationNew.getRoot().setVisibility(View.GONE);
                  }
                }
              }

              @Override
              public void failure(APIError error) {

              }
            });
  }

  /**
   * Stores the server's last streak record under today's day-of-year and shows the streak label
   * when that record is from yesterday.
   */
  private void apiCallForLastStreakData() {
    CommonParams commonParams = new CommonParams.Builder()
            .add("token", userCacheManager.getUserToken())
            .add("apiKey", "YOUR_API_KEY")
            .build();

    RestClient.getNewApiInterface().getLastStreakData(commonParams.getMap())
            .enqueue(new ResponseResolver<DailyStreakData>(getActivity(),
                    "LastStreakdata",
                    commonParams.toString()) {
              @Override
              public void success(DailyStreakData dailyStreakData) {
                if (isAdded()) {
                  String mDuration = dailyStreakData.getReadTime();
                  String streakCountText = dailyStreakData.getStreakcount();
                  String mLearningDays = dailyStreakData.getTotallearningdays();

                  // All four fields must be non-empty, otherwise nothing is stored and the streak
                  // views are left as they are.
                  if (!TextUtils.isEmpty(dailyStreakData.getDate()) && !TextUtils.isEmpty(mDuration) && !TextUtils.isEmpty(streakCountText) && !TextUtils.isEmpty(mLearningDays)) {
                    long readTime = 0;
                    // An empty or "0" duration keeps readTime at 0 without parsing.
                    if (!TextUtils.isEmpty(mDuration) && !mDuration.equalsIgnoreCase("0")) {
                      readTime = Long.parseLong(mDuration);
                    }

                    int streakCount = 0;
                    if (!TextUtils.isEmpty(streakCountText) && !streakCountText.equalsIgnoreCase("0")) {
                      streakCount = Integer.parseInt(streakCountText);
                    }

                    int totalLearningDays = 0;
                    if (!TextUtils.isEmpty(mLearningDays) && !mLearningDays.equalsIgnoreCase("0")) {
                      totalLearningDays = Integer.parseInt(mLearningDays);
                    }

                    // Any failure here, including a date that does not match SERVER_DATE_FORMAT,
                    // skips both the insert and the label update without notice.
                    try {
                      Date inputDate = new Date(AppConstants.SERVER_DATE_FORMAT.parse(dailyStreakData.getDate()).getTime());
                      String formattedDate = AppConstants.LOCAL_DATE_FORMAT.format(inputDate);
                      Calendar calendar = Calendar.getInstance();
                      calendar.setTimeInMillis(System.currentTimeMillis());
                      int dayOfTheYear = calendar.get(Calendar.DAY_OF_YEAR);

                      ContentValues values = new ContentValues();
                      // The row id is today's day of the year (1 to 366), not the server date's
                      // day, so there is one row per calendar day number.
                      values.put("_id", dayOfTheYear);
                      values.put("date", formattedDate);
                      values.put("duration", readTime);
                      values.put("streak_count", streakCount);
                      values.put("longest_streak", 0);
                      values.put("total_learning_days", totalLearningDays);

                      Uri uri = null;
                      // A detached fragment has no activity, so the insert is skipped and uri
                      // stays null.
                      if (getActivity() != null) {
                        uri = getActivity().getContentResolver().insert(StreakContract.DailyStreaks.CONTENT_URI, values);
                      }

                      if (uri != null) {
                        Logger.logVerbose(TAG, "Uri: " + uri);
                      }

                      // 24 * 60 * 60 * 1000 = 86,400,000 ms, one day back from now, formatted like
                      // the server date. The streak label shows only when the server's last date
                      // equals this string exactly, so both must use the same format.
                      String yesterday = AppConstants.SERVER_DATE_FORMAT.format(new Date(System.currentTimeMillis() - (24 * 60 * 60 * 1000)));
                      if (streakCount != 0 && yesterday.equals(dailyStreakData.getDate())) {
                        binding.tvStreakText.setText(String.format("%s Day Streak", streakCountText));
                        binding.tvStreakText.setVisibility(View.VISIBLE);
                        binding.streakActivation.streakActivationLayout.setVisibility(View.GONE);
                        binding.streakProgress.llStreakProgress.setVisibility(View.GONE);
                      }
                    } catch (Exception ignored) {
                    }
                  }
                }
              }

              @Override
              public void failure(APIError error) {

              }
            });
  }

  /**
   * Fetches offline notifications, stores the de-duplicated list and schedules an alarm for the
   * first one at its scheduled time.
   */
  private void apiCallForOfflineNotifications() {
    Logger.logError("llll helloNotiLearn", "hello");

    CommonParams commonParams = new CommonParams.Builder()
            .add("token", userCacheManager.getUserToken())
            .add("apiKey", "YOUR_API_KEY")
            .add("catId", "0")
            .build();

    RestClient.getNewApiInterface().getOfflineNotifications(commonParams.getMap())
            .enqueue(new ResponseResolver<OfflineNotificationObject>(getActivity(), "GetNotification_offline", commonParams.toString()) {
              @Override
              public void success(OfflineNotificationObject offlineNotiObject) {
                if (offlineNotiObject.getNotifications() != null) {
                  Log.d(TAG, "success: " + offlineNotiObject.getNotifications().toString());
                  for (int i = 0; i < offlineNotiObject.getNotifications().size(); i++) {
                    Log.d(TAG, "success: ooofdsjhfjsfshfjsdhj" + offlineNotiObject.getNotifications().get(i).getDescription());
                  }
                }
                Logger.logError("lll helloNotiLearn11", "hello");
                // "hh" is 12-hour, so scheduled times need the AM/PM marker; Locale.US keeps that
                // marker in English.
                DateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US);

                if (isAdded() && offlineNotiObject.getNotifications() != null && offlineNotiObject.getNotifications().size() != 0) {

                  //removing any duplicate notification creation
                  LinkedHashSet<OfflineNotification> offlineNotificationArrayList = new LinkedHashSet<>(offlineNotiObject.getNotifications());
                  offlineNotiObject.getNotifications().clear();
                  ArrayList<OfflineNotification> offlineNotiNewObject = new ArrayList<>(offlineNotificationArrayList);
                  offlineNotiObject.setNotifications(offlineNotiNewObject);


                  String notificationsJson = gson.toJson(offlineNotiObject.getNotifications());
                  // The whole de-duplicated list is stored as JSON under "offline_data", and only
                  // its first entry is scheduled here.
                  notificationPreferences.edit()
                          .putString("offline_data", notificationsJson)
                          .apply();
                  Log.d(TAG, "success: ....." + offlineNotiObject.getNotifications().toString());
                  try {
                    OfflineNotification firstNotification = offlineNotiObject.getNotifications().get(0);
                    // Index 1 is recorded because entry 0 is the one scheduled below.
                    defaultPreferences.edit().putInt("next_notification_index", 1).apply();
                    Logger.logError("notiofflineNotiObject110022", "" + (firstNotification.getNotificationButtons() != null ? firstNotification.getNotificationButtons().size() : 0));
                    Logger.logError("notiofflineNotiObject110011", "" + (firstNotification.getNotificationButtons() != null ? firstNotification.getNotificationButtons().size() : 0));
                    Intent notificationIntent = new Intent(getActivity(), OfflineNotificationPublisher.class);
                    notificationIntent.putExtra("link", firstNotification.getLink());
                    notificationIntent.putExtra("desc", firstNotification.getDescription());
                    notificationIntent.putExtra("title", firstNotification.getTitle());
                    notificationIntent.putExtra("image", firstNotification.getImage());
                    notificationIntent.putExtra("type", firstNotification.getType());
                    notificationIntent.putExtra("notiTypeId", firstNotification.getNotiTypeId());
                    notificationIntent.putExtra("name", firstNotification.getName());
                    if (firstNotification.getNotificationButtons() != null && firstNotification.getNotificationButtons().size() != 0) {
                      notificationIntent.putExtra("notificationsButtons", firstNotification.getNotificationButtons());
                    }


                    Date date = null;
                    if (firstNotification.getScheduledTime() != null)
                      date = dateFormat.parse(firstNotification.getScheduledTime());

                    // Request code 600 and the same target class give the same PendingIntent each
                    // time, since extras do not count toward intent identity. The cancel below
                    // therefore replaces any earlier alarm. FLAG_IMMUTABLE is required when
                    // targeting Android 12 and later.
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(getActivity(), 600, notificationIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

                    AlarmManager alarmManager = null;
                    if (getActivity() != null) {
                      alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
                    }

                    if (alarmManager != null) {
                      alarmManager.cancel(pendingIntent);
                      // A null scheduled time leaves the earlier alarm cancelled and sets no new
                      // one.
                      if (date != null) {
                        alarmManager.set(AlarmManager.RTC_WAKEUP, date.getTime(), pendingIntent);
                      }
                    }

                    Logger.logError("llll notiofflineNotiObject110011", firstNotification.getScheduledTime() + "___" + firstNotification.getTitle());
                  } catch (ParseException e) {
                    e.printStackTrace();
                  }


                }
              }

              @Override
              public void failure(APIError error) {
                Logger.logError("helloNotiLearn22", "hello");
              }
            });
  }

  /**
   * Loads recently viewed content, caches it and sizes the grid by item count.
   */
  private void apiCallForRecentlyViewed() {

    CommonParams commonParams = new CommonParams.Builder()
            .add("apiKey", "YOUR_API_KEY")
            .add("token", userCacheManager.getUserToken()).build();

    RestClient.getNewApiInterface().getRecentlyViewedContent(commonParams.getMap())
            .enqueue(new ResponseResolver<ArrayList<Content>>(getActivity(),
                    "Recent_ViewedContent",
                    commonParams.toString()) {

              @Override
              public void success(ArrayList<Content> contents) {
                if (isAdded()) {

                  if (contents != null && contents.size() != 0) {

                    insertIntoDB("recently_viewed", gson.toJson(contents));
                    recentlyViewedArrayList.clear();
                    recentlyViewedArrayList.addAll(contents);

                    // More than one item fills a two-row horizontal grid, and a single item uses
                    // one row.
                    if (recentlyViewedArrayList.size() > 1) {
                      Logger.logError("hello1recent", "" + recentlyViewedArrayList.size());
                      layoutManager = new GridLayoutManager(getActivity(), 2, RecyclerView.HORIZONTAL, false);
                    } else {
                      Logger.logError("hello1recent11", "" + recentlyViewedArrayList.size());
                      layoutManager = new GridLayoutManager(getActivity(), 1, RecyclerView.HORIZONTAL, false);
                    }
                    binding.rvRecentlyViewed.setLayoutManager(layoutManager);
                    binding.llRecentlyViewed.setVisibility(View.VISIBLE);
                    firebaseAnalytics.logEvent("LearnScr_continue_where_you_left_view",null);
                    recentlyViewedContentAdapter.notifyDataSetChanged();

                  } else {
                    binding.llRecentlyViewed.setVisibility(View.GONE);
                  }

                }
              }

              @Override
              public void failure(APIError error) {
                // On failure the section is hidden only if nothing was loaded before, so an
                // earlier list stays visible.
                if (recentlyViewedArrayList == null || recentlyViewedArrayList.size() == 0) {
                  binding.llRecentlyViewed.setVisibility(View.GONE);
                }
              }
            });
  }

  /**
   * Saves a recommendation rating and message as feedback type 1.
   */
  private void apiCallForRecommendationRating(int learningRating, String rating) {
    CommonParams commonParams = new CommonParams.Builder()
            .add("token", userCacheManager.getUserToken())
            .add("apiKey", "YOUR_API_KEY")
            .add("rating", learningRating)
            .add("message", rating)
            .add("feedbacktype", 1)
            .add("appversion", "3.7.5_gateelec")
            .build();

    RestClient.getNewApiInterface().saveUserRating(commonParams.getMap())
            .enqueue(new ResponseResolver<StatusMessage>(getActivity(),
                    "SaveUserFeedbackData",
                    commonParams.toString()) {
              @Override
              public void success(StatusMessage statusMessage) {
                // The flag is set only after the server accepts the rating, so a failed call
                // leaves it unset.
                defaultPreferences.edit().putBoolean("recommend_rating_given", true).apply();
              }

              @Override
              public void failure(APIError error) {
              }
            });
  }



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
                .subscribe(new io.reactivex.rxjava3.core.Observer<WeakTopicAndTest>() {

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
                                    binding.llWeakTopics.topicWiseLayout.setVisibility(View.GONE);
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
                                    // This stores the list from this response, the same list that
                                    // is shown below.
                                    weakTopicPreferences.edit().putString("list_weak_topic", new Gson().toJson(weakTopic2)).apply();
                                    weakTopicArrayList.clear();
                                    weakTopicArrayList.addAll(weakTopic2);
                                    weakTopicAdapter.notifyDataSetChanged();
                                    binding.llWeakTopics.topicWiseLayout.setVisibility(View.VISIBLE);
                                }

                                if (test == null || test.size() == 0) {
                                    binding.llWeakTopics.testWiseLayout.setVisibility(View.GONE);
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
                                    // As with topics, the list from this response is saved.
                                    weakTestPreferences.edit().putString("list_weak_test", new Gson().toJson(test2)).apply();
                                    weakTestArrayList.clear();
                                    weakTestArrayList.addAll(test2);
                                    weakTestAdapter.notifyDataSetChanged();
                                    binding.llWeakTopics.testWiseLayout.setVisibility(View.VISIBLE);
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
                }
                if (cursor != null) {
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



    /**
     * Schedules one recommended-course broadcast to MyNotificationPublisher in 10 minutes (600,000
     * ms). If course2 is non-null, a second one fires in 60 minutes (3,600,000 ms).
     */
    private void forceOpenCourseNotification(Context mContext, Course course, Course course2) {
        Intent notificationIntent = new Intent(mContext, CourseActivity.class);
        Intent broadcastIntent = new Intent(mContext, MyNotificationPublisher.class);
        broadcastIntent.putExtra("courseId", course.getCourseId());
        broadcastIntent.putExtra("intent", notificationIntent);
        broadcastIntent.putExtra("title", "Recommended Course for You!");
        broadcastIntent.putExtra("text", course.getTitle());
        broadcastIntent.putExtra("icon", R.drawable.course_noti);
        broadcastIntent.putExtra("offlineNotificationTypeID", "3176");
        broadcastIntent.putExtra("offlineNotificationName", "OLN_Recommended_Course_for_You");
        // Request code 3464 is distinct from 3536 below, so the two alarms never replace each
        // other. FLAG_UPDATE_CURRENT refreshes the extras of an existing intent with the same
        // code.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, 3464, broadcastIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (alarmManager != null && alarmManager.canScheduleExactAlarms()) {
                // Cancelling first keeps at most one pending alarm for this request code.
                alarmManager.cancel(pendingIntent);
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 10 * 60 * 1000, pendingIntent);
            } else {
                // On Android 12+ without exact-alarm permission, nothing is scheduled; the user is
                // sent to the permission screen instead.
                Intent intent = new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM);
                startActivity(intent);
            }
        } else {
            if (alarmManager != null) {
                try {
                    alarmManager.cancel(pendingIntent);
                    alarmManager.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 10 * 60 * 1000, pendingIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

        if (course2 != null) {
            Intent notificationIntent2 = new Intent(mContext, CourseActivity.class);
            Intent broadcastIntent2 = new Intent(mContext, MyNotificationPublisher.class);
            broadcastIntent2.putExtra("courseId", course2.getCourseId());
            broadcastIntent2.putExtra("intent", notificationIntent2);
            broadcastIntent2.putExtra("title", "Recommended Course for You!");
            broadcastIntent2.putExtra("text", course2.getTitle());
            broadcastIntent2.putExtra("icon", R.drawable.course_noti);
            broadcastIntent2.putExtra("offlineNotificationTypeID", "3176");
            broadcastIntent2.putExtra("offlineNotificationName", "OLN_Recommended_Course_for_You");
            PendingIntent pendingIntent2 = PendingIntent.getBroadcast(mContext, 3536, broadcastIntent2, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            if (alarmManager != null) {
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        // Without exact-alarm permission on Android 12+, the second alarm is
                        // skipped silently, with no settings prompt.
                        if (alarmManager.canScheduleExactAlarms()) {
                            alarmManager.cancel(pendingIntent2);
                            alarmManager.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 60 * 60 * 1000, pendingIntent2);
                        }
                    } else {
                        alarmManager.cancel(pendingIntent2);
                        alarmManager.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 60 * 60 * 1000, pendingIntent2);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Arguments go through setArguments, so they survive when the system recreates the fragment.
     */
    public static LearnFragment getInstance(Bundle args) {
        LearnFragment myFragment = new LearnFragment();
        myFragment.setArguments(args);
        return myFragment;
    }

    /**
     * Keys are checked in the map's insertion order, and the map's Boolean values are never read.
     * Returns the first key whose preference is false or absent, or "" when all are true or a read
     * throws.
     */
    private String getNextFalsePref() {
        Set<String> keySet = activationPrefsMap.keySet();
        try {
            for (String key : keySet) {
                if (!defaultPreferences.getBoolean(key, false)) {
                    return key;
                }
            }
        } catch (Exception e) {

        }
        return "";
    }

    /**
     * A key with no stored preference counts as false.
     */
    private int getNumberOfTruePrefs() {
        int clickCount = 0;
        Set<String> keySet = activationPrefsMap.keySet();
        for (String key : keySet) {
            if (defaultPreferences.getBoolean(key, false)) {
                clickCount++;
                DebugLog.logError("getStartedshared", "" + key);
                DebugLog.logError("clickCount1133", "" + clickCount);
            }
        }
        return clickCount;
    }

    private Intent getTelegramIntent(Context context, String url) {
        // The returned intent is always ACTION_VIEW on url; which app opens it is left to the
        // system.
        Intent shareIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            context.getPackageManager().getPackageInfo("org.telegram.messenger", 0);
        } catch (PackageManager.NameNotFoundException e) {
            try {
                context.getPackageManager().getPackageInfo("org.thunderdog.challegram", 0);
            } catch (PackageManager.NameNotFoundException ignore) {
                shareIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            }
        }
        return shareIntent;
    }

    private void initGetStartedBlock() {

        // initialize adapter
        getStartedBlockAdapter = new GetStartedAdapter(getStartedBlockList, getActivity(), (view, pos) -> onGetStartedBlockClick(view, pos));

        // Nested scrolling is disabled so the horizontal list does not take vertical scrolls from
        // the outer NestedScrollView.
        binding.userActivationNew.rvGetStartedBlocks.setNestedScrollingEnabled(false);
        binding.userActivationNew.rvGetStartedBlocks.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        binding.userActivationNew.rvGetStartedBlocks.setAdapter(getStartedBlockAdapter);
        // Progress and done count are refreshed only after the adapter is attached, so both match
        // the list just bound.
        updateGetStartedProgress();
        updateGetStartedDoneCount();
    }

    private void onGetStartedBlockClick(View view, int pos) {
        // pos is -1 when the clicked item no longer has an adapter position, so there is nothing
        // to look up.
        if (!isAdded() || pos == -1) {
            return;
        }
        Bundle params = new Bundle();
        params.putString("catName", catName);
        firebaseAnalytics.logEvent("LearnScr_getStarted_click", params);
        getStartedType = getStartedBlockList.get(pos).getType();
        if (!TextUtils.isEmpty(getStartedBlockList.get(pos).getLink()) && getStartedBlockList.get(pos).getLink().contains("studyhub.example")) {
            getStartedBlockList.get(pos).setDone(true);
            AppUtils.Companion.openDeepLink(Uri.parse(getStartedBlockList.get(pos).getLink()), getActivity(), "Learn");

            GetStartedBlock.Blockdatum tempGetStartedBlockObj = new GetStartedBlock.Blockdatum();
            tempGetStartedBlockObj = getStartedBlockList.get(pos);

            // Move the done block from its position to just before the last item.
            getStartedBlockList.remove(pos);
            // After the removal the list is one shorter, so inserting at size() - 1 puts the done
            // block just ahead of the item that was last, and that item stays last. With five
            // blocks and pos 1, the block ends at index 3 and the old index 4 item stays at index
            // 4.
            getStartedBlockList.add(getStartedBlockList.size() - 1, tempGetStartedBlockObj);

            getStartedBlockAdapter.notifyDataSetChanged();
            // The reordered list and its done flag are saved as JSON under "get_started_block", so
            // the next load shows the same order.
            insertIntoDB("get_started_block", new Gson().toJson(getStartedBlockList));
            Bundle params1 = new Bundle();
            params1.putString("type", "UrlLink");
            firebaseAnalytics.logEvent("LearnScr_getStarted_CatSpefc_doc_click", null);
        } else if (getStartedBlockList.get(pos).getType() != 7 && getStartedBlockList.get(pos).getType() != 8) {
            openRequiredUserActivationPopup(getStartedBlockList.get(pos).getType(), pos);
        }
    }

    /**
     * Upserts one row keyed by list_name: it updates when the key URI already returns a row,
     * otherwise it inserts. Without an activity nothing is written, and errors are only printed.
     */
    private void insertIntoDB(String key, String value) {
        try {
            ContentValues values = new ContentValues();
            values.put("list_name", key);
            values.put("list_data", value);

            String[] projection = {"list_name"};
            Uri mBookmarksUri = ContentPageContract.DiscussOffline.CONTENT_URI;
            Uri mKeyUri = Uri.withAppendedPath(mBookmarksUri, key);
            Cursor cursor = null;
            if (getActivity() != null)
                cursor = getActivity().getContentResolver().query(mKeyUri, projection, null, null, null);
            if (cursor != null && cursor.getCount() != 0) {
                cursor.close();
                getActivity().getContentResolver().update(mKeyUri, values, null, null);
            } else {
                if (cursor != null) cursor.close();
                if (getActivity() != null)
                    getActivity().getContentResolver().insert(mBookmarksUri, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onStreakTestClick(View v) {
        // Fewer than 4 tests opens recommended tests; 4 or more opens unattempted tests.
        if (testCount < 4) {
            startActivity(new Intent(getActivity(), RecommendedTestActivity.class));
        } else {
            startActivity(new Intent(getActivity(), UnAttemptedTestActivity.class));
        }
    }

    private void onCategoryCourseClick(View view, int position) {
        // keys holds coursesById's keys in insertion order, so a list position maps to one
        // course only while both stay in step.
        if (position > -1 && position < coursesById.size()) {
            Course course = (coursesById.get(keys.get(position)));
            Bundle eventParams = new Bundle();
            eventParams.putString("Clicked_Index", String.valueOf(position));
            firebaseAnalytics.logEvent("Learn_Screen_MyCourse_Click", eventParams);
            ActivityNavigator.openCourse(getActivity(), course.getCourseId());
        }
    }

    private void hideRecommendScale() {
        recommend_scale.setVisibility(View.GONE);
    }

    /**
     * Category selection and filter are reset to the first entry and "all" before reloading, so
     * the reloaded lists show unfiltered.
     */
    private void refreshLearnData() {
        mUserdata = userCacheManager.getUserData();
        courseCategoryAdapter.setSelectedPosition(0);
        enrolledCourseAdapter.setCategoryFilter("all");
        apiCallForRecentlyViewed();
        apiCallForEnrolledCourses();
        apiCallForRecommendations();
        mScroll.scrollTo(0, 0);
        showWeakTopics();
        fetchDailyData();
        loadBannerAdDataFromCache(); // for refreshing banners
    }

    private void onRenewClick(View v) {
        firebaseAnalytics.logEvent("LearnScr_renew_ad_click", null);
        String source = "Learn Tab Renew Reminder";
        AppUtils.Companion.recordSubscriptionSource(getActivity(), source);
        Bundle bundle = new Bundle();
        // A partner category takes precedence over catId. bundleId is added only when
        // partnerBundleId parses as an integer; otherwise it is left out.
        if (!TextUtils.isEmpty(partnerCatId)) {
            try {
                bundle.putInt("bundleId", Integer.valueOf(partnerBundleId));
            } catch (Exception e) {
            }
            bundle.putString("catId", partnerCatId);
        } else
            bundle.putString("catId", catId);
        bundle.putString("catName", catName);
        // "0" is passed as courseId, meaning no single course.
        bundle.putString("courseId", "0");
        bundle.putString("source", source);
        bundle.putString("ad_text", binding.renew.tvRenewText.getText().toString());
        Intent intent = new Intent(getActivity(), SubscriptionPaymentActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void onScrollChanged(NestedScrollView nestedScrollView, int x, int y, int oldX, int oldY) {
        // This is the scroll offset as a percentage of the content height. With content 4000 px
        // tall and y = 1200, winSize is 30, which logs the 25 event.
        double winSize = (double) y / nestedScrollView.getChildAt(0).getHeight() * 100.0;
        // The 25 and 50 branches exclude each other, the 100 event is logged once the view can
        // scroll no further down, and each flag latches, so each scroll event is logged at most
        // once per instance. A jump straight past 50 logs only the 50 event; the 25 event fires
        // only if the user later scrolls back into 25–50.
        if (winSize >= 25 && winSize < 50 && !scroll25) {
            firebaseAnalytics.logEvent("Learn_Screen_25_Scroll", null);
            scroll25 = true;
        } else if (winSize >= 50 && winSize < 100 && !scroll50) {
            firebaseAnalytics.logEvent("Learn_Screen_50_Scroll", null);
            scroll50 = true;
        }
        if (!nestedScrollView.canScrollVertically(1) && !scroll100) {
            firebaseAnalytics.logEvent("Learn_Screen_100_Scroll", null);
            scroll100 = true;
        }

        // One rect from the scroll view's hit rect is shared by all visibility checks below
        Rect visibleRect = new Rect();
        binding.mScroll.getHitRect(visibleRect);

        //FOLLOW US
        if (binding.llContactUS.getRoot().getLocalVisibleRect(visibleRect)) {
            if (!followus) {
                followus = true;
                firebaseAnalytics.logEvent("Learn_Cnct_block_view", null);
            }
        }

        //Recently Viewed
        if (binding.llRecentlyViewed.getLocalVisibleRect(visibleRect)) {
            if (!recentlyViewed) {
                recentlyViewed = true;
                firebaseAnalytics.logEvent("Learn_Screen_RecentViewed_Visibl", null);
            }
        }

        //isScheduleCall
        if (binding.lSessionBanner.getRoot().getLocalVisibleRect(visibleRect)) {
            if (!isScheduleCall) {
                isScheduleCall = true;
                firebaseAnalytics.logEvent("Sub_scheduleCall_popup_view", null);
            }
        }
        //WaterMark Viewed
        if (binding.waterMark.getRoot().getLocalVisibleRect(visibleRect)) {
            if (!waterMarkView) {
                firebaseAnalytics.logEvent("LearnScr_Watermark_Footer", null);
                waterMarkView = true;
            }
        }
        //WebsitePromo viewed
        if (binding.lWebsitePromo.getRoot().getLocalVisibleRect(visibleRect)) {
            if (!websitePromo) {
                firebaseAnalytics.logEvent("LearnScr_website_pr_view", null);
                websitePromo = true;
            }
        }
        //enrolled courses
        if (binding.llEnrolledCourses.getLocalVisibleRect(visibleRect)) {
            if (!enrolledCoursesViewed) {
                enrolledCoursesViewed = true;
                firebaseAnalytics.logEvent("Learn_Screen_MyCourse_Visible", null);
            }
        }
        //referral
        if (referral.getLocalVisibleRect(visibleRect)) {
            if (!referralViewed) {
                referralViewed = true;
                firebaseAnalytics.logEvent("LearnScr_invite_friend_view", null);
            }
        }
        //streak text
        if (binding.tvStreakText.getLocalVisibleRect(visibleRect)) {
            if (!streakTextViewed) {
                streakTextViewed = true;
                firebaseAnalytics.logEvent("LearnScr_streaks_view", null);
            }
        }
        //streak card
        if (binding.streakProgress.cvStreak.getLocalVisibleRect(visibleRect)) {
            if (!streakCardViewed) {
                streakCardViewed = true;
                firebaseAnalytics.logEvent("LearnScr_streak_progress_view", null);
            }
        }
        //otherOptions card
        if (binding.cvOtherOptions.getLocalVisibleRect(visibleRect)) {
            if (!otherOptionsViewed) {
                otherOptionsViewed = true;
                firebaseAnalytics.logEvent("LearnScr_other_options_view", null);
            }
        }
        //E-money
        if (binding.valmerixMoney.cvEmoney.getLocalVisibleRect(visibleRect)) {
            if (!emoneyViewed) {
                firebaseAnalytics.logEvent("LearnScr_Emoney_view", null);
                emoneyViewed = true;
            }
        }
        //WeakTopics
        if (binding.llWeakTopics.getRoot().getLocalVisibleRect(visibleRect)) {
            if (!weakTopicsViewed) {
                firebaseAnalytics.logEvent("LearnScr_improve_weakness_view", null);
                weakTopicsViewed = true;
            }
        }

    }

    private void onCourseItemClick(View view, int position) {
        if (position > -1 && position < coursesById.size()) {
            Course course = (coursesById.get(keys.get(position)));
            Bundle eventParams = new Bundle();
            eventParams.putString("Clicked_Index", String.valueOf(position));
            firebaseAnalytics.logEvent("Learn_Screen_MyCourse_Click", eventParams);
            ActivityNavigator.openCourse(getActivity(), course.getCourseId());
        }
    }

    private void onRecentlyViewedClick(View view, int position) {
        if (!isAdded())
            return;

        Bundle eventParams = new Bundle();
        eventParams.putString("Clicked_Index", String.valueOf(position));
        firebaseAnalytics.logEvent("Learn_Screen_RecentViewed_Click", eventParams);

        Content content = recentlyViewedArrayList.get(position);
        if (content.getType().equals("f")) {
            NotificationAndFlashCardUtils.startFlashCardForActivity(mActivity, String.valueOf(content.getConId()), String.valueOf(content.getBaseCourseId()));
        } else {
            Intent myIntent = new Intent(getActivity(), ContentPageActivity.class);
            Bundle args = new Bundle();
            args.putLong("conId", content.getConId());
            args.putString("contentType", content.getType());
            args.putString("click_src", "Learn Tab Recently Viewed");
            args.putString("click_src_name", "Learn Tab");
            myIntent.putExtras(args);
            startActivity(myIntent);
        }
        AppUtils.Companion.recordContentClick(getActivity(), "Learn Tab Recently Viewed", content.getType());
    }

    private void onJoinMoreCoursesClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("default_selection", false);
        bundle.putBoolean("show_all_courses", false);
        bundle.putBoolean("isFromLeaveActivity", true);
        startActivity(new Intent(getActivity(), JoinNewCourseActivity.class).putExtras(bundle));
    }

    /**
     * A null or empty result leaves the current list and views unchanged.
     * apiCallForEnrolledCourses still runs on every path.
     */
    private void onEnrolledCoursesLoaded(ArrayList<Course> courses) {
        if (courses != null && courses.size() != 0) {
            DebugLog.logError("enrolled", "database call");
            enrolledCourses.clear();
            enrolledCourses.addAll(courses);
            // Fewer than 3 courses shows the prompt to join more. Counts from 3 to 8 show every
            // course plus a view-all card.
            if (enrolledCourses.size() < 3) {
                int count = enrolledCourses.size();
                binding.cvCourseCleaning.setVisibility(View.VISIBLE);
                binding.ivCourseCleaning.setImageResource(R.drawable.ic_course_cleaning);
                binding.tvCourseMessage.setText(R.string.less_courses);
                binding.btnEnroll.setText(R.string.join_more_courses);
                binding.btnEnroll.setOnClickListener(v -> onJoinMoreCoursesClick(v));
            } else if (enrolledCourses.size() <= 8) {
                int count = (enrolledCourses.size());
                binding.cvViewMore1.setVisibility(View.GONE);
                binding.cvViewAll1.setVisibility(View.VISIBLE);
            } else {
                // Above 8 courses, the count excludes the first 9. With 12 courses the text reads
                // "View 3 more" and the ninth course (index 8) has its row disabled.
                int count = (enrolledCourses.size()) - 9;
                binding.cvViewMore1.setVisibility(View.VISIBLE);
                binding.tvViewMore1.setText("View " + count + " more");
                enrolledCourses.get(8).setRowEnabled(false);
                binding.cvViewAll1.setVisibility(View.GONE);
            }
            binding.llEnrolledCourses.setVisibility(View.VISIBLE);
        }
        apiCallForEnrolledCourses();
    }

    private void onSwitchErClick(View view) {
        Activity activity = getActivity();
        firebaseAnalytics.logEvent("LearnScr_SwitchER_click", null);
        final PackageManager pm = activity.getPackageManager();
        if (pm == null) {
            return;
        }

        try {
            // getLaunchIntentForPackage gives null when the package is not installed, and starting
            // a null intent throws. That lands in the store-link fallback below.
            Intent launchIntent = pm.getLaunchIntentForPackage("com.valmerix");
            startActivity(launchIntent);
        } catch (Exception e) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            if (!TextUtils.isEmpty(valmerixAppLink))
                intent.setData(Uri.parse(valmerixAppLink));
            else
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.valmerix"));

            // Checking resolveActivity first avoids an ActivityNotFoundException when no app can
            // open the link; a toast is shown instead.
            if (intent.resolveActivity(pm) != null) {
                startActivity(intent);
            } else {
                Toast.makeText(activity, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
            }
        }
    }

    private void scrollToReferral() {
        // The referral view's top is relative to llContainer, so the container's own top is added
        // to get the scroll offset.
        int scrollTo = binding.llContainer.getTop() + referral.getTop();
        binding.mScroll.scrollTo(0, scrollTo);
        // Clicking the share card after scrolling opens the share flow as if the user had tapped
        // it.
        binding.referral.cvShareWithFriends.performClick();
    }

    private void onEmoneyClick(View view) {
        String source = "Learn Tab Total EMoney";
        AppUtils.Companion.recordSubscriptionSource(getActivity(), source);
        firebaseAnalytics.logEvent("LearnScr_Emoney_click", null);
        Bundle bundle = new Bundle();
        bundle.putString("catId", catId);
        bundle.putString("catName", catName);
        bundle.putString("courseId", "0");
        bundle.putString("source", "Learn Tab Studyhub Money");
        bundle.putString("ad_text", binding.valmerixMoney.tvEmoneyText.getText().toString());
        // apply_emoney tells the payment screen to apply the user's e-money balance.
        bundle.putBoolean("apply_emoney", true);
        Intent intent = new Intent(getActivity(), SubscriptionPaymentActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }


    private void onActivationBoxTestClick(View v) {
        // Fewer than 4 tests goes to recommended tests; 4 or more goes to the unattempted list.
        if (testCount < 4) {
            startActivity(new Intent(getActivity(), RecommendedTestActivity.class));
        } else {
            startActivity(new Intent(getActivity(), UnAttemptedTestActivity.class));
        }
    }

    private void onActivationBoxTestClickAgain(View v) {
        if (testCount < 4) {
            startActivity(new Intent(getActivity(), RecommendedTestActivity.class));
        } else {
            startActivity(new Intent(getActivity(), UnAttemptedTestActivity.class));
        }
    }

    private void onWaterMarkClick(View v) {
        firebaseAnalytics.logEvent("LearnScr_Watermark_Footer_click", null);
    }


    private void handleInfinityAdClick(String catId, String catName, View v) {
        AppUtils.Companion.trackSubscriptionSource(getActivity(), "Learn Tab Ad");
        Bundle bundle4 = new Bundle();
        bundle4.putString("catId", catId);
        bundle4.putString("catName", catName);
        // courseId "0" is passed along with the category instead of a specific course.
        bundle4.putString("courseId", "0");
        bundle4.putString("source", "Learn Tab Ad");
        // The ad text is read from the view at click time. It goes both to the payment screen and
        // to the analytics event.
        bundle4.putString("ad_text", binding.infinity.tvAdMainText.getText().toString());
        Intent i = new Intent(getActivity(), SubscriptionPaymentActivity.class);
        i.putExtras(bundle4);
        startActivity(i);
        Bundle bundle1 = new Bundle();
        bundle1.putString("Ad_Text", binding.infinity.tvAdMainText.getText().toString());
        firebaseAnalytics.logEvent("Learn_Tab_Infinity_Ad_Click", bundle1);
    }

    private void handleOldAdClick(String catId, String catName, View v) {
        AppUtils.Companion.trackSubscriptionSource(getActivity(), "Learn Tab old Ad");
        Bundle bundle4 = new Bundle();
        bundle4.putString("catId", catId);
        bundle4.putString("catName", catName);
        bundle4.putString("courseId", "0");
        bundle4.putString("source", "Learn Tab old Ad");
        bundle4.putString("ad_text", binding.infinityOld.tvOldAdText.getText().toString());
        Intent i = new Intent(getActivity(), SubscriptionPaymentActivity.class);
        i.putExtras(bundle4);
        startActivity(i);
        Bundle bundle1 = new Bundle();
        bundle1.putString("Ad_Text_old", binding.infinityOld.tvOldAdText.getText().toString());
        firebaseAnalytics.logEvent("Learn_Tab_Infinity_old_Ad_Click", bundle1);
    }

    private void handlePricingClick(String catId, String catName, View v) {
        firebaseAnalytics.logEvent("LearnScr_otheropt_pricing_click", null);
        AppUtils.Companion.trackSubscriptionSource(getActivity(), "Learn Tab ValmeRix Pricing");
        Bundle bundle5 = new Bundle();
        bundle5.putString("catId", catId);
        bundle5.putString("catName", catName);
        bundle5.putString("courseId", "0");
        bundle5.putString("source", "ValmeRix Pricing Learn Tab");
        Intent i3 = new Intent(getActivity(), SubscriptionPaymentActivity.class);
        i3.putExtras(bundle5);
        startActivity(i3);
        firebaseAnalytics.logEvent("LearnTab_valmerix_pricing_text_ad", null);
    }

    /**
     * Same extras as the pricing click, but with no subscription-source tracking and a different
     * analytics event.
     */
    private void handlePerMonthPricingClick(String catId, String catName, View v) {
        Bundle bundle5 = new Bundle();
        bundle5.putString("catId", catId);
        bundle5.putString("catName", catName);
        bundle5.putString("courseId", "0");
        bundle5.putString("source", "ValmeRix Pricing Learn Tab");
        Intent i = new Intent(getActivity(), SubscriptionPaymentActivity.class);
        i.putExtras(bundle5);
        startActivity(i);
        firebaseAnalytics.logEvent("Learn_PerMonthPricing_click", null);
    }

    private void onReferralShareClick(BottomSheetDialog dialog, View view) {
        firebaseAnalytics.logEvent("Share_popup1_share", null);
        // The sheet is dismissed only while the activity is alive, but the share intent is created
        // either way.
        if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
            dialog.dismiss();
        }
        createShareIntent(0);
    }

    private void onReferralWhatsAppClick(BottomSheetDialog dialog, View view) {
        firebaseAnalytics.logEvent("Share_popup1_whatsapp", null);
        if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
            dialog.dismiss();
        }
        createShareIntent(1);
    }

    private void onReferralWhatsAppClickAgain(BottomSheetDialog dialog, View view) {
        firebaseAnalytics.logEvent("Share_popup1_whatsapp", null);
        if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
            dialog.dismiss();
        }
        createShareIntent(1);
    }

    private void onSevenDayDismissClick(BottomSheetDialog dialog, View view) {
        // Dismissing while the activity is finishing is skipped.
        if (!mActivity.isFinishing()) {
            dialog.dismiss();
        }
    }

    private void onSevenDaySetGoalClick(BottomSheetDialog dialog, View view) {
        // The chosen time and the shown flag are written by two separate edits, each applied
        // asynchronously.
        defaultPreferences.edit().putInt("SEVEN_DAY_CHALLENGE_SELECTED_TIME", sevemDayChallengeSelectedTime).apply();
        defaultPreferences.edit().putBoolean("IS_SHOW_SEVEN_DAY_CHALLENGE_POP_UP", true).apply();
        Toast.makeText(mContext, "Goal set successfully.", Toast.LENGTH_SHORT).show();
        if (dialog != null && !mActivity.isFinishing()) {
            dialog.dismiss();
        }
    }

    private void onShareOptionZeroClick(View v) {
        alertDialog.dismiss();
        createShareIntent(0);
    }

    private void onShareOptionOneClick(View v) {
        alertDialog.dismiss();
        createShareIntent(1);
    }

    private void onShareDismissClick(View v) {
        alertDialog.dismiss();
    }

    ////////////// FUNCTIONS FOR BANNER_ADS //////////////

    private void loadBannerAdDataFromCache() {
        // Ad-free users skip both the click-count load and the banner list.
        if (!AppUtils.Companion.isAdFreeUser(userCacheManager, catId)) {
            // Created once on first use and scoped to this fragment, so later calls reuse the same
            // view model.
            if (discussTabViewModel == null) {
                discussTabViewModel = new ViewModelProvider(this).get(HomeViewModel.class);
            }
            discussTabViewModel.loadData("saved_banner_ad_click");
            discussTabViewModel.getBannerAdClickMap().observe(getViewLifecycleOwner(), new Observer<HashMap<String, Integer>>() {
                @Override
                public void onChanged(HashMap<String, Integer> bannerAdClickCountList) {
                    // A null or empty emission leaves the previously held click counts unchanged
                    // rather than clearing them.
                    if (bannerAdClickCountList != null && bannerAdClickCountList.size() != 0) {
                        bannerAdClickCount = bannerAdClickCountList;
                    }
                }
            });
            long time = System.currentTimeMillis();
            // A missing key reads as 0, so the first run always takes the API branch; the
            // difference is in milliseconds.
            long lastHit = defaultPreferences.getLong("banner_list_api_hit", 0);
            time = Math.round(time - lastHit);
            DebugLog.logError("apicall", "apiCallForBannerAdsList   -time=" + time);
            // Hit the banner API at most once a day; otherwise use the saved list.
            if (time >= 24 * 60 * 60 * 1000) {
                apiCallForBannerAdsList();
            } else {
                discussTabViewModel.loadData("saved_banner_ad_learn");
                discussTabViewModel.getSavedBannerAdLearnData().observe(getViewLifecycleOwner(), new Observer<ArrayList<BannerAd>>() {
                    @Override
                    public void onChanged(ArrayList<BannerAd> bannerAds) {
                        // Clears before adding so repeated emissions replace the list instead of
                        // appending duplicates.
                        bannerAdArrayList.clear();
                        bannerAdArrayList.addAll(bannerAds);
                        // The merged list is written back to preferences as JSON on every
                        // emission, empty or not.
                        defaultPreferences.edit().putString("banner_list_learn", new Gson().toJson(bannerAdArrayList)).apply();
                        // An empty list hides the whole banner area and records that no banner is
                        // visible on this tab.
                        if (bannerAdArrayList == null || bannerAdArrayList.size() == 0) {
                            binding.llBannerAd.setVisibility(View.GONE);
                            defaultPreferences.edit().putBoolean("BANNER_VISIBLE_ON_LEARN", false).apply();
                        } else {
                            // A single banner has nothing to page between, so the dots indicator
                            // is hidden.
                            if (bannerAdArrayList.size() == 1) {
                                binding.layoutDots.setVisibility(View.GONE);
                            }
                            bannerPagerAdapter.addData(bannerAdArrayList);
                            binding.llBannerAd.setVisibility(View.VISIBLE);
                            defaultPreferences.edit().putBoolean("BANNER_VISIBLE_ON_LEARN", true).apply();
                        }
                    }
                });
            }
        }
    }

    private void openRequiredUserActivationPopup(int blockId, int position) {
        // Bails out before inflating, since inflation and every branch below need a live activity.
        if (getActivity() == null || !isAdded()) {
            return;
        }
        // Each block branch sets this flag, and the dialog shows only when it and canShowDialogue
        // are both true. So blocks 2 and 6 only navigate, block 5 never shows the dialog
        // (canShowDialogue stays false), and blocks 1 and 3 show it only when at least one item
        // matched.
        shouldShowGetStartedDialogue = false;
        View removeAppView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_recommended_list, null);
        TextView tvHeader;
        RecyclerView rvRecommendedList;
        String blockName = "";
        boolean canShowDialogue = false;
        tvHeader = removeAppView.findViewById(R.id.tvHeader);
        rvRecommendedList = removeAppView.findViewById(R.id.rvRecommendedList);
        rvRecommendedList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Block ids are handled individually; an id not listed here still saves the list and logs
        // the popup view with an empty block name, but shows no dialog.
        if (blockId == 1) {
            Bundle bundle = new Bundle();
            bundle.putString("catName", catName);
            firebaseAnalytics.logEvent("LearnScr_getStarted_doc_click", bundle);
            shouldShowGetStartedDialogue = true;
            tvHeader.setText("Recommended docs for you");
            ArrayList<Content> itemList = new ArrayList<>();
            for (Content content : activationContent) {
                // Matches document types "t" or "p" in any case. Entries with a null or empty type
                // are skipped before equalsIgnoreCase runs.
                if (!TextUtils.isEmpty(content.getType()) && (content.getType().equalsIgnoreCase("t") || content.getType().equalsIgnoreCase("p"))) {
                    itemList.add(content);
                }
            }
            // Keeps at most the first 5 matches in their original order, e.g. 8 matches give 5 and
            // 3 give 3. Copying the subList detaches it from itemList.
            ArrayList<Content> finalList = new ArrayList<>(itemList.subList(0, Math.min(itemList.size(), 5)));
            if (finalList.size() == 0) {
                shouldShowGetStartedDialogue = false;
                Toast.makeText(mContext, "No Docs found", Toast.LENGTH_SHORT).show();
            } else {
                shouldShowGetStartedDialogue = true;
                // Only the fourth entry (index 3) is enabled, and only when at least 4 entries
                // exist.
                if (finalList.size() >= 4) {
                    finalList.get(3).setEnabled(true);
                }
                // The adapter is attached only while the fragment still has an activity.
                if (getActivity() != null) {
                    rvRecommendedList.setAdapter(new NewContentAdapter2(getActivity(), finalList, false, (v, pos) -> {
                        // Clicks arriving after the fragment is detached are ignored, since they
                        // would start activities from a detached fragment.
                        if (!isAdded()) return;
                        alertDialog.dismiss();
                        final Content clickedContent = finalList.get(pos);
                        // This test is case-sensitive, unlike the type filter above, so only a
                        // lowercase "f" goes to the flash-card screen.
                        if (clickedContent.getType().equals("f")) {
                            NotificationAndFlashCardUtils.startFlashCardForActivity(getActivity(), String.valueOf(clickedContent.getConId()), String.valueOf(clickedContent.getBaseCourseId()));
                        } else {
                            Intent contentIntent = new Intent(getActivity(), ContentPageActivity.class);
                            Bundle bundle1 = new Bundle();
                            bundle1.putLong("conId", clickedContent.getConId());
                            bundle1.putString("contentType", clickedContent.getType());
                            bundle1.putString("click_src", "Learn Tab Activation Document");
                            bundle1.putString("click_src_name", "Learn Tab");
                            contentIntent.putExtras(bundle1);
                            startActivity(contentIntent);
                        }
                        AppUtils.Companion.trackContentClick(getActivity(), "Learn Tab Activation Document", clickedContent.getType());

                        // Marks the step done both in memory and in preferences; apply() writes
                        // the preference asynchronously.
                        activationPrefsMap.put("user_activation_read_doc", true);
                        defaultPreferences.edit().putBoolean("user_activation_read_doc", true).apply();
                        // Move the clicked block just before the last one.
                        GetStartedBlock.Blockdatum removeBlock = new GetStartedBlock.Blockdatum();
                        removeBlock = getStartedBlockList.get(position);
                        getStartedBlockList.remove(position);
                        // After remove() the list is one shorter, so size() - 1 lands just before
                        // the last element. Example: 5 blocks, position 1: after removal size is
                        // 4, insert at index 3, giving index 3 of 5.
                        getStartedBlockList.add(getStartedBlockList.size() - 1, removeBlock);
                    }));
                }
            }
            canShowDialogue = true;
            blockName = "document";
        } else if (blockId == 2) {
            Bundle bundle = new Bundle();
            bundle.putString("catName", catName);
            firebaseAnalytics.logEvent("LearnScr_getStarted_test_click", bundle);
            shouldShowGetStartedDialogue = false;
            // As with documents, only the fourth recommended test is enabled, when there are at
            // least four.
            if (recommendedTest.size() >= 4) {
                recommendedTest.get(3).setEnabled(true);
            }
            DebugLog.logError("recommendedTest123", recommendedTest.size() + "");
            // Reassigns the shared gson field rather than using a local instance.
            gson = new Gson();
            firebaseAnalytics.logEvent("LearnScr_header_tests_click", null);
            Bundle bundle1 = new Bundle();
            bundle1.putString("recommended_test", gson.toJson(recommendedTest));
            bundle1.putBoolean("isFromRecommendedCourse", true);
            startActivity(new Intent(getActivity(), RecommendedTestActivity.class).putExtras(bundle1));
            GetStartedBlock.Blockdatum removeBlock = new GetStartedBlock.Blockdatum();
            removeBlock = getStartedBlockList.get(position);
            getStartedBlockList.remove(position);
            getStartedBlockList.add(getStartedBlockList.size() - 1, removeBlock);
            canShowDialogue = true;
            blockName = "test";
        } else if (blockId == 3) {
            Bundle bundle = new Bundle();
            bundle.putString("catName", catName);
            firebaseAnalytics.logEvent("LearnScr_getStarted_video_click", bundle);
            tvHeader.setText("Recommended videos for you");
            ArrayList<Content> itemList = new ArrayList<>();
            for (Content content : activationContent) {
                if (!TextUtils.isEmpty(content.getType()) && (content.getType().equalsIgnoreCase("c") || content.getType().equalsIgnoreCase("v"))) {
                    itemList.add(content);
                }
            }
            ArrayList<Content> finalList = new ArrayList<>(itemList.subList(0, Math.min(itemList.size(), 5)));
            // With no video items, no dialog is shown. The recommended-doc screen opens instead,
            // with the enrolled, recommended and popular lists serialized as JSON.
            if (finalList.size() == 0) {
                shouldShowGetStartedDialogue = false;
                Gson gson = new Gson();
                Bundle bundle1 = new Bundle();
                bundle1.putString("enrolled_course", gson.toJson(enrolledCourses));
                bundle1.putString("recommended_content", gson.toJson(recommendedContent));
                bundle1.putString("trending_content", gson.toJson(popularContent));
                bundle1.putBoolean("viewed", true);
                startActivity(new Intent(mActivity, RecommendedDocActivity.class).putExtras(bundle1));
            } else {
                shouldShowGetStartedDialogue = true;
                rvRecommendedList.setAdapter(new NewContentAdapter2(getActivity(), finalList, false, (v, pos) -> {
                    if (!isAdded()) return;
                    alertDialog.dismiss();
                    final Content clickedContent = finalList.get(pos);
                    if (clickedContent.getType().equals("f")) {
                        NotificationAndFlashCardUtils.startFlashCardForActivity(getActivity(), String.valueOf(clickedContent.getConId()), String.valueOf(clickedContent.getBaseCourseId()));
                    } else {
                        Intent contentIntent = new Intent(getActivity(), ContentPageActivity.class);
                        Bundle bundle2 = new Bundle();
                        bundle2.putLong("conId", clickedContent.getConId());
                        bundle2.putString("contentType", clickedContent.getType());
                        bundle2.putString("click_src", "Learn Tab Activation Video");
                        bundle2.putString("click_src_name", "Learn Tab");
                        contentIntent.putExtras(bundle2);
                        startActivity(contentIntent);
                    }

                    AppUtils.Companion.trackContentClick(getActivity(), "Learn Tab Activation Video", clickedContent.getType());

                    activationPrefsMap.put("user_activation_watch_video", true);
                    defaultPreferences.edit().putBoolean("user_activation_watch_video", true).apply();
                    GetStartedBlock.Blockdatum removeBlock = new GetStartedBlock.Blockdatum();
                    removeBlock = getStartedBlockList.get(position);
                    getStartedBlockList.remove(position);
                    getStartedBlockList.add(getStartedBlockList.size() - 1, removeBlock);
                }));
            }
            canShowDialogue = true;
            blockName = "video";
        } else if (blockId == 5) {
            shouldShowGetStartedDialogue = true;
            startActivity(new Intent(getActivity(), DynamicPopularTestActivity.class));
            GetStartedBlock.Blockdatum removeBlock = new GetStartedBlock.Blockdatum();
            removeBlock = getStartedBlockList.get(position);
            getStartedBlockList.remove(position);
            getStartedBlockList.add(getStartedBlockList.size() - 1, removeBlock);
        } else if (blockId == 4) {
            Bundle bundle = new Bundle();
            bundle.putString("catName", catName);
            firebaseAnalytics.logEvent("LearnScr_getStarted_course_click", bundle);

            shouldShowGetStartedDialogue = true;
            tvHeader.setText(binding.tvCoursesJoined.getText());
            // position is the block index captured when the popup opened; pos is the row in
            // enrolledCourses.
            rvRecommendedList.setAdapter(new CourseListAdapter3(getActivity(), true, enrolledCourses, (v, pos) -> {
                alertDialog.dismiss();
                activationPrefsMap.put("user_activation_course", true);
                defaultPreferences.edit().putBoolean("user_activation_course", true).apply();
                GetStartedBlock.Blockdatum removeBlock = new GetStartedBlock.Blockdatum();
                removeBlock = getStartedBlockList.get(position);
                getStartedBlockList.remove(position);
                getStartedBlockList.add(getStartedBlockList.size() - 1, removeBlock);
                final Course courseData = enrolledCourses.get(pos);
                ActivityNavigator.openCourse(getActivity(), courseData.getCourseId());
            }));
            canShowDialogue = true;
            blockName = "Course";
        } else if (blockId == 6) {
            Bundle bundle = new Bundle();
            bundle.putString("catName", catName);
            firebaseAnalytics.logEvent("LearnScr_getStarted_explore_course_click", bundle);
            shouldShowGetStartedDialogue = false;
            tvHeader.setText(binding.tvCoursesJoined.getText());
            Bundle bundle1 = new Bundle();
            bundle1.putBoolean("default_selection", false);
            bundle1.putBoolean("show_all_courses", false);
            bundle1.putBoolean("show_category_courses", true);
            bundle1.putBoolean("isFromLeaveActivity", true);
            startActivity(new Intent(getActivity(), JoinNewCourseActivity.class).putExtras(bundle1));
            activationPrefsMap.put("user_activation_explore_course", true);
            defaultPreferences.edit().putBoolean("user_activation_explore_course", true).apply();
            blockName = "Explore Course";
            canShowDialogue = true;
        }

        // Saves the block order as it stands now. Blocks 2 and 5 have already been moved above;
        // for blocks 1, 3 and 4 the move happens later inside the item click, after this write.
        insertIntoDB("get_started_block", new Gson().toJson(getStartedBlockList));
        Bundle bundle = new Bundle();
        bundle.putString("type", blockName);
        firebaseAnalytics.logEvent("act_checklist_popup_view", bundle);
        // The item-click lambdas above read the alertDialog field when clicked, not when created,
        // so they dismiss this instance. No click can happen before this assignment, because the
        // dialog is not shown until below.
        alertDialog = new AlertDialog.Builder(getActivity()).setView(removeAppView).setCancelable(true).create();
        try {
            // The dialog is shown only while the activity is neither finishing nor destroyed. Any
            // exception from show() is printed and swallowed, so the popup is simply skipped.
            if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed() && canShowDialogue && shouldShowGetStartedDialogue) {
                alertDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void payWithPayUBiz() {
        CommonParams commonParams = new CommonParams.Builder()
                .add("token", userCacheManager.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("CourseId", "0")
                .add("contentType", "")
                .add("ContentId", "")
                .add("CatId", catId)
                .add("CatName", catName)
                .add("PurchasedType", 2)
                .add("ReferralCode", "")
                .add("PaymentThrough", "Netbanking")
                .add("bundleid", 0)
                .build();

        Logger.logError("learnPay_","__learn__PayUBiz__calling getpayubizdata" + catId);

        RestClient.getNewApiInterfaceWithRxJava().getPayUBizData(commonParams.getMap()).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new io.reactivex.rxjava3.core.Observer<PaymentData>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(PaymentData payUModel) {
                Logger.logError("learnPay_","__learn_success__calling getpayubizdata");
                try {
                    PaymentParams mPaymentParams = new PaymentParams();
                    mPaymentParams.setKey(payUModel.getKey());
                    mPaymentParams.setAmount(payUModel.getAmount());
                    mPaymentParams.setProductInfo(payUModel.getProductinfo());
                    if (payUModel.getName() != null)
                        mPaymentParams.setFirstName(payUModel.getName().split(" ")[0]);
                    mPaymentParams.setEmail(payUModel.getEmail().replaceAll("[+]+",""));


                    mPaymentParams.setTxnId(payUModel.getTxnid());
                    mPaymentParams.setPhone(payUModel.getPhone());
                    mPaymentParams.setSurl(payUModel.getSurl());
                    mPaymentParams.setFurl(payUModel.getFurl());
                    mPaymentParams.setUdf1(payUModel.getUdf1());
                    mPaymentParams.setUdf2(payUModel.getUdf2());
                    mPaymentParams.setUdf3(payUModel.getUdf3());
                    mPaymentParams.setUdf4(payUModel.getUdf4());
                    mPaymentParams.setUdf5(payUModel.getUdf5());

                    String mKey = mPaymentParams.getKey();
                    PayuHashes mPayuHashes = AppUtils.Companion.generatePaymentHashes(mPaymentParams,payUModel.getSalt());

                    mPaymentParams.setHash(mPayuHashes.getPaymentHash());
                    PayuConfig payuConfig = new PayuConfig();
                    payuConfig.setEnvironment(0);
                    Logger.logError("learnPay_","__learn_success__generating payuhash "+mPayuHashes.getPaymentHash());
                    Payu.setInstance(mActivity);

                    PayUGPayCallback mGpayCallback = new PayUGPayCallback() {
                        @Override
                        public void onPaymentInitialisationSuccess() {
                        }

                        @Override
                        public void onPaymentInitialisationFailure(int failureCode, String errorMessage) {
                        }
                    };

                    GPay mGPayInstance = GPay.getInstance();
                    mGPayInstance.checkForPaymentAvailability(mActivity,mGpayCallback,mPayuHashes.getPaymentRelatedDetailsForMobileSdkHash(), mKey, "default");

                    MerchantWebService mMerchantWebServiceObject = new MerchantWebService();
                    mMerchantWebServiceObject.setKey(mPaymentParams.getKey());
                    mMerchantWebServiceObject.setCommand("payment_related_details_for_mobile_sdk");
                    mMerchantWebServiceObject.setVar1(mPaymentParams.getUserCredentials() == null ? "default" : mPaymentParams.getUserCredentials());
                    mMerchantWebServiceObject.setHash(mPayuHashes.getPaymentRelatedDetailsForMobileSdkHash());

                    MerchantWebServicePostParams mPostParameters = new MerchantWebServicePostParams(mMerchantWebServiceObject);
                    PostData mPostData = mPostParameters.getMerchantWebServicePostParams();
                    if (mPostData.getCode() == 0) {
                        Logger.logError("learnPay_","postdata getdetail");
                        payuConfig.setData(mPostData.getResult());
                        GetPaymentRelatedDetailsTask mPaymentRelatedDetailsTask = new GetPaymentRelatedDetailsTask(LearnFragment.this);
                        mPaymentRelatedDetailsTask.execute(new PayuConfig[]{payuConfig});
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Bundle bundle = new Bundle();
                    bundle.putString("exc",e.getMessage());
                    firebaseAnalytics.logEvent("crash_cause",bundle);
                }
            }

            @Override
            public void onError(Throwable e) {
                Logger.logError("learnPay_","__learn_error__ "+e.getLocalizedMessage());
            }

            @Override
            public void onComplete() {
                Logger.logError("learnPay_","__learn_cmplete__ ");
            }
        });
    }


    private void processCourses(ArrayList<Course> mCourseList) {
        mCourseMap.clear();
        HashSet<String> set = (HashSet<String>)defaultPreferences.getStringSet(AppConstants.COURSE_SET_KEY, new HashSet<>());
        Logger.logError("cccc","__"+set.toArray().toString());
        List<String> list = new ArrayList<>(set);

        Collections.reverse(list);
        Logger.logError("cccc","_reversed_"+list.toArray().toString());
        if (mCourseList != null && mCourseList.size() > 0) {
            for (Course course : mCourseList) {
                mCourseMap.put(course.getCourseId(), course);
            }
        }
    }

    private void registerAllReceivers() {
        if(mContext !=null){
            LocalBroadcastManager bm = LocalBroadcastManager.getInstance(mContext);
            bm.registerReceiver(purchaseReceiver, new IntentFilter("content_purchased"));
            bm.registerReceiver(activationReceiver, new IntentFilter("user_activated"));
            bm.registerReceiver(profileUpdatedReceiver,new IntentFilter("profile_updated"));
            bm.registerReceiver(enrolledCourseReceiver, new IntentFilter("enrolled_course"));
            bm.registerReceiver(firstTimeCatNameReceiver, new IntentFilter("firstTimeCategoryCourse"));
        }

    }

    private void scheduleContentNotification(Context context, Content mContent) {

        Intent intent = new Intent(context, ContentPageActivity.class);
        Intent myIntent = new Intent(context, MyNotificationPublisher.class);
        myIntent.putExtra("conId", mContent.getConId());
        myIntent.putExtra("contentType", mContent.getType());
        myIntent.putExtra("intent", intent);
        if(!TextUtils.isEmpty(mContent.getType())){
            if(mContent.getType().equalsIgnoreCase("p") || mContent.getType().equalsIgnoreCase("t")){
                myIntent.putExtra("title", "Document of the week is here!");
                myIntent.putExtra("icon",R.drawable.document_noti);
                myIntent.putExtra("offlineNotificationTypeID","3172");
                myIntent.putExtra("offlineNotificationName","OLN_Document_of_the_week_is_here");
            }else {
                myIntent.putExtra("title", "Video of the week is here!");
                myIntent.putExtra("icon",R.drawable.video_noti);
                myIntent.putExtra("offlineNotificationTypeID","3252");
                myIntent.putExtra("offlineNotificationName","OLN_Video_of_the_week_is_here");
            }
        }else {
            myIntent.putExtra("title", "Doc/Video of the week is here!");
            myIntent.putExtra("offlineNotificationTypeID","3254");
            myIntent.putExtra("offlineNotificationName","OLN_DocVid_of_the_week_is_here");
        }
        myIntent.putExtra("text", mContent.getTitle());
        myIntent.putExtra(MyNotificationPublisher.notificationIdKey, 270);

        PendingIntent pendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            pendingIntent = PendingIntent.getBroadcast(context,
                    270, myIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        else
            pendingIntent = PendingIntent.getBroadcast(context,
                    270, myIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

        Calendar cal = Calendar.getInstance();
        if (cal.get(Calendar.DAY_OF_WEEK) >= 4)
            cal.setTimeInMillis(System.currentTimeMillis() + 604800000l);//604800000 milis = 7*24*60*60*1000
        cal.set(Calendar.DAY_OF_WEEK, 4);
        cal.set(Calendar.HOUR_OF_DAY, 10);
        cal.set(Calendar.MINUTE, 0);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (alarmManager != null && alarmManager.canScheduleExactAlarms()) {
                alarmManager.cancel(pendingIntent);
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);
            } else
                startActivity(new Intent(android.provider.Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM));
        } else {
            if (alarmManager != null) {
                alarmManager.cancel(pendingIntent);
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);
            }
        }

    }

    private void scheduleCourseNotification(Context context, Course mCourse) {
        Intent intent = new Intent(context, CourseActivity.class);
        Intent myIntent = new Intent(context, MyNotificationPublisher.class);
        myIntent.putExtra("courseId", mCourse.getCourseId());
        myIntent.putExtra("intent", intent);
        myIntent.putExtra("title", "Course of the Week is here!");
        myIntent.putExtra("text", mCourse.getTitle());
        myIntent.putExtra("icon",R.drawable.course_noti);
        myIntent.putExtra("offlineNotificationTypeID","3174");
        myIntent.putExtra("offlineNotificationName","OLN_Course_of_the_Week_is_here");
        myIntent.putExtra(MyNotificationPublisher.notificationIdKey, 370);

        PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
                370, myIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Calendar cal = Calendar.getInstance();
        if (cal.get(Calendar.DAY_OF_WEEK) >= 6)
            cal.setTimeInMillis(System.currentTimeMillis() + 604800000l);//604800000 milis = 7*24*60*60*1000
        cal.set(Calendar.DAY_OF_WEEK, 6);
        cal.set(Calendar.HOUR_OF_DAY, 10);
        cal.set(Calendar.MINUTE, 0);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (alarmManager != null && alarmManager.canScheduleExactAlarms()) {
                alarmManager.cancel(pendingIntent);
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);
            } else
                startActivity(new Intent(android.provider.Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM));
        } else {
            if (alarmManager != null) {
                alarmManager.cancel(pendingIntent);
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);
            }
        }
    }

    private void scheduleTestNotification(Context context, Test mTest) {

        Intent intent = new Intent(context, TestInstructionsActivity.class);
        Intent myIntent = new Intent(context, MyNotificationPublisher.class);
        myIntent.putExtra("quizId", mTest.getId());
        myIntent.putExtra("courseId", mTest.getCourseId());
        myIntent.putExtra("intent", intent);
        myIntent.putExtra("title", "Test of the Week is here!");
        myIntent.putExtra("text", mTest.getTitle());
        myIntent.putExtra("icon",R.drawable.test_noti);
        myIntent.putExtra(MyNotificationPublisher.notificationIdKey, 170);
        myIntent.putExtra("offlineNotificationTypeID","3170");
        myIntent.putExtra("offlineNotificationName","OLN_Test_of_the_Week_is_here");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
                170, myIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Calendar cal = Calendar.getInstance();
        if (cal.get(Calendar.DAY_OF_WEEK) >= 1)
            cal.setTimeInMillis(System.currentTimeMillis() + 604800000l);//604800000 milis = 7*24*60*60*1000
        cal.set(Calendar.DAY_OF_WEEK, 1);
        cal.set(Calendar.HOUR_OF_DAY, 10);
        cal.set(Calendar.MINUTE, 0);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (alarmManager != null && alarmManager.canScheduleExactAlarms()) {
                alarmManager.cancel(pendingIntent);
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);
            } else
                startActivity(new Intent(android.provider.Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM));
        } else {
            if (alarmManager != null) {
                alarmManager.cancel(pendingIntent);
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);
            }
        }
    }

    private void sendSubscriptionExpiredBroadcast() {
        if(mContext == null){
            return;
        }

        Intent intent = new Intent("subscription_expired");

        LocalBroadcastManager bm = LocalBroadcastManager.getInstance(mContext);
        bm.sendBroadcast(intent);
    }

    private void setCountDownTimer() {

        //offer timer starts-----------------------------------------------
        long timeInMilis = defaultPreferences.getLong("infinity_time_long",0)*1000;
        String tillDate = defaultPreferences.getString("infinity_time_date","");

        if (timeInMilis > (TimeUnit.DAYS.toMillis(2)) || timeInMilis == 0) {

            Calendar cal = Calendar.getInstance();
            cal.setTime(new Date());
            cal.add(Calendar.DAY_OF_MONTH, 2);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US);
            tillDate= simpleDateFormat.format(cal.getTime());
            timeRemainingSeconds = TimeUnit.DAYS.toSeconds(2);

            //save the time and date
            defaultPreferences.edit().putLong("infinity_time_long",timeRemainingSeconds).apply();
            defaultPreferences.edit().putString("infinity_time_date",tillDate).apply();
            Logger.logError("infinity_timer","more than 2D"+timeRemainingSeconds);
        }

        timeInMilis = defaultPreferences.getLong("infinity_time_long",0)*1000;
        tillDate = defaultPreferences.getString("infinity_time_date","");

        if (!isSubscribed && timeInMilis > 0) {
            binding.infinity.tvTimer.setVisibility(View.VISIBLE);

            if(countDownTimer!=null) countDownTimer.cancel();
            Logger.logError("infinity_timer",timeInMilis+"started"+timeRemainingSeconds);
            countDownTimer = new CountDownTimer(timeInMilis, 1000) {

                @Override
                public void onFinish() {
                    Logger.logError("infinity_timer","finish"+timeRemainingSeconds);
                    binding.infinity.tvTimer.setVisibility(View.GONE);

                    timeRemainingSeconds = 0;
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    timeRemainingSeconds = millisUntilFinished / 1000;
                    String remainingTime = String.format(Locale.ENGLISH, "Offer ends in: %02dh %02dm %02ds",
                            TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                            TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                            TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));

                    binding.infinity.tvTimer.setText(remainingTime);
                    binding.infinityOld.tvOfferTimer.setText(remainingTime);
                }
            }.start();
        } else {
            binding.infinity.tvTimer.setVisibility(View.GONE);
        }
        //offer timer ends-----------------------------------------------
    }

    private void setCountDownTimerForBanner(long timeInMillis) {

        if(countDownTimer2!=null) countDownTimer2.cancel();

        countDownTimer2 = new CountDownTimer(timeInMillis, 1000) {

            @Override
            public void onFinish() {
                binding.tvTimer2.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                String remainingTime = String.format(Locale.ENGLISH, "Offer ends in: %02dh %02dm %02ds",
                        TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));

                binding.tvTimer2.setText(remainingTime);
                defaultPreferences.edit().putLong("banner_timer", millisUntilFinished).apply();
            }
        }.start();

        binding.tvTimer2.setVisibility(View.VISIBLE);
    }

    private void setFAQExpandedListAdapter() {
        binding.llInfinityOptions.elvFaq.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                if (groupPosition == 5 && isBackgroundGradient && binding.llInfinityOptions.tvViewMore.getText().toString().equalsIgnoreCase(getString(R.string.view_more))) {

                    binding.llInfinityOptions.viewMoreButton.performClick();
                }
                return false;
            }
        });
        binding.llInfinityOptions.elvFaq.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {

                // keep only one FAQ group expanded at a time
                if (lastExpandedPositionOfFAQ != -1 && groupPosition != lastExpandedPositionOfFAQ) {
                    if (groupPosition == 5 && isBackgroundGradient && binding.llInfinityOptions.tvViewMore.getText().toString().equalsIgnoreCase(getString(R.string.view_more))) {
                        binding.llInfinityOptions.viewMoreButton.performClick();
                    }
                    binding.llInfinityOptions.elvFaq.collapseGroup(lastExpandedPositionOfFAQ);
                }
                lastExpandedPositionOfFAQ = groupPosition;
            }
        });
    }


    private void setGetStartedSharedPreferences() {
        if (getStartedBlockList == null || getStartedBlockList.size() == 0) return;
        for (int i = 0; i < getStartedBlockList.size(); i++) {

            if (getStartedBlockList.get(i).getType() == 1) {
                activationPrefsMap.put("user_activation_read_doc",defaultPreferences.getBoolean("user_activation_read_doc", false));
            }

            if (getStartedBlockList.get(i).getType() == 3) {
                activationPrefsMap.put("user_activation_watch_video",defaultPreferences.getBoolean("user_activation_watch_video", false));

            }

            if (getStartedBlockList.get(i).getType() == 2) {
                activationPrefsMap.put("user_activation_attempt_test",defaultPreferences.getBoolean("user_activation_attempt_test", false));
            }

            if (getStartedBlockList.get(i).getType() == 4) {
                activationPrefsMap.put("user_activation_course", defaultPreferences.getBoolean("user_activation_course", false));
            }

            if (getStartedBlockList.get(i).getType() == 5) {
                activationPrefsMap.put("user_activation_dynamic_test", defaultPreferences.getBoolean("user_activation_dynamic_test", false));
            }

            if (getStartedBlockList.get(i).getType() == 6) {
                activationPrefsMap.put("user_activation_explore_course", defaultPreferences.getBoolean("user_activation_explore_course", false));
            }
        }
    }


	/**
	 * Saves the selected category, sets up its banners and offer reminders, and reorders the to-do
	 * items for some categories.
	 */
	private void setUpCategoryNameFunctions(String catName) {
		// This stores the catId field, not a parameter, so catId must be set before this runs.
		defaultPreferences.edit().putString("catId", catId).apply();
		defaultPreferences.edit().putString("catName", catName).apply();
		apicallGetIncludedBundleCourses();
		setUpInfinityBanner(catName, catId);

		// Reminders are set up only once, and only for users who are not subscribed and have no
		// stored infinity_back_pressed time.
		if (defaultPreferences.getLong("infinity_back_pressed", 0) == 0
				&& !isSubscribed
				&& !defaultPreferences.getBoolean("infinity_notifications_set", false)) {
			setVisitInfinityNotifications(catName);
		}

		// For these categories the third item is moved to the second place
		switch (catName) {
			case "JEE":
			case "NEET":
			case "IIT JAM":
			case "CLAT": {
				// The JEE, NEET, IIT JAM and CLAT cases need llItems to hold at least three
				// children. The view must be removed before it is added again, because a view that
				// still has a parent cannot be added elsewhere. Each call swaps the second and
				// third items once more, so calling this twice puts them back in their first
				// order.
				View view = binding.llWhatToDo.llItems.getChildAt(2);
				binding.llWhatToDo.llItems.removeViewAt(2);
				binding.llWhatToDo.llItems.addView(view, 1);
				break;
			}
			default: {
				break;
			}
		}
	}

	/**
	 * Shows the price banners only when ads are not disabled, and wires each banner to the
	 * category it was built for.
	 */
	private void setUpInfinityBanner(String catName, String selectedCategory) {
		if (!isAdDisabled) {
			binding.llPerMonthBanner.getRoot().setVisibility(View.VISIBLE);
			binding.vContinueWhereULeft.setVisibility(View.GONE);
			binding.cvValmeRixPricing.setVisibility(View.VISIBLE);
			infinity.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(catName)) {
				// A message_index of 2 or 5 selects the older banner layout; every other value,
				// including a missing one, selects the newer layout.
				if (defaultPreferences.getInt("message_index", 0) == 2 ||
						defaultPreferences.getInt("message_index", 0) == 5) {
					binding.infinityOld.getRoot().setVisibility(View.VISIBLE);
					binding.infinity.getRoot().setVisibility(View.GONE);
					AppUtils.Companion.showPriceBanner(getActivity(), binding.infinityOld.cvBanner,
							binding.infinityOld.tvLabel, binding.infinityOld.tvTitle, binding.infinityOld.tvSubtitle,
							binding.infinityOld.tvDescription, binding.infinityOld.ivBanner, binding.infinityOld.tvPrice,
							binding.infinity.tvTimer, catName);
					Bundle bundle = new Bundle();
					bundle.putString("Ad_Text_old", binding.infinityOld.tvTitle.getText().toString());
					firebaseAnalytics.logEvent("Learn_Tab_Infinity_old_Ad_Visible", bundle);
				} else {
					binding.infinityOld.getRoot().setVisibility(View.GONE);
					binding.infinity.getRoot().setVisibility(View.VISIBLE);
					AppUtils.Companion.showPriceBanner(getActivity(), binding.infinity.cvInfinityBanner,
							binding.infinity.tvStart, binding.infinity.tvAdMainText, binding.infinity.tvAdSubText, binding.infinity.tvAdSubText2,
							binding.infinity.ivLogo, binding.infinity.tvPrice, binding.infinity.tvTimer, catName);
					Bundle bundle = new Bundle();
					bundle.putString("Ad_Text", binding.infinity.tvAdMainText.getText().toString());
					firebaseAnalytics.logEvent("Learn_Tab_Infinity_Ad_Visible", bundle);
				}
			} else {
				binding.infinity.getRoot().setVisibility(View.VISIBLE);
				binding.infinityOld.getRoot().setVisibility(View.GONE);
				binding.infinity.tvAdMainText.setText(R.string.all_that_you_need_to_study);
				binding.infinity.tvAdSubText.setText(R.string.all_tests_all_videos_all_notes);
			}

			binding.infinity.cvInfinityBanner.setOnClickListener(view -> handleInfinityAdClick(selectedCategory, catName, view));
			binding.infinityOld.cvBanner.setOnClickListener(view -> handleOldAdClick(selectedCategory, catName, view));
			binding.cvValmeRixPricing.setOnClickListener(view -> handlePricingClick(selectedCategory, catName, view));
			binding.llPerMonthBanner.btnAction.setOnClickListener(view -> handlePerMonthPricingClick(selectedCategory, catName, view));
		} else {
			binding.llPerMonthBanner.getRoot().setVisibility(View.GONE);
			infinity.setVisibility(View.GONE);
			binding.cvValmeRixPricing.setVisibility(View.GONE);
		}

		// The referral card is refreshed whether or not ads are disabled.
		AppUtils.Companion.showReferralCard(getActivity(), binding.referral.cardReferral, binding.referral.tvReferralTitle, binding.referral.tvReferralText, binding.referral.btnInvite, isSubscribed);
	}

	private void setUpUserActivationBox() {
		// Negative counts mean content and test counts are not yet known. Nothing is drawn until
		// both are 0 or more and the fragment is attached.
		if (!isAdded() || getActivity() == null || (contentCount <= -1 || testCount <= -1)) {
			return;
		}

		// streak_duration is divided by 60 to get minutes, so 600 gives 10 minutes. Below 10
		// minutes, the streak view is shown in place of the level-up card.
		long streakDurationInMinutes = streakPreferences.getLong("streak_duration", 0) / 60;
		int numberOfTruePrefs = getNumberOfTruePrefs();

		// The user counts as activated when more prefs are true than the map holds, when
		// activationComplete is set, or with at least 8 content items and 2 tests. For example, 8
		// content items and 1 test is not enough.
		if (numberOfTruePrefs > activationPrefsMap.size() || activationComplete ||
				(contentCount >= 8 && testCount >= 2)) {
			if (streakDurationInMinutes < 10) {
				firebaseAnalytics.logEvent("Act_streaks_view", null);
				alternateStreakCorrectQuestion(true);
				binding.correctQuestions.cardLevelUp.setVisibility(View.GONE);
				return;
			} else {
				alternateStreakCorrectQuestion(false);
			}

			switchCorrectQuestionsPosition();

			if (binding.streakProgress.llStreakProgress.getVisibility() == View.VISIBLE) {
				binding.correctQuestions.cardLevelUp.setVisibility(View.GONE);
			}

			// -1 marks "not loaded". The count is read from levelPreferences only once; later
			// calls reuse the reduced field.
			if (correctQuestions == -1) {
				correctQuestions = levelPreferences.getInt("correct_answers", 0);
			}

			// The %= writes back to the field, so it keeps only the remainder. For example, 23
			// correct answers becomes 3, and 7 remain. With 0 or any multiple of 10, the remainder
			// is 0 and the text asks for 10.
			int correctRemaining = 10 - (correctQuestions %= 10);
			binding.correctQuestions.tvLevelUp.setText("Give " + correctRemaining +" more Correct Answers in Tests to Level Up!");
			binding.correctQuestions.cardLevelUp.setOnClickListener(view -> onActivationBoxTestClick(view));
		} else {
			// With a single activation pref, the activation box stays hidden and only the streak
			// or level-up card is shown.
			if (activationPrefsMap.size() == 1) {
				if (streakDurationInMinutes < 10) {
					alternateStreakCorrectQuestion(true);
					binding.correctQuestions.cardLevelUp.setVisibility(View.GONE);
					binding.userActivationNew.getRoot().setVisibility(View.GONE);
					return;
				} else {
					alternateStreakCorrectQuestion(false);
				}

				binding.userActivationNew.getRoot().setVisibility(View.GONE);
				switchCorrectQuestionsPosition();
				if (binding.streakProgress.llStreakProgress.getVisibility() == View.VISIBLE) {
					binding.correctQuestions.cardLevelUp.setVisibility(View.GONE);
				} else if (correctQuestions == -1) {
					correctQuestions = levelPreferences.getInt("correct_answers", 0);
				}
				int correctRemaining = 10 - (correctQuestions %= 10);
				binding.correctQuestions.tvLevelUp.setText("Give " + correctRemaining + " more Correct Answers in Tests to Level Up!");
				binding.correctQuestions.cardLevelUp.setOnClickListener(view -> onActivationBoxTestClickAgain(view));
				return;
			} else {
				// Alternates the activation box between the top and a lower position on each visit
				if (!AppUtils.Companion.isPreferenceEnabled(getActivity(), "isActivationChangePosition")) {
					AppUtils.Companion.setBooleanPreference(getActivity(), "isActivationChangePosition", true);
				} else {
					AppUtils.Companion.setBooleanPreference(getActivity(), "isActivationChangePosition", false);
					View view = binding.llBanner.getChildAt(0);
					binding.llBanner.removeViewAt(0);
					// llBanner must hold at least three children before the removal. After
					// removal, index 2 is valid only while two or more remain; a larger index
					// would throw.
					if (binding.llBanner.getChildCount() >= 3) {
						binding.llBanner.addView(view, 3);
					} else {
						binding.llBanner.addView(view, 2);
					}
				}
				binding.userActivationNew.getRoot().setVisibility(View.VISIBLE);
				alternateStreakCorrectQuestion(false);
			}
		}
	}

	private void setVisitInfinityNotifications(String category) {
		try {
			// A category of "0" counts as no category, the same as an empty one.
			if (TextUtils.isEmpty(category) || category.equalsIgnoreCase("0"))
				return;

			if (getActivity() == null) return;
			Calendar calendar = Calendar.getInstance();
			AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
			Intent notificationIntent = new Intent(getActivity(), SubscriptionPaymentActivity.class);

			Intent intent1 = new Intent(getActivity(), MyNotificationPublisher.class);
			intent1.putExtra("intent",notificationIntent);
			intent1.putExtra("title","StudyNest Infinity Launch Offer");
			intent1.putExtra("text","All that you would need for your perfect score in "+category+", now available at one place. Get it all today with the launch offer");
			intent1.putExtra("offlineNotificationTypeID","3178");
			intent1.putExtra("offlineNotificationName","OLN_ValmeRix_Infinity_Launch_Offer");
			// Each of the five reminders uses its own request code, 373 to 377, so they do not
			// replace one another. FLAG_UPDATE_CURRENT refreshes the extras of an existing one,
			// and cancel() clears any pending alarm before it is set again.
			PendingIntent pendingIntent1 = PendingIntent.getBroadcast(getActivity(), 373, intent1, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			// This is int arithmetic. One day is 86,400,000 ms and seven days is 604,800,000, both
			// under Integer.MAX_VALUE (2,147,483,647). An offset of 25 days or more would overflow
			// before it is widened to long.
			long timeInMilli = System.currentTimeMillis() + (24 * 60 * 60 * 1000); //1 day later
			calendar.setTimeInMillis(timeInMilli);
			// Only the date is taken from the offset; the time is then fixed at 14:00:00.000
			// local. So the real delay varies: from 20:00 today it fires 18 hours later, and from
			// 08:00 it fires 30 hours later.
			calendar.set(Calendar.HOUR_OF_DAY, 14);
			calendar.set(Calendar.MINUTE, 0);
			calendar.set(Calendar.SECOND, 0);
			calendar.set(Calendar.MILLISECOND, 0);
			// From Android 12, exact alarms need the user's permission. Without it, this first
			// reminder is not set and the system settings screen is opened instead.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
				if (alarmManager != null && alarmManager.canScheduleExactAlarms()) {
					alarmManager.cancel(pendingIntent1);
					alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent1);
				} else {
					startActivity(new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM));
				}
			} else {
				if (alarmManager != null) {
					alarmManager.cancel(pendingIntent1);
					alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent1);
				}
			}

			Intent intent2 = new Intent(getActivity(), MyNotificationPublisher.class);
			intent2.putExtra("intent",notificationIntent);
			intent2.putExtra("title","Score More in Less Time");
			intent2.putExtra("text","Choose StudyNest Infinity today as your Study Partner for "+category+" and see yourself score more in less time!");
			intent2.putExtra("offlineNotificationTypeID","3180");
			intent2.putExtra("offlineNotificationName","OLN_Score_More_in_Less_Time");
			PendingIntent pendingIntent2 = PendingIntent.getBroadcast(getActivity(), 374, intent2, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			timeInMilli = System.currentTimeMillis() + (2 * 24 * 60 * 60 * 1000); //2 days later
			calendar.setTimeInMillis(timeInMilli);
			calendar.set(Calendar.HOUR_OF_DAY, 19);
			calendar.set(Calendar.MINUTE, 0);
			calendar.set(Calendar.SECOND, 0);
			calendar.set(Calendar.MILLISECOND, 0);
			if (alarmManager != null) {
				alarmManager.cancel(pendingIntent2);
				setReminderAlarm(alarmManager, calendar.getTimeInMillis(), pendingIntent2);
			}

			Intent intent3 = new Intent(getActivity(), MyNotificationPublisher.class);
			intent3.putExtra("intent",notificationIntent);
			intent3.putExtra("title","For Your Perfect Score in "+category);
			intent3.putExtra("text","All exclusive content for making you reach perfection in "+category+". Tap here & unlock it all!");
			intent3.putExtra("offlineNotificationTypeID","3182");
			intent3.putExtra("offlineNotificationName","OLN_For_Your_Perfect_Score_in");
			PendingIntent pendingIntent3 = PendingIntent.getBroadcast(getActivity(), 375, intent3, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			timeInMilli = System.currentTimeMillis() + (3 * 24 * 60 * 60 * 1000); //3 days later
			calendar.setTimeInMillis(timeInMilli);
			calendar.set(Calendar.HOUR_OF_DAY, 16);
			calendar.set(Calendar.MINUTE, 0);
			calendar.set(Calendar.SECOND, 0);
			calendar.set(Calendar.MILLISECOND, 0);
			if (alarmManager != null) {
				alarmManager.cancel(pendingIntent3);
				setReminderAlarm(alarmManager, calendar.getTimeInMillis(), pendingIntent3);
			}

			Intent intent4 = new Intent(getActivity(), MyNotificationPublisher.class);
			intent4.putExtra("intent",notificationIntent);
			intent4.putExtra("title","All you need for "+category+"!");
			intent4.putExtra("text","Learn, Practice, Test & Analyze for "+category+" in the best way possible with StudyNest Infinity. " +
					"Now Stay ahead in your prep with all you would need at one place!");
			intent4.putExtra("offlineNotificationTypeID","3184");
			intent4.putExtra("offlineNotificationName","OLN_All_you_need_for");
			PendingIntent pendingIntent4 = PendingIntent.getBroadcast(getActivity(), 376, intent4, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			timeInMilli = System.currentTimeMillis() + (5 * 24 * 60 * 60 * 1000); //5 days later
			calendar.setTimeInMillis(timeInMilli);
			calendar.set(Calendar.HOUR_OF_DAY, 9);
			calendar.set(Calendar.MINUTE, 0);
			calendar.set(Calendar.SECOND, 0);
			calendar.set(Calendar.MILLISECOND, 0);
			if (alarmManager != null) {
				alarmManager.cancel(pendingIntent4);
				setReminderAlarm(alarmManager, calendar.getTimeInMillis(), pendingIntent4);
			}

			Intent intent5 = new Intent(getActivity(), MyNotificationPublisher.class);
			intent5.putExtra("intent",notificationIntent);
			intent5.putExtra("title","Unlock 500+ Tests, Videos & Notes for "+category);
			intent5.putExtra("text","Amazing Notes, Tests and Videos that will help you do much better in "+category+". Unlock them all now with StudyNest Infinity!");
			intent5.putExtra("offlineNotificationTypeID","3186");
			intent5.putExtra("offlineNotificationName","OLN_Unlock_500+_Tests_Videos_Notes");
			PendingIntent pendingIntent5 = PendingIntent.getBroadcast(getActivity(), 377, intent5, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			timeInMilli = System.currentTimeMillis() + (7 * 24 * 60 * 60 * 1000); //7 days later
			calendar.setTimeInMillis(timeInMilli);
			calendar.set(Calendar.HOUR_OF_DAY, 11);
			calendar.set(Calendar.MINUTE, 0);
			calendar.set(Calendar.SECOND, 0);
			calendar.set(Calendar.MILLISECOND, 0);
			if (alarmManager != null) {
				alarmManager.cancel(pendingIntent5);
				setReminderAlarm(alarmManager, calendar.getTimeInMillis(), pendingIntent5);
			}

			// The flag is written only after all five alarms are set. If anything above throws,
			// the catch skips this line, and scheduling is tried again on the next category setup.
			defaultPreferences.edit().putBoolean("infinity_notifications_set", true).apply();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setReminderAlarm(AlarmManager alarmManager, long triggerAtMillis, PendingIntent pendingIntent) {
		// Without exact-alarm permission on Android 12+, an inexact alarm is set instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !alarmManager.canScheduleExactAlarms()) {
			alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent);
		} else {
			alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent);
		}
	}

	private void showFeedBackDialog() {
		FeedbackDialogBinding feedbackDialogBinding = FeedbackDialogBinding.inflate(getLayoutInflater());
		AlertDialog feedBackDlg = new AlertDialog.Builder(getActivity()).setView(feedbackDialogBinding.getRoot()).setCancelable(true).create();
		try {
			// Showing a dialog for an activity that is finishing or destroyed throws, so the
			// dialog is shown only while the activity is alive.
			if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
				feedBackDlg.show();
				if (feedBackDlg.getWindow() != null) {
					ColorDrawable back = new ColorDrawable(Color.TRANSPARENT);
					// The 20-pixel transparent inset leaves a margin around the dialog content.
					InsetDrawable inset = new InsetDrawable(back, 20);
					feedBackDlg.getWindow().setBackgroundDrawable(inset);
				}
			}
		} catch (Exception ignored) {
		}

		feedbackDialogBinding.buttonsLayout.btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// An empty message is not sent; a toast asks for input and the dialog stays open.
				if (!TextUtils.isEmpty(feedbackDialogBinding.etFeedback.getText())) {
					String message = feedbackDialogBinding.etFeedback.getText().toString();
					apiCallForFeedback(message);
					// mActivity must be set before these listeners run; they use it instead of
					// getActivity().
					if (feedBackDlg != null && !mActivity.isDestroyed() && !mActivity.isFinishing()) {
						feedBackDlg.dismiss();
					}
				} else {
					Toast.makeText(mContext, "Please tell us how we can improve?", Toast.LENGTH_SHORT).show();
				}
			}
		});

		feedbackDialogBinding.buttonsLayout.btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (feedBackDlg != null && !mActivity.isDestroyed() && !mActivity.isFinishing()) {
					feedBackDlg.dismiss();
				}
			}
		});
	}

	private void showNotificationAllowDialog() {
		// The flag is written before the dialog is shown, so it is set even when the activity
		// state check below skips showing it.
		defaultPreferences.edit().putBoolean("IS_SHOW_NOTIF_PERMISSION", true).apply();
		NotificationAllowDialogBinding notificationAllowDialogBinding = NotificationAllowDialogBinding.inflate(getLayoutInflater());
		BottomSheetDialog dialog = new BottomSheetDialog(requireContext(), R.style.AppBottomSheetDialogTheme2);
		dialog.setContentView(notificationAllowDialogBinding.getRoot());
		// The sheet cannot be dismissed by tapping outside; only the two buttons close it.
		dialog.setCancelable(false);

		notificationAllowDialogBinding.btnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});

		notificationAllowDialogBinding.btnAllow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The app notification settings screen exists only from Android 8.0. On older
				// versions, the button just closes the sheet.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
							.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
							.putExtra(Settings.EXTRA_APP_PACKAGE,
									((HomeActivity) requireActivity()).getPackageName());
					startActivity(intent);
					dialog.dismiss();
				} else
					dialog.dismiss();
			}
		});

		if (!mActivity.isFinishing() && !mActivity.isDestroyed()) {
			dialog.show();
		}
	}

	private void showReferralDemoDialog() {
		InviteEarnBinding inviteEarnBinding = InviteEarnBinding.inflate(getLayoutInflater());
		inviteEarnBinding.tvTitle.setText("Learn & Earn together");
		inviteEarnBinding.tvViewDetails.setVisibility(View.VISIBLE);

		// The coupon text is replaced only when a stored code exists; otherwise the layout's own
		// text stays.
		if (!TextUtils.isEmpty(defaultPreferences.getString("user_coupon_code", "")))
			inviteEarnBinding.tvCouponCode.setText(defaultPreferences.getString("user_coupon_code", ""));

		String convertedMoney = defaultPreferences.getString("converted_earn_emoney", "");
		// The step texts are rewritten only when a converted amount is stored.
		if (!TextUtils.isEmpty(convertedMoney)) {
			inviteEarnBinding.tvStepOne.setText(AppUtils.Companion.toSpanned("<b>Invite your friends</b><br>to study on StudyNest App"));
			inviteEarnBinding.tvStepTwo.setText(AppUtils.Companion.toSpanned("<b>Friend signs up<br></b>using your<br>invite link/code"));
			inviteEarnBinding.tvStepThree.setText(AppUtils.Companion.toSpanned("You both get<br><b>"+convertedMoney+" as StudyNest<br>Money</b>"));
		}

		BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(mActivity);
		mBottomSheetDialog.setContentView(inviteEarnBinding.getRoot());

		inviteEarnBinding.btnShare.setOnClickListener(view -> onReferralShareClick(mBottomSheetDialog, view));
		inviteEarnBinding.btnCancel.setOnClickListener(view -> onReferralWhatsAppClick(mBottomSheetDialog, view));
		inviteEarnBinding.tvViewDetails.setOnClickListener(view -> onReferralWhatsAppClickAgain(mBottomSheetDialog, view));

		try {
			if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
				mBottomSheetDialog.show();
				firebaseAnalytics.logEvent("Share_popup1_view", null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showSevenDayChallSuccessPopup() {
		// Splitting on runs of whitespace keeps the first name. A name that starts with whitespace
		// yields an empty first element, and a null name throws.
		String[] splitName = userCacheManager.getUserName().split("\\s+");
		SevenDayChallengeDialogBinding sevenDayChallengeDialogBinding = SevenDayChallengeDialogBinding.inflate(LayoutInflater.from(mActivity));
		AlertDialog dialog = new AlertDialog.Builder(getActivity()).setView(sevenDayChallengeDialogBinding.getRoot()).setCancelable(true).create();
		sevenDayChallengeDialogBinding.tvMessage.setText("Unstoppable " + splitName[0] + ", remember consistency is the key to winning.");
		sevenDayChallengeDialogBinding.btnClose.setOnClickListener(view -> dialog.dismiss());

		if (dialog.getWindow() != null) {
			ColorDrawable back = new ColorDrawable(Color.TRANSPARENT);
			InsetDrawable inset = new InsetDrawable(back, 20);
			dialog.getWindow().setBackgroundDrawable(inset);
		}

		dialog.show();
	}



    private void showSevenDayChallengeDialog() {
        SevenDayChallengeBinding sevenDayChallengeBinding = SevenDayChallengeBinding.inflate(getLayoutInflater());
        final BottomSheetDialog bottomSheet = new BottomSheetDialog(requireContext(), R.style.AppBottomSheetDialogTheme2);
        bottomSheet.setContentView(sevenDayChallengeBinding.getRoot());
        // Back presses and outside taps cannot dismiss the sheet. It closes only through the start
        // and close handlers.
        bottomSheet.setCancelable(false);
        // The dialog always opens with the 10 option selected. Each option click sets all six
        // selected and checked states explicitly, so exactly one option is ever marked.
        sevemDayChallengeSelectedTime = 10;
        sevenDayChallengeBinding.layoutOption5.setSelected(false);
        sevenDayChallengeBinding.layoutOption10.setSelected(true);
        sevenDayChallengeBinding.layoutOption15.setSelected(false);
        sevenDayChallengeBinding.rbOption5.setChecked(false);
        sevenDayChallengeBinding.rbOption10.setChecked(true);
        sevenDayChallengeBinding.rbOption15.setChecked(false);
        sevenDayChallengeBinding.btnStart.setOnClickListener(v -> onSevenDaySetGoalClick(bottomSheet, v));
        sevenDayChallengeBinding.ivClose.setOnClickListener(v -> onSevenDayDismissClick(bottomSheet, v));
        sevenDayChallengeBinding.layoutOption5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sevemDayChallengeSelectedTime = 5;
                sevenDayChallengeBinding.layoutOption5.setSelected(true);
                sevenDayChallengeBinding.layoutOption10.setSelected(false);
                sevenDayChallengeBinding.layoutOption15.setSelected(false);
                sevenDayChallengeBinding.rbOption5.setChecked(true);
                sevenDayChallengeBinding.rbOption10.setChecked(false);
                sevenDayChallengeBinding.rbOption15.setChecked(false);
            }
        });
        // Tapping the radio button forwards to its row, so both the row and the button go through
        // the same selection code.
        sevenDayChallengeBinding.rbOption5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sevenDayChallengeBinding.layoutOption5.callOnClick();
            }
        });
        sevenDayChallengeBinding.layoutOption10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sevemDayChallengeSelectedTime = 10;
                sevenDayChallengeBinding.layoutOption5.setSelected(false);
                sevenDayChallengeBinding.layoutOption10.setSelected(true);
                sevenDayChallengeBinding.layoutOption15.setSelected(false);
                sevenDayChallengeBinding.rbOption5.setChecked(false);
                sevenDayChallengeBinding.rbOption10.setChecked(true);
                sevenDayChallengeBinding.rbOption15.setChecked(false);
            }
        });
        sevenDayChallengeBinding.rbOption10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sevenDayChallengeBinding.layoutOption10.callOnClick();
            }
        });
        sevenDayChallengeBinding.layoutOption15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sevemDayChallengeSelectedTime = 15;
                sevenDayChallengeBinding.layoutOption5.setSelected(false);
                sevenDayChallengeBinding.layoutOption10.setSelected(false);
                sevenDayChallengeBinding.layoutOption15.setSelected(true);
                sevenDayChallengeBinding.rbOption5.setChecked(false);
                sevenDayChallengeBinding.rbOption10.setChecked(false);
                sevenDayChallengeBinding.rbOption15.setChecked(true);
            }
        });
        sevenDayChallengeBinding.rbOption15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sevenDayChallengeBinding.layoutOption15.callOnClick();
            }
        });
        // The stored time is only logged here; it does not change the initial selection.
        int presetTime = defaultPreferences.getInt("SEVEN_DAY_CHALLENGE_SELECTED_TIME", 0);
        Log.d(TAG, "showSevenDayChallengeDialog: ------"+presetTime);
        // Showing a dialog on a finishing or destroyed activity throws, so the sheet is shown only
        // while the activity is alive.
        if(!mActivity.isFinishing() && !mActivity.isDestroyed())
            bottomSheet.show();
    }

    private void showShareDialog() {
        ShareDialogBinding binding = ShareDialogBinding.inflate(getLayoutInflater());
        String convertedEarnEmoney = defaultPreferences.getString("converted_earn_emoney", "");
        // When no converted amount is stored, a fixed ₹50 text is used instead.
        if(!TextUtils.isEmpty(convertedEarnEmoney))
            binding.tvShareTitle.setText(String.format("Share with a Friend and Earn\n%s when they join", convertedEarnEmoney));
        else
            binding.tvShareTitle.setText(String.format("Share with a Friend and Earn\n\u20B950 when they join"));

        binding.shareOptionOne.setOnClickListener(v -> onShareOptionZeroClick(v));

        binding.shareOptionTwo.setOnClickListener(v -> onShareOptionOneClick(v));

        binding.shareOptionThree.setOnClickListener(v -> onShareDismissClick(v));

        this.alertDialog = new AlertDialog.Builder(getActivity())
                .setView(binding.getRoot())
                .setCancelable(true)
                .create();
        try {
            if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
                alertDialog.show();
                // The window background is replaced after show() with a transparent drawable inset
                // by 20 pixels, so the dialog's own layout supplies its visible shape with a
                // margin around it.
                if(alertDialog != null && alertDialog.getWindow() != null) {
                    ColorDrawable colorDrawable = new ColorDrawable(0x00000000);
                    InsetDrawable arcQuickContactWindowWrapper = new InsetDrawable(colorDrawable, 20);
                    alertDialog.getWindow().setBackgroundDrawable(arcQuickContactWindowWrapper);
                }
            }
        }catch (Exception e){

        }
    }

    private void showWeakTopics() {

        String dateWeakTopic = weakTopicPreferences.getString("date_weak_topic", "");
        String dateWeakTest = weakTestPreferences.getString("date_weak_test", "");
        DebugLog.logError("helloWeak0011", dateWeakTopic + "weak" + dateWeakTest);
        if (TextUtils.isEmpty(dateWeakTopic) && TextUtils.isEmpty(dateWeakTest))
            apiCallForWeakTopics();
        else {
            DebugLog.logError("helloWeak00", "weak");
            long currentTime;
            // Locale.US keeps the "MMM" month names and the AM/PM marker parseable whatever the
            // device locale is. "hh" is a 12-hour field and depends on the "a" marker.
            DateFormat dateFormat = new SimpleDateFormat("MMM/dd/yyyy hh:mm:ss a", Locale.US);
            try {
                Date date = null;
                // The weak-topic date takes precedence; the weak-test date is used only when the
                // topic date is empty.
                if (!TextUtils.isEmpty(dateWeakTopic) ) {
                    date = dateFormat.parse(dateWeakTopic);
                    DebugLog.logError("helloWeak0055", "weak");
                }
                else {
                    DebugLog.logError("helloWeak005566", "weak");
                    date = dateFormat.parse(dateWeakTest);
                }
                // A null parse result becomes 0, which makes the difference huge and forces a
                // refresh. A string that fails to parse throws, is caught below, and then neither
                // the cache nor the API is used.
                currentTime = date != null ? date.getTime() : 0;
                long timDiff = System.currentTimeMillis() - currentTime;
                DebugLog.logError("helloWeakApi", "86400000weak" + timDiff);
                // Cached weak topics are refreshed once they are older than a day
                if (timDiff > 86400000)
                    apiCallForWeakTopics();
                else {
                    DebugLog.logError("helloWeak", "weak");
                    Gson gson = new Gson();
                    // An empty JSON array is the default for missing keys, so fromJson yields an
                    // empty list rather than null when nothing was cached.
                    String arrayListString = gson.toJson(new ArrayList<WeakTopicAndTest.Topic>());
                    String objWeakAndTest = weakTopicPreferences.getString("list_weak_topic", arrayListString);
                    String objWeakTest = weakTestPreferences.getString("list_weak_test", arrayListString);
                    Type listType = new TypeToken<ArrayList<WeakTopicAndTest.Topic>>() {
                    }.getType();
                    ArrayList<WeakTopicAndTest.Topic> weakTopicArray = gson.fromJson(objWeakAndTest, listType);
                    ArrayList<WeakTopicAndTest.Topic> weakTestArray = gson.fromJson(objWeakTest, listType);
                    // The outer card is shown if either list has items. The topic and test
                    // sections are then shown or hidden independently.
                    if ((weakTopicArray != null && weakTopicArray.size() != 0) || (weakTestArray != null && weakTestArray.size() != 0)) {
                        DebugLog.logError("helloWeak11", "weak");
                        binding.llWeakTopics.getRoot().setVisibility(View.VISIBLE);
                        if (weakTopicArray != null && weakTopicArray.size() != 0) {
                            // Clearing and refilling keeps the same list object, so the existing
                            // adapter is notified rather than replaced.
                            weakTopicArrayList.clear();
                            weakTopicArrayList.addAll(weakTopicArray);
                            weakTopicAdapter.notifyDataSetChanged();

                            binding.llWeakTopics.topicWiseLayout.setVisibility(View.VISIBLE);
                        } else {
                            binding.llWeakTopics.topicWiseLayout.setVisibility(View.GONE);
                        }

                        if (weakTestArray != null && weakTestArray.size() != 0) {

                            weakTestArrayList.clear();
                            weakTestArrayList.addAll(weakTestArray);
                            weakTestAdapter.notifyDataSetChanged();

                            binding.llWeakTopics.testWiseLayout.setVisibility(View.VISIBLE);
                        } else {
                            binding.llWeakTopics.testWiseLayout.setVisibility(View.GONE);
                        }
                    } else {
                        DebugLog.logError("helloWeak22", "weak");
                        binding.llWeakTopics.getRoot().setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    private void switchCorrectQuestionsPosition() {
        if (getActivity() == null)
            return;
        if (!AppUtils.Companion.getBooleanPreference(getActivity(), "isCorrectQuestionChangePosition")) {
            AppUtils.Companion.setBooleanPreference(getActivity(), "isCorrectQuestionChangePosition", true);
        } else {
            AppUtils.Companion.setBooleanPreference(getActivity(), "isCorrectQuestionChangePosition", false);
            // The preference flips on every call, so the swap happens only on every second call.
            // With children A B C D, removing C and inserting at 3 gives A B D C. With only A B C,
            // the view goes back to index 2 and nothing moves. At least three children are needed
            // for removeViewAt(2).
            View viewToSwap = binding.llBanner.getChildAt(2);
            binding.llBanner.removeViewAt(2);
            int viewsCount = binding.llBanner.getChildCount();
            if (viewsCount >= 3) {
                binding.llBanner.addView(viewToSwap, 3);
            } else
                binding.llBanner.addView(viewToSwap, 2);
        }
    }

    /**
     * This does nothing until the get-started adapter exists.
     */
    private void updateGetStartedDoneCount() {
        if (getStartedBlockAdapter != null) {
            getStartedBlockAdapter.notifyDataSetChanged();
            int totalCount = getStartedBlockList.size();
            DebugLog.logError("getStartedSize", "" + getStartedBlockList.size());
            // The counters are single-element arrays because the anonymous Runnable below can only
            // capture effectively final locals; writing through the element is what lets the
            // delayed code update them.
            int[] curr_done = {0};
            int[] totalDone = {0};

            (new Handler())
                    .postDelayed(new Runnable() {
                                     @Override
                                     public void run() {
                                         // This runs one second after the call, on the thread
                                         // whose Looper created the Handler, so the views may have
                                         // changed since the method was entered.
                                         int prefDone = getNumberOfTruePrefs();
                                         for (int i = 0; i < getStartedBlockList.size(); i++) {
                                             if (getStartedBlockList.get(i).isDone()) {
                                                 curr_done[0]++;
                                             }
                                         }
                                         // The total adds completed blocks to the count of true
                                         // activation preferences. For example, 2 done blocks plus
                                         // 1 true preference with 4 blocks gives "3/4" and a
                                         // progress of 3 out of a maximum of 4.
                                         totalDone[0] = curr_done[0] + prefDone;
                                         DebugLog.logError("linkDoneCount", "hello" + curr_done[0]);
                                         DebugLog.logError("prefDoneCount", "hello" + prefDone);
                                         binding.userActivationNew.progressText.setText(String.format("%s/%s", totalDone[0], totalCount));
                                         binding.userActivationNew.progressBar.setMax(totalCount);
                                         binding.userActivationNew.progressBar.setProgress(totalDone[0]);
                                         if (getStartedBlockList != null && getStartedBlockList.size() != 0)
                                             getStartedBlockList.get(0).setDoneCount(totalDone[0]);
                                         insertIntoDB("get_started_block", new Gson().toJson(getStartedBlockList));
                                         // When nothing is done, the activation card moves from
                                         // child index 2 to index 6. The index is applied after
                                         // the removal has shifted later children up, so
                                         // llContainer needs at least six children left at that
                                         // point.
                                         if (totalDone[0] == 0) {
                                             DebugLog.logError("helloView", "hello");
                                             if (binding.llContainer.getChildAt(2).getId() == binding.userActivationNew.getRoot().getId()) {
                                                 View oldView = binding.llContainer.getChildAt(2);
                                                 binding.llContainer.removeViewAt(2);
                                                 binding.llContainer.addView(oldView, 6);
                                             }
                                         } else {
                                             if (getStartedBlockList != null) {
                                                 if (totalDone[0] == getStartedBlockList.size()) {
                                                     DebugLog.logError("helloView11", "hello11");
                                                     //All activation steps complete
                                                     if (!defaultPreferences.getBoolean("USER_ACTIVATION_COMPLETE_NEW", false)) {
                                                         //all activation steps done for first time
                                                         binding.userActivationNew.congratsText.setText(String.format("Congrats %s!", AppUtils.Companion.getUserName(getActivity())));
                                                         binding.userActivationNew.subtitleText.setText(AppUtils.Companion.fromHtml(String.format("You’re all set for your %s preparation<br>Happy learning with ValmeRix!", catName)));
                                                         binding.userActivationNew.pendingContainer.setVisibility(View.GONE);
                                                         binding.userActivationNew.completedContainer.setVisibility(View.VISIBLE);
                                                         activationComplete = true;
                                                         activationPrefsMap.put("USER_ACTIVATION_COMPLETE_NEW", true);
                                                         defaultPreferences.edit().putBoolean("USER_ACTIVATION_COMPLETE_NEW", true).apply();
                                                     } else {
                                                         //all activation steps done before
                                                         binding.userActivationNew.getRoot().setVisibility(View.GONE);
                                                     }
                                                 } else if (totalDone[0] > getStartedBlockList.size()) {
                                                     defaultPreferences.edit().putBoolean("USER_ACTIVATION_COMPLETE_NEW", true).apply();
                                                     binding.userActivationNew.getRoot().setVisibility(View.GONE);
                                                 }
                                             }
                                             // When the card is already at index 2, removing it
                                             // and adding it back at 2 leaves the order unchanged.
                                             // When it sits at 6, it is moved back up to 2.
                                             // getChildAt returns null past the last child, so
                                             // these checks expect enough children to reach index
                                             // 6.
                                             if (binding.llContainer.getChildAt(2).getId() == binding.userActivationNew.getRoot().getId()) {
                                                 View oldView = binding.llContainer.getChildAt(2);
                                                 binding.llContainer.removeViewAt(2);
                                                 binding.llContainer.addView(oldView, 2);
                                             } else if (binding.llContainer.getChildAt(6).getId() == binding.userActivationNew.getRoot().getId()) {
                                                 View oldView = binding.llContainer.getChildAt(6);
                                                 binding.llContainer.removeViewAt(6);
                                                 binding.llContainer.addView(oldView, 2);
                                             }
                                         }

                                     }
                                 }
                            , 1000);


        }
    }

    private void updateGetStartedProgress() {
        binding.userActivationNew.greetingText.setText(String.format("Hi %s!", firstName));
        // "0" marks an unknown category. It is replaced from the "catName" preference, which
        // itself falls back to "0".
        if(catName.equalsIgnoreCase("0"))
            catName=defaultPreferences.getString("catName", "0");
        binding.userActivationNew.progressSubtitle.setText(String.format("Lets get started for %s with ValmeRix", catName));
    }

    /**
     * More than five courses use a three-column grid capped at nine items. For example, 14 courses
     * show 9 items plus "View 5 more". Five or fewer use a horizontal two-row grid.
     */
    private void updateVerticalCourseAdapter(List<Course> courses) {
        if(courses.size()>5)
        {
            int customSize;
            if (courses.size() > 9) {
                customSize = 9;
                binding.llInfinityOptions.viewMoreText.setText(String.format("View %s more", courses.size() - 9));
                binding.llInfinityOptions.viewMoreText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_keyboard_arrow_down_10dp, 0);
                binding.llInfinityOptions.viewMoreContainer.setVisibility(View.VISIBLE);
            } else {
                customSize = courses.size();
                binding.llInfinityOptions.viewMoreContainer.setVisibility(View.GONE);
            }
            verticalCourseAdapter = new VerticalCourseAdapter(courses, new ViewPositionCallback() {
                @Override
                public void onItemClick(View view, int position) {
                    // The position is checked against the list bounds before indexing, so stale or
                    // -1 positions are ignored.
                    if (position > -1 && position < courses.size()) {
                        view.setClickable(true);
                        view.setEnabled(true);
                        ActivityNavigator.openCourse(getActivity(), (courses.get(position).getCourseId()));
                        isIncludeCoursesVisible=true;
                        firebaseAnalytics.logEvent("Sub_courses_for_you_click", null);
                    }
                }
            });
            verticalCourseAdapter.setItemCount(customSize);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
            binding.llInfinityOptions.courseRecycler.setLayoutManager(gridLayoutManager);
            binding.llInfinityOptions.courseRecycler.setAdapter(verticalCourseAdapter);
        } else {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2, LinearLayoutManager.HORIZONTAL, false);
            binding.llInfinityOptions.courseRecycler.setLayoutManager(gridLayoutManager);
            binding.llInfinityOptions.courseRecycler.setAdapter(new CourseListAdapter5(getActivity(), courses, new ViewPositionCallback() {
                @Override
                public void onItemClick(View view, int position) {
                    if (position > -1 && position < courses.size()) {
                        // In the horizontal layout the course opens only for subscribed users, but
                        // the click is logged either way. The grid layout above opens it
                        // regardless of subscription.
                        if (isSubscribed) {
                            ActivityNavigator.openCourse(getActivity(), (courses.get(position).getCourseId()));
                        }
                        firebaseAnalytics.logEvent("Sub_courses_for_you_click", null);
                    }
                }
            }));
        }
    }

    void addClickEvents() {
        binding.ivGridToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This flag tracks the current layout. Each tap flips it together with the icon,
                // the layout manager and the adapter's expanded state.
                if (isEnrolledCourseInListView) {
                    //Turn to grid view
                    firebaseAnalytics.logEvent("LearnScr_myCourses_grid_view", null);
                    binding.ivGridToggle.setImageDrawable(mActivity.getDrawable(R.drawable.ic_list_icon));
                    binding.rvEnrolledCourses.setLayoutManager(new GridLayoutManager(mContext, 3));
                    enrolledCourseAdapter.toggleExpanded();
                    enrolledCourseAdapter.notifyDataSetChanged();
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) binding.cvViewMore1.getLayoutParams();
                    // The negative top margin pulls the view-more card up over the end of the
                    // list. Grid mode uses -180 and list mode uses -235.
                    layoutParams.setMargins(0,-180,0,0);
                    binding.cvViewMore1.setLayoutParams(layoutParams);
                    isEnrolledCourseInListView = false;
                } else {
                    //Turn to list view
                    firebaseAnalytics.logEvent("LearnScr_myCourses_list_view", null);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) binding.cvViewMore1.getLayoutParams();
                    layoutParams.setMargins(0,-235,0,0);
                    enrolledCourseAdapter.toggleExpanded();
                    binding.ivGridToggle.setImageDrawable(mActivity.getDrawable(R.drawable.ic_grid_icon));
                    isEnrolledCourseInListView = true;
                    binding.rvEnrolledCourses.setLayoutManager(new LinearLayoutManager(mContext));
                    enrolledCourseAdapter.notifyDataSetChanged();
                }
            }
        });
    }
    void apicallGetIncludedBundleCourses() {
        CommonParams params = new CommonParams.Builder()
                .add("token", userCacheManager.getToken())
                .add("apiKey", "YOUR_API_KEY").build();
        DebugLog.logError("ee", params.getMap().toString());
        RestClient.getNewApiInterfaceWithRxJava().getCatCoursesForUser(
                params.getMap())
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.rxjava3.core.Observer<UserBundleCourses>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(UserBundleCourses map) {
                       // An empty bundle list hides the whole bundle container. Errors are
                       // ignored, so on failure the section keeps whatever it showed before.
                       if(map.getBundlecourselist().size()!=0) {
                            includedCourseSize = map.getBundlecourselist().size();
                            includedcourses = map.getBundlecourselist();
                           // A single course gets singular wording. Otherwise the size is shown
                           // with a plus, for example 12 gives "Unlock 12+ courses".
                           if(includedCourseSize==1)
                           {
                               binding.llInfinityOptions.unlockText.setText(String.format("Unlock 1 course for %s with one plan", catName));
                           }
                           else
                           {
                               binding.llInfinityOptions.unlockText.setText(String.format("Unlock %s+ courses for %s with one plan", includedCourseSize, catName));
                           }
                            updateVerticalCourseAdapter(map.getBundlecourselist());
                        } else {
                            binding.llInfinityOptions.bundleContainer.setVisibility(View.GONE);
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
     * Loads the bundle FAQs. A null or empty list hides the FAQ container. onError does nothing,
     * so a failed call leaves the container as it was.
     */
    void apicallToGetFAQ() {
        CommonParams commonParams = new CommonParams.Builder().add("token", userCacheManager.getToken())
                .add("apiKey", "YOUR_API_KEY").build();
        // Only the parameter names are logged; the values hold the user's token.
        DebugLog.logError("ee",""+commonParams.getMap().keySet().toString());
        RestClient.getNewApiInterfaceWithRxJava().getBundleFAQForUser(commonParams.getMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.rxjava3.core.Observer<UserBundleFAQ>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }

                    @Override
                    public void onNext(UserBundleFAQ userBundleFAQ) {
                        if (userBundleFAQ.getBundlefaqlist() != null && userBundleFAQ.getBundlefaqlist().size() != 0) {
                            bundlefaqList = userBundleFAQ.getBundlefaqlist();
                            binding.llInfinityOptions.faqContainer.setVisibility(View.VISIBLE);
                            faqAdapter = new FaqExpandableAdapter(userBundleFAQ.getBundlefaqlist(), false, mActivity);

                            binding.llInfinityOptions.faqRecycler.setAdapter(faqAdapter);
                            // More than 6 FAQs shows only the first 6 groups and turns on the
                            // gradient. With 6 or fewer, every group is shown and the view-more
                            // card is hidden.
                            if (userBundleFAQ.getBundlefaqlist().size() > 6) {
                                isBackgroundGradient = true;
                                faqAdapter.setGroupCount(6);
                            } else {
                                isBackgroundGradient = false;
                                faqAdapter.setGroupCount(userBundleFAQ.getBundlefaqlist().size());
                                binding.cvViewMore1.setVisibility(View.GONE);
                            }

                            faqAdapter.setModes(isViewLessCalled, isBackgroundGradient);
                            faqAdapter.notifyDataSetChanged();
                        } else {
                            binding.llInfinityOptions.faqContainer.setVisibility(View.GONE);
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
     * Fetches offline notifications when none are stored, or when the stored ones have all been
     * reached.
     */
    void callOfflineNotificatio() {
        String localString = notificationPreferences.getString("offline_data", "");

        int number = defaultPreferences.getInt("next_notification_index", 0);
        DebugLog.logError("llll", "offline" + localString);
        if (!TextUtils.isEmpty(localString)) {
            java.lang.reflect.Type nType = new TypeToken<ArrayList<OfflineNotification>>() {}.getType();
            ArrayList<OfflineNotification> offline = gson.fromJson(localString, nType);
            DebugLog.logError("llll", "offline" + offline.size() + "__" + number);
            // A fetch is needed only when the stored index points at the last entry. For example,
            // with 5 stored notifications, an index of 4 triggers the call.
            if (number == offline.size() - 1) {
                apiCallForOfflineNotifications();
            }

        } else {
            apiCallForOfflineNotifications();
        }
    }

    /**
     * The partner ids are cleared first, so after this runs they hold only values set in this
     * pass. Bundles are sorted with sortByDate before the search, so "first matching bundle"
     * follows that order.
     */
    void expiryBanner(){
        partnerCatId = "";
        partnerBundleId = "";
            DebugLog.logError("pur", catId + "userusedbundle" + mUserdata.getUserUsedBundles().toArray().toString());
            String endDate = "";
            if (mUserdata.getUserUsedBundles() != null) {
                Collections.sort(mUserdata.getUserUsedBundles(), new sortByDate());
            }
            endDate = isCurrentCatIdHasSubscription();
            ExpiryStatus res = new ExpiryStatus();
            // No bundle matches the current category. The first bundle for which shouldShowBanner
            // returns non-null decides the banner, and the loop stops there. Only non-infinity
            // bundles record partner ids, so an infinity bundle shows a banner but leaves the ids
            // empty.
            if (endDate == null) {
                for (ActiveSubscription activeSubscription : mUserdata.getUserUsedBundles()) {
                    ExpiryStatus expiryStatus = shouldShowBanner(activeSubscription.getEndDate());
                    if (expiryStatus != null) {
                        if (expiryStatus.isIn21Days) {
                            if (!activeSubscription.getIsInfinity()) {
                                partnerBundleId = String.valueOf(activeSubscription.getBundleIds());
                                partnerCatId = String.valueOf(activeSubscription.getCatId());
                            }
                            showExpiryTimerBanner(expiryStatus.timeDiff);
                        } else if(expiryStatus.isIn60Days){
                            if (!activeSubscription.getIsInfinity()) {
                                partnerBundleId = String.valueOf(activeSubscription.getBundleIds());
                                partnerCatId = String.valueOf(activeSubscription.getCatId());
                            }
                            showExpiredBanner();
                        } else {
                            binding.renew.getRoot().setVisibility(View.GONE);
                        }
                       DebugLog.logError("catid",activeSubscription.getCatId()+"userusedbundle date"+activeSubscription.getEndDate());
                        break;
                    }
                }
            } else {
                // In this branch the banner comes from the current category's own end date, and
                // the partner ids stay empty.
                ExpiryStatus expiryStatus = shouldShowBanner(endDate);
                if (expiryStatus != null) {
                    if (expiryStatus.isIn21Days) {
                        showExpiryTimerBanner(expiryStatus.timeDiff);
                    } else if (expiryStatus.isIn60Days) {
                        showExpiredBanner();
                    } else {
                        binding.renew.getRoot().setVisibility(View.GONE);
                        // The current category has no banner to show, so fall back to the first bundle that has one.
                        for (ActiveSubscription activeSubscription : mUserdata.getUserUsedBundles()) {
                            ExpiryStatus status = shouldShowBanner(activeSubscription.getEndDate());
                            if (status != null) {
                                if (status.isIn21Days) {
                                    if(!activeSubscription.getIsInfinity()){
                                        partnerBundleId = String.valueOf(activeSubscription.getBundleIds());
                                        partnerCatId = String.valueOf(activeSubscription.getCatId());
                                    }
                                    showExpiryTimerBanner(status.timeDiff);
                                } else if (status.isIn60Days) {
                                    if(!activeSubscription.getIsInfinity()){
                                        partnerBundleId = String.valueOf(activeSubscription.getBundleIds());
                                        partnerCatId = String.valueOf(activeSubscription.getCatId());
                                    }
                                    showExpiredBanner();
                                } else {
                                    binding.renew.getRoot().setVisibility(View.GONE);
                                }
                                break;
                            }
                        }
                    }
                } else {
                    binding.renew.getRoot().setVisibility(View.GONE);
                }
            }

    }

    /**
     * Builds a seven-day window from 6 days back to today for the streak request. It also stores
     * the month of both ends and the day 8 days ahead in fields. The dates are formatted with the
     * device locale.
     */
    void getDateForStreaks() {
        calendar = Calendar.getInstance();

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        SimpleDateFormat dateFormat1 = new SimpleDateFormat("dd", Locale.getDefault());
        SimpleDateFormat dateFormat2 = new SimpleDateFormat("MM", Locale.getDefault());
        Date time = new Date();
        String startDay = dateFormat1.format(time).toString();
        calendar.setTime(time);
        Date time1 = calendar.getTime();
        calendar.add(Calendar.DATE, -6);
        Date time2 = calendar.getTime();
        // The calendar already sits 6 days back, so adding 14 lands 8 days after today. If today
        // is the 20th, startDate is the 14th and afterDay is "28".
        calendar.add(Calendar.DATE, 14);
        Date time3 = calendar.getTime();
        String endDate =dateFormat.format(time1).toString();
        String startDate = dateFormat.format(time2).toString();
        String afterSevenDaysFromToday = dateFormat.format(time3).toString();
        endMonthCompare = dateFormat2.format(time3).toString();
        startMonthComp = dateFormat2.format(time2).toString();
        String afterDay = dateFormat1.format(time3).toString();
        DebugLog.logDebug(TAG, "getDateForStreaks: -startDay--" + startDay+"_afterDAy__"+afterDay+"***endDate***"+time1+"--startDate--"+time2+"*afterSevenDayFromCurre*"+time3);
        DebugLog.logDebug(TAG, "getDateForStreaks: ....startMonthComp."+startMonthComp+"endMonthCompare"+endMonthCompare);
        DebugLog.logDebug(TAG, "getDateForStreaks: ---afterDaay"+afterDay);
        savedEndDateToCheckAfterNextSevenDay=afterDay;
        Log.d(TAG, "getDateForStreaks: "+endDate+"----"+startDate+afterSevenDaysFromToday);
        boolean IS_SEVEN_DAY_POP_SHOWN=defaultPreferences.getBoolean("IS_SEVEN_DAY_POP_SHOWN",false);
        // If the popup has never been shown, the streak data is always requested, whatever dates
        // are stored.
        if (!IS_SEVEN_DAY_POP_SHOWN){
            Log.d(TAG, "getDateForStreaks: -IS_SEVEN_DAY_POP_SHOWN-"+defaultPreferences.getBoolean("IS_SEVEN_DAY_POP_SHOWN",false));
            apiCallForWeeklyStreakData(startDate, endDate);
        }
        else {
            Log.d(TAG, "getDateForStreaks: ----------else_default");
            String popShownDate=defaultPreferences.getString("POP_SHOWN_DATE","0");
            Log.d(TAG, "getDateForStreaks: savedDate"+popShownDate);
            // Any stored value that is not a number throws into the catch below, so no fetch
            // happens on that run.
            try {
                int startMonthComparison = Integer.parseInt(defaultPreferences.getString("START_MONTH_SHOW_DATE", "0"));
                int savedDateMonth = Integer.parseInt(defaultPreferences.getString("END_MONTH_SHOW_DATE", popShownDate));
                int saveDate=Integer.parseInt(popShownDate);
                int startDate1 = Integer.parseInt(startDay);
                // Fetches again only when the two month values match and the saved day-of-month is
                // before today's. For example, a saved day of 12 with today on the 15th fetches,
                // but a saved 15 with today on the 15th does not.
                if (startMonthComparison==savedDateMonth && saveDate<startDate1) {
                    Log.d(TAG, "getDateForStreaks: ....savedDate"+popShownDate+"startDay"+startDay);
                    Log.d(TAG, "getDateForStreaks: .....<saved Date");
                    apiCallForWeeklyStreakData(startDate, endDate);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    ArrayList<Course> getFilteredList(String category) {
        // "all" returns the enrolledCourses list itself, not a new list.
        if (category.equalsIgnoreCase("all")) return enrolledCourses;
        // Matches category names ignoring case. A course is added at most once, even if several of
        // its categories match.
        ArrayList<Course> list = new ArrayList<>();
        for (Course course : enrolledCourses) {
            if (course.getCategoryIdArrayList() != null && course.getCategoryIdArrayList().size() != 0) {
                for (CategoryId categoryId : course.getCategoryIdArrayList()) {
                    if (categoryId.getCategoryName().equalsIgnoreCase(category)) {
                        list.add(course);
                        break;
                    }
                }
            }
        }
        return list;
    }
    /**
     * Needs lPaymentParams and lPayuHashes set before calling, since both are used without a null
     * check. The details request is skipped when lPayuConfig is null.
     */
    void initializeForGPay() {
        String merchantKey =lPaymentParams.getKey();
        PayUGPayCallback payUGPayCallback = new PayUGPayCallback() {
            @Override
            public void onPaymentInitialisationSuccess() {

            }

            @Override
            public void onPaymentInitialisationFailure(int response, String error) {

            }
        };
        GPay.getInstance().checkForPaymentAvailability(mActivity, payUGPayCallback, lPayuHashes.getPaymentRelatedDetailsForMobileSdkHash(), merchantKey, "default");
        if (lPayuConfig != null) {
            MerchantWebService merchantWebService = new MerchantWebService();
            merchantWebService.setKey(lPaymentParams.getKey());
            merchantWebService.setCommand("payment_related_details_for_mobile_sdk");
            // Null user credentials are sent as "default".
            merchantWebService.setVar1(lPaymentParams.getUserCredentials() == null ? "default" : lPaymentParams.getUserCredentials());
            merchantWebService.setHash(lPayuHashes.getPaymentRelatedDetailsForMobileSdkHash());
            PostData postData = new com.payu.india.PostParams.MerchantWebServicePostParams(merchantWebService).getMerchantWebServicePostParams();
            // The request runs only when building the post data returned code 0. Any other code
            // silently skips it.
            if (postData.getCode() == 0) {
                lPayuConfig.setData(postData.getResult());
                new com.payu.india.Tasks.GetPaymentRelatedDetailsTask(this).execute(lPayuConfig);
            }
        }
    }

    /**
     * Unlike initializeForGPay, this needs lPayuConfig to be non-null as well as lPaymentParams
     * and lPayuHashes.
     */
    void initializeForPhonePay() {
        String merchantKey =  lPaymentParams.getKey();
        MerchantWebService merchantWebService = new MerchantWebService();
        merchantWebService.setKey(lPaymentParams.getKey());
        merchantWebService.setCommand("payment_related_details_for_mobile_sdk");
        merchantWebService.setVar1(lPaymentParams.getUserCredentials() == null ? "default" : lPaymentParams.getUserCredentials());

        merchantWebService.setHash(lPayuHashes.getPaymentRelatedDetailsForMobileSdkHash());
        PostData postData = new com.payu.india.PostParams.MerchantWebServicePostParams(merchantWebService).getMerchantWebServicePostParams();
        if (postData.getCode() == 0) {
            DebugLog.logError("learnPay_","postdata getdetail");
            // Fetch the payment related details from the PayU server.
            lPayuConfig.setData(postData.getResult());
            new com.payu.india.Tasks.GetPaymentRelatedDetailsTask(this).execute(lPayuConfig);
        }
    }



    /**
     * Returns true while the end date plus 60 days is still now or later, and false for a null
     * date. For example, an end date 59 days ago gives true and one 61 days ago gives false. It
     * moves the shared calenderPlanExpire field, so any earlier value there is overwritten.
     */
    boolean is6DaysFromExpired(String endDate) {
        if (endDate != null) {
            try {
                calenderPlanExpire.setTime(dateFormat_MMM_dd_yyyy.parse(endDate));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            calenderPlanExpire.add(Calendar.DATE, 60);
            return calenderPlanExpire.getTimeInMillis() >= System.currentTimeMillis();
        } else {
            return false;
        }
    }

    /**
     * Returns the end date of the first bundle whose category id matches catId, ignoring case. It
     * returns null when none match, and expiryBanner treats that null as "no subscription in this
     * category".
     */
    String isCurrentCatIdHasSubscription() {
        String date = null;
        for (ActiveSubscription activeSubscription : mUserdata.getUserUsedBundles()) {
            if (String.valueOf(activeSubscription.getCatId()).equalsIgnoreCase(catId)) {
                return activeSubscription.getEndDate();
            }
        }
        return date;
    }

    /**
     * A host that does not implement SingleStringCallback leaves onCategoryChangeListener null.
     * The cast failure is swallowed.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        DebugLog.logError("learnFragment", "onattach__" + defaultPreferences);
        try {
            onCategoryChangeListener = (SingleStringCallback) context;
        } catch (Exception ignored) {
        }
    }

    /**
     * Position 0 means "all". Any other position indexes into categories, so it must be below
     * categories.size().
     */
    void onCategoryFilterClick(int filterPosition) {
        if (binding.cvViewMore1.getVisibility() == View.VISIBLE) {
            if (enrolledFilterCourse.size() > 8) {
                enrolledFilterCourse.get(8).setRowEnabled(true);
            }
            binding.cvViewMore1.setVisibility(View.GONE);
        }
        binding.cvViewAll1.setVisibility(View.VISIBLE);
        enrolledFilterCourse = getFilteredList(filterPosition == 0 ? "all" : categories.get(filterPosition).getName());
        // A new adapter is created on each filter click. The layout follows
        // isEnrolledCourseInListView: a linear list, or a 3-column grid when false.
        enrolledCourseAdapter = new CourseListAdapter(getActivity(), coursesById,keys, "", (view, position) -> onCategoryCourseClick(view, position));
        binding.rvEnrolledCourses.setNestedScrollingEnabled(false);
        if (isEnrolledCourseInListView) {
            enrolledCourseAdapter.expanded = false;
            binding.rvEnrolledCourses.setLayoutManager(new LinearLayoutManager(mContext));
        } else {
            enrolledCourseAdapter.expanded = true;
            binding.rvEnrolledCourses.setLayoutManager(new GridLayoutManager(mContext, 3));
        }

        DebugLog.logError("course", "sie5266"+enrolledCourses.size());
        enrolledCourseAdapter.setCategoryFilter(filterPosition == 0 ? "all" : categories.get(filterPosition).getName());
        setupCoursesWithFilters(count,false);
        if (filterPosition == 0) {
            firebaseAnalytics.logEvent("LearnScr_MyCourse_filter_click", null);
        } else {
            firebaseAnalytics.logEvent("LearnScr_MyCourse_filter_click", null);
        }

    }


    /**
     * Maps the ten radio buttons to ratings 1 to 10. Any other id leaves the rating at 0, which
     * takes the low-rating path below.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        recommendRating = 0;
        switch (i) {
            case R.id.rbOne:
                recommendRating = 1;
                break;
            case R.id.rbTwo:
                recommendRating = 2;
                break;
            case R.id.rbThree:
                recommendRating = 3;
                break;
            case R.id.rbFour:
                recommendRating = 4;
                break;
            case R.id.rbFive:
                recommendRating = 5;
                break;
            case R.id.rbSix:
                recommendRating = 6;
                break;
            case R.id.rbSeven:
                recommendRating = 7;
                break;
            case R.id.rbEight:
                recommendRating = 8;
                break;
            case R.id.rbNine:
                recommendRating = 9;
                break;
            case R.id.rbTen:
                recommendRating = 10;
                break;
        }

        // A rating of 7 or more is sent without a comment. A rating of 8 or more also opens the
        // rating popup while "rating_count" is below 2. hideRecommendScale runs 500 ms later.
        if (recommendRating >= 7) {
            apiCallForRecommendationRating(recommendRating, "");
            if (recommendRating >= 8) {
                int ratingCount = defaultPreferences.getInt("rating_count", 0);
                if (ratingCount < 2)
                    AppUtils.Companion.showRatingPopup((Activity) mContext, defaultPreferences, recommendRating);
            }
            new Handler().postDelayed(() -> hideRecommendScale(), 500);

        } else {
            binding.rating.ratingQuestion.setVisibility(View.GONE);
            binding.rating.ratingForm.setVisibility(View.VISIBLE);

        }
    }



    /**
     * Dispatches every click on this screen by view id. Branches that launch screens do nothing
     * else, so adding a view only needs a new id branch here.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        // Most branches dereference getActivity(). A click that arrives after the fragment has
        // detached is dropped here rather than crashing.
        if(getActivity() == null)
            return;
        int id = view.getId();
        if (id == R.id.tvRefer) {
            firebaseAnalytics.logEvent("LearnScr_invite_friend_click", null);
            // With no stored coupon code, one is requested first. The success callback re-reads
            // the preference rather than the response, so sharing happens only if the stored code
            // is non-empty by then. Otherwise the user sees an error toast.
            if (TextUtils.isEmpty(defaultPreferences.getString("user_coupon_code", ""))) {
                CommonParams params = new CommonParams.Builder()
                        .add("token", userCacheManager.getToken())
                        .add("apiKey", "YOUR_API_KEY")
                        .build();
                RestClient.getNewApiInterface().getUserSpecificCouponCode(params.getMap())
                        .enqueue(new ResponseResolver<StatusMessage>(getActivity(), true, true, "GetUserSpecificCouponInstallLink", params.toString()) {
                            @Override
                            public void success(StatusMessage response) {
                                // The response can arrive after the user has left this screen.
                                // Starting an activity or showing a toast from a detached fragment
                                // would fail.
                                if (!isAdded()) {
                                    return;
                                }
                                if (!TextUtils.isEmpty(defaultPreferences.getString("user_coupon_code", ""))) {
                                    // The stored coupon code is appended as the referrer parameter
                                    // of the store link. For example, a code "AB12" produces
                                    // "...&referrer=AB12".
                                    String msg = "Hey, I am using the StudyHub app for learning videos, tests & discussions. I am sure you would love it too! It will be fun together, just try it out: https://play.google.com/store/apps/details?id=com.example.studyhub&referrer=" + defaultPreferences.getString("user_coupon_code", "");
                                    Intent share = new Intent(Intent.ACTION_SEND);
                                    share.setType("text/plain");
                                    share.putExtra(Intent.EXTRA_TEXT, msg);
                                    startActivity(Intent.createChooser(share, "Share using"));
                                } else {
                                    Toast.makeText(getActivity(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void failure(APIError error) {
                            }
                        });
            } else if (isAdded()) {
                if (!TextUtils.isEmpty(defaultPreferences.getString("user_coupon_code", ""))) {
                    String msg = "Hey, I am using the StudyHub app for learning videos, tests & discussions. I am sure you would love it too! It will be fun together, just try it out: https://play.google.com/store/apps/details?id=com.example.studyhub&referrer=" + defaultPreferences.getString("user_coupon_code", "");
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("text/plain");
                    share.putExtra(Intent.EXTRA_TEXT, msg);
                    startActivity(Intent.createChooser(share, "Share using"));
                } else {
                    Toast.makeText(getActivity(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                }
            }
        } else if (id == R.id.cvUnAttemptedTest) {
            firebaseAnalytics.logEvent("LearnScr_view_unattempted_click", null);
            Intent intent = new Intent(getActivity(), UnAttemptedTestActivity.class);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
        else if (id == R.id.tvCommentSubmit) {
            String comment = binding.rating.feedbackEditText.getText().toString().trim();
            // The card is hidden and the thank-you toast is shown before the request returns. The
            // user gets the same feedback whether or not the call succeeds.
            recommend_scale.setVisibility(View.GONE);
            Toast.makeText(getActivity(), R.string.feedback_success_message, Toast.LENGTH_LONG).show();
            apiCallForRecommendationRating(recommendRating, comment);
        } else if (id == R.id.ivClose) {
            tryValmeRix.setVisibility(View.GONE);
        } else if (id == R.id.ivCloseRecommend) {
            recommend_scale.setVisibility(View.GONE);
        } else if (id == R.id.ivInstagram) {
            firebaseAnalytics.logEvent("LearnScr_insta", null);
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(instaLink));
                // When no app can handle the link, a toast is shown instead of letting
                // startActivity throw. Any exception here, including one from parsing a null link,
                // is swallowed, and the tap does nothing.
                if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), R.string.something_went_wrong, Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {

            }
        } else if (id == R.id.ivTelegram) {
            firebaseAnalytics.logEvent("LearnScr_telegram", null);
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(telegramLink));
                if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), R.string.something_went_wrong, Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {

            }
        } else if (id == R.id.ivYoutube) {
            firebaseAnalytics.logEvent("LearnScr_youtube", null);
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(youtubeLink));
                if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), R.string.something_went_wrong, Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {

            }
        } else if (id == R.id.ivCall || id == R.id.cvSpeakToExperts || id == R.id.lrBanner) {
            firebaseAnalytics.logEvent("LearnScr_schedule_call_banner", null);
            Intent intent = new Intent(getActivity(), ScheduleCallBackActivity.class);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        } else if (id == R.id.cvViewMore1) {
            // Index 8 is the ninth course. When the list is longer than eight, that row is enabled
            // before the adapter is expanded to the full list size.
            if (enrolledFilterCourse.size() > 8)
                enrolledFilterCourse.get(8).setRowEnabled(true);
            binding.cvViewMore1.setVisibility(View.GONE);
            binding.cvViewAll1.setVisibility(View.VISIBLE);
            enrolledCourseAdapter.setItemCount(enrolledFilterCourse.size());
            enrolledCourseAdapter.notifyDataSetChanged();
            firebaseAnalytics.logEvent("LearnScr_view_more_courses", null);
        } else if (id == R.id.cvViewAll1) {
            // The "all" filter opens the general course list. Any other filter opens the category
            // that is currently selected in the category adapter.
            if (enrolledCourseAdapter.getCategoryFilter().equalsIgnoreCase("all")) {
                firebaseAnalytics.logEvent("LearnScr_explore_all_click", null);
                Intent courses = new Intent(getActivity(), RecommendedCourseActivity.class);
                startActivity(courses);
            } else {
                int position = courseCategoryAdapter.getSelectedPosition();
                Bundle bundle = new Bundle();
                // The bounds check guards against a selected position outside the category list.
                // In that case the category screen starts with no catId or catName extras.
                if (position < categories.size()) {
                    bundle.putString("catId", String.valueOf(categories.get(position).getId()));
                    bundle.putString("catName", categories.get(position).getName());
                }

                Intent intent = new Intent(getActivity(), CategoryCourseActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }


        }
        else if (id == R.id.cvViewMoreFAQ) {
            try {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) binding.llInfinityOptions.faqContainer.getLayoutParams();
                // Which way the toggle goes depends on the current label text, so the label must
                // stay in sync with the adapter state. Margins are given in pixels. Any failure in
                // this block is only printed, and the FAQ list keeps its previous state.
                if (binding.llInfinityOptions.faqViewMoreText.getText().toString().equalsIgnoreCase(getResources().getString(R.string.view_more))) {
                    params.setMargins(0, 15, 0, 10);
                    binding.llInfinityOptions.faqContainer.requestLayout();
                    binding.llInfinityOptions.faqViewMoreText.setText(R.string.view_less);
                    binding.llInfinityOptions.faqViewMoreText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_up_blue, 0);
                    isBackgroundGradient = false;
                    isViewLessCalled = false;
                    if (faqAdapter != null) {
                        // Expanded state shows every FAQ group. A null list counts as zero groups.
                        faqAdapter.setGroupCount(bundlefaqList != null ? bundlefaqList.size() : 0);
                    }
                } else {
                    binding.llInfinityOptions.faqViewMoreText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down_blue, 0);
                    binding.llInfinityOptions.faqViewMoreText.setText(R.string.view_more);
                    isBackgroundGradient = true;
                    isViewLessCalled = true;
                    params.setMargins(0, 45, 10, 10);
                    binding.llInfinityOptions.faqContainer.requestLayout();

                    // Collapsed state shows at most six FAQ groups.
                    faqAdapter.setGroupCount(6);
                }
                faqAdapter.setModes(isViewLessCalled, isBackgroundGradient);
                faqAdapter.notifyDataSetChanged();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (id == R.id.ivTakeTest) {
            DebugLog.logError("test start-", "click-" + System.currentTimeMillis());
            // The fourth test (index 3) is enabled only when at least four exist. The list is then
            // passed as a JSON string rather than as parcelable extras.
            if (this.recommendedTest.size() >= 4)
                this.recommendedTest.get(3).setEnabled(true);
            Gson gson = new Gson();
            firebaseAnalytics.logEvent("LearnScr_header_tests_click", null);
            Bundle bundle = new Bundle();
            bundle.putString("recommended_test", gson.toJson(recommendedTest));
            Intent intent = new Intent(getActivity(), RecommendedTestActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
            DebugLog.logError("test start-", "intent-" + System.currentTimeMillis());
        } else if (id == R.id.ivReadDoc) {
            // The same rule applies to content: index 3 is enabled when there are at least four
            // items. All three lists travel to the next screen as JSON strings.
            if (this.recommendedContent.size() >= 4)
                this.recommendedContent.get(3).setEnabled(true);
            Gson gson = new Gson();
            firebaseAnalytics.logEvent("LearnScr_header_docsVid_click", null);
            Bundle bundle = new Bundle();
            bundle.putString("enrolled_course", gson.toJson(enrolledCourses));
            bundle.putString("recommended_content", gson.toJson(recommendedContent));
            bundle.putString("trending_content", gson.toJson(popularContent));
            Intent intent = new Intent(mActivity, RecommendedDocActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (id == R.id.ivCheckCourse) {
            Gson gson = new Gson();
            firebaseAnalytics.logEvent("LearnScr_header_courses_click", null);

            Intent intent = new Intent(getActivity(), RecommendedCourseActivity.class);
            startActivity(intent);

        } else if (id == R.id.rlStreakActivation || id == R.id.tvStreakText) {
            if (id == R.id.rlStreakActivation) {
                DebugLog.logError(TAG, "onClick: cvStreakActivation");
                firebaseAnalytics.logEvent("Act_streaks_click", null);
            } else {
                firebaseAnalytics.logEvent("LearnScr_streaks_click", null);
            }
            Intent intent = new Intent(getActivity(), StreakDetailActivityNew.class);
            startActivity(intent);
        } else if (id == R.id.tvTryAgain) {
            // Online, every section of the tab is fetched again. Offline, the loading placeholder
            // flashes for 1200 ms and then hides, so the tap still gives visible feedback.
            if (AppUtils.Companion.isNetworkAvailable(mContext)) {
                this.apiCallForRecentlyViewed();
                this.apiCallForEnrolledCourses();
                this.apiCallForRecommendations();
                this.showWeakTopics();
                this.fetchDailyData();
                this.loadBannerAdDataFromCache();
            } else {
                binding.placeholder.loadingLayout.setVisibility(View.VISIBLE);
                new Handler().postDelayed(() -> binding.placeholder.loadingLayout.setVisibility(View.GONE), 1200);
            }
        } else if (id == R.id.llProgressLayout) {
            DebugLog.logError(TAG, "onClick: cvStreakStudy");
            firebaseAnalytics.logEvent("LearnScr_streak_progress_click", null);
            Intent intent = new Intent(getActivity(), StreakDetailActivityNew.class);
            startActivity(intent);
        }
        else if(id == R.id.tvApplyCoupon)
        {
            String couponCode = binding.referral.couponEditText.getText().toString();

            // An empty coupon field sends no request and shows nothing.
            if(!TextUtils.isEmpty(couponCode))
            {
                // The device's ANDROID_ID and the stored advertiser id are sent with the coupon.
                // The advertiser id falls back to an empty string when none is stored.
                String android_id = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
                String AAID = defaultPreferences.getString("AndroidAdvertiserId","");

                CommonParams params = new CommonParams.Builder()
                        .add("token", userCacheManager.getToken())
                        .add("apiKey", "YOUR_API_KEY")
                        .add("couponCode", couponCode)
                        .add("advertisementId",AAID)
                        .add("androidId",android_id)
                        .add("instanceId","")
                        .build();
                RestClient.getNewApiInterface().applyUserSpecificCouponCode(params.getMap())
                        .enqueue(new ResponseResolver<StatusMessage>(getActivity(), true, true, "ApplyUserSpecificCouponCode", params.toString()) {
                            @Override
                            public void success(StatusMessage response) {
                                if (!isAdded()) {
                                    return;
                                }
                                // Any non-empty server message is shown, whatever the status.
                                if (!TextUtils.isEmpty(response.getMessage())) {
                                    CommonAlertDialog.create(getActivity()).showDialog(
                                            null,
                                            response.getMessage(),
                                            getString(R.string.okay),
                                            false,
                                            new CommonAlertDialog.ButtonClickListener() {
                                                @Override
                                                public void onButtonClick() {}
                                            }
                                    );
                                }
                                // Only status 200 hides the referral box and records that a
                                // referral was applied. Other statuses leave the box in place so
                                // the user can try again.
                                if(response.getStatus() == 200)
                                {
                                    binding.referral.referralLayout.setVisibility(View.GONE);
                                    defaultPreferences.edit().putBoolean("referral_applied",true).apply();
                                }
                            }

                            @Override
                            public void failure(APIError error) {
                            }
                        });
            }
        }
        else if (id == R.id.tv1
                || id == R.id.tv2
                || id == R.id.tv3
                || id == R.id.tv4
                || id == R.id.tv5
                || id == R.id.tv6
                || id == R.id.tv7
                || id == R.id.tv8
                || id == R.id.tv9
                || id == R.id.lldropDownsMainTitle
                || id == R.id.tvUpgrade1
                || id == R.id.llUpgrade2) {
            // All of these views open the pricing screen with the current category and courseId
            // "0".
            firebaseAnalytics.logEvent("LearnScr_about_infinity_section_view", null);
            Bundle bundle1 = new Bundle();
            bundle1.putString("catId", catId);
            bundle1.putString("catName", catName);
            bundle1.putString("courseId", "0");
            bundle1.putString("source", "StudyHub Pricing Learn Tab");
            Intent intent = new Intent(getActivity(), SubscriptionPaymentActivity.class);
            intent.putExtras(bundle1);
            startActivity(intent);
        } else if (id == R.id.cvHowToImprove) {
            showFeedBackDialog();
        } else if (id == R.id.cvViewDownloads) {
            startActivity(new Intent(mContext, OfflineContentActivity.class));
        } else if (id == R.id.cvShareWithFriends) {
            firebaseAnalytics.logEvent("LearnScr_share_and_earn", null);
            showReferralDemoDialog();
        } else if (id == R.id.cvScheduleCall) {
            firebaseAnalytics.logEvent("ScheduleCall_Learn", null);
            Intent intent = new Intent(getActivity(), ScheduleCallBackActivity.class);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
        else if(id == R.id.cvViewLesssCourses) {
            binding.llInfinityOptions.viewAllButton.setVisibility(View.VISIBLE);
            binding.llInfinityOptions.viewLessButton.setVisibility(View.GONE);
            firebaseAnalytics.logEvent("Sub_courses_viewless_click", null);
            // Collapsing resets the included-course list to nine rows. With 6 to 9 courses
            // everything already fits, so "view all" is hidden again. With more than nine, the
            // label shows the remainder; for example, 14 courses gives "View 5 more". With five or
            // fewer, "view all" stays visible.
            if (includedcourses.size() > 5) {
                if (includedcourses.size() <= 9) {
                    if (includedcourses.size() < 9) {
                        binding.llInfinityOptions.viewAllButton.setVisibility(View.GONE);
                    } else {
                        binding.llInfinityOptions.viewAllButton.setVisibility(View.GONE);
                    }
                } else {
                    binding.llInfinityOptions.viewMoreCoursesText.setText(String.format("View %s more", includedcourses.size() - 9));
                }
            }
            binding.llInfinityOptions.viewMoreCoursesText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_keyboard_arrow_down_10dp, 0);
            verticalCourseAdapter.setItemCount(9);
            verticalCourseAdapter.notifyDataSetChanged();
            firebaseAnalytics.logEvent("Sub_view_less_btn", null);
        }
        //infinity tabs
        else if (id == R.id.cvViewAll) {
            firebaseAnalytics.logEvent("Sub_courses_viewmore_click", null);
            binding.llInfinityOptions.viewAllButton.setVisibility(View.GONE);
            binding.llInfinityOptions.viewLessButton.setVisibility(View.VISIBLE);
            // Expanding shows every included course and swaps the "view all" button for "view
            // less".
            verticalCourseAdapter.setItemCount(includedcourses.size());
            verticalCourseAdapter.notifyDataSetChanged();
            firebaseAnalytics.logEvent("Sub_view_more_btn", null);
        }
        else if (id == R.id.llIncludeCourse) {
            firebaseAnalytics.logEvent("LearnScr_unlock_courses_btn_click", null);
            // The three infinity sections behave as an accordion. Opening one closes whichever of
            // the other two is visible, while closing one leaves the others as they are.
            if (isIncludeCoursesVisible) {
                isIncludeCoursesVisible = false;
                binding.llInfinityOptions.includeCoursesTitleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_include_courses_infinity, 0, R.drawable.ic_arrow_down_black_infinity, 0);
                binding.llInfinityOptions.includeCoursesLayout.setVisibility(View.GONE);
            } else {
                isIncludeCoursesVisible = true;
                binding.llInfinityOptions.includeCoursesTitleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_include_courses_infinity, 0, R.drawable.ic_arrow_up_infinity, 0);
                binding.llInfinityOptions.includeCoursesLayout.setVisibility(View.VISIBLE);
                if (binding.llInfinityOptions.faqListLayout.getVisibility() == View.VISIBLE) {
                    binding.llInfinityOptions.faqTitleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_faq_infinity, 0, R.drawable.ic_arrow_down_black_infinity, 0);
                    binding.llInfinityOptions.faqListLayout.setVisibility(View.GONE);
                }
                if (binding.llInfinityOptions.whatYouGetLayout.getVisibility() == View.VISIBLE) {
                    binding.llInfinityOptions.whatYouGetTitleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_bulb_infinity, 0, R.drawable.ic_arrow_down_black_infinity, 0);
                    binding.llInfinityOptions.whatYouGetLayout.setVisibility(View.GONE);
                }
            }
        } else if (id == R.id.llFAQTitle) {
            firebaseAnalytics.logEvent("LearnScr_FAQs_btn_click", null);
            if (isFAQVisible) {
                isFAQVisible = false;
                binding.llInfinityOptions.faqTitleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_faq_infinity, 0, R.drawable.ic_arrow_down_black_infinity, 0);
                binding.llInfinityOptions.faqListLayout.setVisibility(View.GONE);
            } else {
                isFAQVisible = true;
                binding.llInfinityOptions.faqTitleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_faq_infinity, 0, R.drawable.ic_arrow_up_infinity, 0);
                binding.llInfinityOptions.faqListLayout.setVisibility(View.VISIBLE);
                if (binding.llInfinityOptions.whatYouGetLayout.getVisibility() == View.VISIBLE) {
                    binding.llInfinityOptions.whatYouGetTitleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_bulb_infinity, 0, R.drawable.ic_arrow_down_black_infinity, 0);
                    binding.llInfinityOptions.whatYouGetLayout.setVisibility(View.GONE);
                }
                if (binding.llInfinityOptions.includeCoursesLayout.getVisibility() == View.VISIBLE) {
                    binding.llInfinityOptions.includeCoursesTitleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_include_courses_infinity, 0, R.drawable.ic_arrow_down_black_infinity, 0);
                    binding.llInfinityOptions.includeCoursesLayout.setVisibility(View.GONE);
                }
            }
        } else if (id == R.id.llGetWithPackage) {
            firebaseAnalytics.logEvent("LearnScr_all_you_get_package_btn_click", null);
            if (isWhatYouGetVisible) {
                isWhatYouGetVisible = false;
                binding.llInfinityOptions.whatYouGetTitleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_bulb_infinity, 0, R.drawable.ic_arrow_down_black_infinity, 0);
                binding.llInfinityOptions.whatYouGetLayout.setVisibility(View.GONE);
            } else {
                isWhatYouGetVisible = true;
                binding.llInfinityOptions.whatYouGetTitleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_bulb_infinity, 0, R.drawable.ic_arrow_up_infinity, 0);
                binding.llInfinityOptions.whatYouGetLayout.setVisibility(View.VISIBLE);
                if (binding.llInfinityOptions.faqListLayout.getVisibility() == View.VISIBLE) {
                    binding.llInfinityOptions.faqTitleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_faq_infinity, 0, R.drawable.ic_arrow_down_black_infinity, 0);
                    binding.llInfinityOptions.faqListLayout.setVisibility(View.GONE);
                }
                if (binding.llInfinityOptions.includeCoursesLayout.getVisibility() == View.VISIBLE) {
                    binding.llInfinityOptions.includeCoursesTitleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_include_courses_infinity, 0, R.drawable.ic_arrow_down_black_infinity, 0);
                    binding.llInfinityOptions.includeCoursesLayout.setVisibility(View.GONE);
                }
            }
        } else if (id == R.id.llAskToPay) {
            firebaseAnalytics.logEvent("LearnScr_ask_someone_pay_btn_click", null);
            Bundle bundle1 = new Bundle();
            bundle1.putString("catId", catId);
            bundle1.putString("catName", catName);
            bundle1.putString("courseId", "0");
            // Same pricing screen as above. The extra boolean asks it to open its ask-to-pay
            // dialog on arrival.
            bundle1.putBoolean("shouldOpenAskPaymentDialog", true);
            bundle1.putString("source", "StudyHub Pricing Learn Tab");
            Intent intent = new Intent(getActivity(), SubscriptionPaymentActivity.class);
            intent.putExtras(bundle1);
            startActivity(intent);
        } else if (id == R.id.llGiftBanner) {
            firebaseAnalytics.logEvent("LearnScr_otheropt_gift_infinity_click", null);
            Bundle bundle1 = new Bundle();
            bundle1.putString("catId", catId);
            bundle1.putString("catName", catName);
            bundle1.putString("courseId", "0");
            // Same pricing screen, with the extra boolean asking it to open its gift dialog on
            // arrival.
            bundle1.putBoolean("shouldOpenGiftDialog", true);
            bundle1.putString("source", "StudyHub Pricing Learn Tab");
            Intent intent = new Intent(getActivity(), SubscriptionPaymentActivity.class);
            intent.putExtras(bundle1);
            startActivity(intent);
        } else if (id == R.id.llShareWithWhatsApp) {
            // The first five share taps show the referral demo instead of sharing
            int sharingCount = defaultPreferences.getInt("referral_dialog_count", 0);
            if (sharingCount < 5) {
                defaultPreferences.edit().putInt("referral_dialog_count", sharingCount + 1).apply();
                showReferralDemoDialog();
            } else
                createShareIntent(1);

        } else if (id == R.id.llShareWithValmeRix) {
            // This counter is shared with the WhatsApp button. Counts 0 to 4 show the demo across
            // both buttons combined, and only the sixth tap onward actually shares.
            int sharingCount = defaultPreferences.getInt("referral_dialog_count", 0);
            if (sharingCount < 5) {
                defaultPreferences.edit().putInt("referral_dialog_count", sharingCount + 1).apply();
                showReferralDemoDialog();
            } else
                createShareIntent(0);

        } else if (id == R.id.llShareWithFacebook) {
            // Facebook sharing never shows the referral demo and does not touch the shared
            // counter.
            createShareIntent(2);
        }
    }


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
        animZoomOut = AnimationUtils.loadAnimation(mActivity, R.anim.zoom_out);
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
        smoothScroller = new androidx.recyclerview.widget.LinearSmoothScroller(getActivity()) {
            @Override
            protected int getHorizontalSnapPreference() {
                return -1;
            }
        };

        new LinearSnapHelper().attachToRecyclerView(binding.rvRecommendedContent);
        weakTopicArrayList = new ArrayList<>();
        weakTestArrayList = new ArrayList<>();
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

        binding.swipeRefreshLayout.setOnRefreshListener(() -> refreshLearnData());

        recommend_scale = view.findViewById(R.id.recommend_scale);
        tryValmeRix = view.findViewById(R.id.tryValmeRix);
        referral = view.findViewById(R.id.referral);
        infinity = view.findViewById(R.id.infinity);

        binding.renew.getRoot().setOnClickListener(v -> onRenewClick(v));

        // last scroll state of the enrolled courses list, used to hide or show the app bar
        int[] scrollState = {0};
        binding.rvEnrolledCourses.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                scrollState[0] = newState;
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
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

        binding.mScroll.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> onScrollChanged(v, scrollX, scrollY, oldScrollX, oldScrollY));
        binding.recommendScale.rgRecommend.setOnCheckedChangeListener(this);
        // This assigns the same list, not a copy, so changes to enrolledCourses also appear
        // through enrolledFilterCourse.
        enrolledFilterCourse = enrolledCourses;
        enrolledCourseAdapter = new CourseListAdapter(mActivity, coursesById, keys, "", (clickedView, position) -> onCourseItemClick(clickedView, position));
        binding.rvEnrolledCourses.setNestedScrollingEnabled(false);
        binding.rvEnrolledCourses.setLayoutManager(new LinearLayoutManager(getActivity()));
        binding.rvEnrolledCourses.setAdapter(enrolledCourseAdapter);
        firebaseAnalytics.logEvent("LearnScr_myCourses_list_view", null);
        weakTestAdapter = new WeakTopicAdapter(getActivity(), weakTestArrayList, 1);
        weakTopicAdapter = new WeakTopicAdapter2(getActivity(), weakTopicArrayList, 1);
        binding.llWeakTopics.weakTopics.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        new LinearSnapHelper().attachToRecyclerView(binding.llWeakTopics.weakTopics);
        binding.llWeakTopics.weakTopics.setAdapter(weakTopicAdapter);
        binding.llWeakTopics.weakTopics.setNestedScrollingEnabled(false);
        new LinearSnapHelper().attachToRecyclerView(binding.llWeakTopics.weakTests);
        binding.llWeakTopics.weakTests.setAdapter(weakTestAdapter);
        binding.llWeakTopics.weakTests.setNestedScrollingEnabled(false);
        recentlyViewedContentAdapter = new com.valmerix.adapter.ContentAdapter(recentlyViewedArrayList, getActivity(),(v, position) -> onRecentlyViewedClick(v, position));

        binding.streakProgress.tvStreakDays.setOnClickListener(this);
        binding.streakProgress.tvProgress.setOnClickListener(this);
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

        binding.rvRecommendedContent.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // recommendedContentViewed is a field that is never reset here, so the scroll
                // event is logged at most once per fragment instance, even across view recreation.
                if (!recommendedContentViewed) {
                    firebaseAnalytics.logEvent("Learn_Screen_RecomContent_Scroll", null);
                    recommendedContentViewed = true;
                }
            }
        });

        bannerPagerAdapter = new BannerPagerAdapter(mContext);
        bannerPagerAdapter.setOnItemClickListener(new BannerPagerAdapter.OnItemClickListener() {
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
        binding.cvViewAll1.setOnClickListener(this);
        binding.lWebsitePromo.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWebsiteDialog();
                firebaseAnalytics.logEvent("LearnScr_website_pr_click", null);
            }
        });
        binding.cvViewMore1.setOnClickListener(this);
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
        binding.cvShareWithFriends.setOnClickListener(this);
        binding.streakProgress.rlProgressAndText.setOnClickListener(this);
        binding.streakProgress.tvStreakDays.setOnClickListener(this);
        binding.streakActivation.ivCloseStreak.setOnClickListener(this);
        binding.infinity.cvInfinityBanner.setOnClickListener(this);
        binding.llInfinityOptions.tvViewAllFaq.setOnClickListener(this);
        binding.tvViewMore1.setOnClickListener(this);
        binding.rating.getRoot().setOnClickListener(this);
        binding.cvHowToImprove.setOnClickListener(this);
        binding.cvSpeakToExperts.setOnClickListener(this);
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
        binding.tvViewAll1.setOnClickListener(this);

        ((HomeActivity) getActivity()).setBackDialogListener(this);
        binding.llContactUS.btnSupport.setOnClickListener(this);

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
            public void onChanged(ArrayList<Content> recentContents) {
                // A null or empty result hides the section. A single item uses one grid row so
                // that a horizontal grid does not show an empty second row, while two or more
                // items use two rows.
                if(recentContents != null && recentContents.size() != 0) {
                    recentlyViewedArrayList.clear();
                    recentlyViewedArrayList.addAll(recentContents);
                    binding.llRecentlyViewed.setVisibility(View.VISIBLE);
                    if (recentlyViewedArrayList.size() > 1) {
                        layoutManager = new GridLayoutManager(getActivity(), 2, LinearLayoutManager.HORIZONTAL, false);
                    } else {
                        layoutManager = new GridLayoutManager(getActivity(), 1, LinearLayoutManager.HORIZONTAL, false);
                    }
                    binding.rvRecentlyViewed.setLayoutManager(layoutManager);
                    recentlyViewedContentAdapter.notifyDataSetChanged();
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

                            if (getStartedBlockAdapter != null) getStartedBlockAdapter.notifyDataSetChanged();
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
                String convertedEmoney = defaultPreferences.getString("converted_earn_emoney", "");
                // The earn text uses the stored converted amount when one exists, and the fixed
                // ₹50 wording otherwise.
                if (!TextUtils.isEmpty(convertedEmoney)) {
                    binding.tvShareWithFriends.setText(String.format("Earn %s ValmeRix Money", convertedEmoney));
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
                binding.tryValmeRix.cvTryValmeRix.setOnClickListener(v1 -> onSwitchErClick(v1));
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
            binding.mScroll.postDelayed(() -> scrollToReferral(), 1000);
        }

        String emoneyText = defaultPreferences.getString("total_emoney", "");
        String currencySymbol = defaultPreferences.getString("total_emoney_currency", "₹");

        // ValmeRix money is shown only for unsubscribed users with a stored total that is neither
        // empty nor "0". The currency falls back to ₹.
        if (!TextUtils.isEmpty(emoneyText) && !emoneyText.equalsIgnoreCase("0") && !isSubscribed) {
            DebugLog.logError("lllllll","__"+emoneyText);
            binding.valmerixMoney.llValmerixMoney.setVisibility(View.VISIBLE);
            binding.valmerixMoney.tvValmerixMoneyAmount.setText(Html.fromHtml(currencySymbol + "<b>" + emoneyText + "<b>"));
            binding.valmerixMoney.llValmerixMoney.setOnClickListener(v1 -> onEmoneyClick(v1));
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
            binding.infinity.cvInfinityBanner.setVisibility(View.GONE);
        } else {
            binding.infinity.cvInfinityBanner.setVisibility(View.VISIBLE);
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

        setupWaterMark();
        getDateForStreaks();
        setFAQExpandedListAdapter();
        if (!isSubscribed) {
            apicallToGetFAQ();
            binding.cvHowToImprove.setVisibility(View.GONE);
            binding.cvSpeakToExperts.setVisibility(View.GONE);
            binding.llGiftValmerixBanner.getRoot().setVisibility(View.GONE);
            binding.llInfinityOptions.getRoot().setVisibility(View.VISIBLE);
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
            binding.cvHowToImprove.setVisibility(View.VISIBLE);
            binding.cvSpeakToExperts.setVisibility(View.VISIBLE);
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
            binding.llInfinityOptions.getRoot().setVisibility(View.GONE);
            binding.llInfinityOptions.getRoot().setVisibility(View.GONE);

        }

        return view;
    }


    void onresumeUpdateCourses() {

        // Nothing to reorder until the enrolled course keys are loaded.
        if (keys.size() == 0) {
            return;
        }

        // An empty default skips JSON parsing and leaves an empty set, so no keys move.
        String courseListString = defaultPreferences.getString(AppConstants.KEY_COURSEID_LIST, "");

        DebugLog.logError("ccccc","resumeddd"+courseListString);
        Gson gson = new Gson();
        LinkedHashSet<String> courseIdList = new LinkedHashSet<>();

        if (!TextUtils.isEmpty(courseListString)) {
            Type type = new TypeToken<LinkedHashSet<String>>(){}.getType();

            courseIdList = gson.fromJson(courseListString, type);
        }

        List<String> newKeysList = new ArrayList<>(courseIdList);
        // Moving each id to the front in reversed order leaves the stored order at the head, e.g.
        // stored [A,B,C] → reversed [C,B,A] → keys start A,B,C. Stored ids not in keys are
        // ignored, and other keys keep their relative order behind them.
        Collections.reverse(newKeysList);

        // Move the most recently used courses to the front, keeping their order
        for (String courseId : newKeysList) {

            if (keys.contains(courseId)) {
                keys.remove(courseId);
                keys.add(0, courseId);
            }
        }

        enrolledCourseAdapter.notifyDataSetChanged();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (countDownTimerExpiryBanner != null) {
            countDownTimerExpiryBanner.cancel();
        }
        if (alertDialog != null){
            alertDialog.dismiss();
        }
        // onDetach clears mContext, and it runs after onDestroy. The local receivers are therefore
        // normally still unregistered here.
        if (mContext != null) {
            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(mContext);
            localBroadcastManager.unregisterReceiver(purchaseReceiver);
            localBroadcastManager.unregisterReceiver(activationReceiver);
            localBroadcastManager.unregisterReceiver(profileUpdatedReceiver);
            localBroadcastManager.unregisterReceiver(enrolledCourseReceiver);
            localBroadcastManager.unregisterReceiver(firstTimeCatNameReceiver);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        DebugLog.logError("learnFragment","ondestroy__"+defaultPreferences);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mContext = null;
    }

    @Override
    @SuppressLint("NewApi")
    public void onPause() {
        super.onPause();

        DebugLog.logError("infinity_timer","onpause"+binding.llBannerAd.getVisibility());
        // Only ever writes false here, and only when the banner is gone. A visible banner leaves
        // the stored value unchanged.
        if (binding.llBannerAd.getVisibility() == View.GONE) {defaultPreferences.edit().putBoolean("BANNER_VISIBLE_ON_LEARN", false).apply();}

        // Read back in onResume, so the category survives the fragment being paused.
        defaultPreferences.edit().putString("catId", catId).apply();
        defaultPreferences.edit().putString("catName", catName).apply();

        // Save the getStartedBlockList as a JSON string
        String json = new Gson().toJson(getStartedBlockList);
        // Store the JSON string in the database
        insertIntoDB("get_started_block", json);
        new SavePrefsTask(getActivity()).execute();


        // Paired with the activity-level registration in onResume. The local receivers are removed
        // in onDestroy instead.
        if (getActivity() != null) {

            getActivity().unregisterReceiver(purchaseReceiverFromCRMLink);
        }
        if(defaultPreferences.getBoolean("infinity_tIMER_show",false)){
            Date date = new Date(System.currentTimeMillis());
            SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US);
            String dateString = format.format(date);
            // Stores the remaining timer value so setCountDownTimer can resume from it in
            // onResume.
            defaultPreferences.edit().putLong("infinity_time_long", timeRemainingSeconds).apply();
        }

        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (countDownTimer2!=null){
            countDownTimer2.cancel();
        }

        if (countDownTimerExpiryBanner != null) {
            countDownTimerExpiryBanner.cancel();
        }
        if (bottomSheetDialog != null && bottomSheetDialog.isShowing()) {
            bottomSheetDialog.dismiss();
        }
        // Stops the banner rotation posted in onResume, so it does not run while paused.
        handler.removeCallbacks(mRunnable);
    }

    @Override
    public void onPaymentRelatedDetailsResponse(PayuResponse payuResponse) {
        DebugLog.logError("learnPay_learn","learn__relateddetail resopnse");
        // Records that PayU payment details were received at least once.
        defaultPreferences.edit().putBoolean("payu_date_fetched",true).apply();
    }

    @Override
    @SuppressLint("UseRequireInsteadOfGet")
    public void onResume() {
        super.onResume();
        // User data is reloaded on every resume, and the repository is created once if missing.
        if (userCacheManager!=null){
            mUserdata = userCacheManager.getUserData();
            userCacheManager.updateUserData(mUserdata);

        } else{
            userCacheManager = new UserSessionStore(mActivity);
            mUserdata = userCacheManager.getUserData();
            userCacheManager.updateUserData(mUserdata);
        }
        // Filters are re-applied only when courses have already been loaded.
        if (coursesById.size() > 0) {
            setupCoursesWithFilters(count, true);
            binding.mScroll.smoothScrollTo(0, binding.llEnrolledCourses.getTop());
        }
        // This still uses the catId held before the reload at 297. Integer.parseInt throws
        // NumberFormatException if catId is not numeric. Only ids 23 to 27 get the fixed link.
        if (!TextUtils.isEmpty(catId)) {
            if ((Integer.parseInt(catId) > 22) && (Integer.parseInt(catId) < 28)) {
                youtubeLink = "https://www.youtube.com/@sampleclass6-10";
            } else {
                youtubeLink = youtubeLinkCommon;
            }
        }
        DebugLog.logError("resume",catId+"__learn"+youtubeLink);

        if (getStartedBlockAdapter != null) {
            getStartedBlockAdapter.notifyDataSetChanged();
        }

        // If the list is available, update the counts
        if (getStartedBlockList != null && getStartedBlockList.size() != 0) {

            updateGetStartedDoneCount();

        }

        if (getActivity() != null) {
            // Registered before the broadcast sent at 292 in this same call, so that broadcast
            // reaches purchaseReceiverFromCRMLink. Paired with the unregister in onPause.
            getActivity().registerReceiver(purchaseReceiverFromCRMLink, new IntentFilter("purchased_broadcast"));
        }
        if(defaultPreferences!=null && mContext!=null)
        {
            defaultPreferences.getStringSet("viewed_test_list", new HashSet<>()).size();
            defaultPreferences.getStringSet("viewed_video_list", new HashSet<>()).size();
            defaultPreferences.getStringSet("viewed_doc_list", new HashSet<>()).size();

            if (defaultPreferences!=null && defaultPreferences.getBoolean("offline_subscription__recieved", false)) {

                DebugLog.logError("notif","__calling recievers"+purchaseReceiver);
                Intent broadcastIntent = new Intent("purchased_broadcast");
                mActivity.sendBroadcast(broadcastIntent);

                // Cleared after sending so each stored flag triggers a single broadcast.
                defaultPreferences.edit().putBoolean("offline_subscription__recieved", false).apply();
            }
            setupWaterMark();
            // The default "0" keeps the parseInt calls at 306 from seeing an absent value.
            catId = defaultPreferences.getString("catId", "0");
            DebugLog.logError("catid","onresume_"+catId);
            // catName is replaced from preferences only while it holds the "0" placeholder.
            if(catName.equalsIgnoreCase("0")) {
                catName = defaultPreferences.getString("catName","0");
            }

            if(mUserdata!=null && mUserdata.getUserUsedBundles()!=null){
                expiryBanner();
            }
            // Category ids 18 to 27 always show the promo. Other categories show it only for
            // subscribed users.
            if(Integer.parseInt(catId)>17 && Integer.parseInt(catId)<28){
                binding.lWebsitePromo.getRoot().setVisibility(View.VISIBLE);
            }else if(mUserdata!=null && mUserdata.isSubscribed()){binding.lWebsitePromo.getRoot().setVisibility(View.VISIBLE);}
            else{
                binding.lWebsitePromo.getRoot().setVisibility(View.GONE);
            }
        }
        fetchDailyData();
        if(defaultPreferences.getBoolean("infinity_tIMER_show",false)){
            setCountDownTimer();
        }
        if (getActivity() != null) {
            HomeActivity homeActivity = (HomeActivity) getActivity();
            homeActivity.titleView.setVisibility(View.VISIBLE);

        }

        // With no stored values this shows "Premium Plans starting at ₹36/month".
        String costPerMonth =  defaultPreferences.getString("per_month_cost","36");
        String currency = defaultPreferences.getString("total_emoney_currency","₹");
        binding.llPerMonthBanner.tvPerMonthCost.setText(String.format("Premium Plans starting at %s%s/month",currency, costPerMonth));

        int courseClickCount = defaultPreferences.getInt("my_course_list_click_count", 0);
        // The adapter is refreshed only for the first two clicks of the course list.
        if (courseClickCount==1 || courseClickCount==2 )
        {
            if (enrolledCourseAdapter!=null)
            {
                enrolledCourseAdapter.notifyDataSetChanged();
            }
        }


        // Rotation only makes sense with at least two banners. The first switch comes after 6000
        // ms.
        if (bannerAdArrayList!=null && bannerAdArrayList.size()>1){
            handler.postDelayed(mRunnable, 6000);
        }

    }

    @Override
    public void onValueAddedServiceApiResponse(PayuResponse payuResponse) {
        DebugLog.logError("learnPay_learn", "learn__ onValueAddedServiceApiResponse");

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(requireContext());


        DebugLog.log(TAG, "onViewCreated: ---${NOTIF_PERMISSION_COUNT, 0)}"+defaultPreferences.getInt("NOTIF_PERMISSION_COUNT", 0) );
        DebugLog.log(TAG, "onViewCreated: ....."+NotificationAndFlashCardUtils.areNotificationsEnabled(notificationManager));
        if (!NotificationAndFlashCardUtils.areNotificationsEnabled(notificationManager)){
            Log.e(TAG, "onViewCreated: --IS_SHOW_NOTIF_PERMISSION $ -"+defaultPreferences.getBoolean("IS_SHOW_NOTIF_PERMISSION", false) );
            Log.e(TAG, "onViewCreated: --COUNT $ -"+ defaultPreferences.getInt("NOTIF_PERMISSION_COUNT", 0));
            if (!defaultPreferences.getBoolean("IS_SHOW_NOTIF_PERMISSION", false)) {
                Log.d(TAG, "onViewCreated: ....IS_SHOW_NOTIF_PERMISSION");
                showNotificationAllowDialog();
            }
            else {
                // Disabled notifications with the prompt flag already set re-prompt on every
                // seventh view creation: the count climbs 0→6 over six creations, and the seventh
                // resets it to 0 and shows the dialog.
                if(defaultPreferences.getInt("NOTIF_PERMISSION_COUNT",0) == 6){
                    Log.d(TAG, "onViewCreated: 7777777");
                    defaultPreferences.edit().putInt("NOTIF_PERMISSION_COUNT",0).apply();
                    showNotificationAllowDialog();
                }else {
                    Log.d(TAG, "onViewCreated: ......."+defaultPreferences.getInt("NOTIF_PERMISSION_COUNT", 0));
                    defaultPreferences.edit().putInt("NOTIF_PERMISSION_COUNT",defaultPreferences.getInt("NOTIF_PERMISSION_COUNT", 0)+1).apply();
                }
            }

        }else {
            // With notifications enabled, the flag and counter are cleared so a later revocation
            // starts the prompt cycle from the first branch again.
            defaultPreferences.edit().putBoolean("IS_SHOW_NOTIF_PERMISSION", false).apply();
            defaultPreferences.edit().putInt("NOTIF_PERMISSION_COUNT", 0).apply();
        }


       // The cast throws ClassCastException unless the host activity is HomeActivity.
       boolean isDataLoaded =((HomeActivity)requireActivity()).isDataLoaded;
       boolean showSevenDayPopup = defaultPreferences.getBoolean("IS_SHOW_SEVEN_DAY_CHALLENGE_POP_UP",false);
       int selectedTime = defaultPreferences.getInt("SEVEN_DAY_CHALLENGE_SELECTED_TIME",0);

        DebugLog.logError(TAG, "onViewCreated: "+showSevenDayPopup);
        DebugLog.logError(TAG, "onViewCreated: "+selectedTime);
        DebugLog.logError(TAG, "onViewCreated: "+isDataLoaded);

        if (issignup){
            Log.d(TAG, "onViewCreated: .....isShowPop...");
            showSevenDayChallengeDialog();
        }

        Log.d(TAG, "onViewCreated: -----"+isShowSuccessDialog);

        // The flag is checked now, but isShowSuccessDialog is read 2000 ms later on the main
        // thread. That gives it time to be set before the check. IS_SEVEN_DAY_POP_SHOWN is written
        // before the popup so it is not scheduled again.
        if (!defaultPreferences.getBoolean("IS_SEVEN_DAY_POP_SHOWN",false)) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "run: ..."+isShowSuccessDialog);
                    if (isShowSuccessDialog) {
                        defaultPreferences.edit().putBoolean("IS_SEVEN_DAY_POP_SHOWN", true).apply();
                        defaultPreferences.edit().putString("POP_SHOWN_DATE", savedEndDateToCheckAfterNextSevenDay).apply();
                        defaultPreferences.edit().putString("START_MONTH_SHOW_DATE", startMonthComp).apply();
                        defaultPreferences.edit().putString("END_MONTH_SHOW_DATE", endMonthCompare).apply();
                        showSevenDayChallSuccessPopup();
                    }
                }
            }, 2000);
        }
    }



	@Override
	public void openBackDialog() {
		// The sheet needs an attached activity for the inflater and the dialog context.
		if (!isAdded() || getActivity() == null) {
			return;
		}

		// The current block list is saved before the sheet is built, so the stored state matches
		// what the dialog reads.
		insertIntoDB("get_started_block", new Gson().toJson(getStartedBlockList));

		bottomSheetDialog = new BottomSheetDialog(getActivity(), R.style.AppBottomSheetDialogTheme2);
		View sheetView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_exit_activation, null);
		TextView tvContentTitle = sheetView.findViewById(R.id.tvContentTitle);
		TextView tvContinue = sheetView.findViewById(R.id.tvContinue);
		TextView tvQuit = sheetView.findViewById(R.id.tvQuit);
		TextView tvGo = sheetView.findViewById(R.id.tvGo);
		TextView tvMessage = sheetView.findViewById(R.id.tvMessage);

		binding.placeholder.infinity.setOnClickListener(this);
		binding.placeholder.cvCourseCleaning.setOnClickListener(this);

		// The sheet is filled and shown after 500 ms. The activity can finish in that gap, so the
		// show below is guarded again.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {

				tvContentTitle.setText("Leaving so soon?");

				int numberOfTruePrefs = getNumberOfTruePrefs();
				// With block data, the steps left are the list size minus the done count held on
				// the first block. For example, 6 blocks with a done count of 4 gives "2 Steps".
				// Without block data, the count comes from activation prefs that are not yet true.
				int remaining = (getStartedBlockList != null && getStartedBlockList.size() != 0) ? getStartedBlockList.size() - getStartedBlockList.get(0).getDoneCount() : (activationPrefsMap.size() - numberOfTruePrefs);
				if (remaining != 0) {
					String message = "You are just One Step away from profile activation!";
					String textToReplace = "";
					if (remaining == 1) {
						textToReplace = "1 Step";
					} else {
						textToReplace = remaining + " Steps";
					}
					message = message.replace("One Step", textToReplace);
					tvMessage.setText(message);
				} else {
					tvMessage.setText(mActivity.getResources().getString(R.string.you_are_all_set));
				}
				String nextFalsePref = getNextFalsePref();
				String typeName = "";
				int pos = 0;
				// This maps the next unfinished pref to an analytics name and a popup position. An
				// unmatched key leaves an empty name and position 0.
				switch (nextFalsePref) {
					case "user_activation_read_doc":
						typeName = "Document";
						pos = 1;
						break;

					case "user_activation_attempt_test":
						typeName = "Test";
						pos = 2;
						break;

					case "user_activation_watch_video":
						typeName = "Video";
						pos = 3;
						break;

					case "user_activation_course":
						typeName = "Course";
						pos = 4;
						break;

					case "user_activation_explore_course":
						typeName = "Explore Course";
						pos = 6;
						break;

					case "user_activation_dynamic_test":
						typeName = "Dynamic Test";
						pos = 5;
						break;
				}

				String finalTypeName = typeName;
				int finalPos = pos;
				if (getStartedBlockList != null && getStartedBlockList.size() != 0) {

					int isThere = -1;

					for (int k = 0; k < getStartedBlockList.size(); k++) {
						// An unfinished block of type 7 whose link contains the site domain takes
						// priority over the next pref-based step.
						if (getStartedBlockList.get(k).getType() == 7 && !getStartedBlockList.get(k).isDone()) {
							isThere = k;
							break;
						}
					}
					if (isThere != -1 && !TextUtils.isEmpty(getStartedBlockList.get(isThere).getLink()) && getStartedBlockList.get(isThere).getLink().contains("learnhub.example")) {
						tvGo.setText(getStartedBlockList.get(isThere).getTitleName());
						int finalIsThere = isThere;
						String link = getStartedBlockList.get(finalIsThere).getLink();
						tvGo.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {

								getStartedBlockList.get(finalIsThere).setDone(true);
								// The list is saved with the block marked done but before the
								// block moves, so the stored order is the order before the move.
								insertIntoDB("get_started_block", new Gson().toJson(getStartedBlockList));

								GetStartedBlock.Blockdatum map = new GetStartedBlock.Blockdatum();
								map = getStartedBlockList.get(finalIsThere);
								getStartedBlockList.remove(finalIsThere);
								// After the remove, this index leaves the completed block with
								// exactly two entries behind it. With 6 blocks: remove one to get
								// 5, insert at 3, and it becomes the 4th of 6. The list needs at
								// least two entries left after the remove.
								getStartedBlockList.add(getStartedBlockList.size() - 2, map);
								bottomSheetDialog.dismiss();
								Bundle bundle = new Bundle();
								bundle.putString("type", finalTypeName);
								firebaseAnalytics.logEvent("Act_checklist_Exitpopup_btn_click", bundle);

								Uri uri = Uri.parse(link);

								AppUtils.Companion.routeUri(uri, mActivity, "Learn");
							}
						});
					} else if (!TextUtils.isEmpty(nextFalsePref)) {
						int stringId = 0;
						try {
							// getIdentifier returns 0 for an unknown name, and getString(0) then
							// throws. The catch falls back to the default label, and the click
							// listener is already set by then.
							stringId = getResources().getIdentifier(nextFalsePref, "string", mActivity.getPackageName());
							tvGo.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									bottomSheetDialog.dismiss();
									Bundle bundle = new Bundle();
									bundle.putString("type", finalTypeName);
									firebaseAnalytics.logEvent("Act_checklist_Exitpopup_btn_click", bundle);
									openRequiredUserActivationPopup(finalPos, 0);
								}
							});
							tvGo.setText(getString(stringId));
						} catch (Exception e) {
							if (getActivity() != null)
								tvGo.setText(getActivity().getString(R.string.continue_learning));
						}
					}
				} else {
					tvGo.setText(mActivity.getResources().getString(R.string.complete_activation));
					tvGo.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							bottomSheetDialog.dismiss();
							// Completion is written to both the in-memory map and the prefs, so
							// later checks in this fragment and after a restart both see it.
							binding.userActivationNew.tvCongratsTitle.setText(String.format("Congrats %s!", AppUtils.Companion.getUserName(getActivity())));
							binding.userActivationNew.tvCongratsMessage.setText(AppUtils.Companion.toSpanned(String.format("You’re all set for your %s preparation<br>Happy learning with LearnHub!", catName)));
							binding.userActivationNew.layoutActivationComplete.setVisibility(View.VISIBLE);
							activationComplete = true;
							activationPrefsMap.put("USER_ACTIVATION_COMPLETE_NEW", true);
							defaultPreferences.edit().putBoolean("USER_ACTIVATION_COMPLETE_NEW", true).apply();
						}
					});
				}

				//move all true key to first
				ArrayList<String> keys = new ArrayList<>(activationPrefsMap.keySet());
				ArrayList<String> list = new ArrayList<>(activationPrefsMap.keySet());
				for (String key : keys) {
					if (defaultPreferences.getBoolean(key, false)) {
						list.remove(key);
						list.add(0, key);
					}
				}

				tvContinue.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						bottomSheetDialog.dismiss();
					}
				});

				tvQuit.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						// A click can arrive after the fragment has been detached, so this exits
						// before logging or finishing the activity.
						if (!isAdded() || mActivity == null) {
							return;
						}
						Bundle bundle = new Bundle();
						bundle.putString("type", finalTypeName);
						firebaseAnalytics.logEvent("Act_checklist_Exitpop_quit", bundle);
						if (bottomSheetDialog.isShowing()) {
							bottomSheetDialog.dismiss();
						}
						mActivity.finish();

					}
				});

				bottomSheetDialog.setContentView(sheetView);
				bottomSheetDialog.setCancelable(false);
				bottomSheetDialog.setCanceledOnTouchOutside(true);
				try {
					if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
						Bundle bundle = new Bundle();
						bundle.putString("type", finalTypeName);
						firebaseAnalytics.logEvent("Act_checklist_Exitpop_view", bundle);
						bottomSheetDialog.show();
					}
				} catch (Exception ignored) {
				}
			}
		}, 500);
	}


	void printList() {
		for (String s : keys) {
			DebugLog.logError("cccccc", "__" + s);
		}
	}


	@Override
	public void setTelegramLink(String telegramLink, String youtubeLinkCommon, String instaLink) {

		this.telegramLink = telegramLink;
		this.instaLink = instaLink;
		this.youtubeLinkCommon = youtubeLinkCommon;
		// The YouTube link defaults to the common link before the category override below.
		this.youtubeLink = youtubeLinkCommon;
		// catId must be numeric when it is not empty. IDs 23 to 27 get a separate YouTube link,
		// and every other ID keeps the common one.
		if(!TextUtils.isEmpty(catId)){
			int cat = Integer.parseInt(catId);
			if( cat > 22 && cat < 28){
				youtubeLink = "https://www.youtube.com/@learnhubclass6-10";
			}
		}

		setupContactUS();
	}



	void setupBanners() {
		DebugLog.logError("vppp", "setupbanner");

		binding.vpBanner.setAdapter(bannerPagerAdapter);
		binding.vpBanner.setScrollDurationFactor(8.0);

		binding.vpBanner.setClipToPadding(false);
		binding.vpBanner.setPadding(60, 0, 60, 0);

		androidx.viewpager2.widget.CompositePageTransformer compositePageTransformer = new androidx.viewpager2.widget.CompositePageTransformer();

		compositePageTransformer.addTransformer(new androidx.viewpager2.widget.MarginPageTransformer(23));
		compositePageTransformer.addTransformer((ViewPager2.PageTransformer) (page, position) -> {
			Math.abs(position);
		});
		binding.vpBanner.setPageMargin(35);

		DebugLog.logError("vppp", "setupbanner- listner added");

		binding.vpBanner.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// The expiry is checked only when the offset is exactly zero, that is, when a page
				// has fully settled.
				if (positionOffset == 0) {
					if (position > -1 && position < bannerAdArrayList.size()) {
						BannerAd ad = bannerAdArrayList.get(position);
						if (!TextUtils.isEmpty(ad.getExpires())) {
							try {
								Date expiryDate = AppConstants.DATE_FORMAT.parse(ad.getExpires());
								long expiryTime = expiryDate.getTime();
								long currentTme = System.currentTimeMillis();
								if (currentTme < expiryTime) {

									long millis = expiryTime - currentTme;
									// 2 days is 2 × 24 × 3600 × 1000 = 172,800,000 ms. Once the ad
									// has expired, no branch runs and the timer keeps its current
									// visibility.
									if (millis < 172800000L) { // if less than 2 days
										setCountDownTimerForBanner(millis);
									} else
										binding.tvTimer2.setVisibility(View.INVISIBLE);
								}

							} catch (Exception e) {
								e.printStackTrace();
								binding.tvTimer2.setVisibility(View.INVISIBLE);
							}
						} else {
							binding.tvTimer2.setVisibility(View.INVISIBLE);
						}
					}
				}
			}

			@Override
			public void onPageSelected(int position) {
				// This runs the same expiry check as above, and also moves the dots, but only for
				// positions inside the ad list.
				if (position > -1 && position < bannerAdArrayList.size()) {
					addBottomDots(position);
				}
				if (position > -1 && position < bannerAdArrayList.size()) {
					BannerAd ad = bannerAdArrayList.get(position);
					if (!TextUtils.isEmpty(ad.getExpires())) {
						try {
							Date expiryDate = AppConstants.DATE_FORMAT.parse(ad.getExpires());
							long expiryTime = expiryDate.getTime();
							long currentTme = System.currentTimeMillis();
							if (currentTme < expiryTime) {

								long millis = expiryTime - currentTme;
								if (millis < 172800000L) { // if less than 2 days
									setCountDownTimerForBanner(millis);
								} else
									binding.tvTimer2.setVisibility(View.INVISIBLE);
							}

						} catch (Exception e) {
							e.printStackTrace();
							binding.tvTimer2.setVisibility(View.INVISIBLE);
						}
					} else {
						binding.tvTimer2.setVisibility(View.INVISIBLE);
					}

				}

			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		new AutoScroller(binding.vpBanner, getLifecycle(), 6000);

	}


	void setupContactUS() {

		boolean shouldShowPlaceHolder = false;

		if (!TextUtils.isEmpty(telegramLink)) {
			binding.llContactUS.telegram.setVisibility(View.VISIBLE);
			shouldShowPlaceHolder = true;
		} else {
			binding.llContactUS.telegram.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(youtubeLink)) {
			binding.llContactUS.youtube.setVisibility(View.VISIBLE);
			shouldShowPlaceHolder = true;

		} else {
			binding.llContactUS.youtube.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(instaLink)) {
			binding.llContactUS.instagram.setVisibility(View.VISIBLE);
			shouldShowPlaceHolder = true;
		} else {
			binding.llContactUS.instagram.setVisibility(View.GONE);
		}

		// The whole contact section is hidden when all three links are empty.
		if (shouldShowPlaceHolder)
			binding.llContactUS.getRoot().setVisibility(View.VISIBLE);
		else
			binding.llContactUS.getRoot().setVisibility(View.GONE);

	}




	void setupCoursesWithFilters(int initialValue, boolean toReFilter) {

		// At most 9 rows are shown. For example, 14 courses show 9 and "View 5 more", and index 8
		// (the 9th row) is disabled.
		if (enrolledFilterCourse.size() <= 9) {
			initialValue = enrolledFilterCourse.size();
			binding.cvViewMore1.setVisibility(View.GONE);
			binding.cvViewAll1.setVisibility(View.VISIBLE);
		} else {
			int cc = enrolledFilterCourse.size() - 9;
			initialValue = 9;
			binding.cvViewMore1.setVisibility(View.VISIBLE);
			binding.tvViewMore1.setText("View " + cc + " more");
			enrolledFilterCourse.get(8).setRowEnabled(false);
			binding.cvViewAll1.setVisibility(View.GONE);
		}
		coursesById.clear();

		keys.clear();

		String lastCourses = defaultPreferences.getString(AppConstants.COURSE_IDS_PREF_KEY, "");
		DebugLog.logError("ccccc", "resumeddd"+lastCourses);
		Gson gson = new Gson();
		LinkedHashSet<String> courseIdSet = new LinkedHashSet<>();
		if (!TextUtils.isEmpty(lastCourses)) {
			courseIdSet = gson.fromJson(lastCourses, new TypeToken<LinkedHashSet<String>>() {}.getType());
		}
		List<String> courseIds = new ArrayList<>(courseIdSet);

		for (Course c : enrolledFilterCourse) {
			// A repeated course ID keeps its first position and takes the last Course object with
			// that ID.
			coursesById.put(c.getCourseId(), c);
		} //putting all elements in hashlist from enrloed course

		List<String> keyList = new ArrayList<>(coursesById.keySet());
		keys.addAll(keyList);

		// Each recent ID that is also enrolled moves to the front in turn, so the last stored ID
		// ends up first. For example, stored [A, B] with enrolled [X, A, B] gives keys [B, A, X].
		for (String courseId : courseIds) {
			if (keyList.contains(courseId)) {
				keys.remove(courseId);
				keys.add(0, courseId);
			}
		} //sorting the keys

		count = initialValue;

		// count and the adapter's item count both follow the capped value, not the full list size.
		enrolledCourseAdapter.setItemCount(initialValue);

		// Refiltering refreshes the adapter in place, and the first setup attaches it to the list.
		if (toReFilter) {


			enrolledCourseAdapter.notifyDataSetChanged();

		} else {
			binding.rvEnrolledCourses.setAdapter(enrolledCourseAdapter);
		}

	}

	void setupUserSpecificCoupon(String code) {

		String shareCodeText = "or Share Code: " + AppUtils.Companion.toSpanned("<b>" + code + "<b>");

		SpannableString shareCodeSpannable = new SpannableString(shareCodeText);
		StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
		// Index 13 is the colon in "or Share Code: ", so bold covers the colon, the space and the
		// code.
		shareCodeSpannable.setSpan(boldSpan, 13, shareCodeText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);


		binding.referral.tvShareCode.setText(shareCodeSpannable);
		binding.referral.tvShareCode.setMovementMethod(LinkMovementMethod.getInstance());

		defaultPreferences.edit().putString("user_coupon_code", code).apply();

	}

	void setupWaterMark() {
		long count = defaultPreferences.getLong("enrolled_student_count", 0);
		String studentCountText = "";
		// Counts round down to the hundred-thousand when they are at least 100,000. For example,
		// 250,000 becomes "200,000+" and 45,300 becomes "45,000+". Below 1,000 the count becomes 0
		// and the generic sentence is used.
		long divided = (count / 100000);
		if (divided != 0) {
			studentCountText = divided + "00,000+";

		} else {
			studentCountText = (count / 1000) + ",000+";
			divided = (count / 1000);
			if (divided == 0)
				count = 0;
		}

		DebugLog.logError("enrol", count + "___" + divided);
		if (count > 0) {
			String countS = "" + count;
			if (countS.length() > 0) {
				DebugLog.logError("enrol", countS + "___" + divided);
			}
		}


		String str = "LearnHub stands for Learning Hub. Trusted by " + studentCountText + " students for " + catName + " exam preparation.";
		if (count == 0) {
			str = "LearnHub stands for Learning Hub. Trusted by 1.4 Crore+ students for exam preparation.";
		}
		binding.waterMark.tvWaterMark.setText(str);
		binding.waterMark.getRoot().setOnClickListener(view -> onWaterMarkClick(view));
	}


	/**
	 * categoryName must not be null. Names not listed here are returned unchanged, and the
	 * matching ignores case.
	 */
	public String shortenCategoryName(String categoryName) {

		if (categoryName.equalsIgnoreCase("Computer science engineering (CSE)")) {
			categoryName = "CSE";
		}
		else if (categoryName.equalsIgnoreCase("Biotechnology Engineering (BT)")) {
			categoryName = "Biotech";
		}
		else if (categoryName.equalsIgnoreCase("Electrical Engineering (EE)")) {
			categoryName = "EE";
		}
		else if (categoryName.equalsIgnoreCase("Civil Engineering (CE)")) {
			categoryName = "Civil";
		}

		else if (categoryName.equalsIgnoreCase("Mechanical Engineering")) {
			categoryName = "Mechanical";
		}
		else if (categoryName.equalsIgnoreCase("Chemical Engineering")) {
			categoryName = "Chemical";
		}
		else if (categoryName.equalsIgnoreCase("Electronics and Communication Engineering (ECE)")) {
			categoryName = "ECE ";
		}



		return categoryName;
	}

	@Override
	public boolean shouldOpenBackDialog() {
		int numberOfTruePrefs = getNumberOfTruePrefs();
	   // The dialog opens only when there is more than one activation pref, activation is not
	   // complete, both counts are non-negative, and there are fewer than 8 content items or fewer
	   // than 2 tests.
	   return  numberOfTruePrefs <= activationPrefsMap.size() && activationPrefsMap.size() > 1 && !activationComplete && contentCount > -1 && testCount > -1 && (contentCount < 8 || testCount < 2);
	}


    // Returns null when no renewal banner should be shown.
    ExpiryStatus shouldShowBanner(String expiryDateFromApi) {
        ExpiryStatus data = new ExpiryStatus();
        // A null date, an unparseable date or a date outside both windows all yield null. For an
        // already-expired date, timeDiff stays 0 and only isIn60Days can be true.
        if(expiryDateFromApi != null) {
            Date expiryDate = null;
            boolean isDateAfter6DaysFromExpire=false, isDateBefore21Days =false;
            try {
                expiryDate =dateFormat_MMM_dd_yyyy.parse(expiryDateFromApi);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // A ParseException leaves expiryDate null, so a malformed date shows no banner instead
            // of failing.
            if(expiryDate != null) {
                long expired = expiryDate.getTime();
                long timeDiff = 0;
                if (expired < System.currentTimeMillis()) {
                    isDateAfter6DaysFromExpire = is6DaysFromExpired(expiryDateFromApi);
                } else {
                    timeDiff = expired - System.currentTimeMillis();
                    // Integer division truncates to whole days, so 20 days 23 hours counts as 20
                    // and qualifies, while exactly 21 days (1,814,400,000 ms) does not.
                    isDateBefore21Days = ((int) (timeDiff / (24 * 60 * 60 * 1000)) < 21);
                }

                if (isDateAfter6DaysFromExpire || isDateBefore21Days) {
                    data.isIn60Days = isDateAfter6DaysFromExpire;
                    data.isIn21Days = isDateBefore21Days;
                    data.timeDiff = timeDiff;
                    return data;
                }
            }
        }
        return null;
    }

    void showExpiredBanner(){
        binding.renew.getRoot().setVisibility(View.VISIBLE);
        binding.renew.expiredView.setVisibility(View.VISIBLE);
        binding.renew.timerView.setVisibility(View.GONE);
    }

    void showExpiryTimerBanner(long timeDiff){
        binding.renew.getRoot().setVisibility(View.VISIBLE);
        firebaseAnalytics.logEvent("LearnScr_renew_ad_view", null);

        final long diffFinal = timeDiff;

        // Ticks every second and shows the remaining days, hours, minutes and seconds as two digits.
        countDownTimerExpiryBanner = new CountDownTimer(diffFinal, 1000) {
            // The timer fires its first tick right after start(), so the expired view is replaced
            // by the timer view almost at once.
            public void onTick(long millisUntilFinished) {
            binding.renew.expiredView.setVisibility(View.GONE);
            binding.renew.timerView.setVisibility(View.VISIBLE);
                // Only values below 10 get a leading zero. The 21-day window keeps days at 20 or
                // fewer, so two digits are enough here.
                if (TimeUnit.MILLISECONDS.toDays(millisUntilFinished) < 10) {
                    binding.renew.tvDays.setText(AppUtils.Companion.fromHtml("<b>0" + TimeUnit.MILLISECONDS.toDays(millisUntilFinished)+"</b>"));
                } else {
                    binding.renew.tvDays.setText(AppUtils.Companion.fromHtml("<b>" + TimeUnit.MILLISECONDS.toDays(millisUntilFinished)+"</b>"));
                }

                // Each unit is the total in that unit minus the whole larger units already shown.
                // For example, 90,061,000 ms gives 1 day, 25 − 24 = 1 hour, 1501 − 1500 = 1 minute
                // and 90,061 − 90,060 = 1 second, shown as 01:01:01:01.
                if ((TimeUnit.MILLISECONDS.toHours(millisUntilFinished) - TimeUnit.DAYS.toHours(TimeUnit.MILLISECONDS.toDays(millisUntilFinished))) < 10) {
                    binding.renew.tvHours.setText(AppUtils.Companion.fromHtml("<b>0" + (TimeUnit.MILLISECONDS.toHours(millisUntilFinished) - TimeUnit.DAYS.toHours(TimeUnit.MILLISECONDS.toDays(millisUntilFinished))) + "</b>"));
                } else {
                    binding.renew.tvHours.setText(AppUtils.Companion.fromHtml("<b>" + (TimeUnit.MILLISECONDS.toHours(millisUntilFinished) - TimeUnit.DAYS.toHours(TimeUnit.MILLISECONDS.toDays(millisUntilFinished))) + "</b>"));
                }


                if ((TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished))) < 10) {
                    binding.renew.tvMinutes.setText(AppUtils.Companion.fromHtml("<b>0" + (TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished))) + "</b>"));
                } else {
                    binding.renew.tvMinutes.setText(AppUtils.Companion.fromHtml("<b>" + (TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished))) + "</b>"));
                }


                if ((TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))) <10) {
                    binding.renew.tvSeconds.setText(AppUtils.Companion.fromHtml("<b>0" + (TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))) + "</b>"));
                } else {
                    binding.renew.tvSeconds.setText(AppUtils.Companion.fromHtml("<b>" + (TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))) + "</b>"));
                }
            }

            // This runs only when the countdown reaches zero while the timer is still running. It
            // switches the banner to the expired state and reports the expiry.
            public void onFinish() {
                sendSubscriptionExpiredBroadcast();
                appEventsLogger.logEvent("LearnScr_Sub_plan_expired");
                firebaseAnalytics.logEvent("Sub_plan_expired", null);
                binding.renew.expiredView.setVisibility(View.VISIBLE);
                binding.renew.timerView.setVisibility(View.GONE);
            }
        }.start();
    }

    public void showWebsiteDialog(){
        WebsiteDialogBinding dialogBinding = WebsiteDialogBinding.inflate(LayoutInflater.from(mActivity));
        final AlertDialog alert = new AlertDialog.Builder(getContext()).setView(dialogBinding.getRoot()).create();

        dialogBinding.closeButton.setOnClickListener(view -> {
            if(alert!=null){
                alert.dismiss();
            }
        });

        // The dialog is shown, and its view is logged, only while the fragment is attached to its
        // activity.
        if (isAdded()) {
            if (alert.getWindow() != null) {
                ColorDrawable back = new ColorDrawable(Color.TRANSPARENT);
                // The transparent 70 px inset leaves a see-through margin between the dialog
                // content and the window edge.
                InsetDrawable inset = new InsetDrawable(back, 70);
                alert.getWindow().setBackgroundDrawable(inset);
            }
            firebaseAnalytics.logEvent("LearnScr_websitebnr_popup_view",null);
            alert.show();
        }
    }

    void sortEnrolledCourses() {
        // This sorts ascending by priority, so lower values come first. Collections.sort is
        // stable, so courses with equal priority keep their existing order.
        Collections.sort(enrolledCourses, new Comparator<Course>() {
            @Override
            public int compare(Course o1, Course o2) {
                return o1.priority > o2.priority ? 1 : (o1.priority < o2.priority ? -1 : 0);
            }
        });
    }

    private class VerticalCourseAdapter extends RecyclerView.Adapter<VerticalCourseAdapter.CourseViewHolder> {

        private final List<Course> courses;

        /**
         * The row count is held apart from the list size so setItemCount can show fewer rows than
         * the list holds. It must never exceed courses.size(), or courses.get in onBindViewHolder
         * throws.
         */
        private int itemCount;

        private final ViewPositionCallback listener;

        VerticalCourseAdapter(List<Course> courses, ViewPositionCallback listener) {
            this.courses = courses;
            this.listener = listener;
            // A null list shows no rows.
            this.itemCount = courses == null ? 0 : courses.size();
        }

        class CourseViewHolder extends RecyclerView.ViewHolder {

            TextView title;
            CardView cardView;
            ImageView courseImage;
            CourseViewHolder(@NonNull View itemView) {
                super(itemView);
                title =  itemView.findViewById(R.id.tvContentTitle);
                cardView =  itemView.findViewById(R.id.mCardView);
                courseImage =  itemView.findViewById(R.id.ivCourseImage);
            }
        }

        @NonNull
        @Override
        public CourseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_view_course_vertical, parent, false);
            return new CourseViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull CourseViewHolder holder, final int position) {

            Course course = courses.get(position);

            // Image loading is skipped while the activity is finishing or destroyed, and when the
            // course has no image URL.
            if (!(getActivity().isFinishing() || getActivity().isDestroyed()) &&  !TextUtils.isEmpty(course.getImage())) {
                AppUtils.Companion.loadImage(getActivity(), holder.courseImage, course.getImage(), course.getImage(), "c", true);
            }

            // View.setForeground exists only from API 23 (M), so older devices get no ripple
            // overlay.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                holder.cardView.setForeground(getResources().getDrawable(R.drawable.ripple_for_cv));
            }

            holder.title.setText(course.getTitle());

            holder.cardView.setOnClickListener(v->onCardClick(holder, v));
        }

        private void onCardClick(CourseViewHolder holder, View v) {
            listener.onItemClick(holder.cardView, holder.getBindingAdapterPosition());
        }

        public void setItemCount(int itemCount) {
            this.itemCount = itemCount;
        }

        @Override
        public int getItemCount() {
            return itemCount;
        }

    }
}
