package com.valmerix.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens saved_content_page.db. It holds offline copies of content pages, discussion lists and
 * question posts.
 */
public class ContentPageDbHelper extends SQLiteOpenHelper {

    // The database name
    private static final String DATABASE_NAME = "saved_content_page.db";

    // If you change the database schema, you must increment the database version
    private static final int DATABASE_VERSION = 12;

    // Constructor
    public ContentPageDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // Create a String that contains the SQL statement to create the content page table
        final String SQL_CREATE_CONTENT_PAGE_TABLE = "CREATE TABLE offline_" +
                "content (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "content_id TEXT NOT NULL, " +
                "content_page_data TEXT NOT NULL, "+
                "content_scroll_position INTEGER DEFAULT 0 ,"+
                "doc_selected_web_text INTEGER DEFAULT 0,"+
                "doc_deselected_web_text INTEGER DEFAULT 0"+
                ");";
        db.execSQL(SQL_CREATE_CONTENT_PAGE_TABLE);
        // Create a String that contains the SQL statement to create the discuss list table
        final String SQL_CREATE_CONTENT_PAGE_DOC_DOUBT_TABLE = "CREATE TABLE offline_" +
                "discuss_list (" +
                "list_name TEXT PRIMARY KEY NOT NULL, " +
                "list_data TEXT NOT NULL" +
                ");";
        db.execSQL(SQL_CREATE_CONTENT_PAGE_DOC_DOUBT_TABLE);
        // Create a String that contains the SQL statement to create the question list table
        final String SQL_CREATE_CONTENT_PAGE_QUESTION_TABLE = "CREATE TABLE offline_" +
                "question_list (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "post_id TEXT NOT NULL, " +
                "post_data TEXT NOT NULL" +
                ");";
        db.execSQL(SQL_CREATE_CONTENT_PAGE_QUESTION_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Simply drop the tables and create new ones. This means if you change the
        // DATABASE_VERSION the tables will be dropped.
        db.execSQL("DROP TABLE IF EXISTS offline_content");
        db.execSQL("DROP TABLE IF EXISTS offline_discuss_list");
        db.execSQL("DROP TABLE IF EXISTS offline_question_list");
        // All three tables are rebuilt empty. Nothing is kept across a version change.
        onCreate(db);
    }
}
