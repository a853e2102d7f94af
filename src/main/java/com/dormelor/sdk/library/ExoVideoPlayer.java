/*
 * Wraps an ExoPlayer in an inflated PlayerView and turns its events into PlayerListener callbacks
 * plus a countdown sent once a second. initialize must run first: it stores the activity and
 * listener, creates a single-thread executor and a main-looper handler, inflates the layout, and
 * only then builds the player. Player events arrive in PlayerEventListener. Reaching READY sets
 * running, submits progressTask and turns tracking on, and the task's tick messages become
 * remaining-time reports in ProgressHandler. IDLE and ENDED clear both flags, which stops the
 * ticks.
 */
package com.dormelor.sdk.library;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Pair;
import android.view.LayoutInflater;

import com.dormelor.sdk.R;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.util.ErrorMessageProvider;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Fills in the activity, listener, layout id and view declared in VideoPlayerBase, and implements
 * PlayerHost, which declares no methods.
 */
public class ExoVideoPlayer extends VideoPlayerBase implements PlayerHost {

    /**
     * 核心播放器
     */
    public SimpleExoPlayer player;
    /**
     * 播放视图
     */
    public PlayerView playerView;

    /**
     * 进度任务线程池
     */
    public ExecutorService executor;
    /**
     * 播放器主线程，处理精准进度
     */
    public ProgressHandler mainHandler;

    public EmptyHandler playbackHandler;
    /**
     * 进度调度器
     */
    public boolean running = false;

    /**
     * resumePlayback clears it; while it is true, progressTask keeps looping but posts no ticks.
     */
    public boolean paused = false;

    /**
     * Volatile because setTracking writes it from player callbacks while ProgressHandler reads it;
     * ticks that arrive while it is false are dropped without any callback.
     */
    public volatile boolean tracking = false;

    /**
     * 标记是否已经回调加载开始
     */
    public volatile boolean loadingReported = false;
    /**
     * 标记是否已经回调播放开始
     */
    public volatile boolean playingReported = false;
    /**
     * 标记是否已经回调缓冲开始
     */
    public volatile boolean bufferingReported = false;
    /**
     * 标记是否已经回调加载结束
     */
    public volatile boolean readyReported = false;
    /**
     * 标记是否已经回调播放结束
     */
    public volatile boolean endedReported = false;

    /**
     * Counts load errors seen by mediaSourceListener; an error that would take it to 3 stops the
     * player instead.
     */
    public final AtomicInteger retryCount = new AtomicInteger(0);

    /**
     * Stays 0 until the first READY, and ProgressHandler treats any value that is not positive as
     * an error.
     */
    public long contentDuration = 0L;

    /**
     * The handler is bound to the activity's main looper, so every report triggered by a tick runs
     * on that thread.
     */
    public void initialize(Activity activity, PlayerListener playerListener) {
        this.activity = activity;
        this.listener = playerListener;
        this.executor = Executors.newSingleThreadExecutor();
        this.mainHandler = new ProgressHandler(activity.getMainLooper());
        layoutId = R.layout.weight_video_exo_player;
        // 加载布局
        view = LayoutInflater.from(activity).inflate(layoutId, null);
        // Must come after inflation, because setupPlayer looks up the player view in the new
        // layout and builds the player from the stored activity.
        setupPlayer();
    }

    public final void setupPlayer() {
        playerView = view.findViewById(R.id.player_view);
        playerView.setControllerVisibilityListener(visibilityListener);

        DefaultLoadControl loadControl = new DefaultLoadControl();

        // The player is built with playWhenReady false, so it can reach READY without playing
        // until something sets playWhenReady to true.
        player = new SimpleExoPlayer.Builder(activity).setLoadControl(loadControl).build();

        // 设置播放状态
        player.setPlayWhenReady(false);

        // 视频播放和进度区间监听
        player.addListener(new PlayerEventListener());

        // 将播放器与 PlayerView 绑定
        playerView.setPlayer(player);

        // 禁用默认的控制器
        playerView.setUseController(false);

        // 设置播放错误消息提供者
        playerView.setErrorMessageProvider(new PlaybackErrorProvider());
    }

