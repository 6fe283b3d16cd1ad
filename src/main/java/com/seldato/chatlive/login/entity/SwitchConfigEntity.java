/*
 * Response model for a switch configuration: data holds a status, a switch_type string and a
 * SwitchBean of five string-valued switches. None of the login presenters here read it.
 */
package com.seldato.chatlive.login.entity;

import com.seldato.chatlive.base.model.BaseModel;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class SwitchConfigEntity extends BaseModel {

    public static ChangeQuickRedirect changeQuickRedirect;
    public DataBean data;

    /**
     * Every switch is a String rather than a boolean, so a missing key stays null instead of
     * turning into false.
     */
    public static class SwitchBean implements ProguardKeep, Serializable {

        public static ChangeQuickRedirect changeQuickRedirect;
        public String female_dialog_notice_h;
        public String female_index_banner_h;
        public String female_register_dialog_h;
        public String profile_comment_h;
        public String profile_price_h;
    }

    /**
     * Type of data: a numeric status and a switch_type string sit beside switches, which is null
     * unless the response set it.
     */
    public static class DataBean implements ProguardKeep, Serializable {

        public static ChangeQuickRedirect changeQuickRedirect;
        public int status;
        public String switch_type;
        public SwitchBean switches;
    }
}
