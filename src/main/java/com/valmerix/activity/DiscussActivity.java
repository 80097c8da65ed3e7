package com.valmerix.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.valmerix.R;
import com.valmerix.fragment.DiscussFragment;
import com.valmerix.util.UserSessionStore;

/**
 * The discussion forum on its own screen (from the drawer and class groups): hosts the same
 * DiscussFragment as the home tab, with the caller's catId, catName and courseId.
 */
public class DiscussActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discuss);
        if (savedInstanceState == null) {
            Bundle arg = getIntent().getExtras() == null ? new Bundle() : new Bundle(getIntent().getExtras());
            arg.putString("data", String.valueOf(new UserSessionStore(this).getUserId()));
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fcvContainer, DiscussFragment.newInstance(arg))
                    .commit();
        }
    }
}
