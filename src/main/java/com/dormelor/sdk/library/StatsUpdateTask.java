/*
 * Copies a LocationData's coordinates, time and accuracy as strings into the manager's shared
 * DeviceInfo and blanks province, city and address. It then posts that same DeviceInfo object to
 * manager.handler as message 1, so the handler must already be set.
 */
package com.dormelor.sdk.library;

public class StatsUpdateTask implements Runnable {

    public final SdkManager manager;
    public final LocationData stats;

    public StatsUpdateTask(SdkManager manager, LocationData stats) {
        this.manager = manager;
        this.stats = stats;
    }

    @Override
    public void run() {
        manager.deviceInfo.latitude = String.valueOf(stats.latitude);
        manager.deviceInfo.longitude = String.valueOf(stats.longitude);
        manager.deviceInfo.time = String.valueOf(stats.time);
        manager.deviceInfo.accuracy = String.valueOf(stats.accuracy);
        // 子线程
        DeviceInfo info = manager.deviceInfo;
        info.province = "";
        info.city = "";
        info.address = "";
        manager.handler.obtainMessage(1,
                info).sendToTarget();
    }
}
