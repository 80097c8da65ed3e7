/*
 * Shows search results for one query as swipeable tabs, one fragment per kind of result. onCreate
 * copies the query and options from the intent extras into fields, most of them static, wires the
 * toolbar and then requests the user's category list. setupViewPager is called only from that
 * request's success callback, so the tabs appear once the response arrives. The category list,
 * with an "All" entry put first, reaches every fragment through one shared argument Bundle. The
 * static viewPager lets selectTab switch tabs without an instance, and tab changes are logged as
 * analytics events.
 */
package com.valmerix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.viewpager.widget.ViewPager;

import com.valmerix.R;
import com.valmerix.adapter.FragmentTabAdapter;
import com.valmerix.databinding.ActivitySearchResultBinding;
import com.valmerix.datamodels.Category;
import com.valmerix.fragment.CourseSearchFragment;
import com.valmerix.fragment.PeopleSearchFragment;
import com.valmerix.fragment.SearchAllFragment;
import com.valmerix.fragment.SearchContentFragment;
import com.valmerix.fragment.SearchContentFragment2;
import com.valmerix.fragment.SearchFragment;
import com.valmerix.fragment.SearchResultFragment;
import com.valmerix.fragment.SearchTestsFragment;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.AppUtils;
import com.valmerix.util.DebugLog;
import com.valmerix.util.UserSessionStore;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

