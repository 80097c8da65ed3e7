/*
 * Builds and versions a local SQLite file with three offline tables: one for feed entries, one for
 * doc/video entries and one for question entries. Each table keeps one required text value under
 * an auto-incremented id. SQLiteOpenHelper calls onCreate when the file is first opened, and calls
 * onUpgrade when the stored version is older than DATABASE_VERSION; the upgrade discards all
 * stored rows.
 */
package com.valmerix.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ActivityFeedDbHelper extends SQLiteOpenHelper {

    // The database name
    private static final String DATABASE_NAME = "saved_activity_feed.db";

    // If you change the database schema, you must increment the database version
    private static final int DATABASE_VERSION = 3;

    // Constructor
    ActivityFeedDbHelper(Context context) {
        // The null cursor factory selects the default cursor, and the file itself opens only on
        // the first database request.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        final String SQL_CREATE_FEED_TABLE = "CREATE TABLE offline_" +
                "feed (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "feed_data TEXT NOT NULL" +
                ");";
        db.execSQL(SQL_CREATE_FEED_TABLE);
        final String SQL_CREATE_ACTIVITY_FEED_DOC_VIDEO_OFFLINE_TABLE = "CREATE TABLE offline_" +
                "doc_video (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "doc_video_data TEXT NOT NULL " +
                ");";
        db.execSQL(SQL_CREATE_ACTIVITY_FEED_DOC_VIDEO_OFFLINE_TABLE);
        final String SQL_CREATE_ACTIVITY_FEED_QUESTION_OFFLINE_TABLE = "CREATE TABLE offline_" +
                "question (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "question_data TEXT NOT NULL " +
                ");";
        db.execSQL(SQL_CREATE_ACTIVITY_FEED_QUESTION_OFFLINE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Simply drop the tables and create new ones. This means if you change the
        // DATABASE_VERSION the tables will be dropped.
        db.execSQL("DROP TABLE IF EXISTS offline_feed");
        db.execSQL("DROP TABLE IF EXISTS offline_doc_video");
        db.execSQL("DROP TABLE IF EXISTS offline_question");

        // Rebuilds the schema after the drops; without this call an upgraded database would hold
        // no tables at all.
        onCreate(db);
    }
}
