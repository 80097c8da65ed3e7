package com.valmerix.activity;

import android.os.Bundle;
import android.webkit.WebSettings;

/**
 * Plays a Vimeo video link (extra "VimeoUrl") in a web view. CourseContentAdapter starts it for
 * request code 101; closing it returns RESULT_OK so the list can mark the video as viewed.
 */
public class VimeoWebViewActivity extends WebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (webView != null) {
            WebSettings settings = webView.getSettings();
            settings.setMediaPlaybackRequiresUserGesture(false);
        }
        setResult(RESULT_OK);
    }

    @Override
    protected String getPageUrl() {
        return getIntent().getStringExtra("VimeoUrl");
    }
}
