/*
 * Same shape as UserInfoGreetEntity: the profile plus an isSelect flag that defaults to true.
 */
package com.seldato.chatlive.userinfo.entity;

import com.meituan.robust.ChangeQuickRedirect;

public class UserInfoOnlineEntity extends UserInfoDetailEntity {
    public static ChangeQuickRedirect changeQuickRedirect;
    public boolean isSelect = true;
}
