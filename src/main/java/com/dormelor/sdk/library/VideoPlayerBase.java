/*
 * Fields shared by video players: the activity, listener, layout id and inflated view.
 * ExoVideoPlayer sets all four in initialize.
 */
package com.dormelor.sdk.library;

import android.app.Activity;
import android.view.View;

public class VideoPlayerBase {

    public Activity activity;
    /**
     * 播放器监听
     */
    public PlayerListener listener;
    /**
     * 播放器布局ID
     */
    public int layoutId;
    /**
     * 播放器布局视图
     */
    public View view;
}
