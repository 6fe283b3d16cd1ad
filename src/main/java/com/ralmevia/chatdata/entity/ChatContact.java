/*
 * Holds one conversation row (peer, timestamps, last message, unread counts, pin weight, sort key,
 * deletion flag and version) behind the ChatContactInfo interface, and carries it across Android
 * Parcels. ChatContactComparator orders contacts through that interface by top_weight, then
 * sort_key, version_id and local_update_time. writeToParcel and the Parcel constructor walk the
 * seventeen fields in one shared order, and the full-argument constructor takes them in that same
 * order.
 */
package com.ralmevia.chatdata.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ChatContact implements Parcelable, ChatContactInfo {
    /**
     * Boxed Long, so unlike every other field here it can be null; the parcel code uses writeValue
     * and readValue for it for that reason.
     */
    protected Long id;
    protected int peer_id;
    protected long create_time;
    protected long update_time;
    protected long last_msgid;
    protected String last_msg;
    protected String contact_user;
    protected int unread_count;
    protected int contact_type;
    protected String status;
    /**
     * First key in ChatContactComparator: a larger weight puts the contact ahead of any with a
     * smaller one, whatever the other fields hold.
     */
    protected int top_weight;
    /**
     * Last tie-breaker in ChatContactComparator, with larger values sorting first.
     */
    protected long local_update_time;
    /**
     * isLocalDelete tests this for exactly 1; any other value, 0 or 2 alike, reads as not deleted.
     */
    protected int delete_flag;
    /**
     * Third key in ChatContactComparator, larger first; when both contacts hold 0 the comparison
     * falls through to local_update_time.
     */
    protected long version_id;
    protected int unread_gift_count;
    /**
     * Second key in ChatContactComparator, consulted only when top weights are equal; larger
     * values sort first.
     */
    protected long sort_key;

    protected int stick;

    @Override
    public Long getId() {
        return this.id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public int getPeer_id() {
        return this.peer_id;
    }

    @Override
    public boolean isLocalDelete() {
        return getDelete_flag() == 1;
    }

    @Override
    public boolean isNetDelete() {
        // Always false for this class, so a caller checking both deletion flags only ever sees
        // local deletion from a ChatContact.
        return false;
    }

    public void setPeer_id(int peer_id) {
        this.peer_id = peer_id;
    }

    @Override
    public long getCreate_time() {
        return this.create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    @Override
    public long getUpdate_time() {
        return this.update_time;
    }

    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }

    @Override
    public long getLast_msgid() {
        return this.last_msgid;
    }

    public void setLast_msgid(long last_msgid) {
        this.last_msgid = last_msgid;
    }

    @Override
    public String getLast_msg() {
        return this.last_msg;
    }

    public void setLast_msg(String last_msg) {
        this.last_msg = last_msg;
    }

    @Override
    public String getContact_user() {
        return this.contact_user;
    }

    @Override
    public void setContact_user(String contact_user) {
        this.contact_user = contact_user;
    }

    @Override
    public int getUnread_count() {
        return this.unread_count;
    }

    public void setUnread_count(int unread_count) {
        this.unread_count = unread_count;
    }

    @Override
    public int getContact_type() {
        return this.contact_type;
    }

    public void setContact_type(int contact_type) {
        this.contact_type = contact_type;
    }

    @Override
    public String getStatus() {
        return this.status;
    }

    @Override
    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public int getTop_weight() {
        return this.top_weight;
    }

    public void setTop_weight(int top_weight) {
        this.top_weight = top_weight;
    }

    @Override
    public long getLocal_update_time() {
        return this.local_update_time;
    }

    public void setLocal_update_time(long local_update_time) {
        this.local_update_time = local_update_time;
    }

    @Override
    public int getDelete_flag() {
        return this.delete_flag;
    }

    public void setDelete_flag(int delete_flag) {
        this.delete_flag = delete_flag;
    }

    @Override
    public long getVersion_id() {
        return this.version_id;
    }

    public void setVersion_id(long version_id) {
        this.version_id = version_id;
    }

    @Override
    public int getUnread_gift_count() {
        return this.unread_gift_count;
    }

    public void setUnread_gift_count(int unread_gift_count) {
        this.unread_gift_count = unread_gift_count;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Seventeen values are written in a fixed order and read back by position. Adding, removing
        // or reordering a field here needs the same change in the Parcel constructor.
        dest.writeValue(this.id);
        // The primitives go through typed writes and carry no null marker; only id can be null in
        // the parcel.
        dest.writeInt(this.peer_id);
        dest.writeLong(this.create_time);
        dest.writeLong(this.update_time);
        dest.writeLong(this.last_msgid);
        dest.writeString(this.last_msg);
        dest.writeString(this.contact_user);
        dest.writeInt(this.unread_count);
        dest.writeInt(this.contact_type);
        dest.writeString(this.status);
        dest.writeInt(this.top_weight);
        dest.writeLong(this.local_update_time);
        dest.writeInt(this.delete_flag);
        dest.writeLong(this.version_id);
        dest.writeInt(this.unread_gift_count);
        dest.writeLong(this.sort_key);
        dest.writeInt(this.stick);
    }

    @Override
    public long getSort_key() {
        return this.sort_key;
    }

    public void setSort_key(long sort_key) {
        this.sort_key = sort_key;
    }

    @Override
    public int getStick() {
        return this.stick;
    }

    public void setStick(int stick) {
        this.stick = stick;
    }

    public ChatContact() {
    }

    /**
     * Must read exactly the sequence writeToParcel writes; a mismatch shifts every later value,
     * for example reading an int where a long was written.
     */
    protected ChatContact(Parcel in) {
        // readValue returns null when writeValue was given null, so a contact with no id keeps a
        // null id after the round trip.
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.peer_id = in.readInt();
        this.create_time = in.readLong();
        this.update_time = in.readLong();
        this.last_msgid = in.readLong();
        this.last_msg = in.readString();
        this.contact_user = in.readString();
        this.unread_count = in.readInt();
        this.contact_type = in.readInt();
        this.status = in.readString();
        this.top_weight = in.readInt();
        this.local_update_time = in.readLong();
        this.delete_flag = in.readInt();
        this.version_id = in.readLong();
        this.unread_gift_count = in.readInt();
        this.sort_key = in.readLong();
        this.stick = in.readInt();
    }

    /**
     * Argument order matches the field and parcel order, ending with sort_key and stick; swapping
     * two arguments of the same type, such as create_time and update_time, still compiles but
     * stores them crossed.
     */
    public ChatContact(Long id, int peer_id, long create_time, long update_time,
                       long last_msgid, String last_msg, String contact_user, int unread_count,
                       int contact_type, String status, int top_weight, long local_update_time,
                       int delete_flag, long version_id, int unread_gift_count,
                       long sort_key, int stick) {
        this.id = id;
        this.peer_id = peer_id;
        this.create_time = create_time;
        this.update_time = update_time;
        this.last_msgid = last_msgid;
        this.last_msg = last_msg;
        this.contact_user = contact_user;
        this.unread_count = unread_count;
        this.contact_type = contact_type;
        this.status = status;
        this.top_weight = top_weight;
        this.local_update_time = local_update_time;
        this.delete_flag = delete_flag;
        this.version_id = version_id;
        this.unread_gift_count = unread_gift_count;
        this.sort_key = sort_key;
        this.stick = stick;
    }

    /**
     * Zero because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this to rebuild ChatContact objects and arrays from a Parcel; it delegates to
     * the protected Parcel constructor.
     */
    public static final Creator<ChatContact> CREATOR = new Creator<ChatContact>() {
        @Override
        public ChatContact createFromParcel(Parcel source) {
            return new ChatContact(source);
        }

        @Override
        public ChatContact[] newArray(int size) {
            return new ChatContact[size];
        }
    };
}
