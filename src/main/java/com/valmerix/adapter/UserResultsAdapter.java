package com.valmerix.adapter;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.valmerix.datamodels.Feed;

import java.util.ArrayList;

/**
 * A user's discussions on the profile screen, in FeedAdapter2's rows. A null list shows nothing.
 * screenName, userId and userName name the profile being shown; the rows carry all they need.
 */
public class UserResultsAdapter extends FeedAdapter2 {

    public UserResultsAdapter(Activity activity, ArrayList<Feed> feeds, RecyclerView recyclerView, String screenName, String userId, String userName) {
        super(activity, feeds == null ? new ArrayList<Feed>() : feeds, recyclerView);
    }
}
