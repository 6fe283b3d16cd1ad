package torviNor.util;

import android.view.KeyCharacterMap;
import android.view.KeyEvent;

public class SystemUiUtil {
    /** Only an on-screen navigation bar can be hidden: true when the device has no back key. */
    public static boolean canHideNavigation() {
        return !KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
    }
}
