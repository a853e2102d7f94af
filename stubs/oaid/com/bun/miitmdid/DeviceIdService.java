/*
 * Stand-in for the device-ID service, which is part of the device: it supplies the device's own
 * id from its settings (Settings.Secure.ANDROID_ID) as the OAID, and answers NOT_SUPPORTED when
 * the device has none.
 */
package com.bun.miitmdid;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

public final class DeviceIdService {
    public static final int OK = 0;
    public static final int NOT_SUPPORTED = 1008612;

    /**
     * Tells the listener the device's ids and answers with OK or NOT_SUPPORTED.
     */
    public static int request(Context context, IIdentifierListener listener) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(id)) {
            listener.OnSupport(false, null);
            return NOT_SUPPORTED;
        }
        listener.OnSupport(true, new Ids(id));
        return OK;
    }

    /**
     * The ids that the service supplies: the OAID alone.
     */
    public static final class Ids implements IdSupplier {
        private final String oaid;

        public Ids(String oaid) {
            this.oaid = oaid;
        }

        @Override
        public String getOAID() {
            return oaid;
        }

        @Override
        public String getVAID() {
            return "";
        }

        @Override
        public String getAAID() {
            return "";
        }
    }
}
