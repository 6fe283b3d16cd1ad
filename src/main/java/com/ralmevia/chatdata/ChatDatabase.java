package com.ralmevia.chatdata;

import android.content.Context;

import com.ralmevia.chatdata.db.ChatDataDaoMaster;

/**
 * Opens one chat database per user, e.g. "inke_chat1024", and publishes its session through
 * ChatDataSession. Opening another name closes the one open before.
 */
public class ChatDatabase {
    private static ChatDataDaoMaster.OpenHelper openHelper;
    private static String openName;

    public static synchronized void init(Context context, String dbName) {
        if (dbName.equals(openName) && ChatDataSession.get() != null) {
            return;
        }
        if (openHelper != null) {
            ChatDataSession.set(null);
            openHelper.close();
        }
        openHelper = new ChatDataDaoMaster.UpgradingOpenHelper(context.getApplicationContext(), dbName);
        ChatDataSession.set(new ChatDataDaoMaster(openHelper.getWritableDb()).newDaoSession());
        openName = dbName;
    }
}
