/*
 * Exposes saved user data through a content provider backed by shared preferences rather than a
 * database. onCreate opens the preferences file, and query answers the single user_data URI with a
 * one-row, one-column cursor holding the stored string. Insert, update and delete change nothing
 * and report no rows affected.
 */
package com.valmerix.sqlite;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

public class UserDataProvider extends ContentProvider {
    private static final UriMatcher uriMatcher;

    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI("com.valmerix.gateelec.userdata", "user_data", 101);
    }

    private SharedPreferences preferences;

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        int uriMatch = uriMatcher.match(uri);
        switch (uriMatch) {
            case 101:
                // Cursor to a single item
                return ContentResolver.CURSOR_ITEM_BASE_TYPE + "/com.valmerix.gateelec.userdata/user_data";
            default:
                // Only the exact user_data path is matched, so any other URI, including one with
                // extra segments, throws here.
                throw new IllegalStateException("Unknown URI " + uri + " with match " + uriMatch);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // No row is stored, so the returned URI is always null.
        return null;
    }

    @Override
    public boolean onCreate() {
        // Once the provider is created, open the shared preferences that hold the user data.
        if (getContext() != null) {
            preferences = getContext().getSharedPreferences("com.valmerix.gateelecuser_data", Context.MODE_PRIVATE);
            return true;
        }
        // Returning false marks the provider as failed to load, and preferences stays null.
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Returns a single row holding the saved user data from the shared preferences.
        Cursor cursor;
        int match;
        match = uriMatcher.match(uri);
        switch (match) {
            case 101:
                String [] columns = new String[]{"data_saved"};
                MatrixCursor userDataCursor = new MatrixCursor(columns);
                // A missing prefs_user_data entry yields an empty string, so the cursor always has
                // exactly one row, even before anything is saved.
                userDataCursor.addRow(new String[]{preferences.getString("prefs_user_data", "")});
                cursor = userDataCursor;
                break;
            default:
                throw new IllegalArgumentException("Cannot query unknown URI " + uri);

        }
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
