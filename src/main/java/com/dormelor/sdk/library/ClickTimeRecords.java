/*
 * Process-wide map from a click-site key to its last click time in milliseconds.
 */
package com.dormelor.sdk.library;

import java.util.HashMap;
import java.util.Map;

public class ClickTimeRecords {
    public static Map<String, Long> clickTimes = new HashMap<>();
}
