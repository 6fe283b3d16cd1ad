/*
 * Voice variant of the common-phrases list: type 2 goes to the presenter and selects the
 * voice-message empty prompt. After the base detach releases the presenter, it refreshes every row
 * of the presenter's adapter.
 */
package com.seldato.chatlive.discover.view;

import android.content.Context;
import android.util.AttributeSet;

import com.seldato.chatlive.chat.chatroom.audio.VoicePlayerManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 语音
 */

public class CommonWordsVoiceView extends AbsCommonWordsTxtView {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static int currentPosition = -1;
    private VoicePlayerManager chatRoomHelper;

    public CommonWordsVoiceView(Context context) {
        super(context);
    }

    public CommonWordsVoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set only by this constructor; the single-argument constructor leaves it null.
        chatRoomHelper = VoicePlayerManager.getInstance();
    }

    @Override
    public int getType() {
        return 2;
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6601, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onDetachedFromWindow();
        if (this.presenter != null) {
            presenter.adapter.notifyDataSetChanged();
        }
    }
}
