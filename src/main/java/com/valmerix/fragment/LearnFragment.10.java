package com.valmerix.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RadioGroup;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.valmerix.R;
import com.valmerix.activity.HomeActivity;
import com.valmerix.adapter.CourseListAdapter;
import com.valmerix.adapter.FaqExpandableAdapter;
import com.valmerix.callback.SingleStringCallback;
import com.valmerix.databinding.FragmentLearnBinding;
import com.valmerix.datamodels.ActiveSubscription;
import com.valmerix.datamodels.CategoryId;
import com.valmerix.datamodels.Course;
import com.valmerix.datamodels.CourseDictionary;
import com.valmerix.datamodels.ExpiryStatus;
import com.valmerix.datamodels.UserBundleFAQ;
import com.valmerix.datamodels.UserData;
import com.valmerix.datamodels.sortByDate;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.OfflineNotification;
import com.valmerix.util.DebugLog;
import com.valmerix.util.UserSessionStore;
import com.valmerix.util.AppUtils;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.payu.gpay.GPay;
import com.payu.gpay.callbacks.PayUGPayCallback;
import com.payu.india.Interfaces.PaymentRelatedDetailsListener;
import com.payu.india.Interfaces.c;
import com.payu.india.Model.MerchantWebService;
import com.payu.india.Model.PayuConfig;
import com.payu.india.Model.PayuHashes;
import com.payu.paymentparamhelper.PaymentParams;
import com.payu.paymentparamhelper.PostData;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

@SuppressLint("ApplySharedPref,ClickableViewAccessibility")
public class LearnFragment extends Fragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, HomeActivity.BackDialogListener, Serializable, PaymentRelatedDetailsListener, c {

