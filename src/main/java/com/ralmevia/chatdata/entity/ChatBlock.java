/*
 * Holds one stored block entry, made of a nullable id, an int type and a blockedUser string, and
 * moves it across Android Parcels. writeToParcel and the Parcel constructor must agree on the
 * order id, type, user.
 */
package com.ralmevia.chatdata.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ChatBlock implements Parcelable {

    protected Long blockId;

    protected int blockType;

    protected String blockedUser;

    public ChatBlock(Long blockId, int blockType, String blockedUser) {
        this.blockId = blockId;
        this.blockType = blockType;
        this.blockedUser = blockedUser;
    }

    public ChatBlock() {
    }

    public Long getBlockId() {
        return this.blockId;
    }

    public void setBlockId(Long blockId) {
        this.blockId = blockId;
    }

    public int getBlockType() {
        return this.blockType;
    }

    public void setBlockType(int blockType) {
        this.blockType = blockType;
    }

    public String getBlockedUser() {
        return this.blockedUser;
    }

    public void setBlockedUser(String blockedUser) {
        this.blockedUser = blockedUser;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue keeps a null blockId as null when read back, which a plain writeLong could
        // not do.
        dest.writeValue(this.blockId);
        dest.writeInt(this.blockType);
        dest.writeString(this.blockedUser);
    }

    protected ChatBlock(Parcel in) {
        // Reads in the same order writeToParcel writes; the class loader lets readValue rebuild
        // the boxed Long.
        this.blockId = (Long) in.readValue(Long.class.getClassLoader());
        this.blockType = in.readInt();
        this.blockedUser = in.readString();
    }

    public static final Parcelable.Creator<ChatBlock> CREATOR = new Parcelable.Creator<ChatBlock>() {
        @Override
        public ChatBlock createFromParcel(Parcel source) {
            return new ChatBlock(source);
        }

        @Override
        public ChatBlock[] newArray(int size) {
            return new ChatBlock[size];
        }
    };
}
