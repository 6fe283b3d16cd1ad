/*
 * Data holder extending BaseModel whose only field is the token string.
 */
package com.quavatro.ingkee.business.user.account.main;

import com.quavatro.ingkee.mechanism.http.BaseModel;

public class CheckVerifyCodeEntity extends BaseModel {

    /** 验证令牌*/
    public String token;

}
