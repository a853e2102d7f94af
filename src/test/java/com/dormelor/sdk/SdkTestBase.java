package com.dormelor.sdk;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.dormelor.sdk.api.FnBaseListener;
import com.dormelor.sdk.library.BaseBean;
import com.dormelor.sdk.stub.AdServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the stand-in ad server for each test and records what the host is told.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    public AdServer server;
    public final List<Integer> types = new CopyOnWriteArrayList<>();
    public final List<BaseBean> beans = new CopyOnWriteArrayList<>();
    public final FnBaseListener host = new FnBaseListener() {
        @Override
        public void onReport(String posKey, String sessionId, int type, BaseBean data) {
            types.add(type);
            beans.add(data);
        }
    };

    @Before
    public void startServer() throws Exception {
        server = new AdServer(0, Paths.get("stubs/ads.properties"));
        DormeLorConf.serverUrl = server.address();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * How many reports of this type the host got.
     */
    public int hostReports(int type) {
        return (int) types.stream().filter(t -> t == type).count();
    }

    /**
     * How many reports of this type the ad server got.
     */
    public int serverReports(int type) {
        return (int) server.reports.stream().filter(r -> r.get("type").equals(String.valueOf(type))).count();
    }

    /**
     * Makes an app on the device open this link.
     */
    public static void install(String link) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.example.app";
        info.activityInfo.name = "com.example.app.Main";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(link)), info);
    }

    /**
     * Runs the main looper in small steps until the condition holds.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; !condition.getAsBoolean(); i++) {
            if (i == 1000) {
                fail("timed out");
            }
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }
}
