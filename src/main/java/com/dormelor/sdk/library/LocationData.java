/*
 * A serializable record of one location fix. The seven-argument constructor fills every reading
 * and sets locationStatus to true, while the one-argument constructor records only a status.
 * toString lists all eight fields.
 */
package com.dormelor.sdk.library;

import java.io.Serializable;

/**
 * 定位信息记录类
 */
public class LocationData implements Serializable {

    /**
     * 定位状态，初始化为false，根据实际配置更新为true/false
     */
    public boolean locationStatus = false;
    /**
     * 经度
     */
    public double longitude;
    /**
     * 纬度
     */
    public double latitude;
    /**
     * 高度
     */
    public double altitude;
    /**
     * 精度
     */
    public float accuracy;
    /**
     * 方位角
     */
    public float bearing;
    /**
     * 速度
     */
    public float speed;
    /**
     * 时间
     */
    public long time;

    /**
     * Every reading stays 0 here, even when the status passed is true.
     */
    public LocationData(boolean locationStatus) {
        this.locationStatus = locationStatus;
    }

    public LocationData(double longitude, double latitude, double altitude, float accuracy,
                        float bearing, float speed, long time) {
        // A full fix is always marked available, whatever values are passed.
        this.locationStatus = true;
        this.longitude = longitude;
        this.latitude = latitude;
        this.altitude = altitude;
        this.accuracy = accuracy;
        this.bearing = bearing;
        this.speed = speed;
        this.time = time;
    }

    @Override
    public String toString() {
        return "LocationData{" +
                "locationStatus=" + locationStatus +
                ", longitude=" + longitude +
                ", latitude=" + latitude +
                ", altitude=" + altitude +
                ", accuracy=" + accuracy +
                ", bearing=" + bearing +
                ", speed=" + speed +
                ", time=" + time +
                '}';
    }
}
