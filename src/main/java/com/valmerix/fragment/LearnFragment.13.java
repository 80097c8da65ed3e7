package com.valmerix.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RadioGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.valmerix.activity.HomeActivity;
import com.valmerix.adapter.CourseListAdapter;
import com.valmerix.adapter.GetStartedAdapter;
import com.valmerix.constant.AppConstants;
import com.valmerix.databinding.FragmentLearnBinding;
import com.valmerix.datamodels.BannerAd;
import com.valmerix.datamodels.Course;
import com.valmerix.datamodels.GetStartedBlock;
import com.valmerix.datamodels.UserData;
import com.valmerix.util.DebugLog;
import com.valmerix.util.UserDataRepository;
import com.valmerix.utilsk.NotificationAndFlashCardUtils;
import com.valmerix.asynctask.SavePrefsTask;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.payu.india.Interfaces.PaymentRelatedDetailsListener;
import com.payu.india.Interfaces.c;
import com.payu.india.Model.PayuResponse;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;

@SuppressLint("ApplySharedPref,ClickableViewAccessibility")
public class LearnFragment extends Fragment implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener,
        HomeActivity.BackDialogListener, Serializable, PaymentRelatedDetailsListener, c {
    /**
     * Log lines from this fragment carry HomeActivity's class name as their tag.
     */
    private static final String TAG = HomeActivity.class.getSimpleName();
    private AlertDialog alertDialog;
    private int count;
    private FragmentLearnBinding binding;
    private String catId, catName;
    private UserData mUserdata;
    private SharedPreferences defaultPreferences;
    private Context mContext;
    /**
     * Insertion-ordered course map. The keys list holds the display order that
     * onresumeUpdateCourses rearranges.
     */
    LinkedHashMap<String, Course> courseHAshList = new LinkedHashMap<>();
    List<String> keys = new ArrayList<>();
    private List<GetStartedBlock.Blockdatum> getStartedBlockList;
    private GetStartedAdapter getStartedBlockAdapter;

    private CourseListAdapter enrolledCourseAdapter;
    private ArrayList<BannerAd> bannerAdArrayList = new ArrayList<>();
    private Handler handler;

    private UserDataRepository userCacheManager;
    private boolean issignup;
    private long timeRemainingSeconds;

    private CountDownTimer countDownTimerExpiryBanner;


    private CountDownTimer countDownTimer;
    private CountDownTimer countDownTimer2;

    private BottomSheetDialog bottomSheetDialog;

    private String youtubeLink;
    private String youtubeLinkCommon;
    Activity mActivity;

    private final BroadcastReceiver activationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String option = intent.getStringExtra("option");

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
            apiCallForUserInfo();
        }
    };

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


    private boolean isShowSuccessDialog;


    /**
     * Any enrolled-course broadcast refetches the enrolled course list.
     */
    private final BroadcastReceiver enrolledCourseReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            DebugLog.logError("expp","recievercalled");
            apiCallForEnrolledCourses();
        }
    };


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
            userCacheManager = new UserDataRepository(mActivity);
            mUserdata = userCacheManager.getUserData();
            userCacheManager.updateUserData(mUserdata);
        }
        // Filters are re-applied only when courses have already been loaded.
        if (courseHAshList.size() > 0) {
            setupCoursesWithFilters(count, true);
            binding.mScroll.P(0, binding.llEnrolledCourses.getTop());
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
            setupWaterMArk();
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
                        defaultPreferences.edit().putString("POP_SHOWN_DATE", endMonthCompare).apply();
                        showSevenDayChallSuccessPopup();
                    }
                }
            }, 2000);
        }
    }

    /**
     * Empty until set, so the delayed popup writes empty strings if these were never assigned.
     */
    private String savedEndDateToCheckAfterNextSevenDay = "";
    private String endMonthCompare = "";
    private String startMonthComp = "";
}
