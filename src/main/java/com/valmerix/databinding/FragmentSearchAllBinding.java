/*
 * Wraps the view tree of the fragment_search_all layout in one object that holds a typed reference
 * for each of its required child views. The inflate overloads build the tree from the layout and
 * hand it to bind. bind looks up every ID in a fixed order and returns a binding only when all of
 * them are found; otherwise it throws, naming the first missing ID. Three nested areas (category
 * filter, placeholder, shimmer) are wrapped in their own binding classes, and the root
 * SwipeRefreshLayout is stored twice, as rootView and as refresh. Callers reach all views through
 * the public final fields, which never change after construction.
 */
package com.valmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.valmerix.R;

/**
 * Instances come only from bind, reached directly or through inflate, because the constructor is
 * private; every field is final, so the binding stays tied to one view tree for its whole life.
 */
public final class FragmentSearchAllBinding implements ViewBinding {
    /**
     * The top of the inflated tree; bind fills it by casting the view it was given, so that view
     * must itself be a SwipeRefreshLayout.
     */
    @NonNull
    private final SwipeRefreshLayout rootView;

    /**
     * The three CardView fields are found by ID under the root; each must exist or bind throws
     * before any later view is looked up.
     */
    @NonNull
    public final CardView cvViewAll1;
    @NonNull
    public final CardView cvViewAllDocVid;
    @NonNull
    public final CardView cvViewAllTest;

    /**
     * LinearLayout containers looked up by ID; bind checks them in the order they are declared
     * here, after the three cards.
     */
    @NonNull
    public final LinearLayout llAllRecyclers;
    /**
     * Not a raw view: bind finds the view with ID llCategoryFilter and passes it to
     * CategoryFilterBinding.bind, so this field exposes that sub-layout's own typed children.
     */
    @NonNull
    public final CategoryFilterBinding llCategoryFilter;
    @NonNull
    public final LinearLayout llEnrolledCourses;
    @NonNull
    public final LinearLayout llEnrolledCoursesss;
    @NonNull
    public final LinearLayout llSearchContent;
    @NonNull
    public final LinearLayout llSearchPeople;
    @NonNull
    public final LinearLayout llSearchQuestion;
    @NonNull
    public final LinearLayout llSearchTest;

    @NonNull
    public final NestedScrollView mScroll;
    /**
     * The same object as rootView, since bind passes the cast root for both constructor arguments;
     * it is not found by a lookup, so no ID check guards it.
     */
    @NonNull
    public final SwipeRefreshLayout refresh;
    /**
     * Built by PlaceholderBinding.bind from the view with ID placeholder, in the same way as
     * llCategoryFilter.
     */
    @NonNull
    public final PlaceholderBinding placeholder;
    @NonNull
    public final ProgressBar progressBarSmallNew;

    /**
     * The six RecyclerView fields, each found by its own ID; bind checks them one after another,
     * from rvEnrolledCourses to rvSearchTest.
     */
    @NonNull
    public final RecyclerView rvEnrolledCourses;
    @NonNull
    public final RecyclerView rvSearchContent;
    @NonNull
    public final RecyclerView rvSearchCourses;
    @NonNull
    public final RecyclerView rvSearchPeople;
    @NonNull
    public final RecyclerView rvSearchQuestion;
    @NonNull
    public final RecyclerView rvSearchTest;
    /**
     * Built by ShimmerQuotesBinding.bind from the view with ID shimmerVIew; the field keeps that
     * ID's exact spelling.
     */
    @NonNull
    public final ShimmerQuotesBinding shimmerVIew;

    /**
     * The TextView fields come last in the lookup order, so bind reaches them only after every
     * earlier view and nested binding has been resolved.
     */
    @NonNull
    public final TextView tvCoursesJoined;
    @NonNull
    public final TextView tvSearchContent;
    @NonNull
    public final TextView tvSearchCourses;
    @NonNull
    public final TextView tvSearchPeople;
    @NonNull
    public final TextView tvSearchQuestion;
    @NonNull
    public final TextView tvSearchTest;
    @NonNull
    public final TextView tvViewAll1;
    @NonNull
    public final TextView tvViewAllDocVid;
    @NonNull
    public final TextView tvViewAllTest;

