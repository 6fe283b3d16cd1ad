/*
 * Holds only a public isShow flag, which the single constructor requires, so every instance is
 * created with an explicit value.
 */
package com.seldato.chatlive.issue.event;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class IssueMaskEvent implements ProguardKeep, Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public IssueMaskEvent(boolean isShow) {
        this.isShow = isShow;
    }

    public boolean isShow;
}
