/*
 * Shows a list of courses as expandable groups, where each course has one child row that holds a
 * nested RecyclerView of its sub-courses. getGroupView builds the header: the title, a count label
 * and an arrow picked from the expanded state and the quiz count. getChildView builds the child,
 * which is an empty-state text, a nested CourseAdapter3 list, or the shimmer view. Both methods
 * inflate a fresh binding on every call and never reuse convertView. The courses list is held by
 * reference, and sourceTag and the listener are handed to each nested adapter together with the
 * group position.
 */
package com.valmerix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.valmerix.R;
import com.valmerix.callback.IndexedItemCallback;
import com.valmerix.databinding.ItemDiscussQuestionChildBinding;
import com.valmerix.databinding.ItemCourseGroupBinding;
import com.valmerix.datamodels.Course;
import com.valmerix.util.DebugLog;

import java.util.List;

public class CourseExpandableAdapter extends BaseExpandableListAdapter{

    Context context;

    List<Course> courses;

    String sourceTag ="";

    IndexedItemCallback listener;

    public CourseExpandableAdapter(Context context, List<Course> courses, String sourceTag, IndexedItemCallback listener) {
        this.context = context;
        this.courses = courses;
        this.sourceTag = sourceTag;
        this.listener=listener;
    }

    @Override
    public int getGroupCount() {
        return courses.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group reports one child, because the whole sub-course list goes into that one
        // row's RecyclerView. getChild also returns the full sub-course list and not a single
        // item.
        return 1;
    }

    @Override
    public List<Course> getChild(int groupPosition, int childPosition) {
        return courses.get(groupPosition).getSubCourses();
    }

    @Override
    public Course getGroup(int groupPosition) {
        return courses.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Returning false tells the list that the position-based ids from getGroupId and
        // getChildId do not follow an item when the data changes.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final ItemCourseGroupBinding binding =ItemCourseGroupBinding.inflate(LayoutInflater.from(context));

        Course group = courses.get(groupPosition);
        DebugLog.logError("eee","group ___"+group.getCourseId());
        binding.titleText.setText(group.getTitle());

        // When the quiz count is 0 the label shows sub-courses: 3 gives "3 Subcourses", and 1 or 0
        // gives the singular, as in "0 Subcourse". Otherwise it shows tests: 2 gives "2 Tests" and
        // 1 gives "1 Test".
        if (group.getQuizCount()==0){
            binding.countText.setVisibility(View.VISIBLE);
            if (group.getNumberOfSubcourses() > 1){
                binding.countText.setText(group.getNumberOfSubcourses() + " Subcourses");
            } else {
                binding.countText.setText(group.getNumberOfSubcourses() + " Subcourse");
            }
        } else {
            binding.countText.setVisibility(View.VISIBLE);
            if (group.getQuizCount() > 1){
                binding.countText.setText(group.getQuizCount() + " Tests");
            } else {
                binding.countText.setText(group.getQuizCount() + " Test");
            }
        }

        // An expanded group always shows the up arrow. A collapsed group shows the next arrow if
        // it has quizzes and the down arrow if it has none.
        if (isExpanded){
            binding.arrowImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.up_arrow_show));
        } else {
            if (group.getQuizCount() > 0) {
                binding.arrowImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.next_arrow));
            } else {
                binding.arrowImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.down_arrow_hide));
            }
        }

        return binding.getRoot();
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        final ItemDiscussQuestionChildBinding binding = ItemDiscussQuestionChildBinding.inflate(LayoutInflater.from(context));

        // There are three cases. An empty sub-course list shows the no-tests text and hides the
        // list. A non-empty list hides the shimmer and fills the nested list. A null list shows
        // the shimmer only when the quiz count is 0.
        if (courses.get(groupPosition).getSubCourses() != null){
            if (courses.get(groupPosition).getSubCourses().size()==0){
                binding.tvNotests.setVisibility(View.VISIBLE);
                binding.rvChapterList.setVisibility(View.GONE);
            }else{
                binding. shimmer.getRoot() .setVisibility(View.GONE);
                binding.rvChapterList.setVisibility(View.VISIBLE);
                binding.rvChapterList.setLayoutManager(new LinearLayoutManager(context));
                // The nested adapter gets the group position and the same listener, so its
                // callbacks can say which group a tapped sub-course belongs to.
                CourseAdapter3 adapter=new CourseAdapter3(context,courses.get(groupPosition).getSubCourses(),sourceTag,groupPosition,this.listener);
                binding.rvChapterList.setAdapter(adapter);
            }
        } else {
            if (courses.get(groupPosition).getQuizCount() > 0 ){
                binding. shimmer.getRoot() .setVisibility(View.GONE);
            }
            else {
                binding. shimmer.getRoot() .setVisibility(View.VISIBLE);
            }
        }

        return binding.getRoot();
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows can't be selected; taps are handled inside the nested list's own rows.
        return false;
    }
}
