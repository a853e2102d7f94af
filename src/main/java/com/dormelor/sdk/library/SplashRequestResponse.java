/*
 * Declares no fields. Its toString returns fixed text that lists the same keys as
 * RewardRequestResponse, with null for each text value and 0 for each number, so every instance
 * prints the same string.
 */
package com.dormelor.sdk.library;

/**
 * 响应结果
 */
public class SplashRequestResponse {

    @Override
    public String toString() {
        // The keys are in the same order as RewardRequestResponse.toString. Each null literal
        // prints as the text null, and each 0 prints as 0.
        return "SplashRequestResponse{" +
                "th_ads_id='" + null + '\'' +
                ", request_id='" + null + '\'' +
                ", material_type=" + 0 +
                ", is_force_wake_up=" + 0 +
                ", ad_id='" + null + '\'' +
                ", interact_type=" + 0 +
                ", img_url='" + null + '\'' +
                ", img_width=" + 0 +
                ", img_height=" + 0 +
                ", title='" + null + '\'' +
                ", description='" + null + '\'' +
                ", video_url='" + null + '\'' +
                ", jump_url='" + null + '\'' +
                ", icon='" + null + '\'' +
                ", video_width=" + 0 +
                ", video_height=" + 0 +
                ", video_duration=" + 0 +
                ", video_file_size=" + 0 +
                ", customized_invoke_url='" + null + '\'' +
                ", reportsUrl='" + null + '\'' +
                ", impression_link_list=" + null +
                ", click_link_list=" + null +
                ", th_app_id='" + null + '\'' +
                ", js_source='" + null + '\'' +
                ", js_load=" + 0 +
                ", hot_area=" + 0 +
                '}';
    }
}
