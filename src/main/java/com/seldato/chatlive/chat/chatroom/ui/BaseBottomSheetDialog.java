/*
 * Base for bottom-sheet dialogs: construction inflates the layout a subclass names, lets the
 * subclass wire its views, then applies the shared setup of 200 ms eased enter and exit animations
 * with cancel enabled.
 */
package com.seldato.chatlive.chat.chatroom.ui;

import android.content.Context;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.rey.material.app.BottomSheetDialog;

public abstract class BaseBottomSheetDialog extends BottomSheetDialog {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected final Context context;

    public BaseBottomSheetDialog(Context context) {
        super(context);
        this.context = context;
        // These run inside the base constructor, before any subclass field initializers, so
        // getLayoutId and initViews must not rely on the subclass's own fields being set.
        setContentView(getLayoutId());
        initViews();
        setupDialog();
    }

    /**
     * 获取 contentView 布局 ID
     *
     * @return 布局 ID
     */
    public abstract int getLayoutId();

    /**
     * 处理一些本 dialog 独有的逻辑，包括控件初始化等操作
     */
    public abstract void initViews();

    /**
     * 配置弹窗的进出动画与可取消状态
     */
    public void setupDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11258, new Class[0], Void.class).isSupported) {
            return;
        }
        inDuration(200);
        outDuration(200);
        inInterpolator(new AccelerateDecelerateInterpolator());
        outInterpolator(new AccelerateDecelerateInterpolator());
        cancelable(true);
    }
}
