/*
 * Serializable marker object with no instance fields; only its static Robust patch hook is
 * declared.
 */
package com.seldato.chatlive.main.event;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class RenderTimeLogEvent implements ProguardKeep, Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
}
