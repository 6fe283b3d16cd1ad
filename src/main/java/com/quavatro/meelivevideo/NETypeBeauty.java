package com.quavatro.meelivevideo;

import com.meituan.robust.ChangeQuickRedirect;

public class NETypeBeauty {
    public static ChangeQuickRedirect changeQuickRedirect;

	/* Type */
	public static final int NE_BASE = 0;
	public static final int NE_SMOOTH  = 1;  // type for smooth 
	public static final int NE_WHITE   = 2;  // type for white 
	public static final int NE_REDDEN  = 3;  // type for redden 
	public static final int NE_PINK    = 4;  // type for pink 
    /**
     * One past the last type, so valid types are NE_BASE through NE_PINK (0 to 4).
     */
    public static final int NE_MAX     = 5;
}
