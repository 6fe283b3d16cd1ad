/*
 * Reads and writes typed values in the default SharedPreferences through Pref objects, each tied
 * to one key and a default. The default's runtime type picks the getter, while set() picks the
 * putter from the value given, so the typed factories below fix that type, for instance turning an
 * int literal into a Long.
 */
package com.quavatro.ingkee.base.utils.prefs;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.quavatro.ingkee.base.utils.AppContext;
import com.quavatro.ingkee.base.utils.guava.Supplier2;
import com.quavatro.ingkee.base.utils.guava.Suppliers;

/**
 * Typed values in the app's default SharedPreferences. A pref is a key with the default that
 * get() returns while nothing is stored; the value's type follows the default's type.
 */
public class SharedPrefs {
    /**
     * Built on first get() and reused; the lock keeps two threads from both creating it.
     */
    public static final Supplier2<SharedPreferences> DEFAULT = Suppliers.synchronizedSupplier(Suppliers.memoize(new Supplier2<SharedPreferences>() {
        @Override
        public SharedPreferences get() {
            return PreferenceManager.getDefaultSharedPreferences(AppContext.getContext());
        }
    }));

    /**
     * Another name for the same supplier, so both give the same SharedPreferences.
     */
    public static final Supplier2<SharedPreferences> holder = DEFAULT;

    /**
     * Protected so subclasses such as PreferenceStore can extend it.
     */
    protected SharedPrefs() {
    }

    public static class Pref<T> {
        private final String key;
        private final T defaultValue;

        Pref(String key, T defaultValue) {
            this.key = key;
            this.defaultValue = defaultValue;
        }

        @SuppressWarnings("unchecked")
        public T get() {
            SharedPreferences sp = DEFAULT.get();
            // Checked first so the fallback values handed to the getters below (false, 0) are
            // never returned for an unset key.
            if (!sp.contains(key)) {
                return defaultValue;
            }
            Object value;
            if (defaultValue instanceof Boolean) {
                value = sp.getBoolean(key, false);
            } else if (defaultValue instanceof Integer) {
                value = sp.getInt(key, 0);
            } else if (defaultValue instanceof Long) {
                value = sp.getLong(key, 0L);
            } else if (defaultValue instanceof Float) {
                value = sp.getFloat(key, 0f);
            } else if (defaultValue instanceof Double) {
                // Doubles are stored as text by set(), so 1.5 is saved as "1.5" and parsed back
                // here.
                value = Double.valueOf(sp.getString(key, null));
            } else {
                // Strings and any other default type, including a null default, read the stored
                // string.
                value = sp.getString(key, null);
            }
            return (T) value;
        }

        public void set(T value) {
            SharedPreferences.Editor editor = DEFAULT.get().edit();
            // Null removes the key, so get() returns the default again.
            if (value == null) {
                editor.remove(key);
            } else if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                editor.putLong(key, (Long) value);
            } else if (value instanceof Float) {
                editor.putFloat(key, (Float) value);
            } else {
                // Double and any other type are saved as their toString() text.
                editor.putString(key, value.toString());
            }
            // apply() updates the in-memory values at once and writes to disk in the background,
            // without a result.
            editor.apply();
        }

        /**
         * Same as set; save and setValue below also forward to it.
         */
        public void put(T value) {
            set(value);
        }

        public void save(T value) {
            set(value);
        }

        public void setValue(T value) {
            set(value);
        }

        /** Removes the stored value, so get() returns the default again. */
        public void remove() {
            DEFAULT.get().edit().remove(key).apply();
        }

        /**
         * Same as remove, as is clear.
         */
        public void reset() {
            remove();
        }

        public void clear() {
            remove();
        }
    }

    /**
     * Fixes the type to Boolean so get() reads with getBoolean.
     */
    public static class BooleanPref extends Pref<Boolean> {
        BooleanPref(String key, boolean defaultValue) {
            super(key, defaultValue);
        }
    }

    /**
     * The default is boxed at the call site: of("k", 5) gives an Integer default, read with
     * getInt.
     */
    public static <T> Pref<T> of(String key, T defaultValue) {
        return new Pref<>(key, defaultValue);
    }

    public static <T> Pref<T> pref(String key, T defaultValue) {
        return of(key, defaultValue);
    }

    public static <T> Pref<T> prefs(String key, T defaultValue) {
        return of(key, defaultValue);
    }

    public static <T> Pref<T> create(String key, T defaultValue) {
        return of(key, defaultValue);
    }

    public static <T> Pref<T> get(String key, T defaultValue) {
        return of(key, defaultValue);
    }

    public static <T> Pref<T> edit(String key, T defaultValue) {
        return of(key, defaultValue);
    }

    /**
     * Overload resolution picks this over the generic pref for a primitive boolean, since it needs
     * no boxing, so pref("k", true) returns a BooleanPref.
     */
    public static BooleanPref pref(String key, boolean defaultValue) {
        return new BooleanPref(key, defaultValue);
    }

    public static BooleanPref booleanPref(String key, boolean defaultValue) {
        return new BooleanPref(key, defaultValue);
    }

    public static BooleanPref ofBoolean(String key, boolean defaultValue) {
        return booleanPref(key, defaultValue);
    }

    public static BooleanPref prefBoolean(String key, boolean defaultValue) {
        return booleanPref(key, defaultValue);
    }

    public static BooleanPref booleanValue(String key, boolean defaultValue) {
        return booleanPref(key, defaultValue);
    }

    public static BooleanPref getBoolean(String key, boolean defaultValue) {
        return booleanPref(key, defaultValue);
    }

    public static Pref<String> stringPref(String key, String defaultValue) {
        return of(key, defaultValue);
    }

    public static Pref<String> getString(String key, String defaultValue) {
        return of(key, defaultValue);
    }

    /**
     * A long parameter widens int literals: longPref("k", 5) stores a Long default and reads with
     * getLong, where of("k", 5) would read with getInt.
     */
    public static Pref<Long> longPref(String key, long defaultValue) {
        return of(key, defaultValue);
    }

    public static Pref<Long> ofLong(String key, long defaultValue) {
        return of(key, defaultValue);
    }

    public static Pref<Long> longValue(String key, long defaultValue) {
        return of(key, defaultValue);
    }

    /**
     * Takes an int, so the default and reads stay Integer.
     */
    public static Pref<Integer> intPref(String key, int defaultValue) {
        return of(key, defaultValue);
    }

    public static Pref<Integer> prefInt(String key, int defaultValue) {
        return of(key, defaultValue);
    }
}
