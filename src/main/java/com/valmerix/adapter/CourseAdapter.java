/*
 * Lists courses as numbered rows, each showing a title and either a subtopic count or a test
 * count. Tapping a row uses the Navigation component to move from the chapter-wise tests screen to
 * the test discussion screen. It passes the row's course id as chapterid, the adapter's own
 * courseId, and the row title. It then asks the hosting DiscusQuestionsActivity to change its
 * title.
 */
package com.valmerix.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.valmerix.R;
import com.valmerix.callback.IndexedItemCallback;
import com.valmerix.databinding.CourseItemBinding2;
import com.valmerix.datamodels.Course;
import com.valmerix.ui.activities.DiscusQuestionsActivity;

import java.text.DecimalFormat;
import java.util.List;

public class CourseAdapter extends RecyclerView.Adapter<CourseAdapter.CourseViewHolder> {
    Context context;
    List<Course> courses;
    IndexedItemCallback callback;
    DecimalFormat formatter;
    int depth;
    String courseId;

    public CourseAdapter(Context context, List<Course> courses, String courseId, int depth, IndexedItemCallback callback) {
        this.context = context;
        this.courseId = courseId;
        this.courses = courses;
        this.callback = callback;
        this.depth = depth;
        // The pattern "00" pads to at least two digits: position 0 shows "01", position 11 shows
        // "12", and position 99 shows "100".
        formatter = new DecimalFormat("00");
    }

    @Override
    public void onBindViewHolder(@NonNull CourseViewHolder holder, int position) {
        Course item = courses.get(position);
        String num = formatter.format(position + 1);
        // Concatenating with "" turns a null title into the text "null" rather than passing null
        // to setText.
        holder.binding.tvTitle.setText(item.getTitle() + "");
        holder.binding.tvNumber.setText(num);

        // Courses with subcourses show that count, e.g. "3 subtopics". A count of 0 or less falls
        // back to the quiz count, e.g. "5 tests".
        if(item.getNumberOfSubcourses()>0) holder.binding.tvCount.setText(item.getNumberOfSubcourses()+" subtopics");
        else holder.binding.tvCount.setText(item.getQuizCount()+" tests");

        holder.binding.itemLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // findNavController locates the controller from the clicked view's hierarchy, so
                // the list must sit inside a navigation host.
                NavController navController = Navigation.findNavController(v);
                Bundle bundle = new Bundle();
                bundle.putString("chapterid", courses.get(position).getCourseId());
                bundle.putString("courseId", courseId);
                bundle.putString("courseName", courses.get(position).getTitle());
                // After navigating, context is cast to DiscusQuestionsActivity. The adapter must
                // therefore be built with that activity, or the tap throws ClassCastException.
                navController.navigate(R.id.action_chapterWiseTestsFragment_to_testDiscussionFragment, bundle);
                ((DiscusQuestionsActivity) context).updateTitle("Course wise questions", null);
            }

        });

    }

    @NonNull
    @Override
    public CourseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the layout_ attributes on the item's
        // root are applied by the inflater.
        CourseItemBinding2 binding = CourseItemBinding2.inflate(LayoutInflater.from(context), parent, false);
        return new CourseViewHolder(binding);
    }


    @Override
    public int getItemCount() {
        return courses.size();
    }

    class CourseViewHolder extends RecyclerView.ViewHolder {
        CourseItemBinding2 binding;

        public CourseViewHolder(CourseItemBinding2 binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
