/*
 * An event that carries a red count and a refresh flag. The one-argument constructor leaves
 * isNeedRefresh at Java's default of false.
 */
package com.seldato.chatlive.chat.chatcontact.event;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

public class LoveMeRedChangeEvent implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int red_count;
    public boolean isNeedRefresh;

    public LoveMeRedChangeEvent(int num, boolean isNeedRefresh){
        red_count = num;
        this.isNeedRefresh = isNeedRefresh;
    }

    /**
     * For example, new LoveMeRedChangeEvent(3) gives red_count 3 and isNeedRefresh false.
     */
    public LoveMeRedChangeEvent(int num){
        red_count = num;
    }
}
