/*
 * Shows a courses screen with three learning counters above a two-tab pager. onCreate inflates the
 * layout, requests the counters, builds the pager and its custom tab views, and wires the counter
 * tiles to detail screens. A failed counter request shows a placeholder whose try-again button
 * repeats the request. The firstResume flag makes onResume skip the first resume, which follows
 * onCreate's own request, and refresh the counters on every later return to the screen.
 */
package com.valmerix.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.valmerix.R;
import com.valmerix.adapter.FragmentTabAdapter;
import com.valmerix.databinding.ActivityRecommendedCourseBinding;
import com.valmerix.datamodels.Course;
import com.valmerix.datamodels.UserAnalyticsCount;
import com.valmerix.fragment.ExploreCategoriesFragment;
import com.valmerix.fragment.LearnCoursesFragment;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.AppUtils;
import com.valmerix.util.DebugLog;
import com.valmerix.util.UiUtils;
import com.valmerix.util.UserSessionStore;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;

import java.util.ArrayList;

public class RecommendedCourseActivity extends AppCompatActivity implements View.OnClickListener {

    private ActivityRecommendedCourseBinding binding;
    private UserSessionStore prefs;
    /**
     * Created empty in onCreate before setupViewPager serializes it for the first tab; nothing
     * here adds to it, so at that point it serializes as an empty JSON array.
     */
    private ArrayList<Course> recommendedCourses;
    private FirebaseAnalytics analytics;
    /**
     * True until the first onResume, so the counters are not requested twice when the screen
     * opens.
     */
    private boolean firstResume;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppUtils.Companion.setStatusBarStyle(this);

        binding = ActivityRecommendedCourseBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        firstResume = true;
        analytics = FirebaseAnalytics.getInstance(this);
        recommendedCourses = new ArrayList<>();
        prefs = new UserSessionStore(this);

        // Must come after prefs is created, since the request reads the session token from it.
        fetchUserAnalyticsCounts();

        new Gson();

        ImageView btnBack = findViewById(R.id.ivBackButton);
        btnBack.setVisibility(View.VISIBLE);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView title = findViewById(R.id.tvTitle);
        title.setText(R.string.courses);

