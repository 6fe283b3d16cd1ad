/*
 * Empty serializable event type with no fields, so an instance tells receivers nothing beyond its
 * class.
 */
package com.seldato.chatlive.multi.event;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

/**
 * 分享
 */
public class ShareEvent implements ProguardKeep, Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
}
