/*
 * Hosts the user's upvotes, answers and questions as three fragment tabs in a ViewPager tied to a
 * TabLayout. onCreate shows a one-time discussion info dialog and builds the pager through
 * setupViewPager. It then links the tabs to the pager and swaps each tab's label for a custom
 * TextView with side margins. Each page selection logs an analytics event.
 */
package com.valmerix.activity;

import android.app.Activity;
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
import com.valmerix.databinding.ActivityMyBinding;
import com.valmerix.fragment.ProfileForumFragment;
import com.valmerix.fragment.QuestionsFragment;
import com.valmerix.fragment.UpvotesFragment;
import com.valmerix.util.AppUtils;
import com.valmerix.util.UiUtils;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;

public class MyActivity extends AppCompatActivity {

    private ActivityMyBinding binding;
    private FirebaseAnalytics analytics;
    /**
     * Read from the launching intent; when true the pager is set to the first page.
     */
    private boolean isFromLevel;

    Activity activity;
    SharedPreferences prefs;

    /**
     * Sums the natural widths of the TabLayout's direct children. measure(0, 0) passes UNSPECIFIED
     * specs of size 0, so each child reports the width it wants rather than a constrained one.
     */
    private int measureTabsWidth(TabLayout tabLayout) {
        int totalTabsWidth = 0;
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            View child = tabLayout.getChildAt(i);
            child.measure(0, 0);
            totalTabsWidth += child.getMeasuredWidth();
        }
        return totalTabsWidth;
    }

    private void setupViewPager() {
        FragmentTabAdapter fragmentTabAdapter = new FragmentTabAdapter(getSupportFragmentManager());
        fragmentTabAdapter.addFragment(UpvotesFragment.newInstance(), "My Upvotes");
        fragmentTabAdapter.addFragment(ProfileForumFragment.newInstance(), "My Answers");
        fragmentTabAdapter.addFragment(QuestionsFragment.newInstance(), "My Questions");

        // Tab mode is decided here, before setupWithViewPager in onCreate adds the tabs, so it
        // measures the TabLayout's children as they stand at this point.
        configureTabMode(binding.tabLayout);

        binding.viewPager.setAdapter(fragmentTabAdapter);
        // A limit of 3 covers every other page, so all three fragments stay alive while swiping
        // between them.
        binding.viewPager.setOffscreenPageLimit(3);
        binding.viewPager.setCurrentItem(0);
        binding.viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // Maps the page offset to a scale. The centred page, p = 0, gives 1 and scale 1.0;
                // p = ±0.5 gives 0.5 and scale 0.75; p = ±1 gives 0 and scale 0.5. Neighbours
                // therefore shrink to half size as they slide away.
                position = Math.abs(Math.abs(position) - 1);
                page.setScaleX(position / 2 + 0.5f);
                page.setScaleY(position / 2 + 0.5f);
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.Companion.setStatusBarStyle(this);
        binding = ActivityMyBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        activity = this;
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        analytics = FirebaseAnalytics.getInstance(this);

        // The flag is saved before the dialog is shown, so the info dialog appears only on the
        // first visit with this preference store.
        if(!prefs.getBoolean("asner_this_question",false))
        {
            prefs.edit().putBoolean("asner_this_question", true).apply();
            AppUtils.Companion.showDiscussionInfoDialog(activity);
        }


        if (getIntent() != null) {
            isFromLevel = getIntent().getBooleanExtra("isFromLevelActivity", false);
        }
        ImageView ivBackButton = findViewById(R.id.ivBackButton);
        ivBackButton.setVisibility(View.VISIBLE);
        ivBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(R.string.my_activity);

        setupViewPager();
        binding.tabLayout.setupWithViewPager(binding.viewPager);
        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each of the three page positions logs its own event with no parameters.
                switch (position) {
                    case 0:
                        analytics.logEvent("Discuss_HeaderMyActivity_myUpvotes", null);
                        break;
                    case 1:
                        analytics.logEvent("Discuss_HeaderMyActivity_myAnswer", null);
                        break;
                    case 2:
                        analytics.logEvent("Discuss_HeaderMyActivity_myQues", null);
                    default:
                        break;
                }
            }
        });

        // The tabs already exist here because setupWithViewPager ran above. Each tab gets a custom
        // TextView carrying the adapter's page title for its position.
        PagerAdapter adapter = binding.viewPager.getAdapter();
        if (adapter != null) {
            for (int i = 0; i < binding.tabLayout.getTabCount(); i++) {
                TabLayout.Tab tab = binding.tabLayout.getTabAt(i);
                if (tab != null) {
                    TextView tabTextView = (TextView) LayoutInflater.from(MyActivity.this).inflate(R.layout.custom_tab_textview, null);
                    tabTextView.setText(adapter.getPageTitle(i));
                    tab.setCustomView(tabTextView);

                    View customView = tab.getCustomView();
                    if (customView != null) {
                        // The custom view's parent is the tab's own view. Giving it 5 scaled units
                        // of left and right margin spaces the tabs apart.
                        View parentView = (View) customView.getParent();
                        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) parentView.getLayoutParams();
                        marginLayoutParams.leftMargin = UiUtils.scaleForContext(MyActivity.this, 5);
                        marginLayoutParams.rightMargin = UiUtils.scaleForContext(MyActivity.this, 5);
                        parentView.setLayoutParams(marginLayoutParams);
                    }
                }
            }
        }
        if (isFromLevel) {
            binding.viewPager.setCurrentItem(0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Uses fixed mode when the measured tabs fit within the screen width in pixels, and scrollable
     * mode otherwise. For example, 900 px of tabs on a 1080 px screen stay fixed, while 1200 px
     * scroll.
     */
    public void configureTabMode(TabLayout tabLayout) {
        int totalTabsWidth = measureTabsWidth(tabLayout);
        int screenWidth = getApplicationContext().getResources().getDisplayMetrics().widthPixels;
        if (totalTabsWidth <= screenWidth) {
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
        } else {
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        }
    }
}
