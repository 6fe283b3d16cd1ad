/*
 * An empty Parcelable tag item: writeToParcel and the Parcel constructor both leave the Parcel
 * untouched, so unparceling gives the same state as new TagsBean().
 */
package com.quavatro.ingkee.common.plugin.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 直播向导页的标签条目（服务端字段，客户端未读取其内容）。
 */
public class TagsBean implements Parcelable {

    public TagsBean() {
    }

    protected TagsBean(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        // Zero, because no file descriptors are written.
        return 0;
    }

    public static final Creator<TagsBean> CREATOR = new Creator<TagsBean>() {
        @Override
        public TagsBean createFromParcel(Parcel in) {
            return new TagsBean(in);
        }

        @Override
        public TagsBean[] newArray(int size) {
            return new TagsBean[size];
        }
    };
}
