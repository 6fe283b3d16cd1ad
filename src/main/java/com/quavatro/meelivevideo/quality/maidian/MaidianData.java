/*
 * Holds the event text that uploadLog classifies and sends as md_einfo.
 */
package com.quavatro.meelivevideo.quality.maidian;

import java.io.Serializable;

public class MaidianData implements Serializable {
	
	public String push;
}
