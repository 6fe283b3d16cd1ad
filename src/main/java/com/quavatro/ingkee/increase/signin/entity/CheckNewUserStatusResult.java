/*
 * Response model extending BaseModel; its data field holds a nested object carrying a single
 * integer status code.
 */
package com.quavatro.ingkee.increase.signin.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.mechanism.http.BaseModel;

public class CheckNewUserStatusResult extends BaseModel {
    public NewUserStatus data;

    public static class NewUserStatus implements ProguardKeep {
        public int status;
    }
}
