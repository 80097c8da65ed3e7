/*
 * Hosts the discussion tabs. setupViewPager fills a FragmentTabAdapter on the child fragment
 * manager, links the tab strip to the pager, can start on the Recent tab, scales pages while
 * swiping and logs analytics for some page selections. The instance is retained while
 * onDestroyView drops the binding, so each new view runs setupViewPager again with fresh tab
 * fragments.
 */
package com.valmerix.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.valmerix.adapter.FragmentTabAdapter;
import com.valmerix.databinding.FragmentDiscussQuestionHomeBinding;
import com.valmerix.fragment.AnswerFragment;
import com.valmerix.fragment.AttemptedTestFragment;
import com.valmerix.fragment.CoursesForTestFragment;
import com.valmerix.fragment.RecentQuestionFragment;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Discussion home with four tabs in a ViewPager, built for each view of the retained instance.
 */
public class DiscussQuestionHomeFragment extends Fragment {

    Context context;
    FragmentDiscussQuestionHomeBinding binding;
    private FirebaseAnalytics analytics;

    public DiscussQuestionHomeFragment() {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context=context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Asks the framework to keep this instance across configuration changes, so its arguments
        // and fields outlive the view.
        setRetainInstance(true);
        super.onViewStateRestored(savedInstanceState);
        // The binding is released with the view, so the pager and tabs are set up for each new view.
        if(binding==null){
            binding =FragmentDiscussQuestionHomeBinding.inflate(inflater);
            analytics = FirebaseAnalytics.getInstance(requireContext());
            Log.d("DiscussQuestionHome", "onCreateView: ");
            setupViewPager();
        }

        return binding.getRoot();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the binding here is what makes the next onCreateView inflate again and rebuild
        // the pager.
        binding = null;
    }

    private void setupViewPager() {
        boolean showrecent = false;
        // showrecent stays false when there are no arguments or the key is absent.
        if (getArguments() != null) {
            showrecent = getArguments().getBoolean("showrecent", false);
        }
        // Uses the child fragment manager, so the tab fragments belong to this fragment rather
        // than to the activity.
        FragmentTabAdapter adapter = new FragmentTabAdapter(getChildFragmentManager());

        adapter.addFragment(new CoursesForTestFragment(),"Course questions");
        adapter.addFragment(AttemptedTestFragment.newInstance(3), "Test questions");
        adapter.addFragment(new AnswerFragment(),"Answer");
        adapter.addFragment(new RecentQuestionFragment(),"Recent");

        binding.viewPager.setAdapter(adapter);
        binding.tabLayout.setupWithViewPager(binding.viewPager);
        // Tab order follows the addFragment order, so index 3 is "Recent".
        if (showrecent){
            binding.tabLayout.getTabAt(3).select();
        }
        // false keeps the normal drawing order of pages.
        binding.viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(@NonNull View page, float position) {
                // Scale is 1.0 for the centred page (position 0), 0.5 one page away (position ±1)
                // and 0.75 halfway (position 0.5); the same factor is applied to both axes.
                final float normalizedposition = Math.abs(Math.abs(position) - 1);
                page.setScaleX(normalizedposition / 2 + 0.5f);
                page.setScaleY(normalizedposition / 2 + 0.5f);

            }
        });

        // Events are logged only for pages 0 and 1; other pages are ignored.
        binding.viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                switch (position){
                    case 0:
                        analytics.logEvent("Discuss_HeaderAnswer_recentTab", null);
                        break;
                    case 1:
                        analytics.logEvent("Discuss_HeaderAnswer_difficultTab", null);
                        break;
                }
            }
        });
    }
}
