/*
 * A reply holding a list of FuncItem entries; each Serializable item carries a type code, a
 * display flag, content text and a description.
 */
package com.seldato.chatlive.chat.call.net.resp;

import com.quavatro.ingkee.mechanism.http.BaseModel;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;
import java.util.ArrayList;

public class CallChatShowResp extends BaseModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    public ArrayList<FuncItem> data;

    public static class FuncItem implements Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int type;
        public boolean display;
        public String content;
        public String desc;
    }
}
