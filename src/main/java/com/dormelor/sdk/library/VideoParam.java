/*
 * Serializable description of one ad: media urls, landing page, wake-up url, path and params, JS
 * source and load mode, hot area flag, interaction and force types, order id and video duration.
 * It travels between components, for example as the "videoParam" intent extra read by
 * BaseWebActivity. String fields start empty, but producers such as ResponseCallbackImpl may set
 * them to null.
 */
package com.dormelor.sdk.library;

import java.io.Serializable;

public class VideoParam implements Serializable{
    public String requestId = "";
    public String videoUrl = "";
    public String landingPage = "";
    public String imageUrl = "";
    public String iconUrl = "";
    public String wakeUpUrl = "";
    public String wakeUpPath = "";
    public String wakeUpParams = "";
    public String jsSource = "";
    /**
     * jsLoad 2 together with a non-empty jsSource makes the splash start a JsBridge; other values
     * skip it.
     */
    public int jsLoad = 0;
    /**
     * hotArea 1 makes the whole splash frame clickable; other values use the hot layout only.
     */
    public int hotArea = 0;
    public InteractionType interactionType = InteractionType.NONE;
    public ForceType force = ForceType.UN_FORCE;
    public String orderId = "";
    public int videoDuration;

    @Override
    public String toString() {
        // The wakeUpUrl entry also carries wakeUpPath and wakeUpParams appended without
        // separators, and reportsUrl and expireType print fixed values.
        return "VideoParam{" +
                "requestId='" + requestId + '\'' +
                ", videoUrl='" + videoUrl + '\'' +
                ", LandingPage='" + landingPage + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", wakeUpUrl='" + wakeUpUrl + wakeUpPath+wakeUpParams+'\'' +
                ", reportsUrl='" + "" + '\'' +
                ", jsSource='" + jsSource + '\'' +
                ", jsLoad=" + jsLoad +
                ", hotArea=" + hotArea +
                ", video_duration=" + videoDuration +
                ", interactionType=" + interactionType +
                ", force=" + force +
                ", orderId='" + orderId + '\'' +
                ", expireType=" + 0 +
                '}';
    }

    public enum InteractionType {
        QUICK_APP, WAKE_UP, //唤端
        H5, //H5落地页
        DOWN_LOAD, //下载
        NONE //无落地页
    }

    /**
     * 是否强制下载
     */
    public enum ForceType {
        FORCE, UN_FORCE
    }

}
