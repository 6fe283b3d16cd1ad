/*
 * Persists the list of HTTP backup URIs in SharedPreferences and returns one at random on each
 * call. setBackupUris stores a comma-joined string and updates an in-memory cache. getBackupUri
 * reads the cache, and if the cache is empty it parses the stored string once and caches the
 * result.
 */
package com.wellara.conn.subscribe.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.wellara.app.AppConnection;
import com.wellara.conn.core.util.ConnLog;

import java.util.Arrays;
import java.util.Random;

public class HttpBackupManager {

    private static final Random random = new Random();
    /**
     * The store is created when the class is first used, and it reads the app context from
     * AppConnection at that moment.
     */
    private static final BackupUriStore store = new BackupUriStore(AppConnection.getContext(), "httpBack", "single_backup_uri");
    private static final String logTag = "HttpBackManager";

    public static void setBackupUris(String[] backupUris) {
        // Null or empty input is ignored, so the previous list stays in place.
        if (backupUris == null || backupUris.length < 1) {
            return;
        }
        ConnLog.debug(logTag, "HttpBackManager set -> " + Arrays.toString(backupUris));
        store.save(backupUris);
    }

    public static String getBackupUri() {
        String[] backupUris = store.load();
        if (backupUris == null || backupUris.length < 1) {
            return null;
        }
        // Each URI is equally likely; with three URIs, for example, index 0, 1 and 2 each have an
        // equal chance.
        int index = random.nextInt(backupUris.length);
        String backupUri = backupUris[index];
        ConnLog.debug(logTag, "HttpBackManager get -> " + backupUri);
        return backupUri;
    }

    // 持久化HTTP备份接口地址的存储逻辑
    private static class BackupUriStore {
        private SharedPreferences preference;
        private String key;
        private volatile String[] cached;

        public BackupUriStore(Context context, String preferenceName, String key) {
            preference = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
            this.key = key;
        }

        public void save(String[] value) {
            StringBuilder builder = new StringBuilder();
            // Empty entries are skipped and each kept entry gets a trailing comma, so ["a", "",
            // "b"] becomes "a,b,".
            for (String string : value) {
                if (!TextUtils.isEmpty(string)) {
                    builder.append(string);
                    builder.append(",");
                }
            }

            String data = builder.toString();
            // When every entry is empty, nothing is written and the cache is left as it was.
            if (TextUtils.isEmpty(data)) {
                return;
            }

            // If the stored string is identical, both the write and the cache update are skipped.
            String oldData = preference.getString(key, "");
            if (oldData.equals(data)) {
                return;
            }

            preference.edit().putString(key, data).apply();
            synchronized (this) {
                // The cache holds the caller's array as given, including any empty entries that
                // the stored string leaves out.
                cached = value;
            }
        }

        public String[] load() {
            synchronized (this) {
                if (cached != null) {
                    return cached;
                }
            }
            String data = preference.getString(key, null);
            if (!TextUtils.isEmpty(data)) {
                // split drops trailing empty strings, so "a,b," yields exactly two entries.
                String[] value = data.split(",");
                synchronized (this) {
                    cached = value;
                    return cached;
                }

            }
            // Nothing has been stored yet; getBackupUri turns this into a null URI.
            return null;
        }
    }
}
