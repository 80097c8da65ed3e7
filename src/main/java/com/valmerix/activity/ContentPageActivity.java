/*
 * Shows one piece of content fetched from the server, either as HTML in a WebView or by loading a
 * player or web link. When the user lacks permission, it shows a locked view with an unlock button
 * instead. conId, contentType and position identify the current item. Previous and Next replace
 * them from docsVideosList and call loadContent, which redraws the navigation buttons and requests
 * the page again. shownDetails holds the permitted page on screen and is cleared on a failed
 * request and before each page is shown, so Save and Keep offline act only on it. When the request
 * fails, a copy stored by keepOffline is shown instead, read back through ContentPageViewModel.
 */
package com.valmerix.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmerix.R;
import com.valmerix.adapter.VideoTopicsAdapter;
import com.valmerix.datamodels.ContentPageResponse;
import com.valmerix.datamodels.StatusMessage;
import com.valmerix.datamodels.contentPage.ContentPageList;
import com.valmerix.model.NewContentDetails;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.sqlite.ContentPageContract;
import com.valmerix.util.UserSessionStore;
import com.valmerix.viewmodels.ContentPageViewModel;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * One document or video ("conId", "contentType"). The server sends the page (Content_Details):
 * HTML content or a player/web link. Content without permission shows the server's lock message
 * and an unlock button that opens SubscriptionPaymentActivity (request code 200). When the caller
 * passes the list it came from ("docsVideosList" as JSON, "position"), Previous and Next move
 * through it. "click_src", "click_src_name", "bundleId", "sourceType" and "sourceId" go back to
 * the server with each request. An open page can be saved to the user's saved list
 * (SaveToUsersSavedList), and a notes page ("t") kept offline: its page data goes to
 * ContentPageContract.ContentPageOffline, which OfflineContentActivity lists; it opens from there
 * when the server cannot be reached. A video's parts (videopartsTopicsList) are listed under it;
 * a tapped part plays the video from that part's start.
 */
