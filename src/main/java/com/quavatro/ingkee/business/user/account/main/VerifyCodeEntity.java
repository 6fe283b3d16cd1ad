/*
 * Data holder extending BaseModel whose only field is the sms_id string.
 */
package com.quavatro.ingkee.business.user.account.main;

import com.quavatro.ingkee.mechanism.http.BaseModel;

public class VerifyCodeEntity extends BaseModel {

    /** 验证码id*/
    public String sms_id;

}
