package com.valmerix.fragment;

/**
 * The signed-in user's own forum questions, cached under "asked_question_data".
 */
public class QuestionsFragment extends ForumFeedFragment {

    /** Timeline request type of the user's questions. */
    static final int TYPE_QUESTIONS = 19;

    public static QuestionsFragment newInstance() {
        QuestionsFragment fragment = new QuestionsFragment();
        fragment.setArguments(args(TYPE_QUESTIONS, "asked_question_data"));
        return fragment;
    }
}
