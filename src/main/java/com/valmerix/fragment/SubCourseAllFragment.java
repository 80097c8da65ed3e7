/*
 * Shows the "all" tab of a sub-course: course contents and child sub-courses decoded from JSON
 * fragment arguments into two lists, plus a dynamic-test card that appears when any content item
 * has type 2. With a login token it also asks the server for easy, medium and hard question counts
 * and appends up to three generated test rows of type 3 to the content list. Tapping the card
 * sends users with user data but no active subscriptions through a server check of used free
 * tests, opening the upgrade sheet at five or more and DynamicTestDialog otherwise; other users go
 * straight to the dialog. A "content_purchased" local broadcast refreshes the content list while
 * the view exists, and scrolling away from the top reveals the host's subscribe card for users
 * without a subscription to this course.
 */
package com.valmerix.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmerix.R;
import com.valmerix.activity.SubCourseActivity;
import com.valmerix.activity.SubscriptionPaymentActivity;
import com.valmerix.adapter.CourseContentAdapter;
import com.valmerix.adapter.SubCourseAdapter;
import com.valmerix.constant.AppConstants;
import com.valmerix.databinding.BottomSheetBinding;
import com.valmerix.databinding.BottomSheetContentBinding;
import com.valmerix.databinding.SubCourseAllBinding;
import com.valmerix.datamodels.ActiveSubscription;
import com.valmerix.datamodels.Course;
import com.valmerix.datamodels.CourseContentList;
import com.valmerix.datamodels.DynamicTestCountModel;
import com.valmerix.datamodels.QuestionTypeCount;
import com.valmerix.datamodels.UserData;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.AppUtils;
import com.valmerix.util.DebugLog;
import com.valmerix.util.UserDataRepository;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class SubCourseAllFragment extends Fragment {
    Activity activity;
    private String courseId, catId, catName;
    private boolean isEnrolled;
    private RecyclerView rvCourseContents, rvSubCourses;
    private CardView cvDynamicTest;
    private CourseContentAdapter courseContentAdapter;
    private ArrayList<CourseContentList> courseContents;
    private TextView titleView;
    private String hierarchy;
    BottomSheetBinding binding;
    private FirebaseAnalytics analytics;
    BottomSheetDialog bottomSheetDialog;
    private SubCourseAllBinding layoutBinding;
    private int selectedIndex = -1;
    private int pageSize = 10;
    private int batchSize = 5;
    int count = 0;
    private UserDataRepository userSession;
    private String baseCourseId;
    private boolean isInfinity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        layoutBinding = SubCourseAllBinding.inflate(getLayoutInflater());

        super.onCreateView(inflater, container, savedInstanceState);
        // Looks the title up in the host activity's layout, so it is null unless that layout holds
        // tvContentTitle.
        titleView = getActivity().findViewById(R.id.tvContentTitle);
        activity = getActivity();
        View rootView = layoutBinding.getRoot();
        userSession = new UserDataRepository(activity);
        // The token is read once here; the card's click handler and the count request use this
        // value, so a login after the view is built is seen only when it is built again.
        String myToken = UserDataRepository.getInstance(getActivity()).getToken();

        analytics = FirebaseAnalytics.getInstance(activity);

        // One dialog is kept for the fragment; showUpgradeDialog replaces its content on each
        // call.
        bottomSheetDialog = new BottomSheetDialog(activity);

        binding = BottomSheetBinding.inflate(activity.getLayoutInflater());

        cvDynamicTest = rootView.findViewById(R.id.cvDynamicTest);
        rvCourseContents = rootView.findViewById(R.id.rvCourseContents);
        rvCourseContents.setNestedScrollingEnabled(false);
        rvSubCourses = rootView.findViewById(R.id.rvSubCourses);
        rvSubCourses.setNestedScrollingEnabled(false);

        if (getArguments() != null) {
            isEnrolled = getArguments().getBoolean("isEnrolled", false);
            courseId = getArguments().getString("courseId", "");
            baseCourseId = getArguments().getString("baseCourseId", "");
            catId = getArguments().getString("catId", "");
            catName = getArguments().getString("catName", "");
            hierarchy = getArguments().getString("hierarchy", "");
            // getInt returns 0 when the key is absent.
            bundleId = getArguments().getInt("bundleId");
            isInfinity = getArguments().getBoolean("isInfinity", false);

        }


        Gson gson = new Gson();
        // When the key is absent the default is the JSON of an empty list, so decoding yields an
        // empty list; a stored JSON null decodes to null, which the check below handles.
        ArrayList<CourseContentList> courseContents = gson.fromJson(getArguments().getString("course_content", gson.toJson(new ArrayList<CourseContentList>())), new TypeToken<ArrayList<CourseContentList>>() {
        }.getType());
        this.courseContents = courseContents;

        if (courseContents == null || courseContents.size() == 0) {
            rvCourseContents.setVisibility(View.GONE);
        } else {
            rvCourseContents.setVisibility(View.VISIBLE);
            // The adapter receives the host's paymentWebView through a cast, so this fragment must
            // be hosted by SubCourseActivity when content exists.
            courseContentAdapter = new CourseContentAdapter(getActivity(), courseContents, courseId, baseCourseId, catId, catName, hierarchy, "SubCourse All Screen", bundleId, isInfinity,((SubCourseActivity) getActivity()).paymentWebView);
            rvCourseContents.setLayoutManager(new LinearLayoutManager(getActivity()));
            rvCourseContents.setAdapter(courseContentAdapter);
        }

        ArrayList<Course> subCourses = gson.fromJson(getArguments().getString("subcourse", gson.toJson(new ArrayList<Course>())), new TypeToken<ArrayList<Course>>() {
        }.getType());
        if (subCourses == null || subCourses.size() == 0) {
            rvSubCourses.setVisibility(View.GONE);
        } else {
            rvSubCourses.setVisibility(View.VISIBLE);
            rvSubCourses.setLayoutManager(new LinearLayoutManager(getActivity()));
            SubCourseAdapter subCourseAdapter = new SubCourseAdapter(getActivity(), subCourses, isEnrolled, baseCourseId, bundleId, isInfinity);
            rvSubCourses.setAdapter(subCourseAdapter);
        }


        // Collects items of type 2; only whether any exist is used, to show the card.
        ArrayList<CourseContentList> qTestList = new ArrayList<>();
        if (this.courseContents != null) {
            for (CourseContentList courseContent : this.courseContents) {
                if (courseContent.getType() == 2) {
                    qTestList.add(courseContent);
                }
            }
        }

        if (qTestList.size() != 0) {
            cvDynamicTest.setVisibility(View.VISIBLE);
            cvDynamicTest.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Check if fragment is added to an activity
                    if (!isAdded()) {
                        return;
                    }

                    // Check if token exists
                    if (TextUtils.isEmpty(myToken)) {
                        AppUtils.Companion.showLoginPrompt(getActivity());
                        return;
                    }

                    // Check user data and subscription status
                    if (userSession != null &&
                            userSession.getUserData() != null && !userSession.hasActiveSubscriptions()) {
                        loadDynamicTestCount();
                    } else {
                        showDynamicTestDialog();
                    }
                }
            });
        }

        // The generated test rows are only requested for logged-in users.
        if (!TextUtils.isEmpty(myToken)) {
            loadQuestionTypeCounts(myToken);
        }

        // Registered on each onCreateView and unregistered in onDestroyView, so the receiver lives
        // as long as the view.
        if (getActivity() != null) {
            LocalBroadcastManager.getInstance(getActivity())
                    .registerReceiver(contentPurchasedReceiver, new IntentFilter("content_purchased"));
        }
        setupScrollListener();
        return rootView;
    }
    private int bundleId = 0;

    /**
     * Only redraws the existing rows; the content list is not reloaded.
     */
    private final BroadcastReceiver contentPurchasedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Refresh the adapter
            if (courseContentAdapter != null) {
                courseContentAdapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    public void onDestroyView() {
        // Unregister LocalBroadcastReceiver
        if (getActivity() != null) {
            LocalBroadcastManager.getInstance(getActivity())
                    .unregisterReceiver(contentPurchasedReceiver);
        }

        super.onDestroyView();
    }

    /**
     * Stores the server's count in the shared AppConstants.dynamicTestCount, which
     * DynamicTestDialog reads for its attempts text and upgrade button. Example: a count of 5
     * opens the upgrade sheet and 3 opens the dialog if the fragment is still added; a failure is
     * only logged and nothing is shown.
     */
    private void loadDynamicTestCount() {

        CommonParams params = new CommonParams.Builder()
                .add("token", userSession.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .build();
        RestClient.getNewApiInterface().getUserDynamicTestCount(params.getMap())
                .enqueue(new ResponseResolver<DynamicTestCountModel>(activity, false, false, "quizResultPracticeStats", params.toString()) {
                    @Override
                    public void failure(APIError error) {
                        DebugLog.logError("test count ", "" + error.getMessage());
                    }

                    @Override
                    public void success(DynamicTestCountModel data) {
                        DebugLog.logError("test count ", "" + data.getDynamicTestCount());
                        AppConstants.dynamicTestCount = data.getDynamicTestCount();
                        if (AppConstants.dynamicTestCount >= 5) {
                            showUpgradeDialog();
                        } else if (isAdded()) {
                            showDynamicTestDialog();
                        }
                    }
                });
    }



    DynamicTestDialog dynamicTestDialog;

    /**
     * Packs every value into the arguments read back in onCreateView; both lists travel as JSON
     * strings so they survive fragment recreation.
     */
    public static SubCourseAllFragment newInstance(String courseContents, String subCourse, boolean isEnrolled, String courseId, String baseCourseId, String catId, String catName, String hierarchy, int bundleId, boolean isInfinity) {
        Bundle args = new Bundle();
        args.putString("course_content", courseContents);
        args.putString("subcourse", subCourse);
        args.putString("courseId", courseId);
        args.putString("baseCourseId", baseCourseId);
        args.putBoolean("isEnrolled", isEnrolled);
        args.putString("catId", catId);
        args.putString("catName", catName);
        args.putString("hierarchy", hierarchy);
        args.putInt("bundleId",bundleId);
        args.putBoolean("isInfinity",isInfinity);
        SubCourseAllFragment fragment = new SubCourseAllFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    /**
     * Compares each active subscription's course id, as a string, with both courseId and
     * baseCourseId. Example: a subscription for course 42 matches a courseId of "42"; no user data
     * or no subscriptions gives false.
     */
    private boolean hasActiveSubscription() {
        UserData userData = userSession.getUserData();
        if (userData != null) {
            final List<ActiveSubscription> activeSubscriptions = new ArrayList<>();
            if (userSession.hasActiveSubscriptions()) {
                activeSubscriptions.addAll(userSession.getUserData().getActiveSubscriptions());
                for (int i = 0; i < activeSubscriptions.size(); i++) {
                    if (String.valueOf(activeSubscriptions.get(i).getCourseId()).equals(courseId) || String.valueOf(activeSubscriptions.get(i).getCourseId()).equals(baseCourseId)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    // Tracks whether the content is scrolled to the top
    private boolean isAtTop = true;
    /**
     * Replaced from shared preferences in setupScrollListener, with "36" as the fallback.
     */
    String perMonthCost = "36";
    @SuppressLint("ClickableViewAccessibility")
    private void setupScrollListener() {
        if(getActivity()!=null) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
            perMonthCost = preferences.getString("per_month_cost", "36");
            String moneySymbol =preferences.getString("total_emoney_currency","₹");
        }
        // Listen to scroll changes
        layoutBinding.scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                if (layoutBinding.scrollView.getScrollY()!=0) {
                    isAtTop = false;
                    try {
                        // A host that is not a SubCourseActivity makes the cast throw, which the
                        // catch below absorbs; while away from the top, the analytics event is
                        // logged on every scroll change, not once.
                        if ((SubCourseActivity) activity != null&&!hasActiveSubscription()) {
                            analytics.logEvent("SubCourseScr_floating_infinity_view",null);
                            ((SubCourseActivity) activity).subscribeCard.setVisibility(View.VISIBLE);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        });
    }
    int count2 = 0;
    /**
     * For each level with at least five questions, appends a free type-3 row whose question count
     * is rounded down to tens when it is 10 or more and capped at 30. Example: 7 stays 7, 27
     * becomes 20, and 58 becomes 50 and then 30. Rows go after the existing contents in Easy,
     * Medium, Hard order.
     */
    private void loadQuestionTypeCounts(String token) {

        CommonParams commonParams = new CommonParams.Builder()
                .add("token", token)
                .add("apiKey", "YOUR_API_KEY")
                .add("subCourseId", courseId)
                .build();

        RestClient.getNewApiInterface().getQuestionTypeCount(commonParams.getMap()).enqueue(new ResponseResolver<QuestionTypeCount>(getActivity(), "GetSubCourseQuestionsCount", commonParams.toString()) {
            @Override
            public void success(QuestionTypeCount data) {
                if (data.getQuestionCountEasy() != 0 && data.getQuestionCountEasy() >= 5) {
                    int questionCount = data.getQuestionCountEasy();
                    if (questionCount >= 10)
                        questionCount = questionCount / 10 * 10;
                    if (questionCount >= 30) {
                        questionCount = 30;
                    }

                    CourseContentList obj = new CourseContentList();
                    obj.setTitle(hierarchy + " Test - Level 1 (Easy)");
                    obj.setQues(String.valueOf(questionCount));
                    obj.setType(3);
                    obj.setContentType("Easy");
                    obj.setPrice("0");
                    // The list is decoded afresh from the arguments in each onCreateView, so rows
                    // from an earlier view are not repeated.
                    courseContents.add(obj);

                }

                if (data.getQuestionCountMedium() != 0 && data.getQuestionCountMedium() >= 5) {
                    int questionCount = data.getQuestionCountMedium();
                    if (questionCount >= 10)
                        questionCount = questionCount / 10 * 10;
                    if (questionCount >= 30) {
                        questionCount = 30;
                    }

                    CourseContentList obj = new CourseContentList();
                    obj.setTitle(hierarchy + " Test - Level 2 (Medium)");
                    obj.setQues(String.valueOf(questionCount));
                    obj.setType(3);
                    obj.setContentType("Medium");
                    obj.setPrice("0");
                    courseContents.add(obj);

                }


                if (data.getQuestionCountHard() != 0 && data.getQuestionCountHard() >= 5) {
                    int questionCount = data.getQuestionCountHard();
                    if (questionCount >= 10)
                        questionCount = questionCount / 10 * 10;
                    if (questionCount >= 30) {
                        questionCount = 30;
                    }

                    CourseContentList obj = new CourseContentList();
                    obj.setTitle(hierarchy + " Test - Level 3 (Hard)");
                    obj.setQues(String.valueOf(questionCount));
                    obj.setType(3);
                    obj.setPrice("0");
                    obj.setContentType("Hard");
                    courseContents.add(obj);

                }

                // Without an adapter, when the content list was empty at creation, the added rows
                // are never shown.
                if (courseContentAdapter != null)
                    courseContentAdapter.notifyDataSetChanged();
            }

            @Override
            public void failure(APIError error) {
            }
        });
    }

    /**
     * Builds a new dialog on each tap with only the course id, so the dialog counts questions for
     * the whole course.
     */
    public void showDynamicTestDialog() {
        dynamicTestDialog = new DynamicTestDialog("", "", "", courseId);

        if (!activity.isFinishing() && !activity.isDestroyed())
            dynamicTestDialog.show(getChildFragmentManager(), "DynamicDialog");
    }

    void showUpgradeDialog() {
        // A fresh content view is inflated on each call and set onto the shared dialog, replacing
        // the previous one.
        BottomSheetContentBinding contentBinding = BottomSheetContentBinding.inflate(activity.getLayoutInflater());
        contentBinding.btnUpgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.Companion.onUpgradeClick(activity, "Dynamic Test");
                Bundle bundle = new Bundle();
                bundle.putString("catId", catId);
                bundle.putString("catName", catName);
                bundle.putString("courseId", "0");
                bundle.putString("source", "Dynamic Test Screen");
                Intent intent = new Intent(activity, SubscriptionPaymentActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);

                analytics.logEvent("DynamicTest_unlimited_dyna_test_ad_click", null);
            }
        });
        bottomSheetDialog.setContentView(contentBinding.getRoot());

        // Shown only while the host activity is neither finishing nor destroyed, as the server
        // answer may arrive after it closes.
        if (!activity.isFinishing() && !activity.isDestroyed())
            bottomSheetDialog.show();
    }


}
