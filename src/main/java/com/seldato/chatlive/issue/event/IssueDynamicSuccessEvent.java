/*
 * Has no fields or methods, so its type alone carries meaning to senders and receivers.
 */
package com.seldato.chatlive.issue.event;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class IssueDynamicSuccessEvent implements ProguardKeep, Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
}
