/*
 * Carries the free video tab's tip text, tab background URL and a second tip text.
 */
package com.seldato.chatlive.homehall.bean;

import com.quavatro.ingkee.base.utils.ProguardKeep;

public class FreeVideoConfigInfo implements ProguardKeep {

	public String free_tips;
	public String tab_bg_url;
	public String other_tip;
}
