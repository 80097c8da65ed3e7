package com.valmerix.sqlite;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

/**
 * Provider over ActivityFeedDbHelper (saved_activity_feed.db) for FeedContract's paths:
 * activity_feed_offline (offline_feed), timeline_doc_video (offline_doc_video) and
 * timeline_question (offline_question). A URI names a whole table, or with a row id appended that
 * row.
 */
public class FeedProvider extends ContentProvider {
    private static final String[] TABLES = {"offline_feed", "offline_doc_video", "offline_question"};
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        String authority = FeedContract.CONTENT_URI.getAuthority();
        String[] paths = {"activity_feed_offline", "timeline_doc_video", "timeline_question"};
        for (int i = 0; i < paths.length; i++) {
            uriMatcher.addURI(authority, paths[i], 2 * i);
            uriMatcher.addURI(authority, paths[i] + "/#", 2 * i + 1);
        }
    }

    private ActivityFeedDbHelper dbHelper;

    @Override
    public boolean onCreate() {
        dbHelper = new ActivityFeedDbHelper(getContext());
        return true;
    }

    private static int match(Uri uri) {
        int match = uriMatcher.match(uri);
        if (match < 0) throw new IllegalArgumentException("Unknown URI " + uri);
        return match;
    }

    /** The caller's selection for a table URI; the row's for an item URI. */
    private static String selection(Uri uri, String selection) {
        return match(uri) % 2 == 0 ? selection : "_id=?";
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
        return ContentUris.withAppendedId(uri, id);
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
        return (match % 2 == 1 ? "vnd.android.cursor.item" : "vnd.android.cursor.dir") + "/com.valmerix.gateelecactivity_feed/" + TABLES[match / 2];
    }
}
