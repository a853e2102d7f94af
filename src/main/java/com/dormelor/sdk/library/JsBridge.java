package com.dormelor.sdk.library;

import android.app.Activity;
import android.webkit.WebView;

/**
 * Loads the splash ad's jsSource into its page with JavaScript on.
 */
public class JsBridge {

    public JsBridge(WebView webView, Activity activity, VideoParam videoParam, SplashAdController controller) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(videoParam.jsSource);
    }
}
