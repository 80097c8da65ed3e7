package com.valmerix.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.valmerix.activity.CourseActivity;
import com.valmerix.datamodels.Course;

import java.util.ArrayList;

/**
 * Course cards (CourseListAdapter3's layout) that open the tapped course in CourseActivity.
 * enrolledMode 0 shows the join prompt on every card; any other value marks the list as the
 * user's enrolled courses.
 */
public class CourseListAdapter4 extends CourseListAdapter3 {

    public CourseListAdapter4(final Activity activity, final ArrayList<Course> courses, int enrolledMode) {
        super(activity, enrolledMode != 0, courses, (view, position) -> {
            if (position < 0)
                return;
            Bundle bundle = new Bundle();
            bundle.putString("courseId", String.valueOf(courses.get(position).getCourseId()));
            Intent intent = new Intent(activity, CourseActivity.class);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        });
    }
}
