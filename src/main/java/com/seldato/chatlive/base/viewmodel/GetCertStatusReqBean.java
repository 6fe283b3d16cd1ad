/*
 * Response bean whose data describes a user (uid, nick, portrait, gender) with certification
 * markers, plus the type and schema fields for a popup. is_realname is a String while is_real_cert
 * is an int.
 */
package com.seldato.chatlive.base.viewmodel;

import com.seldato.chatlive.base.model.BaseModel;
import com.quavatro.ingkee.base.utils.ProguardKeep;

public class GetCertStatusReqBean extends BaseModel implements ProguardKeep {

    public DataBean data;

    public static class DataBean implements ProguardKeep {

        public String nick;
        public String is_realname;
        public String portrait;
        public int type; // 弹窗样式
        public String schema; // 跳转链接
        public int uid;
        public int is_real_cert;
        public int gender;
    }
}
