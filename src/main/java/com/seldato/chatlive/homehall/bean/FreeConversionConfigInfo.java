/*
 * Carries a single tip text for the free conversion configuration.
 */
package com.seldato.chatlive.homehall.bean;

import com.quavatro.ingkee.base.utils.ProguardKeep;

public class FreeConversionConfigInfo implements ProguardKeep {

	public String free_tips;
}
