/*
 * Bundles a user detail entity with an int count, null and zero until assigned.
 */
package com.seldato.chatlive.dynamic.holder;

import com.seldato.chatlive.userinfo.entity.UserInfoDetailEntity;

public class UserInfoWrapper {
    public UserInfoDetailEntity userInfo;
    public int count;
}
