package com.quavatro.ingkee.base.utils.preference;

/** Same store as {@link com.quavatro.ingkee.base.utils.prefs.SharedPrefs}. */
public class SharedPrefs extends com.quavatro.ingkee.base.utils.prefs.SharedPrefs {
}
