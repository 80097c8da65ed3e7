package com.valmerix.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RadioGroup;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.valmerix.R;
import com.valmerix.activity.ContentPageActivity;
import com.valmerix.activity.CourseActivity;
import com.valmerix.activity.HomeActivity;
import com.valmerix.activity.TestInstructionsActivity;
import com.valmerix.constant.AppConstants;
import com.valmerix.databinding.FragmentLearnBinding;
import com.valmerix.datamodels.Content;
import com.valmerix.datamodels.Course;
import com.valmerix.datamodels.GetStartedBlock;
import com.valmerix.datamodels.Test;
import com.valmerix.datamodels.payment.PaymentData;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.service.MyNotificationPublisher;
import com.valmerix.util.AppUtils;
import com.valmerix.util.Logger;
import com.valmerix.util.UserDataRepository;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.payu.gpay.GPay;
import com.payu.gpay.callbacks.PayUGPayCallback;
import com.payu.india.Interfaces.PaymentRelatedDetailsListener;
import com.payu.india.Interfaces.c;
import com.payu.india.Model.MerchantWebService;
import com.payu.india.Model.PayuConfig;
import com.payu.india.Model.PayuHashes;
import com.payu.india.Payu.Payu;
import com.payu.india.PostParams.MerchantWebServicePostParams;
import com.payu.india.Tasks.GetPaymentRelatedDetailsTask;
import com.payu.paymentparamhelper.PaymentParams;
import com.payu.paymentparamhelper.PostData;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

@SuppressLint({"ApplySharedPref","ClickableViewAccessibility"})
public class LearnFragment extends Fragment
        implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, HomeActivity.BackDialogListener, Serializable,
        PaymentRelatedDetailsListener, c {

    private LinkedHashMap<String, Boolean> activationPrefsMap;

    private final BroadcastReceiver activationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String option = intent.getStringExtra("option");
            activationPrefsMap.put(option, Boolean.TRUE);
        }
    };

    private final BroadcastReceiver enrolledCourseReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.logError("expp", "recievercalled");
            apiCallForEnrolledCourses();
        }
    };

    private final BroadcastReceiver firstTimeCatNameReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getStringExtra("catName");
            updateGetStartedProgress();
        }
    };

    private boolean isSubscribed;

    private int lastExpandedPositionOfFAQ = -1;

    private FragmentLearnBinding binding;

    private UserDataRepository userCacheManager;
    private CountDownTimer countDownTimer, countDownTimer2;
    private long timeRemainingSeconds;
    private Context mContext;
    Activity mActivity;

    private String catId;

    private String catName;
    private FirebaseAnalytics firebaseAnalytics;

    HashMap<String, Course> mCourseMap = new HashMap<>();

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
                subscribe(new Observer<PaymentData>() {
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



    private List<GetStartedBlock.Blockdatum> getStartedBlockList;

    private SharedPreferences defaultPreferences;

    private boolean isBackgroundGradient;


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
        if (Build.VERSION.SDK_INT >= 23)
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
        if (Build.VERSION.SDK_INT >= 31) {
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
        if (Build.VERSION.SDK_INT >= 31) {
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
        if (Build.VERSION.SDK_INT >= 31) {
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
            binding.infinity.tvOfferTimer.setVisibility(View.VISIBLE);

            if(countDownTimer!=null) countDownTimer.cancel();
            Logger.logError("infinity_timer",timeInMilis+"started"+timeRemainingSeconds);
            countDownTimer = new CountDownTimer(timeInMilis, 1000) {

                @Override
                public void onFinish() {
                    Logger.logError("infinity_timer","finish"+timeRemainingSeconds);
                    binding.infinity.tvOfferTimer.setVisibility(View.GONE);

                    timeRemainingSeconds = 0;
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    timeRemainingSeconds = millisUntilFinished / 1000;
                    String remainingTime = String.format(Locale.ENGLISH, "Offer ends in: %02dh %02dm %02ds",
                            TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                            TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                            TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));

                    binding.infinity.tvOfferTimer.setText(remainingTime);
                    binding.infinityOld.tvOfferTimer.setText(remainingTime);
                }
            }.start();
        } else {
            binding.infinity.tvOfferTimer.setVisibility(View.GONE);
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

    private void setFAQExandedListAdapter() {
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



}
