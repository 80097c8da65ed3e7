package com.valmerix.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.valmerix.databinding.FragmentDiscussBinding;
import com.valmerix.ui.fragments.DiscussQuestionHomeFragment;

/**
 * The Discuss tab of the home screen. It hosts the discussion home (course, test, answer and recent
 * question tabs) as a child fragment. The home screen scrolls scrollContainer, and recyclerView
 * when a list is set, back to the top when the tab is selected again.
 */
public class DiscussFragment extends Fragment {

    public ViewGroup scrollContainer;
    public RecyclerView recyclerView;

    public static DiscussFragment newInstance(Bundle args) {
        DiscussFragment fragment = new DiscussFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentDiscussBinding binding = FragmentDiscussBinding.inflate(inflater, container, false);
        scrollContainer = binding.discussContainer;
        if (getChildFragmentManager().findFragmentById(binding.discussContainer.getId()) == null) {
            DiscussQuestionHomeFragment home = new DiscussQuestionHomeFragment();
            home.setArguments(getArguments());
            getChildFragmentManager().beginTransaction().replace(binding.discussContainer.getId(), home).commit();
        }
        return binding.getRoot();
    }
}
