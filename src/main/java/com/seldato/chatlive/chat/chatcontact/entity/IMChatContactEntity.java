/*
 * IMChatCommonEntity subclass that adds static helpers for parsing any ChatContactInfo's
 * contact_user JSON, a check for whether the contact has no last message, and a copy method. The
 * static helpers parse on each call and keep no cache, unlike the instance getChat_user_bean
 * inherited from the base class.
 */
package com.seldato.chatlive.chat.chatcontact.entity;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.seldato.chatlive.chat.chatroom.entity.IMChatUserEntity;
import com.seldato.chatlive.userinfo.entity.UserInfoDetailEntity;
import com.ralmevia.chatdata.entity.ChatContactInfo;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.json.GsonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class IMChatContactEntity extends IMChatCommonEntity implements ProguardKeep, Cloneable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public IMChatContactEntity(@NonNull ChatContactInfo value) {
        super(value);
    }

    /**
     * Parses the same contact_user JSON as getChat_user_bean, but into UserInfoDetailEntity; null
     * when contact_user is null.
     */
    public static UserInfoDetailEntity getContact_user_bean(ChatContactInfo value) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{value}, null, changeQuickRedirect, true, 9490, new Class[]{ChatContactInfo.class}, UserInfoDetailEntity.class);
        if (proxy.isSupported) {
            return (UserInfoDetailEntity) proxy.result;
        }
        if (value.getContact_user() != null) {
            return GsonUtils.fromJson(value.getContact_user(), UserInfoDetailEntity.class);
        }
        return null;
    }

    public static IMChatUserEntity getChat_user_bean(ChatContactInfo value) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{value}, null, changeQuickRedirect, true, 9491, new Class[]{ChatContactInfo.class}, IMChatUserEntity.class);
        if (proxy.isSupported) {
            return (IMChatUserEntity) proxy.result;
        }
        if (value.getContact_user() != null) {
            return GsonUtils.fromJson(value.getContact_user(), IMChatUserEntity.class);
        }
        return null;
    }


    /**
     * True when getLast_msg() is null or empty, false for any non-empty text.
     */
    public boolean isNeedTop() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9492, new Class[0], Boolean.class);
        return proxy.isSupported ? ((Boolean) proxy.result).booleanValue() : TextUtils.isEmpty(getLast_msg());
    }

    @Override
    public IMChatContactEntity clone() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9493, new Class[0], IMChatContactEntity.class);
        if (proxy.isSupported) {
            return (IMChatContactEntity) proxy.result;
        }
        try {
            // If the copy reaches Object.clone it is field by field, so the cached message and
            // user beans are shared with the original and a source-tag change on one shows on
            // both. On CloneNotSupportedException the stack trace is printed and null is returned.
            return (IMChatContactEntity) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }
}
