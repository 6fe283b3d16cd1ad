/*
 * Shows an incoming voice or video call as an overlay. bindMessage stores the PublicMessage and
 * fills the avatar, nickname and calling tip from its user profile, and the accept button, a tap
 * on the view body and the hang-up button all act on that stored message. Accepting or tapping the
 * body first tells the DisturbListener to remove the overlay and then opens the receive screen,
 * passing true for the button and false for the body tap. Hang-up asks the MultiPresenter, which
 * is created with this view as its callback, to refuse the call; the presenter answers through
 * onRequestSuccess, which also removes the overlay, or through onRequestFailed, which shows a
 * toast.
 */
package com.seldato.chatlive.multi.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.seldato.chatlive.R;
import com.seldato.chatlive.common.conn.message.PublicMessage;
import com.seldato.chatlive.common.navigation.ActivityNavigator;
import com.seldato.chatlive.main.widget.ToastUtil;
import com.seldato.chatlive.multi.entity.AskContactBean;
import com.seldato.chatlive.multi.presenter.MultiPresenter;
import com.seldato.chatlive.multi.view.LiveViewCallback;
import com.seldato.chatlive.userinfo.entity.UserInfoDetailEntity;
import com.quavatro.ingkee.base.ui.display.FrescoImageLoader;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MultiDisturbView extends FrameLayout implements LiveViewCallback {
    /**
     * Static redirect consulted by every PatchProxy.proxy guard in this class; when it reports a
     * call as supported, the method returns without running its own body.
     */
    public static ChangeQuickRedirect changeRedirect;
    private Context context;
    private LayoutInflater inflater;
    private SimpleDraweeView avatarView;
    private TextView nameView;
    private ImageView receiveButton;
    private TextView tipView;
    private ImageView hangUpButton;
    private PublicMessage message;
    private UserInfoDetailEntity userInfo;
    private DisturbListener listener;
    private MultiPresenter presenter;


    /**
     * The listener is used without null checks by the click handlers and by onRequestSuccess, so
     * it must not be null.
     */
    public MultiDisturbView(@NonNull Context context, DisturbListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;

        this.inflater = LayoutInflater.from(context);
        this.initViews();

    }


    /**
     * The presenter is created before the buttons get their listeners, so it exists by the time
     * refuseCall can run. Inflating with this as the root attaches the layout's views as children
     * of this frame, which is what lets findViewById find them.
     */
    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, 4495, new Class[0], Void.class).isSupported) {
            return;
        }
        this.presenter = new MultiPresenter(this);
        this.inflater.inflate(R.layout.dirstub_view_layout, this);
        this.receiveButton = (ImageView) this.findViewById(R.id.dirstub_receive_btn);
        this.avatarView = (SimpleDraweeView) this.findViewById(R.id.dirstub_pic_iv);
        this.nameView = (TextView) this.findViewById(R.id.user_name_tv);
        this.tipView = (TextView) this.findViewById(R.id.tip_text_tv);
        this.hangUpButton = (ImageView) this.findViewById(R.id.dirstub_handup_btn);
        this.receiveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeRedirect, false, 4493, new Class[]{View.class}, Void.class).isSupported) {
                    return;
                }
                // Taps that arrive before bindMessage has run are ignored, since no message is
                // held yet.
                if (MultiDisturbView.this.message != null) {
                    MultiDisturbView.this.listener.removeDistrub();
                    ActivityNavigator.openMultiReceiveWithDirstub(MultiDisturbView.this.context, MultiDisturbView.this.message, true);
                }
            }
        });
        hangUpButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeRedirect, false, 4494, new Class[]{View.class}, Void.class).isSupported) {
                    return;
                }
                refuseCall();
            }
        });

        // Taps on the rest of the overlay go to onViewClicked, while the two buttons handle their
        // own clicks.
        this.setOnClickListener(view -> {
            onViewClicked(view);
        });
    }

    /**
     * Sends a refuse request built from the caller's uid and the message's live_id and type. It
     * does nothing unless bindMessage has supplied both a message and a profile, so a message
     * without user_info.profile cannot be refused from here.
     */
    public void refuseCall() {
        if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, 4501, new Class[0], Void.class).isSupported) {
            return;
        }
        if (userInfo != null && message != null) {
            presenter.requestCall(userInfo.uid, "refuse", message.live_id, message.type);
        }
    }


    private void onViewClicked(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeRedirect, false, 4502, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        if (this.message != null) {
            this.listener.removeDistrub();
            ActivityNavigator.openMultiReceiveWithDirstub(this.context, this.message, false);
        }

    }

    /**
     * The message must not be null, because its user_info is read directly. The message is stored
     * even when the profile is missing; in that case accepting still works, but the views and
     * userInfo keep whatever they held before. The nickname is only replaced when it is non-empty.
     * Type 1 shows the voice-calling tip and every other type shows the video-calling tip.
     */
    public void bindMessage(PublicMessage message) {
        if (PatchProxy.proxy(new Object[]{message}, this, changeRedirect, false, 4496, new Class[]{PublicMessage.class}, Void.class).isSupported) {
            return;
        }
        this.message = message;
        if (message.user_info != null && message.user_info.profile != null) {
            this.userInfo = message.user_info.profile;
            FrescoImageLoader.loadImage(this.avatarView, this.userInfo.portrait, ImageRequest.CacheChoice.DEFAULT);
            if (!TextUtils.isEmpty(this.userInfo.nick)) {
                this.nameView.setText(this.userInfo.nick);
            }
            if (message.type == 1) {
                this.tipView.setText("语音呼叫中...");
            } else {
                this.tipView.setText("视频呼叫中...");
            }
        }
    }

    @Override
    public void onRequestSuccess() {
        if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, 4497, new Class[0], Void.class).isSupported) {
            return;
        }
        // A successful presenter request (the refuse sent by refuseCall) removes the overlay
        // through the listener.
        listener.removeDistrub();
    }

    @Override
    public void onRequestFailed(String msg, int code) {
        if (PatchProxy.proxy(new Object[]{msg, new Integer(code)}, this, changeRedirect, false, 4498, new Class[]{String.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        // A null or empty message shows nothing, and the code is never shown to the user.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.show(msg);
        }

    }


    @Override
    public void onAttachedToWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, 4499, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onAttachedToWindow();
    }


    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, 4500, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onDetachedFromWindow();
        if (this.presenter != null) {
            // Releases the presenter's work once the overlay leaves the window.
            this.presenter.dispose();
        }
    }

    /**
     * Left empty: ask-contact results from the presenter are ignored by this overlay.
     */
    @Override
    public void showAskContact(AskContactBean.AskContactInfo askContactInfo) {

    }

    /**
     * Called before every navigation to the receive screen and when the presenter reports
     * onRequestSuccess.
     */
    public static interface DisturbListener {

        void removeDistrub();

    }
}
