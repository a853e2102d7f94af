/*
 * Count-down that writes the whole seconds left into a text view and calls a FinishListener when
 * it ends. onFinish clears both the view and the listener, so the listener fires at most once
 * whether the end comes from onTick, the platform or an outside call. Exceptions in either
 * callback are caught and printed.
 */
package com.dormelor.sdk.library;

import android.os.CountDownTimer;
import android.widget.TextView;

public class SplashCountDownTimer extends CountDownTimer {
    public TextView textView;
    public FinishListener finishCallback;

    public SplashCountDownTimer(TextView textView, long millisInFuture, long countDownInterval, FinishListener listener) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
        this.finishCallback = listener;
    }

    public void releaseView() {
        textView = null;
    }

    @Override
    public void onFinish() {

        try {
            releaseView();
            if (finishCallback != null) {
                finishCallback.onFinish();
                // Nulling the listener keeps it from firing again on a later onFinish.
                finishCallback = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        try {
            // Integer division floors: 5999 ms shows 5, and anything under 1000 ms gives 0, which
            // finishes early.
            int count = (int) (millisUntilFinished / 1000);
            if (count <= 0) {
                onFinish();
            } else {
                textView.setText(String.valueOf(count));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public interface FinishListener {
        void onFinish();
    }
}
