/*
 * Runnable that downloads an image from a URL on whatever thread runs it, decodes it, optionally
 * scales it, and hands the result to a BitmapCallback. Success and failure are both delivered on
 * that same thread. Callbacks that touch views must therefore switch to the UI thread themselves.
 */
package com.dormelor.sdk.library;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class BitmapLoadTask implements Runnable {
    public final URL url;
    public final int width;
    public final int height;
    public final BitmapCallback callback;

    public BitmapLoadTask(URL url, int width, int height, BitmapCallback callback) {
        this.url = url;
        this.width = width;
        this.height = height;
        this.callback = callback;
    }

    @Override
    public void run() {
        try (InputStream in = url.openStream()) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                // decodeStream returns null for data it cannot decode; throwing here sends that
                // case down the same onFailed path as network errors.
                throw new IOException("not an image: " + url);
            }

            // When width and height are both 0 or below, the bitmap is passed on at its decoded
            // size.
            if (width > 0 || height > 0) {
                double dw = width;
                double dh = height;

                float bw = bitmap.getWidth();
                float bh = bitmap.getHeight();

                Matrix matrix = new Matrix();
                float scaleW = (float) dw / bw;
                float scaleH = (float) dh / bh;
                // Only one side given: the other keeps the image's proportions.
                if (scaleW == 0) {
                    scaleW = scaleH;
                } else if (scaleH == 0) {
                    scaleH = scaleW;
                }
                // Example: a 400x200 image with width 0 and height 100 gives scaleH 0.5 and scaleW
                // 0, so scaleW becomes 0.5 and the result is 200x100.
                matrix.postScale(scaleW, scaleH);

                // Applies the matrix to the whole source area with filtering, producing a new
                // scaled bitmap.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, (int) bw, (int) bh, matrix, true);
            }

            if (callback != null) {
                callback.onLoaded(bitmap);
            }
        } catch (IOException e) {
            // Only IOException is caught; any other exception leaves run without calling the
            // callback.
            e.printStackTrace();
            if (callback != null) {
                callback.onFailed(e.getMessage());
            }
        }
    }
}
