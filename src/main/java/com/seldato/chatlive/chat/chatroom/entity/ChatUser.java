/*
 * Holds an IM user's id, name, avatar and online flag, filled either directly or from a UserModel,
 * and exposes them through ChatUserInfo getters. toString can be swapped at run time through
 * PatchProxy; otherwise it prints all four fields.
 */
package com.seldato.chatlive.chat.chatroom.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.common.plugin.model.UserModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * im 用户信息 实体
 *
 */
public class ChatUser implements ChatUserInfo, ProguardKeep {

  public static ChangeQuickRedirect changeQuickRedirect;
  public UserModel mUserModel;
  private String id;
  private String name;
  private String avatar;
  private boolean online;

  public ChatUser(String id, String name, String avatar, boolean online) {
    this.id = id;
    this.name = name;
    this.avatar = avatar;
    this.online = online;
  }

  /**
   * Copies the id (as a string), the nick and the portrait from the model. The online flag is not
   * read from it, so it stays false. With a null model, id, name and avatar stay null.
   */
  public ChatUser(UserModel userModel) {
    mUserModel = userModel;
    if (mUserModel != null) {
      id = String.valueOf(mUserModel.id);
      name = mUserModel.nick;
      avatar = mUserModel.portrait;
    }
  }

  @Override
  public String getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  @Override
  public String getAvatar() {
    return avatar;
  }

  public UserModel getUserModel() {
    return mUserModel;
  }

  public boolean isOnline() {
    return online;
  }

  @Override
  public String toString() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10161, new Class[0], String.class);
    // When a registered patch handles the call, its result is returned instead of the text built
    // below.
    if (result.isSupported) {
      return (String) result.result;
    } else {
      return "ChatUser{"
          + "id='" + id + '\''
          + ", name='" + name + '\''
          + ", avatar='" + avatar + '\''
          + ", online=" + online
          + '}';
    }
  }
}
