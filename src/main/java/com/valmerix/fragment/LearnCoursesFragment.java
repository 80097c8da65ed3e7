/*
 * Shows a filterable list of courses built from two sources: enrolled courses observed from
 * HomeViewModel, and category courses fetched over the network whose response
 * CategoryCoursesCallback merges. allCourses holds every merged course, and courses holds the
 * subset passing the All, Infinity or Partner filter. courses is the list given to the adapter, so
 * both lists are changed in place and each change is followed by notifyDataSetChanged. The
 * selected state of the three filter views is the filter state that isShownByFilter reads.
 * onCreateView creates the lists, adapter and session before starting either load, and also picks
 * and wires one of two subscription banners.
 */
package com.valmerix.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.valmerix.R;
import com.valmerix.activity.SubscriptionPaymentActivity;
import com.valmerix.adapter.CourseListAdapter3;
import com.valmerix.databinding.CoursesTabBinding;
import com.valmerix.datamodels.Course;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.ActivityNavigator;
import com.valmerix.util.AppUtils;
import com.valmerix.util.DebugLog;
import com.valmerix.util.UserDataRepository;
import com.valmerix.viewmodels.HomeViewModel;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

@SuppressLint("NotifyDataSetChanged")
public class LearnCoursesFragment extends Fragment implements View.OnClickListener {
    CoursesTabBinding binding;
    /**
     * Both lists are created once in onCreateView and are also written by CategoryCoursesCallback;
     * the adapter holds the courses reference, so courses must be cleared and refilled, never
     * reassigned.
     */
    ArrayList<Course> courses, allCourses;
    CourseListAdapter3 adapter;
    private FirebaseAnalytics analytics;
    private UserDataRepository sessionManager;

