package com.quavatro.ingkee.base.utils.android;

import android.os.Build;

public class DeviceInfo2 {
    /** Display.getRealMetrics exists from API 17. */
    public static final boolean useRealScreenSize = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    /** ClipData exists from API 11. */
    public static final boolean hasClipDataApi = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
}
