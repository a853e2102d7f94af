/*
 * Holds one ad's string fields and moves them across Android Parcels. The Parcel constructor reads
 * the nine strings in exactly the order writeToParcel writes them. Adding, removing or reordering
 * a field means changing both methods in step, or every later field shifts. CREATOR is what the
 * platform calls to rebuild instances and arrays. Built with the no-arg constructor, every field
 * starts as an empty string.
 */
package com.dormelor.sdk.library;

import android.os.Parcel;
import android.os.Parcelable;

public class AdBean extends BaseBean implements Parcelable {

    public String requestId = "";
    public String appId = "";
    public String appKey = "";
    public String iconUrl = "";
    public String imageUrl = "";
    public String orderId = "";
    public String userId = "";
    public String extraInfo = "";
    public String timeOut = "";

    public AdBean() {
    }

    /**
     * Parcel.readString returns null for a string that was written as null, so a rebuilt bean does
     * not always keep the empty-string defaults.
     */
    public AdBean(Parcel in) {
        requestId = in.readString();
        appId = in.readString();
        appKey = in.readString();
        iconUrl = in.readString();
        imageUrl = in.readString();
        orderId = in.readString();
        userId = in.readString();
        extraInfo = in.readString();
        timeOut = in.readString();

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // The text leaves out iconUrl and imageUrl, and prints appKey directly after appId inside
        // the same quotes with no separator.
        return "AdBean{" +
                "requestId='" + requestId + '\'' +
                ", appId='" + appId +appKey+'\'' +
                ", orderId='" + orderId + '\'' +
                ", userId='" + userId + '\'' +
                ", extraInfo='" + extraInfo + '\'' +
                ", timeOut=" + timeOut +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(requestId);
        dest.writeString(appId);
        dest.writeString(appKey);
        dest.writeString(iconUrl);
        dest.writeString(imageUrl);
        dest.writeString(orderId);
        dest.writeString(userId);
        dest.writeString(extraInfo);
        dest.writeString(timeOut);

    }

    public static final Creator<AdBean> CREATOR = new Creator<AdBean>() {
        @Override
        public AdBean createFromParcel(Parcel in) {
            return new AdBean(in);
        }

        @Override
        public AdBean[] newArray(int size) {
            return new AdBean[size];
        }
    };

}
