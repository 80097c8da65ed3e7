/*
 * Shows a course's tests, passed in as a JSON list, and offers a dynamic test gated by login and
 * subscription. onCreateView reads the arguments, parses the list into an adapter, wires the
 * dynamic-test button, registers a local receiver for "content_purchased" and attaches a scroll
 * listener. The button sends users without a token to a login prompt. Logged-in users with no
 * active subscription get a server-side test count first, which leads to an upgrade sheet at five
 * or more and to the test dialog otherwise. The receiver is registered in onCreateView and removed
 * in onDestroyView, so it follows the view's lifecycle.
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
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.valmerix.activity.SubCourseActivity;
import com.valmerix.activity.SubscriptionPaymentActivity;
import com.valmerix.adapter.CourseContentAdapter;
import com.valmerix.constant.AppConstants;
import com.valmerix.databinding.BottomSheetBinding;
import com.valmerix.databinding.BottomSheetContentBinding;
import com.valmerix.databinding.SubCourseTestsBinding;
import com.valmerix.datamodels.ActiveSubscription;
import com.valmerix.datamodels.CourseContentList;
import com.valmerix.datamodels.DynamicTestCountModel;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.DebugLog;
import com.valmerix.util.UserSessionStore;
import com.valmerix.util.AppUtils;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class SubCourseTestsFragment extends Fragment {

    private String hierarchy;
    ArrayList<CourseContentList> courseContents;
    private String courseId;
    BottomSheetDialog loadingDialog;
    Activity activity;
    private String catId;
    private String catName;
    private BottomSheetBinding dynamicTestBinding;
    private int selectedLevel = -1;
    int testType = 0;
    private int questionCount = 10, sampleCount = 5;
    UserSessionStore session;
    private int bundleId = 0;
    private CourseContentAdapter subCourseAdapter;
    private SubCourseTestsBinding contentBinding;
    DynamicTestDialog dynamicDialog;
    private boolean isInfinity;
    private String baseCourseId;

    private FirebaseAnalytics analytics;

    public SubCourseTestsFragment() {
    }

    /**
     * Refreshes the test rows when a "content_purchased" broadcast arrives. The null check is
     * needed because the adapter is created only when the course list is non-empty.
     */
    private final BroadcastReceiver purchaseReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (subCourseAdapter != null) {
                subCourseAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Reached only for logged-in users with user data and no active subscription. For example, a
     * returned count of 5 opens the upgrade sheet, while 4 opens the test dialog.
     */
    private void fetchTestCount() {
        CommonParams mParams = new CommonParams.Builder()
                .add("token", session.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .build();

        RestClient.getNewApiInterface().getUserDynamicTestCount(mParams.getMap()).enqueue(new ResponseResolver<DynamicTestCountModel>(activity, false, false, "quizResultPracticeStats", mParams.toString()) {
            @Override
            public void success(DynamicTestCountModel dynamicTestCountModel) {
                // The count is kept in a static field, so it outlives this fragment instance.
                AppConstants.dynamicTestCount = dynamicTestCountModel.getDynamicTestCount();
                if (AppConstants.dynamicTestCount >= 5) {
                    // The upgrade sheet needs an attached fragment and a non-null activity. The
                    // test dialog branch needs an attached fragment as well.
                    if (isAdded() && activity != null) {
                        showUpgradeDialog();
                    }
                } else if (isAdded()) {
                    showDynamicDialog();
                }
            }

            @Override
            public void failure(APIError error) {
                // On failure the error is only logged, and the user sees neither dialog.
                DebugLog.logError("test count ", "" + error.getMessage());
            }
        });

    }

    /**
     * course_content is a JSON array string that onCreateView parses with Gson. The other keys are
     * read back there with "" or false as defaults.
     */
    public static SubCourseTestsFragment newInstance(String courseContent, String courseId, String baseCourseId, String catId, String catName, String hierarchy, int bundleId, boolean isInfinity) {
        Bundle bundle = new Bundle();
        bundle.putString("course_content", courseContent);
        bundle.putString("courseId", courseId);
        bundle.putString("baseCourseId", baseCourseId);
        bundle.putString("catId", catId);
        bundle.putString("catName", catName);
        bundle.putString("hierarchy", hierarchy);
        bundle.putInt("bundleId", bundleId);

        bundle.putBoolean("isInfinity", isInfinity);
        SubCourseTestsFragment frag = new SubCourseTestsFragment();
        frag.setArguments(bundle);
        return frag;
    }

    /**
     * Compares each active subscription's course id, as a string, with either courseId or
     * baseCourseId. For example, a subscription with course id 42 matches a courseId of "42".
     * Returns false when there is no user data or no active subscription.
     */
    private boolean isCourseSubscribed() {
        if (session.getUserData() != null) {
            List<ActiveSubscription> list = new ArrayList<>();
            if (session.hasActiveSubscriptions()) {
                list = session.getUserData().getActiveSubscriptions();
                for (int i = 0; i < list.size(); i++) {
                    if (String.valueOf(list.get(i).getCourseId()).equals(courseId) || String.valueOf(list.get(i).getCourseId()).equals(baseCourseId))
                        return true;
                }
            }
        }
        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void addScrollListener() {
        String perMonthCost = "";
        String currency="";
        if (getActivity() != null) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
            perMonthCost = prefs.getString("per_month_cost", "36");
            currency = prefs.getString("total_emoney_currency", "\u20b9");
        }
        // The listener hangs on the scroll view's tree observer and stays attached for as long as
        // that observer is alive.
        contentBinding.scrollView.getViewTreeObserver().addOnScrollChangedListener(
                new ViewTreeObserver.OnScrollChangedListener() {
                    @Override
                    public void onScrollChanged() {
                        // The subscribe card is shown on any scroll away from the top, and only
                        // for users not subscribed to this course or its base course. Nothing here
                        // hides it again at the top. The analytics event is logged on every such
                        // scroll callback.
                        if (contentBinding.scrollView.getScrollY() == 0) {
                        } else {
                            if ((SubCourseActivity) activity != null && !isCourseSubscribed()) {
                                analytics.logEvent("SubCourseScr_floating_infinity_view", null);
                                ((SubCourseActivity) activity).subscribeCard.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
    }

    /**
     * put quizId in a list
     */
    void collectQuizIds() {
        // Rebuilds quizIds in the same order as courseContents. It runs only when the list is
        // non-empty, so quizIds stays null otherwise.
        quizIds = new ArrayList<>();
        for (CourseContentList contentList : courseContents) {
            quizIds.add(contentList.getQuizId());
        }
    }

    List<String> quizIds;

    boolean subscribed;

    /**
     * open Dialog for dynamic test
     */
    public void showDynamicDialog() {
        if (selectedLevel == -1)
            Toast.makeText(activity, "Please select level of questions", Toast.LENGTH_SHORT).show();
        else if (questionCount == 0)
            Toast.makeText(activity, "Please select number of questions", Toast.LENGTH_SHORT).show();

        // The dialog is shown through the child fragment manager, which ties it to this fragment.
        // The finishing and destroyed checks keep it from being shown into an activity that is
        // closing.
        dynamicDialog = new DynamicTestDialog("", "", "", courseId);

        if (!activity.isFinishing() && !activity.isDestroyed())
            dynamicDialog.show(getChildFragmentManager(), "DynamicDialog");
    }

    /**
     * upgrade dialog
     */
    void showUpgradeDialog() {
        // The sheet's button records "Dynamic Test" as the subscription source and opens
        // SubscriptionPaymentActivity with the category, a courseId of "0" and a source label. It
        // also logs a click event.
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(activity);
        BottomSheetContentBinding binding = BottomSheetContentBinding.inflate(getLayoutInflater());
        binding.btnUpgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.Companion.recordSubscriptionSource(activity, "Dynamic Test");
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
        bottomSheetDialog.setContentView(binding.getRoot());
        // The same closing-activity guard as in showDynamicDialog, applied here to a plain dialog
        // window.
        if (!activity.isFinishing() && !activity.isDestroyed())
            bottomSheetDialog.show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The binding is inflated without a parent, and its root is returned as this fragment's
        // view.
        contentBinding = SubCourseTestsBinding.inflate(getLayoutInflater());
        // The activity is cached because the session, dialogs, receivers and callbacks below all
        // use it. It has to be set before any of them.
        activity = getActivity();
        RelativeLayout view = contentBinding.getRoot();

        // With nested scrolling off, the RecyclerView does not take part in nested scroll events.
        contentBinding.rvCourseContent.setNestedScrollingEnabled(false);

        session = new UserSessionStore(activity);
        loadingDialog = new BottomSheetDialog(activity);
        // A snapshot taken once, when the view is created.
        subscribed = session.hasActiveSubscriptions();
        dynamicTestBinding = BottomSheetBinding.inflate(activity.getLayoutInflater());
        analytics = FirebaseAnalytics.getInstance(activity);
        // Missing string arguments default to "", so courseId and baseCourseId are never null when
        // isCourseSubscribed compares them.
        if (getArguments() != null) {
            courseId = getArguments().getString("courseId", "");
            baseCourseId = getArguments().getString("baseCourseId", "");
            catId = getArguments().getString("catId", "");
            catName = getArguments().getString("catName", "");
            hierarchy = getArguments().getString("hierarchy", "");
            bundleId = getArguments().getInt("bundleId");
            isInfinity = getArguments().getBoolean("isInfinity", false);
        }

        Gson gson = new Gson();
        // Gson writes an empty list as "[]", so a missing course_content argument parses to an
        // empty list and hides the RecyclerView.
        String emptyList = gson.toJson(new ArrayList<CourseContentList>());
        courseContents = gson.fromJson(getArguments().getString("course_content", emptyList), new TypeToken<ArrayList<CourseContentList>>(){}.getType());
        if (courseContents != null && courseContents.size() != 0) {
            contentBinding.rvCourseContent.setVisibility(View.VISIBLE);
            subCourseAdapter = new CourseContentAdapter(getActivity(), courseContents, courseId,
                    baseCourseId, catId, catName, hierarchy, "SubCourse Test Screen", bundleId, isInfinity,
                    ((SubCourseActivity)getActivity()).paymentWebView);
            contentBinding.rvCourseContent.setLayoutManager(new LinearLayoutManager(getActivity()));
            collectQuizIds();
            contentBinding.rvCourseContent.setAdapter(subCourseAdapter);
        } else contentBinding.rvCourseContent.setVisibility(View.GONE);
        contentBinding.btnDynamicTest.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The isAdded check skips clicks that arrive after the fragment has been detached.
                if (isAdded()) {
                    // An empty or missing token is treated as logged out.
                    if (TextUtils.isEmpty(UserSessionStore.getInstance(activity).getToken())) {
                        AppUtils.Companion.showLoginPrompt(activity);
                    } else {
                        FirebaseAnalytics.getInstance(activity).logEvent("SubCourseScr_testsTab_dynamic_test_click", null);
                        // Subscribers, and users with a token but no stored user data, skip the
                        // count check and get the dialog directly.
                        if (session.getUserData() != null && !session.hasActiveSubscriptions())
                            fetchTestCount();
                        else {
                            showDynamicDialog();
                        }
                    }
                }
            }
        });
        // Registered on the activity's LocalBroadcastManager. onDestroyView unregisters it under
        // the same null check.
        if (getActivity() != null)
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(purchaseReceiver, new IntentFilter("content_purchased"));

        // Needs contentBinding, activity, session and analytics, so it must run after they are set
        // above.
        addScrollListener();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Unregistering here matches the registration in onCreateView, so a recreated view does
        // not leave an earlier receiver behind.
        if (getActivity() != null)
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(purchaseReceiver);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
