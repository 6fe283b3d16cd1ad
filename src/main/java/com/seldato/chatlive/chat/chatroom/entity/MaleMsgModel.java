/*
 * Response model whose data is a plain list of strings, wrapped in the app's BaseModel.
 */
package com.seldato.chatlive.chat.chatroom.entity;

import com.seldato.chatlive.base.model.BaseModel;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class MaleMsgModel extends BaseModel {
    public static ChangeQuickRedirect changeQuickRedirect;

    public List<String> data;
}
