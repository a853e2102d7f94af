/*
 * A text view that shows a sound-on or sound-off label and colour from volumeMute, which starts
 * muted. setVolumeMute only stores the flag, so refreshState must be called afterwards to change
 * the text and background. The listener is only stored here.
 */
package com.dormelor.sdk.widget.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dormelor.sdk.R;

/**
 * Shows whether the video's sound is on or muted.
 */
public class SoundView extends TextView {
    public OnSoundViewListener listener;
    public boolean volumeMute = true;

    public SoundView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSoundViewListener(OnSoundViewListener listener) {
        this.listener = listener;
    }

    public void setVolumeMute(boolean volumeMute) {
        this.volumeMute = volumeMute;
    }

    public void refreshState() {
        setText(volumeMute ? R.string.fn_sound_off : R.string.fn_sound_on);
        setBackgroundResource(volumeMute ? R.color.fn_sound_off : R.color.fn_sound_on);
    }

    public interface OnSoundViewListener {
    }
}
