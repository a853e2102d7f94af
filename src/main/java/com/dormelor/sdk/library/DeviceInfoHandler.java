/*
 * Handler that, on its looper's thread, copies location fields from a DeviceInfo message into the
 * global DormeLorConf.deviceInfo. It also marks the SDK initialized when a callback was supplied.
 */
package com.dormelor.sdk.library;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dormelor.sdk.DormeLorConf;

public class DeviceInfoHandler extends Handler {

    public final SdkManager.ResultCallback callback;

    public DeviceInfoHandler(SdkManager manager, Looper looper, SdkManager.ResultCallback callback) {
        super(looper);
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Every message is handled alike: msg.what is not checked and msg.obj must be a
        // DeviceInfo.
        DeviceInfo info = (DeviceInfo) msg.obj;
        DormeLorConf.deviceInfo.latitude = info.latitude;
        DormeLorConf.deviceInfo.longitude = info.longitude;
        DormeLorConf.deviceInfo.time = info.time;
        DormeLorConf.deviceInfo.accuracy = info.accuracy;
        DormeLorConf.deviceInfo.address = info.address;
        if (null != callback) {
            // The callback is never invoked; its presence alone sets the initialized flag.
            DormeLorConf.initializeSkd = true;
        }
    }
}
