/*
 * Wraps one UserModel and defines two int constants, 1 and 0, that tell one verification type from
 * the other.
 */
package com.quavatro.ingkee.business.user.account.model.entity;

import com.quavatro.ingkee.common.plugin.model.UserModel;
import com.quavatro.ingkee.mechanism.http.BaseModel;

public class UserResultModel extends BaseModel {
    public UserModel user;

    /** 映客认证 */
    public static final int INKE_VERIFY = 1;
    /** 非映客认证 */
    public static final int UN_INKE_VERIFY = 0;

}
