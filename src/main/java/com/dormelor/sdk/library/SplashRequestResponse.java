package com.dormelor.sdk.library;

/**
 * 响应结果
 */
public class SplashRequestResponse {

    @Override
    public String toString() {
        // The class has no fields, so every value is a fixed null or 0. The keys match
        // RewardRequestResponse.toString, so both log in the same shape.
        return "SplashRequestResponse{" +
                "th_ads_id='" + (String) null + '\'' +
                ", request_id='" + (String) null + '\'' +
                ", material_type=" + 0 +
                ", is_force_wake_up=" + 0 +
                ", ad_id='" + (String) null + '\'' +
                ", interact_type=" + 0 +
                ", img_url='" + (String) null + '\'' +
                ", img_width=" + 0 +
                ", img_height=" + 0 +
                ", title='" + (String) null + '\'' +
                ", description='" + (String) null + '\'' +
                ", video_url='" + (String) null + '\'' +
                ", jump_url='" + (String) null + '\'' +
                ", icon='" + (String) null + '\'' +
                ", video_width=" + 0 +
                ", video_height=" + 0 +
                ", video_duration=" + 0 +
                ", video_file_size=" + 0 +
                ", customized_invoke_url='" + (String) null + '\'' +
                ", reportsUrl='" + (String) null + '\'' +
                ", impression_link_list=" + (Object) null +
                ", click_link_list=" + (Object) null +
                ", th_app_id='" + (String) null + '\'' +
                ", js_source='" + (String) null + '\'' +
                ", js_load=" + 0 +
                ", hot_area=" + 0 +
                '}';
    }
}
