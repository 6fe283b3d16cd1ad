/*
 * Response model for the my-guards list: data splits GuardDetailEntity rows into a guarding list
 * and an expired list, alongside a next_id value.
 */
package com.seldato.chatlive.guard.entity;

import com.seldato.chatlive.base.model.BaseModel;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;
import java.util.List;

public class MyGuardEntity extends BaseModel {
    public static ChangeQuickRedirect changeQuickRedirect;

    public DataBean data;

    public static class DataBean extends BaseModel implements ProguardKeep,Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;

        public int next_id;
        public List<GuardDetailEntity> guarding;
        public List<GuardDetailEntity> expired;
    }
}
