package com.wellara.conn.core.dispatch;

import org.json.JSONObject;

public interface MessageListener {
    /**
     * @param json the bus_buf object of a received packet
     */
    void onNewMsg(JSONObject json);
}
