/*
 * Wraps one public isShow flag passed to its only constructor; with no getter, the field is read
 * and written directly.
 */
package com.seldato.chatlive.issue.event;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class IssueEnterMyDynamicEvent implements ProguardKeep, Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public IssueEnterMyDynamicEvent(boolean isShow) {
        this.isShow = isShow;
    }

    public boolean isShow;
}
