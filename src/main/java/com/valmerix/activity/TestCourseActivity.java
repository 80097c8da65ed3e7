/*
 * Lets the user pick chapters of a course and start a dynamic test for them. On creation it reads
 * the course from the launching intent, requests its chapter list, appends an extra whole-course
 * row at the end, and shows the list through an adapter that reports taps to onAddClick. Each tap
 * toggles the added flags on the shared subCourses list and updates selectedCount, which controls
 * whether the proceed button is shown. Proceed either opens a subscription sheet when the stored
 * dynamic test count is 5 or more, or builds a comma-separated ID list and opens the test dialog.
 * onResume refreshes that count for users without a subscription, and a local broadcast closes the
 * screen once a test starts.
 */
package com.valmerix.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.valmerix.R;
import com.valmerix.adapter.SubCourseAdapter4;
import com.valmerix.constant.AppConstants;
import com.valmerix.databinding.ActivityTestCourseBinding;
import com.valmerix.databinding.BottomSheetBinding;
import com.valmerix.databinding.BottomSheetContentBinding;
import com.valmerix.datamodels.DynamicTestCountModel;
import com.valmerix.datamodels.SubCourse;
import com.valmerix.fragment.DynamicTestDialog;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.AppUtils;
import com.valmerix.util.DebugLog;
import com.valmerix.util.UserSessionStore;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

public class TestCourseActivity extends AppCompatActivity implements SubCourseAdapter4.OnSubCourseActionListener {

    ActivityTestCourseBinding binding;

    private UserSessionStore userSession;
    private SharedPreferences preferences;

    private String courseId;
    private String courseName;

    private ArrayList<SubCourse> subCourses;
    private ArrayList<String> chapterNames;

    SubCourseAdapter4 adapter;

    private int pendingIndex = -1;
    private int maxSelection = 10;
    private int freeTestLimit = 5;

    /**
     * Index of the most recently tapped row, 0 until the first tap; showDynamicDialog uses it to
     * decide whether the whole-course row was chosen.
     */
    int selectedPosition=0;

    /**
     * Number of selected chapters as kept by onAddClick; the proceed button is shown only while
     * this is above zero.
     */
    int selectedCount=0;

    private String catId;
    private String catName;
    private FirebaseAnalytics analytics;

    BottomSheetDialog chapterSheet;
    BottomSheetBinding sheetBinding;

    Activity activity;

