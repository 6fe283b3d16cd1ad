/*
 * Response of LoginApi.getOnlineNum; the whole entity, with its int data, goes to
 * LoginView.showOnlineNum.
 */
package com.seldato.chatlive.login.entity;

import com.seldato.chatlive.base.model.BaseModel;
import com.meituan.robust.ChangeQuickRedirect;

public class LoginOnlineEntity extends BaseModel {

    public static ChangeQuickRedirect changeQuickRedirect;
    public int data;
}
