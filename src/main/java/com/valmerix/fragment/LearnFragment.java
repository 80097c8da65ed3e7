package com.valmerix.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmerix.R;
import com.valmerix.activity.HomeActivity;
import com.valmerix.adapter.ContentAdapter;
import com.valmerix.adapter.ContentRecyclerAdapter;
import com.valmerix.adapter.CourseInterestAdapter;
import com.valmerix.adapter.CourseListAdapter;
import com.valmerix.adapter.EmptyRecyclerAdapter;
import com.valmerix.adapter.FaqExpandableAdapter;
import com.valmerix.adapter.FeaturedContentAdapter;
import com.valmerix.adapter.GetStartedAdapter;
import com.valmerix.adapter.WeakTestAdapter;
import com.valmerix.adapter.WeakTopicAdapter;
import com.valmerix.callback.SingleStringCallback;
import com.valmerix.databinding.FragmentLearnBinding;
import com.valmerix.datamodels.BannerAd;
import com.valmerix.datamodels.Content;
import com.valmerix.datamodels.Course;
import com.valmerix.datamodels.CourseDictionary;
import com.valmerix.datamodels.Feed;
import com.valmerix.datamodels.GetStartedBlock;
import com.valmerix.datamodels.RecommendedChaptersList;
import com.valmerix.datamodels.Test;
import com.valmerix.datamodels.UserBundleFAQ;
import com.valmerix.datamodels.UserData;
import com.valmerix.datamodels.WeakTopicAndTest;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.sqlite.CourseContract;
import com.valmerix.util.AppUtils;
import com.valmerix.util.DebugLog;
import com.valmerix.util.UiUtils;
import com.valmerix.util.UserSessionStore;
import com.valmerix.viewPagerLooping.BannerPagerAdapter;
import com.valmerix.viewmodels.HomeViewModel;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.payu.india.Interfaces.PaymentRelatedDetailsListener;
import com.payu.india.Interfaces.c;
import com.payu.india.Model.PayuConfig;
import com.payu.india.Model.PayuHashes;
import com.payu.paymentparamhelper.PaymentParams;

import java.io.Serializable;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Implements the click, radio, back-dialog and payment callbacks itself, so it must stay attached
 * while any of them can fire.
 */
