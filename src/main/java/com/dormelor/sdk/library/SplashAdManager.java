/*
 * Holds the host activity, ad slot key and splash result, plus a static instance field; it
 * declares no methods.
 */
package com.dormelor.sdk.library;

import android.app.Activity;

public class SplashAdManager extends GenericBase<Result<SplashRequestResponse>> {

    public static SplashAdManager instance;
    /**
     * 宿主
     */
    public Activity host;
    /**
     * 广告位
     */
    public String posKey;
    /**
     * 广告结果
     */
    public Result<SplashRequestResponse> splashResult;

}
