/*
 * Response model for a picked bottle; besides the bottle's id, text, image and creator, it repeats
 * the pick and throw counts, the vip flag and the extra block, which the presenter copies into a
 * count object after a pull.
 */
package com.seldato.chatlive.chatbottle.bean;

import com.seldato.chatlive.base.model.BaseModel;
import com.seldato.chatlive.userinfo.entity.UserInfoDetailEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

public class BottleInfoBean extends BaseModel
{
    public static ChangeQuickRedirect changeQuickRedirect;


    public BottleInfoData data;

    public static class BottleInfoData implements ProguardKeep
    {
        public static ChangeQuickRedirect changeQuickRedirect;
        public UserInfoDetailEntity creator;
        public String id;
        public String text;
        public String image;
        public int activePickTimes;
        public int activeThrowTimes;
        public int vip;
        public BottleCountBean.ExtraBean extra;

    }
}
