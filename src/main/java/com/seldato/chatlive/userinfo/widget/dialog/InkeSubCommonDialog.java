/*
 * Shows a dialog with a title, scrollable text, an image, a close icon and one action button, all
 * found in the constructor from a fixed layout. Callers fill it through setters after
 * construction. Every setter except setOnBtnClickListener first lets a Robust patch take over the
 * call. The close icon dismisses the dialog, while the action button only forwards to the
 * OnBtnClickListener and leaves dismissal to it.
 */
package com.seldato.chatlive.userinfo.widget.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.seldato.chatlive.R;
import com.quavatro.ingkee.base.ui.dialog.CommonDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class InkeSubCommonDialog extends CommonDialog implements View.OnClickListener {
    // Redirect set by the Robust hot-patch runtime
    public static ChangeQuickRedirect changeRedirect;
    protected TextView titleView;
    protected TextView contentView;
    protected ImageView closeView;
    protected Button rightButton;
    protected OnBtnClickListener btnListener;
    /**
     * No method here sets content on this view; callers reach it through getContentImage.
     */
    private ImageView contentImage;

    public void setTitleText(String title) {
        if (!PatchProxy.proxy(new Object[]{title}, this, changeRedirect, false, 7910, new Class[]{String.class}, Void.class).isSupported) {
            // A null or empty title hides the view instead of clearing its text, and this method
            // never sets it back to VISIBLE.
            if (!TextUtils.isEmpty(title)) {
                this.titleView.setText(title);
            } else {
                this.titleView.setVisibility(View.GONE);
            }
        }
    }

    public ImageView getContentImage() {
        return this.contentImage;
    }

    public void setContentGravity(int gravity) {
        // Primitive arguments are boxed for the proxy's Object array; the null check guards
        // contentView, which comes from findViewById in the constructor.
        if (!PatchProxy.proxy(new Object[]{new Integer(gravity)}, this, changeRedirect, false, 7913, new Class[]{Integer.class}, Void.class).isSupported && this.contentView != null) {
            this.contentView.setGravity(gravity);
        }
    }

    public void setContentText(String content) {
        if (!PatchProxy.proxy(new Object[]{content}, this, changeRedirect, false, 7915, new Class[]{String.class}, Void.class).isSupported) {
            this.contentView.setText(content);
        }
    }

    public void setRightButtonText(String text) {
        if (!PatchProxy.proxy(new Object[]{text}, this, changeRedirect, false, 7919, new Class[]{String.class}, Void.class).isSupported) {
            this.rightButton.setText(text);
        }
    }

    public void setRightButtonTextColor(@ColorInt int color) {
        // -1 leaves the current colour in place; because -1 is the packed ARGB value of opaque
        // white, white cannot be applied through this method.
        if (!PatchProxy.proxy(new Object[]{new Integer(color)}, this, changeRedirect, false, 7920, new Class[]{Integer.class}, Void.class).isSupported && color != -1) {
            this.rightButton.setTextColor(color);
        }
    }

    public void setOnBtnClickListener(OnBtnClickListener listener) {
        this.btnListener = listener;
    }

    public void setCloseVisible(boolean isVisible) {
        if (!PatchProxy.proxy(new Object[]{new Boolean(isVisible)}, this, changeRedirect, false, 7921, new Class[]{Boolean.class}, Void.class).isSupported) {
            if (isVisible) {
                this.closeView.setVisibility(View.VISIBLE);
            } else {
                this.closeView.setVisibility(View.GONE);
            }
        }
    }

    public InkeSubCommonDialog(Context context) {
        super(context, R.style.InkeCommonDialog);
        setContentView(R.layout.dialog_sub_common_inke);
        this.contentImage = (ImageView) findViewById(R.id.tv_dialog_sub_content);
        this.titleView = (TextView) findViewById(R.id.tv_dialog_title);
        this.closeView = (ImageView) findViewById(R.id.iv_dialog_close);
        this.contentView = (TextView) findViewById(R.id.tv_dialog_content);
        this.rightButton = (Button) findViewById(R.id.btn_dialog_right);
        // Lets long content scroll inside its TextView.
        this.contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
        // The content view also reports clicks here, but onClick has no branch for its id, so they
        // are ignored.
        this.contentView.setOnClickListener(this);
        this.closeView.setOnClickListener(this);
        this.rightButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (!PatchProxy.proxy(new Object[]{v}, this, changeRedirect, false, 7922, new Class[]{View.class}, Void.class).isSupported) {
            int id = v.getId();
            if (id == R.id.btn_dialog_right) {
                // Without a listener the button does nothing and the dialog stays open.
                if (this.btnListener != null) {
                    this.btnListener.onBtnClick(this);
                }
            } else if (id == R.id.iv_dialog_close) {
                dismiss();
            }
        }
    }

    public interface OnBtnClickListener {
        void onBtnClick(InkeSubCommonDialog inkeSubCommonDialog);
    }
}
