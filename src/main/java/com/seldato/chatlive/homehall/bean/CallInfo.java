/*
 * Carries a user's call availability as an int that is compared against the offline, online and
 * calling constants.
 */
package com.seldato.chatlive.homehall.bean;

import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.io.Serializable;

public class CallInfo implements ProguardKeep, Serializable {

	public static final int OFF_LINE = 0;
	public static final int ON_LINE = 1;
	public static final int CALLING = 2;

	public int status;

}
