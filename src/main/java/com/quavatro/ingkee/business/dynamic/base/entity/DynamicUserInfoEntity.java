/*
 * Response listing users: each Data entry pairs a UserModel with that user's relation string. Data
 * is Serializable, so entries can be Java-serialized together with their user.
 */
package com.quavatro.ingkee.business.dynamic.base.entity;

import com.quavatro.ingkee.common.plugin.model.UserModel;
import com.quavatro.ingkee.mechanism.http.BaseModel;

import java.io.Serializable;
import java.util.ArrayList;

public class DynamicUserInfoEntity extends BaseModel {

    public ArrayList<Data> infos;

    public static final class Data implements Serializable {
        public UserModel user;
        public String relation;
    }
}