@SuppressLint("ApplySharedPref,ClickableViewAccessibility")
public class LearnFragment extends Fragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener,
    HomeActivity.BackDialogListener, Serializable, PaymentRelatedDetailsListener, c {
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
  private WeakTopicAdapter weakTopicAdapter;
  private WeakTestAdapter weakTestAdapter;
  private ArrayList<WeakTopicAndTest.Topic> weakTopicArrayList;

  private ArrayList<WeakTopicAndTest.Topic> weakTestcArrayList;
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
  private LinkedHashMap<String, Boolean> activationPrefsMap;
  private boolean activationComplete = false;
  private int recommendRating;

  private long launch_count;
  private int bannerClickCount;
  private String valmerixAppLink;
  private String partnerBundleId;
  private String partnerCatId;
  private Animation animZoomOUt;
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

  private final BroadcastReceiver purchaseReceiverFromCRMLink = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      DebugLog.logError("notif purchasecrm)_receiver called", "learn");
      DebugLog.logError("Hello payment22Learn", "hello");
      // User info is fetched again so that a purchase made from the link shows up here.
      apiCallForUserInfo();
    }
  };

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
          int pos = layoutManager.W1();
          if (pos < itemCount) {
            pos++;
            smoothScroller.p(pos);
          } else {
            smoothScroller.p(0);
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
  private boolean scroll50;
  private boolean scroll100;
  private Calendar calendar, calenderPlanExpire;
  /**
   * -1 stands for "not loaded yet", as checked in alternateStreakCorrectQuestion.
   */
  private int correctQuestions = -1;
  private SharedPreferences defaultPreferences;
  BannerPagerAdapter newBannersPagerAdapterl;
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
  private boolean isIncludeCoursesVisible = false;
  private boolean isWhatYouGetVisible = false;
  private boolean isViewLessCalled = false;
  private boolean isFAQVisible = false;
  private VerticalCourseAdapter verticalCourseAdapter;
  /**
   * -1 means no FAQ entry is expanded.
   */
  private int lastExpandedPositionOfFAQ = -1;
  private int includedCourseSize = 0;
  LinkedHashMap<String, Course> courseHAshList = new LinkedHashMap<>();
  List<String> keys = new ArrayList<>();
  LinkedHashSet<Course> coursePriority = new LinkedHashSet<>();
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
        // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so each dot is 25sp.
        dots[i].setTextSize(2, 25);
        dots[i].setTextColor(androidx.core.content.a.d(getActivity(), R.color.transparent_black_50));
        binding.layoutDots.addView(dots[i]);
      }
      // This guards an empty banner list. A non-empty list still requires currentPage to be below
      // its size.
      if (dots.length > 0) {
        dots[currentPage].setTextColor(
            androidx.core.content.a.d(getActivity(), R.color.pure_black_only));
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
        if (binding.streakProgress.progressContainer.getVisibility() == View.VISIBLE) {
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
        binding.correctQuestions.correctQuestionsCard.setOnClickListener(view -> onCorrectQuestionClicked(view));
      } else {
        binding.streakActivation.streakCard.setVisibility(View.VISIBLE);
        binding.streakProgress.progressContainer.setVisibility(View.GONE);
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
        .f(new ResponseResolver<ArrayList<BannerAd>>(getActivity(), "LearntabBanner_adsList", commonParams.toString()) {
          @Override
          public void success(ArrayList<BannerAd> bannerAdArrayListt) {
            DebugLog.logError("apicall", "apiCallForBannerAdsList   -success" + bannerAdArrayListt.size());
            // The fetch time is recorded on every successful reply, even an empty one.
            defaultPreferences.edit().putLong("banner_list_api_hit", System.currentTimeMillis()).apply();
            if (bannerAdArrayListt.size() != 0) {
              bannerAdArrayList.clear();
              bannerAdArrayList.addAll(bannerAdArrayListt);
              newBannersPagerAdapterl.addData(bannerAdArrayList);
              // A one-element array lets the anonymous Runnable set the flag. The same array is
              // shared by every runnable posted in this loop.
              final boolean[] removeFlag = {false};
              // Entries without an image are removed from the response list. bannerAdArrayList was
              // already filled from it above.
              for (Iterator<BannerAd> iterator = bannerAdArrayListt.iterator(); iterator.hasNext(); ) {
                BannerAd bannerAd = iterator.next();
                if (bannerAd == null || TextUtils.isEmpty(bannerAd.getImage())) {
                  iterator.remove();
                  DebugLog.logError("apicall", "apiCallForBannerAdsList   -1removd");
                }
                // Drops ads of a type that has already reached its click limit.
                runnableAd = new Runnable() {
                  @Override
                  public void run() {
                    if (bannerAdClickCount != null && bannerAdClickCount.size() != 0) {
                      for (int i = 0; i < bannerAdClickCount.size(); i++) {
                        for (Map.Entry<String, Integer> entry : bannerAdClickCount.entrySet()) {
                          if (entry.getKey().equals(bannerAd.getType())) {
                            if (entry.getValue() >= bannerAd.getMaxAdClick()) {
                              iterator.remove();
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
                handler.post(runnableAd);
              }
              DebugLog.logError("apicall", "apiCallForBannerAdsList   -size" + bannerAdArrayListt.size());
              // The list is kept both in preferences and in the offline table under the same name.
              defaultPreferences.edit().putString("banner_list_learn", new Gson().toJson(bannerAdArrayList)).apply();
              insertIntoDB("saved_banner_ad_learn", gson.toJson(bannerAdArrayList));
              if (bannerAdArrayList != null && bannerAdArrayList.size() != 0) {
                // With a single banner there is nothing to page through, so the dots are hidden.
                if (bannerAdArrayList.size() == 1) {
                  binding.layoutDots.setVisibility(View.GONE);
                }
                newBannersPagerAdapterl.notifyDataChanged();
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

}
