/*
 * Bitmap callback that puts a loaded image into the fn_logo view of the splash controller's root
 * view. It posts to the UI thread because the load may finish elsewhere.
 */
package com.dormelor.sdk.library;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.dormelor.sdk.R;

public class LogoImageCallback implements BitmapCallback {
    public final SplashAdController controller;

    public LogoImageCallback(SplashAdController controller) {
        this.controller = controller;
    }

    @Override
    public void onLoaded(final Bitmap bitmap) {
        controller.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ImageView imageView = controller.rootView.findViewById(R.id.fn_logo);
                imageView.setImageBitmap(bitmap);
            }
        });

    }

    /**
     * A failed load is ignored, leaving the logo view as inflated.
     */
    @Override
    public void onFailed(String errorMessage) {

    }
}
