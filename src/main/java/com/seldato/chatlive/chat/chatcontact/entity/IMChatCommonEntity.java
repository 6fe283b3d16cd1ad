/*
 * Chat-contact model that fills the fields inherited from ChatContact either from a server record
 * (IMChatContactAidEntity) or from another ChatContactInfo, and exposes them through plain getters
 * and setters. Two lazily built views sit on top: getLast_msg_bean turns the last_msg string into
 * an IMChatContentLastMsg, and getChat_user_bean parses the contact_user JSON into an
 * IMChatUserEntity, which getUid and the source-tag methods then read or mutate. Every method
 * other than the plain accessors first asks the Robust PatchProxy whether a patch handles the call
 * and, if so, returns the patch's result instead. Equality is by id alone.
 */
package com.seldato.chatlive.chat.chatcontact.entity;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.seldato.chatlive.chat.chatroom.entity.IMChatContentLastMsg;
import com.seldato.chatlive.chat.chatroom.entity.IMChatUserEntity;
import com.ralmevia.chatdata.entity.ChatContact;
import com.ralmevia.chatdata.entity.ChatContactInfo;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.json.GsonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class IMChatCommonEntity extends ChatContact implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Uid of the last parsed user bean; getChat_user_bean compares it with the cached bean's uid
     * to decide whether to parse again.
     */
    private int uid;
    /**
     * Cached parse of last_msg, built on the first getLast_msg_bean call and dropped by
     * setLast_msg.
     */
    public IMChatContentLastMsg mIMChatContentLastMsg;
    private IMChatUserEntity mIMChatUserEntity;
    public IMChatCommonEntity() {

    }

    private int contact_type_v2;

    public IMChatCommonEntity(@NonNull ChatContactInfo value) {
        setValue(value);
    }

    /**
     * Maps a server record onto the base fields under their local names, e.g. last_msg_id to
     * last_msgid and del_status to delete_flag. last_msg must be non-null because toString is
     * called on it, and contact_user is re-serialized to a JSON string with GsonUtils. Id,
     * create_time, top_weight, stick and source_tag are not copied, and fields are assigned
     * directly, so neither cached bean is reset.
     */
    public void setValue(IMChatContactAidEntity value) {
        if (PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 9481, new Class[]{IMChatContactAidEntity.class}, Void.class).isSupported) {
            return;
        }
        this.peer_id = value.peer_id;
        this.last_msgid = value.last_msg_id;
        this.unread_count = value.unread_count;
        this.version_id = value.version_id;
        this.update_time = value.update_time;
        this.contact_type = value.contact_type;
        this.last_msg = value.last_msg.toString();
        this.contact_user = GsonUtils.toJson(value.contact_user);
        this.delete_flag = value.del_status;
        this.unread_gift_count = value.unread_gift_count;
        this.sort_key = value.sort_key;
        this.status = value.status;
    }

    /**
     * Copies every ChatContactInfo property, including id, create_time, local_update_time and
     * stick that the server overload lacks; values go straight into the fields, bypassing the
     * setters and the cache reset in setLast_msg.
     */
    public void setValue(@NonNull ChatContactInfo value) {
        if (PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 9482, new Class[]{ChatContactInfo.class}, Void.class).isSupported) {
            return;
        }
        this.id = value.getId();
        this.peer_id = value.getPeer_id();
        this.create_time = value.getCreate_time();
        this.update_time = value.getUpdate_time();
        this.last_msgid = value.getLast_msgid();
        this.last_msg = value.getLast_msg();
        this.contact_user = value.getContact_user();
        this.unread_count = value.getUnread_count();
        this.contact_type = value.getContact_type();
        this.status = value.getStatus();
        this.top_weight = value.getTop_weight();
        this.local_update_time = value.getLocal_update_time();
        this.delete_flag = value.getDelete_flag();
        this.version_id = value.getVersion_id();
        this.unread_gift_count = value.getUnread_gift_count();
        this.sort_key = value.getSort_key();
        this.stick = value.getStick();
        this.status = value.getStatus();
    }

    public IMChatContentLastMsg getLast_msg_bean() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9483, new Class[0], IMChatContentLastMsg.class);
        if (proxy.isSupported) {
            return (IMChatContentLastMsg) proxy.result;
        }
        // Builds only when nothing is cached; with a null or empty last message the field stays
        // null and the next call tries again. Reading through getLast_msg lets a subclass override
        // decide the source text.
        if (mIMChatContentLastMsg == null) {
            String last_msg = this.getLast_msg();
            if (!TextUtils.isEmpty(last_msg)) {
                mIMChatContentLastMsg = new IMChatContentLastMsg(last_msg);
            }
        }
        return mIMChatContentLastMsg;
    }


    public IMChatUserEntity getChat_user_bean() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9484, new Class[0], IMChatUserEntity.class);
        if (proxy.isSupported) {
            return (IMChatUserEntity) proxy.result;
        }
        // Parses again only when no bean is cached, because uid is set from each freshly parsed
        // bean. Example: contact_user holding uid 42 is parsed once, uid becomes 42, and later
        // calls return that same bean even after setContact_user stores new JSON.
        if (mIMChatUserEntity == null || mIMChatUserEntity.uid != uid) {
            String contactUser = this.getContact_user();
            if (contactUser != null) {
                mIMChatUserEntity = GsonUtils.fromJson(contactUser, IMChatUserEntity.class);
                // If parsing yields null, uid keeps its old value and null is returned, so the
                // next call parses again.
                uid = mIMChatUserEntity != null ? mIMChatUserEntity.uid : uid;
                return mIMChatUserEntity;
            }
        }
        return mIMChatUserEntity;
    }

    //更换在线状态标签为“在线”样式
    public void changeToOnlineSourceTag() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9485, new Class[0], Void.class).isSupported) {
            return;
        }
        // Each getChat_user_bean call returns the same cached bean here, so all three writes land
        // on one object; that bean and its online_source_tag must be non-null. The edits are not
        // written back to contact_user.
        this.getChat_user_bean().online_source_tag.text_color = "#159599";
        this.getChat_user_bean().online_source_tag.content = "在线";
        this.getChat_user_bean().online_source_tag.bg_color = "#E2FFDD";
    }

    //更换在线状态标签为“刚刚来过”样式
    public void changeToOfflineSourceTag() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9486, new Class[0], Void.class).isSupported) {
            return;
        }
        // Same rules as the online variant: one cached bean is mutated and contact_user is left
        // unchanged.
        this.getChat_user_bean().online_source_tag.text_color = "#FF550D";
        this.getChat_user_bean().online_source_tag.content = "刚刚来过";
        this.getChat_user_bean().online_source_tag.bg_color = "#FFE7E6";
    }

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public int getPeer_id() {
        return peer_id;
    }

    @Override
    public void setPeer_id(int peer_id) {
        this.peer_id = peer_id;
    }

    @Override
    public long getCreate_time() {
        return create_time;
    }

    @Override
    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    @Override
    public long getUpdate_time() {
        return update_time;
    }

    @Override
    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }

    @Override
    public long getLast_msgid() {
        return last_msgid;
    }

    @Override
    public void setLast_msgid(long last_msgid) {
        this.last_msgid = last_msgid;
    }

    @Override
    public String getLast_msg() {
        return last_msg;
    }

    @Override
    public void setLast_msg(String last_msg) {
        this.last_msg = last_msg;
        // Drops the cached message bean so the next getLast_msg_bean rebuilds it from the new
        // text.
        mIMChatContentLastMsg = null;
    }

    @Override
    public String getContact_user() {
        return contact_user;
    }

    @Override
    public void setContact_user(String contact_user) {
        // Unlike setLast_msg, this leaves the cached user bean in place, so getChat_user_bean
        // keeps returning the earlier parse.
        this.contact_user = contact_user;
    }

    @Override
    public int getUnread_count() {
        return unread_count;
    }

    @Override
    public void setUnread_count(int unread_count) {
        this.unread_count = unread_count;
    }

    @Override
    public int getContact_type() {
        return contact_type;
    }

    @Override
    public void setContact_type(int contact_type) {
        this.contact_type = contact_type;
    }

    @Override
    public String getStatus() {
        return status;
    }

    @Override
    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public int getTop_weight() {
        return top_weight;
    }

    @Override
    public void setTop_weight(int top_weight) {
        this.top_weight = top_weight;
    }

    @Override
    public long getLocal_update_time() {
        return local_update_time;
    }

    @Override
    public void setLocal_update_time(long local_update_time) {
        this.local_update_time = local_update_time;
    }

    @Override
    public int getDelete_flag() {
        return delete_flag;
    }

    @Override
    public void setDelete_flag(int delete_flag) {
        this.delete_flag = delete_flag;
    }

    @Override
    public long getVersion_id() {
        return version_id;
    }

    @Override
    public void setVersion_id(long version_id) {
        this.version_id = version_id;
    }

    @Override
    public int getUnread_gift_count() {
        return unread_gift_count;
    }

    @Override
    public void setUnread_gift_count(int unread_gift_count) {
        this.unread_gift_count = unread_gift_count;
    }

    @Override
    public long getSort_key() {
        return sort_key;
    }

    @Override
    public void setSort_key(long sort_key) {
        this.sort_key = sort_key;
    }

    @Override
    public int getStick() {
        return stick;
    }

    @Override
    public void setStick(int stick) {
        this.stick = stick;
    }


    public long getUid() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9487, new Class[0], Long.class);
        if (proxy.isSupported) {
            return ((Number) proxy.result).longValue();
        }
        // Called to fill mIMChatUserEntity; the result is that bean's id, not the uid cache key,
        // and 0 when no bean can be parsed.
        getChat_user_bean();
        if (this.mIMChatUserEntity != null) {
            return this.mIMChatUserEntity.id;
        }
        return 0;
    }


    @Override
    public boolean equals(@Nullable Object obj) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 9488, new Class[]{Object.class}, Boolean.class);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Depends only on the argument's getId(): a null id there gives false, and a null this.id
        // also gives false through Long.equals(null). Instances of different subclasses match when
        // their ids match.
        if (!(obj instanceof IMChatCommonEntity)) {
            return false;
        }
        Long id = ((IMChatCommonEntity) obj).getId();
        if (id == null) {
            return false;
        }
        return id.equals(this.id);
    }


}
