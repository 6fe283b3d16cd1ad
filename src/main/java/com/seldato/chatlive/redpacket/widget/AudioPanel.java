/*
 * Bottom panel for a voice red packet: setData shows the sender's avatar and name, starts playing
 * the clip through PlayerManager and counts down the clip's duration in whole seconds. When the
 * countdown ends, or the finish button is tapped, hidePanel slides the panel out and hides it;
 * showPanel slides it back in. countDownTimer is the state these paths share: setData replaces it,
 * and hidePanel cancels it so a hide started by a tap is not repeated when the countdown ends. The
 * child views are looked up in onFinishInflate, so the panel has to come from XML before setData
 * or either panel method is called.
 */
package com.seldato.chatlive.redpacket.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ui.drawable.ShapeDrawables;
import com.seldato.chatlive.common.image.ImageUrls;
import com.seldato.chatlive.multi.overlay.PlayerManager;
import com.seldato.chatlive.redpacket.bean.RedPackerUserInfoBean;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.ui.display.FrescoImageLoader;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;

/**
 * describe：语音红包面板，包括倒计时，倒计时完自动隐藏
 */

public class AudioPanel extends RelativeLayout implements View.OnClickListener {

    public static ChangeQuickRedirect patchRedirect;
    private RedPackerUserInfoBean userInfo;

    public AudioPanel(Context context) {
        this(context, null);
    }

    public AudioPanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioPanel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_audio_panel, this, true);
    }

    @Override
    public void onFinishInflate() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3825, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onFinishInflate();
        avatar = (SimpleDraweeView) findViewById(R.id.im_icon);
        nameText = (TextView) findViewById(R.id.name);
        countDownText = (TextView) findViewById(R.id.count_down);
        finishButton = (ImageView) findViewById(R.id.finish);
        svgaView = (SVGAImageView) findViewById(R.id.img_svga);
        svgaParser = new SVGAParser(getContext());
        // Gives the panel a dark #272734 background whose bottom corners are rounded by 16 dp.
        setBackground(ShapeDrawables.createBottomRoundRect(DensityUtils.dpToPx(getContext(), 16.0F),
                Color.parseColor("#272734")));

        finishButton = (ImageView) findViewById(R.id.finish);
        // This view handles the tap itself in onClick, which checks the id.
        finishButton.setOnClickListener(this);
    }

    private SimpleDraweeView avatar;
    private TextView nameText;
    private TextView countDownText;
    private ImageView finishButton;
    private SVGAImageView svgaView;
    private SVGAParser svgaParser;
    private CountDownTimer countDownTimer;

    /**
     * Loads the avatar at 44 dp square, sets the name, then starts playback of content before
     * reading its duration.
     */
    public void setData(RedPackerUserInfoBean redPackerUserInfoBean) {
        if (PatchProxy.proxy(new Object[]{redPackerUserInfoBean}, this, patchRedirect, false, 3826, new Class[]{RedPackerUserInfoBean.class},
                Void.class).isSupported) {
            return;
        }
        userInfo = redPackerUserInfoBean;
        final String url =
                ImageUrls.getScaledImageUrl(redPackerUserInfoBean.portrait,
                        DensityUtils.dpToPx(getContext(), 44.0F),
                        DensityUtils.dpToPx(getContext(), 44.0F));
        avatar.setTag(null);
        FrescoImageLoader.loadImage(avatar, url, ImageRequest.CacheChoice.DEFAULT);
        nameText.setText(redPackerUserInfoBean.nick);
        PlayerManager.getInstance().play(redPackerUserInfoBean.content, false);
        // The duration is read right after play is called and is used as the countdown length in
        // milliseconds.
        long duration = PlayerManager.getInstance().getDuration();
        // The timer ticks every 1000 ms. If the duration is zero or negative, onFinish runs at
        // once and the panel hides. Each call cancels the timer from an earlier call before
        // starting its own, so only the latest countdown hides the panel.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(duration, 1000) {
            public static ChangeQuickRedirect patchRedirect;

            public void onTick(long millisUntilFinished) {
                if (PatchProxy.proxy(new Object[]{new Long(millisUntilFinished)}, this, patchRedirect, false, 3823, new Class[]{Long.class},
                        Void.class).isSupported) {
                    return;
                }
                // Integer division drops the remainder, so 4500 ms left shows "4s" and anything
                // under 1000 ms shows "0s".
                countDownText.setText(millisUntilFinished / 1000 + "s");
            }

            public void onFinish() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3824, new Class[0], Void.class).isSupported) {
                    return;
                }
                // The countdown ending is one of the two ways the panel hides; a tap on finish is
                // the other.
                hidePanel();
            }
        };
        countDownTimer.start();
    }

    /**
     * Cancelling first keeps a still-running countdown from calling hidePanel a second time.
     */
    public void hidePanel() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3827, new Class[0], Void.class).isSupported) {
            return;
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        svgaView.clearAnimation();
        final Animation animation =
                AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_to_bottom);
        // The 400 ms set here replaces the duration the animation resource declares.
        animation.setDuration(400);
        clearAnimation();
        startAnimation(animation);
        setVisibility(GONE);
        // The listener is attached to the same Animation object that was already started, so it
        // still receives that animation's end.
        animation.setAnimationListener(new Animation.AnimationListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, patchRedirect, false, 3822, new Class[]{Animation.class},
                        Void.class).isSupported) {
                    return;
                }
                setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Restarts the slide-out with the listener in place; when it ends, onAnimationEnd sets the
        // panel GONE.
        clearAnimation();
        startAnimation(animation);
    }

    /**
     * Mirrors hidePanel with the slide-in resource and the same 400 ms, making the panel visible
     * straight away; the attached listener does nothing.
     */
    public void showPanel() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3828, new Class[0], Void.class).isSupported) {
            return;
        }
        final Animation animation =
                AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_from_bottom);
        animation.setDuration(400);
        clearAnimation();
        startAnimation(animation);
        setVisibility(VISIBLE);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 3829, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        // finishButton is the only view given this listener, and the id check ignores any other
        // source.
        if (v.getId() == R.id.finish) {
            hidePanel();
        }
    }
}
