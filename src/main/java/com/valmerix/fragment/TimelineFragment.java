package com.valmerix.fragment;

import android.os.Bundle;

/**
 * The forum timeline of the profile shown, given by the "userId" argument. Not cached.
 */
public class TimelineFragment extends ForumFeedFragment {

    /** Timeline request type of all of a user's forum activity. */
    static final int TYPE_TIMELINE = 0;

    public static TimelineFragment newInstance(Bundle bundle) {
        TimelineFragment fragment = new TimelineFragment();
        Bundle args = args(TYPE_TIMELINE, null);
        if (bundle != null) args.putAll(bundle);
        fragment.setArguments(args);
        return fragment;
    }
}
