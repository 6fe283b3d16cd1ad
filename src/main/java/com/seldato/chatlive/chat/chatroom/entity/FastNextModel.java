/*
 * Response model whose data holds a has_next int and the contact user's detail entity.
 */
package com.seldato.chatlive.chat.chatroom.entity;

import com.seldato.chatlive.base.model.BaseModel;
import com.seldato.chatlive.userinfo.entity.UserInfoDetailEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 快速下一个实体类
 *
 */
public class FastNextModel extends BaseModel {

  public static ChangeQuickRedirect changeQuickRedirect;

  public FastNextData data;

  public static class FastNextData implements ProguardKeep {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Kept as a raw int; unlike BuzModeData, no helper here maps it to a boolean, so callers
     * compare the value themselves.
     */
    public int has_next;
    public UserInfoDetailEntity contact_user;
  }
}
