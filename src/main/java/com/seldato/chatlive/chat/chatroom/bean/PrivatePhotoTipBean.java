/*
 * Response model whose data is a single string naming the private photo setting.
 */
package com.seldato.chatlive.chat.chatroom.bean;

import com.seldato.chatlive.base.model.BaseModel;

public class PrivatePhotoTipBean extends BaseModel {

    public String data; // 设置私照的名称
}
