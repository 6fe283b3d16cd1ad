/*
 * Response model for a guard request: data holds an integer ask_status and the profile of the user
 * involved, and the whole payload is Serializable.
 */
package com.seldato.chatlive.guard.entity;

import com.seldato.chatlive.base.model.BaseModel;
import com.seldato.chatlive.userinfo.entity.UserInfoDetailEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class GuardAskEntity extends BaseModel {
    public static ChangeQuickRedirect changeQuickRedirect;

    public DataBean data;

    public static class DataBean implements ProguardKeep,Serializable{
        public static ChangeQuickRedirect changeQuickRedirect;
        public int ask_status;
        public UserInfoDetailEntity profile;
    }
}