    private Context mContext;
    private FragmentLearnBinding binding;
    private String catId, partnerCatId, partnerBundleId;
    private UserData mUserdata;
    private UserSessionStore userCacheManager;
    private int count;
    private final static String TAG = HomeActivity.class.getSimpleName();
    private CourseListAdapter enrolledCourseAdapter;
    private ArrayList<Course> enrolledCourses;
    private ArrayList<Course> enrolledFilterCourse;
    private ArrayList<CourseDictionary.UserCategoriesOfInterest> categories;
    private SharedPreferences notificationPreferences, defaultPreferences;
    private Gson gson;
    private int recommendRating;
    Activity mActivity;
    private FirebaseAnalytics firebaseAnalytics;
    private SingleStringCallback onCategoryChangeListener;
    LinkedHashMap<String, Course> courseHAshList = new LinkedHashMap<>();
    List<String> keys=new ArrayList<>();
    private FaqExpandableAdapter faqAdapter;
    private boolean isViewLessCalled, isBackgroundGradient;
    private List<UserBundleFAQ.Bundlefaq> bundlefaqList=new ArrayList<>();
    DateFormat dateFormat_MMM_dd_yyyy;
    private Calendar calenderPlanExpire;
    private String savedEndDateToCheckAfterNextSevenDay="";
    private Calendar calendar;
    private String endMonthCompare="";
    private String startMonthComp="";
    boolean isEnrolledCourseInListView = true;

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
                .h(Schedulers.a())
                .c(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UserBundleFAQ>() {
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
        // is the 20th, startDate is the 14th and afterDAy is "28".
        calendar.add(Calendar.DATE, 14);
        Date time3 = calendar.getTime();
        String endDate =dateFormat.format(time1).toString();
        String startDate = dateFormat.format(time2).toString();
        String afterSevenDayFromCurre = dateFormat.format(time3).toString();
        endMonthCompare = dateFormat2.format(time3).toString();
        startMonthComp = dateFormat2.format(time2).toString();
        String afterDAy = dateFormat1.format(time3).toString();
        DebugLog.logDebug(TAG, "getDateForStreaks: -startDay--" + startDay+"_afterDAy__"+afterDAy+"***endDate***"+time1+"--startDate--"+time2+"*afterSevenDayFromCurre*"+time3);
        DebugLog.logDebug(TAG, "getDateForStreaks: ....startMonthComp."+startMonthComp+"endMonthCompare"+endMonthCompare);
        DebugLog.logDebug(TAG, "getDateForStreaks: ---afterDaay"+afterDAy);
        savedEndDateToCheckAfterNextSevenDay=afterDAy;
        Log.d(TAG, "getDateForStreaks: "+endDate+"----"+startDate+afterSevenDayFromCurre);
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
                int savedDateMonth = Integer.parseInt(defaultPreferences.getString("POP_SHOWN_DATE", "0"));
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
    PaymentParams lPaymentParams;
    PayuConfig lPayuConfig;
    PayuHashes lPayuHashes;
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
        GPay.getInstance().checkForPaymentAvailability(mActivity, payUGPayCallback, lPayuHashes.d(), merchantKey, "default");
        if (lPayuConfig != null) {
            MerchantWebService merchantWebService = new MerchantWebService();
            merchantWebService.y(lPaymentParams.getKey());
            merchantWebService.u("payment_related_details_for_mobile_sdk");
            // Null user credentials are sent as "default".
            merchantWebService.z(lPaymentParams.getUserCredentials() == null ? "default" : lPaymentParams.getUserCredentials());
            merchantWebService.w(lPayuHashes.d());
            PostData postData = new com.payu.india.PostParams.a(merchantWebService).p();
            // The request runs only when building the post data returned code 0. Any other code
            // silently skips it.
            if (postData.getCode() == 0) {
                lPayuConfig.c(postData.getResult());
                new com.payu.india.Tasks.c(this).execute(lPayuConfig);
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
        merchantWebService.y(lPaymentParams.getKey());
        merchantWebService.u("payment_related_details_for_mobile_sdk");
        merchantWebService.z(lPaymentParams.getUserCredentials() == null ? "default" : lPaymentParams.getUserCredentials());

        merchantWebService.w(lPayuHashes.d());
        PostData postData = new com.payu.india.PostParams.a(merchantWebService).p();
        if (postData.getCode() == 0) {
            DebugLog.logError("learnPay_","postdata getdetail");
            // Fetch the payment related details from the PayU server.
            lPayuConfig.c(postData.getResult());
            new com.payu.india.Tasks.c(this).execute(lPayuConfig);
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
                enrolledCourses.get(8).setRowEnabled(true);
            }
            binding.cvViewMore1.setVisibility(View.GONE);
        }
        binding.cvViewAll1.setVisibility(View.VISIBLE);
        enrolledFilterCourse = getFilteredList(filterPosition == 0 ? "all" : categories.get(filterPosition).getName());
        // A new adapter is created on each filter click. The layout follows
        // isEnrolledCourseInListView: a linear list, or a 3-column grid when false.
        enrolledCourseAdapter = new CourseListAdapter(getActivity(), courseHAshList,keys, "", (view, position) -> onEnrolledCourseClick(view, position));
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
            firebaseAnalytics.a("LearnScr_MyCourse_filter_click", null);
        } else {
            firebaseAnalytics.a("LearnScr_MyCourse_filter_click", null);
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
        // rating popup while "rating_count" is below 2. afterPositiveRating runs 500 ms later.
        if (recommendRating >= 7) {
            apiCallForRecommendationRating(recommendRating, "");
            if (recommendRating >= 8) {
                int ratingCount = defaultPreferences.getInt("rating_count", 0);
                if (ratingCount < 2)
                    AppUtils.Companion.showRatingPopup((Activity) mContext, defaultPreferences, recommendRating);
            }
            new Handler().postDelayed(() -> afterPositiveRating(), 500);

        } else {
            binding.ratingLayout.ratingQuestion.setVisibility(View.GONE);
            binding.ratingLayout.ratingForm.setVisibility(View.VISIBLE);

        }
    }

}
