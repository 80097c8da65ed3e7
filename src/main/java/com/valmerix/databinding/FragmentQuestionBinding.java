/*
 * Binds fragment_question: a RelativeLayout root with a floating action button, a header, a
 * RecyclerView, a SwipeRefreshLayout, no-data and list containers, three count TextViews and two
 * included layouts. bind looks up each ID in turn; for the two includes it finds the include root
 * as a plain View and passes it to the include's own binding class, storing the nested binding
 * rather than the view. Any absent ID aborts with a NullPointerException naming it.
 */
package com.valmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.valmerix.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * A view binding class for the layout fragment_question.xml.
 */
public final class FragmentQuestionBinding implements ViewBinding {
    /**
     * Returned by getRoot; bind casts the given root to RelativeLayout.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final FloatingActionButton fab;

    @NonNull
    public final LinearLayout headerLayout;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final SwipeRefreshLayout swipeRefreshLayout;

    /**
     * A nested binding built by NoDataBinding.bind from the view with ID R.id.nodataView, not a
     * view itself.
     */
    @NonNull
    public final NoDataBinding noDataBinding;

    /**
     * Found under R.id.rlNoData; a different view from the nodataView include bound into
     * noDataBinding.
     */
    @NonNull
    public final RelativeLayout noDataContainer;

    /**
     * Found under R.id.rllist.
     */
    @NonNull
    public final RelativeLayout listContainer;

    @NonNull
    public final TextView answeredText;

    @NonNull
    public final TextView askedText;

    @NonNull
    public final TextView upVotedText;

    /**
     * A nested binding created by WaterMarkBinding.bind from the view with ID R.id.watermark.
     */
    @NonNull
    public final WaterMarkBinding watermarkBinding;

    private FragmentQuestionBinding(
        @NonNull RelativeLayout rootView, @NonNull FloatingActionButton fab,
        @NonNull LinearLayout headerLayout, @NonNull RecyclerView recyclerView,
        @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull NoDataBinding noDataBinding,
        @NonNull RelativeLayout noDataContainer, @NonNull RelativeLayout listContainer,
        @NonNull TextView answeredText, @NonNull TextView askedText,
        @NonNull TextView upVotedText, @NonNull WaterMarkBinding watermarkBinding) {
        this.rootView = rootView;
        this.fab = fab;
        this.headerLayout = headerLayout;
        this.recyclerView = recyclerView;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.noDataBinding = noDataBinding;
        this.noDataContainer = noDataContainer;
        this.listContainer = listContainer;
        this.answeredText = answeredText;
        this.askedText = askedText;
        this.upVotedText = upVotedText;
        this.watermarkBinding = watermarkBinding;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentQuestionBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent and leaves the root detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentQuestionBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false: the returned view is the fragment layout root, attached below only
        // if asked.
        View root = inflater.inflate(R.layout.fragment_question, parent, false);
        if (attachToParent) {
            // Throws NullPointerException if attachToParent is true while parent is null.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentQuestionBinding bind(@NonNull View rootView) {
        // Each required view is looked up in turn; the first missing one breaks out with its ID.
        int id;
        missingId: {
            id = R.id.fab;
            FloatingActionButton fab = rootView.findViewById(id);
            if (fab == null) {
                break missingId;
            }

            id = R.id.llHeader;
            LinearLayout headerLayout = rootView.findViewById(id);
            if (headerLayout == null) {
                break missingId;
            }

            // The RecyclerView and the SwipeRefreshLayout are each found independently by ID
            // anywhere under the root.
            id = R.id.mRecyclerView;
            RecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.mSwipeRefreshLayout;
            SwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(id);
            if (swipeRefreshLayout == null) {
                break missingId;
            }

            id = R.id.nodataView;
            // Looked up as a plain View, so any view type with this ID passes the check here.
            View nodataView = rootView.findViewById(id);
            if (nodataView == null) {
                break missingId;
            }
            // Called before the remaining IDs are checked, so it runs even if a later lookup then
            // fails and the whole bind throws.
            NoDataBinding noDataBinding = NoDataBinding.bind(nodataView);

            id = R.id.rlNoData;
            RelativeLayout noDataContainer = rootView.findViewById(id);
            if (noDataContainer == null) {
                break missingId;
            }

            id = R.id.rllist;
            RelativeLayout listContainer = rootView.findViewById(id);
            if (listContainer == null) {
                break missingId;
            }

            id = R.id.tvAnswered;
            TextView answeredText = rootView.findViewById(id);
            if (answeredText == null) {
                break missingId;
            }

            id = R.id.tvAsked;
            TextView askedText = rootView.findViewById(id);
            if (askedText == null) {
                break missingId;
            }

            id = R.id.tvUpVoted;
            TextView upVotedText = rootView.findViewById(id);
            if (upVotedText == null) {
                break missingId;
            }

            id = R.id.watermark;
            // Same pattern as nodataView: a plain View lookup followed by the include's own bind.
            View watermark = rootView.findViewById(id);
            if (watermark == null) {
                break missingId;
            }
            WaterMarkBinding watermarkBinding = WaterMarkBinding.bind(watermark);

            // The RelativeLayout cast runs last, after both nested bindings have been created.
            return new FragmentQuestionBinding((RelativeLayout) rootView, fab, headerLayout,
                recyclerView, swipeRefreshLayout, noDataBinding, noDataContainer, listContainer,
                answeredText, askedText, upVotedText, watermarkBinding);
        }
        // For example, with tvAsked absent, id was last set to R.id.tvAsked and the message names
        // it in package:id/tvAsked form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
