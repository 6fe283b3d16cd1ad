/*
 * Response bean for sign-in info. Data holds the user id, VIP and checked-in flags, a continued
 * count and a list of items, each with a type, icon, title, count and checked flag.
 */
package com.seldato.chatlive.base.viewmodel;

import com.seldato.chatlive.base.model.BaseModel;
import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.io.Serializable;
import java.util.ArrayList;

public class GetHomeSignInInfoReqBean extends BaseModel implements ProguardKeep {

    public DataBean data;

    /**
     * Serializable, as is SignItemInfo, so the whole data object and its items can be serialized.
     */
    public static class DataBean implements ProguardKeep, Serializable {

        public int uid;
        public boolean is_vip;
        public boolean is_check_in;
        public int continued;
        public ArrayList<DataBean.SignItemInfo> items;

        public static class SignItemInfo implements ProguardKeep, Serializable {

            public String type;
            public String icon;
            public String title;
            public int num;
            public boolean is_checked;
        }
    }
}
