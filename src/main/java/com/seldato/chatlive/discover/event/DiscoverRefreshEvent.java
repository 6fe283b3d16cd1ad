/*
 * Marker event with no fields; posting it signals only through its type.
 */
package com.seldato.chatlive.discover.event;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

public class DiscoverRefreshEvent implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;
}
