/*
 * A clickable strip that shows one sender's avatar and can roll a new one in from below. Two
 * stacked image views take turns. setTipData puts the avatar on displayIcon at once. startRolling
 * slides displayIcon up and out and backupIcon up into place, then swaps the two references so
 * displayIcon keeps naming the visible icon. A tap posts the current sender on EventBus wrapped in
 * an IntValueHolder, and a null tip hides the whole view.
 */
package com.seldato.chatlive.chat.chatroom.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.seldato.chatlive.R;
import com.seldato.chatlive.chat.chatroom.bean.MaleTipBean;
import com.seldato.chatlive.common.image.ImageUrls;
import com.seldato.chatlive.common.track.TrackNewMessageClick;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.ui.display.FrescoImageLoader;
import com.quavatro.ingkee.tracker.Trackers;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import de.greenrobot.event.EventBus;

public class ChattingMaleNextView extends RelativeLayout {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ChattingMaleNextView(Context context) {
        this(context, null);
    }

    public ChattingMaleNextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChattingMaleNextView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflated with attachToRoot true, so the layout's views become this view's children and
        // can be found below.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_chatting_user_roll, this, true);
        displayIcon = (SimpleDraweeView) findViewById(R.id.display_roll_user_icon);
        backupIcon = (SimpleDraweeView) findViewById(R.id.backup_roll_user_icon);
        setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 10874, new Class[]{View.class}, Void.class).isSupported) {
                    return;
                }
                Trackers.getInstance().sendTrackData(new TrackNewMessageClick());
                // Posts the sender of the tip passed most recently to setTipData or startRolling.
                EventBus.getDefault().post(new IntValueHolder(tipData.data.sender));
            }
        });
        initAnimator();
    }

    private void initAnimator() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11274, new Class[0], Void.class).isSupported) {
            return;
        }
        // Progress runs from 0 to 1 over 600 ms, fast at first and slowing near the end.
        slideAnimator = ValueAnimator.ofFloat(0, 1);
        slideAnimator.setDuration(600);
        slideAnimator.setInterpolator(new DecelerateInterpolator());
        slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onAnimationUpdate(ValueAnimator animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 10916, new Class[]{ValueAnimator.class}, Void.class).isSupported) {
                    return;
                }
                float progress = ((Float) animation.getAnimatedValue()).floatValue();
                // Both icons move up by progress times the view height: with a 60 px view at
                // progress 0.5, displayIcon sits at -30 px, half out of the top, and backupIcon at
                // +30 px; at 1 they reach -60 and 0.
                float outText = (-progress) * ((float) ChattingMaleNextView.this.getHeight());
                float enterText = (1.0f - progress) * ((float) ChattingMaleNextView.this.getHeight());
                ChattingMaleNextView.this.displayIcon.setTranslationY(outText);
                ChattingMaleNextView.this.backupIcon.setTranslationY(enterText);
            }
        });
        slideAnimator.addListener(new AnimatorListenerAdapter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onAnimationEnd(Animator animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 10814, new Class[]{Animator.class}, Void.class).isSupported) {
                    return;
                }
                // Swapping the references makes displayIcon name the icon now in place, so the
                // next roll moves it out; Android also calls onAnimationEnd after a cancel, so a
                // cancelled roll swaps too.
                SimpleDraweeView temp = ChattingMaleNextView.this.backupIcon;
                ChattingMaleNextView.this.backupIcon = ChattingMaleNextView.this.displayIcon;
                ChattingMaleNextView.this.displayIcon = temp;
            }

            public void onAnimationStart(Animator animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 10815, new Class[]{Animator.class}, Void.class).isSupported) {
                    return;
                }
                ChattingMaleNextView.this.backupIcon.setTag(null);
                // Loads the new sender's portrait, scaled to 22 dp square, into the incoming icon
                // just as it starts sliding in; tipData was set by startRolling beforehand.
                String url = ImageUrls.getScaledImageUrl(ChattingMaleNextView.this.tipData.data.portrait, DensityUtils.dp2px(ChattingMaleNextView.this.getContext(), 22.0f), DensityUtils.dp2px(ChattingMaleNextView.this.getContext(), 22.0f));
                FrescoImageLoader.loadImage(ChattingMaleNextView.this.backupIcon, url, ImageRequest.CacheChoice.DEFAULT);
                ChattingMaleNextView.this.backupIcon.setVisibility(View.VISIBLE);
            }
        });
    }

    public void setTipData(MaleTipBean data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 11275, new Class[]{MaleTipBean.class}, Void.class).isSupported) {
            return;
        }
        tipData = data;
        // Stopping a running roll here triggers its end listener and so its swap, before the new
        // avatar is shown on whatever displayIcon now names.
        this.slideAnimator.cancel();
        // A cancelled roll leaves the icon it swapped in part of the way down.
        this.displayIcon.setTranslationY(0);
        if (data == null) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        // Only the freshly loaded displayIcon stays visible; backupIcon is hidden until the next
        // roll shows it again.
        this.backupIcon.setVisibility(View.GONE);
        this.displayIcon.setTag(null);
        String url = ImageUrls.getScaledImageUrl(data.data.portrait, DensityUtils.dp2px(getContext(), 22.0f), DensityUtils.dp2px(getContext(), 22.0f));
        FrescoImageLoader.loadImage(this.displayIcon, url, ImageRequest.CacheChoice.DEFAULT);
        this.displayIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Does not change this view's visibility, so after an earlier null hid it, setTipData has to
     * show it again; cancelling first finishes any roll in progress, with its swap, before the new
     * one starts from 0.
     */
    public void startRolling(MaleTipBean data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 11276, new Class[]{MaleTipBean.class}, Void.class).isSupported) {
            return;
        }
        this.tipData = data;
        this.slideAnimator.cancel();
        if (data == null) {
            setVisibility(View.GONE);
            return;
        }
        this.slideAnimator.start();
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        if (PatchProxy.proxy(new Object[]{new Integer(visibility)}, this, changeQuickRedirect, false, 11277, new Class[]{Integer.class}, Void.class).isSupported) {
            return;
        }
        super.onWindowVisibilityChanged(visibility);
    }

    private MaleTipBean tipData;
    /**
     * displayIcon and backupIcon trade places after every roll, so neither reliably matches the
     * layout id it was found by.
     */
    private SimpleDraweeView displayIcon;
    private SimpleDraweeView backupIcon;
    private ValueAnimator slideAnimator;
}
