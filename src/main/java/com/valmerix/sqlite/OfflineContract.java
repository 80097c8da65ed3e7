package com.valmerix.sqlite;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Data kept for offline use: the saved lists (offline_discuss_list) and the saved content pages.
 */
public class OfflineContract {

    public static final class DiscussOffline {
        public static final Uri CONTENT_URI = ContentPageContract.DiscussOffline.CONTENT_URI;
    }

    public static final class Entry implements BaseColumns {
        public static final Uri CONTENT_URI = ContentPageContract.ContentPageOffline.CONTENT_URI;
    }
}
