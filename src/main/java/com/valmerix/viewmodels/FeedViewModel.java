/*
 * Reads the offline activity feed into one shared LiveData. loadFeedList posts a task to
 * mainHandler that queries FeedContract.ActivityFeedOffline, parses each row's feed_data as a JSON
 * array of Feed, concatenates the rows, and posts the result, or null when no rows exist. The
 * method returns the same holder at once.
 */
package com.valmerix.viewmodels;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.valmerix.datamodels.Feed;
import com.valmerix.sqlite.FeedContract;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class FeedViewModel extends AndroidViewModel {
    /**
     * One public holder shared by every call, so each load replaces the previous list.
     */
    public MutableLiveData<ArrayList<Feed>> feedListData = new MutableLiveData<>();

    public FeedViewModel(Application application) {
        super(application);
    }

    /**
     * The query runs later on mainHandler's thread, so the returned holder is filled only after
     * this method returns. A null appContext leaves the holder untouched.
     */
    public MutableLiveData<ArrayList<Feed>> loadFeedList(Handler mainHandler, Handler mHandler, final Context appContext) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                String[] projection = {
                        "_id",
                        "feed_data",
                };
                if (appContext != null) {
                    Cursor cursor = appContext.getContentResolver().query(FeedContract.ActivityFeedOffline.CONTENT_URI, projection, null, null, null);
                    try {
                    if (cursor != null && cursor.getCount() >= 1) {
                        ArrayList<Feed> feedList = new ArrayList<>();
                        while (cursor.moveToNext()) {
                            String rawData = cursor.getString(cursor.getColumnIndex("feed_data"));
                            // Rows are appended in cursor order: rows holding 2 and 3 feeds give a
                            // 5-item list.
                            feedList.addAll((new Gson().fromJson(rawData, new TypeToken<ArrayList<Feed>>() {
                            }.getType())));
                        }
                        // postValue may be called from any thread, so this works whichever Looper
                        // backs mainHandler.
                        feedListData.postValue(feedList);
                    } else {
                        // A null cursor or no rows ends with feedListData set to null.
                        feedListData.postValue(null);
                    }
                    } finally {
                        // Closes the cursor even when parsing throws.
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                }
            }
        });

        return feedListData;
    }
}
