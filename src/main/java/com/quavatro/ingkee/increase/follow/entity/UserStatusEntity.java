/*
 * Response model extending BaseModel whose data field wraps one integer status inside a nested
 * Status object.
 */
package com.quavatro.ingkee.increase.follow.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.mechanism.http.BaseModel;

public class UserStatusEntity extends BaseModel {
    public Status data;

    public static class Status implements ProguardKeep {
        public int status;
    }
}
