/*
 * Defines the root URI of the data authority and three entry URIs under it, for documents, tests
 * and videos, each made by appending one path segment; each entry class inherits the _ID and
 * _COUNT column names from BaseColumns.
 */
package com.valmerix.sqlite;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Documents, tests and videos kept on the device.
 */
public class ValmeRixContract {
    /**
     * All three entry URIs below derive from this root, so changing it moves them all together.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://com.valmerix.gateelecdata");

    public static final class DocumentEntry implements BaseColumns {
        // Content URI = base content URI + path
        public static final Uri CONTENT_URI = Uri.withAppendedPath(ValmeRixContract.CONTENT_URI, "documents");
    }

    public static final class TestEntry implements BaseColumns {
        public static final Uri CONTENT_URI = Uri.withAppendedPath(ValmeRixContract.CONTENT_URI, "tests");
    }

    public static final class VideoEntry implements BaseColumns {
        public static final Uri CONTENT_URI = Uri.withAppendedPath(ValmeRixContract.CONTENT_URI, "videos");
    }
}
