/*
 * Holds one forum post's saved answers in a LiveData. The constructor reads the offline row for
 * the given id through the content resolver, parses its JSON with Gson and sets the list, all
 * before any observer can attach.
 */
package com.valmerix.viewmodels;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.valmerix.datamodels.ForumPost;
import com.valmerix.sqlite.ContentPageContract;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Loads the answers of one forum post that QuestionActivity saved offline (offline_question_list,
 * keyed by post_id) at construction, reading on the calling thread. No saved row gives null.
 */
public class ForumPostsViewModel extends ViewModel {
    private final MutableLiveData<ArrayList<ForumPost>> forumPosts;
    private final Context context;

    public ForumPostsViewModel(Context context, String forumId) {
        this.context = context;
        forumPosts = new MutableLiveData<>();
        loadForumPosts(forumId);
    }

    private void loadForumPosts(String forumId) {
        // The id becomes the last path segment of the offline-questions URI. String.valueOf turns
        // a null id into the text "null" rather than failing.
        Uri uri = Uri.withAppendedPath(ContentPageContract.QuestionsOffline.CONTENT_URI, String.valueOf(forumId));
        String[] projection = {
                "post_id",
                "post_data"
        };
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        // Only the first row is read; any further rows for the same id are ignored.
        if (cursor != null && cursor.getCount() >= 1 && cursor.moveToFirst()) {
            String rawData = cursor.getString(cursor.getColumnIndex("post_data"));
            // The TypeToken keeps the element type, so Gson builds ForumPost objects rather than
            // maps.
            ArrayList<ForumPost> posts = new Gson().fromJson(rawData, new TypeToken<ArrayList<ForumPost>>() {
            }.getType());
            cursor.close();
            forumPosts.setValue(posts);
        } else {
            if (cursor != null) cursor.close();
            // setValue must run on the main thread, so the constructor must be called there too.
            forumPosts.setValue(null);
        }
    }

    public MutableLiveData<ArrayList<ForumPost>> getForumPosts() {
        return forumPosts;
    }
}