    /**
     * 播放错误信息提供者
     */
    public static class PlaybackErrorProvider implements ErrorMessageProvider<ExoPlaybackException> {

        /**
         * Any exception type gets code 0 and the same fixed message, which PlayerView shows in its
         * error view.
         */
        @Override
        public Pair<Integer, String> getErrorMessage(ExoPlaybackException e) {
            return Pair.create(0, "视频播放出了问题");
        }
    }

    /**
     * 视频播放和进度区间监听
     */
    public class PlayerEventListener implements Player.Listener {

        @Override
        public void onIsLoadingChanged(boolean isLoading) {
            // Only the start of loading is reported, and reportLoadingStarted sends onStart only
            // while its flag is unset.
            if (isLoading) {
                reportLoadingStarted();
            }
        }

        @Override
        public void onIsPlayingChanged(boolean isPlaying) {
            if (isPlaying) {
                reportPlayingStarted();
            }
        }

        @Override
        public void onPlaybackStateChanged(int playbackState) {
            // Buffering maps to onBuffering, READY to onPlaying and ENDED to onComplete, each
            // through a report method that fires only while its flag is unset.
            switch (playbackState) {
                // 播放器已停止
                case Player.STATE_IDLE:
                    // Clearing running ends the progress loop after its current sleep, and ticks
                    // already queued are ignored because tracking is false.
                    setTracking(false);
                    reportRunningStatus(false);
                    break;
                // 指定位置无法立即进行播放。这主要是因为需要加载更多数据
                case Player.STATE_BUFFERING:
                    reportBufferingStarted();
                    break;
                // 播放器能够立即从当前位置播放
                case Player.STATE_READY:
                    // running must be true before the task is submitted; otherwise the task's
                    // while check fails at once and no ticks are posted.
                    reportRunningStatus(true);
                    // Each READY submits another task, and on the single-thread executor a second
                    // copy waits until the loop ahead of it exits.
                    startProgressTracking();
                    resumePlayback();
                    setTracking(true);
                    // ExoPlayer gives a negative value when the length is unknown, which the
                    // handler's positive check rejects.
                    contentDuration = player.getContentDuration();
                    reportReadyStarted();
                    break;
                // 播放器已完成播放
                case Player.STATE_ENDED:
                    setTracking(false);
                    reportRunningStatus(false);
                    reportEnded(ExoVideoPlayer.this);
                    break;
            }
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            // Not guarded by a flag, so every player error reaches the listener.
            reportPlaybackError(error);
        }

    }

    /**
     * Uses the executor created in initialize, so it needs initialize to have run.
     */
    private void startProgressTracking() {
        this.executor.execute(progressTask);

    }

    private void resumePlayback() {
        paused = false;
    }

    /**
     * Takes the same instance lock as the report methods.
     */
    public void setTracking(boolean tracking) {
        synchronized (this) {
            this.tracking = tracking;
        }
    }

    /**
     * progressTask checks this flag after each one-second sleep, so false ends the loop at its
     * next check.
     */
    private void reportRunningStatus(boolean running) {
        this.running = running;
    }

    private void reportPlaybackError(ExoPlaybackException error) {
        if (listener != null) {
            // Source errors share 50201 with onLoadError; every other type gets 50202, with the
            // exception's toString as the detail.
            if (error.type == ExoPlaybackException.TYPE_SOURCE) {
                listener.onError(50201, "资源加载错误");
            } else {
                String detailedMessage = error.toString();
                listener.onError(50202, "播放错误", detailedMessage);
            }
        }
    }

    /**
     * The check and set happen under the instance lock, so concurrent calls send onStart only
     * once; the listener runs while the lock is held.
     */
    private void reportLoadingStarted() {
        synchronized (this) {
            if (!loadingReported) {
                loadingReported = true;
                if (listener != null) {
                    listener.onStart();
                }
            }
        }
    }

    private void reportPlayingStarted() {
        synchronized (this) {
            if (!playingReported) {
                playingReported = true;
                if (listener != null) {
                    listener.onLoaded();
                }
            }
        }
    }

