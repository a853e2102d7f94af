/*
 * Launches request.url as a view intent in a new task, then tells listener whether no app handles
 * it, the launch succeeded, or starting threw.
 */
package com.dormelor.sdk.library;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens request.url with ACTION_VIEW and tells the listener how it went.
 */
public class AdLoader {
    public static AdLoader instance;
    public UrlRequest request;
    public WakeUpListener listener;

    public void load(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(request.url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Checking resolveActivity first turns a missing handler into onNotInstalled instead of an
        // ActivityNotFoundException.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            listener.onNotInstalled(request.url);
            return;
        }
        try {
            context.startActivity(intent);
            listener.onLaunched(request.url);
        } catch (RuntimeException e) {
            listener.onFailed(e.getMessage(), request.url);
        }
    }
}
