/*
 * Adds the display's density scale factor to the conversions inherited from DensityUtils.
 */
package torviNor.util;

import android.content.Context;

import com.quavatro.ingkee.base.ui.display.DensityUtils;

/** Same conversions as {@link DensityUtils}. */
public class DensityUtil extends DensityUtils {
    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }
}
