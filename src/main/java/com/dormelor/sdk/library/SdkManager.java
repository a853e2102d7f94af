/*
 * Global holder for the SDK's context, handler and shared DeviceInfo, reached through the static
 * instance.
 */
package com.dormelor.sdk.library;

import android.content.Context;
import android.os.Handler;

public class SdkManager {
    public static SdkManager instance;
    public Context context;
    public Handler handler;
    public DeviceInfo deviceInfo = new DeviceInfo();

    public interface ResultCallback {
    }

}
