package com.valmerix.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmerix.activity.ForumActivity1;
import com.valmerix.databinding.FragmentDiscussBinding;
import com.valmerix.ui.activities.DiscusQuestionsActivity;

/**
 * The Discuss tab of the home screen: an entry that opens ForumActivity1 to ask a question in the
 * user's category, and one that opens DiscusQuestionsActivity, whose navigation graph holds the
 * discussion home (course, test, answer and recent question tabs). The home screen scrolls scrollContainer, and recyclerView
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
        binding.tvAskQuestion.setOnClickListener(v -> {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(requireContext());
            startActivity(new Intent(requireContext(), ForumActivity1.class).putExtra("screenName", "feed")
                    .putExtra("catId", prefs.getString("catId", "0")).putExtra("catName", prefs.getString("catName", "0")));
        });
        binding.tvDiscussQuestions.setOnClickListener(v -> startActivity(new Intent(requireContext(), DiscusQuestionsActivity.class)));
        return binding.getRoot();
    }
}
