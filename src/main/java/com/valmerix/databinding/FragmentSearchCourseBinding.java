/*
 * Binds the views of the fragment_search_course layout to typed final fields so callers can reach
 * each one without repeated lookups. inflate and inflateAttached both build the tree from that
 * layout and hand it to bind. bind can also be used on a tree inflated elsewhere. It either
 * returns a complete binding or throws, naming the first required id it could not find.
 */
package com.valmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.valmerix.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FragmentSearchCourseBinding implements ViewBinding {
    /**
     * Kept private and returned by getRoot as a RelativeLayout, so bind requires the top of the
     * tree to be a RelativeLayout.
     */
    private final RelativeLayout root;

    public final CardView exploreAllCoursesCard;

    public final FloatingActionButton fab;

    public final RecyclerView gridList;

    /**
     * Holds a CategoryFilterBinding built by CategoryFilterBinding.bind from the view with id
     * llCategoryFilter, rather than that view itself.
     */
    public final CategoryFilterBinding categoryFilter;

    public final LinearLayout enrolledCoursesLayout;

    public final LinearLayout randomLayout;

    public final SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Likewise built by PlaceholderBinding.bind, from the view with id placholder.
     */
    public final PlaceholderBinding placeholder;

    public final RecyclerView enrolledCoursesList;

    public final ShimmerFrameLayout shimmerLayout;

    public final TextView coursesJoinedText;

    public final TextView exploreAllCoursesText;

    /**
     * Private, so instances come only from bind, which null-checks every argument first. The
     * parameter order must match bind's positional call.
     */
    private FragmentSearchCourseBinding(RelativeLayout root, CardView exploreAllCoursesCard, FloatingActionButton fab, RecyclerView gridList, CategoryFilterBinding categoryFilter, LinearLayout enrolledCoursesLayout, LinearLayout randomLayout, SwipeRefreshLayout swipeRefreshLayout, PlaceholderBinding placeholder, RecyclerView enrolledCoursesList, ShimmerFrameLayout shimmerLayout, TextView coursesJoinedText, TextView exploreAllCoursesText) {
        this.root = root;
        this.exploreAllCoursesCard = exploreAllCoursesCard;
        this.fab = fab;
        this.gridList = gridList;
        this.categoryFilter = categoryFilter;
        this.enrolledCoursesLayout = enrolledCoursesLayout;
        this.randomLayout = randomLayout;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.placeholder = placeholder;
        this.enrolledCoursesList = enrolledCoursesList;
        this.shimmerLayout = shimmerLayout;
        this.coursesJoinedText = coursesJoinedText;
        this.exploreAllCoursesText = exploreAllCoursesText;
    }

    @Override
    public RelativeLayout getRoot() {
        return this.root;
    }

    /**
     * Passes a null parent, so the root's layout parameters from the XML are ignored by the
     * inflater. Use inflateAttached with a parent when they matter.
     */
    public static FragmentSearchCourseBinding inflate(LayoutInflater layoutInflater) {
        return inflateAttached(layoutInflater, null, false);
    }

    /**
     * viewGroup only supplies layout parameters to the inflater, and z decides whether the new
     * view is added to it. z true with a null viewGroup fails at addView with a
     * NullPointerException.
     */
    public static FragmentSearchCourseBinding inflateAttached(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.fragment_search_course, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    /**
     * Each lookup searches view and its descendants in a fixed order, and the first null ends the
     * chain. When several ids are missing, only the earliest in this order is reported.
     */
    public static FragmentSearchCourseBinding bind(View view) {
        // i is reset before every lookup, so at the throw it holds the id that failed. For
        // example, if gvList is missing, i is R.id.gvList when control falls through.
        int i = R.id.cvExploreAllCourses;
        CardView cardView = (CardView) view.findViewById(R.id.cvExploreAllCourses);
        if (cardView != null) {
            i = R.id.fab;
            FloatingActionButton floatingActionButton = (FloatingActionButton) view.findViewById(R.id.fab);
            if (floatingActionButton != null) {
                i = R.id.gvList;
                RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.gvList);
                if (recyclerView != null) {
                    i = R.id.llCategoryFilter;
                    View findViewById = view.findViewById(R.id.llCategoryFilter);
                    if (findViewById != null) {
                        CategoryFilterBinding bind = CategoryFilterBinding.bind(findViewById);
                        i = R.id.llEnrolledCourses;
                        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.llEnrolledCourses);
                        if (linearLayout != null) {
                            i = R.id.llRandom;
                            LinearLayout linearLayout2 = (LinearLayout) view.findViewById(R.id.llRandom);
                            if (linearLayout2 != null) {
                                i = R.id.mSwipeRefreshLayout;
                                SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.mSwipeRefreshLayout);
                                if (swipeRefreshLayout != null) {
                                    i = R.id.placholder;
                                    View findViewById2 = view.findViewById(R.id.placholder);
                                    if (findViewById2 != null) {
                                        PlaceholderBinding bind2 = PlaceholderBinding.bind(findViewById2);
                                        i = R.id.rvEnrolledCourses;
                                        RecyclerView recyclerView2 = (RecyclerView) view.findViewById(R.id.rvEnrolledCourses);
                                        if (recyclerView2 != null) {
                                            i = R.id.shimmerFrameLayout;
                                            ShimmerFrameLayout shimmerFrameLayout = (ShimmerFrameLayout) view.findViewById(R.id.shimmerFrameLayout);
                                            if (shimmerFrameLayout != null) {
                                                i = R.id.tvCoursesJoined;
                                                TextView textView = (TextView) view.findViewById(R.id.tvCoursesJoined);
                                                if (textView != null) {
                                                    i = R.id.tvExploreAllCourses;
                                                    TextView textView2 = (TextView) view.findViewById(R.id.tvExploreAllCourses);
                                                    if (textView2 != null) {
                                                        // Casting view to RelativeLayout throws
                                                        // ClassCastException, not the exception below, if
                                                        // the layout's top view is another type.
                                                        return new FragmentSearchCourseBinding((RelativeLayout) view, cardView, floatingActionButton, recyclerView, bind, linearLayout, linearLayout2, swipeRefreshLayout, bind2, recyclerView2, shimmerFrameLayout, textView, textView2);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName renders i in package:type/entry form, so the message ends in something
        // like id/fab.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
