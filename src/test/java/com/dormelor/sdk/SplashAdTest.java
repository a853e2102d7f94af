/*
 * Splash ad tests under Robolectric, run against the base class's local server and host listener.
 * load wires a SplashAdController to the container of a freshly set-up activity and starts it.
 * shown then waits for adLoaded and clears the shared click-time records. Each test drives the
 * splash views or callbacks and checks what reached the host in the types and beans lists, with
 * lastCode reading the code of the newest bean.
 */
package com.dormelor.sdk;

import android.app.Activity;
import android.os.Parcel;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormelor.sdk.library.AdBean;
import com.dormelor.sdk.library.ClickTimeRecords;
import com.dormelor.sdk.library.ErrorInfo;
import com.dormelor.sdk.library.ReportMessage;
import com.dormelor.sdk.library.ResponseCallbackImpl;
import com.dormelor.sdk.library.RewardRequestResponse;
import com.dormelor.sdk.library.SplashAdController;
import com.dormelor.sdk.library.VideoParam;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SplashAdTest extends SdkTestBase {

    /**
     * Loads the splash of posKey into a container of the host's activity, as a host does.
     */
    public SplashAdController load(String posKey) {
        // setup() takes the activity through create, start and resume, so the container belongs to
        // a live activity before loading begins.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SplashAdController controller = new SplashAdController();
        controller.activity = activity;
        controller.container = new FrameLayout(activity);
        activity.setContentView(controller.container);
        controller.listener = host;
        controller.appId = "app";
        controller.appKey = "key";
        controller.posKey = posKey;
        controller.load();
        return controller;
    }

    public SplashAdController shown(String posKey) throws Exception {
        SplashAdController controller = load(posKey);
        waitFor(() -> controller.adLoaded);
        // Clicks of every test come from one place in View, which the 500 ms rule keys on.
        ClickTimeRecords.clickTimes.clear();
        return controller;
    }

    /**
     * The newest bean is read as an ErrorInfo when it is one and is otherwise cast to
     * ReportMessage, so any other kind of bean throws ClassCastException, and with no beans
     * get(-1) fails.
     */
    public int lastCode() {
        Object last = beans.get(beans.size() - 1);
        return last instanceof ErrorInfo ? ((ErrorInfo) last).code : ((ReportMessage) last).code;
    }

    @Test
    public void showsTheSplashAndCountsDown() throws Exception {
        SplashAdController controller = shown("splash_demo");
        waitFor(() -> ((ImageView) controller.rootView.findViewById(R.id.fn_logo)).getDrawable() != null);
        assertEquals(controller.rootView, controller.container.getChildAt(0));
        assertNotNull(((ImageView) controller.rootView.findViewById(R.id.splash_image)).getDrawable());
        assertEquals(4, (int) types.get(0));
        waitFor(() -> serverReports(1) == 1);
        AdBean shown = (AdBean) beans.get(0);
        // The first bean is round-tripped through a Parcel: setDataPosition(0) rewinds it so
        // createFromParcel reads from the start, and comparing toString plus imageUrl checks that
        // imageUrl survives too.
        Parcel parcel = Parcel.obtain();
        shown.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        AdBean copy = AdBean.CREATOR.createFromParcel(parcel);
        assertEquals(shown.toString() + shown.imageUrl, copy.toString() + copy.imageUrl);

        // idleMainLooper advances the main looper's clock by two seconds and runs the tasks that
        // fall due; any digit from 1 to 4 is then accepted rather than one exact value.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(((TextView) controller.rootView.findViewById(R.id.textRemain)).getText().toString().matches("[1-4]"));
        assertEquals(1, hostReports(4));
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(7, (int) types.get(types.size() - 1));
    }

    @Test
    public void hotLayoutClickReportsAndOpensTheAppOnceIn500Ms() throws Exception {
        install("adapp://open/1001");
        SplashAdController controller = shown("splash_demo");
        controller.rootView.findViewById(R.id.hotLayout).performClick();
        // The second click comes 5 ms after the first, inside the 500 ms window, so it must be
        // absorbed: the host counts one type-6 report.
        Thread.sleep(5);
        controller.rootView.findViewById(R.id.hotLayout).performClick();
        assertEquals("adapp://open/1001", shadowOf(controller.activity).getNextStartedActivity().getDataString());
        waitFor(() -> serverReports(6) == 1 && serverReports(4) == 1);
        assertEquals(1, hostReports(6));

        Thread.sleep(500);
        controller.rootView.findViewById(R.id.close).performClick();
        assertEquals(7, (int) types.get(types.size() - 1));
    }

    @Test
    public void wholeSplashClicksWhenHotAreaIsOne() throws Exception {
        SplashAdController controller = shown("splash_full");
        // performClick returns true only when a click listener is set, which proves the whole
        // splash parent takes clicks; no link is installed here, and the click ends in code 50301.
        assertTrue(controller.rootView.findViewById(R.id.splashParent).performClick());
        assertEquals(6, (int) types.get(1));
        assertEquals(50301, lastCode());
    }

    @Test
    public void loadsTheScriptWhenJsLoadIsTwo() throws Exception {
        SplashAdController controller = shown("splash_demo");
        WebView page = controller.rootView.findViewById(R.id.jsWebView);
        // The script URL carries the loopback address because AdServer replaces {server} in the ad
        // data before answering.
        assertEquals(server.address() + "/files/ad.js", shadowOf(page).getLastLoadedUrl());
        assertTrue(page.getSettings().getJavaScriptEnabled());
    }

    @Test
    public void emptyAnswerShowsNothingAndTimesOut() throws Exception {
        SplashAdController controller = load("empty");
        controller.duration = 100;
        waitFor(() -> types.contains(9));
        assertEquals(50200, lastCode());
        assertEquals(0, controller.container.getChildCount());
    }

    @Test
    public void serverErrorsReachTheHost() throws Exception {
        // AdServer answers 404 with an empty body for a posKey missing from its data file, and
        // that HTTP status reaches the host as the code.
        load("unknown_slot");
        waitFor(() -> types.contains(9));
        assertEquals(404, lastCode());

        // Nothing normally listens on loopback port 1, so the connection fails and the host gets
        // code -1.
        DormeLorConf.serverUrl = "http://127.0.0.1:1";
        load("splash_demo");
        waitFor(() -> types.size() == 2);
        assertEquals(-1, lastCode());

        SplashAdController controller = new SplashAdController();
        controller.listener = host;
        // Bytes that do not form a valid response, handed straight to the callback of a controller
        // with no activity or container, give code 50401.
        new ResponseCallbackImpl(controller).onBytesReceived("s", new byte[]{8, -1}, "splash_demo");
        assertEquals(50401, lastCode());
    }

    @Test
    public void mapsInteractionAndForceTypes() {
        RewardRequestResponse response = new RewardRequestResponse();
        VideoParam.InteractionType[] types = {VideoParam.InteractionType.H5, VideoParam.InteractionType.DOWN_LOAD,
                VideoParam.InteractionType.WAKE_UP, VideoParam.InteractionType.QUICK_APP, VideoParam.InteractionType.NONE};
        for (int i = 0; i < types.length; i++) {
            response.interactType = i;
            assertEquals(types[i], response.getInteractType());
        }
        VideoParam.ForceType[] forces = {VideoParam.ForceType.UN_FORCE, VideoParam.ForceType.UN_FORCE,
                VideoParam.ForceType.FORCE, VideoParam.ForceType.UN_FORCE};
        // Of the values 0 to 3, only 2 gives FORCE.
        for (int i = 0; i < forces.length; i++) {
            response.isForceWakeUp = i;
            assertEquals(forces[i], response.getForceType());
        }
    }
}
