/*
 * Response model for the bottle-count request; its data block holds the remaining pick and throw
 * counts, a vip flag and an extra block, which the presenter shows and caches for its pick and
 * throw checks.
 */
package com.seldato.chatlive.chatbottle.bean;

import com.seldato.chatlive.base.model.BaseModel;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

public class BottleCountBean extends BaseModel
{
    public static ChangeQuickRedirect changeQuickRedirect;

    public BottleCountData data;

    public static class BottleCountData implements ProguardKeep
    {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int activePickTimes;
        public int activeThrowTimes;
        public ExtraBean extra;
        public int vip;

        /**
         * Only a vip value of exactly 1 counts as vip; 0 or any other number does not.
         */
        public boolean isVip()
        {
            return vip == 1;
        }

    }

    public static class ExtraBean implements ProguardKeep
    {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String button_text;
        public String link;
        public String text;
    }
}
