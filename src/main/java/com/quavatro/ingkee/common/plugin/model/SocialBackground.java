/*
 * An empty Parcelable for a room background: nothing is written to or read from the Parcel, so a
 * round trip yields the same state as new SocialBackground(). CREATOR builds instances and arrays.
 */
package com.quavatro.ingkee.common.plugin.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 直播间背景（服务端字段，客户端未读取其内容）。
 */
public class SocialBackground implements Parcelable {

    public SocialBackground() {
    }

    protected SocialBackground(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        // Zero, because the parcel holds no file descriptors.
        return 0;
    }

    public static final Creator<SocialBackground> CREATOR = new Creator<SocialBackground>() {
        @Override
        public SocialBackground createFromParcel(Parcel in) {
            return new SocialBackground(in);
        }

        @Override
        public SocialBackground[] newArray(int size) {
            return new SocialBackground[size];
        }
    };
}
