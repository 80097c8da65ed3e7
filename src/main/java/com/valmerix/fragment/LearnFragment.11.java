package com.valmerix.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.Toast;
import androidx.fragment.app.Fragment;

import com.valmerix.R;
import com.valmerix.activity.CategoryCourseActivity;
import com.valmerix.activity.HomeActivity;
import com.valmerix.activity.OfflineContentActivity;
import com.valmerix.activity.RecommendedCourseActivity;
import com.valmerix.activity.RecommendedDocActivity;
import com.valmerix.activity.RecommendedTestActivity;
import com.valmerix.activity.ScheduleCallBackActivity;
import com.valmerix.activity.StreakDetailActivityNew;
import com.valmerix.activity.SubscriptionPaymentActivity;
import com.valmerix.activity.UnAttemptedTestActivity;
import com.valmerix.adapter.CourseListAdapter;
import com.valmerix.adapter.FaqExpandableAdapter;
import com.valmerix.adapter.CourseInterestAdapter;
import com.valmerix.commondialog.CommonAlertDialog;
import com.valmerix.databinding.FragmentLearnBinding;
import com.valmerix.datamodels.Content;
import com.valmerix.datamodels.Course;
import com.valmerix.datamodels.CourseDictionary;
import com.valmerix.datamodels.StatusMessage;
import com.valmerix.datamodels.Test;
import com.valmerix.datamodels.UserBundleFAQ;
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
import java.util.List;

/**
 * Learn tab screen. Every clickable view in its layout routes through one onClick, which
 * dispatches on the view id.
 */
@SuppressLint("ApplySharedPref,ClickableViewAccessibility")
public class LearnFragment extends Fragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, HomeActivity.BackDialogListener, Serializable, PaymentRelatedDetailsListener, c {

    Activity mActivity;
    private Context mContext;
    /**
     * This tag is taken from HomeActivity, not from this fragment, so these log lines appear under
     * HomeActivity's name.
     */
    private static final String TAG = HomeActivity.class.getSimpleName();

    private SharedPreferences defaultPreferences;
    private Gson gson;
    private UserSessionStore userCacheManager;
    private FirebaseAnalytics firebaseAnalytics;

    private View recommend_scale;
    private View tryValmeRix;

    private CourseListAdapter enrolledCourseAdapter;
    private VerticalCourseAdapter verticalCourseAdapter;
    private CourseInterestAdapter courseCategoryAdapter;

    private ArrayList<Content> popularContent;
    private ArrayList<Test> recommendedTest;
    private ArrayList<Content> recommendedContent;
    private ArrayList<Course> enrolledFilterCourse;
    private ArrayList<Course> enrolledCourses;
    /**
     * Rating the user picked on the recommend card. It is sent together with the typed comment
     * when the comment is submitted.
     */
    private int recommendRating;

    private ArrayList<CourseDictionary.UserCategoriesOfInterest> categories;
    private FragmentLearnBinding binding;

    private String instaLink, youtubeLink, telegramLink;
    private String catId, catName;
    private FaqExpandableAdapter faqAdapter;
    private List<UserBundleFAQ.Bundlefaq> bundlefaqList = new ArrayList<>();
    /**
     * These track what the user last tapped for each accordion section. When one section opens,
     * the others are closed by checking their layout visibility, and their flags are left
     * unchanged.
     */
    private boolean isIncludeCoursesVisible = false, isWhatYouGetVisible = false, isFAQVisible = false;
    private List<Course> includedcourses = new ArrayList<>();
    /**
     * These are handed to the FAQ adapter through setModes. The collapsed state sets both to true
     * and the expanded state sets both to false.
     */
    private boolean isViewLessCalled, isBackgroundGradient;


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
                        .f(new ResponseResolver<StatusMessage>(getActivity(), true, true, "GetUserSpecificCouponInstallLink", params.toString()) {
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
            String comment = binding.feedbackSection.feedbackEditText.getText().toString().trim();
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
            enrolledCourseAdapter.m();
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
                        .f(new ResponseResolver<StatusMessage>(getActivity(), true, true, "ApplyUserSpecificCouponCode", params.toString()) {
                            @Override
                            public void success(StatusMessage response) {
                                if (!isAdded()) {
                                    return;
                                }
                                // Any non-empty server message is shown, whatever the status.
                                if (!TextUtils.isEmpty(response.getMessage())) {
                                    CommonAlertDialog.d(getActivity()).b(
                                            null,
                                            response.getMessage(),
                                            getString(R.string.okay),
                                            false,
                                            new CommonAlertDialog.ButtonClickListener() {
                                                @Override
                                                public void a() {}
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
            verticalCourseAdapter.m();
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
            verticalCourseAdapter.m();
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

}
