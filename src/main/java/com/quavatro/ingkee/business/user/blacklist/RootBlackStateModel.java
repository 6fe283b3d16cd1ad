/*
 * Exposes the user list that Gson reads from the user key through a getter with no setter.
 */
package com.quavatro.ingkee.business.user.blacklist;

import com.google.gson.annotations.SerializedName;
import com.quavatro.ingkee.mechanism.http.BaseModel;

import java.util.List;

/**
 * 黑名单业务的数据实体
 */

public class RootBlackStateModel extends BaseModel {

    /**
     * Typed as List<Object>, so Gson fills entries with its generic forms such as maps, numbers
     * and strings rather than a domain class.
     */
    @SerializedName("user")
    private List<Object> user;

    private static final long serialVersionUID = 1;

    public List<Object> getUser() {
        return user;
    }
}
