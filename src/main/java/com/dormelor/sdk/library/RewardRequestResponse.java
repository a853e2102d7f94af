/*
 * A plain data holder for one reward ad, filled field by field from AdResponse.ResponseData by
 * fromResponse. getInteractType and getForceType turn its int codes into VideoParam enums, and
 * unknown codes fall back to NONE or UN_FORCE. toString prints every field under mostly snake_case
 * keys.
 */
package com.dormelor.sdk.library;

import java.util.List;

public class RewardRequestResponse {

    /**
     * 广告id
     */
    public String adId;
    /**
     * 请求id
     */
    public String requestId;
    /**
     * 物料类型
     */
    public int materialType;
    /**
     * 是否强制唤醒，2 为强制
     */
    public int isForceWakeUp;
    /**
     * Copied from getThAdsId and printed first by toString; nothing else in this class reads it.
     */
    public String thAdsId;
    /**
     * 交互类型，0 H5 1 下载 2 唤醒 3 快应用
     */
    public int interactType;
    /**
     * 图片地址
     */
    public String imgUrl;
    /**
     * 图片宽
     */
    public int imgWidth;
    /**
     * 图片高
     */
    public int imgHeight;
    /**
     * 标题
     */
    public String title;
    /**
     * 描述
     */
    public String description;
    /**
     * 视频地址
     */
    public String videoUrl;
    /**
     * 唤醒路径
     */
    public String jumpUrl;
    /**
     * 素材中的icon
     */
    public String icon;
    /**
     * 视频宽
     */
    public int videoWidth;
    /**
     * 视频高
     */
    public int videoHeight;
    /**
     * 视频时长
     */
    public int videoDuration;
    /**
     * 视频大小
     */
    public int videoFileSize;
    /**
     * 自定义唤起地址
     */
    public String customizedInvokeUrl;
    /**
     * 上报地址
     */
    public String reportsUrl;
    /**
     * 曝光上报地址
     */
    public List<?> impressionLinkList;
    /**
     * 点击上报地址
     */
    public List<?> clickLinkList;
    /**
     * 应用id
     */
    public String thAppId;

    /**
     * js地址
     */
    public String jsSource;
    /**
     * 是否加载js
     */
    public int jsLoad = 0;
    /**
     * 是否限制热区
     */
    public int hotArea = 0;


    /**
     * Assigns all 26 fields one to one, so responseData must not be null. The link lists are
     * stored as returned by getImpressionLinkListList and getClickLinkListList, typed as List<?>.
     */
    public static RewardRequestResponse fromResponse(AdResponse.ResponseData responseData) {
        RewardRequestResponse response = new RewardRequestResponse();
        response.thAdsId = responseData.getThAdsId();
        response.adId = responseData.getAdId();
        response.requestId = responseData.getRequestId();
        response.materialType = responseData.getMaterialType();
        response.isForceWakeUp = responseData.getIsForceWakeUp();
        response.interactType = responseData.getInteractType();
        response.imgUrl = responseData.getImgUrl();
        response.imgWidth = responseData.getImgWidth();
        response.imgHeight = responseData.getImgHeight();
        response.title = responseData.getTitle();
        response.description = responseData.getDescription();
        response.videoUrl = responseData.getVideoUrl();
        response.jumpUrl = responseData.getJumpUrl();
        response.icon = responseData.getIcon();
        response.videoWidth = responseData.getVideoWidth();
        response.videoHeight = responseData.getVideoHeight();
        response.videoDuration = responseData.getVideoDuration();
        response.videoFileSize = responseData.getVideoFileSize();
        response.customizedInvokeUrl = responseData.getCustomizedInvokeUrl();
        response.impressionLinkList = responseData.getImpressionLinkListList();
        response.clickLinkList = responseData.getClickLinkListList();
        response.thAppId = responseData.getThAppId();
        response.reportsUrl = responseData.getReportsUrl();
        // jsLoad and hotArea start at 0, but these lines always overwrite them with the response's
        // values.
        response.jsLoad = responseData.getJsLoad();
        response.jsSource = responseData.getJsSource();
        response.hotArea = responseData.getHotArea();
        return response;
    }

    /**
     * Codes 0 to 3 map to H5, DOWN_LOAD, WAKE_UP and QUICK_APP. Any other value, such as 4 or −1,
     * skips the switch and returns NONE.
     */
    public VideoParam.InteractionType getInteractType() {
        switch (interactType) {
            case 0:
                return VideoParam.InteractionType.H5;
            case 1:
                return VideoParam.InteractionType.DOWN_LOAD;
            case 2:
                return VideoParam.InteractionType.WAKE_UP;
            case 3:
                return VideoParam.InteractionType.QUICK_APP;
        }
        return VideoParam.InteractionType.NONE;
    }

    /**
     * Only 2 gives FORCE. The case 1 label shares the default body, so 1, 0 and every other value
     * return UN_FORCE.
     */
    public VideoParam.ForceType getForceType() {
        switch (isForceWakeUp) {
            case 1:
            default:
                return VideoParam.ForceType.UN_FORCE;
            case 2:
                return VideoParam.ForceType.FORCE;
        }
    }

    /**
     * Keys follow the snake_case names except reportsUrl, in an order that differs from the
     * declarations. String values are quoted; numbers and lists are not.
     */
    @Override
    public String toString() {
        return "RewardRequestResponse{" +
                "th_ads_id='" + thAdsId + '\'' +
                ", request_id='" + requestId + '\'' +
                ", material_type=" + materialType +
                ", is_force_wake_up=" + isForceWakeUp +
                ", ad_id='" + adId + '\'' +
                ", interact_type=" + interactType +
                ", img_url='" + imgUrl + '\'' +
                ", img_width=" + imgWidth +
                ", img_height=" + imgHeight +
                ", title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", video_url='" + videoUrl + '\'' +
                ", jump_url='" + jumpUrl + '\'' +
                ", icon='" + icon + '\'' +
                ", video_width=" + videoWidth +
                ", video_height=" + videoHeight +
                ", video_duration=" + videoDuration +
                ", video_file_size=" + videoFileSize +
                ", customized_invoke_url='" + customizedInvokeUrl + '\'' +
                ", reportsUrl='" + reportsUrl + '\'' +
                ", impression_link_list=" + impressionLinkList +
                ", click_link_list=" + clickLinkList +
                ", th_app_id='" + thAppId + '\'' +
                ", js_source='" + jsSource + '\'' +
                ", js_load=" + jsLoad +
                ", hot_area=" + hotArea +
                '}';
    }
}
