package com.seldato.chatlive.userinfo.model.event;

import com.seldato.chatlive.userinfo.entity.UserInfoEntity;

/**
 * Carries a user's loaded data; data may be null.
 */
public class UserDataEvent {
    public final UserInfoEntity.DataBean data;

    public UserDataEvent(UserInfoEntity.DataBean data) {
        this.data = data;
    }
}
