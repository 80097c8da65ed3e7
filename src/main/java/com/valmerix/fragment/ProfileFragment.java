/*
 * Shows the stored user's name and picture above a two-tab pager. Both tabs get the user id from
 * the "data" argument. refreshProfile and refreshContent are public, so they can be called again
 * later, and each does nothing once the view is gone. A tap on edit profile opens the editor.
 */
package com.valmerix.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.valmerix.R;
import com.valmerix.adapter.FragmentTabAdapter;
import com.valmerix.databinding.FragmentProfileBinding;
import com.valmerix.datamodels.UserData;
import com.valmerix.ui.activities.EditProfileActivityKot;
import com.valmerix.util.UserDataRepository;
import com.google.android.material.appbar.AppBarLayout;
import com.squareup.picasso.Picasso;

/**
 * The Profile tab of the home screen: the signed-in user's name and picture above the Analysis and
 * Timeline tabs. The "data" argument carries the user id.
 */
public class ProfileFragment extends Fragment {

    /**
     * Exposed as public fields together with viewPager.
     */
    public AppBarLayout appBarLayout;
    public ViewPager viewPager;
    private FragmentProfileBinding binding;

    public static ProfileFragment newInstance(Bundle args) {
        ProfileFragment fragment = new ProfileFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentProfileBinding.inflate(inflater, container, false);
        appBarLayout = binding.appBarLayout;
        viewPager = binding.viewPager;
        binding.tvEditProfile.setOnClickListener(v -> startActivity(new Intent(getActivity(), EditProfileActivityKot.class)));
        // Both run after binding is set, because each returns early while it is null.
        refreshProfile();
        refreshContent();
        return binding.getRoot();
    }

    /**
     * Shows the stored name and picture again, e.g. after the profile was edited.
     */
    public void refreshProfile() {
        if (binding == null || getActivity() == null) return;
        UserData userData = new UserDataRepository(getActivity()).getUserData();
        // With no stored user, the name and picture stay as they are in the layout.
        if (userData == null) return;
        binding.tvUserName.setText(userData.getName());
        if (!TextUtils.isEmpty(userData.getSImage())) {
            Picasso.get().load(userData.getSImage().replace("http:", "https:"))
                    .placeholder(R.mipmap.user_icon_placeholder).into(binding.ivProfileImage);
        }
    }

    /**
     * Rebuilds the tabs, so each of them loads its content afresh. The selected tab is kept.
     */
    public void refreshContent() {
        if (binding == null) return;
        Bundle bundle = new Bundle();
        // With no arguments the id is null. ForumFeedFragment then treats a null "userId" as empty
        // and shows the signed-in user.
        String userId = getArguments() != null ? getArguments().getString("data") : null;
        bundle.putString("userId", userId);
        UserData userData = getActivity() == null ? null : new UserDataRepository(getActivity()).getUserData();
        if (userData != null) bundle.putString("joining_date", userData.getRegisteredDateTime());
        // The position is read before the new adapter resets the pager. Example: Timeline is item
        // 1, the new adapter has 2 tabs, 1 < 2, so Timeline stays selected.
        int current = viewPager.getCurrentItem();
        // Each call builds new child fragments, so both tabs load their data again.
        FragmentTabAdapter adapter = new FragmentTabAdapter(getChildFragmentManager());
        adapter.addFragment(ProfileAnalysisFragment.newInstance(bundle), getString(R.string.analysis));
        adapter.addFragment(TimelineFragment.newInstance(bundle), getString(R.string.timeline));
        viewPager.setAdapter(adapter);
        binding.tabLayout.setupWithViewPager(viewPager);
        if (current < adapter.getCount()) viewPager.setCurrentItem(current);
    }

    @Override
    public void onDestroyView() {
        // Later calls to refreshProfile or refreshContent see null and return.
        binding = null;
        super.onDestroyView();
    }
}
