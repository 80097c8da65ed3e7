package com.valmerix.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmerix.R;
import com.valmerix.activity.ContentPageActivity;
import com.valmerix.activity.DynamicPopularTestActivity;
import com.valmerix.activity.HomeActivity;
import com.valmerix.activity.JoinNewCourseActivity;
import com.valmerix.activity.RecommendedDocActivity;
import com.valmerix.activity.RecommendedTestActivity;
import com.valmerix.activity.SubscriptionPaymentActivity;
import com.valmerix.activity.UnAttemptedTestActivity;
import com.valmerix.adapter.CourseListAdapter3;
import com.valmerix.adapter.NewContentAdapter2;
import com.valmerix.databinding.FragmentLearnBinding;
import com.valmerix.datamodels.BannerAd;
import com.valmerix.datamodels.Content;
import com.valmerix.datamodels.Course;
import com.valmerix.datamodels.GetStartedBlock;
import com.valmerix.datamodels.Test;
import com.valmerix.util.ActivityNavigator;
import com.valmerix.util.AppUtils;
import com.valmerix.util.DebugLog;
import com.valmerix.util.UserDataRepository;
import com.valmerix.utilsk.NotificationAndFlashCardUtils;
import com.valmerix.viewPagerLooping.BannerPagerAdapter;
import com.valmerix.viewmodels.HomeViewModel;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.payu.india.Interfaces.PaymentRelatedDetailsListener;
import com.payu.india.Interfaces.c;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

@SuppressLint("ApplySharedPref,ClickableViewAccessibility")
public class LearnFragment extends Fragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, HomeActivity.BackDialogListener, Serializable, PaymentRelatedDetailsListener, c {
    Activity mActivity;
    BannerPagerAdapter newBannersPagerAdapterl;
    private Context mContext;
    private String catId, catName;
    private ArrayList<Test> recommendedTest;
    private ArrayList<Content> recommendedContent, popularContent, activationContent;
    private AlertDialog alertDialog;
    private FirebaseAnalytics firebaseAnalytics;
    private FragmentLearnBinding binding;
    private ArrayList<Course> enrolledCourses;
    private UserDataRepository userCacheManager;
    /**
     * In-memory copy of the activation flags that the popup click handlers set alongside
     * preferences.
     */
    private LinkedHashMap<String, Boolean> activationPrefsMap;
    private SharedPreferences defaultPreferences;
    private int testCount;
    private boolean shouldShowGetStartedDialogue;
    private List<GetStartedBlock.Blockdatum> getStartedBlockList;
    private int sevemDayChallengeSelectedTime;
    private Gson gson;
    private HomeViewModel discussTabViewModel;
    /**
     * Replaced only by non-empty maps from the view model.
     */
    private HashMap<String, Integer> bannerAdClickCount;
    /**
     * Initialized here so it is never null; the banner observer refills it in place.
     */
    private ArrayList<BannerAd> bannerAdArrayList = new ArrayList<>();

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
        bundle4.putString("ad_text", binding.infinity.tvInfinityAdText.getText().toString());
        Intent i = new Intent(getActivity(), SubscriptionPaymentActivity.class);
        i.putExtras(bundle4);
        startActivity(i);
        Bundle bundle1 = new Bundle();
        bundle1.putString("Ad_Text", binding.infinity.tvInfinityAdText.getText().toString());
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
                            newBannersPagerAdapterl.addData(bannerAdArrayList);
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
                        final Content content1Temp = finalList.get(pos);
                        // This test is case-sensitive, unlike the type filter above, so only a
                        // lowercase "f" goes to the flash-card screen.
                        if (content1Temp.getType().equals("f")) {
                            NotificationAndFlashCardUtils.startFlashCardForActivity(getActivity(), String.valueOf(content1Temp.getConId()), String.valueOf(content1Temp.getBaseCourseId()));
                        } else {
                            Intent iS1 = new Intent(getActivity(), ContentPageActivity.class);
                            Bundle bundle1 = new Bundle();
                            bundle1.putLong("conId", content1Temp.getConId());
                            bundle1.putString("contentType", content1Temp.getType());
                            bundle1.putString("click_src", "Learn Tab Activation Document");
                            bundle1.putString("click_src_name", "Learn Tab");
                            iS1.putExtras(bundle1);
                            startActivity(iS1);
                        }
                        AppUtils.Companion.trackContentClick(getActivity(), "Learn Tab Activation Document", content1Temp.getType());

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
                    final Content content1Temp = finalList.get(pos);
                    if (content1Temp.getType().equals("f")) {
                        NotificationAndFlashCardUtils.startFlashCardForActivity(getActivity(), String.valueOf(content1Temp.getConId()), String.valueOf(content1Temp.getBaseCourseId()));
                    } else {
                        Intent iS1 = new Intent(getActivity(), ContentPageActivity.class);
                        Bundle bundle2 = new Bundle();
                        bundle2.putLong("conId", content1Temp.getConId());
                        bundle2.putString("contentType", content1Temp.getType());
                        bundle2.putString("click_src", "Learn Tab Activation Video");
                        bundle2.putString("click_src_name", "Learn Tab");
                        iS1.putExtras(bundle2);
                        startActivity(iS1);
                    }

                    AppUtils.Companion.trackContentClick(getActivity(), "Learn Tab Activation Video", content1Temp.getType());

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

}
