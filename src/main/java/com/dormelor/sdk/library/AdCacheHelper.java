/*
 * Starts an ad wake-up load through the shared AdLoader singleton, creating it on first use, then
 * setting its request and listener before calling load. Both methods return without doing anything
 * when videoInfo is missing or its wakeUpUrl is blank. loadAdWithUrl makes the same wakeUpUrl
 * check but loads the caller's url instead.
 */
package com.dormelor.sdk.library;

import android.content.Context;

public class AdCacheHelper {

    public VideoParam videoInfo;

    public void loadAd(final Context context, final WakeUpListener listener) {

        if (videoInfo == null || videoInfo.wakeUpUrl.trim().isEmpty()) {
            return;
        }

        UrlRequest request = new UrlRequest();
        request.url = videoInfo.wakeUpUrl;
        if (AdLoader.instance == null) {
            AdLoader.instance = new AdLoader();
        }
        AdLoader loader = AdLoader.instance;
        // The loader is shared, so these assignments replace whatever request and listener an
        // earlier call left on it.
        loader.request = request;
        loader.listener = listener;
        loader.load(context);
    }

    public void loadAdWithUrl(final Context context, final WakeUpListener listener,String url) {

        if (videoInfo == null || videoInfo.wakeUpUrl.trim().isEmpty()) {
            return;
        }

        UrlRequest request = new UrlRequest();
        request.url = url;
        if (AdLoader.instance == null) {
            AdLoader.instance = new AdLoader();
        }
        AdLoader loader = AdLoader.instance;
        loader.request = request;
        loader.listener = listener;
        loader.load(context);
    }

}
