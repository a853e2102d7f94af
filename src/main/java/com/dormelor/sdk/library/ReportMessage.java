/*
 * Holds one report: the ad it concerns, a code and message, request identifiers, and a wake-up
 * path and parameters. The constructors set only the ad, or the ad with code and message.
 */
package com.dormelor.sdk.library;

public class ReportMessage extends BaseBean {

    public AdBean report;
    public int code;
    public String message;
    public String appId;
    public String slotId;
    public String sessionId;
    public String requestId;
    public String orderId;
    public String wakeUpPath;
    public String wakeUpParams;

    public ReportMessage() {
    }

    public ReportMessage(AdBean report) {
        this.report = report;
    }

    public ReportMessage(AdBean report, int code, String message) {
        this.report = report;
        this.code = code;
        this.message = message;
    }
}
