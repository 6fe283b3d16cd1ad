/*
 * Response bean whose data holds two boolean flags, each with a matching action string, plus a
 * title and a display flag.
 */
package com.seldato.chatlive.base.viewmodel;

import com.seldato.chatlive.base.model.BaseModel;
import com.quavatro.ingkee.base.utils.ProguardKeep;

public class GetBindWeiXinSubscriptionDatasReqBean extends BaseModel implements ProguardKeep {

    public DataBean data;

    public static class DataBean implements ProguardKeep {

        public boolean is_cert_phone;
        public boolean is_bind_wechat;
        public String title;
        public String cert_phone_action;
        public String bind_wechat_action;
        public boolean is_display; // 是否弹窗
    }
}
