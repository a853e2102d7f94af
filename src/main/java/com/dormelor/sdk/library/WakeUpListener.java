/*
 * Tells the caller whether opening an ad's link failed, found no app, or launched.
 */
package com.dormelor.sdk.library;

public interface WakeUpListener {

    void onFailed(String message, String detail);

    void onNotInstalled(String error);

    void onLaunched(String url);
}