    private void reportBufferingStarted() {
        synchronized (this) {
            if (!bufferingReported) {
                bufferingReported = true;
                if (listener != null) {
                    listener.onBuffering();
                }
            }
        }
    }

    private void reportReadyStarted() {
        synchronized (this) {
            if (!readyReported) {
                readyReported = true;
                if (listener != null) {
                    listener.onPlaying();
                }
            }
        }
    }

    /**
     * Static, but it locks the passed instance, which is the same monitor the other report methods
     * take with synchronized(this).
     */
    private static void reportEnded(ExoVideoPlayer p) {
        synchronized (p) {
            if (!p.endedReported) {
                p.endedReported = true;
                if (p.listener != null) {
                    p.listener.onComplete();
                }
            }
        }
    }

    /**
     * Unlike the report methods, these have no once-only flags, so onLoading and onLoadCompleted
     * fire for every load.
     */
    public MediaSourceEventListener mediaSourceListener = new MediaSourceEventListener() {
        /**
         * 加载开始
         */
        @Override
        public void onLoadStarted(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
            if (listener != null) {
                listener.onLoading();
            }
        }

        /**
         * 加载完成
         */
        @Override
        public void onLoadCompleted(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
            if (listener != null) {
                listener.onLoadCompleted();
            }
        }

        /**
         * 加载取消
         */
        @Override
        public void onLoadCanceled(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
        }

        /**
         * 加载错误，连续失败三次后停止播放
         */
        @Override
        public void onLoadError(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, IOException error, boolean wasCanceled) {
            // 处理错误
            int i = retryCount.get();
            // Example: the first two errors raise the count from 0 to 1 and from 1 to 2; on the
            // third, i is 2 and next is 3, so the player stops and 50201 is sent with the
            // IOException message.
            int next = i + 1;
            if (next >= 3) {
                player.stop();
                if (listener != null) {
                    listener.onError(50201, "Failed to load material [" + error.getMessage() + "]");
                }
            } else {
                // compareAndSet skips the increment if another call changed the count after it was
                // read. The count is not lowered here, so once it is 2, every later error stops
                // the player again.
                retryCount.compareAndSet(i, next);
            }
        }

        /**
         * 上游数据被丢弃
         */
        @Override
        public void onUpstreamDiscarded(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, MediaLoadData mediaLoadData) {
        }

        /**
         * 下行格式变化
         */
        @Override
        public void onDownstreamFormatChanged(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, MediaLoadData mediaLoadData) {
        }

    };

    /**
     * 视频播放控制器显示监听
     */
    public PlayerControlView.VisibilityListener visibilityListener = v -> {
    };

    public static class EmptyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }

    /**
     * Runs on the main looper given in initialize, so the position read and the listener calls for
     * ticks happen there.
     */
    public class ProgressHandler extends Handler {
        public ProgressHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // 0 is the only code progressTask sends; other messages do nothing.
            if (msg.what == 0) {
                if (tracking) {
                    if (player != null && contentDuration > 0L) {
                        long playerPosition = player.getContentPosition();
                        // 当前播放时间根据总时间算
                        long currentDuration = playerPosition + 1000;
                        long totalDuration = contentDuration;
                        // 剩余时间
                        long countdownTime = totalDuration - currentDuration + 1000;
                        // At position 14500 of 15000 the formula gives 500, which is raised to
                        // 1000, so the remaining time never drops below one second.
                        if (countdownTime <= 1000) {
                            countdownTime = 1000;
                        }
                        if (listener != null) {
                            listener.onProgress(contentDuration, countdownTime);
                        }
                    } else {
                        // Sent on every tick while tracking is on and either the player is null or
                        // the duration is not positive.
                        if (listener != null) {
                            listener.onError(50203, "Player loading error", "Player loading error");
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs on the executor thread and only reads the flags and posts messages, leaving the player
     * to ProgressHandler.
     */
    public Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            // Posts one tick per second while running is true and not paused; mainHandler decides
            // on the main thread whether to use it.
            while (running) {
                if (!paused) {
                    Message message = new Message();
                    message.what = 0;
                    mainHandler.sendMessage(message);
                }
                // An interrupt is caught and logged and the loop carries on, so only running
                // turning false ends it.
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };
}
