package com.valmerix.sqlite;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;

/**
 * Provider over the user_streaks table in StreakDbHelper. A URI names either the whole table or
 * one row, where the last path segment is the date key.
 */
public class StreakProvider extends ContentProvider {
    public static final String logTag = StreakProvider.class.getSimpleName();
    private static final UriMatcher uriMatcher;

    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        // Code 100 is the whole collection. The authority is read from StreakContract, so changing
        // the contract changes which URIs match here.
        uriMatcher.addURI(StreakContract.CONTENT_URI.getAuthority(), "daily_streaks", 100);
        // Code 101: "*" matches any single segment, and that segment is later bound as the date.
        uriMatcher.addURI(StreakContract.CONTENT_URI.getAuthority(), "daily_streaks/*", 101);
    }

    private StreakDbHelper dbHelper;

    /**
     * Both update paths use this. A key that is present must not be null, but absent keys are left
     * untouched, so partial updates are allowed. Empty values return 0 without opening the
     * database.
     */
    private int updateRows (Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        if (values.containsKey("date")) {
            String date = values.getAsString("date");
            if (date == null) {
                throw new IllegalArgumentException("Streaks require a date");
            }
        }
        if (values.containsKey("duration")) {
            Long duration = values.getAsLong("duration");
            if (duration == null) {
                throw new IllegalArgumentException("Streaks require duration in seconds");
            }
        }
        if (values.size() == 0) {
            return 0;
        }
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        int updateResult = database.update("user_streaks", values, selection, selectionArgs);
        // Listeners are notified only when at least one row actually changed.
        if (updateResult != 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return updateResult;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        int deletedCount;
        int match;
        match = uriMatcher.match(uri);
        switch (match) {
            case 100:
                deletedCount = database.delete("user_streaks", selection, selectionArgs);
                break;
            case 101:
                // The caller's selection and args are discarded. The path segment is bound as a
                // parameter, never spliced into the SQL.
                selection = "date=?";
                String date = uri.getLastPathSegment();
                deletedCount = database.delete("user_streaks", selection, new String[]{date});
                break;
            default:
                throw new IllegalArgumentException("Deletion is not supported for " + uri);
        }
        // Nothing is notified when no row matched.
        if (deletedCount != 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return deletedCount;
    }

    @Override
    public String getType(Uri uri) {
        int match = uriMatcher.match(uri);
        switch (match) {
            case 100:
                // Cursor to the whole list of items
                return ContentResolver.CURSOR_DIR_BASE_TYPE + "/com.valmerix.gateelec_streak_data/daily_streaks";
            case 101:
                // Cursor to a single item
                return ContentResolver.CURSOR_ITEM_BASE_TYPE + "/com.valmerix.gateelec_streak_data/daily_streaks";
            default:
                // An unknown URI throws IllegalStateException here, while the other methods throw
                // IllegalArgumentException.
                throw new IllegalStateException("Unknown URI " + uri + " with match " + match);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int uriMatch = uriMatcher.match(uri);
        // Inserts go only to the collection URI. An item URI with a date segment is rejected.
        if (uriMatch != 100) {
            throw new IllegalArgumentException("Insertion is not supported for " + uri);
        }
        // These columns are NOT NULL in the schema, so missing values are rejected here with a
        // readable message instead of failing inside SQLite.
        if (values.getAsString("date") == null) {
            throw new IllegalArgumentException("Streaks require a date");
        }
        if (values.getAsLong("duration") == null) {
            throw new IllegalArgumentException("Streaks require a duration in seconds");
        }
        Integer currentStreak = values.getAsInteger("streak_count");
        if (currentStreak == null) {
            throw new IllegalArgumentException("Insert query requires a streak count");
        }
        Integer longestStreak = values.getAsInteger("longest_streak");
        if (longestStreak == null) {
            throw new IllegalArgumentException("Insert query requires longest streak count as well");
        }
        SQLiteDatabase database = dbHelper.getWritableDatabase();

        // insert returns -1 instead of throwing on a constraint failure. A second row for an
        // existing date is one such case.
        long id = database.insert("user_streaks", null, values);
        if (id == -1) {
            Log.e(logTag, "Failed to insert row for " + uri);
            return null;
        }

        // Notify all listeners that the data has changed for the streak data content URI
        getContext().getContentResolver().notifyChange(uri, null);
        // The appended segment is the row's date key, which is how item URIs name a row.
        return Uri.withAppendedPath(uri, values.getAsString("date"));
    }

    @Override
    public boolean onCreate() {
        // Once the provider is created, set up the database helper.
        dbHelper = new StreakDbHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // To query the database, we will have to create a readable database. Once the database is
        // set up, the match against uriMatcher will be run against the pattern added earlier when mapping the
        // Uri to an integer. After the match is confirmed, we will have to establish which columns
        // on the database have to display. At the end, the results from the cursor will have to be
        // set to listen the content URI for changes and return the result.
        Cursor cursor;
        int match;
        // Queries take no write lock. Only reading is needed here.
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        // Check if path matches pattern added earlier
        match = uriMatcher.match(uri);
        switch (match) {
            case 100:
                // If the match is 100, query the table for multiple rows.
                cursor = database.query("user_streaks", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case 101:
                // If the match is 101, query on the date
                String dateLine = uri.getLastPathSegment();
                String streaksSelection = "date=?";
                String[] streaksSelectionArgs = new String[]{dateLine};
                cursor = database.query("user_streaks", projection, streaksSelection, streaksSelectionArgs, null, null, sortOrder);
                break;
            default:
                throw new IllegalArgumentException("Cannot query unknown URI " + uri);

        }
        // Watching this URI means a later notifyChange on it tells the cursor's observers that the
        // data is stale.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int match = uriMatcher.match(uri);
        switch (match) {
            case 100:
                return updateRows(uri, values, selection, selectionArgs);
            case 101:
                // The date in the path overrides any selection passed by the caller.
                selection = "date=?";
                String date = uri.getLastPathSegment();
                selectionArgs = new String[]{date};
                return updateRows(uri, values, selection, selectionArgs);
            default:
                // Handle invalid URI
                throw new IllegalArgumentException("Update is not supported for " + uri);
        }
    }
}
