/*
 * Holds typed references to the views of the fragment_search_people layout, whose root is a
 * SwipeRefreshLayout. Callers either inflate the layout through one of the inflate methods or pass
 * an already inflated root to bind, and both paths end in bind. bind looks up each required view
 * by id and stops at the first one that is absent. Two of the references, categoryFilter and
 * placeholder, are themselves bindings built from the views it finds, and swipeRefresh is the same
 * object as the root. All fields are final and set once in the private constructor, so a binding
 * reflects the tree as it was when bound.
 */
package com.valmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.valmerix.R;
import com.facebook.shimmer.ShimmerFrameLayout;

public final class SearchPeopleBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  /**
   * Built by passing the view with id llCategoryFilter to CategoryFilterBinding.bind, rather than
   * stored as a plain view.
   */
  @NonNull
  public final CategoryFilterBinding categoryFilter;

  @NonNull
  public final LinearLayout enrolledCoursesLayout;

  @NonNull
  public final ListView people;

  @NonNull
  public final NestedScrollView scroll;

  /**
   * This is the same object getRoot returns, reached by casting the root and not by a separate
   * child lookup.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final PlaceholderBinding placeholder;

  @NonNull
  public final RecyclerView enrolledCourses;

  @NonNull
  public final ShimmerFrameLayout shimmerLayout;

  @NonNull
  public final TextView coursesJoined;

  @NonNull
  public final TextView quotes;

  private SearchPeopleBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull CategoryFilterBinding categoryFilter,
      @NonNull LinearLayout enrolledCoursesLayout, @NonNull ListView people,
      @NonNull NestedScrollView scroll, @NonNull SwipeRefreshLayout swipeRefresh,
      @NonNull PlaceholderBinding placeholder, @NonNull RecyclerView enrolledCourses,
      @NonNull ShimmerFrameLayout shimmerLayout, @NonNull TextView coursesJoined,
      @NonNull TextView quotes) {
    this.rootView = rootView;
    this.categoryFilter = categoryFilter;
    this.enrolledCoursesLayout = enrolledCoursesLayout;
    this.people = people;
    this.scroll = scroll;
    this.swipeRefresh = swipeRefresh;
    this.placeholder = placeholder;
    this.enrolledCourses = enrolledCourses;
    this.shimmerLayout = shimmerLayout;
    this.coursesJoined = coursesJoined;
    this.quotes = quotes;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchPeopleBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters from a container and is never
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchPeopleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false to the inflater keeps its return value as this layout's own root rather than
    // the parent, which is what bind needs; the addView below attaches it when asked, and that
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_search_people, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchPeopleBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by resource name.
    int id;
    // Lookups run in a fixed order, and the first absent id breaks out of this block, so only that
    // id is reported even if later views are missing too.
    missingId: {
      id = R.id.llCategoryFilter;
      View llCategoryFilter = rootView.findViewById(id);
      if (llCategoryFilter == null) {
        break missingId;
      }
      CategoryFilterBinding binding_categoryFilter = CategoryFilterBinding.bind(llCategoryFilter);

      id = R.id.llEnrolledCourses;
      LinearLayout enrolledCoursesLayout = rootView.findViewById(id);
      if (enrolledCoursesLayout == null) {
        break missingId;
      }

      id = R.id.lvPeople;
      ListView people = rootView.findViewById(id);
      if (people == null) {
        break missingId;
      }

      id = R.id.mScroll;
      NestedScrollView scroll = rootView.findViewById(id);
      if (scroll == null) {
        break missingId;
      }

      // The root is cast instead of looked up; a root of another type fails here with
      // ClassCastException rather than with the missing-view message.
      SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) rootView;

      id = R.id.placeholder;
      View placeholder = rootView.findViewById(id);
      if (placeholder == null) {
        break missingId;
      }
      PlaceholderBinding binding_placeholder = PlaceholderBinding.bind(placeholder);

      id = R.id.rvEnrolledCourses;
      RecyclerView enrolledCourses = rootView.findViewById(id);
      if (enrolledCourses == null) {
        break missingId;
      }

      id = R.id.shimmerFrameLayout;
      ShimmerFrameLayout shimmerLayout = rootView.findViewById(id);
      if (shimmerLayout == null) {
        break missingId;
      }

      id = R.id.tvCoursesJoined;
      TextView coursesJoined = rootView.findViewById(id);
      if (coursesJoined == null) {
        break missingId;
      }

      id = R.id.tvQuotes;
      TextView quotes = rootView.findViewById(id);
      if (quotes == null) {
        break missingId;
      }

      return new SearchPeopleBinding((SwipeRefreshLayout) rootView, binding_categoryFilter,
          enrolledCoursesLayout, people, scroll, swipeRefreshLayout, binding_placeholder,
          enrolledCourses, shimmerLayout, coursesJoined, quotes);
    }
    // Reached only through a break, when id still holds the failed lookup; for example, with
    // tvQuotes absent the message ends in the package:type/entry name of R.id.tvQuotes.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
