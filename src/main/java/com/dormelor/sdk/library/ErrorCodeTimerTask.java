package com.dormelor.sdk.library;

import java.util.TimerTask;

public class ErrorCodeTimerTask extends TimerTask {

    public final IdHolder idHolder;
    public final int errorCode;


    public ErrorCodeTimerTask(IdHolder idHolder, int errorCode) {
        this.idHolder = idHolder;
        this.errorCode = errorCode;
    }

    @Override
    public void run() {
        if (errorCode == 1008612 ||
                errorCode == 1008613 ||
                errorCode == 1008614 ||
                errorCode == 1008612 ||
                errorCode == 1008615) {
            idHolder.oaid = idHolder.generateId();
        }
    }
}
