/*
 * Shows a list of course content decoded from a JSON argument. While the user scrolls, it shows
 * the host SubCourseActivity's subscribe card unless a subscription covers this course.
 * newInstance packs the arguments that onCreateView reads back. onCreateView builds a
 * CourseContentAdapter labelled SubCourse All Live, registers a content_purchased receiver that
 * only redraws the adapter, and attaches the scroll listener. hasActiveSubscription compares
 * subscription course ids, as strings, with courseId and baseCourseId.
 */
package com.valmerix.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.valmerix.activity.SubCourseActivity;
import com.valmerix.adapter.CourseContentAdapter;
import com.valmerix.databinding.SubCourseBinding;
import com.valmerix.datamodels.ActiveSubscription;
import com.valmerix.datamodels.CourseContentList;
import com.valmerix.datamodels.UserData;
import com.valmerix.util.Logger;
import com.valmerix.util.UserDataRepository;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class SubCourseLiveFragment extends Fragment
{

    private SubCourseBinding binding;
    private CourseContentAdapter adapter;
    private UserDataRepository session;
    /**
     * Filled from the arguments in onCreateView. They stay null when there are no arguments, and
     * hasActiveSubscription then finds no match.
     */
    private String courseId, baseCourseId, catId, catName, hierarchy;

    /**
     * Redraws the existing rows without reloading data. adapter stays null when the content list
     * was empty, so the check is needed.
     */
    private final BroadcastReceiver purchaseReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (adapter != null)
                adapter.notifyDataSetChanged();
        }
    };

    /**
     * Returns true when any active subscription's course id, turned into a string, equals courseId
     * or baseCourseId. For example, a subscription with course id 42 matches courseId "42".
     * Returns false when there is no user data or hasActiveSubscriptions is false.
     */
    private boolean hasActiveSubscription() {
        UserData userData = session.getUserData();
        if (userData != null)
        {
            List<ActiveSubscription> activeSubscriptions = new ArrayList<>();
            if (session.hasActiveSubscriptions()) {
                activeSubscriptions = session.getUserData().getActiveSubscriptions();
                for (int i=0; i<activeSubscriptions.size(); i++)
                {
                    if (String.valueOf(activeSubscriptions.get(i).getCourseId()).equals(courseId)
                            || String.valueOf(activeSubscriptions.get(i).getCourseId()).equals(baseCourseId)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupScrollListener()
    {
        SharedPreferences prefs = null;
        String cost = "36";
        String currency = "\u20b9";
        if(getActivity()!=null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
            cost  = prefs.getString("per_month_cost", "36");
            currency = prefs.getString("total_emoney_currency", "\u20b9");
        }

        // Fires on every scroll change of scrollView. The recycler view's nested scrolling is
        // turned off, so this outer view carries the movement.
        binding.scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // Both values hold the vertical offset. Any non-zero offset leads to the
                // subscription check and may show the card, which is never hidden again here.
                int scrollX = binding.scrollView.getScrollY();
                int scrollY = binding.scrollView.getScrollY();
                if (scrollX!=0) {
                    // The cast requires the host to be SubCourseActivity. A detached fragment
                    // gives null and is skipped.
                    if (((SubCourseActivity) getActivity()) != null && !hasActiveSubscription())
                        ((SubCourseActivity) getActivity()).subscribeCard.setVisibility(View.VISIBLE);
                }

                // Both offsets are logged on every scroll event.
                Logger.logError("scrollX", "" + scrollX);
                Logger.logError("scrollY", "" + scrollY);
            }
        });
    }

    /**
     * The keys written here are the ones onCreateView reads. courseContent is JSON for a list of
     * CourseContentList.
     */
    public static SubCourseLiveFragment newInstance(String courseContent, String courseId, String baseCourseId, String catId, String catName, String hierarchy, int bundleId, boolean isInfinity)
    {
        Bundle bundle = new Bundle();
        bundle.putString("course_content", courseContent);
        bundle.putString("courseId", courseId);
        bundle.putString("baseCourseId", baseCourseId);
        bundle.putString("catId", catId);
        bundle.putString("catName", catName);
        bundle.putString("hierarchy", hierarchy);
        bundle.putInt("bundleId", bundleId);
        bundle.putBoolean("isInfinity", isInfinity);
        SubCourseLiveFragment fragment = new SubCourseLiveFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater,container,savedInstanceState);
        binding = SubCourseBinding.inflate(getLayoutInflater());
        // Leaves the scrolling to the enclosing scrollView, which is the view the scroll listener
        // watches.
        binding.recyclerView.setNestedScrollingEnabled(false);

        // The session must be set before any scroll event, since hasActiveSubscription reads it.
        session = UserDataRepository.getInstance(getActivity());
        if(getActivity()!=null)
            FirebaseAnalytics.getInstance(getActivity()).logEvent("SubCourseScr_LiveClass", null);

        if(getArguments() != null){
            courseId = getArguments().getString("courseId", "");
            baseCourseId = getArguments().getString("baseCourseId", "");
            catId = getArguments().getString("catId", "");
            catName = getArguments().getString("catName", "");
            hierarchy = getArguments().getString("hierarchy", "");
        }
        // bundleId and isInfinity are read outside the null check, so arguments must be set, as
        // newInstance does.
        int bundleId = getArguments().getInt("bundleId");
        boolean isInfinity = getArguments().getBoolean("isInfinity", false);

        Gson gson = new Gson();
        // Gson writes an empty list as [], and Bundle returns the default for a missing or null
        // value. A missing course_content therefore decodes to an empty list and the recycler view
        // is hidden.
        String defaultArrayList = gson.toJson(new ArrayList<ArrayList<CourseContentList>>());
        String json = getArguments().getString("course_content", defaultArrayList);
        ArrayList<CourseContentList> responseDto = gson.fromJson(json,
                new TypeToken<ArrayList<CourseContentList>>() {}.getType());

        if(responseDto!=null && responseDto.size()!=0)
        {
            binding.recyclerView.setVisibility(View.VISIBLE);
            // The host must be SubCourseActivity, whose paymentWebView is handed to the adapter.
            adapter = new CourseContentAdapter(getActivity(), responseDto, courseId, baseCourseId, catId, catName, hierarchy, "SubCourse All Live", bundleId, isInfinity, ((SubCourseActivity)getActivity()).paymentWebView);
            binding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            binding.recyclerView.setAdapter(adapter);
        }
        else
        {
            binding.recyclerView.setVisibility(View.GONE);
        }

        // Paired with the unregistration in onDestroyView.
        if (getActivity() != null)
            LocalBroadcastManager.getInstance(getActivity())
                    .registerReceiver(purchaseReceiver, new IntentFilter("content_purchased"));

        // Runs after binding exists, since the listener reads binding.scrollView.
        setupScrollListener();
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // Uses the same activity-scoped LocalBroadcastManager that registered the receiver.
        if (getActivity() != null)
            LocalBroadcastManager.getInstance(getActivity())
                    .unregisterReceiver(purchaseReceiver);
        super.onDestroyView();
    }
}
