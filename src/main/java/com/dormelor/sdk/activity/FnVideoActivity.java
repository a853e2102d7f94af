/*
 * Shows a full-screen video ad with a countdown label, a sound toggle, a tappable content area and
 * a close button that appears only when playback completes. initView builds the views and an
 * ExoVideoPlayer held by a MuteChecker, then prepares the video. The player's events reach
 * playerListener, which drives the loading dialog and the countdown and sends a one-time time-up
 * report through reportTimeUp. Every report goes through the static reportCallback, cast to
 * VideoAdLoader.ActivityCallback: its loader supplies the app, slot and session ids, and videoInfo
 * supplies the request, order and wake-up fields. A content click calls loadContent, which either
 * loads the wake-up URL in an embedded WebView, whose app links go to AdCacheHelper, or calls
 * AdCacheHelper.loadAd directly.
 */
package com.dormelor.sdk.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.dormelor.sdk.R;
import com.dormelor.sdk.library.AdCacheHelper;
import com.dormelor.sdk.library.BaseWebActivity;
import com.dormelor.sdk.library.BitmapCallback;
import com.dormelor.sdk.library.ExoVideoPlayer;
import com.dormelor.sdk.library.MuteChecker;
import com.dormelor.sdk.library.PlayerHost;
import com.dormelor.sdk.library.PlayerListener;
import com.dormelor.sdk.library.RateLimiter;
import com.dormelor.sdk.library.ReportMessage;
import com.dormelor.sdk.library.ReportTask;
import com.dormelor.sdk.library.SdkUtils;
import com.dormelor.sdk.library.VideoAdLoader;
import com.dormelor.sdk.library.VideoParam;
import com.dormelor.sdk.library.WakeUpListener;
import com.dormelor.sdk.library.WebCallback;
import com.dormelor.sdk.widget.ui.SoundView;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

import java.net.MalformedURLException;
import java.net.URL;

public class FnVideoActivity extends BaseWebActivity {

    /**
     * Performs the app wake-up and ad loading behind the content area. loadContent returns early
     * while this is null, so clicks do nothing until initView has set it.
     */
    public AdCacheHelper loader;
    /**
     * Created by initWebView on the first quick-app loadContent and null otherwise, which is why
     * onDestroy checks it.
     */
    public WebView contentWebView;

    /**
     * Shared by every instance and set from outside this class. Each report and failure path casts
     * it to VideoAdLoader.ActivityCallback and skips its report silently when it is null.
     */
    public static WebCallback reportCallback;
    /**
     * The remaining-time threshold for the time-up report when the required time is below the
     * video duration or the duration is 0. In that case reportTimeUp fires once 1000 ms or less
     * remain.
     */
    public long defaultLimitMillis = 1000L;
    public Dialog loadingDialog;
    public MuteChecker playerHolder;
    public LinearLayout videoArea;
    public LinearLayout contentArea;
    public SoundView soundView;
    public TextView remainText;
    public ImageView closeButton;
    public ImageView videoImageView;
    public ImageView logoView;
    /**
     * Flipped once by reportTimeUp, so the time-up report goes out at most once per activity even
     * though every progress tick calls it.
     */
    public volatile boolean isAvailable = false;
    /**
     * While false, dispatchKeyEvent swallows the back key. initView resets it to false.
     */
    public volatile boolean isBackLock = false;
    /**
     * Starts as an empty VideoParam. initView, the reports and loadContent read the ad's URLs, ids
     * and duration from it.
     */
    public VideoParam videoInfo = new VideoParam();
    /**
     * The last app link the WebView tried to open. A later quick-app click relaunches it rather
     * than reloading the page.
     */
    public String lastUrl = "";
    /**
     * The page's file chooser that waits for the picked image; onActivityResult answers it.
     */
    public ValueCallback<Uri[]> filePathCallback;

    @Override
    public int getLayoutId() {
        return R.layout.activity_video;
    }

