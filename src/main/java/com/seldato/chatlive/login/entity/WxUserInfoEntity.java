/*
 * Holds a WeChat user-info response: openid and unionid, nickname, sex as an int, location
 * strings, headimgurl, and a privilege list whose element type is left open.
 */
package com.seldato.chatlive.login.entity;

import com.seldato.chatlive.base.model.BaseModel;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class WxUserInfoEntity extends BaseModel {

    public static ChangeQuickRedirect changeQuickRedirect;
    public String openid;
    public String nickname;
    public int sex;
    public String language;
    public String city;
    public String province;
    public String country;
    public String headimgurl;
    public String unionid;
    public List<?> privilege;
}