    /**
     * Only stores each argument in its field, with no checks, because bind has already verified
     * that every view is present before it calls this constructor.
     */
    private FragmentSearchAllBinding(@NonNull SwipeRefreshLayout rootView, @NonNull CardView cvViewAll1,
                                     @NonNull CardView cvViewAllDocVid, @NonNull CardView cvViewAllTest,
                                     @NonNull LinearLayout llAllRecyclers, @NonNull CategoryFilterBinding llCategoryFilter,
                                     @NonNull LinearLayout llEnrolledCourses, @NonNull LinearLayout llEnrolledCoursesss,
                                     @NonNull LinearLayout llSearchContent, @NonNull LinearLayout llSearchPeople,
                                     @NonNull LinearLayout llSearchQuestion, @NonNull LinearLayout llSearchTest,
                                     @NonNull NestedScrollView mScroll, @NonNull SwipeRefreshLayout refresh,
                                     @NonNull PlaceholderBinding placeholder, @NonNull ProgressBar progressBarSmallNew,
                                     @NonNull RecyclerView rvEnrolledCourses, @NonNull RecyclerView rvSearchContent,
                                     @NonNull RecyclerView rvSearchCourses, @NonNull RecyclerView rvSearchPeople,
                                     @NonNull RecyclerView rvSearchQuestion, @NonNull RecyclerView rvSearchTest,
                                     @NonNull ShimmerQuotesBinding shimmerVIew, @NonNull TextView tvCoursesJoined,
                                     @NonNull TextView tvSearchContent, @NonNull TextView tvSearchCourses,
                                     @NonNull TextView tvSearchPeople, @NonNull TextView tvSearchQuestion,
                                     @NonNull TextView tvSearchTest, @NonNull TextView tvViewAll1,
                                     @NonNull TextView tvViewAllDocVid, @NonNull TextView tvViewAllTest) {
        this.rootView = rootView;
        this.cvViewAll1 = cvViewAll1;
        this.cvViewAllDocVid = cvViewAllDocVid;
        this.cvViewAllTest = cvViewAllTest;
        this.llAllRecyclers = llAllRecyclers;
        this.llCategoryFilter = llCategoryFilter;
        this.llEnrolledCourses = llEnrolledCourses;
        this.llEnrolledCoursesss = llEnrolledCoursesss;
        this.llSearchContent = llSearchContent;
        this.llSearchPeople = llSearchPeople;
        this.llSearchQuestion = llSearchQuestion;
        this.llSearchTest = llSearchTest;
        this.mScroll = mScroll;
        this.refresh = refresh;
        this.placeholder = placeholder;
        this.progressBarSmallNew = progressBarSmallNew;
        this.rvEnrolledCourses = rvEnrolledCourses;
        this.rvSearchContent = rvSearchContent;
        this.rvSearchCourses = rvSearchCourses;
        this.rvSearchPeople = rvSearchPeople;
        this.rvSearchQuestion = rvSearchQuestion;
        this.rvSearchTest = rvSearchTest;
        this.shimmerVIew = shimmerVIew;
        this.tvCoursesJoined = tvCoursesJoined;
        this.tvSearchContent = tvSearchContent;
        this.tvSearchCourses = tvSearchCourses;
        this.tvSearchPeople = tvSearchPeople;
        this.tvSearchQuestion = tvSearchQuestion;
        this.tvSearchTest = tvSearchTest;
        this.tvViewAll1 = tvViewAll1;
        this.tvViewAllDocVid = tvViewAllDocVid;
        this.tvViewAllTest = tvViewAllTest;
    }

