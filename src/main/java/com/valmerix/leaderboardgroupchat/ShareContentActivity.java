package com.valmerix.leaderboardgroupchat;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.valmerix.R;
import com.valmerix.adapter.FragmentTabAdapter;
import com.valmerix.databinding.ActivityShareContentBinding;

/**
 * Hosts the two lists a class member shares content from (extra "classId"): the class's recently
 * viewed content and the member's saved list. A tapped item is posted to the class by
 * ContentShareAdapter, which sets RESULT_OK and finishes this screen.
 */
public class ShareContentActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityShareContentBinding binding = ActivityShareContentBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        int classId = getIntent().getIntExtra("classId", 0);
        FragmentTabAdapter tabs = new FragmentTabAdapter(getSupportFragmentManager());
        tabs.addFragment(RecentContentFragment.newInstance(classId), getString(R.string.class_recent));
        tabs.addFragment(SavedListFragment.newInstance(classId), getString(R.string.class_saved));
        binding.viewPager.setAdapter(tabs);
        binding.tabLayout.setupWithViewPager(binding.viewPager);
    }
}