    /**
     * Must run after onCreateView has set sessionManager; catId is sent as CategoryIds and also
     * handed to the callback so both retry paths can reuse it.
     */
    final void fetchCategoryCourses(String catId) {
        CommonParams commonParams = new CommonParams.Builder()
                .add("token", sessionManager.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("CategoryIds", catId)
                .build();
        RestClient.getNewApiInterface().getCategoriesCoursesList(commonParams.getMap()).enqueue(new CategoryCoursesCallback(this, getActivity(), "GetCategoriesCoursesList", commonParams.toString(), catId));

    }

    public static LearnCoursesFragment newInstance(Bundle bundle) {
        LearnCoursesFragment fragment = new LearnCoursesFragment();
        // onCreateView does not read these arguments.
        fragment.setArguments(bundle);
        return fragment;
    }

    private void onCourseClick(View view, int position) {
        // Rejects negative positions such as -1 and any index at or past the end of courses, the
        // list the adapter shows.
        if (position <= -1 || position >= courses.size())
            return;

        Course course = courses.get(position);
        ActivityNavigator.openCourse(getActivity(), course.getCourseId());
    }

    /**
     * Receives the enrolled-course list from the view model as a raw list, so each element is cast
     * to Course before its title is read.
     */
    private void onCoursesLoaded(ArrayList arrayList) {
        if (arrayList == null || arrayList.size() == 0)
            return;

        // The result goes ahead of any category courses already in allCourses, which give way to
        // an enrolled course of the same title, and courses is rebuilt from it for the selected
        // filter.
        for (Object loaded : arrayList) {
            // Walks backwards so removing index i does not shift the entries not yet visited; a
            // forward loop would skip the element after each removal.
            for (int i = allCourses.size() - 1; i >= 0; i--) {
                if (allCourses.get(i).getTitle().equals(((Course) loaded).getTitle()) || allCourses.get(i).equals(loaded))
                    allCourses.remove(i);
            }
        }
        // Example: allCourses [A, B] from a category fetch and an enrolled list [B2] titled like B
        // leave [B2, A], enrolled courses first in their own order.
        allCourses.addAll(0, arrayList);
        courses.clear();
        for (Course course : allCourses) {
            if (isShownByFilter(course))
                courses.add(course);
        }
        DebugLog.logError("recommendeCoursefragment-", "1size="+arrayList.size());

        adapter.notifyDataSetChanged();
    }

    /**
     * Whether the selected filter lists the course: every course under All, otherwise only the
     * Infinity or only the partner courses.
     */
    boolean isShownByFilter(Course course) {
        // Example: with Partner selected, tvAllCourses and tvInfinityCourses are unselected, so
        // only courses whose isInfinity() is false pass.
        return binding.tvAllCourses.isSelected() || course.isInfinity() == binding.tvInfinityCourses.isSelected();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Each branch clears courses, sets exactly one of the three views selected and refills
        // courses from allCourses, so later merges through isShownByFilter follow the same filter.
        if (id == R.id.tvAllCourses) {
            courses.clear();
            binding.tvAllCourses.setSelected(true);
            binding.tvInfinityCourses.setSelected(false);
            binding.tvPartnerCourses.setSelected(false);
            courses.addAll(allCourses);
            adapter.notifyDataSetChanged();
        } else if (id == R.id.tvInfinityCourses) {
            courses.clear();
            binding.tvAllCourses.setSelected(false);
            binding.tvPartnerCourses.setSelected(false);
            binding.tvInfinityCourses.setSelected(true);
            for (Course course: allCourses){
                if (course.isInfinity())
                    courses.add(course);
            }
            adapter.notifyDataSetChanged();
        } else if (id == R.id.tvPartnerCourses) {
            courses.clear();
            binding.tvAllCourses.setSelected(false);
            binding.tvInfinityCourses.setSelected(false);
            binding.tvPartnerCourses.setSelected(true);
            for (Course course: allCourses){
                if (!course.isInfinity())
                    courses.add(course);
            }
            adapter.notifyDataSetChanged();
        }
        // The event is logged after the list change for any click this listener receives.
        if(isAdded() && getActivity() != null) {
            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
            firebaseAnalytics.logEvent("LearnScr_headerCourseScr_filter_click", null);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = CoursesTabBinding.inflate(getLayoutInflater());

        // The lists must exist before the adapter is built on courses a few lines below.
        courses = new ArrayList<>();
        allCourses = new ArrayList<>();
        sessionManager = new UserDataRepository(getActivity());
        if (getActivity() != null) {
            analytics = FirebaseAnalytics.getInstance(getActivity());
        }
        adapter = new CourseListAdapter3(getActivity(), true, courses, (view, position) -> onCourseClick(view, position));
        binding.rvCourses.setLayoutManager(new LinearLayoutManager(getActivity()));
        binding.rvCourses.setAdapter(adapter);
        // With nested scrolling off, the list moves with the enclosing scroll view that onResume
        // scrolls to the top.
        binding.rvCourses.setNestedScrollingEnabled(false);

        // The view model is scoped to this fragment, and observing with the view lifecycle owner
        // stops delivery once this view is destroyed.
        HomeViewModel homeViewModel = new ViewModelProvider(this).get(HomeViewModel.class);
        homeViewModel.loadData("enrolled_courses");
        homeViewModel.getEnrolledCoursesData().observe(getViewLifecycleOwner(), data -> onCoursesLoaded(data));

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Both values default to "0" when never stored, so only a stored empty string hides the
        // banners through the check below.
        String userCatId = sp.getString("catId", "0");
        String userCatName = sp.getString("catName", "0");
        // Both banners are hidden when the stored category id or name is empty, no user data is
        // loaded, or the user has ads disabled.
        if(TextUtils.isEmpty(userCatId) || TextUtils.isEmpty(userCatName) || sessionManager.getUserData() == null || sessionManager.getUserData().isAdDisabled()) {
            binding.newAdBanner.getRoot().setVisibility(View.GONE);
            binding.oldAdBanner.getRoot().setVisibility(View.GONE);
        } else {
            if(!TextUtils.isEmpty(userCatName)) {
                // Any other index, including the default 0, takes the new banner branch.
                int messageIndex = sp.getInt("message_index", 0);
                // Message indexes 2 and 5 use the old banner layout
                if(messageIndex == 2 || messageIndex == 5) {
                    binding.newAdBanner.getRoot().setVisibility(View.GONE);
                    binding.oldAdBanner.getRoot().setVisibility(View.VISIBLE);
                    AppUtils.Companion.setInfinityBanner(getActivity(), binding.oldAdBanner.bannerLayout, binding.oldAdBanner.adHeader,
                            binding.oldAdBanner.tvAdText, binding.oldAdBanner.tvAdSubText, binding.oldAdBanner.adDetail, binding.oldAdBanner.adIcon,
                            binding.oldAdBanner.adBackground, binding.oldAdBanner.adButton, userCatName);

                    Bundle fbBundle = new Bundle();
                    fbBundle.putString("Ad_Text_old", binding.oldAdBanner.tvAdText.getText().toString());
                    analytics.logEvent("LearnScr_headerCourseScr_Infinity_Ad_v_o", fbBundle);
                } else {
                    binding.newAdBanner.getRoot().setVisibility(View.VISIBLE);
                    binding.oldAdBanner.getRoot().setVisibility(View.GONE);
                    AppUtils.Companion.setInfinityBanner(getActivity(), binding.newAdBanner.bannerLayout, binding.newAdBanner.adHeader,
                            binding.newAdBanner.tvAdText, binding.newAdBanner.tvAdSubText, binding.newAdBanner.adDetail, binding.newAdBanner.adIcon,
                            binding.newAdBanner.adBackground, binding.newAdBanner.adButton, userCatName);

                    Bundle fbBundle = new Bundle();
                    fbBundle.putString("Ad_Text", binding.newAdBanner.tvAdText.getText().toString());
                    analytics.logEvent("LearnScr_headerCourseScr_Infinity_Ad_v", fbBundle);
                }

            } else {
                binding.newAdBanner.tvAdText.setText(R.string.all_that_you_need_to_study);
                binding.newAdBanner.tvAdSubText.setText(R.string.all_tests_all_videos_all_notes);
            }

            // Listeners go on both banners whichever is visible; a banner set to GONE receives no
            // clicks.
            binding.newAdBanner.bannerLayout.setOnClickListener(v -> openSubscriptionFromHeader(userCatId, userCatName, v));
            binding.oldAdBanner.bannerLayout.setOnClickListener(v -> openSubscriptionFromHeaderOld(userCatId, userCatName, v));
        }

        // All starts selected, so isShownByFilter accepts every course until another filter is
        // picked.
        binding.tvAllCourses.setSelected(true);
        binding.tvAllCourses.setOnClickListener(this);
        binding.tvInfinityCourses.setOnClickListener(this);
        binding.tvPartnerCourses.setOnClickListener(this);
        // The category fetch runs with the stored id even when the banners are hidden.
        fetchCategoryCourses(userCatId);

        return binding.getRoot();
    }

    /**
     * Opens the subscription screen with the stored category, a courseId of "0", a source label
     * and the new banner's text as extras, then logs the click with that text.
     */
    private void openSubscriptionFromHeader(String catId, String catName, View v) {
        AppUtils.Companion.logInfinityScreenView(getActivity(), "LearnTab Header Course");
        Bundle fbBundle = new Bundle();
        fbBundle.putString("catId", catId);
        fbBundle.putString("catName", catName);
        fbBundle.putString("courseId", "0");
        fbBundle.putString("source", "Learn Tab Header Course");
        fbBundle.putString("ad_text", binding.newAdBanner.tvAdText.getText().toString());
        Intent intent = new Intent(getActivity(), SubscriptionPaymentActivity.class);
        intent.putExtras(fbBundle);
        // REORDER_TO_FRONT brings a running instance of the activity forward instead of starting
        // another; it is set only when REORDER_TASKS is granted.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.REORDER_TASKS) == PackageManager.PERMISSION_GRANTED) {
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        }
        startActivity(intent);

        Bundle fbBundleClick = new Bundle();
        fbBundleClick.putString("Ad_Text", binding.newAdBanner.tvAdText.getText().toString());
        analytics.logEvent("LearnScr_headerCourseScr_Infinity_Ad_c", fbBundleClick);
    }

    /**
     * Same flow as openSubscriptionFromHeader for the old banner, with its own screen name, text
     * extra key and event name.
     */
    private void openSubscriptionFromHeaderOld(String catId, String catName, View v) {
        AppUtils.Companion.logInfinityScreenView(getActivity(), "LearnTab Header Course old");
        Bundle fbBundle = new Bundle();
        fbBundle.putString("catId", catId);
        fbBundle.putString("catName", catName);
        fbBundle.putString("courseId", "0");
        fbBundle.putString("source", "Learn Tab Header Course");
        fbBundle.putString("ad_text_old", binding.oldAdBanner.tvAdText.getText().toString());
        Intent intent = new Intent(getActivity(), SubscriptionPaymentActivity.class);
        intent.putExtras(fbBundle);
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.REORDER_TASKS) == PackageManager.PERMISSION_GRANTED) {
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        }
        startActivity(intent);

        Bundle fbBundleClick = new Bundle();
        fbBundleClick.putString("Ad_Text_old", binding.oldAdBanner.tvAdText.getText().toString());
        analytics.logEvent("LearnScr_headerCourseScr_Infinity_Ad_c_o", fbBundleClick);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returns the content to the top on every resume; binding is null until onCreateView has
        // run.
        if(binding != null)
            binding.scrollView.scrollTo(0, 0);
    }
}
