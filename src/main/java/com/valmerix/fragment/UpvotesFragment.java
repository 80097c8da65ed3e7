package com.valmerix.fragment;

/**
 * The forum posts the signed-in user has upvoted, cached under "upvoted_question_data".
 */
public class UpvotesFragment extends ForumFeedFragment {

    /** Timeline request type of the user's upvotes. */
    static final int TYPE_UPVOTES = 21;

    public static UpvotesFragment newInstance() {
        UpvotesFragment fragment = new UpvotesFragment();
        fragment.setArguments(args(TYPE_UPVOTES, "upvoted_question_data"));
        return fragment;
    }
}
