/*
 * Response model whose int data flags whether private photos are shown.
 */
package com.seldato.chatlive.chat.chatroom.bean;

import com.seldato.chatlive.base.model.BaseModel;

public class PrivatePhotoAuthBean extends BaseModel {

    /*
      是否展示私照
      0不展示
      1展示
     */
    public int data;
}
