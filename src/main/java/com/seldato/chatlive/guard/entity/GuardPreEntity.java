/*
 * Response model fetched before the guard dialog opens. data holds both sides' profiles, a guard
 * day count, a cost with its display text, button text, three flags and a list of named
 * description items.
 */
package com.seldato.chatlive.guard.entity;

import com.seldato.chatlive.base.model.BaseModel;
import com.seldato.chatlive.userinfo.entity.UserInfoDetailEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;
import java.util.List;

public class GuardPreEntity extends BaseModel {
    public static ChangeQuickRedirect changeQuickRedirect;

    public DataBean data;

    public static class ConfessionPopItemInfo implements ProguardKeep,Serializable{
        public static ChangeQuickRedirect changeQuickRedirect;
        public String name;
    }

    /**
     * Passed whole to GuardBottomDialog.bindData by MyGuardItemModel once the response passes its
     * checks.
     */
    public static class DataBean extends BaseModel{
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * MyGuardItemModel opens no dialog when this is null, so such a response is dropped
         * without any feedback.
         */
        public UserInfoDetailEntity guarded_info;
        public UserInfoDetailEntity guard_info;
        public int guard_day;
        public String desc;
        public boolean is_guarded;
        public boolean is_me;
        public boolean kick;
        public int cost;
        public String cost_tv;
        public String btn_tv;
        public List<ConfessionPopItemInfo> desc_list;
    }
}