    /**
     * Registered in onCreate for the "dynamic_test_started" action and unregistered in onDestroy,
     * so a test started from the dialog also closes this chooser.
     */
    private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish(); // close this activity
        }
    };

    /**
     * Requests the chapter list for courseId using the session token; courseName is accepted but
     * not read here. The failure callback does nothing, so the list simply stays empty.
     */
    private void loadSubCourses(String courseId, String courseName) {

        CommonParams params = new CommonParams.Builder()
                .add("apiKey", "YOUR_API_KEY")
                .add("token", userSession.getToken())
                .add("courseId", courseId)
                .build();
        RestClient.getNewApiInterface().getSubCoursesListWithCourseId(params.getMap())
                .enqueue(new ResponseResolver<ArrayList<SubCourse>>(this, true, true, "GetSubCourseListWithCourseId", params.toString()) {
            @Override
            public void success(ArrayList<SubCourse> data) {

                subCourses = data;
                chapterNames = new ArrayList<>();
                SubCourse subCourse = new SubCourse();
                subCourse.setTitle("All Chapters | Complete Course");
                // The appended row always sits at the last index, and onAddClick and
                // showDynamicDialog treat that index as "all chapters".
                subCourses.add(subCourse);
                setupRecyclerView();

            }

            @Override
            public void failure(APIError error) {

            }
        });
    }

    /**
     * Stores the user's taken-test count in the static AppConstants.dynamicTestCount, which the
     * proceed button compares with 5. Until this call succeeds, whatever value was stored before
     * is used. Each success also logs an ad-view event.
     */
    private void fetchDynamicTestCount() {
        DebugLog.logError("test count ","apicalled");
        CommonParams params = new CommonParams.Builder()
                .add("token", userSession.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .build();
        RestClient.getNewApiInterface().getUserDynamicTestCount(params.getMap())
                .enqueue(new ResponseResolver<DynamicTestCountModel>(activity, false, false, "quizResultPracticeStats", params.toString()) {
            @Override
            public void success(DynamicTestCountModel data) {
                DebugLog.logError("test count ",""+data.getDynamicTestCount());
                AppConstants.dynamicTestCount = data.getDynamicTestCount();
                analytics.logEvent("DynamicTest_unlimited_dyna_test_ad_view",null);

            }
            @Override
            public void failure(APIError error) {
                DebugLog.logError("test count ",""+error.getMessage());
            }
        });
    }

    private void goBack(View view) {
        onBackPressed();
    }

    private void setupRecyclerView() {
        // The adapter shares the subCourses list and uses this activity as its listener, so flags
        // changed in onAddClick appear after notifyDataSetChanged.
        adapter = new SubCourseAdapter4(this,subCourses,this);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(adapter);
    }

    private void setupChapterHeader() {
        binding.toolbar.titleText.setText(R.string.select_a_chapter);

        binding.toolbar.backButton.setVisibility(View.VISIBLE);
        binding.toolbar.backButton.setOnClickListener(this::goBack);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppUtils.Companion.applyTheme(this);
        activity = this;
        binding = ActivityTestCourseBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        userSession = new UserSessionStore(this);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        setupChapterHeader();
        // Falls back to "0" when nothing is stored; both values are passed on to the subscription
        // screen.
        catId = preferences.getString("catId", "0");
        catName = preferences.getString("catName", "0");
        analytics = FirebaseAnalytics.getInstance(this);


        // Created once here and reused by showSubscriptionSheet, which replaces its content each
        // time it is shown.
        chapterSheet = new BottomSheetDialog(activity);
        sheetBinding = BottomSheetBinding.inflate(activity.getLayoutInflater());

        DebugLog.logError("cccc",""+userSession.isSubscribed());

        // Without an intent there is no course to load, so the list, the finish receiver and the
        // proceed listener are not set up.
        if (getIntent() == null) return;

        courseId = getIntent().getStringExtra("courseId");
        courseName = getIntent().getStringExtra("name");
        loadSubCourses(courseId, courseName);

        LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver, new IntentFilter("dynamic_test_started"));

        binding.proceedButton.setOnClickListener(v -> {

            analytics.logEvent("DynamicTest_select_chapter_proceed",null);
            // An empty selection is rejected first, and only then does the test count choose the
            // path. For example, a count of 5 with two chapters selected opens the subscription
            // sheet instead of the dialog.
            if(selectedCount <=0){
                Toast.makeText(activity, "Select atleast one chapter.", Toast.LENGTH_SHORT).show();
            } else if(AppConstants.dynamicTestCount >=5){
                showSubscriptionSheet();
            }else {
                showDynamicDialog();
            }

        });
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the screen returns to the foreground, so a test taken in the meantime is
        // counted before proceed is pressed again.
        if (userSession != null && userSession.getUser() != null && !userSession.isSubscribed()) {
            fetchDynamicTestCount();
        }
    }


    DynamicTestDialog dynamicDialog;
    /**
     * Joins the IDs of all flagged rows in list order, so rows with IDs a and c give "a,c". The
     * whole-course check depends on selectedPosition, the last row tapped, not on which rows are
     * flagged. If that was the last row, the IDs are discarded and the dialog receives the course
     * name with complete "0". Otherwise the name and complete stay empty.
     */
    public void showDynamicDialog() {
        selectedIds = "";
        for(SubCourse subCourse : subCourses){
            if(subCourse.isAdded()){
                if(selectedIds.equalsIgnoreCase("")){
                    selectedIds = subCourse.getSubCourseId();
                }else {
                    selectedIds = selectedIds + "," + subCourse.getSubCourseId();
                }
            }
        }

        // If last is clicked
        selectedIds = (selectedPosition == subCourses.size() - 1
                        )
                ? "" : selectedIds;

        String testName = "";
        String complete = "";

        if(TextUtils.isEmpty(selectedIds)){
        }
        if (selectedPosition == subCourses.size() - 1) {
            testName = courseName;
            complete = "0";
        }

        dynamicDialog = new DynamicTestDialog(testName, complete, selectedIds,courseId);

        // Show only if activity is safe
        if (!isFinishing() && !isDestroyed()) {
            dynamicDialog.show(
                    getSupportFragmentManager(),
                    "DynamicDialog"
            );
        }
    }

    /**
     * The subscribe button opens SubscriptionPaymentActivity with the stored category, courseId
     * "0" and a source label, and it logs a click event. The sheet is not dismissed here.
     */
    void showSubscriptionSheet(){

        BottomSheetContentBinding sheetBinding = BottomSheetContentBinding.inflate(activity.getLayoutInflater());

        sheetBinding.subscribeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.Companion.logSubscriptionClick(activity,"Dynamic Test");
                Bundle b=new Bundle();
                b.putString("catId", catId);
                b.putString("catName", catName);
                b.putString("courseId", "0");
                b.putString("source", "Dynamic Test Screen");
                Intent subscribeIntent = new Intent(TestCourseActivity.this, SubscriptionPaymentActivity.class);
                subscribeIntent.putExtras(b);
                startActivity(subscribeIntent);
                analytics.logEvent("DynamicTest_unlimited_dyna_test_ad_click",null);
            }
        });

        chapterSheet.setContentView(sheetBinding.getRoot());

        // Show only if activity is safe
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            chapterSheet.show();
        }

    }

    /**
     * Rebuilt from scratch by every call to showDynamicDialog.
     */
    String selectedIds="";

    /**
     * Toggles the tapped row. The last row flags or unflags every row, while a chapter tap toggles
     * only that chapter and always clears the whole-course flag. For example, with 4 chapters,
     * selecting "all" sets the count to 4. Deselecting chapter 2 after that lowers the count to 3
     * and leaves chapters 1, 3 and 4 flagged. A position out of range changes no flags, but it
     * still updates selectedPosition and the button visibility.
     */
    @Override
    public void onAddClick(int position) {
        analytics.logEvent("DynamicTest_select_chapter_click",null);
        selectedPosition=position;

        if(position > -1 && position < subCourses.size()) {
            if (subCourses.get(position).isAdded()) {
                // The decrement is overwritten with 0 when the whole-course row is the one
                // deselected.
                selectedCount--;
                if (position == subCourses.size() - 1) {
                    selectedCount =0;
                    for(SubCourse subCourse : subCourses) {
                        subCourse.setAdded(false);
                    }
                }else {
                    subCourses.get(subCourses.size() - 1).setAdded(false);
                    subCourses.get(position).setAdded(false);
                }
            } else {
                // Selecting the whole-course entry flags every row and sets the count to the
                // number of chapters. The count only has to be above zero for proceed to be offered.
                selectedCount++;
                if (position == subCourses.size() - 1) {
                    // Math.max keeps the count at 1 even when the list holds only the appended
                    // row, so proceed can still be shown.
                    selectedCount = Math.max(1, subCourses.size() - 1);
                    for(SubCourse subCourse : subCourses) {
                        subCourse.setAdded(true);
                    }
                }else {
                    subCourses.get(subCourses.size() - 1).setAdded(false);
                    subCourses.get(position).setAdded(true);
                }
            }

            // A full refresh is used because one tap can change the flags on many rows.
            adapter.notifyDataSetChanged();
        }

        DebugLog.logError("chapter",""+selectedCount);

        if(selectedCount<=0){
            binding.proceedButton.setVisibility(View.GONE);
        }else {
            binding.proceedButton.setVisibility(View.VISIBLE);
        }
    }
}
