/*
 * Event that carries a single error message string.
 */
package com.seldato.chatlive.homehall.event;

import com.quavatro.ingkee.base.utils.ProguardKeep;

public class RefreshUserErrorEvent implements ProguardKeep {
	public String errorMsg;
}
