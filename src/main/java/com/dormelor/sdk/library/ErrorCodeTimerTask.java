/*
 * Timer task that gives the holder's oaid a fresh random id when the stored error code is
 * NOT_SUPPORTED or one of three other fixed codes; any other code leaves oaid untouched.
 */
package com.dormelor.sdk.library;

import com.bun.miitmdid.DeviceIdService;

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
        if (errorCode == DeviceIdService.NOT_SUPPORTED ||
                errorCode == 1008613 ||
                errorCode == 1008614 ||
                errorCode == 1008615) {
            idHolder.oaid = idHolder.generateId();
        }
    }
}