        // The adapter must be set before setupWithViewPager so that the tab layout creates one tab
        // per page with the adapter's titles; the loop below relies on those tabs.
        setupViewPager();
        binding.tabLayout.setupWithViewPager(binding.viewPager);
        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                DebugLog.logError("course ", "changes");
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                DebugLog.logError("course ", "scrolled");
                // Analytics fires only when a drag begins, so page changes without a drag log
                // nothing.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    analytics.logEvent("LearnScr_headerCourseScr_exploreAll_view", null);
                }
            }

        });

        // Each tab's default title is replaced with an inflated text view holding the page title
        // cut to 15 characters, and the tab's parent view gets side margins of 5 passed through
        // UiUtils.scaleForContext.
        PagerAdapter pagerAdapter = binding.viewPager.getAdapter();
        if (pagerAdapter != null) {
            for (int i = 0; i < binding.tabLayout.getTabCount(); i++) {
                TabLayout.Tab tab = binding.tabLayout.getTabAt(i);
                if (tab != null) {
                    TextView text = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab_textview, null);

                    text.setText(pagerAdapter.getPageTitle(i));
                    truncateTabTitle(text);
                    tab.setCustomView(text);
                    View tabView = tab.getCustomView();
                    if (tabView != null) {
                        // The parent's layout params are cast to margin params so the gaps between
                        // tabs can be set, then written back so the change takes effect.
                        ViewGroup.MarginLayoutParams tabParams = (ViewGroup.MarginLayoutParams) ((View) tabView.getParent()).getLayoutParams();
                        tabParams.leftMargin = UiUtils.scaleForContext(this, 5);
                        tabParams.rightMargin = UiUtils.scaleForContext(this, 5);
                        ((View) tabView.getParent()).setLayoutParams(tabParams);
                    }
                }
            }
        }

        analytics.logEvent("LearnScr_headerCourseScr_courses_view", null);

        binding.llLearningTime.setOnClickListener(this);
        binding.llDocVideoViewed.setOnClickListener(this);
        binding.llTestAttempted.setOnClickListener(this);
        binding.placeholder.tvTryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fetchUserAnalyticsCounts();
            }
        });
        binding.placeholder.btnOfflineContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(RecommendedCourseActivity.this, OfflineContentActivity.class));
            }
        });
    }

    private void fetchUserAnalyticsCounts() {
        CommonParams commonParams = new CommonParams.Builder().add("apiKey", "YOUR_API_KEY").add("token", prefs.getToken()).build();

        RestClient.getNewApiInterface().getUserAnalyticsCounts(commonParams.getMap()).enqueue(new ResponseResolver<UserAnalyticsCount>(this, "GetOtherProfileBasicCounts", commonParams.toString()) {
            @Override
            public void success(UserAnalyticsCount response) {
                // Any successful reply hides the placeholder; with a null body, the counters keep
                // their previous text.
                binding.placeholder.llPlaceholder.setVisibility(View.GONE);

                if (response != null) {
                    binding.tvTestAttempted.setText(String.valueOf(response.getTestAttempted()));
                    // Documents and videos share one tile; for example, 4 videos watched and 3
                    // documents read show 7.
                    int viewedCount = response.getVideoWatched() + response.getDocRead();
                    binding.tvDocVideoViewed.setText(String.valueOf(viewedCount));
                    // Learning time arrives as a string and gets a minutes suffix, so "25"
                    // displays as "25m"; a missing value shows "0m".
                    if (response.getLearningTime() != null) {
                        String val = response.getLearningTime();
                        String minString = val + "m";
                        binding.tvLearningTime.setText(minString);
                    } else {
                        binding.tvLearningTime.setText("0m");
                    }

                }
            }

            @Override
            public void failure(APIError error) {
                binding.placeholder.llPlaceholder.setVisibility(View.VISIBLE);

                // A no-internet error reveals the offline section; any other error shows the error
                // message and hides that section.
                if (error.isNoInternet()) {
                    binding.placeholder.llNoInternet.setVisibility(View.VISIBLE);
                } else {
                    binding.placeholder.tvPlaceholderMessage.setText(error.getMessage());
                    binding.placeholder.llNoInternet.setVisibility(View.GONE);
                }
            }
        });
    }

    public void truncateTabTitle(TextView text) {
        // Titles longer than 15 characters keep their first 15 plus an ellipsis, so a 20-character
        // title becomes 18 characters; titles of 15 or fewer are left as they are.
        if (text.getText().length() > 15) {
            String title = text.getText().toString().substring(0, 15) + "...";
            text.setText(title);
        }
    }

    public void setupViewPager() {
        SharedPreferences sharePref = PreferenceManager.getDefaultSharedPreferences(this);
        // The first tab's title uses the stored category name, falling back to "0", which gives "0
        // Courses" when none is stored.
        String cat = sharePref.getString("catName", "0");
        Gson gson = new Gson();
        Bundle bundle = new Bundle();
        bundle.putString("recommended_courses", gson.toJson(recommendedCourses));
        FragmentTabAdapter adapter = new FragmentTabAdapter(getSupportFragmentManager());

        Bundle exploreBundle = new Bundle();
        exploreBundle.putBoolean("default_selection", false);
        exploreBundle.putBoolean("show_all_courses", true);
        exploreBundle.putBoolean("show_category_courses", true);

        adapter.addFragment(LearnCoursesFragment.newInstance(bundle), cat + " Courses");
        adapter.addFragment(ExploreCategoriesFragment.newInstance(exploreBundle), "Explore Courses");

        binding.viewPager.setAdapter(adapter);
        // A limit of 3 exceeds the two pages, so both fragments stay alive once created.
        binding.viewPager.setOffscreenPageLimit(3);
        binding.viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // Position is 0 for the centered page and ±1 one page away, so the scale is 1 when
                // centered and 0.5 at ±1; for example, position 0.5 gives |0.5−1| = 0.5, and 0.5/2
                // + 0.5 = 0.75.
                float normalizedposition = Math.abs(Math.abs(position) - 1);
                page.setScaleX(normalizedposition / 2 + 0.5f);
                page.setScaleY(normalizedposition / 2 + 0.5f);
            }
        });
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Only the three tiles registered in onCreate reach here; the test and document screens
        // receive a boolean extra ("attempted" or "viewed") set to true.
        switch (v.getId()) {

            case R.id.llTestAttempted: {
                Bundle bundle = new Bundle();
                bundle.putBoolean("attempted", true);
                startActivity(new Intent(RecommendedCourseActivity.this, RecommendedTestActivity.class).putExtras(bundle));
            }
            break;

            case R.id.llDocVideoViewed: {
                Bundle bundle = new Bundle();
                bundle.putBoolean("viewed", true);
                startActivity(new Intent(RecommendedCourseActivity.this, RecommendedDocActivity.class).putExtras(bundle));
            }
            break;

            case R.id.llLearningTime:
                startActivity(new Intent(RecommendedCourseActivity.this, StreakDetailActivityNew.class));
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (firstResume) {
            firstResume = false;
        } else
            fetchUserAnalyticsCounts();
    }
}
