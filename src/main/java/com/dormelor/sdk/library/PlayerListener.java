/*
 * Callbacks for a video player's lifecycle: start, loading, buffering, playing, progress with
 * total and remaining milliseconds, completion, and errors with an optional server message.
 */
package com.dormelor.sdk.library;

public interface PlayerListener {

    void onStart();

    void onLoading();

    void onLoadCompleted();

    void onBuffering();

    void onLoaded();

    void onPlaying();

    void onProgress(long totalMillis, long remainingMillis);

    void onComplete();

    void onError(int errorCode, String errorMessage);

    void onError(int errorCode, String errorMessage, String serverMessage);
}
