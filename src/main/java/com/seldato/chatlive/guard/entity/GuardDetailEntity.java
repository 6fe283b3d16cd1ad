/*
 * One guard relationship row: the other user's profile, days guarded so far, days left, and a
 * type. GuardMeItemModel and MyGuardItemModel switch on type, rendering 0 and 2 as title rows and
 * 1 and 3 as user cards.
 */
package com.seldato.chatlive.guard.entity;

import com.seldato.chatlive.base.model.BaseModel;
import com.seldato.chatlive.userinfo.entity.UserInfoDetailEntity;
import com.meituan.robust.ChangeQuickRedirect;

public class GuardDetailEntity extends BaseModel {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Sets only type, leaving profile null and both day counts at zero.
     */
    public GuardDetailEntity(int type){
        this.type = type;
    }
    public GuardDetailEntity() {
    }
    public UserInfoDetailEntity profile;
    public int guard_days;//已守护天数
    public int remain_days;//剩余天数
    public int type;
}
