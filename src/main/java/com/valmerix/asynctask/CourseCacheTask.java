package com.valmerix.asynctask;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;

import com.valmerix.datamodels.Course;
import com.valmerix.datamodels.CourseDictionary;
import com.valmerix.datamodels.UserData;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.sqlite.CourseContract;
import com.valmerix.util.DebugLog;
import com.valmerix.util.UserSessionStore;

import java.util.ArrayList;

import retrofit2.Response;

/**
 * Refreshes the offline course cache after login or a change of enrolled courses: loads the
 * user's enrolled courses, keeps the stored user's showCourses in step with them, and downloads, through CourseDownloadTask, the first five that are not
 * yet in the local course table (the same rule LearnFragment uses).
 */
public class CourseCacheTask extends AsyncTask<Void, Void, String[]> {
    private static final int MAX_CACHED_COURSES = 5;
    /**
     * The application context, so a pending task does not keep an activity alive.
     */
    private final Context context;
    private final String token;

    /**
     * A null context (a fragment already detached) makes the task do nothing.
     */
    public CourseCacheTask(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
        this.token = context == null ? null : new UserSessionStore(this.context).getToken();
    }

    @Override
    protected String[] doInBackground(Void... voids) {
        ArrayList<String> missingIds = new ArrayList<>();
        if (context == null) {
            return new String[0];
        }
        UserSessionStore session = new UserSessionStore(context);
        CommonParams params = new CommonParams.Builder()
                .add("apiKey", "YOUR_API_KEY")
                .add("UserId", session.getUserId())
                .add("ShowCourseProgress", 0)
                .add("token", token)
                .build();
        try {
            Response<CourseDictionary> response = RestClient.getNewApiInterface().getEnrolledCourses(params.getMap()).execute();
            CourseDictionary dictionary = response.body();
            if (!response.isSuccessful() || dictionary == null || dictionary.getPurchasedCourses() == null) {
                return new String[0];
            }
            ArrayList<Course> courses = new ArrayList<>(dictionary.getPurchasedCourses());
            // the stored user's "has courses" flag, which SplashActivity routes by, follows the enrolments
            UserData user = session.getUserData();
            if (user != null && user.isShowCourses() == courses.isEmpty()) {
                user.setShowCourses(!courses.isEmpty());
                session.updateUserData(user);
            }
            for (int i = 0; i < Math.min(courses.size(), MAX_CACHED_COURSES); i++) {
                String courseId = courses.get(i).getCourseId();
                if (courseId != null && !isCached(courseId)) {
                    missingIds.add(courseId);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return missingIds.toArray(new String[0]);
    }

    private boolean isCached(String courseId) {
        Uri uri = Uri.withAppendedPath(CourseContract.Courses.CONTENT_URI, courseId);
        Cursor cursor = context.getContentResolver().query(uri, new String[]{"_id", "course_id"}, null, null, null);
        if (cursor == null) return false;
        try {
            return cursor.getCount() != 0;
        } finally {
            cursor.close();
        }
    }

    @Override
    protected void onPostExecute(String[] missingIds) {
        DebugLog.logError("cccc", "courses to cache " + missingIds.length);
        if (missingIds.length != 0) {
            new CourseDownloadTask(context, token).execute(missingIds);
        }
    }
}
