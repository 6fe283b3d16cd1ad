/*
 * Static checks that limit chat-page actions while CallManager.isCallPageEnded() returns true,
 * showing a toast or a confirmation dialog. Seven of the is...Blocked methods simply return
 * isCallActiveBlocked's result, where true means blocked and comes with a toast. isMoreItemBlocked
 * and isVoiceMessageBlocked invert this and return true when the action may proceed.
 * confirmLeaveChat reports whether it showed its dialog and calls the listener only when the user
 * confirms.
 */
package com.seldato.chatlive.chat.call.guard;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;

import com.seldato.chatlive.chat.call.manager.CallManager;
import com.seldato.chatlive.chat.chatroom.keyboard.pannel.more.item.MoreGridItemInfo;
import com.quavatro.ingkee.base.ui.dialog.DialogUtil;
import com.quavatro.ingkee.base.ui.dialog.InkeAlertDialog;
import com.quavatro.ingkee.base.ui.toast.IkToast;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 通话中的交互限制
 */
public class CallGuard {
    /**
     * Passed to every PatchProxy.proxy call here except in canInterruptCall; a supported proxy
     * result replaces the method's own logic.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
//------------------------------------ 公共入口 ----------------------------------//

    /**
     * 通话中退出聊天页时弹出二次确认
     *
     * @param context  Activity 上下文
     * @param listener 退出确认监听
     * @return true=已弹出确认框 / false=未弹出
     */
    public static boolean confirmLeaveChat(Context context, ExitConfirmListener listener) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, listener}, null, changeQuickRedirect, true, 9439,
                new Class[]{Context.class, ExitConfirmListener.class}, Boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Without an Activity context or a listener, no dialog is shown and false tells the caller
        // so.
        if (!(context instanceof Activity) || listener == null) {
            return false;
        }
        // When isCallPageEnded() is false, no confirmation is needed and false is returned.
        if (!CallManager.getInstance().isCallPageEnded()) {
            return false;
        }
        // Color.parseColor accepts both #AARRGGBB and #RRGGBB, so "#04C7B7" parses as a fully
        // opaque colour; 18.0F is the size passed with the message.
        DialogUtil.showConfirmDialog(context, "若退出聊天页将自动结束通话", 18.0F,
                Color.parseColor("#FF333333"),
                Color.parseColor("#FF666666"),
                Color.parseColor("#04C7B7"),
                "确认退出", "取消",
                new InkeAlertDialog.OnButtonClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onConfirm(InkeAlertDialog dialog) {
                if (PatchProxy.proxy(new Object[]{dialog}, this, changeQuickRedirect, false, 9459,
                        new Class[]{InkeAlertDialog.class}, Void.class).isSupported) {
                    return;
                }
                if (listener != null) {
                    // The listener runs before dismiss, so its work starts while the dialog is
                    // still showing.
                    listener.onConfirm();
                }
                dialog.dismiss();
            }

            @Override
            public void onCancel(InkeAlertDialog dialog) {
                if (PatchProxy.proxy(new Object[]{dialog}, this, changeQuickRedirect, false, 9460,
                        new Class[]{InkeAlertDialog.class}, Void.class).isSupported) {
                    return;
                }
                // Cancel only closes the dialog; the listener is not told.
                dialog.dismiss();
            }
        });
        // True is returned as soon as the dialog is shown, before the user chooses; the choice
        // arrives later through the listener.
        return true;
    }

    /**
     * 通话中提示无法跳转
     *
     * @return true=拦截  false=放行
     */
    public static boolean isCallActiveBlocked() {
        // Returns true and shows the toast whenever isCallPageEnded() is true; otherwise returns
        // false silently.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 9440, new Class[0], Boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (CallManager.getInstance().isCallPageEnded()){
            IkToast.show("语音中无法跳转");
            return true;
        }
        return false;
    }

    /**
     * This check and the six after it each pass their own method id to PatchProxy and otherwise
     * return isCallActiveBlocked's result, toast included.
     */
    public static boolean isPageJumpBlocked() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 9441, new Class[0], Boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return isCallActiveBlocked();
    }

    public static boolean isRoomSwitchBlocked() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 9442, new Class[0], Boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return isCallActiveBlocked();
    }

    public static boolean isBackBlocked() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 9443, new Class[0], Boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return isCallActiveBlocked();
    }

    public static boolean isSwipeBlocked() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 9444, new Class[0], Boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return isCallActiveBlocked();
    }

    public static boolean isRefreshBlocked() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 9445, new Class[0], Boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return isCallActiveBlocked();
    }

    public static boolean isShareBlocked() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 9451, new Class[0], Boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return isCallActiveBlocked();
    }

    public static boolean isMicBlocked() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 9452, new Class[0], Boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return isCallActiveBlocked();
    }

    /**
     * MoreSheet 功能项点击检查
     *
     * @param itemInfo 点击的功能项
     * @return true=可使用  false=通话中或功能项为空
     */
    public static boolean isMoreItemBlocked(MoreGridItemInfo itemInfo) {
        // Returns true only when isCallPageEnded() is false and itemInfo is non-null. A null item
        // gives false with no toast, while in a call the result is false with a toast whatever the
        // item is.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{itemInfo}, null, changeQuickRedirect, true, 9456,
                new Class[]{MoreGridItemInfo.class}, Boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (!CallManager.getInstance().isCallPageEnded()) {
            return itemInfo != null;
        }
        IkToast.show("通话中无法使用该功能");
        return false;
    }

    /**
     * @return false=通话中，无法发送语音信息
     */
    public static boolean isVoiceMessageBlocked() {
        // Returns false with a toast when isCallPageEnded() is true, and true otherwise.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 9457, new Class[0], Boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (CallManager.getInstance().isCallPageEnded()) {
            IkToast.show("正在通话中，无法发送语音信息");
            return false;
        }
        return true;
    }

    /**
     * Has no PatchProxy hook and returns false on every call.
     */
    public static boolean canInterruptCall(){

        return false;
    }

    // ------------------------------------ 回调接口 ----------------------------------//

    public interface ExitConfirmListener {
        /**
         * Called only from the dialog's confirm button, before the dialog is dismissed.
         */
        void onConfirm();
    }
}
