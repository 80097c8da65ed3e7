package com.valmerix.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Provider over ActivityFeedDbHelper (saved_activity_feed.db) for FeedContract's paths:
 * activity_feed_offline (offline_feed), timeline_doc_video (offline_doc_video) and
 * timeline_question (offline_question). A URI names a whole table, or with a row id appended that
 * row.
 */
public class FeedProvider extends TablesProvider {
    public FeedProvider() {
        super(FeedContract.CONTENT_URI.getAuthority(),
                new String[]{"activity_feed_offline", "timeline_doc_video", "timeline_question"},
                new String[]{"offline_feed", "offline_doc_video", "offline_question"},
                new String[]{"_id", "_id", "_id"});
    }

    @Override
    SQLiteOpenHelper createHelper(Context context) {
        return new ActivityFeedDbHelper(context);
    }
}
