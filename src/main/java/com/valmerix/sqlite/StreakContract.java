/*
 * Defines the daily streaks content URI, the authority plus daily_streaks, which StreakProvider
 * matches for whole-table access and, with a date segment appended, for single rows.
 */
package com.valmerix.sqlite;

import android.net.Uri;
import android.provider.BaseColumns;

public class StreakContract {

    public static final Uri CONTENT_URI = Uri.parse("content://com.valmerix.gateelec_streak_data");

    public static final class DailyStreaks implements BaseColumns {
        // Content URI = base content URI + path
        public static final Uri CONTENT_URI = Uri.withAppendedPath(StreakContract.CONTENT_URI, "daily_streaks");
    }
}
