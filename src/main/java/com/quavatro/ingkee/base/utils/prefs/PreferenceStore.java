package com.quavatro.ingkee.base.utils.prefs;

/** Same store as {@link SharedPrefs}, under the name some callers use. */
public class PreferenceStore extends SharedPrefs {
}
