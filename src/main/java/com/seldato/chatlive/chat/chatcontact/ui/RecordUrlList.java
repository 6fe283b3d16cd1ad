/*
 * Wraps a list of RecordUrlData in one public field, set by the constructor. The list is stored as
 * passed, not copied.
 */
package com.seldato.chatlive.chat.chatcontact.ui;

import com.seldato.chatlive.recordvoice.bean.RecordUrlData;

import java.util.ArrayList;

public class RecordUrlList {
    public ArrayList<RecordUrlData> url;

    public RecordUrlList(ArrayList<RecordUrlData> url) {
        this.url = url;
    }
}
