package com.valmerix.sqlite;

import android.net.Uri;
import android.provider.BaseColumns;

public class CourseContract {
    public static final Uri CONTENT_URI = Uri.parse("content://com.valmerix.gateelec");

    public static final class Courses implements BaseColumns {
        // Content URI = base content URI + path
        public static final Uri CONTENT_URI = Uri.withAppendedPath(CourseContract.CONTENT_URI, "courses");
    }
}
