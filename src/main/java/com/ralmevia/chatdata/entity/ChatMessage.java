/*
 * Holds one chat message (ids, timestamps, content, status, type, read flag, direction, sequence,
 * deletion flag, peer, version, error text and sort key) behind ChatMessageInfo, and carries it
 * across Android Parcels. The message comparators read msgid, seq_id and version_id through that
 * interface to order message lists. writeToParcel and the Parcel constructor must walk their
 * fields in one identical order.
 */
package com.ralmevia.chatdata.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ChatMessage implements Parcelable, ChatMessageInfo {

    /**
     * Boxed so it may be null; writeToParcel uses writeValue for it so that a null survives the
     * round trip.
     */
    private Long id;
    private long create_time;
    private long update_time;
    /**
     * First key of ChatMessageIdComparator and ChatMessageIdSeqComparator, compared smallest
     * first.
     */
    private long msgid;
    private String content;
    private int status;
    private int type;
    private int has_read;
    private boolean is_sender;
    /**
     * Tie-breaker after msgid or version_id in the sequence comparators, smallest first.
     */
    private long seq_id;
    private int delete_flag;

    private int peer_id;

    /**
     * First key of ChatMessageVersionComparator.
     */
    private long version_id;

    private String msg_error;

    private long sort_key;

    /**
     * True only for status 0; every other code, positive or negative, counts as not normal.
     */
    public boolean isNormalStatus() {
        return getStatus() == 0;
    }

    @Override
    public Long getId() {
        return this.id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public long getCreate_time() {
        return this.create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public long getUpdate_time() {
        return this.update_time;
    }

    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }

    @Override
    public long getMsgid() {
        return this.msgid;
    }

    public void setMsgid(long msgid) {
        this.msgid = msgid;
    }

    @Override
    public String getContent() {
        return this.content;
    }

    @Override
    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public int getStatus() {
        return this.status;
    }

    @Override
    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public int getType() {
        return this.type;
    }

    @Override
    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int getHas_read() {
        return this.has_read;
    }

    @Override
    public void setHas_read(int has_read) {
        this.has_read = has_read;
    }

    @Override
    public boolean getIs_sender() {
        return this.is_sender;
    }

    public void setIs_sender(boolean is_sender) {
        this.is_sender = is_sender;
    }

    @Override
    public long getSeq_id() {
        return this.seq_id;
    }

    public void setSeq_id(long seq_id) {
        this.seq_id = seq_id;
    }

    @Override
    public int getDelete_flag() {
        return this.delete_flag;
    }

    public void setDelete_flag(int delete_flag) {
        this.delete_flag = delete_flag;
    }

    @Override
    public int getPeer_id() {
        return this.peer_id;
    }

    @Override
    public void setPeer_id(int peer_id) {
        this.peer_id = peer_id;
    }

    @Override
    public long getVersion_id() {
        return this.version_id;
    }

    public void setVersion_id(long version_id) {
        this.version_id = version_id;
    }

    /**
     * Returns the same value as getSort_key; this spelling is the one ChatMessageInfo declares, so
     * code holding only the interface must call it.
     */
    @Override
    public long getSort_Key() {
        return this.sort_key;
    }

    @Override
    public String getMsg_error() {
        return this.msg_error;
    }

    @Override
    public void setMsg_error(String msg_error) {
        this.msg_error = msg_error;
    }

    /**
     * Not part of ChatMessageInfo, so it is reachable only through a ChatMessage reference.
     */
    public long getSort_key() {
        return this.sort_key;
    }

    public void setSort_key(long sort_key) {
        this.sort_key = sort_key;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.id);
        dest.writeLong(this.create_time);
        dest.writeLong(this.update_time);
        dest.writeLong(this.msgid);
        dest.writeString(this.content);
        dest.writeInt(this.status);
        dest.writeInt(this.type);
        dest.writeInt(this.has_read);
        // The flag travels as one byte, 1 for true and 0 for false.
        dest.writeByte(this.is_sender ? (byte) 1 : (byte) 0);
        dest.writeLong(this.seq_id);
        dest.writeInt(this.delete_flag);
        dest.writeInt(this.peer_id);
        dest.writeLong(this.version_id);
        dest.writeString(this.msg_error);
    }

    public ChatMessage() {
    }

    /**
     * Reads values in the order writeToParcel writes them; a change to one side must be copied to
     * the other.
     */
    protected ChatMessage(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.create_time = in.readLong();
        this.update_time = in.readLong();
        this.msgid = in.readLong();
        this.content = in.readString();
        this.status = in.readInt();
        this.type = in.readInt();
        this.has_read = in.readInt();
        // Any nonzero byte reads as true, matching the 1 written for true.
        this.is_sender = in.readByte() != 0;
        this.seq_id = in.readLong();
        this.delete_flag = in.readInt();
        this.peer_id = in.readInt();
        this.version_id = in.readLong();
        this.msg_error = in.readString();
    }

    /**
     * Fifteen arguments in field order, ending with sort_key; the compiler does not catch swapped
     * neighbours of the same type, such as create_time and update_time.
     */
    public ChatMessage(Long id, long create_time, long update_time, long msgid,
                       String content, int status, int type, int has_read,
                       boolean is_sender, long seq_id, int delete_flag, int peer_id,
                       long version_id, String msg_error, long sort_key) {
        this.id = id;
        this.create_time = create_time;
        this.update_time = update_time;
        this.msgid = msgid;
        this.content = content;
        this.status = status;
        this.type = type;
        this.has_read = has_read;
        this.is_sender = is_sender;
        this.seq_id = seq_id;
        this.delete_flag = delete_flag;
        this.peer_id = peer_id;
        this.version_id = version_id;
        this.msg_error = msg_error;
        this.sort_key = sort_key;
    }

    /**
     * Android's hook for rebuilding messages from a Parcel; it calls the protected Parcel
     * constructor.
     */
    public static final Parcelable.Creator<ChatMessage> CREATOR = new Parcelable.Creator<ChatMessage>() {
        @Override
        public ChatMessage createFromParcel(Parcel source) {
            return new ChatMessage(source);
        }

        @Override
        public ChatMessage[] newArray(int size) {
            return new ChatMessage[size];
        }
    };
}
