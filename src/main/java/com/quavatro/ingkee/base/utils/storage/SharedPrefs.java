package com.quavatro.ingkee.base.utils.storage;

/** Same store as {@link com.quavatro.ingkee.base.utils.prefs.SharedPrefs}. */
public class SharedPrefs extends com.quavatro.ingkee.base.utils.prefs.SharedPrefs {
}
