package com.seldato.chatlive.chat.chatcontact.ui;

/**
 * Rows of the debug switch list.
 */
public class MyDebugReqBean {

    /**
     * A switch: its label and the preference key it turns on and off.
     */
    public static class MyDebugItemInfo {
        public String title;
        public String key;

        public MyDebugItemInfo(String title, String key) {
            this.title = title;
            this.key = key;
        }
    }
}
