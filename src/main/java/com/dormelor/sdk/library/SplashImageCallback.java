/*
 * When the splash image arrives, attaches the controller's root view to its container on the UI
 * thread and shows the image. It then marks the ad loaded, starts a countdown whose finish reports
 * event 7, binds clicks, optionally starts a JsBridge, and reports the impression. A failed load
 * is ignored, so adLoaded stays false and SplashTimeoutTask reports the timeout.
 */
package com.dormelor.sdk.library;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormelor.sdk.R;

public class SplashImageCallback implements BitmapCallback {
    public final SplashAdController controller;

    public SplashImageCallback(SplashAdController controller) {
        this.controller = controller;
    }

    @Override
    public void onLoaded(final Bitmap bitmap) {

        // 主线程
        controller.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //展示fn
                controller.container.addView(controller.rootView);
                ImageView imageView = controller.rootView.findViewById(R.id.splash_image);
                imageView.setImageBitmap(bitmap);

                // Setting adLoaded here is what stops SplashTimeoutTask from reporting 50200 when
                // it wakes later.
                controller.adLoaded = true;

                TextView textView = controller.rootView.findViewById(R.id.textRemain);
                // Runs 6000 ms in 1000 ms ticks; the finish listener reads controller.videoParam
                // at that moment to build the event-7 report.
                controller.countDownTimer = new SplashCountDownTimer(textView, 6000, 1000, new SplashCountDownTimer.FinishListener() {
                    @Override
                    public void onFinish() {
                        AdBean adBean = controller.adBean(controller.videoParam.requestId, controller.videoParam.orderId,
                                controller.videoParam.wakeUpPath, controller.videoParam.wakeUpParams);
                        controller.report(controller.posKey,controller.sessionId,7, adBean);

                    }
                });
                controller.countDownTimer.start();
                //添加点击事件
                controller.bindClicks();
                //jsLoad为2且jsSource不为空时，使用本地webview加载
                if (controller.videoParam.jsLoad == 2&&
                        controller.videoParam.jsSource!=null
                        &&!TextUtils.isEmpty(controller.videoParam.jsSource)){
                    // Reached only when jsLoad is 2 and jsSource is non-empty; the bridge drives
                    // the jsWebView view.
                    WebView webView
                            = controller.rootView.findViewById(R.id.jsWebView);
                    new JsBridge(webView, controller.activity, controller.videoParam,controller);
                }

                AdBean adBean = controller.adBean(controller.videoParam.requestId, controller.videoParam.orderId,
                        controller.videoParam.wakeUpPath, controller.videoParam.wakeUpParams);
                // The impression is sent twice: as a ReportTask through SdkUtils.runTask with 1,
                // and as an event-4 report for posKey and sessionId.
                SdkUtils.runTask(1, new ReportTask(new ReportMessage(adBean)));
                controller.report(controller.posKey,controller.sessionId,4, adBean);

            }
        });

    }


    /**
     * A failed image load is ignored here.
     */
    @Override
    public void onFailed(String errorMessage) {

    }

}
