/*
 * Stand-in for the shuzilm device-id SDK (not served by any registry).
 * The query id is a random id made once per installation and kept; there is no OAID provider,
 * so the OAID comes back empty.
 */
package cn.shuzilm.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class Main {
    private static String publicKey;

    private Main() {
    }

    public static void init(Context context, String key) {
        publicKey = key;
    }

    public static void getQueryID(Context context, String channel, String message, int option, Listener listener) {
        SharedPreferences sp = context.getSharedPreferences("shuzilm_standin", Context.MODE_PRIVATE);
        String id = sp.getString("query_id", "");
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("query_id", id).apply();
        }
        listener.handler(id);
    }

    public static void getOpenAnmsID(Context context, Listener listener) {
        listener.handler("");
    }
}
