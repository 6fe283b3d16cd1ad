/*
 * Empty serializable event that also implements ProguardKeep; it has no fields, so an instance
 * conveys only its class.
 */
package com.seldato.chatlive.multi.event;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class ForwardResultEvent implements ProguardKeep, Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

}
