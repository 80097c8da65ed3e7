package com.valmerix.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.Toast;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmerix.R;
import com.valmerix.activity.ContentPageActivity;
import com.valmerix.activity.CourseActivity;
import com.valmerix.activity.HomeActivity;
import com.valmerix.activity.JoinNewCourseActivity;
import com.valmerix.activity.RecommendedTestActivity;
import com.valmerix.activity.SubscriptionPaymentActivity;
import com.valmerix.activity.UnAttemptedTestActivity;
import com.valmerix.adapter.CourseListAdapter;
import com.valmerix.adapter.GetStartedAdapter;
import com.valmerix.adapter.CourseInterestAdapter;
import com.valmerix.databinding.FragmentLearnBinding;
import com.valmerix.datamodels.Content;
import com.valmerix.datamodels.Course;
import com.valmerix.datamodels.GetStartedBlock;
import com.valmerix.datamodels.UserData;
import com.valmerix.service.MyNotificationPublisher;
import com.valmerix.sqlite.ContentPageContract;
import com.valmerix.util.ActivityNavigator;
import com.valmerix.util.DebugLog;
import com.valmerix.util.UserSessionStore;
import com.valmerix.util.AppUtils;
import com.valmerix.utilsk.NotificationAndFlashCardUtils;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.payu.india.Interfaces.PaymentRelatedDetailsListener;
import com.payu.india.Interfaces.c;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

@SuppressLint("ApplySharedPref,ClickableViewAccessibility")
public class LearnFragment extends Fragment implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, HomeActivity.BackDialogListener, Serializable, PaymentRelatedDetailsListener, c {
    /**
     * Each of these view flags latches on first sight in onScrollChanged and gates one analytics
     * event. Nothing here resets them, so each event fires once per instance.
     */
    private boolean followus;

    private boolean weakTopicsViewed;
    private boolean emoneyViewed;
    private boolean enrolledCoursesViewed;
    private boolean streakTextViewed;
    private boolean streakCardViewed;
    private boolean referralViewed;

    private boolean otherOptionsViewed;
    private boolean recentlyViewed;
    private boolean isScheduleCall;
    private boolean waterMarkView;
    private boolean websitePromo;
    private String partnerCatId, partnerBundleId;
    private String catId, catName;
    private ArrayList<Content> recentlyViewedArrayList;
    private ArrayList<Course> enrolledCourses;
    private List<GetStartedBlock.Blockdatum> getStartedBlockList;
    /**
     * Only the keys are read; they name boolean SharedPreferences entries, checked in insertion
     * order.
     */
    private LinkedHashMap<String, Boolean> activationPrefsMap;
    private SharedPreferences defaultPreferences;
    private int testCount;

    private View referral, recommend_scale;
    /**
     * Latch once the matching scroll-depth event has been logged.
     */
    private boolean scroll25, scroll50, scroll100;
    private GetStartedAdapter getStartedBlockAdapter;
    private CourseInterestAdapter courseCategoryAdapter;
    private CourseListAdapter enrolledCourseAdapter;
    private int getStartedType;
    private FirebaseAnalytics firebaseAnalytics;
    LinkedHashMap<String, Course> courseHAshList = new LinkedHashMap<>();
    List<String> keys = new ArrayList<>();
    Activity mActivity;
    public NestedScrollView mScroll;
    private FragmentLearnBinding binding;
    private UserSessionStore userCacheManager;
    private UserData mUserdata;
    private String valmerixAppLink;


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

            getStartedBlockAdapter.m();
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
            Cursor mCusror = null;
            if (getActivity() != null)
                mCusror = getActivity().getContentResolver().query(mKeyUri, projection, null, null, null);
            if (mCusror != null && mCusror.getCount() != 0) {
                mCusror.close();
                getActivity().getContentResolver().update(mKeyUri, values, null, null);
            } else {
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
        // keys holds courseHAshList's keys in insertion order, so a list position maps to one
        // course only while both stay in step.
        if (position > -1 && position < courseHAshList.size()) {
            Course mthisCourse = (courseHAshList.get(keys.get(position)));
            Bundle arg10 = new Bundle();
            arg10.putString("Clicked_Index", String.valueOf(position));
            firebaseAnalytics.logEvent("Learn_Screen_MyCourse_Click", arg10);
            ActivityNavigator.openCourse(getActivity(), mthisCourse.getCourseId());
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
        // The branches exclude each other and each flag latches, so each scroll event is logged at
        // most once per instance. A jump straight past 50 logs only the 50 event; the 25 event
        // fires only if the user later scrolls back into 25–50.
        if (winSize >= 25 && winSize < 50 && !scroll25) {
            firebaseAnalytics.logEvent("Learn_Screen_25_Scroll", null);
            scroll25 = true;
        } else if (winSize >= 50 && winSize < 100 && !scroll50) {
            firebaseAnalytics.logEvent("Learn_Screen_50_Scroll", null);
            scroll50 = true;
        } else if (winSize == 100 && !scroll100) {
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
        if (binding.streakProgress.cvStreakProgress.getLocalVisibleRect(visibleRect)) {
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
        if (position > -1 && position < courseHAshList.size()) {
            Course mthisCourse = (courseHAshList.get(keys.get(position)));
            Bundle arg10 = new Bundle();
            arg10.putString("Clicked_Index", String.valueOf(position));
            firebaseAnalytics.logEvent("Learn_Screen_MyCourse_Click", arg10);
            ActivityNavigator.openCourse(getActivity(), mthisCourse.getCourseId());
        }
    }

    private void onRecentlyViewedClick(View view, int position) {
        if (!isAdded())
            return;

        Bundle arg10 = new Bundle();
        arg10.putString("Clicked_Index", String.valueOf(position));
        firebaseAnalytics.logEvent("Learn_Screen_RecentViewed_Click", arg10);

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

}
