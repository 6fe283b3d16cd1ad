/*
 * Response model whose data field holds the chance-meet payload; its integer flags are read
 * through boolean helpers that treat only the value 1 as true.
 */
package com.seldato.chatlive.discover.bean;

import com.seldato.chatlive.base.model.BaseModel;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class ChanceMeetBean extends BaseModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    public ChanceMeetData data;

    public static class ChanceMeetData implements ProguardKeep, Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String call_type;
        public String[] imgs;
        public int is_real_cert;
        //是否发起遇见开关 0-未开启 1-开启
        public int meet_switch;
        public int meet_uid;
        //在线人数
        public int online_num;
        public int type;
        //是否是vip 1-是 0-不是
        public int vip;

        /**
         * Only vip == 1 counts as VIP; 0 and any other value give false.
         */
        public boolean isVip() {
            return this.vip == 1;
        }

        /**
         * True only when meet_switch is exactly 1, so any unexpected value reads as off.
         */
        public boolean isOpenSwitch() {
            return this.meet_switch == 1;
        }
    }
}
