/*
 * Wraps the item_view_discuss_question layout in an object that holds typed references to a card,
 * two LinearLayouts, a plain view and a WebView. bind checks each required ID in turn and throws
 * as soon as one is missing, instead of nesting the checks. The root LinearLayout is exposed
 * twice, as rootView and as llCourseCategoryCatLayout.
 */
package com.valmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.valmerix.R;

public final class ItemViewDiscussQuestionBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CardView cvFilter;
    @NonNull
    public final LinearLayout llCourseCategoryCatLayout;
    @NonNull
    public final LinearLayout llDiscussQuestion;
    @NonNull
    public final View vv;
    @NonNull
    public final WebView wvQuestion;

    /**
     * Only stores the arguments; bind has already checked each one against null.
     */
    private ItemViewDiscussQuestionBinding(@NonNull LinearLayout rootView, @NonNull CardView cvFilter,
                                           @NonNull LinearLayout llCourseCategoryCatLayout,
                                           @NonNull LinearLayout llDiscussQuestion, @NonNull View vv,
                                           @NonNull WebView wvQuestion) {
        this.rootView = rootView;
        this.cvFilter = cvFilter;
        this.llCourseCategoryCatLayout = llCourseCategoryCatLayout;
        this.llDiscussQuestion = llDiscussQuestion;
        this.vv = vv;
        this.wvQuestion = wvQuestion;
    }

    @Override @NonNull
    public LinearLayout getRoot() { return rootView; }

    /**
     * Only this three-argument inflate exists here, so callers must always pass a parent, which
     * may be null, and an attach flag; when the flag is true, parent must not be null.
     */
    @NonNull
    public static ItemViewDiscussQuestionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_view_discuss_question, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static ItemViewDiscussQuestionBinding bind(@NonNull View rootView) {
        // Each lookup is followed at once by its own throw, so the ID in the message is the one
        // just searched for; checks after the first missing view never run.
        int id = R.id.cvFilter;
        CardView cvFilter = rootView.findViewById(id);
        if (cvFilter == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        // No lookup is made here: this field is the root itself, cast to LinearLayout, so it and
        // rootView refer to one view.
        LinearLayout llCourseCategoryCatLayout = (LinearLayout) rootView;

        id = R.id.llDiscussQuestion;
        LinearLayout llDiscussQuestion = rootView.findViewById(id);
        if (llDiscussQuestion == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }

        id = R.id.vv;
        View vv = rootView.findViewById(id);
        if (vv == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }

        id = R.id.wvQuestion;
        WebView wvQuestion = rootView.findViewById(id);
        if (wvQuestion == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }

        // The root is cast a second time for rootView; both casts succeed or fail together because
        // they apply to the same object.
        return new ItemViewDiscussQuestionBinding((LinearLayout) rootView, cvFilter, llCourseCategoryCatLayout, llDiscussQuestion, vv, wvQuestion);
    }
}
