/*
 * Shows two users' follower and following counts. The other user's name and counts travel in the
 * arguments set by newInstance, and the signed-in user's are read from UserDataRepository each
 * time the view is built.
 */
package com.valmerix.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.valmerix.R;
import com.valmerix.databinding.FragmentComparisonBinding;
import com.valmerix.datamodels.UserData;
import com.valmerix.util.UserDataRepository;

/**
 * Another user's profile tab setting the signed-in user's follower and following counts beside
 * that user's. The other user's name and counts come in the arguments.
 */
public class ComparisonFragment extends Fragment {

    public static ComparisonFragment newInstance(String userId, String name, int followers, int following) {
        Bundle args = new Bundle();
        args.putString("userId", userId);
        args.putString("name", name);
        args.putInt("followers", followers);
        args.putInt("following", following);
        ComparisonFragment fragment = new ComparisonFragment();
        // Arguments go in a Bundle rather than fields so that Android can restore them when it
        // recreates the fragment.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the root and the framework attaches
        // it.
        FragmentComparisonBinding binding = FragmentComparisonBinding.inflate(inflater, container, false);
        // With no arguments an empty Bundle stands in, so getString gives null, which shows as
        // empty text, and getInt gives 0.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        binding.tvOtherName.setText(args.getString("name"));
        binding.tvOtherFollowers.setText(String.valueOf(args.getInt("followers")));
        binding.tvOtherFollowing.setText(String.valueOf(args.getInt("following")));
        // With no stored user, both of the signed-in user's counts show 0.
        UserData me = new UserDataRepository(getActivity()).getUserData();
        binding.tvMyName.setText(R.string.you);
        binding.tvMyFollowers.setText(String.valueOf(me == null ? 0 : me.getFollowers()));
        binding.tvMyFollowing.setText(String.valueOf(me == null ? 0 : me.getFollowing()));
        return binding.getRoot();
    }
}
