/*
 * Response listing recently browsed users. Each entry pairs a UserModel with relation strings, a
 * live_id and a long timel value.
 */
package com.quavatro.ingkee.business.recent.browse.model.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.common.plugin.model.UserModel;
import com.quavatro.ingkee.mechanism.http.BaseModel;

import java.io.Serializable;
import java.util.ArrayList;

public class UserBrowserListEntity extends BaseModel implements Serializable {

    /**
     * Left null until assigned; there is no empty-list default.
     */
    public ArrayList<UserBrowserEntity> data;

    public static class UserBrowserEntity implements ProguardKeep, Serializable {

        public String relation;
        public String live_id;
        public String target_relation;
        public UserModel user;
        public long timel;
    }
}
