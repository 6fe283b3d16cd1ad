/*
 * Empty marker event with no fields, so only its type carries meaning; it is Serializable.
 */
package com.seldato.chatlive.discover.event;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class HomeClickEvent implements ProguardKeep, Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

}
