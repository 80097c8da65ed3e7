package com.valmerix.sqlite;

import android.net.Uri;

/**
 * The saved discussion lists; they live in the offline_discuss_list table of ContentPageContract.
 */
public class DiscussContract {

    public static final class DiscussOffline {
        public static final Uri CONTENT_URI = ContentPageContract.DiscussOffline.CONTENT_URI;
    }
}
