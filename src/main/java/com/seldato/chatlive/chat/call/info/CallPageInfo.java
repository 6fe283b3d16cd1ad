/*
 * Holds the state of a call page, either a bare status or values read from an Intent. Each Intent
 * extra falls back to its own default when missing: 1 for show way and status, -1 for the
 * coordinates.
 */
package com.seldato.chatlive.chat.call.info;

import android.content.Intent;

import java.io.Serializable;

public class CallPageInfo implements Serializable {

    public CallPageInfo(int callStatus) {
        mCurrentStatus = callStatus;
    }

    public CallPageInfo(Intent intent) {
        parseIntent(intent);
    }

    public void parseIntent(Intent intent) {
        if (intent == null) return;
        mShowWay = intent.getIntExtra("call_page_show_way", 1);
        // The page status is read from the same extra key space, so a missing "call_page_status"
        // leaves the page in state 1.
        mCurrentStatus = intent.getIntExtra("call_page_status", 1);
        // These defaults are -1, not the 0 the field initializers set. This lets callers tell an
        // absent position from a real origin.
        mX = intent.getIntExtra("call_page_x", -1);
        mY = intent.getIntExtra("call_page_y", -1);
    }

    public int mShowWay = 1;
    public String mVerifyCode;            // 对方验证码
    public int mX = 0;
    public int mY = 0;
    /**
     * 1 = 等待接通
     * 2 = 已经接通
     * 3 = 聊天结束
     */
    public int mCurrentStatus = 1;
}
