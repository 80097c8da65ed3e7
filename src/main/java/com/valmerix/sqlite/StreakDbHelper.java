package com.valmerix.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class StreakDbHelper extends SQLiteOpenHelper {

    // The database name
    private static final String DATABASE_NAME = "daily_streaks.db";

    // If you change the database schema, you must increment the database version
    private static final int DATABASE_VERSION = 5;

    // Constructor
    public StreakDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Create a String that contains the SQL statement to create the daily streaks table
        final String SQL_CREATE_DAILY_STREAKS_TABLE = "CREATE TABLE " +
                "user_streaks (" +
                "_id INTEGER NOT NULL, " +
                "date TEXT PRIMARY KEY NOT NULL, " +
                "duration LONG NOT NULL, " +
                "duration_web LONG DEFAULT 0, " +
                "streak_count INTEGER NOT NULL, " +
                "longest_streak INTEGER NOT NULL, " +
                "total_learning_days INTEGER NOT NULL" +
                ");";
        db.execSQL(SQL_CREATE_DAILY_STREAKS_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Simply drop the table and create a new one. This means if you change the
        // DATABASE_VERSION the table will be dropped.
        db.execSQL("DROP TABLE IF EXISTS user_streaks");
        // All streak history is lost on any version change.
        onCreate(db);
    }
}
