package com.valmerix.sqlite;

import android.net.Uri;
import android.provider.BaseColumns;

public class CourseContract {
    public static final Uri CONTENT_URI = Uri.parse("content://com.valmerix.gateelec");

    public static final class Courses implements BaseColumns {
        // Content URI = base content URI + path
        public static final Uri CONTENT_URI = Uri.withAppendedPath(CourseContract.CONTENT_URI, "courses");
    }

    /**
     * The same table as Courses; JoinNewCourseActivity clears it through this name.
     */
    public static final class Entry implements BaseColumns {
        public static final Uri CONTENT_URI = Courses.CONTENT_URI;
    }

    /**
     * The saved lists (offline_discuss_list) of ContentPageContract, reached with the list name
     * appended.
     */
    public static final class DiscussOffline {
        public static final Uri CONTENT_URI = ContentPageContract.DiscussOffline.CONTENT_URI;
    }
}
