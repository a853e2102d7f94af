/*
 * Device location and place fields kept as strings, each starting as an empty string.
 */
package com.dormelor.sdk.library;

public class DeviceInfo {
    public String latitude = "";
    public String longitude = "";
    public String time = "";
    public String accuracy = "";
    public String address = "";
    public String province = "";
    public String city = "";
}
