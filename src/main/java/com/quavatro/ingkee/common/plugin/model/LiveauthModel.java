/*
 * Holds a boolean flag with a title and a content text, and is parceled as a byte-encoded boolean
 * followed by the two strings. The only constructor shown reads from a Parcel, so the shown code
 * creates instances through CREATOR, and its read order must mirror writeToParcel.
 */
package com.quavatro.ingkee.common.plugin.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavatro.ingkee.base.utils.ProguardKeep;

/**
 * 类说明：实名制.
 */

public class LiveauthModel implements Parcelable, ProguardKeep {

    public boolean pal_8;
    public String title;
    // 消息内容
    public String content;

    protected LiveauthModel(Parcel in) {
        // Reads in the order writeToParcel writes: the flag byte, then title, then content; a
        // non-zero byte means true.
        pal_8 = in.readByte() != 0;
        title = in.readString();
        content = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (pal_8 ? 1 : 0));
        dest.writeString(title);
        dest.writeString(content);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LiveauthModel> CREATOR = new Creator<LiveauthModel>() {
        @Override
        public LiveauthModel createFromParcel(Parcel in) {
            return new LiveauthModel(in);
        }

        @Override
        public LiveauthModel[] newArray(int size) {
            return new LiveauthModel[size];
        }
    };
}
