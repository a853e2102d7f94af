/*
 * Drives a reward video ad. load names the slot, starts a new session and sends an AdRequest whose
 * answer goes to a ResponseCallbackImpl for this loader. startAd reports a type 9 failure when the
 * decoded ad has no video URL. Otherwise it opens FnVideoActivity with the VideoParam and leaves
 * an ActivityCallback in a static field for that screen. All reports, those from the base class
 * included, are rerouted to reportListener with adId as the slot key.
 */
package com.dormelor.sdk.library;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dormelor.sdk.activity.FnVideoActivity;
import com.dormelor.sdk.api.FnBaseListener;

import java.util.UUID;

/**
 * Loads a reward video for the slot adId and plays it in FnVideoActivity. Events go to
 * reportListener.
 */
public class VideoAdLoader extends BaseAdController<FnBaseListener> {
    public String adId;
    public Context reportContext;
    public FnBaseListener reportListener;
    public AdListenerProxy adListener = new AdListenerProxy(this);

    public void load() {
        // posKey and sessionId are set before the AdRequest is built, since its constructor copies
        // them; each load gets a new random session id.
        posKey = adId;
        sessionId = UUID.randomUUID().toString();
        new AdRequest(this).send(new ResponseCallbackImpl(this));
    }

    @Override
    public void startAd(String requestId, String orderId, String wakeUpPath, String wakeUpParams) {
        // An empty answer (onDataReady) leaves videoUrl null: there is no ad, so no screen opens.
        if (videoParam.videoUrl == null) {
            new ActivityCallback(this).onLoadFailed(requestId, orderId, wakeUpPath, wakeUpParams,
                    50200, "视频加载失败,请稍后重试");
            return;
        }
        // A static field holds one callback, so a later startAd replaces it; it is set before the
        // screen is started.
        FnVideoActivity.reportCallback = new ActivityCallback(this);
        Intent intent = new Intent(reportContext, FnVideoActivity.class);
        intent.putExtra("videoParam", videoParam);
        // Starting an activity from a context that is not an activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(reportContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        reportContext.startActivity(intent);
    }

    @Override
    public void report(String posKey, String sessionId, int type, BaseBean bean) {
        // Overrides the base, so reports, reportError and reportClick included, go to
        // reportListener instead of listener.
        sendReport(reportContext, reportListener, type, bean);
    }

    /**
     * The context is not used; the slot key passed on is always adId and the session is the
     * loader's current one, whatever report was given.
     */
    public void sendReport(Context context, FnBaseListener listener, int type, BaseBean message) {
        if (listener != null) {
            listener.onReport(adId, sessionId, type, message);
        }
    }

    /**
     * Tells the host how the video screen and its pages went.
     */
    public static class ActivityCallback implements WebCallback {
        public final VideoAdLoader loader;

        public ActivityCallback(VideoAdLoader loader) {
            this.loader = loader;
        }

        @Override
        public void onPageLoaded(String requestId, String orderId, String wakeUpPath, String wakeUpParams) {
            // The screen's page loaded, so the host gets type 4.
            loader.report(loader.posKey, loader.sessionId, 4, message(requestId, orderId, wakeUpPath, wakeUpParams));
        }

        @Override
        public void onPageError(String requestId, String orderId, String wakeUpPath, String wakeUpParams) {
            // A page error goes to the host as type 9, with no code or message set here.
            loader.report(loader.posKey, loader.sessionId, 9, message(requestId, orderId, wakeUpPath, wakeUpParams));
        }

        public void onLoadFailed(String requestId, String orderId, String wakeUpPath, String wakeUpParams,
                                 int code, String errorMessage) {
            ReportMessage message = message(requestId, orderId, wakeUpPath, wakeUpParams);
            message.code = code;
            message.message = errorMessage;
            loader.report(loader.posKey, loader.sessionId, 9, message);
        }

        public void onWakeUpFailed(String requestId, String orderId, String wakeUpPath, String wakeUpParams,
                                   int code, String errorMessage) {
            // Wake-up failures are reported exactly like load failures.
            onLoadFailed(requestId, orderId, wakeUpPath, wakeUpParams, code, errorMessage);
        }

        /**
         * Builds the report from the loader's current app id, slot and session plus the ad's ids;
         * code and message are left for the caller to set.
         */
        public ReportMessage message(String requestId, String orderId, String wakeUpPath, String wakeUpParams) {
            ReportMessage message = new ReportMessage();
            message.appId = loader.appId;
            message.slotId = loader.adId;
            message.sessionId = loader.sessionId;
            message.requestId = requestId;
            message.orderId = orderId;
            message.wakeUpPath = wakeUpPath;
            message.wakeUpParams = wakeUpParams;
            return message;
        }
    }

    /**
     * Hands FnVideoActivity the loader that its reports belong to.
     */
    public static class AdListenerProxy {
        public final VideoAdLoader loader;

        public AdListenerProxy(VideoAdLoader loader) {
            this.loader = loader;
        }
    }
}
