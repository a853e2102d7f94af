package com.dormelor.sdk.library;

import com.google.android.exoplayer2.SimpleExoPlayer;

public class MuteChecker {
    public PlayerHost player;

    public PlayerListener playerListener;

    public boolean isMuted() {
        if (null != player) {
            ExoVideoPlayer mixPlayer = (ExoVideoPlayer) player;
            SimpleExoPlayer exoPlayer = mixPlayer.player;
            if (null != exoPlayer) {
                return exoPlayer.isDeviceMuted();
            }
        }
        return true;
    }
}
