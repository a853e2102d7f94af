/*
 * Sends one report to /report on a worker thread; the type field must be set before run, as
 * SdkUtils.runTask does.
 */
package com.dormelor.sdk.library;

import java.io.IOException;

/**
 * Posts a ReportMessage and its type to the ad server's report address. A splash report carries
 * its ad in message.report.
 */
public class ReportTask implements Runnable {
    public final ReportMessage message;
    public int type;

    public ReportTask(ReportMessage message) {
        this.message = message;
    }

    @Override
    public void run() {
        // Each field takes the message's own value first, then its report bean's; with neither,
        // the null value is left out of the form. code is always sent, so an unset code goes as
        // code=0.
        AdBean bean = message.report != null ? message.report : new AdBean();
        String form = SdkUtils.form("type", String.valueOf(type),
                "appId", message.appId != null ? message.appId : bean.appId,
                "slotId", message.slotId,
                "sessionId", message.sessionId,
                "requestId", message.requestId != null ? message.requestId : bean.requestId,
                "orderId", message.orderId != null ? message.orderId : bean.orderId,
                "wakeUpPath", message.wakeUpPath != null ? message.wakeUpPath : bean.iconUrl,
                "wakeUpParams", message.wakeUpParams != null ? message.wakeUpParams : bean.imageUrl,
                "code", String.valueOf(message.code),
                "message", message.message);
        try {
            // The response code is read to complete the exchange; the body is ignored, and
            // failures are only logged.
            SdkUtils.post("/report", form).getResponseCode();
        } catch (IOException e) {
            SdkLogger.log("report", "report " + type + " failed: " + e.getMessage());
        }
    }
}
