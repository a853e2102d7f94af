/*
 * Drives one splash ad. load sends the ad request with ResponseCallbackImpl and starts a
 * SplashTimeoutTask on the shared executor. The callback fills videoParam and calls startAd, which
 * inflates the splash view and starts loading the main image and logo; the image callbacks then
 * attach the view and bind clicks. onClick drops rapid repeat taps, reports clicks on the ad area
 * and opens it through ClickReporter, and on close finishes and drops the countdown. activity and
 * container must be set before load, since showSplash and the image callbacks use them.
 */
package com.dormelor.sdk.library;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.dormelor.sdk.R;
import com.dormelor.sdk.api.FnBaseListener;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.UUID;

public class SplashAdController extends BaseAdController<FnBaseListener> implements View.OnClickListener {

    public static SplashAdController instance;
    public Activity activity;
    public ViewGroup container;
    public View rootView;
    //读秒
    public SplashCountDownTimer countDownTimer;
    public AdRequest adRequest;
    /**
     * Milliseconds SplashTimeoutTask waits before reporting a timeout if adLoaded is still false.
     */
    public int duration = 5000;
    /**
     * Set true by SplashImageCallback once the splash image is shown; read by SplashTimeoutTask.
     */
    public boolean adLoaded = false;

    /**
     * Asks the ad server for the splash of posKey. SplashTimeoutTask reports 50200 when nothing
     * showed within duration.
     */
    public void load() {
        // Each load gets a new session id, which is reported together with posKey.
        sessionId = UUID.randomUUID().toString();
        adRequest = new AdRequest(this);
        adRequest.send(new ResponseCallbackImpl(this));
        // The timeout runs alongside the request, so response time and image download both count
        // against duration.
        SdkUtils.executor.execute(new SplashTimeoutTask(this));
    }

    @Override
    public void startAd(String requestId, String orderId, String wakeUpPath, String wakeUpParams) {
        showSplash();
    }

    public void bindClicks() {
        // hotArea 1 makes the whole splashParent frame clickable; any other value limits clicks to
        // hotLayout. The close button is bound in both cases.
        if (rootView != null) {
// Bind click listeners
            if (videoParam.hotArea == 1){
                FrameLayout frameLayout = rootView.findViewById(R.id.splashParent);
                frameLayout.setOnClickListener( this);
            }else {
                LinearLayout linearLayout = rootView.findViewById(R.id.hotLayout);
                linearLayout.setOnClickListener(this);
            }

            LinearLayout closeLayout = rootView.findViewById(R.id.close);
            closeLayout.setOnClickListener(this);
        }
    }

    public void showSplash() {

        // Nothing shows without wakeUpParams, and since onDataReady leaves it null, only the
        // onBytesReceived path can reach the view.
        if (videoParam == null || TextUtils.isEmpty(videoParam.wakeUpParams)) {
            return;
        }

        rootView = LayoutInflater.from(activity).inflate(R.layout.fn_view_splash, null);

        String imageUrl = videoParam.imageUrl;

        // A malformed image or icon URL is only printed; without the main image adLoaded stays
        // false and the timeout report fires.
        try {
            final URL url = new URL(imageUrl);
            // Width and height 0 keep the decoded size; SplashImageCallback then displays the
            // result.
            SdkUtils.loadBitmap(url, 0, 0, new SplashImageCallback(this));
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        String iconUrl = videoParam.iconUrl;
        try {
            final URL url2 = new URL(iconUrl);
            SdkUtils.loadBitmap(url2, 0, 0, new LogoImageCallback(this));
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        lastParam = videoParam;


    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The shared record is cleared once it holds more than 1000 keys, so it cannot grow
        // without bound.
        if (ClickTimeRecords.clickTimes.size() > 1000) {
            ClickTimeRecords.clickTimes.clear();
        }

        // The key is the file name and line of the direct caller of onClick, taken from a fresh
        // stack trace, so taps arriving through the same call site share one timestamp.
        StackTraceElement elem = new Throwable().getStackTrace()[1];
        String key = elem.getFileName() + elem.getLineNumber();
        Long lastRecord = ClickTimeRecords.clickTimes.get(key);
        long lastTime = lastRecord == null ? 0 : lastRecord;
        long now = System.currentTimeMillis();

        // The time is stored before the check, so each tap in a fast series restarts the window.
        // Example: taps at 1000 and 1300 ms give a gap of 300, so the second is dropped; a gap of
        // 0 passes, because the test needs 0 < gap.
        ClickTimeRecords.clickTimes.put(key, now);
        // 不符合条件：时间间隔小于500ms
        if (0 < now - lastTime && now - lastTime < 500) {
            return;
        }
        // 点解广告进行落地
        if (id == R.id.splashParent) {
            // Both ad areas report the click, then open the landing flow through a new
            // ClickReporter on the webView view.
            reportClick(videoParam.requestId, videoParam.orderId, videoParam.wakeUpPath, videoParam.wakeUpParams);
            WebView webView
                    = rootView.findViewById(R.id.webView);
            new ClickReporter(webView, activity, videoParam, this);

         }else if (id == R.id.hotLayout) {
            // 点解广告进行落地
            reportClick(videoParam.requestId, videoParam.orderId, videoParam.wakeUpPath, videoParam.wakeUpParams);
            WebView webView
                    = rootView.findViewById(R.id.webView);
            new ClickReporter(webView, activity, videoParam, this);

         } else if (id == R.id.close) {
            // 点击关闭按钮，关闭开屏
            if (countDownTimer != null) {
                // Calling onFinish directly runs the finish listener, which reports event 7; the
                // timer is then nulled so a second close tap skips this block.
                countDownTimer.onFinish();
                countDownTimer.releaseView();
                countDownTimer = null;
            }


        }
    }
}
