/*
 * Data holder for phone binding: the phone, country code and source strings, a bind flag, an int
 * can_update, and the two type strings TYPE_BIND and TYPE_VERIFY.
 */
package com.quavatro.ingkee.business.user.account.main;

import com.quavatro.ingkee.mechanism.http.BaseModel;

public class BindPhoneEntity extends BaseModel {

    public String phone;
    public String country_code;
    public String source;

    /** 已绑定手机*/
    public boolean bind;

    /** 是否可以更换绑定的手机号*/
    public int can_update;

    /** 绑定手机*/
    public static final String TYPE_BIND = "bind";
    /** 验证手机*/
    public static final String TYPE_VERIFY = "verify";

}