public class ContentPageActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView titleText;
    private TextView subTitleText;
    private TextView messageText;
    private TextView unlockButton;
    private TextView previousButton;
    private TextView nextButton;
    private TextView saveButton;
    private TextView keepOfflineButton;
    /**
     * The permitted page now on screen, or null after a failed request or a locked page; Save and
     * Keep offline use it and are hidden whenever it is null.
     */
    private NewContentDetails shownDetails;
    private View unlockLayout;
    private ProgressBar progressBar;
    private WebView webView;
    private RecyclerView videoTopicsList;
    private UserSessionStore userSession;
    /**
     * The items the caller came from; empty when none were passed or the JSON could not be read,
     * which hides Previous and Next.
     */
    private ArrayList<ContentPageList> docsVideosList = new ArrayList<>();
    /**
     * Index of the current item in docsVideosList, or -1 when the page was not opened from a list.
     */
    private int position;
    /**
     * The current item's id and type, sent as conId and guidWithType; openListItem replaces both.
     */
    private long conId;
    private String contentType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content_page);
        userSession = new UserSessionStore(this);
        titleText = findViewById(R.id.tvTitle);
        subTitleText = findViewById(R.id.tvSubTitle);
        messageText = findViewById(R.id.tvMessage);
        unlockButton = findViewById(R.id.tvUnlock);
        unlockLayout = findViewById(R.id.llUnlock);
        previousButton = findViewById(R.id.tvPrevious);
        nextButton = findViewById(R.id.tvNext);
        progressBar = findViewById(R.id.progressBar);
        webView = findViewById(R.id.webView);
        videoTopicsList = findViewById(R.id.rvVideoTopics);
        videoTopicsList.setLayoutManager(new LinearLayoutManager(this));
        saveButton = findViewById(R.id.tvSave);
        keepOfflineButton = findViewById(R.id.tvKeepOffline);
        saveButton.setOnClickListener(this);
        keepOfflineButton.setOnClickListener(this);
        // JavaScript is on for the player pages loaded by link; setting a WebViewClient keeps
        // followed links inside this WebView instead of handing them to a browser.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        previousButton.setText(R.string.act_previous);
        nextButton.setText(R.string.act_next);
        unlockButton.setText(R.string.act_unlock);
        previousButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        unlockButton.setOnClickListener(this);

        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        conId = extras.getLong("conId", 0);
        contentType = extras.getString("contentType", "");
        position = extras.getInt("position", -1);
        String listJson = extras.getString("docsVideosList", "");
        if (!TextUtils.isEmpty(listJson)) {
            try {
                // Malformed JSON makes Gson throw a runtime exception, caught below; JSON of null
                // gives a null list, which keeps the empty default.
                ArrayList<ContentPageList> list = new Gson().fromJson(listJson, new TypeToken<ArrayList<ContentPageList>>() {
                }.getType());
                if (list != null) docsVideosList = list;
            } catch (RuntimeException e) {
                docsVideosList = new ArrayList<>();
            }
        }
        loadContent();
    }

    @Override
    public void onClick(View view) {
        // Previous needs position between 1 and the list size, so it does nothing on the first
        // item or at -1; for example, with 3 items and position 0 only Next works.
        if (view == previousButton && position > 0 && position <= docsVideosList.size()) {
            openListItem(position - 1);
        } else if (view == nextButton && position + 1 < docsVideosList.size()) {
            openListItem(position + 1);
        } else if (view == saveButton && shownDetails != null) {
            saveToList(shownDetails.getConId());
        } else if (view == keepOfflineButton && shownDetails != null) {
            keepOffline(shownDetails);
        } else if (view == unlockButton) {
            Bundle bundle = new Bundle();
            // Passes the current class, courseId "0", the caller's bundleId and the lock message
            // on screen to the payment screen.
            bundle.putString("catId", PreferenceManager.getDefaultSharedPreferences(this).getString("catId", ""));
            bundle.putString("courseId", "0");
            bundle.putInt("bundleId", getIntent().getIntExtra("bundleId", 0));
            bundle.putString("source", "Content Page");
            bundle.putString("ad_text", messageText.getText().toString());
            startActivityForResult(new Intent(this, SubscriptionPaymentActivity.class).putExtras(bundle), 200);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads whatever the result code is, so after a purchase the now-permitted page shows; a
        // cancelled payment just shows the same locked page again.
        if (requestCode == 200) {
            loadContent();
        }
    }

    private void openListItem(int index) {
        ContentPageList item = docsVideosList.get(index);
        // position is updated before loadContent because loadContent redraws Previous and Next
        // from it.
        position = index;
        conId = item.getConId();
        contentType = item.getContentType();
        loadContent();
    }

    private void updateNavigation() {
        // Uses the same bounds as onClick; with 3 items, position 0 shows only Next, 1 shows both,
        // and 2 shows only Previous.
        previousButton.setVisibility(position > 0 && position <= docsVideosList.size() ? View.VISIBLE : View.INVISIBLE);
        nextButton.setVisibility(position >= 0 && position + 1 < docsVideosList.size() ? View.VISIBLE : View.INVISIBLE);
    }

    private void loadContent() {
        updateNavigation();
        progressBar.setVisibility(View.VISIBLE);
        // The tracking values are read from the original intent every time, so items reached with
        // Previous and Next report the same click source.
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        CommonParams commonParams = new CommonParams.Builder()
                .add("token", userSession.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("conId", String.valueOf(conId))
                .add("guidWithType", contentType == null ? "" : contentType)
                .add("click_src", extras.getString("click_src", ""))
                .add("click_src_name", extras.getString("click_src_name", ""))
                .add("sourceType", extras.getInt("sourceType", 0))
                .add("sourceId", extras.getString("sourceId", ""))
                .build();
        RestClient.getNewApiInterface().getContentDetails(commonParams.getMap())
                .enqueue(new ResponseResolver<NewContentDetails>(this, "Content_Details", commonParams.toString()) {
                    @Override
                    public void success(NewContentDetails details) {
                        progressBar.setVisibility(View.GONE);
                        // A null body only hides the progress bar and leaves the previous page on
                        // screen.
                        if (details != null) showContent(details);
                    }

                    @Override
                    public void failure(APIError error) {
                        progressBar.setVisibility(View.GONE);
                        // Cleared first so that Save and Keep offline cannot act on a page that is
                        // no longer current.
                        shownDetails = null;
                        saveButton.setVisibility(View.GONE);
                        keepOfflineButton.setVisibility(View.GONE);
                        videoTopicsList.setVisibility(View.GONE);
                        // a page kept offline opens from its stored copy
                        ContentPageResponse kept = new ContentPageViewModel(ContentPageActivity.this, String.valueOf(conId)).getContentPageData().getValue();
                        // The stored copy is the view model's current value, read at once; when
                        // there is none, the error is shown as a locked page without an unlock
                        // button.
                        if (kept != null) {
                            titleText.setText(kept.getTitle());
                            unlockLayout.setVisibility(View.GONE);
                            webView.setVisibility(View.VISIBLE);
                            webView.loadDataWithBaseURL(null, kept.getContent(), "text/html", "UTF-8", null);
                        } else {
                            showLocked(error.getMessage(), false);
                        }
                    }
                });
    }

    private void showContent(NewContentDetails details) {
        titleText.setText(details.getTitle());
        subTitleText.setText(TextUtils.isEmpty(details.getSubCouName()) ? "" : details.getSubCouName());
        // The previous page's save target and buttons are reset before the permission check, so a
        // locked page never keeps them.
        shownDetails = null;
        saveButton.setVisibility(View.GONE);
        keepOfflineButton.setVisibility(View.GONE);
        videoTopicsList.setVisibility(View.GONE);
        if (!details.getPermission()) {
            // The unlock button appears only when the server marks the content purchasable.
            showLocked(details.getErrorMessage(), details.isPurchaseable());
            return;
        }
        shownDetails = details;
        saveButton.setText(R.string.content_save);
        saveButton.setVisibility(View.VISIBLE);
        keepOfflineButton.setText(R.string.content_keep_offline);
        // Only notes pages (type "t", in any case) can be kept offline.
        keepOfflineButton.setVisibility("t".equalsIgnoreCase(details.getType()) ? View.VISIBLE : View.GONE);
        unlockLayout.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
        // The link is the iframe link when isVimeo is true, else the player link when it is set,
        // else the web URL.
        String link = details.isVimeo() ? details.getVimeoIframeLink()
                : !TextUtils.isEmpty(details.getYoutubePlayerLink()) ? details.getYoutubePlayerLink() : details.getWebUrl();
        // HTML content takes precedence over the link; the link is still passed on so that video
        // parts can play while HTML is shown.
        if (!TextUtils.isEmpty(details.getContent())) {
            webView.loadDataWithBaseURL(null, details.getContent(), "text/html", "UTF-8", null);
        } else if (!TextUtils.isEmpty(link)) {
            webView.loadUrl(link);
        }
        showVideoTopics(details.getVideopartsTopicsList(), link);
    }

    /** Lists the video's parts; a tapped part loads the video from its start (a #t= media fragment). */
    private void showVideoTopics(List<ContentPageResponse.VideopartsTopicsList> parts, String link) {
        // Nothing is listed without parts or without a link to seek in, and the list stays hidden
        // as showContent left it.
        if (parts == null || parts.isEmpty() || TextUtils.isEmpty(link)) return;
        final ArrayList<ContentPageResponse.VideopartsTopicsList> topics = new ArrayList<>(parts);
        // Dark mode is read from the night bits of the current configuration and passed to the
        // adapter.
        boolean darkMode = (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
        VideoTopicsAdapter adapter = new VideoTopicsAdapter(this, topics,
                (view, index) -> webView.loadUrl(link + "#t=" + topics.get(index).getStartTime()), darkMode, 0);
        adapter.setItemCount(topics.size());
        videoTopicsList.setAdapter(adapter);
        videoTopicsList.setVisibility(View.VISIBLE);
    }

    private void saveToList(String contentId) {
        CommonParams commonParams = new CommonParams.Builder()
                .add("token", userSession.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("ContentId", contentId)
                .add("Type", 1)
                .build();
        RestClient.getNewApiInterface().addToSavedList(commonParams.getMap())
                .enqueue(new ResponseResolver<StatusMessage>(this, "SaveToUsersSavedList", commonParams.toString()) {
                    @Override
                    public void success(StatusMessage response) {
                        // Only success changes the button text; a failure is silent and the button
                        // keeps its Save text.
                        saveButton.setText(R.string.content_saved);
                    }

                    @Override
                    public void failure(APIError error) {
                    }
                });
    }

    /** Stores the page as ContentPageViewModel reads it back (a ContentPageResponse as JSON). */
    private void keepOffline(NewContentDetails details) {
        JsonObject page = new Gson().toJsonTree(details).getAsJsonObject();
        // Adds the duration under the key "pagesAndDuration", alongside the fields Gson serialized
        // from details.
        page.addProperty("pagesAndDuration", details.getDuration());
        ContentValues values = new ContentValues();
        values.put("content_id", details.getConId());
        values.put("content_page_data", page.toString());
        Uri pageUri = Uri.withAppendedPath(ContentPageContract.ContentPageOffline.CONTENT_URI, details.getConId());
        // Updates the row addressed by this content id first and inserts only when no row changed,
        // so repeated taps keep a single stored copy per content.
        if (getContentResolver().update(pageUri, values, null, null) == 0) {
            getContentResolver().insert(ContentPageContract.ContentPageOffline.CONTENT_URI, values);
        }
        keepOfflineButton.setText(R.string.content_kept_offline);
    }

    private void showLocked(String message, boolean purchasable) {
        webView.setVisibility(View.GONE);
        unlockLayout.setVisibility(View.VISIBLE);
        // An empty message falls back to the generic error text.
        messageText.setText(TextUtils.isEmpty(message) ? getString(R.string.something_went_wrong) : message);
        unlockButton.setVisibility(purchasable ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy so its resources are released along with
        // the activity.
        webView.destroy();
        super.onDestroy();
    }
}
