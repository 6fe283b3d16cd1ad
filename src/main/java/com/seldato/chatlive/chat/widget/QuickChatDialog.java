/*
 * Bottom sheet dialog that shows a count and lets the user handle pending chat messages in one
 * step. The constructor inflates the layout, routes the close and send views to this dialog's
 * onClick, and gives the send button and the root view rounded backgrounds built in code. setCount
 * fills the count label. onClick either dismisses, or records a tracking event, fires the
 * quick-chat request and dismisses without waiting for its reply. The reply is handled in a
 * doOnNext callback that starts a message sync and shows a toast on success, or shows the server's
 * error message otherwise.
 */
package com.seldato.chatlive.chat.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.model.BaseModel;
import com.seldato.chatlive.base.ui.drawable.ShapeDrawables;
import com.seldato.chatlive.base.utils.ClickListenerHooker;
import com.seldato.chatlive.chat.chatcontact.model.QuickChatApi;
import com.seldato.chatlive.chat.manager.ChatContactSyncManager;
import com.seldato.chatlive.common.track.TrackFasthandlePopupClick;
import com.seldato.chatlive.main.widget.ToastUtil;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.quavatro.ingkee.tracker.Trackers;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

/**
 * 快捷处理消息的底部弹窗
 */
public class QuickChatDialog extends Dialog implements View.OnClickListener {
    public static ChangeQuickRedirect patchRedirect;
    private TextView countText, closeTextView, sendButton;
    private View rootView;

    /**
     * 创建快捷聊天弹窗，负责：
     * 初始化视图与背景，绑定发送/关闭按钮的点击事件。
     */
    public QuickChatDialog(@NonNull Context context) {
        super(context, R.style.BottomShowDialog);
        setContentView(R.layout.dialog_quick_chat_bottom);
        closeTextView = findViewById(R.id.close_tv);
        countText = findViewById(R.id.count_text);
        sendButton = findViewById(R.id.tv_send);

        sendButton.setOnClickListener(this);
        ClickListenerHooker.hookClickListener(sendButton);
        // Tapping outside the sheet cancels it, which has the same visible effect as the close
        // button.
        setCanceledOnTouchOutside(true);
        closeTextView.setOnClickListener(this);
        sendButton.setBackground(ShapeDrawables.createRoundRect(DensityUtils.dp2px(getContext(), 6), Color.parseColor("#355CFE")));
        rootView = findViewById(com.quavatro.ingkee.common.R.id.root_view);
        // The root view id comes from the common library's R class; its background uses a 12dp
        // radius on the top corners only and a white fill.
        rootView.setBackground(ShapeDrawables.createTopRoundRect(DensityUtils.dp2px(getContext(), 12), Color.parseColor("#ffffff")));
    }

    /**
     * 设置Count相关配置。
     */
    public void setCount(int count) {
        if (PatchProxy.proxy(new Object[]{count}, this, patchRedirect, false, 10093, new Class[]{Integer.class}, Void.class).isSupported) {
            return;
        }
        // Appending to an empty string turns the int into its decimal text, so 12 becomes "12";
        // zero and negative values are shown as given.
        countText.setText(count + "");
    }

    /**
     * 关闭按钮关闭弹窗；发送按钮上报埋点、请求快捷处理消息后关闭弹窗。
     */
    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 10094, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        switch (v.getId()) {
            case R.id.close_tv:
                dismiss();
                break;
            case R.id.tv_send:
                // The tracking event is sent before the request is made, so it is recorded
                // whatever the request's outcome.
                Trackers.getInstance().sendTrackData(new TrackFasthandlePopupClick());
                // doOnNext only attaches the result handler, and the handler runs for each
                // response emitted once subscribe below starts observing; DefaultSubscriber is
                // given only a tag string.
                QuickChatApi.sendQuickChat(getContext()).doOnNext(new Action1<HttpResponse<BaseModel>>() {
                    /**
                     * 处理快捷处理请求的结果并提示。
                     */
                    @Override
                    public void call(HttpResponse<BaseModel> response) {
                        if (PatchProxy.proxy(new Object[]{response}, this, patchRedirect, false, 10095, new Class[]{HttpResponse.class}, Void.class).isSupported) {
                            return;
                        }
                        // Success needs both the success flag and a non-null result entity; a
                        // success flag with a null entity falls through to the error toast.
                        if (response.isSuccess && response.getResultEntity() != null) {
                            // A new-message sync is started only on this success path.
                            ChatContactSyncManager.getInstance().startSyncNewMessages();
                            ToastUtil.show("已为您处理掉所有消息");
                        } else {
                            ToastUtil.show(response.errorMessage);
                        }
                    }

                }).subscribe(new DefaultSubscriber(" MessageQuickChatHeadView dealChat"));

                // The dialog closes right after subscribing, before any response arrives; the
                // callback reaches only a singleton and a static toast helper, so it does not need
                // the dialog to still be showing.
                dismiss();
                break;
        }
    }
}
