/*
 * Reports whether the device is muted via the ExoPlayer behind player, answering true when either
 * is missing.
 */
package com.dormelor.sdk.library;

import com.google.android.exoplayer2.SimpleExoPlayer;

public class MuteChecker {
    public PlayerHost player;

    public PlayerListener playerListener;

    public boolean isMuted() {
        if (null != player) {
            // Assumes player is an ExoVideoPlayer; any other PlayerHost throws ClassCastException.
            ExoVideoPlayer videoPlayer = (ExoVideoPlayer) player;
            SimpleExoPlayer exoPlayer = videoPlayer.player;
            if (null != exoPlayer) {
                return exoPlayer.isDeviceMuted();
            }
        }
        return true;
    }
}
