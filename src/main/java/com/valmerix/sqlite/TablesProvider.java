/*
 * Shares one ContentProvider implementation across several tables of a single database, with
 * subclasses passing parallel arrays of URI paths, table names and key columns and supplying the
 * helper that onCreate builds. Path i is registered twice: code 2*i for the whole table and 2*i+1
 * for an item, so match/2 indexes the arrays and match%2 tells a table from an item. For item
 * codes, selection and args turn a request into key=? bound to the last path segment; for table
 * codes they pass the caller's values through. Writes that change rows notify the request URI,
 * which query also sets as its cursor's notification URI.
 */
package com.valmerix.sqlite;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * A provider over tables of one database: each path names a whole table, or with one more path
 * segment the rows of that table's key column (a key of _id: the row with that id).
 */
abstract class TablesProvider extends ContentProvider {
    private final String authority;
    private final String[] tables;
    private final String[] keys;
    private final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    private SQLiteOpenHelper dbHelper;

    /**
     * paths, tables and keys are parallel arrays: entry i of each describes one table, and
     * paths.length sets how many are registered.
     */
    TablesProvider(String authority, String[] paths, String[] tables, String[] keys) {
        this.authority = authority;
        this.tables = tables;
        this.keys = keys;
        for (int i = 0; i < paths.length; i++) {
            uriMatcher.addURI(authority, paths[i], 2 * i);
            uriMatcher.addURI(authority, paths[i] + ("_id".equals(keys[i]) ? "/#" : "/*"), 2 * i + 1);
        }
    }

    abstract SQLiteOpenHelper createHelper(Context context);

    @Override
    public boolean onCreate() {
        dbHelper = createHelper(getContext());
        return true;
    }

    private int match(Uri uri) {
        int match = uriMatcher.match(uri);
        // UriMatcher.NO_MATCH is -1, so any negative code means the URI fits no registered path.
        if (match < 0) throw new IllegalArgumentException("Unknown URI " + uri);
        return match;
    }

    /** The caller's selection for a table URI; the key's rows for an item URI. */
    private String selection(Uri uri, String selection) {
        int match = match(uri);
        // e.g. code 5 is an item of table 2 and gives keys[2] followed by =?, while the caller's
        // selection is ignored.
        return match % 2 == 0 ? selection : keys[match / 2] + "=?";
    }

    private String[] args(Uri uri, String[] selectionArgs) {
        return match(uri) % 2 == 0 ? selectionArgs : new String[]{uri.getLastPathSegment()};
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = dbHelper.getReadableDatabase().query(tables[match(uri) / 2], projection,
                selection(uri, selection), args(uri, selectionArgs), null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int match = match(uri);
        if (match % 2 != 0) throw new IllegalArgumentException("Insertion is not supported for " + uri);
        long id = dbHelper.getWritableDatabase().insert(tables[match / 2], null, values);
        // insert returns -1 on failure; the caller then gets null and nothing is notified.
        if (id == -1) return null;
        getContext().getContentResolver().notifyChange(uri, null);
        String key = keys[match / 2];
        // The new URI has the same shape the matcher reads: the row id for _id tables, else the
        // key column's value taken from values; e.g. list_name physics gives
        // discuss_offline/physics.
        return "_id".equals(key) ? ContentUris.withAppendedId(uri, id) : Uri.withAppendedPath(uri, values.getAsString(key));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = dbHelper.getWritableDatabase().delete(tables[match(uri) / 2], selection(uri, selection), args(uri, selectionArgs));
        if (count != 0) getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = dbHelper.getWritableDatabase().update(tables[match(uri) / 2], values, selection(uri, selection), args(uri, selectionArgs));
        if (count != 0) getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        int match = match(uri);
        // e.g. code 0 gives vnd.android.cursor.dir, then the authority, then tables[0]; unlike
        // CourseProvider, an unknown URI throws here through match.
        return (match % 2 == 1 ? "vnd.android.cursor.item" : "vnd.android.cursor.dir") + "/" + authority + "/" + tables[match / 2];
    }
}
