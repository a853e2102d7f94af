/*
 * Turns ad server replies into a VideoParam on the owning controller and then starts the ad.
 * onBytesReceived parses protobuf bytes into AdResponse.ResponseData, maps them through
 * RewardRequestResponse onto a fresh VideoParam, and calls owner.startAd with its ids. A parse
 * failure is reported as error 50401. onDataReady instead builds a VideoParam holding only the
 * session id, with null urls and ids, H5 interaction and hot area 0, then starts the ad the same
 * way. The two error methods forward to different owner report paths.
 */
package com.dormelor.sdk.library;

import com.google.protobuf.InvalidProtocolBufferException;

public class ResponseCallbackImpl implements Result<SplashRequestResponse> {
    public final BaseAdController<?> owner;

    public ResponseCallbackImpl(BaseAdController<?> owner) {
        this.owner = owner;
    }


    @Override
    public void onErrorCode(String requestId, int code, String message) {
       // Reports event type 9 for the owner's posKey and sessionId, wrapping the request id, code
       // and message in an ErrorInfo.
       owner.report(owner.posKey,owner.sessionId,9, new ErrorInfo(requestId,code,message));

    }

    @Override
    public void onError(String requestId, int code, String message) {
        // Goes through reportError with order id "-1" and empty wake-up path and params.
        owner.reportError(requestId, "-1", "", "", code, message);

    }

    @Override
    public void onDataReady(String sessionId,
                            SplashRequestResponse data,
                            String posId) {
        //创建VideoParam
        owner.videoParam = new VideoParam();
        //赋值VideoInfo
        owner.videoParam.requestId = sessionId;
        // These urls and ids are set to null rather than VideoParam's empty-string defaults. For
        // SplashAdController this means showSplash returns at once, since TextUtils.isEmpty treats
        // the null wakeUpParams as empty.
        owner.videoParam.videoUrl = null;
        owner.videoParam.landingPage = null;
        owner.videoParam.imageUrl = null;
        owner.videoParam.iconUrl = null;
        owner.videoParam.wakeUpUrl = null;
        owner.videoParam.interactionType = VideoParam.InteractionType.H5;
        owner.videoParam.force = VideoParam.ForceType.UN_FORCE;
        owner.videoParam.orderId = null;
        owner.videoParam.wakeUpPath = null;
        owner.videoParam.wakeUpParams = null;
        owner.videoParam.videoDuration = 0;

        owner.videoParam.jsSource = null;
        owner.videoParam.jsLoad = 0;
        //热区配置
        owner.videoParam.hotArea = 0;

        //开始展示广告
        owner.startAd(owner.videoParam.requestId,null,null,null);
    }

    @Override
    public void onBytesReceived(String sessionId, byte[] data, String posId) {
        AdResponse.ResponseData response;

        try {
            // parseFrom throws InvalidProtocolBufferException on malformed bytes, which lands in
            // the catch below and reports 50401 with the parser's message.
            response = AdResponse.ResponseData.parseFrom(data);

            RewardRequestResponse rewardRequestResponse = RewardRequestResponse.fromResponse(response);

            //创建VideoParam
            owner.videoParam = new VideoParam();
            // The session id becomes requestId, while the response's own requestId is stored as
            // orderId.
            owner.videoParam.requestId = sessionId;
            owner.videoParam.videoUrl = rewardRequestResponse.videoUrl;
            owner.videoParam.landingPage = rewardRequestResponse.jumpUrl;
            owner.videoParam.imageUrl = rewardRequestResponse.imgUrl;
            owner.videoParam.iconUrl = rewardRequestResponse.icon;
            owner.videoParam.wakeUpUrl = rewardRequestResponse.customizedInvokeUrl;
            owner.videoParam.interactionType = rewardRequestResponse.getInteractType();
            owner.videoParam.force = rewardRequestResponse.getForceType();
            owner.videoParam.orderId = rewardRequestResponse.requestId;
            // thAppId and thAdsId become the wake-up path and params; for the splash flow a blank
            // thAdsId makes showSplash skip showing anything.
            owner.videoParam.wakeUpPath = rewardRequestResponse.thAppId;
            owner.videoParam.wakeUpParams = rewardRequestResponse.thAdsId;
            owner.videoParam.videoDuration = rewardRequestResponse.videoDuration;

            owner.videoParam.jsSource = rewardRequestResponse.jsSource;
            owner.videoParam.jsLoad = rewardRequestResponse.jsLoad;
            //热区配置
            owner.videoParam.hotArea = rewardRequestResponse.hotArea;
            //开始展示广告
            owner.startAd(owner.videoParam.requestId,owner.videoParam.orderId,owner.videoParam.wakeUpPath,owner.videoParam.wakeUpParams);

        } catch (InvalidProtocolBufferException e) {
            // Reported like onError, with order id "-1" and empty wake-up fields.
            e.printStackTrace();
            owner.
                    reportError(sessionId, "-1", "", "",50401,e.getMessage());
        }

    }




}
