/*
 * Android creates content providers while the process starts, so onCreate hands the provider's
 * context to ContextHolder before most app code asks for it. Every data method (query, getType,
 * insert, delete, update) throws instead of serving data.
 */
package com.payu.payuanalytics.analytics.manager

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri

// Only used to capture the application context at startup; data access is not supported.
internal class AppContextProvider : ContentProvider() {
    override fun onCreate(): Boolean {
        // The provider's context can be null here; ContextHolder stores null as well and later
        // falls back to ActivityThread.
        ContextHolder.setAppContext(context)
        // Returning true reports that the provider loaded successfully.
        return true
    }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? {
        // Any client that queries this provider's authority gets this exception.
        throw Exception("unimplemented")
    }

    override fun getType(uri: Uri): String? {
        throw Exception("unimplemented")

    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        throw Exception("unimplemented")
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        throw Exception("unimplemented")
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?
    ): Int {
        throw Exception("unimplemented")
    }
}
