/*
 * Centred gift-reminder block whose whole content comes from the layout named in getLayoutId.
 * initView binds nothing, and the class holds no state or behaviour of its own.
 */
package com.seldato.chatlive.chat.chatroom.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.seldato.chatlive.R;
import com.quavatro.ingkee.base.ui.view.CustomBaseViewLinear;

public class IMChatGiftRemindCenterView extends CustomBaseViewLinear {
    public IMChatGiftRemindCenterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.imchat_layout_gift_remind_center;
    }

    @Override
    public void initView() {

    }
}
