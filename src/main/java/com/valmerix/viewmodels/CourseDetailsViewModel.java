/*
 * Loads one course's details from the CourseContract provider when it is constructed. The row is
 * requested by appending courseId to the URI. Gson parses its course_string JSON into a
 * CourseDetailsObject, which is marked as visited a second time when the visit count is above zero
 * and is then published through courseDetailsData. The query runs synchronously in the
 * constructor, and setValue requires the main thread.
 */
package com.valmerix.viewmodels;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import com.valmerix.datamodels.Course;
import com.valmerix.datamodels.CourseDetailsObject;
import com.valmerix.sqlite.CourseContract;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class CourseDetailsViewModel extends ViewModel {
    private final MutableLiveData<CourseDetailsObject> courseDetailsData;
    /**
     * Public and starts empty; nothing in this class fills it.
     */
    public List<Course> courseList;
    private String courseDate;
    /**
     * Held strongly for the ViewModel's whole life, though only the constructor's query uses it.
     */
    private Context context;

    public CourseDetailsViewModel(Context context, String courseId) {
        courseList = new ArrayList<>();
        this.context = context;
        courseDetailsData = new MutableLiveData<>();
        loadCourseDetails(courseId);
    }


    private void loadCourseDetails(String courseId) {
        Uri uri = Uri.withAppendedPath(CourseContract.Courses.CONTENT_URI,courseId);
        String[] projection = {
                "_id",
                "course_id",
                "course_date",
                "course_string",
                "course_visit_count",
        };


        Cursor cursor =  context.getContentResolver().query(uri, projection, null, null, null);
        try {
            if (cursor != null && cursor.getCount()>=1) {
                if (cursor.moveToFirst()) {
                    String rawData = cursor.getString(cursor.getColumnIndex("course_string"));
                    CourseDetailsObject courseDetails = (new Gson().fromJson(rawData, new TypeToken<CourseDetailsObject>(){}.getType()));
                    int dateIndex = cursor.getColumnIndex("course_date");
                    // Index 4 is course_visit_count in the projection order; a count of 2 gives
                    // true and a count of 0 gives false.
                    courseDetails.setCourseVisitedSecondTime(cursor.getInt(4)>0);
                    // courseDate is kept in this instance only and is not set on courseDetails.
                    courseDate = cursor.getString(dateIndex);
                    courseDetailsData.setValue(courseDetails);
                }
            } else {
                // A null cursor or zero rows ends with courseDetailsData set to null.
                courseDetailsData.setValue(null);
            }
        } finally {
            // Closed in finally, so a Gson parse error does not leave the cursor open.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public MutableLiveData<CourseDetailsObject> getCourseDetailsData() {
        return courseDetailsData;
    }
}
