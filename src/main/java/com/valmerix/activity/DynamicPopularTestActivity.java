/*
 * Shows popular practice tests as tappable chips and a list of courses, both filled from one
 * network request started in onCreate. Tapping a chip stores that test's course id and title in
 * fields. It then opens the test-setup dialog, or a subscription bottom sheet once the shared
 * free-test counter in AppConstants reaches five. Only signed-in users without an active
 * subscription have that counter refreshed, by a second request. A local broadcast named
 * "dynamic_test_started", which DynamicTestActivity sends when a test really starts, finishes this
 * screen. Its receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.valmerix.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.valmerix.R;
import com.valmerix.adapter.CourseAdapter2;
import com.valmerix.constant.AppConstants;
import com.valmerix.databinding.BottomSheetBinding;
import com.valmerix.databinding.BottomSheetContentBinding;
import com.valmerix.databinding.DialogMessageBinding;
import com.valmerix.databinding.DynamicPopularTestBinding;
import com.valmerix.datamodels.DynamicTestAndCourseModel;
import com.valmerix.datamodels.DynamicTestCountModel;
import com.valmerix.fragment.DynamicTestDialog;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.AppUtils;
import com.valmerix.util.Logger;
import com.valmerix.util.UiUtils;
import com.valmerix.util.UserDataRepository;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.wefika.flowlayout.FlowLayout;

/**
 * Implements CourseSelectionListener because loadPopularTests passes this activity to
 * CourseAdapter2 as the listener, so course row taps arrive in onCourseSelected.
 */
public class DynamicPopularTestActivity extends AppCompatActivity implements CourseAdapter2.CourseSelectionListener {

    private DynamicPopularTestBinding binding;
    private UserDataRepository userSession;
    private SharedPreferences prefs;
    private String catName;
    private String catId;
    private int selectedIndex = -1;
    /**
     * Assigned to this in onCreate; fetchUserTestCount and showSubscriptionDialog read it, so both
     * must run only after onCreate has set it.
     */
    Activity activity;
    /**
     * Written by a chip's click handler just before a dialog opens; showDynamicDialog reads couId
     * from here rather than taking a parameter.
     */
    String couId;
    String title;
    private FirebaseAnalytics analytics;

    BottomSheetDialog bottomSheet;
    BottomSheetBinding bottomSheetBinding;
    /**
     * Holds the most recent dialog from showDynamicDialog; each call replaces it with a new
     * instance.
     */
    DynamicTestDialog dynamicDialog;

    private int defaultTestSize = 10;
    private int freeTestLimit = 5;

