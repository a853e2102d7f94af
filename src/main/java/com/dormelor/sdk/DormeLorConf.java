/*
 * Starts the SDK. It records the ad server address that requests and reports are posted to, and
 * makes a fresh SdkManager the shared instance, with a main-thread handler for the host's
 * InitListener. It then starts three things at once: StatsUpdateTask on a worker thread with the
 * last known location, a DeviceIdService request whose OaidListener writes into idHolder, and an
 * ErrorCodeTimerTask on a daemon Timer with the code that request returned. AdRequest reads
 * idHolder and deviceInfo when it is built, so ads loaded before these finish carry whatever is
 * there by then.
 */
package com.dormelor.sdk;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.bun.miitmdid.DeviceIdService;
import com.dormelor.sdk.library.DeviceInfo;
import com.dormelor.sdk.library.DeviceInfoHandler;
import com.dormelor.sdk.library.ErrorCodeTimerTask;
import com.dormelor.sdk.library.IdHolder;
import com.dormelor.sdk.library.LocationData;
import com.dormelor.sdk.library.OaidListener;
import com.dormelor.sdk.library.SdkLogger;
import com.dormelor.sdk.library.SdkManager;
import com.dormelor.sdk.library.SdkUtils;
import com.dormelor.sdk.library.StatsUpdateTask;

import java.util.Timer;

/**
 * The SDK's start: the ad server's address, the device's location and its OAID.
 */
public class DormeLorConf {
    public static DeviceInfo deviceInfo = new DeviceInfo();
    /**
     * Volatile, so a thread polling it, as waitFor does, sees the change.
     */
    public static volatile boolean initializeSkd = false;
    /**
     * The ad server's address, such as http://127.0.0.1:8099.
     */
    public static String serverUrl;
    public static IdHolder idHolder = new IdHolder();

    public interface InitListener extends SdkManager.ResultCallback {
    }

    public static void init(Context context, String serverUrl, InitListener listener) {
        DormeLorConf.serverUrl = serverUrl;
        SdkManager manager = new SdkManager();
        SdkManager.instance = manager;
        // The application context is kept, so an activity passed in is not held by the manager.
        manager.context = context.getApplicationContext();
        manager.handler = new DeviceInfoHandler(manager, Looper.getMainLooper(), listener);
        SdkUtils.executor.execute(new StatsUpdateTask(manager, lastLocation(context)));
        int code = DeviceIdService.request(context, new OaidListener(idHolder));
        // A daemon Timer does not keep the process alive, and delay 0 runs the task as soon as the
        // timer thread gets to it.
        new Timer(true).schedule(new ErrorCodeTimerTask(idHolder, code), 0);
    }

    /**
     * Returns the first enabled provider's non-null last known location; with no such fix, or
     * without location permission, it returns LocationData(false).
     */
    private static LocationData lastLocation(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null) {
                    return new LocationData(location.getLongitude(), location.getLatitude(), location.getAltitude(),
                            location.getAccuracy(), location.getBearing(), location.getSpeed(), location.getTime());
                }
            }
        } catch (SecurityException e) {
            SdkLogger.log("", "no location permission");
        }
        return new LocationData(false);
    }
}
