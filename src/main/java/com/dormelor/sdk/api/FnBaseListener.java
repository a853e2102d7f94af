package com.dormelor.sdk.api;

import com.dormelor.sdk.library.BaseBean;

/**
 * The host's listener. Types: 4 shown, 5 reward reached, 6 clicked, 7 splash ended, 8 closed,
 * 9 error.
 */
public interface FnBaseListener {

    void onReport(String posKey, String sessionId, int type, BaseBean data);
}
