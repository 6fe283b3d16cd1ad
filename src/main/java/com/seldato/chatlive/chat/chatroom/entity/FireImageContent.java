/*
 * Image content with a plain URL, a blurred URL and an unlock flag; it is also Serializable.
 */
package com.seldato.chatlive.chat.chatroom.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class FireImageContent implements ProguardKeep,Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;
    public long id;
    public int is_unlock;// 0 未解锁， 1： 已解锁
    public String img_url;
    public String vague_img_url;//模糊图

    /**
     * Locked only when is_unlock is 0; a value of 1 or any other value counts as unlocked.
     */
    public boolean isLock() {
        return is_unlock == 0;
    }
}
