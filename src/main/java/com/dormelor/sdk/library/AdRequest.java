/*
 * Builds one ad request for a controller's slot and sends it on the shared executor. The
 * constructor copies the slot fields, the current OAID and the last coordinates at that moment, so
 * later changes do not reach a request already built. send posts the form to /ad and routes one of
 * four callbacks to the main looper: a non-200 status, an empty body, a non-empty body, or an I/O
 * failure.
 */
package com.dormelor.sdk.library;

import android.os.Handler;
import android.os.Looper;

import com.dormelor.sdk.DormeLorConf;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * Asks the ad server for the ad of a slot, off the main thread, and gives the answer to a Result
 * on the main thread.
 */
public class AdRequest {
    public String appId;
    public String appKey;
    public String posKey;
    public String sessionId;
    public String oaid;
    public String latitude;
    public String longitude;

    public AdRequest(BaseAdController<?> owner) {
        appId = owner.appId;
        appKey = owner.appKey;
        posKey = owner.posKey;
        sessionId = owner.sessionId;
        oaid = DormeLorConf.idHolder.oaid;
        latitude = DormeLorConf.deviceInfo.latitude;
        longitude = DormeLorConf.deviceInfo.longitude;
    }

    public void send(Result<SplashRequestResponse> result) {
        // Result callbacks run on the main looper, whatever thread send was called from.
        Handler main = new Handler(Looper.getMainLooper());
        SdkUtils.executor.execute(() -> {
            try {
                HttpURLConnection connection = SdkUtils.post("/ad", SdkUtils.form("appId", appId,
                        "appKey", appKey, "posKey", posKey, "sessionId", sessionId, "oaid", oaid,
                        "latitude", latitude, "longitude", longitude));
                int code = connection.getResponseCode();
                // Any status but 200, other 2xx codes included, goes to onErrorCode with the
                // server's reason phrase.
                if (code != HttpURLConnection.HTTP_OK) {
                    String message = connection.getResponseMessage();
                    main.post(() -> result.onErrorCode(sessionId, code, message));
                    return;
                }
                byte[] data = readAll(connection.getInputStream());
                // An empty 200 body means no ad, so a blank SplashRequestResponse is handed over
                // instead of bytes.
                if (data.length == 0) {
                    main.post(() -> result.onDataReady(sessionId, new SplashRequestResponse(), posKey));
                } else {
                    main.post(() -> result.onBytesReceived(sessionId, data, posKey));
                }
            } catch (IOException e) {
                // Connection and read failures report code -1 with the exception message.
                main.post(() -> result.onError(sessionId, -1, e.getMessage()));
            }
        });
    }

    /**
     * Reads the stream to its end in chunks of at most 8192 bytes and closes it; a 20000-byte body
     * takes at least three reads.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = input.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
