/*
 * Writes Log.d lines under a fixed tag, appending "-" and the channel only when the channel is not
 * blank.
 */
package com.dormelor.sdk.library;

import android.util.Log;

public final class SdkLogger {

    public static void log(String channel, String message) {
        String tag = "5.2.1";
        if (channel.trim().length() != 0) {
            tag += "-";
        }
        tag += channel;
        Log.d(tag, message);
    }
}