    /**
     * Runs only through updateCountdown, which is synchronized, so the check and set of
     * isAvailable cannot interleave. The message merges the loader's ids with videoInfo's ids. It
     * is then sent twice: as ReportTask kind 3 through SdkUtils.runTask, and as event 5 through
     * the loader's sendReport.
     */
    public final void reportTimeUp() {
        if (!isAvailable) {
            isAvailable = true;
            WebCallback videoCallback = FnVideoActivity.reportCallback;
            if (videoCallback != null) {
                VideoAdLoader.AdListenerProxy proxy = ((VideoAdLoader.ActivityCallback) videoCallback).loader.adListener;
                ReportMessage message = new ReportMessage();
                VideoAdLoader adLoader = proxy.loader;
                message.appId = adLoader.appId;
                message.slotId = adLoader.adId;
                message.wakeUpPath = videoInfo.wakeUpPath;
                message.wakeUpParams = videoInfo.wakeUpParams;
                message.requestId = videoInfo.requestId;
                message.orderId = videoInfo.orderId;
                message.sessionId = adLoader.sessionId;
                SdkUtils.runTask(3, new ReportTask(message));
                adLoader.sendReport(adLoader.reportContext, adLoader.reportListener, 5, message);
            }
        }
    }

    /**
     * Decides whether the time-up point has passed and then refreshes the label. Example for the
     * else branch: millisRequired 30000 and videoDuration 10 give a threshold of 30000 - 10 * 1000
     * = 20000, so the report fires once 20000 ms or less remain. With videoDuration 0, the first
     * branch applies and the threshold is defaultLimitMillis.
     */
    public final synchronized void updateCountdown(long millisRequired, long millisReached) {
        if (millisRequired < videoInfo.videoDuration || videoInfo.videoDuration == 0) {
            if (millisReached <= defaultLimitMillis) {
                reportTimeUp();
            }
        } else {
            if (millisReached <= millisRequired - videoInfo.videoDuration * 1000) {
                reportTimeUp();
            }
        }
        // Integer division truncates, so 4999 ms remaining shows as "4s".
        int remain = (int) (millisReached / 1000);
        remainText.setText(String.format("%ds", remain));
    }

