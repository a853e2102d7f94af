/*
 * Shared helpers for network work: a cached thread pool that report and bitmap tasks run on, form
 * encoding, and POSTs to the configured ad server, plus small dialog and link helpers.
 */
package com.dormelor.sdk.library;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;

import com.dormelor.sdk.DormeLorConf;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class SdkUtils {

    /**
     * Runs the SDK's network work off the main thread.
     */
    public static final ExecutorService executor = Executors.newCachedThreadPool();

    public static void runTask(int type, ReportTask task) {
        // The type is set before the task is queued, so the worker thread sees it when run starts.
        task.type = type;
        executor.execute(task);
    }

    public static void loadBitmap(URL url, int width, int height, BitmapCallback callback) {
        executor.execute(new BitmapLoadTask(url, width, height, callback));
    }

    public static Dialog createLoadingDialog(Context context, String message) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        // Not cancelable, so the back key does not dismiss it; whoever shows it must dismiss it.
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * A link that opens an app: any scheme but http and https.
     */
    public static boolean isAppLink(String url) {
        String scheme = Uri.parse(url).getScheme();
        return scheme != null && !scheme.equalsIgnoreCase("http") && !scheme.equalsIgnoreCase("https");
    }

    /**
     * Form-encodes name and value pairs, leaving out null values.
     */
    public static String form(String... pairs) {
        StringBuilder form = new StringBuilder();
        try {
            // pairs is read as name, value, name, value, and an odd count throws
            // ArrayIndexOutOfBoundsException. Example: form("a", "1", "b", null, "c", "x y") gives
            // a=1&c=x+y.
            for (int i = 0; i < pairs.length; i += 2) {
                if (pairs[i + 1] != null) {
                    // The separator depends on what is already written, so a skipped first pair
                    // leaves no leading &.
                    form.append(form.length() == 0 ? "" : "&").append(pairs[i]).append('=')
                            .append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
                }
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return form.toString();
    }

    /**
     * Posts a form to a path of the ad server given to DormeLorConf.init.
     */
    public static HttpURLConnection post(String path, String form) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(DormeLorConf.serverUrl + path).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // Writing the body opens the connection; the caller reads the status and the body.
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes("UTF-8"));
        }
        return connection;
    }
}
