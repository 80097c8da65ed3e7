/*
 * Holds the root content URI of the recent authority and, under Entry, the recent path beneath it,
 * whose rows take their _id column name from BaseColumns.
 */
package com.valmerix.sqlite;

import android.net.Uri;
import android.provider.BaseColumns;

public class RecentContract {
    public static final Uri CONTENT_URI = Uri.parse("content://com.valmerix.gateelecrecent");

    public static final class Entry implements BaseColumns {
        // Content URI = base content URI + path
        public static final Uri CONTENT_URI = Uri.withAppendedPath(RecentContract.CONTENT_URI, "recent");
    }
}
