package com.valmerix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import com.valmerix.R;
import com.valmerix.datamodels.contentPage.ContentPageList;
import com.valmerix.model.NewContentDetails;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.UserSessionStore;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * One document or video ("conId", "contentType"). The server sends the page (Content_Details):
 * HTML content or a player/web link. Content without permission shows the server's lock message
 * and an unlock button that opens SubscriptionPaymentActivity (request code 200). When the caller
 * passes the list it came from ("docsVideosList" as JSON, "position"), Previous and Next move
 * through it. "click_src", "click_src_name", "bundleId", "sourceType" and "sourceId" go back to
 * the server with each request.
 */
public class ContentPageActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView titleText;
    private TextView subTitleText;
    private TextView messageText;
    private TextView unlockButton;
    private TextView previousButton;
    private TextView nextButton;
    private View unlockLayout;
    private ProgressBar progressBar;
    private WebView webView;
    private UserSessionStore userSession;
    private ArrayList<ContentPageList> docsVideosList = new ArrayList<>();
    private int position;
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
        if (view == previousButton && position > 0) {
            openListItem(position - 1);
        } else if (view == nextButton && position + 1 < docsVideosList.size()) {
            openListItem(position + 1);
        } else if (view == unlockButton) {
            Bundle bundle = new Bundle();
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
        if (requestCode == 200) {
            loadContent();
        }
    }

    private void openListItem(int index) {
        ContentPageList item = docsVideosList.get(index);
        position = index;
        conId = item.getConId();
        contentType = item.getContentType();
        loadContent();
    }

    private void updateNavigation() {
        previousButton.setVisibility(position > 0 ? View.VISIBLE : View.INVISIBLE);
        nextButton.setVisibility(position >= 0 && position + 1 < docsVideosList.size() ? View.VISIBLE : View.INVISIBLE);
    }

    private void loadContent() {
        updateNavigation();
        progressBar.setVisibility(View.VISIBLE);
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
                        if (details != null) showContent(details);
                    }

                    @Override
                    public void failure(APIError error) {
                        progressBar.setVisibility(View.GONE);
                        showLocked(error.getMessage(), false);
                    }
                });
    }

    private void showContent(NewContentDetails details) {
        titleText.setText(details.getTitle());
        subTitleText.setText(TextUtils.isEmpty(details.getSubCouName()) ? "" : details.getSubCouName());
        if (!details.getPermission()) {
            showLocked(details.getErrorMessage(), details.isPurchaseable());
            return;
        }
        unlockLayout.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
        String link = details.isVimeo() ? details.getVimeoIframeLink()
                : !TextUtils.isEmpty(details.getYoutubePlayerLink()) ? details.getYoutubePlayerLink() : details.getWebUrl();
        if (!TextUtils.isEmpty(details.getContent())) {
            webView.loadDataWithBaseURL(null, details.getContent(), "text/html", "UTF-8", null);
        } else if (!TextUtils.isEmpty(link)) {
            webView.loadUrl(link);
        }
    }

    private void showLocked(String message, boolean purchasable) {
        webView.setVisibility(View.GONE);
        unlockLayout.setVisibility(View.VISIBLE);
        messageText.setText(TextUtils.isEmpty(message) ? getString(R.string.something_went_wrong) : message);
        unlockButton.setVisibility(purchasable ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