    /**
     * Finishing here removes this screen from the back stack, so leaving a started test does not
     * return to the popular-tests list.
     */
    private final BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };


    /**
     * Reset to zero at the start of populateTests and raised once per chip, so after a pass it
     * equals the number of tests shown.
     */
    int testCount = 0;

    /**
     * Rebuilds the chip area from scratch. Each test bean becomes one wrap-content TextView with a
     * leading arrow icon, top and end margins, and its own click handler. It is called only from a
     * successful load.
     */
    private void populateTests(DynamicTestAndCourseModel data) {
        // Clearing first keeps a repeated successful load from appending a second copy of every
        // chip.
        binding.flowLayout.removeAllViews();
        // Sizes are given in density-independent units and converted to pixels through UiUtils, so
        // chips keep the same physical size on every screen density.
        int padding = UiUtils.scaleByDefaultDensity(15);
        int drawableRightWidth = UiUtils.scaleByDefaultDensity(25);
        int iconSize = UiUtils.scaleByDefaultDensity(7);
        int arrowAdjustment = UiUtils.scaleByDefaultDensity(20 - binding.flowLayout.getWidth());
        int drawablePadding = UiUtils.scaleByDefaultDensity(10);
        int cornerRadius = UiUtils.scaleByDefaultDensity(15);


        testCount = 0;
        for (DynamicTestAndCourseModel.DynamicTestBean dynamicTestBean : data.getDynamicTest()) {
            testCount++;
            TextView textView = new TextView(this);
            textView.setPadding(padding, 5, padding, 5);
            textView.setTextColor(ContextCompat.getColor(this, R.color.almost_black));
            FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, padding, padding, 0);
            textView.setLayoutParams(params);

            TypedValue outValue = new TypedValue();
            getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
            textView.setTypeface(ResourcesCompat.getFont(this, R.font.lato_regular));
            textView.setTextColor(getResources().getColor(R.color.grey_new_1));
            textView.setBackgroundResource(R.drawable.round_rect_10rad_grey);
            // The relative variant puts the arrow on the leading side, which keeps it before the
            // text in right-to-left layouts too.
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_progress_arrow, 0, 0, 0);
            textView.setCompoundDrawablePadding(drawablePadding);
            // Multi-line is allowed so a long test title wraps inside its chip instead of being
            // cut off.
            textView.setSingleLine(false);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
            textView.setGravity(Gravity.CENTER_VERTICAL);

            // Each listener captures its own bean, so a tap stores that test's id and title, not
            // the last one in the loop.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    analytics.logEvent("DynamicTest_popular_click",null);
                    couId = dynamicTestBean.getCouId();
                    title = dynamicTestBean.getTitle();
                    // The static counter is filled by fetchUserTestCount. If that request never
                    // ran or has not returned yet, the earlier value is used. For example, 5 or
                    // more opens the subscription sheet and 4 opens the test dialog.
                    if (AppConstants.dynamicTestCount >= 5)
                        showSubscriptionDialog();
                    else showDynamicDialog();
                }
            });

            textView.setText(dynamicTestBean.getTitle());
            binding.flowLayout.addView(textView);
        }
    }

    /**
     * Fetches tests and courses in one call. On success each section is shown or hidden on its
     * own, and the divider appears only when both have data.
     */
    private void loadPopularTests() {
        CommonParams commonParams = new CommonParams.Builder()
                .add("apiKey", "YOUR_API_KEY")
                .add("token", userSession.getToken())
                .build();
        RestClient.getNewApiInterface().getTopDynamicTestAndCourseData(commonParams.getMap())
                .enqueue(new ResponseResolver<DynamicTestAndCourseModel>(this, true,true,"Testing_Dynamic_Course_data",commonParams.toString()) {
                    @Override
                    public void success(DynamicTestAndCourseModel data) {
                        boolean isTestDataPresent, isCourseDataPresent;
                        // A null or empty test list hides both the title and the chip container
                        // rather than showing an empty block.
                        if (data.getDynamicTest() != null && data.getDynamicTest().size() != 0) {
                            isTestDataPresent = true;

                            analytics.logEvent("DynamicTest_popular_view", null);
                            binding.popularTitle.setVisibility(View.VISIBLE);
                            // Joins the localized title and the category name with a space. The
                            // category name is read from preferences in initViews and falls back
                            // to "0" when the key is missing.
                            binding.popularTitle.setText(String.format("%s %s",
                                    getString(R.string.popular_test_title),
                                    catName));
                            binding.popularContainer.setVisibility(View.VISIBLE);
                            populateTests(data);
                        } else {
                            binding.popularTitle.setVisibility(View.GONE);
                            binding.popularContainer.setVisibility(View.GONE);
                            isTestDataPresent = false;
                        }

                        if (data.getCourses() != null && data.getCourses().size() != 0) {
                            // Passing the activity as both context and listener is what routes row
                            // taps to onCourseSelected.
                            CourseAdapter2 courseAdapter = new CourseAdapter2(DynamicPopularTestActivity.this, data.getCourses(), DynamicPopularTestActivity.this);
                            binding.courseRecycler.setLayoutManager(new LinearLayoutManager(DynamicPopularTestActivity.this));
                            binding.courseRecycler.setAdapter(courseAdapter);
                            binding.courseHeader.setVisibility(View.VISIBLE);
                            binding.courseRecycler.setVisibility(View.VISIBLE);
                            isCourseDataPresent = true;
                        } else {
                            binding.courseHeader.setVisibility(View.GONE);
                            binding.courseRecycler.setVisibility(View.GONE);
                            isCourseDataPresent = false;
                        }
                        // Example: three tests and no courses gives true and false, so the divider
                        // stays hidden.
                        if (isTestDataPresent && isCourseDataPresent)
                            binding.divider.setVisibility(View.VISIBLE);
                        else
                            binding.divider.setVisibility(View.GONE);

                    }

                    // A failed load changes nothing, so every section keeps the visibility it was
                    // given in the layout.
                    @Override
                    public void failure(APIError error) {

                    }
                });
    }

    /**
     * Refreshes the shared free-test counter that chip taps compare against five. onCreate calls
     * it only for signed-in users without an active subscription. The result arrives
     * asynchronously, so a tap made before it returns uses the older value.
     */
    private void fetchUserTestCount(){
        Logger.logError("test count ","apicalled");
        CommonParams commonParams = new CommonParams.Builder()
                .add("token", userSession.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .build();
        RestClient.getNewApiInterface().getUserDynamicTestCount(commonParams.getMap())
                .enqueue(new ResponseResolver<DynamicTestCountModel>(activity, false, false,"quizResultPracticeStats",commonParams.toString()) {
                    @Override
                    public void failure(APIError error) {
                        Logger.logError("test count ",""+error.getMessage());
                    }

                    @Override
                    public void success(DynamicTestCountModel data) {
                        Logger.logError("test count ",""+data.getDynamicTestCount());
                        // Stored in a static field, so the value outlives this screen and is seen
                        // by any code that reads AppConstants.dynamicTestCount.
                        AppConstants.dynamicTestCount = data.getDynamicTestCount();
                        analytics.logEvent("DynamicTest_unlimited_dyna_test_ad_view",null);
                    }
                });
    }

    /**
     * Shaped as a click listener so the header back button can pass it as a method reference; it
     * goes through the normal back handling.
     */
    private void onBackClicked(View v) {
        onBackPressed();
    }


    /**
     * Reads the category name and id from default preferences, with "0" as the fallback for each.
     * It must run after onCreate sets prefs and binding.
     */
    private void initViews() {
        catName = prefs.getString("catName", "0");
        catId = prefs.getString("catId", "0");

        binding.header.headerTitle.setText(R.string.create_your_own_test);

        binding.header.backButton.setVisibility(View.VISIBLE);
        binding.header.backButton.setOnClickListener(this::onBackClicked);
        binding.header.infoButton.setVisibility(View.VISIBLE);
        binding.header.infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                analytics.logEvent("DynamicTest_instruction_btn_click",null);
                // The details text goes in as the message and the app-name text as the title,
                // matching the parameter order message then title.
                showInstructionDialog(getString(R.string.dynamic_test_details), getString(R.string.valmerix_dynamic_tests));
            }
        });


    }

    /**
     * Builds an AlertDialog around the shared message layout, fills in title and message, and lets
     * the close button dismiss it.
     */
    void showInstructionDialog(String msg, String title) {

        DialogMessageBinding dialogMessageBinding = DialogMessageBinding.inflate(getLayoutInflater());

        AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(dialogMessageBinding.getRoot())
                .create();

        dialogMessageBinding.titleText.setText(title);
        dialogMessageBinding.messageText.setText(msg);
        dialogMessageBinding.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null) dialog.dismiss();
            }
        });
        try {
            // Showing a dialog on a finishing or destroyed activity would fail to attach its
            // window, so it returns early. Any exception from showing is swallowed.
            if (DynamicPopularTestActivity.this.isFinishing() || DynamicPopularTestActivity.this.isDestroyed())
                return;
            dialog.show();

            if (dialog.getWindow() != null) {
                ColorDrawable back = new ColorDrawable(Color.TRANSPARENT);
                // A transparent background inset by 20 pixels leaves a see-through margin around
                // the custom dialog view.
                InsetDrawable inset = new InsetDrawable(back, 20);
                dialog.getWindow().setBackgroundDrawable(inset);
            }
        } catch (Exception ignored) {
        }
    }


    /**
     * Creates a fresh DynamicTestDialog for the course id stored by the last chip tap. Its three
     * other arguments are passed as empty strings.
     */
    public void showDynamicDialog(){
        dynamicDialog = new DynamicTestDialog("","","",couId);
        if (DynamicPopularTestActivity.this.isFinishing() || DynamicPopularTestActivity.this.isDestroyed())
            return;
        dynamicDialog.show(getSupportFragmentManager(),"DynamicDialog");

    }

    /**
     * Inflates a new bottom sheet on every call. Its upgrade button opens
     * SubscriptionPaymentActivity with the stored category name and id, course id "0" and a fixed
     * source label.
     */
    void showSubscriptionDialog(){
        BottomSheetDialog bottomSheet = new BottomSheetDialog(this);
        BottomSheetContentBinding bottomSheetContentBinding = BottomSheetContentBinding.inflate(getLayoutInflater());


        bottomSheetContentBinding.upgradeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AppUtils.Companion.logInfinityScreenView(activity, "Practice Test");
                Bundle test = new Bundle();
                test.putString("catId", catId);
                test.putString("catName", catName);
                test.putString("courseId", "0");
                test.putString("source", "Practice Test Screen");
                Intent subscriptionIntent = new Intent(DynamicPopularTestActivity.this, SubscriptionPaymentActivity.class);
                subscriptionIntent.putExtras(test);
                startActivity(subscriptionIntent);
                analytics.logEvent("DynamicTest_unlimited_dyna_test_ad_click", null);
            }
        });

        bottomSheet.setContentView(bottomSheetContentBinding.getRoot());
        // The lifecycle check uses the activity field, so this must not run before onCreate
        // assigns it.
        if (activity.isFinishing() || activity.isDestroyed())
            return;
        bottomSheet.show();
    }

    /**
     * Opens the course test screen. The integer course id is sent as a String extra because the
     * receiving screen reads "courseId" as text.
     */
    @Override
    public void onCourseSelected(int pos, int couId, String title) {
        analytics.logEvent("DynamicTest_select_course_click", null);
        Intent intent = new Intent(this, TestCourseActivity.class);
        intent.putExtra("name", title);
        intent.putExtra("courseId", String.valueOf(couId));
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The status bar style is applied before super.onCreate, ahead of any view being created.
        AppUtils.Companion.setStatusBarStyle(this);
        super.onCreate(savedInstanceState);
        activity = this;
        analytics = FirebaseAnalytics.getInstance(this);
        binding = DynamicPopularTestBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        userSession = new UserDataRepository(this);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        // initViews needs binding and prefs, and loadPopularTests needs userSession for its token,
        // so the three assignments above must come first.
        initViews();
        //populate views if data exists
        loadPopularTests();
        bottomSheet = new BottomSheetDialog(this);
        bottomSheetBinding = BottomSheetBinding.inflate(activity.getLayoutInflater());

        // Registered through the local broadcast manager, so only broadcasts sent inside this app
        // reach finishReceiver.
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(finishReceiver, new IntentFilter("dynamic_test_started"));

        // Subscribers skip the count request, so their shared counter is never refreshed here.
        if (userSession.getUserData() != null && !userSession.hasActiveSubscriptions()){
            fetchUserTestCount();
        }

    }

    @Override
    protected void onDestroy() {
        // Unregistering here pairs with the registration in onCreate, so the receiver does not
        // outlive this activity.
        LocalBroadcastManager.getInstance(this)
                .unregisterReceiver(finishReceiver);
        super.onDestroy();
    }
}
