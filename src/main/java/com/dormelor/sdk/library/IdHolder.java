/*
 * Holds an oaid string and makes random 32-hex-character ids for it.
 */
package com.dormelor.sdk.library;

import java.util.UUID;

public class IdHolder {
    public String oaid;

    public String generateId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
