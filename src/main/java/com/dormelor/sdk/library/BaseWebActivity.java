/*
 * Full-screen, title-less activity base that shows a web page in a WebView and reports success or
 * failure through WebCallback. onCreate sets up the window and copies the "videoParam" intent
 * extra onto the activity. It then inflates the subclass layout from getLayoutId and calls
 * initView, so both must be implemented. loadWebPage configures the WebView and installs a client
 * whose callbacks share the pageLoaded flag, so a page that errored does not also report as
 * loaded. onDestroy releases the WebView.
 */
package com.dormelor.sdk.library;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dormelor.sdk.R;
import com.dormelor.sdk.activity.FnVideoActivity;

import javax.annotation.Nullable;

public abstract class BaseWebActivity extends Activity {
    public boolean pageLoaded = true;
    public WebView webView;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setBackgroundDrawable(null);
        // requestWindowFeature has to run before setContentView, which is why the window is set up
        // ahead of inflating the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // This cast ties the base to FnVideoActivity: any other subclass throws ClassCastException
        // here.
        FnVideoActivity activity = (FnVideoActivity) this;
        // getExtras returns null when the intent carries no extras, so the launching intent must
        // include the "videoParam" Serializable.
        activity.videoInfo = (VideoParam) activity.getIntent().getExtras().getSerializable("videoParam");
        setContentView(getLayoutId());
        initView();

    }

    public abstract void initView();


    /**
     * Does nothing for a null or empty url. Otherwise it binds webView to the jsWebView view of
     * the current layout, so setContentView must already have run.
     */
    public void loadWebPage(String url, final WebCallback callback, final VideoParam videoParam) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        //网页容器
        webView = findViewById(R.id.jsWebView);
        WebSettings settings = webView.getSettings();
        //从获取网页焦点
        webView.requestFocusFromTouch();

        settings.setJavaScriptEnabled(true);    //是否允许执行js，默认为false。
        settings.setUseWideViewPort(true);//将图片调整到适合webview的大小
        settings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        settings.setSupportZoom(true);    //设置是否支持缩放
        settings.setBuiltInZoomControls(true); //设置内置的缩放控件。若为false，则该WebView不可缩放
        settings.setDisplayZoomControls(false); //隐藏原生的缩放控件
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.supportMultipleWindows(); //支持多窗口
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);  //优先使用缓存
        settings.setAllowFileAccess(true); //设置可以访问文件
        settings.setNeedInitialFocus(true);    //当webview调用requestFocus时为webview设置节点
        settings.setJavaScriptCanOpenWindowsAutomatically(true); //支持通过JS打开新窗口
        settings.setLoadsImagesAutomatically(true); //支持自动加载图片
        settings.setDefaultTextEncodingName("utf-8");//设置编码格式

            /* WebViewClient 是帮助WebView处理各种通知、请求事件的。
             常用的有onPageFinished onPageStarted onLoadResource  等等*/
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // pageLoaded starts true and only onReceivedError sets it false, so after one
                // error no later finish reports success for this activity.
                if (callback != null && pageLoaded) {
                    callback.onPageLoaded(videoParam.requestId, videoParam.orderId,
                            videoParam.wakeUpPath, videoParam.wakeUpParams);
                }
                super.onPageFinished(view, url);

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                pageLoaded = false;
                if (callback != null) {
                    // videoParam is dereferenced here and in onPageFinished whenever callback is
                    // set, so a caller passing a callback must also pass a non-null VideoParam.
                    callback.onPageError(videoParam.requestId, videoParam.orderId,
                            videoParam.wakeUpPath, videoParam.wakeUpParams);
                }
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling the handler stops the page load on any TLS certificate error instead
                // of proceeding.
                handler.cancel();

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning false lets this WebView load every navigated url itself rather than
                // handing it to another app.
                return false;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });

// 加载网页
        webView.loadUrl(url);

    }


    public abstract int getLayoutId();

    @Override
    public void onDestroy() {

        if(webView!=null){
            // webView stays null if loadWebPage was never called or returned at its empty-url
            // check, hence the guard.
            webView.destroy();
        }

        super.onDestroy();
    }
}
