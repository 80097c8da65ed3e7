/*
 * Lists courses as numbered rows. A course with subcourses expands into a nested list, and a
 * course without them opens its test discussion. Each bind numbers the row from position + 1 with
 * two digits and shows a subtopic or test count. When subcourses are loaded, it also builds a
 * nested CourseAdapter that shares the callback and course id. A click on a row with subcourses
 * asks the callback to load them if they are absent and toggles the nested list and its arrow. A
 * click on any other row logs an analytics event, navigates to the test discussion and sets the
 * title of the hosting activity, which must be a DiscusQuestionsActivity.
 */
package com.valmerix.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmerix.R;
import com.valmerix.callback.IndexedItemCallback;
import com.valmerix.databinding.ItemCourseBinding3;
import com.valmerix.datamodels.Course;
import com.valmerix.ui.activities.DiscusQuestionsActivity;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.DecimalFormat;
import java.util.List;

public class CourseAdapter3 extends RecyclerView.Adapter<CourseAdapter3.CourseViewHolder> {
    Context context;
    List<Course> courses;
    /**
     * Receives loadSubCourses requests for rows whose subcourses have not been fetched yet.
     */
    IndexedItemCallback callback;
    /**
     * Index of the row in the enclosing list that holds this list. It is sent with loadSubCourses
     * so the owner can find the nested row.
     */
    int parentPosition;
    /**
     * Passed unchanged to nested adapters and into the navigation bundle.
     */
    String courseId;
    DecimalFormat indexFormat;

    public CourseAdapter3(Context context, List<Course> courses, String courseId, int parentPosition, IndexedItemCallback callback) {
        this.context = context;
        this.courseId = courseId;
        this.courses = courses;
        this.callback = callback;
        this.parentPosition = parentPosition;
        // The pattern "00" pads to at least two digits: 3 gives "03", 12 gives "12", 105 gives
        // "105".
        indexFormat = new DecimalFormat("00");
    }

    class CourseViewHolder extends RecyclerView.ViewHolder {
        ItemCourseBinding3 binding;

        public CourseViewHolder(ItemCourseBinding3 binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    @Override
    public CourseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the root's XML layout params are not generated against the
        // RecyclerView.
        ItemCourseBinding3 binding = ItemCourseBinding3.inflate(LayoutInflater.from(context));
        return new CourseViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(final CourseViewHolder holder, final int position) {
        final Course course = courses.get(position);
        int index = position + 1;

        // The nested list is built only once subcourses are present, and hidden otherwise. This
        // row's position is passed to the nested adapter.
        if (course.getNumberOfSubcourses() > 0 && course.getSubCourses() != null) {
            holder.binding.rvSubCourses.setVisibility(View.VISIBLE);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            holder.binding.rvSubCourses.setLayoutManager(layoutManager);
            CourseAdapter courseAdapter = new CourseAdapter(context, course.getSubCourses(), courseId, position,  callback);
            holder.binding.rvSubCourses.setAdapter(courseAdapter);
        } else {
            holder.binding.rvSubCourses.setVisibility(View.GONE);
        }
        String idx = indexFormat.format(index);
        holder.binding.tvTitle.setText("" + course.getTitle());
        holder.binding.tvIndex.setText(idx);
        // A subcourse count takes precedence. Otherwise the test count is pluralised, so 3 gives
        // "3 tests" and 1 gives "1 test".
        if (course.getNumberOfSubcourses() > 0) {
            holder.binding.tvCount.setText(course.getNumberOfSubcourses() + " subtopics");
        } else if(course.getQuizCount() > 1) {
            holder.binding.tvCount.setText(course.getQuizCount() + " tests");
        } else {
            holder.binding.tvCount.setText(course.getQuizCount() + " test");
        }

        // The listener captures this bind's course, holder and position.
        holder.binding.layoutCourse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (course.getNumberOfSubcourses() > 0) {
                    // Sub courses are fetched on first expand
                    if (course.getSubCourses() == null) {
                        // Sends this list's parent position together with the clicked row's
                        // position, so the owner can find the row across both levels. The toggle
                        // below still runs right away.
                        callback.loadSubCourses(course.getCourseId(), parentPosition, position);
                    }
                    // A visible list is hidden and gets the up arrow. A hidden list is shown and
                    // gets the down arrow, the same pairing the bind step uses.
                    if (holder.binding.rvSubCourses.getVisibility() == View.VISIBLE) {
                        holder.binding.ivArrow.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.up_arrow_show));
                        holder.binding.rvSubCourses.setVisibility(View.GONE);
                    } else {
                        holder.binding.ivArrow.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.down_arrow_hide));
                        holder.binding.rvSubCourses.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Only rows without subcourses navigate. Such a row is treated as a chapter of
                    // tests.
                    FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(context);
                    analytics.logEvent("Discuss_hdrQues_Course_test_click", null);
                    NavController navController = Navigation.findNavController(view);
                    Bundle bundle = new Bundle();
                    // The chapter id and name come from the clicked row's course. courseId is this
                    // adapter's own course.
                    bundle.putString("chapterid", courses.get(position).getCourseId());
                    bundle.putString("courseId", courseId);
                    bundle.putString("courseName", courses.get(position).getTitle());
                    // This action is defined from the chapter-wise tests fragment, so the view's
                    // NavController must currently be on that destination.
                    navController.navigate(R.id.action_chapterWiseTestsFragment_to_testDiscussionFragment, bundle);
                    ((DiscusQuestionsActivity)context).updateTitle("Course wise questions", null);
                }
            }
        });
        // The arrow follows the visibility set above. If none of the three cases apply, the arrow
        // is left unchanged.
        if (holder.binding.rvSubCourses.getVisibility() == View.VISIBLE) {
            holder.binding.ivArrow.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.up_arrow_show));
        } else if(course.getQuizCount() > 0) {
            // A course with tests gets the next-arrow ahead of the down arrow, because the quiz
            // count is checked before the subcourse count while the nested list is hidden.
            holder.binding.ivArrow.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.next_arrow));
        } else if(course.getNumberOfSubcourses() > 0) {
            holder.binding.ivArrow.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.down_arrow_hide));
        }
    }

    @Override
    public int getItemCount() {
        // courses must be non-null. Nested lists get their own count from their own adapter.
        return courses.size();
    }

}
