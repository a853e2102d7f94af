/*
 * Acts on a click on a splash ad and reports how launching went. The constructor starts the work
 * at once, through an AdCacheHelper bound to the ad's VideoParam, and the helper answers through
 * the WakeUpListener methods. Failures reach the host as type 9 errors with code 50301; a
 * successful launch is reported only to the ad server, as type 6.
 */
package com.dormelor.sdk.library;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Opens the clicked splash ad as FnVideoActivity.loadContent opens the video's: a QUICK_APP ad
 * loads wakeUpUrl into the page and launches the app links found in it, any other opens wakeUpUrl.
 */
public class ClickReporter implements WakeUpListener {
    public final VideoParam videoParam;
    public final SplashAdController controller;

    public ClickReporter(WebView webView, final Activity activity, VideoParam videoParam, SplashAdController controller) {
        this.videoParam = videoParam;
        this.controller = controller;
        final AdCacheHelper loader = new AdCacheHelper();
        loader.videoInfo = videoParam;
        if (videoParam.interactionType == VideoParam.InteractionType.QUICK_APP) {
            // In a quick-app page, each navigation to a link with a non-http scheme is handed to
            // the helper to launch the app.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    if (SdkUtils.isAppLink(url)) {
                        loader.loadAdWithUrl(activity, ClickReporter.this, url);
                    }
                    // Returning false lets the WebView go on loading every URL, app links
                    // included.
                    return false;
                }
            });
            webView.loadUrl(videoParam.wakeUpUrl);
        } else {
            loader.loadAd(activity, this);
        }
    }

    @Override
    public void onFailed(String message, String detail) {
        controller.reportError(videoParam.requestId, videoParam.orderId, videoParam.wakeUpPath,
                videoParam.wakeUpParams, 50301, message);
    }

    @Override
    public void onNotInstalled(String error) {
        // Reported with a fixed message; the link arrives as detail.
        onFailed("un install app", error);
    }

    @Override
    public void onLaunched(String url) {
        SdkUtils.runTask(6, new ReportTask(new ReportMessage(controller.adBean(videoParam.requestId,
                videoParam.orderId, videoParam.wakeUpPath, videoParam.wakeUpParams))));
    }
}
