/*
 * Serves the courses table of CoursesDbHelper to content resolvers through a UriMatcher with two
 * codes. query, delete and update first ask where() for a selection: code 100 keeps the caller's
 * selection and arguments, code 101 swaps in course_id=? bound to the last path segment, and any
 * other URI throws IllegalArgumentException. insert accepts only the table URI and answers with a
 * URI ending in the new row's course_id. The helper is created in onCreate, and the data methods
 * use it, so they need onCreate to have run. Writes that change rows notify the request URI, on
 * which query also registers its cursors.
 */
package com.valmerix.sqlite;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * Provider over the courses table in CoursesDbHelper (offline_courses.db). A URI names either the
 * whole table or the rows of one course, where the last path segment is the course id.
 */
public class CourseProvider extends ContentProvider {
    /**
     * Built once per class: code 100 is the bare courses path and 101 is courses plus any single
     * segment, so non-numeric course ids match too; every other URI gives NO_MATCH.
     */
    private static final UriMatcher uriMatcher;

    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(CourseContract.CONTENT_URI.getAuthority(), "courses", 100);
        uriMatcher.addURI(CourseContract.CONTENT_URI.getAuthority(), "courses/*", 101);
    }

    /**
     * Set in onCreate; query, insert, delete and update all dereference it, so they rely on
     * onCreate having run first.
     */
    private CoursesDbHelper dbHelper;

    @Override
    public boolean onCreate() {
        dbHelper = new CoursesDbHelper(getContext());
        return true;
    }

    /** The selection for a URI: the caller's for the table, course_id=? for one course. */
    private static String[] where(Uri uri) {
        // Returns a pair rather than a clause: element 0 is the selection and element 1 its single
        // argument, while null means keep the caller's own values.
        switch (uriMatcher.match(uri)) {
            case 100:
                return null;
            case 101:
                return new String[]{"course_id=?", uri.getLastPathSegment()};
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[] itemSelection = where(uri);
        // For a URI ending in courses/c12, the caller's selection and arguments are dropped and
        // course_id=? is bound to c12.
        Cursor cursor = dbHelper.getReadableDatabase().query("courses", projection,
                itemSelection == null ? selection : itemSelection[0], itemSelection == null ? selectionArgs : new String[]{itemSelection[1]}, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (uriMatcher.match(uri) != 100) {
            throw new IllegalArgumentException("Insertion is not supported for " + uri);
        }
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        long id = database.insert("courses", null, values);
        // SQLiteDatabase.insert returns -1 when the row could not be written; the caller then gets
        // null and no change is announced.
        if (id == -1) {
            return null;
        }
        getContext().getContentResolver().notifyChange(uri, null);
        // The result names the course by course_id, read back through the rowid that insert
        // returned; e.g. rowid 7 holding course_id c12 gives courses/c12.
        String courseId = DatabaseUtils.stringForQuery(database,
                "SELECT course_id FROM courses WHERE rowid=?", new String[]{String.valueOf(id)});
        return uri.buildUpon().appendPath(courseId).build();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String[] itemSelection = where(uri);
        int count = dbHelper.getWritableDatabase().delete("courses", itemSelection == null ? selection : itemSelection[0], itemSelection == null ? selectionArgs : new String[]{itemSelection[1]});
        // Observers hear only of deletes that removed rows, so a selection matching nothing stays
        // silent.
        if (count != 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String[] itemSelection = where(uri);
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        int count = database.update("courses", values, itemSelection == null ? selection : itemSelection[0], itemSelection == null ? selectionArgs : new String[]{itemSelection[1]});
        if (count != 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    @Override
    public String getType(Uri uri) {
        // An unknown URI falls to the dir type here instead of throwing, because only code 101
        // picks item.
        return (uriMatcher.match(uri) == 101 ? "vnd.android.cursor.item" : "vnd.android.cursor.dir") + "/com.valmerix.gateelec/courses";
    }
}
