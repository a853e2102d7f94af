/*
 * Runs the SDK end to end under Robolectric, as a host app would. It starts the SDK, waits for it,
 * then drives a splash load and a reward video on the test's main looper. waitFor pumps that
 * looper between checks, so results that the SDK's worker threads post back to the main thread
 * reach the host. The splash and the video share one HostActivity and one printing listener. The
 * video screen is built by hand from the intent the loader starts.
 */
package com.dormelor.example;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormelor.sdk.DormeLorConf;
import com.dormelor.sdk.R;
import com.dormelor.sdk.activity.FnVideoActivity;
import com.dormelor.sdk.api.FnBaseListener;
import com.dormelor.sdk.library.BaseBean;
import com.dormelor.sdk.library.ExoVideoPlayer;
import com.dormelor.sdk.library.SplashAdController;
import com.dormelor.sdk.library.VideoAdLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import static com.dormelor.sdk.SdkTestBase.waitFor;
import static org.robolectric.Shadows.shadowOf;

/**
 * An example host under Robolectric: it starts the SDK against the ad server at -Dexample.server,
 * shows a splash in a FrameLayout of its own activity, then plays a reward video, and prints what
 * it is told and what the screens show.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHost {

    /**
     * A bare activity whose only view is a FrameLayout, kept in a public field so the splash
     * controller can draw into it.
     */
    public static class HostActivity extends Activity {
        public FrameLayout container;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            container = new FrameLayout(this);
            setContentView(container);
        }
    }

    /**
     * Prints each report the SDK gives the host; data must be non-null here, as its class name is
     * printed.
     */
    public final FnBaseListener listener = new FnBaseListener() {
        @Override
        public void onReport(String posKey, String sessionId, int type, BaseBean data) {
            System.out.println("host: onReport " + posKey + " type " + type + " " + data.getClass().getSimpleName());
        }
    };

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DormeLorConf.init(app, System.getProperty("example.server", "http://127.0.0.1:8099"),
                new DormeLorConf.InitListener() {
                });
        // Waits until the SDK flags itself started, pumping the main looper meanwhile.
        waitFor(() -> DormeLorConf.initializeSkd);
        System.out.println("host: SDK started, OAID " + DormeLorConf.idHolder.oaid);

        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        // The slot fields are all set before load is called, because AdRequest copies them from
        // its controller when it is built.
        SplashAdController splash = new SplashAdController();
        splash.activity = activity;
        splash.container = activity.container;
        splash.listener = listener;
        splash.appId = "example-app";
        splash.appKey = "example-key";
        splash.posKey = "splash_demo";
        splash.load();
        waitFor(() -> splash.adLoaded);
        // Runs one second of main-looper time, so work posted after the ad loaded has run before
        // the views are read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ImageView image = splash.rootView.findViewById(R.id.splash_image);
        TextView remain = splash.rootView.findViewById(R.id.textRemain);
        // Prints true when the splash root view is the container's first child.
        System.out.println("screen: splash in the container: " + (activity.container.getChildAt(0) == splash.rootView)
                + ", image " + image.getDrawable().getIntrinsicWidth() + "x" + image.getDrawable().getIntrinsicHeight()
                + ", countdown " + remain.getText());
        // Moves the main looper six seconds on, running what is posted for that span, before the
        // video flow begins.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);

        VideoAdLoader video = new VideoAdLoader();
        video.reportContext = activity;
        video.reportListener = listener;
        video.appId = "example-app";
        video.adId = "video_demo";
        video.load();
        // peek leaves the recorded intent in place; getNextStartedActivity below takes it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Robolectric records started activities but does not launch them, so the video screen is
        // built from the captured intent, which carries the videoParam extra.
        FnVideoActivity screen = Robolectric.buildActivity(FnVideoActivity.class, intent).setup().get();
        ExoVideoPlayer player = (ExoVideoPlayer) screen.playerHolder.player;
        // A LinkedHashSet keeps first-seen order and drops repeats, so countdown texts 5, 5, 4
        // print as 5 then 4.
        Set<String> countdown = new LinkedHashSet<>();
        waitFor(() -> {
            String text = screen.remainText.getText().toString();
            if (!text.isEmpty() && countdown.add(text)) {
                System.out.println("screen: countdown " + text);
            }
            return screen.closeButton.getVisibility() == View.VISIBLE;
        });
        System.out.println("screen: video of " + player.contentDuration + " ms played, close button shown");
        // isFinishing below shows whether the click finished the screen.
        screen.closeButton.performClick();
        System.out.println("screen: video closed: " + screen.isFinishing());
    }
}
