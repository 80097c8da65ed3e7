package com.valmerix.asynctask;

import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;

import com.valmerix.datamodels.CourseDetailsObject;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.sqlite.CourseContract;
import com.valmerix.util.DebugLog;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import retrofit2.Response;

/**
 * Downloads the details of the given course ids and stores each one in the local course table,
 * in the same row format SubCourseActivity writes (course_id, course_string, course_date), so the
 * course page can open from the cache. A course that fails to load is skipped.
 */
public class CourseDownloadTask extends AsyncTask<String, Void, Void> {
    /**
     * The application context, so a pending task does not keep an activity alive.
     */
    private final Context context;
    private final String token;

    public CourseDownloadTask(Context context, String token) {
        this.context = context.getApplicationContext();
        this.token = token;
    }

    @Override
    protected Void doInBackground(String... courseIds) {
        for (String courseId : courseIds) {
            CommonParams params = new CommonParams.Builder()
                    .add("apiKey", "YOUR_API_KEY")
                    .add("token", token)
                    .add("courseId", courseId)
                    .add("lastUpdateDateTime", "")
                    .add("sourceUrl", "")
                    .build();
            try {
                // A blocking execute is fine here because doInBackground runs off the main thread.
                Response<CourseDetailsObject> response = RestClient.getNewApiInterface().getAllCourseDetails(params.getMap()).execute();
                CourseDetailsObject courseDetails = response.body();
                if (response.isSuccessful() && courseDetails != null && courseDetails.getCourseDetails() != null) {
                    saveCourse(courseId, courseDetails);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Same date format as SubCourseActivity, which sends it back as lastUpdateDateTime.
     */
    private void saveCourse(String courseId, CourseDetailsObject courseDetails) {
        String updateDate = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US).format(new Date());
        courseDetails.setLastUpdateTime(updateDate);
        ContentValues values = new ContentValues();
        values.put("course_id", courseId);
        values.put("course_string", new Gson().toJson(courseDetails));
        values.put("course_date", updateDate);
        context.getContentResolver().insert(CourseContract.Courses.CONTENT_URI, values);
        DebugLog.logError("cccc", "course cached " + courseId);
    }
}
