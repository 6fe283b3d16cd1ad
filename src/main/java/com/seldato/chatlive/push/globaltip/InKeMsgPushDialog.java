/*
 * Renders a push as a full-width banner dialog pinned near the top of the screen, which closes
 * after a delay, on an upward swipe or on dismiss(). The constructor inflates the layout, keeps
 * its views and configures the window. bindData then fills the portrait, title, body and one
 * optional style extra, and stores the auto-dismiss delay and the click handler. show plays the
 * new-message sound and vibration when their switches are on and posts dismissRunnable on the
 * container, which dismiss removes again. showWithData or bindData has to run before show, so the
 * delay and the click handler are in place.
 */
package com.seldato.chatlive.push.globaltip;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.seldato.chatlive.R;
import com.seldato.chatlive.base.utils.SoundPlayer;
import com.seldato.chatlive.base.utils.SwitchSettings;
import com.seldato.chatlive.common.image.ImageUrls;
import com.seldato.chatlive.multi.overlay.DisturbOverlayManager;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.ui.display.FrescoImageLoader;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class InKeMsgPushDialog extends Dialog {
    private SimpleDraweeView portrait;
    private TextView titleView;
    private TextView subtitleView;
    private ImageView arrowView;
    private TextView textView;
    private TextView buttonView;

    /**
     * Auto-dismiss delay in milliseconds; bindData overwrites it and show falls back to 6000 for
     * zero or negative values.
     */
    private long autoDismissDelay = 6000;

    private View container;
    private float touchDownY;
    /**
     * Minimum upward travel in pixels for a swipe to count, taken from the platform's scaled touch
     * slop.
     */
    private int touchSlop;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * A single Runnable bound to this dialog, so removeCallbacks in dismiss matches exactly what
     * show posted.
     */
    private Runnable dismissRunnable = InKeMsgPushDialog.this::dismiss;

    public InKeMsgPushDialog(@NonNull Context context) {
        super(context, R.style.inKe_msg_push_dialog);

        // Views are found before the window is sized, and both steps finish in the constructor, so
        // a new dialog is ready for bindData.
        initViews();
        applyWindowParams();


    }

    private void applyWindowParams() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5062, new Class[0], Void.class).isSupported) {
            return;
        }
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        touchSlop = configuration.getScaledTouchSlop();

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            // Full screen width, height wrapping the banner, 20 dp down from the top edge.
            attributes.width = DensityUtils.getScreenWidth(getContext());
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
            attributes.y = DensityUtils.dp2px(getContext(), 20.0F);

            attributes.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            // Touches outside the banner reach the window beneath instead of being taken by the
            // dialog.
            attributes.flags = (attributes.flags | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);

            window.setAttributes(attributes);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5063, new Class[0], Void.class).isSupported) {
            return;
        }
        setContentView(R.layout.ui_notification);

        container = findViewById(R.id.container_root);

        portrait = (SimpleDraweeView) findViewById(R.id.portrait);
        titleView = (TextView) findViewById(R.id.title);
        subtitleView = (TextView) findViewById(R.id.subtitle);
        arrowView = (ImageView) findViewById(R.id.arrow);
        textView = (TextView) findViewById(R.id.text);
        buttonView = (TextView) findViewById(R.id.button);

        // Raw touches on the banner go to handleTouch, which always returns false, so the click
        // listener from bindData still fires.
        container.setOnTouchListener((view, event) -> handleTouch(view, event));
    }


    // Swiping up further than the touch slop dismisses the tip.
    private boolean handleTouch(View view, MotionEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{view, event}, this, changeQuickRedirect, false, 5070, new Class[]{View.class, MotionEvent.class}, Boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Only the y values of ACTION_DOWN and ACTION_UP matter: down at 100 px and up at 40 px
        // gives a distance of 60, which beats a slop of 24 and dismisses, while a downward swipe
        // gives a negative distance and is ignored.
        switch (event.getActionMasked()) {

            case MotionEvent.ACTION_DOWN:
                touchDownY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                float touchUpY = event.getY();
                float distance = touchDownY - touchUpY;
                if (distance > touchSlop) {
                    dismiss();
                }
                break;
        }
        return false;
    }

    public void showWithData(PushData pushData, View.OnClickListener onClickListener) {
        if (PatchProxy.proxy(new Object[]{pushData, onClickListener}, this, changeQuickRedirect, false, 5064, new Class[]{PushData.class, View.OnClickListener.class}, Void.class).isSupported) {
            return;
        }
        // Always passes 6000 ms, whatever autoDismissDelay currently holds.
        bindData(false, 6000, pushData, onClickListener);
    }

    public void bindData(boolean isBottleHead, int time, PushData pushData, View.OnClickListener onClickListener) {
        if (PatchProxy.proxy(new Object[]{new Boolean(isBottleHead), new Integer(time), pushData, onClickListener}, this, changeQuickRedirect, false, 5065, new Class[]{Boolean.class, Integer.class, PushData.class, View.OnClickListener.class}, Void.class).isSupported) {
            return;
        }

        portrait.setImageURI(Uri.parse("res://com.quavatro.ingkee/2131558506"));

        // The image URL is scaled for a 36 dp square, the portrait's size.
        String imageUrl = ImageUrls.getScaledImageUrl(pushData.imageUrl, DensityUtils.dp2px(getContext(), 36.0F), DensityUtils.dp2px(getContext(), 36.0F));
        portrait.setTag(null);
        FrescoImageLoader.loadImage(portrait, imageUrl, ImageRequest.CacheChoice.DEFAULT);
        titleView.setText(pushData.title);
        subtitleView.setText(pushData.body);
        this.autoDismissDelay = (long) time;

        // Each bind replaces the container's click listener, including one installed through
        // setForceOnClik.
        container.setOnClickListener(v -> dispatchClick(onClickListener, v));

        // All three extras are hidden first, so a reused dialog does not keep the previous push's
        // style.
        arrowView.setVisibility(View.GONE);
        textView.setVisibility(View.GONE);
        buttonView.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(pushData.style)) {

            // Only "arrow", "button" and "text" show an extra; "default" and any other value leave
            // all three hidden.
            switch (pushData.style) {
                case "arrow":
                    arrowView.setVisibility(View.VISIBLE);
                    break;
                case "button":
                    buttonView.setVisibility(View.VISIBLE);
                    buttonView.setText(pushData.buttonText);
                    try {
                        // Color.parseColor throws for a null, empty or unknown value such as
                        // "ff0000" without the hash; the exception is printed and the view keeps
                        // its current color.
                        buttonView.setTextColor(Color.parseColor(pushData.buttonColor));
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                    break;
                case "text":
                    textView.setVisibility(View.VISIBLE);
                    try {
                        textView.setTextColor(Color.parseColor(pushData.buttonColor));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    textView.setText(pushData.buttonText);
                    break;
                default:
                    break;
            }
        }


    }

    private static void dispatchClick(View.OnClickListener onClickListener, View v) {
        if (PatchProxy.proxy(new Object[]{onClickListener, v}, null, changeQuickRedirect, true, 5069, new Class[]{View.OnClickListener.class, View.class}, Void.class).isSupported) {
            return;
        }
        // With a null listener a tap on the banner does nothing.
        if (onClickListener == null) {
            return;
        }
        onClickListener.onClick(v);
    }

    @Override
    public void show() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5066, new Class[0], Void.class).isSupported) {
            return;
        }
        super.show();
        // A delay of zero or less from bindData becomes 6000 ms here.
        if (autoDismissDelay <= 0) {
            autoDismissDelay = 6000;
        }
        if (SwitchSettings.isBeeSwitchOn()) {
            SoundPlayer.getInstance().playNewMessage();
        }
        if (SwitchSettings.isShakeSwitchOn()) {
            // The vibrator is shared through DisturbOverlayManager; it falls back to the system
            // service and is stored back for reuse.
            Vibrator vibrator = DisturbOverlayManager.getInstance().getVibrator();
            if (vibrator == null) {
                vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
            }
            DisturbOverlayManager.getInstance().setVibrator(vibrator);
            if (vibrator.hasVibrator()) {
                // A 100 ms pause, then a 300 ms vibration; repeat index -1 makes the pattern run
                // once.
                vibrator.vibrate(new long[]{100, 300}, -1);
            }
        }
        container.postDelayed(dismissRunnable, autoDismissDelay
        );
    }

    @Override
    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5067, new Class[0], Void.class).isSupported) {
            return;
        }
        // An exception from super.dismiss, such as the one Android raises when the window is no
        // longer attached, is discarded, and removeCallbacks then does not run.
        try {
            super.dismiss();
            container.removeCallbacks(dismissRunnable);
        } catch (Exception e) {

        }
    }

    /**
     * Plain holder filled by GlobalTipManager; style starts as "default", so an unset style shows
     * no extra view.
     */
    public static class PushData {
        public String imageUrl;
        public String title;
        public String body;
        public String buttonText;
        public String style = "default";
        public String buttonColor;

    }

    /**
     * Replaces the click listener set by bindData, and a later bindData replaces it again, so call
     * this after binding.
     */
    public void setForceOnClik(View.OnClickListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 5068, new Class[]{View.OnClickListener.class}, Void.class).isSupported) {
            return;
        }
        container.setOnClickListener(listener);
    }

}
