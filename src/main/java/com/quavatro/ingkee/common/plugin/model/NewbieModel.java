/*
 * Holds an is_newbie flag and a content string, and can travel as a Parcelable inside LiveModel's
 * Parcel stream or through Java serialization. The Parcel constructor reads the flag as a byte,
 * where non-zero means true, and then the content, mirroring writeToParcel, so the two must change
 * together.
 */
package com.quavatro.ingkee.common.plugin.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.io.Serializable;

public class NewbieModel implements Parcelable,ProguardKeep,Serializable {
    public boolean is_newbie;
    public String content;

    protected NewbieModel(Parcel in) {
        is_newbie = in.readByte() != 0;

        content = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (is_newbie ? 1 : 0));

        dest.writeString(content);

    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NewbieModel> CREATOR = new Creator<NewbieModel>() {
        @Override
        public NewbieModel createFromParcel(Parcel in) {
            return new NewbieModel(in);
        }

        @Override
        public NewbieModel[] newArray(int size) {
            return new NewbieModel[size];
        }
    };
}
