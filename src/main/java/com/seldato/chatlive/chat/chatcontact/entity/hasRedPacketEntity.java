/*
 * Response model whose entire payload is a single int in data, read as a JSON number.
 */
package com.seldato.chatlive.chat.chatcontact.entity;

import com.seldato.chatlive.base.model.BaseModel;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

public class hasRedPacketEntity extends BaseModel implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;

    public int data;
}
