/*
 * Holds one ad slot's identity and its decoded ad, and turns ad events into reports for the host's
 * listener; subclasses supply startAd and may reroute report.
 */
package com.dormelor.sdk.library;

import com.dormelor.sdk.api.FnBaseListener;

/**
 * What both ad kinds share: the ad slot, the decoded ad and the host's listener.
 */
public abstract class BaseAdController<T extends FnBaseListener> {
    public String appId;
    public String appKey;
    public String posKey;
    public String sessionId;
    public VideoParam videoParam;
    public VideoParam lastParam;
    public T listener;

    public abstract void startAd(String requestId, String orderId, String wakeUpPath, String wakeUpParams);

    public void report(String posKey, String sessionId, int type, BaseBean bean) {
        // Reports are dropped when no listener is set.
        if (listener != null) {
            listener.onReport(posKey, sessionId, type, bean);
        }
    }

    public void reportError(String requestId, String orderId, String wakeUpPath, String wakeUpParams,
                            int code, String message) {
        // Errors go to the host as type 9, with the code and message.
        report(posKey, sessionId, 9, new ReportMessage(adBean(requestId, orderId, wakeUpPath, wakeUpParams), code, message));
    }

    /**
     * Reports a click to the ad server and to the host.
     */
    public void reportClick(String requestId, String orderId, String wakeUpPath, String wakeUpParams) {
        ReportMessage message = new ReportMessage(adBean(requestId, orderId, wakeUpPath, wakeUpParams));
        // The server report goes out on a worker thread as type 4, while the host is told type 6.
        SdkUtils.runTask(4, new ReportTask(message));
        report(posKey, sessionId, 6, message);
    }

    /**
     * The ad as SplashImageCallback reports it.
     */
    public AdBean adBean(String requestId, String orderId, String wakeUpPath, String wakeUpParams) {
        AdBean adBean = new AdBean();
        adBean.appId = appId;
        adBean.appKey = appKey;
        // wakeUpPath travels in iconUrl and wakeUpParams in imageUrl; ReportTask reads them back
        // from those fields.
        adBean.iconUrl = wakeUpPath;
        adBean.imageUrl = wakeUpParams;
        adBean.requestId = requestId;
        adBean.orderId = orderId;
        return adBean;
    }
}
