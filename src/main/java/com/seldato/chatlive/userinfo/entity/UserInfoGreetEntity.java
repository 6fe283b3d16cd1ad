/*
 * Profile record with an extra isSelect flag that starts true, so each new instance begins
 * selected.
 */
package com.seldato.chatlive.userinfo.entity;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class UserInfoGreetEntity extends UserInfoDetailEntity implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public boolean isSelect = true;

}