    //初始化视图
    @Override
    public void initView() {
        // Created before the player exists, so showLoading finds a dialog from the first player
        // callback on.
        loadingDialog = SdkUtils.createLoadingDialog(this, "加载中");
        synchronized (this) {
            isBackLock = false;
        }
        loader = new AdCacheHelper();
        videoImageView = findViewById(R.id.video_image);
        videoImageView.setVisibility(View.VISIBLE);

        logoView = findViewById(R.id.fn_logo);
        logoView.setVisibility(View.GONE);
        // The logo stays hidden unless an icon URL is present. It is requested at 58 by 22 and set
        // through runOnUiThread, so the view is touched on the UI thread whichever thread delivers
        // the bitmap.
        if (videoInfo != null && !videoInfo.iconUrl.trim().isEmpty()) {
            logoView.setVisibility(View.VISIBLE);
            try {
                SdkUtils.loadBitmap(new URL(videoInfo.iconUrl), 58, 22,
                        new BitmapCallback() {
                            @Override
                            public void onLoaded(Bitmap bitmap) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        logoView.setImageBitmap(bitmap);
                                    }
                                });
                            }

                            @Override
                            public void onFailed(String error) {
                            }
                        });
            } catch (MalformedURLException e) {
                // A malformed icon URL leaves the logo visible but empty.
                e.printStackTrace();
            }
        }
        // The cover image is requested at size 0 by 0. setVideoAreaVisible(true) below hides it
        // again, so it shows only while the video area is hidden.
        if (videoInfo != null && !videoInfo.imageUrl.trim().isEmpty()) {
            try {
                SdkUtils.loadBitmap(new URL(videoInfo.imageUrl), 0, 0, new BitmapCallback() {
                    @Override
                    public void onLoaded(Bitmap bitmap) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                videoImageView.setImageBitmap(bitmap);
                            }
                        });
                    }

                    @Override
                    public void onFailed(String error) {
                    }
                });
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }

        videoArea = findViewById(R.id.video_area);
        contentArea = findViewById(R.id.content_area);
        // The content area and the close button share clickListener, which tells them apart by
        // view id.
        contentArea.setOnClickListener(clickListener);
        // The holder keeps both the listener and the player. The player is initialized with that
        // same listener, so its events arrive at playerListener.
        playerHolder = new MuteChecker();
        playerHolder.playerListener = playerListener;
        ExoVideoPlayer exoVideoPlayer = new ExoVideoPlayer();
        playerHolder.player = exoVideoPlayer;
        exoVideoPlayer.initialize(this, playerHolder.playerListener);
        View videoView = exoVideoPlayer.view;
        // Removes any earlier player view, so the area holds exactly one.
        if (videoArea.getChildCount() > 0) {
            videoArea.removeAllViews();
        }
        videoArea.addView(videoView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        soundView = findViewById(R.id.btn_voice);
        soundView.setOnSoundViewListener(soundViewListener);
        // The sound button starts from the player's current mute state.
        soundView.setVolumeMute(playerHolder.isMuted());
        soundView.refreshState();

        closeButton = findViewById(R.id.btn_close);
        // Stays hidden until playback completes.
        closeButton.setVisibility(View.GONE);
        closeButton.setOnClickListener(clickListener);

        remainText = findViewById(R.id.btn_remain);
        remainText.setVisibility(View.VISIBLE);
        // Hands the landing page, the shared callback and videoInfo to the base class.
        loadWebPage(videoInfo.landingPage, reportCallback, videoInfo);

        setVideoAreaVisible(true);
        String videoUrl = videoInfo.videoUrl;
        PlayerHost player = playerHolder.player;
        if (player != null) {
            ExoVideoPlayer videoPlayer = (ExoVideoPlayer) player;
            // An empty video URL is reported as error 50201 to the listener the player was
            // initialized with. Through playerListener, that reports the failure, sends the close
            // report and finishes the activity.
            if (TextUtils.isEmpty(videoUrl)) {
                PlayerListener listener = videoPlayer.listener;
                if (listener != null) {
                    listener.onError(50201, "Material address error", " video url empty error");
                }
            } else {
                // Builds a single-file progressive source, attaches the player's event handler and
                // prepares it. Playback itself starts only when onResume sets playWhenReady.
                // Pausing at the end of the item leaves the final frame on screen.
                DefaultDataSourceFactory factory = new DefaultDataSourceFactory(videoPlayer.activity);
                MediaSource source = new ProgressiveMediaSource.Factory(factory)
                        .createMediaSource(MediaItem.fromUri(videoUrl));
                source.addEventListener(videoPlayer.playbackHandler = new ExoVideoPlayer.EmptyHandler(), videoPlayer.mediaSourceListener);
                videoPlayer.player.setMediaSource(source);
                videoPlayer.player.setPauseAtEndOfMediaItems(true);
                videoPlayer.player.prepare();
            }
        }
    }

    /**
     * Shows exactly one of the cover image and the player area.
     */
    public final void setVideoAreaVisible(boolean visible) {
        if (visible) {
            videoImageView.setVisibility(View.GONE);
            videoArea.setVisibility(View.VISIBLE);
        } else {
            videoImageView.setVisibility(View.VISIBLE);
            videoArea.setVisibility(View.GONE);
        }
    }

    /**
     * Sends event 8 with the same fields as the other reports. The activity finishes even when no
     * callback is set.
     */
    public static void reportCloseAndFinish(FnVideoActivity context) {
        WebCallback videoCallback = reportCallback;
        if (videoCallback != null) {
            VideoAdLoader.AdListenerProxy proxy = ((VideoAdLoader.ActivityCallback) videoCallback).loader.adListener;
            ReportMessage message = new ReportMessage();
            VideoAdLoader adLoader = proxy.loader;
            message.appId = adLoader.appId;
            message.slotId = adLoader.adId;
            message.wakeUpPath = context.videoInfo.wakeUpPath;
            message.wakeUpParams = context.videoInfo.wakeUpParams;
            message.requestId = context.videoInfo.requestId;
            message.orderId = context.videoInfo.orderId;
            message.sessionId = adLoader.sessionId;
            adLoader.sendReport(adLoader.reportContext, adLoader.reportListener, 8, message);
        }
        context.finish();

    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.btn_close) {
                reportCloseAndFinish(FnVideoActivity.this);
            } else if (id == R.id.content_area) {
                // Created on the first content click. When tryAcquire fails, the click is dropped
                // with no report and no load.
                if (clickLimiter == null) {
                    clickLimiter = new RateLimiter(1, 1);
                }
                if (!clickLimiter.tryAcquire()) {
                    return;
                }
                // The click report goes out as ReportTask kind 4 and sendReport event 6.
                // loadContent is then called with once false, so every click that passes the
                // limiter loads again.
                WebCallback videoCallback = reportCallback;
                if (videoCallback != null) {
                    VideoAdLoader.AdListenerProxy proxy = ((VideoAdLoader.ActivityCallback) videoCallback).loader.adListener;
                    ReportMessage message = new ReportMessage();
                    VideoAdLoader adLoader = proxy.loader;
                    message.appId = adLoader.appId;
                    message.slotId = adLoader.adId;
                    message.wakeUpPath = videoInfo.wakeUpPath;
                    message.wakeUpParams = videoInfo.wakeUpParams;
                    message.requestId = videoInfo.requestId;
                    message.orderId = videoInfo.orderId;
                    message.sessionId = adLoader.sessionId;
                    SdkUtils.runTask(4, new ReportTask(message));
                    adLoader.sendReport(adLoader.reportContext, adLoader.reportListener, 6, message);
                }
                loadContent(FnVideoActivity.this, false);
            }
        }
    };

    public RateLimiter clickLimiter = null;
    public SoundView.OnSoundViewListener soundViewListener = new SoundView.OnSoundViewListener() {
    };

    /**
     * Holds the activity's lock, so two concurrent calls cannot both create the WebView or both
     * start a load. With once true, only the first call gets past the loadingStarted flag. For
     * quick apps, the first call loads wakeUpUrl. Once a page has loaded, later calls relaunch
     * lastUrl only if it is an app link; otherwise they do nothing. Other interaction types call
     * loadAd on every call.
     */
    public static void loadContent(FnVideoActivity context, boolean once) {
        synchronized (context) {
            if (context.loader == null || context.videoInfo == null) {
                return;
            }
            if (once) {
                if (context.loadingStarted) {
                    return;
                }
                context.loadingStarted = true;
            }
            // Passes the loader the current ad data on each call, before either path runs.
            context.loader.videoInfo = context.videoInfo;
            if (context.videoInfo.interactionType == VideoParam.InteractionType.QUICK_APP) {
                if (context.contentWebView == null) {
                    context.initWebView();
                }
                if (TextUtils.isEmpty(context.contentWebView.getUrl())) {
                    context.contentWebView.loadUrl(context.videoInfo.wakeUpUrl);
                } else {
                    if (!TextUtils.isEmpty(context.lastUrl) && SdkUtils.isAppLink(context.lastUrl)) {
                        context.loader.loadAdWithUrl(context, context.webListener, context.lastUrl);
                    }
                }
            } else {
                context.loader.loadAd(context, context.webListener);
            }
        }
    }

    /**
     * Only loadContent calls with once true read or set it, always under the activity's lock.
     */
    public volatile boolean loadingStarted = false;

    /**
     * A failure and a missing app are both reported to onWakeUpFailed with code 50301. A
     * successful launch posts ReportTask kind 6.
     */
    public WakeUpListener webListener = new WakeUpListener() {
        @Override
        public void onFailed(String message, String detail) {
            WebCallback videoCallback = reportCallback;
            if (videoCallback != null) {
                ((VideoAdLoader.ActivityCallback) videoCallback).onWakeUpFailed(videoInfo.requestId,
                        videoInfo.orderId, videoInfo.wakeUpPath, videoInfo.wakeUpParams,
                        50301, message);
            }
        }

        @Override
        public void onNotInstalled(String error) {
            // The error text is dropped; the callback always receives the fixed message below.
            WebCallback videoCallback = reportCallback;
            if (videoCallback != null) {
                ((VideoAdLoader.ActivityCallback) videoCallback).onWakeUpFailed(videoInfo.requestId,
                        videoInfo.orderId, videoInfo.wakeUpPath, videoInfo.wakeUpParams,
                        50301, "un install app");
            }

        }

        @Override
        public void onLaunched(String url) {
            WebCallback videoCallback = reportCallback;
            if (videoCallback != null) {
                VideoAdLoader.AdListenerProxy proxy = ((VideoAdLoader.ActivityCallback) videoCallback).loader.adListener;
                ReportMessage message = new ReportMessage();
                VideoAdLoader adLoader = proxy.loader;
                message.appId = adLoader.appId;
                message.slotId = adLoader.adId;
                message.wakeUpPath = videoInfo.wakeUpPath;
                message.wakeUpParams = videoInfo.wakeUpParams;
                message.requestId = videoInfo.requestId;
                message.orderId = videoInfo.orderId;
                message.sessionId = adLoader.sessionId;
                SdkUtils.runTask(6, new ReportTask(message));
            }
        }
    };

    /**
     * Sets up the WebView for quick-app pages. JavaScript, script-opened windows and file access
     * are enabled, and cached content is preferred over the network.
     */
    public final void initWebView() {
        contentWebView = findViewById(R.id.webView);
        WebSettings wset = contentWebView.getSettings();
        contentWebView.requestFocusFromTouch();
        wset.setJavaScriptEnabled(true);// 设置WebView属性,能够执行Javascript脚本
        wset.setUseWideViewPort(true);// 设置此属性,可任意比例缩放。大视图模式
        wset.setLoadWithOverviewMode(true);// 和setUseWideViewPort(true)一起解决网页自适应问题
        wset.setSupportZoom(true);// 设置是否支持缩放
        wset.setBuiltInZoomControls(true);// 设置是否使用内置的缩放机制
        wset.setDisplayZoomControls(false); // 设置是否启用webView自带的缩放工具
        wset.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);// 支持内容重新布局

        wset.supportMultipleWindows();// 多窗口
        wset.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);// 优先使用缓存
        wset.setAllowFileAccess(true);// 设置可以访问文件
        wset.setNeedInitialFocus(true);// 当webview调用requestFocus时为webview设置节点
        wset.setJavaScriptCanOpenWindowsAutomatically(true);// 支持通过JS打开新窗口
        wset.setLoadsImagesAutomatically(true);// 支持自动加载图片
        wset.setDefaultTextEncodingName("utf-8");// 设置编码格式

        contentWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            // Remembers each app link in lastUrl and passes it to the loader. Because the method
            // still returns false, the WebView goes on to load the URL itself.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                //返回true, 则停止加载这个url， 直接中断
                //返回false ，把这个url继续走完
                //for api>=24
                String urlStr = request.getUrl().toString();
                if (SdkUtils.isAppLink(urlStr)) {
                    FnVideoActivity.this.lastUrl = urlStr;
                    loader.loadAdWithUrl(FnVideoActivity.this, webListener, urlStr);
                }
                return false;
            }

            // The same handling for the older callback that receives the URL as a string.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //返回true, 则停止加载这个url， 直接中断
                //返回false ，把这个url继续走完
                //for api<24
                if (SdkUtils.isAppLink(url)) {
                    FnVideoActivity.this.lastUrl = url;
                    loader.loadAdWithUrl(FnVideoActivity.this, webListener, url);
                }
                return false;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
                // Every certificate error ends the load; the page shows no prompt.
                handler.cancel();// 证书无效时停止加载
            }

        });
        contentWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
            }

            // Grants the requested resources only when the requesting origin matches the wake-up
            // URL by scheme, host and port. Any other origin, or a missing wake-up URL, is denied.
            @Override
            public void onPermissionRequest(PermissionRequest request) {
                if (isContentOrigin(request.getOrigin())) {
                    request.grant(request.getResources());
                } else {
                    request.deny();
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
            }

            // 重写alert运行提示
            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                                     final JsResult result) {
                // Confirming at once and returning true means no alert is shown, and the page's
                // script goes on as if the user had pressed OK.
                result.confirm();
                return true;
            }

            // 实现上传照片的功能
            @Override
            public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                if (fileChooserParams != null && fileChooserParams.getMode() == FileChooserParams.MODE_OPEN_MULTIPLE) {
                    intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true); // 是否允许多选
                }
                FnVideoActivity.this.filePathCallback = filePathCallback;
                startActivityForResult(intent, 0);
                return true;
            }

            @Override
            public void onShowCustomView(View view,
                                         WebChromeClient.CustomViewCallback callback) {
                Log.d("JY", "onShowCustomView");

                super.onShowCustomView(view, callback);
                Log.i("json", "onShowCustomView");
                // When the fullscreen view's focused child is a VideoView, it is pointed at the
                // fixed URI below and started.
                if (view instanceof FrameLayout) {
                    FrameLayout frameLayout = (FrameLayout) view;
                    if (frameLayout.getFocusedChild() instanceof VideoView) {
                        Log.i("json", "hello world");
                        VideoView videoView = (VideoView) frameLayout.getFocusedChild();
                        Uri uri = Uri.parse("https://www.baidu.com");
                        videoView.setVideoURI(uri);
                        videoView.start();
                    }
                }
            }
        });
    }

    private boolean isContentOrigin(Uri origin) {
        if (origin == null || videoInfo == null || TextUtils.isEmpty(videoInfo.wakeUpUrl)) {
            return false;
        }
        Uri content = Uri.parse(videoInfo.wakeUpUrl);
        String scheme = origin.getScheme();
        String host = origin.getHost();
        return scheme != null && host != null
                && scheme.equalsIgnoreCase(content.getScheme())
                && host.equalsIgnoreCase(content.getHost())
                && origin.getPort() == content.getPort();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The page gets the picked image, or null when the pick was cancelled, so that it can
        // open its file chooser again.
        if (requestCode == 0 && filePathCallback != null) {
            // Only the single Uri in data.getData() is passed on. A cancelled or empty pick sends
            // null.
            Uri picked = resultCode == RESULT_OK && data != null ? data.getData() : null;
            filePathCallback.onReceiveValue(picked != null ? new Uri[]{picked} : null);
            filePathCallback = null;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The back key never reaches super.dispatchKeyEvent, so the activity's default back
        // handling never runs. isBackLock only decides whether the event is reported as consumed.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return !isBackLock;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onDestroy() {
        if (loadingDialog != null) {
            // Nulling the dialog makes any later showLoading call return early instead of touching
            // it.
            loadingDialog.cancel();
            loadingDialog = null;
        }
        if (playerHolder != null && playerHolder.player != null) {
            ExoVideoPlayer videoPlayer = (ExoVideoPlayer) playerHolder.player;
            if (videoPlayer.player != null) {
                // Background work is stopped before the player is released. Nulling player
                // makes this block skip on any later pass.
                videoPlayer.running = false;
                videoPlayer.executor.shutdown();
                videoPlayer.player.stop();
                videoPlayer.player.release();
                videoPlayer.player = null;
            }
        }
        if (contentWebView != null) {
            // The WebView exists only after a quick-app load, hence the null check.
            contentWebView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Lets the screen sleep and halts playback while the activity is in the background. The
        // paused flag is kept in step for the player's own code.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (playerHolder != null && playerHolder.player != null) {
            ExoVideoPlayer videoPlayer = (ExoVideoPlayer) playerHolder.player;
            videoPlayer.player.setPlayWhenReady(false);
            videoPlayer.paused = true;
            PlayerView playerView = videoPlayer.playerView;
            if (playerView != null) {
                playerView.onPause();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Above Lollipop, the window goes immersive fullscreen with a transparent status bar;
        // older versions get a translucent status bar instead.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (playerHolder != null && playerHolder.player != null) {
            ExoVideoPlayer videoPlayer = (ExoVideoPlayer) playerHolder.player;
            PlayerView playerView = videoPlayer.playerView;
            if (playerView != null) {
                playerView.onResume();
            }
            // Setting playWhenReady here is what starts playback; initView only prepares the
            // source. Each resume therefore continues the video.
            videoPlayer.player.setPlayWhenReady(true);
            videoPlayer.paused = false;
            videoPlayer.running = true;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so a missing video URL closes the activity with error 50200 even on
        // a return from another screen.
        if (this.videoInfo == null || this.videoInfo.videoUrl.trim().isEmpty()) {
            WebCallback videoCallback = reportCallback;
            if (videoCallback != null) {
                ((VideoAdLoader.ActivityCallback) videoCallback).onLoadFailed(this.videoInfo.requestId, this.videoInfo.orderId,
                        this.videoInfo.wakeUpPath, this.videoInfo.wakeUpParams, 50200, "视频加载失败,请稍后重试");
            }
            finish();
        }
    }


    public PlayerListener playerListener = new PlayerListener() {
        // The loading dialog shows while the video loads and goes once it plays.
        @Override
        public void onStart() {
            showLoading(true);
        }

        @Override
        public void onLoading() {
            showLoading(true);
        }

        @Override
        public void onLoadCompleted() {
            showLoading(false);
        }

        @Override
        public void onBuffering() {
            showLoading(true);
        }

        @Override
        public void onLoaded() {
            showLoading(false);
        }

        @Override
        public void onPlaying() {
            showLoading(false);
        }

        private void showLoading(boolean show) {
            if (loadingDialog == null) {
                return;
            }
            if (show) {
                loadingDialog.show();
            } else {
                loadingDialog.dismiss();
            }
        }

        @Override
        public void onProgress(long totalMillis, long remainingMillis) {
            // Passes the player's total and remaining milliseconds on as the required and
            // remaining times.
            updateCountdown(totalMillis, remainingMillis);
        }

        @Override
        public void onComplete() {
            // The close button is shown only here. The error paths close through
            // reportCloseAndFinish instead.
            closeButton.setVisibility(View.VISIBLE);
        }

        @Override
        public void onError(int errorCode, String errorMessage) {
            // Both onError overloads follow the same steps: dismiss the dialog, report the given
            // code and message, then send the close report and finish.
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            WebCallback videoCallback = reportCallback;
            if (videoCallback != null) {
                ((VideoAdLoader.ActivityCallback) videoCallback).onLoadFailed(videoInfo.requestId, videoInfo.orderId,
                        videoInfo.wakeUpPath, videoInfo.wakeUpParams, errorCode, errorMessage);
            }
            reportCloseAndFinish(FnVideoActivity.this);
        }

        @Override
        public void onError(int errorCode, String errorMessage, String serverMessage) {
            // The server message is not forwarded; only the code and errorMessage reach the
            // callback.
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            WebCallback videoCallback = reportCallback;
            if (videoCallback != null) {
                ((VideoAdLoader.ActivityCallback) videoCallback).onLoadFailed(videoInfo.requestId, videoInfo.orderId,
                        videoInfo.wakeUpPath, videoInfo.wakeUpParams, errorCode, errorMessage);
            }
            reportCloseAndFinish(FnVideoActivity.this);
        }
    };

}
