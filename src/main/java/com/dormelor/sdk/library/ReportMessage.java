package com.dormelor.sdk.library;

public class ReportMessage {

    public AdBean report;
    public int code;
    public String message;

    /**
     * With this constructor code stays 0 and message stays null.
     */
    public ReportMessage(AdBean report) {
        this.report = report;
    }

    public ReportMessage(AdBean report, int code, String message) {
        this.report = report;
        this.code = code;
        this.message = message;
    }
}
