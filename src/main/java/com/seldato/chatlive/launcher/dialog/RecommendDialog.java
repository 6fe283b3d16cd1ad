/*
 * Shows a modal consent dialog whose body lists data-collection terms and holds two tappable links
 * that open web pages. The confirm button hands the dialog to an optional ConfirmListener and then
 * dismisses it. The constructor inflates the layout, routes both buttons to this dialog's onClick,
 * and calls setupContent to fill the text. The back key, back press and outside touches are all
 * blocked, so confirm is the only one of the dialog's own controls that closes it; cancel just
 * shows a toast. The stored context serves the link handlers and is cleared on dismiss.
 */
package com.seldato.chatlive.launcher.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.seldato.chatlive.R;
import com.seldato.chatlive.common.navigation.ActivityNavigator;
import com.seldato.chatlive.main.widget.ToastUtil;
import com.seldato.chatlive.webkit.entity.WebEntity;
import com.quavatro.ingkee.base.ui.display.SpanUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class RecommendDialog extends Dialog implements View.OnClickListener {
    /**
     * Passed to the PatchProxy.proxy check at the top of most methods here; when that check
     * reports isSupported, the method body is skipped.
     */
    public static ChangeQuickRedirect redirect;
    protected TextView titleView;
    protected TextView contentView;
    protected TextView confirmButton;
    protected TextView cancelButton;
    protected ConfirmListener confirmListener;

    /**
     * Kept for the link handlers, which cast it to Activity to open web pages; it is set to null
     * once dismiss returns normally.
     */
    private Context context;

    public RecommendDialog(Context context) {
        super(context, R.style.CommonDialog);
        this.setContentView(R.layout.dialog_recommend_tip);
        // Only an Activity context becomes the owner activity; any other context is still stored
        // below.
        if (context instanceof Activity) {
            this.setOwnerActivity((Activity) context);
        }
        this.context = context;
        this.titleView = (TextView) this.findViewById(com.quavatro.ingkee.common.R.id.tv_title);
        this.contentView = (TextView) this.findViewById(R.id.txt_content);
        // LinkMovementMethod is what lets the ClickableSpans built in setupContent receive taps;
        // without it the links would draw but not respond.
        this.contentView.setMovementMethod(LinkMovementMethod.getInstance());
        this.confirmButton = (TextView) this.findViewById(R.id.btn_confirm);
        this.confirmButton.setOnClickListener(this);
        this.cancelButton = (TextView) this.findViewById(R.id.btn_cancel);
        this.cancelButton.setOnClickListener(this);
        // Must run after contentView has been looked up, because setupContent writes into it.
        this.setupContent();
    }

    private void setupContent() {
        if (PatchProxy.proxy(new Object[0], this, redirect, false, 5016, new Class[0], Void.class).isSupported) {
            return;
        }
        // Joins the segments in order: plain-text segments carry a null span, the two bracketed
        // titles carry ClickableSpans, and newLineSpan(0.5F) segments sit between the numbered
        // paragraphs.
        CharSequence content = SpanUtils.buildSpannable(
                SpanUtils.SpanSegment.create("感谢您使用对聊，欢迎您点击查看", null),
                SpanUtils.SpanSegment.create("《对聊服务协议》", new ClickableSpan() {
                    public static ChangeQuickRedirect redirect;

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        if (PatchProxy.proxy(new Object[]{ds}, this, redirect, false, 5021, new Class[]{TextPaint.class}, Void.class).isSupported) {
                            return;
                        }
                        super.updateDrawState(ds);
                        // Keeps the default link drawing from super but removes the underline.
                        ds.setUnderlineText(false);
                    }

                    @Override
                    public void onClick(@NonNull View view) {
                        if (PatchProxy.proxy(new Object[]{view}, this, redirect, false, 5022, new Class[]{View.class}, Void.class).isSupported) {
                            return;
                        }
                        // Opens the service-agreement page through ActivityNavigator.openWeb,
                        // casting the stored context to Activity.
                        ActivityNavigator.openWeb((Activity) context, new WebEntity("https://kefu.app.example/about-us/index.html?appid=8#/answer?appId=8&id=1"));
                    }
                }),
                SpanUtils.SpanSegment.create("和", null),
                SpanUtils.SpanSegment.create("《对聊隐私政策》", new ClickableSpan() {
                    public static ChangeQuickRedirect redirect;

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        if (PatchProxy.proxy(new Object[]{ds}, this, redirect, false, 5023, new Class[]{TextPaint.class}, Void.class).isSupported) {
                            return;
                        }
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);
                    }

                    @Override
                    public void onClick(@NonNull View view) {
                        if (PatchProxy.proxy(new Object[]{view}, this, redirect, false, 5024, new Class[]{View.class}, Void.class).isSupported) {
                            return;
                        }
                        // Same as the first link, but opens the privacy-policy page.
                        ActivityNavigator.openWeb((Activity) context, new WebEntity("https://kefu.app.example/about-us/index.html?appid=8#/answer?appId=8&id=2"));
                    }
                }),
                SpanUtils.SpanSegment.create("，如您同意，请点击“同意”并接受我们的服务，感谢您的信任！\n", null),
                SpanUtils.SpanSegment.newLineSpan(0.5F),
                SpanUtils.SpanSegment.create("我们非常重视隐私和个人信息保护。在您使用的过程中，我们可能会对您部分个人信息进行收集、使用和共享。\n", null),
                SpanUtils.SpanSegment.newLineSpan(0.5F),
                SpanUtils.SpanSegment.create("1.我们可能会申请系统设备权限收集设备信息、日志信息，用于信息推送和安全风控，并申请存储权限，用于下载及缓存相关文件。\n", null),
                SpanUtils.SpanSegment.newLineSpan(0.5F),
                SpanUtils.SpanSegment.create("2.我们可能会申请位置权限，用于帮助你在发布的信息中展示位置或丰富信息推荐维度。\n", null),
                SpanUtils.SpanSegment.newLineSpan(0.5F),
                SpanUtils.SpanSegment.create("3.上述权限以及摄像头、麦克风、相册、存储空间、GPS等敏感权限均不会默认或强制开启收集信息。\n", null),
                SpanUtils.SpanSegment.newLineSpan(0.5F),
                SpanUtils.SpanSegment.create("4.未经您同意，我们不会出售或出租您的任何信息。\n", null),
                SpanUtils.SpanSegment.newLineSpan(0.5F),
                SpanUtils.SpanSegment.create("5.您可以访问、更正、删除个人信息，我们也提供账户注销、投诉方式。\n", null)
        );
        this.contentView.setText(content);
        // Together with the back-key overrides below, these mean the dialog closes only when code
        // calls dismiss, as the confirm path in onClick does.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
    }

    /**
     * A null listener is allowed; confirm then just dismisses.
     */
    public void setOnConfirmListener(ConfirmListener listener) {
        this.confirmListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, redirect, false, 5017, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        int id = v.getId();
        // The listener gets this dialog before dismiss runs, so it sees the dialog still showing;
        // both branches end in dismiss.
        if (id == R.id.btn_confirm) {
            if (confirmListener != null) {
                confirmListener.onConfirm(RecommendDialog.this);
                dismiss();
            } else {
                dismiss();
            }
        } else if (id == R.id.btn_cancel) {
            // Cancel never closes the dialog; it only shows a toast saying the agreements must be
            // accepted to continue.
            ToastUtil.show("同意服务协议及隐私协议后即可开启浪漫之旅");
        }

    }

    /**
     * Left empty so a back press cannot cancel the dialog.
     */
    @Override
    public void onBackPressed() {
        //do nothing
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{keyCode, event}, this, redirect, false, 5018, new Class[]{Integer.class, KeyEvent.class}, Boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Consuming KEYCODE_BACK on key down and key up keeps the back key from the default
        // handling; every other key goes to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, @NonNull KeyEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{keyCode, event}, this, redirect, false, 5019, new Class[]{Integer.class, KeyEvent.class}, Boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void dismiss() {
        // Exceptions from super.dismiss are swallowed, and context is cleared only after
        // super.dismiss returns normally, so a failed dismiss keeps the reference.
        if (PatchProxy.proxy(new Object[0], this, redirect, false, 5020, new Class[0], Void.class).isSupported) {
            return;
        }
        try {
            super.dismiss();
            context = null;
        } catch (Exception ignored) {
        }
    }

    /**
     * Called from the confirm button with this dialog as owner, before the dialog dismisses
     * itself.
     */
    public interface ConfirmListener {
        void onConfirm(Dialog owner);
    }
}
