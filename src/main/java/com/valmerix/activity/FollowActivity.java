/*
 * The type read once from the intent chooses both the title text and which of the fetched user's
 * two counts is shown. The list view is hidden, so only the title and the empty view change.
 */
package com.valmerix.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.valmerix.R;
import com.valmerix.datamodels.UserData;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.UserSessionStore;

/**
 * Followers ("api_type" 1) or followed people ("api_type" 2) of "userid". The server gives the
 * counts with the user (GetUserInfo); there is no list endpoint, so the screen shows the count.
 */
public class FollowActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_screen);
        // Any value other than 2, including a missing extra, means followers.
        final int apiType = getIntent().getIntExtra("api_type", 1);
        String userId = getIntent().getStringExtra("userid");
        final TextView title = findViewById(R.id.tvTitle);
        final TextView emptyView = findViewById(R.id.tvEmptyView);
        title.setText(apiType == 2 ? R.string.act_following : R.string.act_followers);
        findViewById(R.id.lvCustomList).setVisibility(View.GONE);

        CommonParams commonParams = new CommonParams.Builder()
                .add("token", new UserSessionStore(this).getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("userid", userId == null ? "" : userId)
                .build();
        RestClient.getNewApiInterface().getUserInfo(commonParams.getMap())
                .enqueue(new ResponseResolver<UserData>(this, true, "GetUserInfo", commonParams.toString()) {
                    @Override
                    public void success(UserData response) {
                        // A null body leaves the plain title in place.
                        if (response == null) return;
                        int count = apiType == 2 ? response.getFollowing() : response.getFollowers();
                        // The count goes before the title word, so 12 followers gives "12 "
                        // followed by the followers text.
                        title.setText(count + " " + getString(apiType == 2 ? R.string.act_following : R.string.act_followers));
                        // Only a zero count shows the no-items text. With a non-zero count the
                        // empty view is left untouched.
                        if (count == 0) {
                            emptyView.setText(R.string.act_no_items);
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void failure(APIError error) {
                        // On failure the title keeps its plain text and the error message appears
                        // in the empty view.
                        emptyView.setText(error.getMessage());
                        emptyView.setVisibility(View.VISIBLE);
                    }
                });
    }
}
