/*
 * Event object carrying one boolean, isBuffer, which its only constructor sets and so replaces the
 * false initializer.
 */
package com.seldato.chatlive.live.event;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class LiveBufferEvent implements ProguardKeep, Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public boolean isBuffer = false;

    public LiveBufferEvent(boolean isBuffer) {
        this.isBuffer = isBuffer;
    }
}
