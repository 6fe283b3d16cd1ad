/*
 * Groups a nullable block id, an int type and a list of MessageBlock id ranges, and moves them
 * across Parcels, writing and rebuilding the list through MessageBlock.CREATOR.
 */
package com.ralmevia.chatdata.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ChatMsgBlockEntity implements Parcelable {
    public Long blockId;
    public int blockType;
    public List<MessageBlock> messageBlocks;

    /**
     * Clears the list in place instead of dropping it, so any other holder of the same list also
     * sees it emptied; a null list stays null.
     */
    public void reset() {
        blockId = null;
        blockType = 0;
        if (messageBlocks != null) {
            messageBlocks.clear();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.blockId);
        dest.writeInt(this.blockType);
        // A null list is written as a count of -1 and createTypedArrayList then returns null, so
        // null survives; otherwise the reader gets a new ArrayList.
        dest.writeTypedList(this.messageBlocks);
    }

    public ChatMsgBlockEntity() {
    }

    protected ChatMsgBlockEntity(Parcel in) {
        this.blockId = (Long) in.readValue(Long.class.getClassLoader());
        this.blockType = in.readInt();
        this.messageBlocks = in.createTypedArrayList(MessageBlock.CREATOR);
    }

    public static final Parcelable.Creator<ChatMsgBlockEntity> CREATOR = new Parcelable.Creator<ChatMsgBlockEntity>() {
        @Override
        public ChatMsgBlockEntity createFromParcel(Parcel source) {
            return new ChatMsgBlockEntity(source);
        }

        @Override
        public ChatMsgBlockEntity[] newArray(int size) {
            return new ChatMsgBlockEntity[size];
        }
    };
}
