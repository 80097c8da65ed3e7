/*
 * Wraps the item_discuss_question_child layout in an object that holds its RecyclerView, a nested
 * shimmer binding and a TextView. The inflate methods build the tree and pass it to bind, which
 * checks the three IDs in order and throws naming the first one that is missing.
 */
package com.valmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.valmerix.R;

public final class ItemDiscussQuestionChildBinding implements ViewBinding {
    @NonNull private final LinearLayout rootView;

    @NonNull public final RecyclerView rvChapterList;
    /**
     * Built by ShimmerBinding.bind from the view with ID shimmer, so it exposes that sub-layout's
     * typed children instead of a raw view.
     */
    @NonNull public final ShimmerBinding shimmer;
    @NonNull public final TextView tvNotests;

    private ItemDiscussQuestionChildBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvChapterList,
                                            @NonNull ShimmerBinding shimmer, @NonNull TextView tvNotests) {
        this.rootView = rootView;
        this.rvChapterList = rvChapterList;
        this.shimmer = shimmer;
        this.tvNotests = tvNotests;
    }

    @Override @NonNull public LinearLayout getRoot() { return rootView; }

    @NonNull
    public static ItemDiscussQuestionChildBinding inflate(@NonNull LayoutInflater inflater) { return inflate(inflater, null, false); }

    /**
     * When attachToParent is true, parent must not be null, because the view is added to it with
     * addView.
     */
    @NonNull
    public static ItemDiscussQuestionChildBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false lets the inflater use parent for the root's layout
        // params without adding the view; adding it is done by hand just below.
        View root = inflater.inflate(R.layout.item_discuss_question_child, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static ItemDiscussQuestionChildBinding bind(@NonNull View rootView) {
        int id = R.id.rvChapterList;
        RecyclerView rv = rootView.findViewById(id);
        if (rv != null) {
            id = R.id.shimmer;
            View sv = rootView.findViewById(id);
            if (sv != null) {
                // The nested binding is created before tvNotests is checked, so any failure inside
                // it propagates before that lookup.
                ShimmerBinding sb = ShimmerBinding.bind(sv);
                id = R.id.tvNotests;
                TextView tv = rootView.findViewById(id);
                if (tv != null) {
                    return new ItemDiscussQuestionChildBinding((LinearLayout) rootView, rv, sb, tv);
                }
            }
        }
        // Reached when rvChapterList, shimmer or tvNotests is missing; id still holds whichever of
        // them was being checked.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
