/*
 * Names the content URIs for offline activity feed data: one shared authority, with a path
 * appended for the feed, the doc/video timeline and the question timeline.
 */
package com.valmerix.sqlite;

import android.net.Uri;
import android.provider.BaseColumns;

public class FeedContract {
    public static final Uri CONTENT_URI = Uri.parse("content://com.valmerix.gateelecactivity_feed");

    public static final class ActivityFeedOffline implements BaseColumns {
        // Content URI = base content URI + path
        public static final Uri CONTENT_URI = Uri.withAppendedPath(FeedContract.CONTENT_URI, "activity_feed_offline");
    }
    /**
     * Each nested class inherits the _id column name from BaseColumns and adds its own path to the
     * shared authority.
     */
    public static final class TimelineDocVideo implements BaseColumns {
        public static final Uri CONTENT_URI = Uri.withAppendedPath(FeedContract.CONTENT_URI, "timeline_doc_video");
    }
    public static final class TimelineQuestion implements BaseColumns {
        public static final Uri CONTENT_URI = Uri.withAppendedPath(FeedContract.CONTENT_URI, "timeline_question");
    }
}
