/*
 * Shows courses in one of two row layouts, chosen for the whole list by altLayoutEnabled, and
 * plays a tap-hint animation on one row. A click counter stored in default SharedPreferences under
 * "my_course_list_click_count" picks that row: the first row while the count is 0, the second
 * while it is 1, and none from 2 on. Every bind reloads the counter, and every tap raises it to at
 * most 2, saves it and passes the position to the listener. Rows whose category names don't match
 * categoryFilter are hidden unless the filter is "all". The row count comes from courseCount,
 * which setCourseCount can change apart from the list, so bind skips positions past the list's
 * end.
 */
package com.valmerix.adapter;

import android.animation.Animator;
import android.annotation.SuppressLint;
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
import com.valmerix.util.UiUtils;

import java.util.ArrayList;
import java.util.Iterator;

public class CourseListAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Can be null at construction, which gives a count of 0; once rows are bound it must be
     * non-null, because bind reads its size.
     */
    private final ArrayList<Course> courses;
    private final Activity activity;
    private final String headerText;
    /**
     * Reported by getItemCount; starts as the list size but is not updated when the list changes.
     */
    private int courseCount;
    /**
     * Holds the saved click counter that bind and the click handlers read and write.
     */
    private SharedPreferences prefs;
    /**
     * Receives every tap with the row's adapter position.
     */
    private final ViewPositionCallback listener;
    /**
     * Shared by all rows; kept between 0 and 2, and refreshed from preferences on each bind.
     */
    private int clickCount;
    /**
     * Matched without regard to case, so the initial "All" shows every course.
     */
    private String categoryFilter = "All";
    int altViewType=1;
    int courseViewType=0;
    /**
     * Read in getItemViewType, so a change only affects rows that are created or rebound
     * afterwards.
     */
    public boolean altLayoutEnabled=false;

    public CourseListAdapter2(Activity activity, ArrayList<Course> courses, String headerText, ViewPositionCallback listener) {
        this.activity = activity;
        this.courses = courses;
        this.prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        courseCount = courses != null ? courses.size():0;
        this.listener = listener;
        this.headerText = headerText;
    }

    /**
     * For example, with a count of 1 a tap raises it to 2, so the hint on the tapped row is
     * cancelled and hidden. With a count of 2 it stays 2. In every case the count is saved before
     * the listener is called.
     */
    private void onCourseClick(RecyclerView.ViewHolder holder, View view) {
        if(clickCount < 2)
            clickCount = clickCount + 1;
        if(clickCount == 2){
            CourseHolder courseHolder = (CourseHolder)holder;
            if(courseHolder.binding.animationView.isAnimating())
                courseHolder.binding.animationView.cancelAnimation();
            courseHolder.binding.animationView.setVisibility(View.GONE);
        }
        prefs.edit().putInt("my_course_list_click_count", clickCount).apply();
        listener.onItemClick(view, holder.getAdapterPosition());
    }
    /**
     * Same as onCourseClick, but casts to AltCourseHolder, so it must only be wired to alt rows.
     */
    private void onAltCourseClick(RecyclerView.ViewHolder holder, View view) {
        if(clickCount < 2)
            clickCount = clickCount + 1;
        if(clickCount == 2){
            AltCourseHolder courseHolder = (AltCourseHolder)holder;
            if(courseHolder.binding.animationView.isAnimating())
                courseHolder.binding.animationView.cancelAnimation();
            courseHolder.binding.animationView.setVisibility(View.GONE);
        }
        prefs.edit().putInt("my_course_list_click_count", clickCount).apply();
        listener.onItemClick(view, holder.getAdapterPosition());
    }

    public String getCategoryFilter()
    {
        return categoryFilter;
    }

    /**
     * Changes only the stored count and doesn't notify the adapter, so the caller must request a
     * refresh.
     */
    public void setCourseCount(int count) {
        this.courseCount = count;
    }

    @Override
    public int getItemCount() {
        return courseCount;
    }
    /**
     * Returns the same type for every position, so all rows use one layout at a time.
     */
    @Override
    public int getItemViewType(int position) {
        if(altLayoutEnabled) {
            return altViewType;
        }else {
            return  courseViewType;
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Reloaded on every bind, so the count saved by a tap decides which rows show the hint
        // when they are bound next.
        clickCount = prefs.getInt("my_course_list_click_count", 0);

        // Guards against courseCount exceeding the list size after setCourseCount, and against a
        // -1 position.
        if(position == -1 || position >= courses.size())
            return;

        Course course = courses.get(position);
        if(holder instanceof CourseHolder) {
            // The header shows only on the first row and only when headerText is non-empty; every
            // other row hides it, since holders are reused.
            if(!TextUtils.isEmpty(headerText) && position == 0) {
                ((CourseHolder)holder).binding.tvHeader.setVisibility(View.VISIBLE);
                ((CourseHolder)holder).binding.tvHeader.setText(headerText);
            }else{
                ((CourseHolder)holder).binding.tvHeader.setVisibility(View.GONE);
            }

            ((CourseHolder)holder).binding.animationView.animate();
            ((CourseHolder)holder).binding.animationView.removeAllAnimatorListeners();
            ((CourseHolder)holder).binding.animationView.addAnimatorListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }
            });
            // For example, with count 0 only position 0 plays, and after one tap (count 1) only
            // position 1 plays once rebound. Every other row cancels any running animation and
            // hides it, because a recycled holder may still be playing.
            if (position == 0 && clickCount == 0) {
                ((CourseHolder)holder).binding.animationView.setVisibility(View.VISIBLE);
                ((CourseHolder)holder).binding.animationView.playAnimation();
            } else if (position == 1 && clickCount == 1) {
                ((CourseHolder)holder).binding.animationView.setVisibility(View.VISIBLE);
                ((CourseHolder)holder).binding.animationView.playAnimation();
            } else {
                if (((CourseHolder)holder).binding.animationView.isAnimating())
                    ((CourseHolder)holder).binding.animationView.cancelAnimation();
                ((CourseHolder)holder).binding.animationView.setVisibility(View.GONE);
            }
            // A non-empty header hides the hint on every row, overriding the choice made above.
            if(!TextUtils.isEmpty(headerText)){
                ((CourseHolder)holder).binding.animationView.setVisibility(View.GONE);
            }
            ((CourseHolder)holder).binding.ivCourseImage.setCornerRadius(UiUtils.scaleByDefaultDensity(5));
            ((CourseHolder)holder).binding.ivCourseImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

            boolean isDark = "dark_mode_yes".equals(AppUtils.Companion.getDarkMode(activity));
            int currentNightMode = activity.getResources().getConfiguration().uiMode;

            // The image is loaded only while the activity is neither finishing nor destroyed.
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                AppUtils.Companion.setImageUsingGlide(activity, ((CourseHolder)holder).binding.ivCourseImage, course.getImage(), course.getImage(),"c", true);
            }
            if (!TextUtils.isEmpty(course.getTitle())) {
                ((CourseHolder)holder).binding.tvTitle.setText(course.getTitle());
            } else {
                ((CourseHolder)holder).binding.tvTitle.setText("");
            }
            // Progress appears only when hosted by RecommendedCourseActivity. For example,
            // progress 40 gives "40% done", and progress 0 shows the start-now text with an empty
            // bar.
            if(activity instanceof RecommendedCourseActivity){
                if(course.getProgress() == 0){
                    ((CourseHolder)holder).binding.progressBar.setProgress(0);
                    ((CourseHolder)holder).binding.tvProgress.setText("");
                    ((CourseHolder)holder).binding.tvStartNow.setText(R.string.start_now);
                } else{
                    ((CourseHolder)holder).binding.progressBar.setProgress(course.getProgress());
                    ((CourseHolder)holder).binding.tvProgress.setText(String.format("%s%% done", course.getProgress()));
                    ((CourseHolder)holder).binding.progressBar.setVisibility(View.VISIBLE);
                    ((CourseHolder)holder).binding.infoLayout.setVisibility(View.GONE);
                }

                ((CourseHolder)holder).binding.progressLayout.setVisibility(View.VISIBLE);
            } else{
                ((CourseHolder)holder).binding.tvProgress.setVisibility(View.GONE);
                ((CourseHolder)holder).binding.progressBar.setVisibility(View.GONE);
                ((CourseHolder)holder).binding.progressLayout.setVisibility(View.GONE);
                ((CourseHolder)holder).binding.infoLayout.setVisibility(View.GONE);
            }

            ((CourseHolder)holder).binding.courseLayout.setOnClickListener(view -> {
                // The holder is passed, so the position is read when the tap happens rather than
                // when the row was bound.
                onCourseClick(holder, view);
            });

            // For example, a course tagged "Maths" matches the filter "maths". A course with no
            // category list never matches, so it is shown only when the filter is "all".
            boolean isTagExist = false;
            if(course.getCategoryIdArrayList() != null && course.getCategoryIdArrayList().size() != 0){
                for (CategoryId categoryId : course.getCategoryIdArrayList()) {
                    // getCategoryName is called directly, so every category must have a non-null
                    // name.
                    if (categoryId.getCategoryName().equalsIgnoreCase(getCategoryFilter())) {
                        isTagExist = true;
                        break;
                    }
                }
            }
            // Hiding the inner layout leaves the row in the adapter, so it still counts toward
            // getItemCount.
            if (!isTagExist && !categoryFilter.equalsIgnoreCase("all"))
                ((CourseHolder)holder).binding.courseLayout.setVisibility(View.GONE);
            else
                ((CourseHolder)holder).binding.courseLayout.setVisibility(View.VISIBLE);

        } else {
           // alt layout
            if(!TextUtils.isEmpty(headerText) && position == 0) {
                ((AltCourseHolder)holder).binding.tvHeader.setVisibility(View.VISIBLE);
                ((AltCourseHolder)holder).binding.tvHeader.setText(headerText);
            }else{
                ((AltCourseHolder)holder).binding.tvHeader.setVisibility(View.GONE);
            }

            ((AltCourseHolder)holder).binding.animationView.animate();
            ((AltCourseHolder)holder).binding.animationView.removeAllAnimatorListeners();
            ((AltCourseHolder)holder).binding.animationView.addAnimatorListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }
            });
            // Same hint rules as the standard layout: position 0 at count 0, position 1 at count
            // 1, and otherwise cancelled and hidden.
            if (position == 0 && clickCount == 0) {
                ((AltCourseHolder)holder).binding.animationView.setVisibility(View.VISIBLE);
                ((AltCourseHolder)holder).binding.animationView.playAnimation();
            } else if (position == 1 && clickCount == 1) {
                ((AltCourseHolder)holder).binding.animationView.setVisibility(View.VISIBLE);
                ((AltCourseHolder)holder).binding.animationView.playAnimation();
            } else {
                if (((AltCourseHolder)holder).binding.animationView.isAnimating())
                    ((AltCourseHolder)holder).binding.animationView.cancelAnimation();
                ((AltCourseHolder)holder).binding.animationView.setVisibility(View.GONE);
            }
            // As in the standard layout, a header hides the hint on every row.
            if(!TextUtils.isEmpty(headerText)){
                ((AltCourseHolder)holder).binding.animationView.setVisibility(View.GONE);
            }

            ((AltCourseHolder)holder).binding.ivCourseImage.setCornerRadius(UiUtils.scaleByDefaultDensity(5));
            ((AltCourseHolder)holder).binding.ivCourseImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

            boolean isDark = "dark_mode_yes".equals(AppUtils.Companion.getDarkMode(activity));
            int currentNightMode = activity.getResources().getConfiguration().uiMode;

            // Logs the image value for every alt row bound.
            DebugLog.logError("course",""+course.getImage());
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                AppUtils.Companion.setImageUsingGlide(activity, ((AltCourseHolder)holder).binding.ivCourseImage, course.getImage(), course.getImage(),"c", true);
            }
            if (!TextUtils.isEmpty(course.getTitle())) {
                ((AltCourseHolder)holder).binding.tvTitle.setText(course.getTitle());
            } else {
                ((AltCourseHolder)holder).binding.tvTitle.setText("");
            }
            // Same progress rules as the standard layout, applied to the alt layout's views.
            if(activity instanceof RecommendedCourseActivity){

                if(course.getProgress() == 0){
                    ((AltCourseHolder)holder).binding.progressBar.setProgress(0);
                    ((AltCourseHolder)holder).binding.tvProgress.setText("");
                    ((AltCourseHolder)holder).binding.tvStartNow.setText(R.string.start_now);
                } else{
                    ((AltCourseHolder)holder).binding.progressBar.setProgress(course.getProgress());
                    ((AltCourseHolder)holder).binding.tvProgress.setText(String.format("%s%% done", course.getProgress()));
                    ((AltCourseHolder)holder).binding.progressBar.setVisibility(View.VISIBLE);
                    ((AltCourseHolder)holder).binding.infoLayout.setVisibility(View.GONE);
                }

                ((AltCourseHolder)holder).binding.progressLayout.setVisibility(View.VISIBLE);
            } else{
                ((AltCourseHolder)holder).binding.tvProgress.setVisibility(View.GONE);
                ((AltCourseHolder)holder).binding.progressBar.setVisibility(View.GONE);
                ((AltCourseHolder)holder).binding.progressLayout.setVisibility(View.GONE);
                ((AltCourseHolder)holder).binding.infoLayout.setVisibility(View.GONE);
            }

            ((AltCourseHolder)holder).binding.courseLayout.setOnClickListener(view -> {
                // Uses the alt handler, whose cast matches this holder type.
                onAltCourseClick(holder, view);
            });

            boolean isTagExist = false;
            if(course.getCategoryIdArrayList() != null && course.getCategoryIdArrayList().size() != 0){
                for (CategoryId categoryId : course.getCategoryIdArrayList()) {
                    if (categoryId.getCategoryName().equalsIgnoreCase(getCategoryFilter())) {
                        isTagExist = true;
                        break;
                    }
                }
            }
            // The alt layout hides courseContainer rather than courseLayout; the row still takes
            // its place in the adapter.
            if (!isTagExist && !categoryFilter.equalsIgnoreCase("all"))
                ((AltCourseHolder)holder).binding.courseContainer.setVisibility(View.GONE);
            else
                ((AltCourseHolder)holder).binding.courseContainer.setVisibility(View.VISIBLE);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        DebugLog.logError("viewType",""+viewType);
        // Inflates with the activity's layout inflater; any type other than altViewType gets the
        // standard course layout.
        if(viewType == altViewType) {
            ItemAltCourseBinding courseBinding = ItemAltCourseBinding.inflate(activity.getLayoutInflater(), parent, false);
            AltCourseHolder holder = new AltCourseHolder(courseBinding);
            return holder;
        }else{
            ItemCourseBinding courseBinding = ItemCourseBinding.inflate(activity.getLayoutInflater(), parent, false);
            CourseHolder holder = new CourseHolder(courseBinding);
            return holder;
        }
    }

    /**
     * Holds the bound views of the standard course row.
     */
    static class CourseHolder extends RecyclerView.ViewHolder {

        private final ItemCourseBinding binding;

        public CourseHolder(ItemCourseBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
    /**
     * Holds the bound views of the alternate course row.
     */
    static class AltCourseHolder extends RecyclerView.ViewHolder {

        ItemAltCourseBinding binding;

        public AltCourseHolder(ItemAltCourseBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
