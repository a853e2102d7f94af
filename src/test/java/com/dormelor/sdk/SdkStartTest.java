/*
 * Checks the SDK's start against a local ad server. It tests that init records the device location
 * and OAID and that an ad request carries them. It also tests that OaidListener keeps a supplied
 * id or makes one, and that ErrorCodeTimerTask replaces the id only for codes 1008612 to 1008615.
 */
package com.dormelor.sdk;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

import com.bun.miitmdid.DeviceIdService;
import com.dormelor.sdk.library.ErrorCodeTimerTask;
import com.dormelor.sdk.library.IdHolder;
import com.dormelor.sdk.library.OaidListener;
import com.dormelor.sdk.library.SplashAdController;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

public class SdkStartTest extends SdkTestBase {

    @Test
    public void initRecordsLocationAndOaidAndAdRequestsCarryThem() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Location permission is granted so lastLocation reads the GPS fix instead of falling back
        // to LocationData(false).
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-7");
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(31.5);
        location.setLongitude(121.25);
        location.setAccuracy(8f);
        // The fix is expected back as strings: latitude 31.5 as "31.5", accuracy 8f as "8.0", and
        // the time as its millisecond count.
        location.setTime(1700000000000L);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);

        // The flag is static and outlives earlier tests, so it is reset here; otherwise waitFor
        // could pass before this init finishes.
        DormeLorConf.initializeSkd = false;
        DormeLorConf.init(app, server.address(), new DormeLorConf.InitListener() {
        });
        waitFor(() -> DormeLorConf.initializeSkd);
        assertEquals("31.5", DormeLorConf.deviceInfo.latitude);
        assertEquals("121.25", DormeLorConf.deviceInfo.longitude);
        assertEquals("1700000000000", DormeLorConf.deviceInfo.time);
        assertEquals("8.0", DormeLorConf.deviceInfo.accuracy);
        // The OAID is expected to equal the ANDROID_ID set above.
        assertEquals("device-7", DormeLorConf.idHolder.oaid);

        SplashAdController controller = new SplashAdController();
        // Only posKey is set, so the null slot fields are left out of the request form.
        controller.posKey = "empty";
        controller.load();
        // The server records each ad request's form, so the first one shows what was sent.
        waitFor(() -> server.adRequests.size() == 1);
        Map<String, String> request = server.adRequests.get(0);
        assertEquals("device-7", request.get("oaid"));
        assertEquals("31.5", request.get("latitude"));
        assertEquals("121.25", request.get("longitude"));
    }

    @Test
    public void oaidListenerKeepsASuppliedIdElseMakesOne() {
        IdHolder holder = new IdHolder();
        OaidListener listener = new OaidListener(holder);
        listener.OnSupport(true, new DeviceIdService.Ids("oaid-1"));
        assertEquals("oaid-1", holder.oaid);
        // An empty supplied id is replaced by a generated 32-character id, and an unsupported
        // answer leaves a 32-character id in place.
        listener.OnSupport(true, new DeviceIdService.Ids(""));
        assertEquals(32, holder.oaid.length());
        listener.OnSupport(false, null);
        assertEquals(32, holder.oaid.length());
    }

    @Test
    public void errorCodesFrom1008612To1008615ReplaceTheId() {
        IdHolder holder = new IdHolder();
        // Code 0 and the codes just outside 1008612 to 1008615 leave the id alone; each code
        // inside that range replaces it.
        for (int code : new int[]{0, 1008611, 1008616}) {
            holder.oaid = "kept";
            new ErrorCodeTimerTask(holder, code).run();
            assertEquals("kept", holder.oaid);
        }
        for (int code = 1008612; code <= 1008615; code++) {
            holder.oaid = "kept";
            new ErrorCodeTimerTask(holder, code).run();
            assertNotEquals("kept", holder.oaid);
        }
    }
}
