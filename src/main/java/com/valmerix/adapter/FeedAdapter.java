package com.valmerix.adapter;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.valmerix.datamodels.Feed;

import java.util.ArrayList;

/**
 * A user's forum timeline on the profile screen, in FeedAdapter2's rows with its paging
 * (setOnLoadMoreListener / setLoaded). The host appends a null entry while the next page loads;
 * that row is kept empty.
 */
public class FeedAdapter extends FeedAdapter2 {

    private final ArrayList<Feed> feeds;

    /**
     * registeredDate, userId and userName name the profile being shown and the three flags its
     * mode (own profile, answers shown, questions shown); FeedAdapter2's rows carry all they need.
     */
    public FeedAdapter(Activity activity, ArrayList<Feed> feeds, RecyclerView recyclerView, String registeredDate,
                       String userId, String userName, boolean ownProfile, boolean showAnswers, boolean showQuestions) {
        super(activity, feeds, recyclerView);
        this.feeds = feeds;
    }

    @Override
    public void onBindViewHolder(FeedViewHolder holder, int position) {
        boolean loadingMarker = feeds.get(position) == null;
        holder.itemView.setVisibility(loadingMarker ? View.GONE : View.VISIBLE);
        if (!loadingMarker)
            super.onBindViewHolder(holder, position);
    }
}
