package com.valmerix.activity;

import android.text.TextUtils;

import com.valmerix.R;

/**
 * Frequently asked questions, opened from the "Need help" dialog. The page is the app's FAQ page
 * unless the caller passes its own "url".
 */
public class FAQActivity extends WebViewActivity {
    private static final String FAQ_URL = "https://learnly.example/faq";

    @Override
    protected String getPageUrl() {
        setTitle(R.string.faq);
        String url = getIntent().getStringExtra("url");
        return TextUtils.isEmpty(url) ? FAQ_URL : url;
    }
}
