/*
 * Sign-in response model. The outer class and both nested classes implement Serializable, so the
 * whole object graph can go through Java serialization, for example inside a Bundle or Intent. Any
 * field type added later must also be serializable, or serialization fails at run time.
 */
package com.seldato.chatlive.base.viewmodel;

import com.seldato.chatlive.base.model.BaseModel;
import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.io.Serializable;

public class SignInReqBean extends BaseModel implements ProguardKeep, Serializable {

    public DataBean data;

    public static class DataBean implements ProguardKeep, Serializable {

        public int ought;//是否可以签到
        public int continued;//持续天数
        public String start_date;//起始日期
        public BonusInfo bonus;//获得奖励
        public static class BonusInfo implements ProguardKeep, Serializable {
            public String msg;//提示文案
            public String title;
            public String content;//文案
            public String img_link;//广告图URL
        }
    }
}
