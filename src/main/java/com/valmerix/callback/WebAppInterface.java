/*
 * A WebView exposes this bridge object to page JavaScript. processContent logs the content passed
 * in, and showHTML shows a fixed Toast without using the HTML.
 */
package com.valmerix.callback;

import android.content.Context;
import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.valmerix.util.DebugLog;

public class WebAppInterface {
    Context context;
    /**
     * Bound to the looper of the constructing thread; JavaScript calls arrive on another thread,
     * so showHTML posts its Toast through this handler.
     */
    Handler handler = new Handler();

    public WebAppInterface(Context context) {
        this.context = context;
    }

    @JavascriptInterface
    public void processContent(String content){
        DebugLog.logError("text", "webcontetn"+"+" +content);
    }

    @JavascriptInterface
    public void showHTML(final String html) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, "Page has been loaded in webview. html content :", Toast.LENGTH_LONG).show();
            }
        });
    }
}
