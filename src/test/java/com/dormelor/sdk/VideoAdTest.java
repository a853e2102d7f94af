/*
 * Rewarded video ad tests under Robolectric. load configures a VideoAdLoader on the application
 * and starts it, and open waits for the FnVideoActivity intent the loader starts and builds that
 * screen from it. closeScreen tears the kept screen down after each test. Tests drive the screen's
 * views, web clients and player listener and read the host's reports through the base class, with
 * errorCodes picking out type-9 entries. RateLimiter and updateCountdown are also checked directly
 * with chosen numbers.
 */
package com.dormelor.sdk;

import android.app.Application;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

import com.dormelor.sdk.activity.FnVideoActivity;
import com.dormelor.sdk.library.ExoVideoPlayer;
import com.dormelor.sdk.library.RateLimiter;
import com.dormelor.sdk.library.ReportMessage;
import com.dormelor.sdk.library.VideoAdLoader;
import com.dormelor.sdk.library.VideoParam;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.management.ManagementFactory;
import java.lang.management.ThreadMXBean;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VideoAdTest extends SdkTestBase {
    /**
     * Set by open or by a test that builds the screen itself, and null otherwise, which
     * closeScreen checks.
     */
    public ActivityController<FnVideoActivity> screen;

    @After
    public void closeScreen() {
        if (screen != null) {
            // The kept screen goes through pause, stop and destroy so its activity ends with the
            // test.
            screen.pause().stop().destroy();
        }
    }

    /**
     * Loads the ad of adId as a host does, from the application.
     */
    public Application load(String adId) {
        Application app = RuntimeEnvironment.getApplication();
        VideoAdLoader loader = new VideoAdLoader();
        loader.reportContext = app;
        loader.appId = "app";
        loader.adId = adId;
        loader.reportListener = host;
        loader.load();
        return app;
    }

    /**
     * Loads the ad of adId and opens the screen that the loader starts.
     */
    public FnVideoActivity open(String adId) throws Exception {
        Application app = load(adId);
        // peekNextStartedActivity leaves the intent queued while polling; getNextStartedActivity
        // then takes it off the queue.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        screen = Robolectric.buildActivity(FnVideoActivity.class, intent).setup();
        return screen.get();
    }

    /**
     * The codes of the errors that the host got.
     */
    public List<Integer> errorCodes() {
        List<Integer> codes = new ArrayList<>();
        for (int i = 0; i < types.size(); i++) {
            // types and beans are read at the same index, and each type-9 entry's bean is cast to
            // ReportMessage.
            if (types.get(i) == 9) {
                codes.add(((ReportMessage) beans.get(i)).code);
            }
        }
        return codes;
    }

    @Test
    public void playsTheVideoCountsDownAndRewardsOnce() throws Exception {
        FnVideoActivity activity = open("video_demo");
        ExoVideoPlayer player = (ExoVideoPlayer) activity.playerHolder.player;
        assertSame(player.view, activity.videoArea.getChildAt(0));
        assertTrue(ShadowDialog.getShownDialogs().contains(activity.loadingDialog));

        // The countdown, on the player's own progress ticks while it plays.
        Set<String> countdown = new LinkedHashSet<>();
        // The condition records every text seen while polling until the close button shows;
        // polling can miss ticks, so only "1s" must be present, and the set's toString is the
        // failure message.
        waitFor(() -> {
            countdown.add(activity.remainText.getText().toString());
            return activity.closeButton.getVisibility() == View.VISIBLE;
        });
        assertTrue(countdown.toString(), countdown.contains("1s"));
        assertEquals(Player.STATE_ENDED, player.player.getPlaybackState());
        assertEquals(3024, player.contentDuration);
        assertFalse(activity.loadingDialog.isShowing());
        waitFor(() -> activity.logoView.getDrawable() != null && serverReports(3) == 1);
        assertEquals(1, hostReports(5));
        assertEquals("video_demo", server.reports.get(0).get("slotId"));
    }

    @Test
    public void ticksBeforeTheScreenResumesAndRestWhileItIsPaused() throws Exception {
        Application app = load("video_demo");
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        // Started but not yet resumed, as behind a locked screen, when the video gets ready.
        screen = Robolectric.buildActivity(FnVideoActivity.class, shadowOf(app).getNextStartedActivity()).create().start();
        FnVideoActivity activity = screen.get();
        waitFor(() -> activity.remainText.getText().toString().equals("3s"));

        screen.resume().pause();
        ThreadMXBean threads = ManagementFactory.getThreadMXBean();
        // Over 1.5 s of sleep the progress threads may use under 100 ms of CPU (100_000_000 ns),
        // so a tick loop that kept spinning while paused fails here.
        long before = progressCpuNanos(threads);
        // Longer than a tick's second, so that the paused loop has come round.
        Thread.sleep(1500);
        assertTrue(progressCpuNanos(threads) - before < 100_000_000L);
        // After resuming, the countdown still runs to its end, and the host's type-5 count is
        // still one.
        screen.resume();
        waitFor(() -> activity.closeButton.getVisibility() == View.VISIBLE);
        assertEquals(1, hostReports(5));
    }

    /**
     * The CPU time of the threads that run the players' progress ticks.
     */
    public static long progressCpuNanos(ThreadMXBean threads) {
        // Picks each live thread with a stack frame from a nested or anonymous class of
        // ExoVideoPlayer, whose names start with its name plus '$', and sums their CPU time;
        // getThreadCpuTime gives -1 for a thread that has ended or when CPU timing is disabled.
        return Thread.getAllStackTraces().entrySet().stream()
                .filter(e -> Arrays.stream(e.getValue()).anyMatch(f -> f.getClassName().startsWith(ExoVideoPlayer.class.getName() + "$")))
                .mapToLong(e -> threads.getThreadCpuTime(e.getKey().getId())).sum();
    }

    @Test
    public void clickOpensTheAppAtMostOnceASecond() throws Exception {
        install("adapp://open/2001");
        FnVideoActivity activity = open("video_demo");
        // Two clicks with no pause between them: only one may get through, so the host counts one
        // type-6 report.
        activity.contentArea.performClick();
        activity.contentArea.performClick();
        assertEquals("adapp://open/2001", shadowOf(activity).getNextStartedActivity().getDataString());
        waitFor(() -> serverReports(6) == 1 && serverReports(4) == 1);
        assertEquals(1, hostReports(6));
    }

    @Test
    public void clickWithoutTheAppReportsNotInstalled() throws Exception {
        FnVideoActivity activity = open("video_demo");
        // No link is installed in this test, so the click must give 50301 and no other error.
        activity.contentArea.performClick();
        assertEquals(List.of(50301), errorCodes());
    }

    @Test
    public void quickAppClickLoadsThePageAndLaunchesItsAppLinks() throws Exception {
        install("adapp://open/2002");
        FnVideoActivity activity = open("video_quick");
        activity.contentArea.performClick();
        assertEquals(server.address() + "/files/quick.html", shadowOf(activity.contentWebView).getLastLoadedUrl());

        WebViewClient client = shadowOf(activity.contentWebView).getWebViewClient();
        // Returning false lets the WebView go on with the load, yet the client has recorded the
        // app link in lastUrl and started an activity for it.
        assertFalse(client.shouldOverrideUrlLoading(activity.contentWebView, "adapp://open/2002"));
        assertEquals("adapp://open/2002", activity.lastUrl);
        assertNotNull(shadowOf(activity).getNextStartedActivity());

        WebChromeClient chrome = shadowOf(activity.contentWebView).getWebChromeClient();
        boolean[] answered = new boolean[1];
        // onJsAlert returns true to take the alert over, and answered turns true only once the
        // client completes the JsResult.
        assertTrue(chrome.onJsAlert(activity.contentWebView, "", "hi", new JsResult(result -> answered[0] = true)));
        assertTrue(answered[0]);
        List<Uri> picked = new ArrayList<>();
        assertTrue(chrome.onShowFileChooser(activity.contentWebView, uris -> picked.addAll(Arrays.asList(uris)), null));
        Uri image = Uri.parse("content://media/external/images/media/7");
        // The chooser started an activity for result; feeding back RESULT_OK with the image as
        // data must reach the callback as the only picked Uri.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(image));
        assertEquals(List.of(image), picked);
    }

    @Test
    public void emptyAnswerOpensNoScreenAndReportsAnError() throws Exception {
        Application app = load("empty");
        waitFor(() -> !types.isEmpty());
        assertNull(shadowOf(app).peekNextStartedActivity());
        assertEquals(List.of(50200), errorCodes());
    }

    @Test
    public void blankVideoReportsAndCloses() throws Exception {
        FnVideoActivity activity = open("video_blank");
        assertTrue(errorCodes().contains(50200));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void playerErrorReportsItsCodeAndCloses() throws Exception {
        FnVideoActivity activity = open("video_demo");
        ExoVideoPlayer player = (ExoVideoPlayer) activity.playerHolder.player;
        // player.new binds the listener to this player; an unexpected-error exception, as
        // ExoPlayer passes on failure, must give code 50202, end with type 8 and finish the
        // screen.
        player.new PlayerEventListener().onPlayerError(ExoPlaybackException.createForUnexpected(new RuntimeException("decoder")));
        assertEquals(List.of(50202), errorCodes());
        assertEquals(8, (int) types.get(types.size() - 1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closeButtonReportsAndFinishesAndBackIsHeld() throws Exception {
        FnVideoActivity activity = open("video_demo");
        // dispatchKeyEvent returns true for back, so the key is consumed and the screen stays open
        // until the close button is used.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(activity.isFinishing());
        activity.closeButton.performClick();
        assertEquals(8, (int) types.get(types.size() - 1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void landingPageTellsLoadedAndError() throws Exception {
        FnVideoActivity activity = open("video_demo");
        String landing = server.address() + "/files/landing.html";
        assertSame(activity.findViewById(R.id.jsWebView), activity.webView);
        assertEquals(landing, shadowOf(activity.webView).getLastLoadedUrl());
        WebViewClient client = shadowOf(activity.webView).getWebViewClient();
        // The client's callbacks are called directly: a finished page gives type 4, and an error
        // with code -2, WebViewClient.ERROR_HOST_LOOKUP, gives type 9.
        client.onPageFinished(activity.webView, landing);
        assertEquals(4, (int) types.get(types.size() - 1));
        client.onReceivedError(activity.webView, -2, "unreachable", landing);
        assertEquals(9, (int) types.get(types.size() - 1));
    }

    @Test
    public void rateLimiterLetsOneThroughEachSecond() {
        RateLimiter limiter = new RateLimiter(1, 1);
        assertTrue(limiter.tryAcquire());
        assertFalse(limiter.tryAcquire());
        // Subtracting from lastRefillTime makes the limiter see that many milliseconds as passed,
        // so the test needs no sleep.
        limiter.lastRefillTime -= 1000;
        assertTrue(limiter.tryAcquire());
        // Taps 600 ms apart: the second gets through once a second has passed since the last.
        limiter.lastRefillTime -= 600;
        assertFalse(limiter.tryAcquire());
        // 600 + 600 = 1200 ms since the last success, past the second.
        limiter.lastRefillTime -= 600;
        assertTrue(limiter.tryAcquire());
        assertFalse(new RateLimiter(0, 1).tryAcquire());
    }

    @Test
    public void countdownRewardsAtTheLastSecondOrAfterTheAdDuration() {
        // reportCallback is static, so it is cleared before a screen is built with no loader
        // behind it.
        FnVideoActivity.reportCallback = null;
        Intent intent = new Intent().putExtra("videoParam", new VideoParam());
        FnVideoActivity activity = Robolectric.buildActivity(FnVideoActivity.class, intent).create().get();
        // Read as total and remaining milliseconds: 2999 left shows "2s", so whole seconds are
        // truncated, and isAvailable turns true only at 1000 left.
        activity.updateCountdown(30000, 2999);
        assertEquals("2s", activity.remainText.getText().toString());
        assertFalse(activity.isAvailable);
        activity.updateCountdown(30000, 1000);
        assertTrue(activity.isAvailable);

        activity.isAvailable = false;
        // With isAvailable reset, 30000 ms total and videoDuration 15, 15000 left means 15 s
        // played, which is enough; at 15001 left a millisecond is still missing.
        activity.videoInfo.videoDuration = 15;
        activity.updateCountdown(30000, 15001);
        assertFalse(activity.isAvailable);
        activity.updateCountdown(30000, 15000);
        assertTrue(activity.isAvailable);
    }
}
