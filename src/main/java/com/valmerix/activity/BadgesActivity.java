package com.valmerix.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.valmerix.R;

import java.util.ArrayList;

/**
 * The badges earned so far, from the counts LevelActivity passes in the nested Bundle "dd":
 * streaks of 3, 5 and 7 days ("3x", "5x", "7x"), tests taken ("totalTests") and documents read
 * ("totalDocs").
 */
public class BadgesActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_screen);
        ((TextView) findViewById(R.id.tvTitle)).setText(R.string.act_badges);
        Bundle counts = getIntent().getBundleExtra("dd");
        if (counts == null) counts = new Bundle();
        ArrayList<String> badges = new ArrayList<>();
        badges.add(getString(R.string.act_badge_streak, 3, counts.getInt("3x")));
        badges.add(getString(R.string.act_badge_streak, 5, counts.getInt("5x")));
        badges.add(getString(R.string.act_badge_streak, 7, counts.getInt("7x")));
        badges.add(getString(R.string.act_badge_tests, counts.getInt("totalTests")));
        badges.add(getString(R.string.act_badge_docs, counts.getInt("totalDocs")));
        ((ListView) findViewById(R.id.lvCustomList)).setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, badges));
    }
}
