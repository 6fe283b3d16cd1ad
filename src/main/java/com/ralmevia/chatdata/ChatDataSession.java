package com.ralmevia.chatdata;

import com.ralmevia.chatdata.db.ChatDataDaoSession;

/**
 * Holds the DAO session of the open chat database, or null while none is open.
 */
public class ChatDataSession {
    private static volatile ChatDataDaoSession session;

    public static ChatDataDaoSession get() {
        return session;
    }

    static void set(ChatDataDaoSession daoSession) {
        session = daoSession;
    }
}
