/*
 * Holds the host activity, ad slot key and reward result, plus a static instance field; it
 * declares no methods.
 */
package com.dormelor.sdk.library;

import android.app.Activity;

public class RewardAdManager extends GenericBase<Result<RewardRequestResponse>> {


    public static RewardAdManager instance;
    /**
     * 宿主
     */
    public Activity host;
    /**
     * 广告位
     */
    public String posKey;

    /**
     * 数据
     */
    public Result<RewardRequestResponse> rewardResult;
}
