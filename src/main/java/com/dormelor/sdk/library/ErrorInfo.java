/*
 * A report payload carrying an error's request id, numeric code and message for the host.
 */
package com.dormelor.sdk.library;

public class ErrorInfo extends BaseBean {
    public String requestId;
    public int code;
    public String message;

    public ErrorInfo(String requestId, int code, String message) {
        this.requestId = requestId;
        this.code = code;
        this.message = message;
    }
}
