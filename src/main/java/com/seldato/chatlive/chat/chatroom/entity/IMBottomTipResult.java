/*
 * Response model whose data holds one bottom tip: a title string and an int interval.
 */
package com.seldato.chatlive.chat.chatroom.entity;

import com.seldato.chatlive.base.model.BaseModel;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

public class IMBottomTipResult extends BaseModel {

    public static ChangeQuickRedirect changeQuickRedirect;

    public IMBottomTipBean data;

    public static class IMBottomTipBean implements ProguardKeep {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String title;    //底部tip
        public int interval;  //底部tip轮询间隔
    }
}
