/*
 * KeyValueStorage backed by a private SharedPreferences file named at construction. put and remove
 * use apply, which updates memory at once and writes to disk in the background, so both return
 * true. get returns an empty string for a missing key.
 */
package com.quavatro.ingkee.download.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.quavatro.ingkee.base.utils.AppContext;
import com.quavatro.ingkee.base.utils.pickle.KeyValueStorage;

public class PrefsStore implements KeyValueStorage {

    private final SharedPreferences preferences;

    public PrefsStore(String sharedPreferencesName) {
        preferences = AppContext.getContext().getSharedPreferences(sharedPreferencesName, Context.MODE_PRIVATE);
    }

    @Override
    public boolean put(String key, String value) {
        preferences.edit().putString(key, value).apply();
        return true;
    }

    @Override
    public String get(String key) {
        return preferences.getString(key, "");
    }

    @Override
    public boolean remove(String key) {
        preferences.edit().remove(key).apply();
        return true;
    }
}
