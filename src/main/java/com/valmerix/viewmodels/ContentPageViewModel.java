/*
 * Loads offline content pages from the ContentPageContract provider into LiveData when it is
 * constructed. A non-empty contentId reads that one page: Gson parses its content_page_data JSON,
 * the scroll position and the selected and deselected web text columns are copied onto the result,
 * and the result goes to contentPageData. Otherwise every row's JSON is parsed into
 * contentPageListData. Both queries run synchronously inside the constructor, which must run on
 * the main thread because setValue is used.
 */
package com.valmerix.viewmodels;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import com.valmerix.datamodels.ContentPageResponse;
import com.valmerix.sqlite.ContentPageContract;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ContentPageViewModel extends ViewModel {

    private MutableLiveData<ArrayList<ContentPageResponse>> contentPageListData;
    private MutableLiveData<ContentPageResponse> contentPageData;
    /**
     * Weak, so the ViewModel does not keep the Activity reachable; once it is cleared, both loads
     * return without setting any value and observers get no update.
     */
    private WeakReference<Activity> activityRef;

    public ContentPageViewModel(Activity activity, String contentId){
        this.activityRef = new WeakReference<>(activity);
        contentPageData = new MutableLiveData<>();
        contentPageListData = new MutableLiveData<>();
        // TextUtils.isEmpty is true for both null and "", so either one takes the all-pages path.
        if (!TextUtils.isEmpty(contentId)) {
            loadContentPage(contentId);
        } else {
            loadAllContentPages();
        }
    }

    private void loadAllContentPages(){
        Uri uri = ContentPageContract.ContentPageOffline.CONTENT_URI;
        String[] projection = {"content_page_data"};

        if (activityRef == null || activityRef.get() == null) {
            return;
        }
        Cursor cursor = activityRef.get().getContentResolver().query(uri, projection, null, null, null);
        // An empty result is published as null, not as an empty list, so observers must handle
        // null.
        if (cursor == null || cursor.getCount() == 0) {
            contentPageListData.setValue(null);
            if (cursor != null) cursor.close();
            return;
        }
        if (cursor.getCount() != 0) {
            try {
                ArrayList<ContentPageResponse> contentPageList = new ArrayList<>();
                while (cursor.moveToNext()) {
                    String rawData = cursor.getString(0);
                    // The projection has a single column, so index 0 is content_page_data, and
                    // each row holds one page's JSON.
                    contentPageList.add(new Gson().fromJson(rawData, new TypeToken<ContentPageResponse>() {
                    }.getType()));
                }
                if(contentPageList.size()!=0){
                    contentPageListData.setValue(contentPageList);
                }else{
                    contentPageListData.setValue(null);
                }
            } catch (Exception e) {
                // Any parse failure discards the pages already read and publishes null.
                e.printStackTrace();
                contentPageListData.setValue(null);
            } finally {
                cursor.close();
            }
        }else{
            contentPageListData.setValue(null);
        }
    }

    private void loadContentPage(String contentId){

        try {
            // contentId is sent as the last URI path segment rather than as a selection argument.
            Uri uri = Uri.withAppendedPath(ContentPageContract.ContentPageOffline.CONTENT_URI, contentId);
            String[] projection = {"_id",
                    "content_id",
                    "content_page_data",
                    "content_scroll_position",
                    "doc_selected_web_text",
                    "doc_deselected_web_text"
            };
            if (activityRef == null || activityRef.get() == null) {
                return;
            }
            Cursor cursor = activityRef.get().getContentResolver().query(uri, projection, null, null, null);
            // The inner finally closes the cursor even on the early return below; the outer catch
            // turns any exception into a null page.
            try {
                if (cursor == null || cursor.getCount() == 0) {
                    contentPageData.setValue(null);
                    return;
                }
                if (cursor.moveToFirst()) {
                    String rawData = cursor.getString(cursor.getColumnIndex("content_page_data"));
                    ContentPageResponse response = (new Gson().fromJson(rawData, new TypeToken<ContentPageResponse>() {
                    }.getType()));
                    // Indices 3, 4 and 5 follow the projection order: scroll position, selected
                    // text, deselected text. Reordering the projection changes which column each
                    // setter receives.
                    response.setScrollPosition(cursor.getInt(3));
                    response.setSelectedWebText(cursor.getString(4));
                    response.setDeSelectedWebText(cursor.getString(5));
                    contentPageData.setValue(response);
                }else{
                    contentPageData.setValue(null);
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            contentPageData.setValue(null);
        }
    }

    public MutableLiveData<ArrayList<ContentPageResponse>> getContentPageListData() {
        return contentPageListData;
    }

    public MutableLiveData<ContentPageResponse> getContentPageData(){
        return contentPageData;
    }
}
