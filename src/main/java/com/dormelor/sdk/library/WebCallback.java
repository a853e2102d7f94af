/*
 * Tells the web page host whether its page finished or failed, passing the ad's ids.
 */
package com.dormelor.sdk.library;

public interface WebCallback {

    void onPageLoaded(String requestId, String orderId, String wakeUpPath, String wakeUpParams);

    void onPageError(String requestId, String orderId, String wakeUpPath, String wakeUpParams);
}