    /**
     * Returns the SwipeRefreshLayout at the top of the tree; this is the view a fragment would
     * hand back as its content.
     */
    @Override @NonNull 
    public SwipeRefreshLayout getRoot() { return rootView; }

    /**
     * Same as the three-argument form with no parent and no attaching, so the root gets no layout
     * params from a parent.
     */
    @NonNull 
    public static FragmentSearchAllBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates the layout, optionally adds it to parent, then binds it; when attachToParent is
     * true, parent must be non-null, because addView is called on it.
     */
    @NonNull 
    public static FragmentSearchAllBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the inflater from attaching the view itself; when parent is given it
        // still shapes the root's layout params, and attaching is then done by hand on the next
        // line.
        View root = inflater.inflate(R.layout.fragment_search_all, parent, false);
        // addView runs before bind, so if bind then throws for a missing view, the inflated tree
        // has already been added to parent.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    /**
     * Resolves each required view by ID in a fixed order and returns a binding only when every one
     * is found; the first missing view ends the chain and reaches the throw at the end.
     */
    @NonNull 
    public static FragmentSearchAllBinding bind(@NonNull View rootView) {
        // id always holds the ID that is being checked, so when a lookup returns null the throw
        // below reports that ID; for example, if cvViewAllTest is absent, id is R.id.cvViewAllTest
        // when control falls through.
        int id = R.id.cvViewAll1;
        CardView cv1 = rootView.findViewById(id);
        if (cv1 != null) {
            id = R.id.cvViewAllDocVid;
            CardView cv2 = rootView.findViewById(id);
            if (cv2 != null) {
                id = R.id.cvViewAllTest;
                CardView cv3 = rootView.findViewById(id);
                if (cv3 != null) {
                    id = R.id.llAllRecyclers;
                    LinearLayout ll1 = rootView.findViewById(id);
                    if (ll1 != null) {
                        id = R.id.llCategoryFilter;
                        // Fetched as a plain View rather than a specific widget type, because it
                        // only serves as the root handed to CategoryFilterBinding.bind.
                        View viewFilter = rootView.findViewById(id);
                        if (viewFilter != null) {
                            // The nested bind runs before the remaining lookups, so any exception
                            // it raises stops this method before llEnrolledCourses is checked.
                            CategoryFilterBinding strFilter = CategoryFilterBinding.bind(viewFilter);
                            id = R.id.llEnrolledCourses;
                            LinearLayout ll2 = rootView.findViewById(id);
                            if (ll2 != null) {
                                id = R.id.llEnrolledCoursesss;
                                LinearLayout ll3 = rootView.findViewById(id);
                                if (ll3 != null) {
                                    id = R.id.llSearchContent;
                                    LinearLayout ll4 = rootView.findViewById(id);
                                    if (ll4 != null) {
                                        id = R.id.llSearchPeople;
                                        LinearLayout ll5 = rootView.findViewById(id);
                                        if (ll5 != null) {
                                            id = R.id.llSearchQuestion;
                                            LinearLayout ll6 = rootView.findViewById(id);
                                            if (ll6 != null) {
                                                id = R.id.llSearchTest;
                                                LinearLayout ll7 = rootView.findViewById(id);
                                                if (ll7 != null) {
                                                    id = R.id.mScroll;
                                                    NestedScrollView ns = rootView.findViewById(id);
                                                    if (ns != null) {
                                                        // The root is cast instead of looked up, so refresh
                                                        // needs no null check; this cast throws
                                                        // ClassCastException if the view handed to bind is
                                                        // not a SwipeRefreshLayout.
                                                        SwipeRefreshLayout refresh = (SwipeRefreshLayout) rootView;
                                                        id = R.id.placeholder;
                                                        View viewPh = rootView.findViewById(id);
                                                        if (viewPh != null) {
                                                            // The placeholder sub-layout is bound here, between
                                                            // the scroll view and the progress bar, in keeping
                                                            // with the fixed lookup order.
                                                            PlaceholderBinding ph = PlaceholderBinding.bind(viewPh);
                                                            id = R.id.progress_bar_small_new;
                                                            ProgressBar pb = rootView.findViewById(id);
                                                            if (pb != null) {
                                                                id = R.id.rvEnrolledCourses;
                                                                RecyclerView rv1 = rootView.findViewById(id);
                                                                if (rv1 != null) {
                                                                    id = R.id.rvSearchContent;
                                                                    RecyclerView rv2 = rootView.findViewById(id);
                                                                    if (rv2 != null) {
                                                                        id = R.id.rvSearchCourses;
                                                                        RecyclerView rv3 = rootView.findViewById(id);
                                                                        if (rv3 != null) {
                                                                            id = R.id.rvSearchPeople;
                                                                            RecyclerView rv4 = rootView.findViewById(id);
                                                                            if (rv4 != null) {
                                                                                id = R.id.rvSearchQuestion;
                                                                                RecyclerView rv5 = rootView.findViewById(id);
                                                                                if (rv5 != null) {
                                                                                    id = R.id.rvSearchTest;
                                                                                    RecyclerView rv6 = rootView.findViewById(id);
                                                                                    if (rv6 != null) {
                                                                                        id = R.id.shimmerVIew;
                                                                                        View viewShimmerV = rootView.findViewById(id);
                                                                                        if (viewShimmerV != null) {
                                                                                            // The shimmer sub-layout is bound before any
                                                                                            // TextView is looked up.
                                                                                            ShimmerQuotesBinding sv = ShimmerQuotesBinding.bind(viewShimmerV);
                                                                                            id = R.id.tvCoursesJoined;
                                                                                            TextView tv1 = rootView.findViewById(id);
                                                                                            if (tv1 != null) {
                                                                                                id = R.id.tvSearchContent;
                                                                                                TextView tv2 = rootView.findViewById(id);
                                                                                                if (tv2 != null) {
                                                                                                    id = R.id.tvSearchCourses;
                                                                                                    TextView tv3 = rootView.findViewById(id);
                                                                                                    if (tv3 != null) {
                                                                                                        id = R.id.tvSearchPeople;
                                                                                                        TextView tv4 = rootView.findViewById(id);
                                                                                                        if (tv4 != null) {
                                                                                                            id = R.id.tvSearchQuestion;
                                                                                                            TextView tv5 = rootView.findViewById(id);
                                                                                                            if (tv5 != null) {
                                                                                                                id = R.id.tvSearchTest;
                                                                                                                TextView tv6 = rootView.findViewById(id);
                                                                                                                if (tv6 != null) {
                                                                                                                    id = R.id.tvViewAll1;
                                                                                                                    TextView tvv1 = rootView.findViewById(id);
                                                                                                                    if (tvv1 != null) {
                                                                                                                        id = R.id.tvViewAllDocVid;
                                                                                                                        TextView tvv2 = rootView.findViewById(id);
                                                                                                                        if (tvv2 != null) {
                                                                                                                            id = R.id.tvViewAllTest;
                                                                                                                            TextView tvv3 = rootView.findViewById(id);
                                                                                                                            if (tvv3 != null) {
                                                                                                                                // refresh fills both the rootView and refresh
                                                                                                                                // arguments, so those two fields refer to one view;
                                                                                                                                // every other argument is a view or nested binding
                                                                                                                                // found above.
                                                                                                                                return new FragmentSearchAllBinding(refresh, cv1, cv2, cv3, ll1, strFilter, ll2, ll3, ll4, ll5, ll6, ll7, ns, refresh,
                                                                                                                                        ph, pb, rv1, rv2, rv3, rv4, rv5, rv6, sv, tv1, tv2, tv3, tv4, tv5, tv6,
                                                                                                                                        tvv1, tvv2, tvv3);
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
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the integer ID into its
        // package:type/entry name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
