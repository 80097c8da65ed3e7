package com.valmerix.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Provider over ContentPageDbHelper (saved_content_page.db) for ContentPageContract's paths:
 * content_page_offline (offline_content, keyed by content_id), discuss_offline
 * (offline_discuss_list, keyed by list_name) and questions_offline (offline_question_list, keyed
 * by post_id). A URI names a whole table, or with one more path segment the rows of that key.
 */
public class ContentPageProvider extends TablesProvider {
    public ContentPageProvider() {
        super(ContentPageContract.ContentPageOffline.CONTENT_URI.getAuthority(),
                new String[]{"content_page_offline", "discuss_offline", "questions_offline"},
                new String[]{"offline_content", "offline_discuss_list", "offline_question_list"},
                new String[]{"content_id", "list_name", "post_id"});
    }

    @Override
    SQLiteOpenHelper createHelper(Context context) {
        return new ContentPageDbHelper(context);
    }
}
