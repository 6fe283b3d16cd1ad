/*
 * Serializable gift payload with the gift's id, name, price, description and icon. It also holds
 * the sender id, two status flags and a receiver_msg string, and it contains no logic.
 */
package com.seldato.chatlive.chat.chatroom.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class IMChatMessageGiftContent implements ProguardKeep , Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;

    public int id;//礼物id
    public String name;//礼物名称
    public int coin;//礼物金额
    public String source;//礼物描述
    public String icon;//礼物图标
    public int sender;//发送者id
    public int click_status;// 本次打赏后，是否可点击赠送按钮 0， 不可点击 1，全局可点击
    public int live_status;//是否在线
    public String receiver_msg;
}
