/*
 * Receives the advertising-identifier callback and stores an id in the shared IdHolder. That id is
 * the supplier's OAID when it is non-empty, otherwise a random id from generateId. The supplier's
 * OAID, VAID and AAID are also written to the debug log.
 */
package com.dormelor.sdk.library;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

public class OaidListener implements IIdentifierListener {
    public final IdHolder idHolder;

    public OaidListener(IdHolder idHolder) {
        this.idHolder = idHolder;
    }

    @Override
    public void OnSupport(boolean support, IdSupplier idSupplier) {

        if (idSupplier == null) {
            // id 提供者为 null 时生成一个随机 id
            idHolder.oaid = idHolder.generateId();
            return;
        }

        // Only OAID is kept in the holder; VAID and AAID are read just for the log text below.
        String oaid = idSupplier.getOAID();
        String vaid = idSupplier.getVAID();
        String aaid = idSupplier.getAAID();
        StringBuilder builder = new StringBuilder();
        builder.append("support: ").append(support ? "true" : "false").append("\n");
        builder.append("OAID: ").append(oaid).append("\n");
        builder.append("VAID: ").append(vaid).append("\n");
        builder.append("AAID: ").append(aaid).append("\n");
        String infoStr = builder.toString();
        SdkLogger.log("", idSupplier.toString());
        SdkLogger.log("", infoStr);
        SdkLogger.log("", "get oaid, oaid = " + oaid);
        // oaid 为空时生成一个随机 id
        if (oaid.isEmpty()) {
            idHolder.oaid = idHolder.generateId();
        } else {
            idHolder.oaid = oaid;
        }

    }
}
