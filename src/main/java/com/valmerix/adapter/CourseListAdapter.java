/*
 * Binds course cards from a map keyed by course id, in the order given by a separate id list,
 * using a compact or a large layout depending on the expanded flag. Each bind puts a header on the
 * first row when header text is given, loads the image, shows progress only inside
 * RecommendedCourseActivity, and hides cards whose categories don't match the current filter. A
 * hint animation appears on the first or second row depending on a tap counter kept in default
 * shared preferences. The click handlers raise that counter up to 2 before passing the tap to the
 * callback. The setters don't notify the adapter, so callers must do that for rows to redraw.
 */
package com.valmerix.adapter;

import android.animation.Animator;
import android.app.Activity;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmerix.R;
import com.valmerix.activity.RecommendedCourseActivity;
import com.valmerix.callback.ViewPositionCallback;
import com.valmerix.databinding.ItemAltCourseBinding;
import com.valmerix.databinding.ItemCourseBinding;
import com.valmerix.datamodels.CategoryId;
import com.valmerix.datamodels.Course;
import com.valmerix.util.AppUtils;
import com.valmerix.util.DebugLog;
import com.valmerix.util.DimensionUtil;

import java.util.LinkedHashMap;
import java.util.List;

public class CourseListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Activity activity;
    /**
     * Matched case-insensitively: "all" in any case shows every course, and any other value must
     * equal one of the course's category names.
     */
    private String categoryFilter = "All";
    private final ViewPositionCallback clickListener;
    private final String headerText;
    private SharedPreferences prefs;
    /**
     * In-memory copy of the stored tap count. It is reloaded on every bind and capped at 2 by the
     * click handlers.
     */
    private int clickCount;
    /**
     * Row n shows courses.get(courseIds.get(n)), so the id list sets the order and the map
     * supplies the data.
     */
    LinkedHashMap<String, Course> courses;
    List<String> courseIds;

    /**
     * Returns the count set at construction or through setItemCount, not the map size, so a caller
     * can show fewer rows than there are ids.
     */
    @Override
    public int getItemCount() {
        return itemCount;
    }

    private int itemCount;
    /**
     * One of these two view types applies to every row at once, chosen by the expanded flag.
     */
    int largeViewType = 1;
    int smallViewType = 0;
    public boolean expanded = false;

    public CourseListAdapter(Activity activity, LinkedHashMap<String, Course> courses,
                             List<String> courseIds, String headerText,
                             ViewPositionCallback clickListener) {
        this.activity = activity;
        this.courses = courses;
        this.courseIds = courseIds;
        DebugLog.logError("cccc", "--" + this.courses.size() + "___" + courses.keySet().size());
        // The tap counter lives in the default preferences under "my_course_list_click_count", so
        // the hint placement survives a restart.
        prefs = PreferenceManager.getDefaultSharedPreferences(this.activity);
        itemCount = courseIds.size();
        this.clickListener = clickListener;
        this.headerText = headerText;
    }

    public String getCategoryFilter() {
        return categoryFilter;
    }

    public void setItemCount(int newItemCount) {
        itemCount = newItemCount;
    }

    public void setCategoryFilter(String categoryFilter) {
        this.categoryFilter = categoryFilter;
    }

    /**
     * Flips the layout mode and returns the new value. Because getItemViewType reads this flag,
     * rows switch between compact and large cards only when the caller rebinds them.
     */
    public boolean toggleExpanded() {
        if (!this.expanded) {
            this.expanded = true;
        } else {
            this.expanded = false;
        }
        return this.expanded;
    }

    @Override
    public int getItemViewType(int position) {
        if (expanded) {
            return largeViewType;
        } else {
            return smallViewType;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Reloaded on every bind, so hint placement follows the latest persisted count, including
        // taps saved by the click handlers.
        clickCount = prefs.getInt("my_course_list_click_count", 0);

        // Rows at or past the map size, and any bind while the id list is empty, return before
        // touching the views. For example, with 5 courses, position 5 is skipped.
        if (position == -1 || position >= courses.size() || courseIds.size() <= 0)
            return;
        Course course = courses.get(courseIds.get(position));

        // Reset on each bind. It becomes true only if one of the course's categories equals the
        // filter.
        boolean matchesFilter = false;
        if (holder instanceof CourseHolder) {

            // The header belongs only to row 0 and is hidden on every other row, so a recycled
            // first-row view loses it.
            if (!TextUtils.isEmpty(headerText) && position == 0) {
                ((CourseHolder) holder).binding.tvHeader.setVisibility(View.VISIBLE);
                ((CourseHolder) holder).binding.tvHeader.setText(headerText);
            } else
                ((CourseHolder) holder).binding.tvHeader.setVisibility(View.GONE);


            ((CourseHolder) holder).binding.animationView.animate();
            ((CourseHolder) holder).binding.animationView.removeAllAnimatorListeners();
            ((CourseHolder) holder).binding.animationView.addAnimatorListener(new Animator.AnimatorListener() {
                public void onAnimationRepeat(Animator animator) {
                }

                public void onAnimationStart(Animator animator) {
                }

                public void onAnimationCancel(Animator animator) {
                }

                public void onAnimationEnd(Animator animator) {
                }
            });
            // Hint placement follows the stored taps: with 0 taps it plays on row 0, with 1 tap on
            // row 1, with 2 taps on neither. For example, after the first tap, row 0 goes to the
            // else branch on its next bind and row 1 starts playing.
            if (position == 0 && clickCount == 0) {
                ((CourseHolder) holder).binding.animationView.setVisibility(View.VISIBLE);
                ((CourseHolder) holder).binding.animationView.playAnimation();
            } else if (position == 1 && clickCount == 1) {
                ((CourseHolder) holder).binding.animationView.setVisibility(View.VISIBLE);
                ((CourseHolder) holder).binding.animationView.playAnimation();
            } else {
                // Cancelled before hiding, so a recycled view that was playing stops instead of
                // running unseen.
                if (((CourseHolder) holder).binding.animationView.isAnimating())
                    ((CourseHolder) holder).binding.animationView.cancelAnimation();
                ((CourseHolder) holder).binding.animationView.setVisibility(View.GONE);
            }
            // Any header text hides the hint on every row, overriding the branch above.
            if (!TextUtils.isEmpty(headerText)) {
                ((CourseHolder) holder).binding.animationView.setVisibility(View.GONE);
            }

            int uiMode = activity.getResources().getConfiguration().uiMode;


            ((CourseHolder) holder).binding.ivCourseImage.setCornerRadius(DimensionUtil.scaleByDefaultDensity(5));
            ((CourseHolder) holder).binding.ivCourseImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            AppUtils.Companion.prepare(activity);
            // Image loading is skipped once the activity is finishing or destroyed, since there is
            // then no live screen to load into.
            if (!activity.isFinishing() && !activity.isDestroyed())
                AppUtils.Companion.setImageUsingGlide(activity, ((CourseHolder) holder).binding.ivCourseImage, course.getImage(),
                        course.getImage(), "c", true);

            // An empty title clears the text the recycled view showed.
            if (!TextUtils.isEmpty(course.getTitle())) {
                ((CourseHolder) holder).binding.tvTitle.setText(course.getTitle());
            } else {
                ((CourseHolder) holder).binding.tvTitle.setText("");
            }
            // Zero progress shows the start prompt with an empty label. Any other value fills the
            // bar and reads, for example, "40% done" for 40, and hides the start prompt.
            if (activity instanceof RecommendedCourseActivity) {
                if (course.getProgress() == 0) {
                    ((CourseHolder) holder).binding.progressBar.setProgress(0);
                    ((CourseHolder) holder).binding.tvProgress.setText("");
                    ((CourseHolder) holder).binding.tvStart.setText(R.string.start_now);
                    ((CourseHolder) holder).binding.startLayout.setVisibility(View.VISIBLE);
                } else {
                    ((CourseHolder) holder).binding.progressBar.setProgress(course.getProgress());
                    ((CourseHolder) holder).binding.tvProgress.setText(
                            String.format("%s%% done", course.getProgress()));
                    ((CourseHolder) holder).binding.progressBar.setVisibility(View.VISIBLE);
                    ((CourseHolder) holder).binding.startLayout.setVisibility(View.GONE);
                }
                ((CourseHolder) holder).binding.progressLayout.setVisibility(View.VISIBLE);
            } else {
                ((CourseHolder) holder).binding.tvProgress.setVisibility(View.GONE);
                ((CourseHolder) holder).binding.progressBar.setVisibility(View.GONE);
                ((CourseHolder) holder).binding.progressLayout.setVisibility(View.GONE);
                ((CourseHolder) holder).binding.startLayout.setVisibility(View.GONE);
            }

            ((CourseHolder) holder).binding.courseLayout.setOnClickListener(view -> {
                // Receives the holder rather than the bound position, so the tap handler reads the
                // row's position at tap time.
                this.onSmallItemClick(holder, view);
            });

            // Stops at the first category whose name equals the filter, ignoring case.
            if (course.getCategoryIdArrayList() != null && course.getCategoryIdArrayList().size()
                    != 0) {
                for (CategoryId categoryId : course.getCategoryIdArrayList()) {
                    if (categoryId.getCategoryName()
                            .equalsIgnoreCase(getCategoryFilter())) {
                        matchesFilter = true;
                        break;
                    }
                }
            }
            // Only courseLayout is hidden, not the row itself. For example, under filter "Science"
            // a course tagged "science" stays visible, and a course with no categories is hidden
            // under any filter other than "all".
            if (!matchesFilter && !categoryFilter.equalsIgnoreCase("all")) {
                ((CourseHolder) holder).binding.courseLayout.setVisibility(View.GONE);
            } else
                ((CourseHolder) holder).binding.courseLayout.setVisibility(View.VISIBLE);

        } else {
            // Same steps as the compact branch on the alternate binding. Here courseCard is hidden
            // on a filter mismatch and onLargeItemClick handles taps.
            if (!TextUtils.isEmpty(headerText) && position == 0) {
                ((LargeCourseHolder) holder).binding.tvHeader.setVisibility(View.VISIBLE);
                ((LargeCourseHolder) holder).binding.tvHeader.setText(headerText);
            } else
                ((LargeCourseHolder) holder).binding.tvHeader.setVisibility(View.GONE);


            ((LargeCourseHolder) holder).binding.animationView.animate();
            ((LargeCourseHolder) holder).binding.animationView.removeAllAnimatorListeners();
            ((LargeCourseHolder) holder).binding.animationView.addAnimatorListener(new Animator.AnimatorListener() {
                public void onAnimationRepeat(Animator animator) {
                }

                public void onAnimationStart(Animator animator) {
                }

                public void onAnimationCancel(Animator animator) {
                }

                public void onAnimationEnd(Animator animator) {
                }
            });
            if (position == 0 && clickCount == 0) {
                ((LargeCourseHolder) holder).binding.animationView.setVisibility(View.VISIBLE);
                ((LargeCourseHolder) holder).binding.animationView.playAnimation();
            } else if (position == 1 && clickCount == 1) {
                ((LargeCourseHolder) holder).binding.animationView.setVisibility(View.VISIBLE);
                ((LargeCourseHolder) holder).binding.animationView.playAnimation();
            } else {
                if (((LargeCourseHolder) holder).binding.animationView.isAnimating())
                    ((LargeCourseHolder) holder).binding.animationView.cancelAnimation();
                ((LargeCourseHolder) holder).binding.animationView.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(headerText)) {
                ((LargeCourseHolder) holder).binding.animationView.setVisibility(View.GONE);
            }

            // Corner radius and crop are set on every bind, in the same way as the compact card's
            // image.
            int uiMode = activity.getResources().getConfiguration().uiMode;


            ((LargeCourseHolder) holder).binding.ivCourseImage.setCornerRadius(
                    DimensionUtil.scaleByDefaultDensity(5));
            ((LargeCourseHolder) holder).binding.ivCourseImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            AppUtils.Companion.prepare(activity);

            DebugLog.logError("course", "" + course.getImage());
            if (!activity.isFinishing() && !activity.isDestroyed())
                AppUtils.Companion.setImageUsingGlide(activity, ((LargeCourseHolder) holder).binding.ivCourseImage,
                        course.getImage(), course.getImage(), "c", true);

            if (!TextUtils.isEmpty(course.getTitle())) {
                ((LargeCourseHolder) holder).binding.tvTitle.setText(course.getTitle());
            } else {
                ((LargeCourseHolder) holder).binding.tvTitle.setText("");
            }
            if (activity instanceof RecommendedCourseActivity) {
                if (course.getProgress() == 0) {
                    ((LargeCourseHolder) holder).binding.progressBar.setProgress(0);
                    ((LargeCourseHolder) holder).binding.tvProgress.setText("");
                    ((LargeCourseHolder) holder).binding.tvStart.setText(R.string.start_now);
                } else {
                    ((LargeCourseHolder) holder).binding.progressBar.setProgress(course.getProgress());
                    ((LargeCourseHolder) holder).binding.tvProgress.setText(
                            String.format("%s%% done", course.getProgress()));
                    ((LargeCourseHolder) holder).binding.progressBar.setVisibility(View.VISIBLE);
                    ((LargeCourseHolder) holder).binding.startLayout.setVisibility(View.GONE);
                }
                ((LargeCourseHolder) holder).binding.progressLayout.setVisibility(View.VISIBLE);
            } else {
                ((LargeCourseHolder) holder).binding.tvProgress.setVisibility(View.GONE);
                ((LargeCourseHolder) holder).binding.progressBar.setVisibility(View.GONE);
                ((LargeCourseHolder) holder).binding.progressLayout.setVisibility(View.GONE);
                ((LargeCourseHolder) holder).binding.startLayout.setVisibility(View.GONE);
            }

            ((LargeCourseHolder) holder).binding.courseLayout.setOnClickListener(view -> {
                this.onLargeItemClick(holder, view);
            });

            // Same first-match category check as the compact branch. matchesFilter is reset per
            // bind, so a previous row's result never carries over.
            if (course.getCategoryIdArrayList() != null && course.getCategoryIdArrayList().size()
                    != 0) {
                for (CategoryId categoryId : course.getCategoryIdArrayList()) {
                    if (categoryId.getCategoryName()
                            .equalsIgnoreCase(getCategoryFilter())) {
                        matchesFilter = true;
                        break;
                    }
                }
            }
            if (!matchesFilter && !categoryFilter.equalsIgnoreCase("all")) {
                ((LargeCourseHolder) holder).binding.courseCard.setVisibility(View.GONE);
            } else
                ((LargeCourseHolder) holder).binding.courseCard.setVisibility(View.VISIBLE);

        }
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        DebugLog.logError("viewType", "" + viewType);
        RecyclerView.ViewHolder viewHolder = null;
        // Any view type other than largeViewType gets the compact layout.
        if (viewType == largeViewType) {
            ItemAltCourseBinding binding =
                    ItemAltCourseBinding.inflate(activity.getLayoutInflater(), parent, false);
            viewHolder = new LargeCourseHolder(binding);
        } else {
            ItemCourseBinding binding = ItemCourseBinding.inflate(activity.getLayoutInflater(), parent, false);
            viewHolder = new CourseHolder(binding);
        }
        return viewHolder;
    }

    /**
     * Raises the tap count by one up to 2. Once it reaches 2, this row's hint stops and is hidden.
     * The count is then saved and the tap passed on, so the count goes 0 to 1 to 2 and stays
     * there.
     */
    private void onSmallItemClick(RecyclerView.ViewHolder holder, View view) {
        if (clickCount < 2) {
            clickCount++;
        }

        if (clickCount == 2) {
            if (((CourseHolder) holder).binding.animationView.isAnimating())
                ((CourseHolder) holder).binding.animationView.cancelAnimation();
            ((CourseHolder) holder).binding.animationView.setVisibility(View.GONE);
        }

        // apply() writes in the background. The in-memory clickCount already holds the new value
        // for the rows bound next.
        prefs.edit().putInt("my_course_list_click_count", clickCount).apply();

        // getAdapterPosition is RecyclerView.NO_POSITION (-1) while the holder's row is pending
        // removal or change, so the callback can receive -1.
        clickListener.onItemClick(view, holder.getAdapterPosition());
    }

    /**
     * Same steps as onSmallItemClick for the large card. It is wired only from the large branch,
     * where the holder is a LargeCourseHolder.
     */
    private void onLargeItemClick(RecyclerView.ViewHolder holder, View view) {
        if (clickCount < 2) {
            clickCount++;
        }

        if (clickCount == 2) {
            if (((LargeCourseHolder) holder).binding.animationView.isAnimating())
                ((LargeCourseHolder) holder).binding.animationView.cancelAnimation();
            ((LargeCourseHolder) holder).binding.animationView.setVisibility(View.GONE);
        }

        prefs.edit().putInt("my_course_list_click_count", clickCount).apply();

        clickListener.onItemClick(view, holder.getAdapterPosition());
    }

    class LargeCourseHolder extends RecyclerView.ViewHolder {
        ItemAltCourseBinding binding;

        public LargeCourseHolder(ItemAltCourseBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    static class CourseHolder extends RecyclerView.ViewHolder {
        private final ItemCourseBinding binding;

        public CourseHolder(ItemCourseBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
