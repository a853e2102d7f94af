/*
 * Receives the outcome of a bitmap load: a decoded bitmap or an error message.
 */
package com.dormelor.sdk.library;

import android.graphics.Bitmap;

public interface BitmapCallback {
    void onLoaded(Bitmap bitmap);
    void onFailed(String errorMessage);
}
