package com.dormelor.sdk.library;

/**
 * The answer to an AdRequest, given on the main thread.
 */
public interface Result<T> {

    void onErrorCode(String requestId, int code, String message);

    void onError(String requestId, int code, String message);

    void onDataReady(String sessionId, T data, String posId);

    void onBytesReceived(String sessionId, byte[] data, String posId);
}