public class SearchResultActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Static so selectTab can reach it without an instance. It holds the pager of the most
     * recently created instance until that instance is destroyed.
     */
    private static ViewPager viewPager;
    /**
     * Stays null until the category response builds the pager, which is why the add-tab click
     * checks it first.
     */
    private FragmentTabAdapter tabAdapter;
    /**
     * These static values are shared by every instance; each onCreate that has extras overwrites
     * them, so a later search screen replaces the values of an earlier one still on the back
     * stack.
     */
    public static int demandType = 1;
    public static int caseAskQ = 0;
    public static long conId;
    public static String courseId = "0";
    public static String query;
    private static boolean tabSelected = false;
    /**
     * Reset in onDestroy so the next instance does not start with a stale true.
     */
    private static boolean isTrending = false;
    /**
     * Filled by the category response with untitled entries removed and an "All" entry at index 0;
     * passed to every tab fragment.
     */
    private ArrayList<Category> categoryList; private UserSessionStore userSession;
    private FirebaseAnalytics analytics;
    /**
     * -1 means no default tab. When the intent has no extras this stays 0, which setupViewPager
     * treats the same as a supplied tab.
     */
    private int defaultTab;
    private String sourceUrl;
    private ActivitySearchResultBinding binding;
    /**
     * Picks SearchResultFragment over SearchAllFragment for the first tab and drops the People
     * tab, which shifts the Questions tab from index 6 to 5.
     */
    boolean isFromQuestion = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivitySearchResultBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        AppUtils.Companion.setStatusBarStyle(this);
        analytics = FirebaseAnalytics.getInstance(this);
        userSession = new UserSessionStore(this);
        // With no extras the static fields keep whatever an earlier instance stored.
        if (getIntent().getExtras() != null) {
            courseId = getIntent().getExtras().getString("courseId", "0");
            caseAskQ = getIntent().getExtras().getInt("caseAskQ", 0);
            query = getIntent().getExtras().getString("query", "");
            demandType = getIntent().getExtras().getInt("DemandType", 0);
            isFromQuestion = getIntent().getExtras().getBoolean("isFromQuestion", false);
            defaultTab = getIntent().getExtras().getInt("default_tab", -1);
            isTrending = getIntent().getExtras().getBoolean("isTrending", false);
            conId = getIntent().getExtras().getLong("conId", 0);
            sourceUrl = getIntent().getExtras().getString("sourceUrl", "");
        }

        // Overwrites any pager stored by an earlier instance; onDestroy clears it only if it is
        // still this one.
        viewPager = findViewById(R.id.viewPager);
        categoryList = new ArrayList<>();
        binding.toolbar.tvContentTitle.setText(query);
        binding.toolbar.titleContainer.setGravity(Gravity.CENTER_HORIZONTAL);
        binding.toolbar.ivBackButton.setVisibility(View.VISIBLE);
        binding.toolbar.ivSearch.setVisibility(View.VISIBLE);
        binding.toolbar.tvContentTitle.setOnClickListener(this);
        binding.toolbar.ivBackButton.setOnClickListener(this);
        binding.toolbar.ivSearch.setOnClickListener(this);
        binding.ivAddTab.setOnClickListener(this);
        // Asynchronous: the pager has no adapter yet when the TabLayout is attached on the next
        // line. TabLayout listens for adapter changes, so its tabs fill in when setupViewPager
        // calls setAdapter.
        loadCategories();
        binding.tabLayout.setupWithViewPager(viewPager);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The screen is tracked only for a non-empty query; the query is "" when the extras lack
        // it.
        if (!TextUtils.isEmpty(query)) {
            AppUtils.Companion.trackGoogleAnalyticsScreen(this, "Search: " + query);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isTrending = false;
        // Only this instance's own pager is cleared. If a newer instance has already replaced the
        // static reference, it is left alone so selectTab keeps working there.
        if (viewPager == findViewById(R.id.viewPager)) {
            viewPager = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        DebugLog.logError("ViewAllClickedOnResume", "ViewAllClickedOnResume");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Removes any not-touchable flag on the window before the default back handling runs.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivAddTab:
                // Appends a Questions tab whose arguments hold only query and conId, switches the
                // tabs to scrollable so the extra one fits, and hides the button so it can be
                // added only once.
                if (tabAdapter != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("query", query);
                    bundle.putLong("conId", conId);
                    tabAdapter.addFragment(SearchFragment.newInstance(bundle), "Questions");
                    tabAdapter.notifyDataSetChanged();
                    binding.tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                    binding.ivAddTab.setVisibility(View.GONE);
                }
                break;
            case R.id.ivBackButton:
                // Only the toolbar back button sets RESULT_OK; the system back button does not.
                setResult(RESULT_OK);
                finish();
                break;
            // Tapping the title or the search icon logs the event and closes this screen with no
            // transition.
            case R.id.tvContentTitle:
            case R.id.ivSearch:
                Bundle bundle = new Bundle();
                bundle.putString("Screen_Name", "Search Results");
                analytics.logEvent("Search_Icon_Click", bundle);
                finish();
                overridePendingTransition(0, 0);
                break;
        }
    }

    private void loadCategories() {
        CommonParams commonParams = new CommonParams.Builder().add("token", userSession.getToken()).add("apiKey", "YOUR_API_KEY").build();

        RestClient.getNewApiInterface().getUserCategoryList(commonParams.getMap())
                .enqueue(new ResponseResolver<ArrayList<Category>>(this, true, "GetUserCategoryList", commonParams.toString()) {
                    @Override
                    public void success(ArrayList<Category> responseArray) {
                        // On an empty response categoryList is left as it was (empty on first
                        // load, with no "All" entry), but the pager is still built below.
                        if (responseArray.size() != 0) {
                            // Drop categories without a title
                            for (int i = 0; i < responseArray.size(); i++) {
                                if (TextUtils.isEmpty(responseArray.get(i).getTitle())) {
                                    responseArray.remove(i);
                                    i--;
                                }
                            }
                            categoryList.clear();
                            categoryList.addAll(responseArray);
                            // Placeholder entry put at index 0 so the filter list the fragments
                            // receive starts with "All".
                            Category category = new Category("", "", 0);
                            category.setTitle("All");
                            categoryList.add(0, category);
                        }
                        setupViewPager(viewPager);
                    }

                    @Override
                    public void failure(APIError error) {
                    }
                });
    }

    /**
     * Accepts indexes 0 to 6 and ignores anything else or a missing pager. The extra Questions tab
     * added at index 7 cannot be reached this way.
     */
    public static void selectTab(int tab) {
        DebugLog.logError("qqqqq", tab + "");
        if (viewPager != null && tab > -1 && tab < 7) {
            viewPager.setCurrentItem(tab);
            tabSelected = true;
        }
    }

    private void setupViewPager(ViewPager viewPager) {
        // A single Bundle carries the same arguments into every tab fragment.
        Bundle bundle = new Bundle();
        bundle.putString("sourceUrl", sourceUrl);
        bundle.putString("query", query);
        bundle.putBoolean("isFromQuestion", isFromQuestion);
        bundle.putInt("default_tab", defaultTab);
        bundle.putParcelableArrayList("categoryFilterList", categoryList);
        tabAdapter = new FragmentTabAdapter(getSupportFragmentManager());
        // Without isFromQuestion the order is All, Courses, Docs/Videos, Tests, Chapters, People,
        // Questions (seven tabs); with it there are six, with no People tab.
        if (isFromQuestion) {
            tabAdapter.addFragment(SearchResultFragment.newInstance(bundle), "All");
        } else {
            tabAdapter.addFragment(SearchAllFragment.newInstance(bundle), "All");
        }
        tabAdapter.addFragment(CourseSearchFragment.newInstance(bundle), "Courses");
        tabAdapter.addFragment(SearchContentFragment2.newInstance(bundle), "Docs/Videos");
        tabAdapter.addFragment(SearchTestsFragment.newInstance(bundle), "Tests");
        tabAdapter.addFragment(SearchContentFragment.newInstance(bundle), "Chapters");
        if (!isFromQuestion)
            tabAdapter.addFragment(PeopleSearchFragment.newInstance(bundle), "People");
        tabAdapter.addFragment(SearchFragment.newInstance(bundle), "Questions");
        viewPager.setAdapter(tabAdapter);
        // Keeps one page on each side of the current one alive.
        viewPager.setOffscreenPageLimit(1);
        // Scale pages down as they move away from the centre
        viewPager.setPageTransformer(false, (page, position) -> {
            // Scale is 1 for the centred page and 0.5 one page away. For position 0: |0-1| = 1,
            // giving 1/2+0.5 = 1.0. For ±0.5: 0.5, giving 0.75. For ±1: 0, giving 0.5.
            float normalizedposition = Math.abs(Math.abs(position) - 1);
            page.setScaleX(normalizedposition / 2 + 0.5f);
            page.setScaleY(normalizedposition / 2 + 0.5f);
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The cases follow the non-question tab order built above; without the People tab,
                // index 5 is Questions.
                switch (isFromQuestion && position == 5 ? 6 : position) {
                    case 0:
                        analytics.logEvent("Search_Screen_All_Tab_Click", null);
                        break;
                    case 1:
                        analytics.logEvent("Search_Screen_Course_Tab_Click", null);
                        break;
                    case 2:
                        analytics.logEvent("Search_Screen_Content_Tab_Click", null);
                        break;
                    case 3:
                        analytics.logEvent("Search_Screen_Test_Tab_Click", null);
                        break;
                    case 4:
                        analytics.logEvent("Search_Screen_chapter_Tab_Click", null);
                        break;
                    case 5:
                        analytics.logEvent("Search_Screen_People_Tab_Click", null);
                        break;
                    // In the question flow the tab added by ivAddTab lands at index 6 and logs
                    // here; in the other flow it is index 7, matches no case and logs nothing.
                    case 6:
                        analytics.logEvent("Search_Screen_Ques_Tab_Click", null);
                        break;
                }
            }
        });

        // Every value other than -1 opens index 1 (Courses); the value itself does not choose the
        // tab.
        if (defaultTab != -1) {
            selectTab(1);
        }

    }
}
