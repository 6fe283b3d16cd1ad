/*
 * Holds the fields of a WeChat access-token response: access and refresh tokens, expires_in as an
 * int, openid, scope and unionid.
 */
package com.seldato.chatlive.login.entity;

import com.seldato.chatlive.base.model.BaseModel;
import com.meituan.robust.ChangeQuickRedirect;

public class WxAccessTokenEntity extends BaseModel {

    public static ChangeQuickRedirect changeQuickRedirect;
    public String access_token;
    public int expires_in;
    public String refresh_token;
    public String openid;
    public String scope;
    public String unionid;
}
