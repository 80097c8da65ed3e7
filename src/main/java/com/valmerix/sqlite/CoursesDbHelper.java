package com.valmerix.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CoursesDbHelper extends SQLiteOpenHelper {

    // The database name
    private static final String DATABASE_NAME = "offline_courses.db";

    // If you change the database schema, you must increment the database version
    private static final int DATABASE_VERSION = 4;

    // Constructor
    public CoursesDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // course_id is not unique, so one course can appear in several rows. course_visit_count
        // starts at 0 when omitted, and course_date is stored as text.
        final String SQL_CREATE_COURSES_TABLE = "CREATE TABLE " +
                "courses (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "course_id TEXT NOT NULL, "+
                "course_date TEXT NOT NULL, "+
                "course_string TEXT NOT NULL,"+
                "course_visit_count INTEGER DEFAULT 0"+
                ");";
        db.execSQL(SQL_CREATE_COURSES_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Simply drop the table and create a new one. This means if you change the
        // DATABASE_VERSION the table will be dropped.
        db.execSQL("DROP TABLE IF EXISTS courses");
        // Every version bump drops all saved courses.
        onCreate(db);
    }
}
