/*
 * Shows a sub-course's documents in a list parsed from a JSON string argument, and prompts users
 * without a matching subscription to subscribe once they scroll. newInstance packs the content and
 * course details into arguments. onCreateView reads them, builds a CourseContentAdapter that uses
 * the host SubCourseActivity's payment web view, registers a local broadcast receiver and attaches
 * the scroll listener. A content_purchased broadcast redraws the list, and the receiver is
 * unregistered in onDestroyView.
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
import com.valmerix.databinding.FragmentSubCourseDocumentBinding;
import com.valmerix.datamodels.ActiveSubscription;
import com.valmerix.datamodels.CourseContentList;
import com.valmerix.datamodels.UserData;
import com.valmerix.util.DebugLog;
import com.valmerix.util.UserSessionStore;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class SubCourseDocumentFragment extends Fragment {
    private String courseId, baseCourseId, catId, catName, hierarchy;
    private boolean isInfinity;
    private int bundleId;

    private CourseContentAdapter documentAdapter;

    FragmentSubCourseDocumentBinding binding;

    /**
     * Redraws the list when a purchase is broadcast, so items can reflect the new access. The
     * adapter is null when the content list was empty, hence the check.
     */
    private final BroadcastReceiver purchaseReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            DebugLog.logError("ccc","docfragment- purchaseRec");

            if (documentAdapter != null) {
                documentAdapter.notifyDataSetChanged();
            }
        }
    };
    /**
     * Created in onCreateView before the scroll listener is attached, which relies on it.
     */
    private UserSessionStore session;
    /**
     * True when any active subscription's course id, compared as a string, equals courseId or
     * baseCourseId; for example, a subscription with course id 42 matches the string "42". Returns
     * false when there is no user data.
     */
    private boolean hasActiveSubscription(){
        UserData userData = session.getUserData();
        if(userData != null){
            ArrayList<ActiveSubscription> userActiveSubscriptionFilteredList = new ArrayList<>();
            if(session.hasActiveSubscriptions()) {
                List<ActiveSubscription> activeSubscriptions = session.getUserData().getActiveSubscriptions();
                for(int k=0;k<activeSubscriptions.size();k++) {
                    if (String.valueOf(activeSubscriptions.get(k).getCourseId()).equals(courseId)
                    ||String.valueOf(activeSubscriptions.get(k).getCourseId()).equals(baseCourseId))
                        return true;
                }
            }
        }
        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupScrollListener(){
        String monthlySubsrPrice="36",totalCurrency="₹";
        if(getActivity()!=null) {
            SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
            monthlySubsrPrice = mPrefs.getString("per_month_cost", "36");
            totalCurrency=mPrefs.getString("total_emoney_currency", "₹");
        }
        // Fires on every scroll change. Whenever the view is away from the top and there is no
        // matching subscription, it shows the activity's subscribeCard; nothing here hides it
        // again.
        binding.scrollView.getViewTreeObserver().addOnScrollChangedListener(
                new ViewTreeObserver.OnScrollChangedListener() {
                    @Override
                    public void onScrollChanged() {
                        // At the top (scrollY 0) nothing happens, so the card appears only after
                        // the user scrolls.
                        if (binding.scrollView.getScrollY() != 0) {
                            if((SubCourseActivity) getActivity() != null){
                                if(!hasActiveSubscription()) {
                                    ((SubCourseActivity) getActivity()).subscribeCard.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                });

    }

    /**
     * parentId is stored as baseCourseId, which hasActiveSubscription also accepts as a match.
     */
    public static SubCourseDocumentFragment newInstance(String courseContentStr, String courseId, String parentId, String catId, String catName, String hierarchy,int bundleId,boolean isInfinity) {
        Bundle bundle = new Bundle();
        bundle.putString("course_content", courseContentStr);
        bundle.putString("courseId", courseId);
        bundle.putString("baseCourseId", parentId);
        bundle.putString("catId", catId);
        bundle.putString("catName", catName);
        bundle.putString("hierarchy", hierarchy);
        bundle.putInt("bundleId", bundleId);
        bundle.putBoolean("isInfinity", isInfinity);
        SubCourseDocumentFragment fragment = new SubCourseDocumentFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        super.onCreateView(inflater, viewGroup, savedInstanceState);

        binding = FragmentSubCourseDocumentBinding.inflate(getLayoutInflater());
        View view = binding.getRoot();
        // Must exist before setupScrollListener runs, since the listener calls
        // hasActiveSubscription.
        session = new UserSessionStore(getActivity());

        if (getArguments() != null) {
            // Missing strings default to empty, so the subscription check compares against ""
            // rather than null.
            courseId = getArguments().getString("courseId", "");
            baseCourseId = getArguments().getString("baseCourseId", "");
            catId = getArguments().getString("catId", "");
            catName = getArguments().getString("catName", "");
            hierarchy = getArguments().getString("hierarchy", "");
            isInfinity = getArguments().getBoolean("isInfinity",false);
            bundleId = getArguments().getInt("bundleId");
        }
        Gson gson = new Gson();
        // The fallback is the JSON of an empty list, so missing content parses to an empty list
        // and the list view is hidden.
        String courseStr = gson.toJson(new ArrayList<>());
        ArrayList<CourseContentList> courseContentList = gson.fromJson(getArguments().getString("course_content", courseStr), new TypeToken<ArrayList<CourseContentList>>() {
        }.getType());
        if (courseContentList != null && courseContentList.size() != 0) {
            binding.rvContent.setVisibility(View.VISIBLE);
            // Casts the host to SubCourseActivity to pass its paymentWebView, so this fragment
            // expects that activity as its host.
            documentAdapter = new CourseContentAdapter(getActivity(), courseContentList, courseId, baseCourseId, catId, catName, hierarchy, "SubCourse Document Screen",bundleId,isInfinity,((SubCourseActivity) getActivity()).paymentWebView);
            binding.rvContent.setLayoutManager(new LinearLayoutManager(getActivity()));
            binding.rvContent.setAdapter(documentAdapter);
        } else {
            binding.rvContent.setVisibility(View.GONE);
        }
        // Registered once per created view and matched by the unregister in onDestroyView, so the
        // receiver is not left attached after the view is gone.
        if(getActivity()!=null)
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(purchaseReceiver,
                new IntentFilter("content_purchased"));

        setupScrollListener();

        return view;
    }
    @Override
    public void onDestroyView() {
        if(getActivity()!=null)
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(purchaseReceiver);
        super.onDestroyView();
    }
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
