package com.seldato.chatlive.chat.event;

import com.seldato.chatlive.userinfo.entity.UserInfoDetailEntity;

/**
 * The peer read the messages of this user.
 */
public class UserInfoDetailEvent {
    public UserInfoDetailEntity userInfo;

    public UserInfoDetailEvent(UserInfoDetailEntity userInfo) {
        this.userInfo = userInfo;
    }
}
