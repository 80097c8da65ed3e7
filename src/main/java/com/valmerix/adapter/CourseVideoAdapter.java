package com.valmerix.adapter;

import android.app.Activity;

import com.valmerix.datamodels.SubCourse;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;

/**
 * A course's chapters with their videos: SubCourseAdapter2's chapter rows, each listing its
 * content through a nested PaidContentAdapter that applies the lock and subscription rules.
 */
public class CourseVideoAdapter extends SubCourseAdapter2 {

    public CourseVideoAdapter(FirebaseAnalytics analytics, boolean isDocumentMode, Activity activity, List<SubCourse> subCourses,
                              String courseId, int bundleId, String catId, String catName, boolean isSubscribed) {
        super(analytics, isDocumentMode, activity, subCourses, courseId, bundleId, catId, catName, isSubscribed);
    }
}
