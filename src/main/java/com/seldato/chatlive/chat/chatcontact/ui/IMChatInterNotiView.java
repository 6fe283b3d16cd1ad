package com.seldato.chatlive.chat.chatcontact.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.seldato.chatlive.R;
import com.seldato.chatlive.chat.manager.UnreadRemindManager;
import com.quavatro.ingkee.base.ui.widget.CustomBaseViewFrameLayout;
import com.quavatro.ingkee.base.utils.android.ClickUtils;
import com.quavatro.ingkee.common.holder.IntBox;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import de.greenrobot.event.EventBus;

public class IMChatInterNotiView extends CustomBaseViewFrameLayout implements View.OnClickListener {
    public static ChangeQuickRedirect quickRedirect;


    public IMChatInterNotiView(Context context) {
        super(context);
    }

    public IMChatInterNotiView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 10043, new Class[0], Void.class).isSupported) return;
        setOnClickListener(this);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, quickRedirect, false, 10044, new Class[]{View.class}, Void.class).isSupported) return;
        if (ClickUtils.isFastDoubleClick(v))
            return;

        UnreadRemindManager.getInstance().clearDynamicUnread();
    }

    @Override
    public void onAttachedToWindow() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 10045, new Class[0], Void.class).isSupported) return;
        super.onAttachedToWindow();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 10046, new Class[0], Void.class).isSupported) return;
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void onEventMainThread(IntBox box) {
        if (box == null) return;

        int hintVal = box.value;
    }


    @Override
    public int getLayoutId() {
        return R.layout.imchat_inter_notify_root_item;
    }
}
