package com.valmerix.sqlite;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

/**
 * Provider over ContentPageDbHelper (saved_content_page.db) for ContentPageContract's paths:
 * content_page_offline (offline_content, keyed by content_id), discuss_offline
 * (offline_discuss_list, keyed by list_name) and questions_offline (offline_question_list, keyed
 * by post_id). A URI names a whole table, or with one more path segment the rows of that key.
 */
public class ContentPageProvider extends ContentProvider {
    private static final String[] TABLES = {"offline_content", "offline_discuss_list", "offline_question_list"};
    private static final String[] KEYS = {"content_id", "list_name", "post_id"};
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        String authority = ContentPageContract.ContentPageOffline.CONTENT_URI.getAuthority();
        String[] paths = {"content_page_offline", "discuss_offline", "questions_offline"};
        for (int i = 0; i < paths.length; i++) {
            uriMatcher.addURI(authority, paths[i], 2 * i);
            uriMatcher.addURI(authority, paths[i] + "/*", 2 * i + 1);
        }
    }

    private ContentPageDbHelper dbHelper;

    @Override
    public boolean onCreate() {
        dbHelper = new ContentPageDbHelper(getContext());
        return true;
    }

    private static int match(Uri uri) {
        int match = uriMatcher.match(uri);
        if (match < 0) throw new IllegalArgumentException("Unknown URI " + uri);
        return match;
    }

    /** The caller's selection for a table URI; the key's rows for an item URI. */
    private static String selection(Uri uri, String selection) {
        int match = match(uri);
        return match % 2 == 0 ? selection : KEYS[match / 2] + "=?";
    }

    private static String[] args(Uri uri, String[] selectionArgs) {
        return match(uri) % 2 == 0 ? selectionArgs : new String[]{uri.getLastPathSegment()};
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = dbHelper.getReadableDatabase().query(TABLES[match(uri) / 2], projection,
                selection(uri, selection), args(uri, selectionArgs), null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int match = match(uri);
        if (match % 2 != 0) throw new IllegalArgumentException("Insertion is not supported for " + uri);
        long id = dbHelper.getWritableDatabase().insert(TABLES[match / 2], null, values);
        if (id == -1) return null;
        getContext().getContentResolver().notifyChange(uri, null);
        return Uri.withAppendedPath(uri, values.getAsString(KEYS[match / 2]));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = dbHelper.getWritableDatabase().delete(TABLES[match(uri) / 2], selection(uri, selection), args(uri, selectionArgs));
        if (count != 0) getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = dbHelper.getWritableDatabase().update(TABLES[match(uri) / 2], values, selection(uri, selection), args(uri, selectionArgs));
        if (count != 0) getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        int match = match(uri);
        return (match % 2 == 1 ? "vnd.android.cursor.item" : "vnd.android.cursor.dir") + "/com.valmerix.gateeleccontent_page/" + TABLES[match / 2];
    }
}
