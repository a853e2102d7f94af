package com.dormelor.sdk.library;

/**
 * 播放器接口
 */
public interface PlayerHost {

}
