package com.valmerix.sqlite;

import android.net.Uri;
import android.provider.BaseColumns;

public class ContentPageContract {
    /**
     * The base URI is private, so callers can reach it only through the nested classes' paths.
     */
    private static final Uri CONTENT_URI = Uri.parse("content://com.valmerix.gateeleccontent_page");

    public static final class ContentPageOffline implements BaseColumns {
        // Content URI = base content URI + path
        public static final Uri CONTENT_URI = Uri.withAppendedPath(ContentPageContract.CONTENT_URI, "content_page_offline");
    }

    /**
     * Unlike its siblings, this class has no BaseColumns. It matches offline_discuss_list, which
     * has no _id and is keyed by list_name.
     */
    public static final class DiscussOffline {
        // Content URI = base content URI + path
        public static final Uri CONTENT_URI = Uri.withAppendedPath(ContentPageContract.CONTENT_URI, "discuss_offline");
    }

    public static final class QuestionsOffline implements BaseColumns {
        // Content URI = base content URI + path
        public static final Uri CONTENT_URI = Uri.withAppendedPath(ContentPageContract.CONTENT_URI, "questions_offline");
    }

    /**
     * Lists saved under a name (offline_discuss_list, keyed by list_name): the name is appended
     * to this URI.
     */
    public static final class OfflineListData {
        public static final Uri CONTENT_URI = DiscussOffline.CONTENT_URI;
    }
}
