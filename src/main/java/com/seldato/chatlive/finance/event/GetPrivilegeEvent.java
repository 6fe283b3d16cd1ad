/*
 * Empty marker event: it has no fields, so its type alone carries the meaning, and it is
 * Serializable.
 */
package com.seldato.chatlive.finance.event;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class GetPrivilegeEvent implements ProguardKeep, Serializable {
	public static ChangeQuickRedirect changeQuickRedirect;
}
