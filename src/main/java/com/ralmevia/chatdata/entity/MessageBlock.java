/*
 * Holds a pair of long ids, startId and endId, and moves it across Parcels as two longs in that
 * order; MessageBlockComparator sorts blocks by startId.
 */
package com.ralmevia.chatdata.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class MessageBlock implements Parcelable {
    public long startId;
    public long endId;

    public MessageBlock(long startId, long endId) {
        this.startId = startId;
        this.endId = endId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.startId);
        dest.writeLong(this.endId);
    }

    public MessageBlock() {
    }

    /**
     * Reads startId then endId, mirroring writeToParcel; swapping either side exchanges the two
     * ends.
     */
    protected MessageBlock(Parcel in) {
        this.startId = in.readLong();
        this.endId = in.readLong();
    }

    public static final Parcelable.Creator<MessageBlock> CREATOR = new Parcelable.Creator<MessageBlock>() {
        @Override
        public MessageBlock createFromParcel(Parcel source) {
            return new MessageBlock(source);
        }

        @Override
        public MessageBlock[] newArray(int size) {
            return new MessageBlock[size];
        }
    };
}
