/*
 * Shows one gift notice made of an avatar, nickname, gift name and gift icon that slides in from
 * the left, stays, then fades out. show makes the view visible, binds user and gift data, then
 * runs slideIn; when the 240 ms slide ends a handler post calls scheduleHide, which waits 3200 ms
 * before fadeOut runs a 240 ms alpha fade, and HideAnimationListener then calls reset to hide the
 * view. One show therefore lasts about 240 + 3200 + 240 = 3680 ms. Methods that open with
 * PatchProxy.proxy return at once when it reports isSupported.
 */
package com.seldato.chatlive.gift.giftwall.factory.giftwall.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.seldato.chatlive.R;
import com.seldato.chatlive.common.image.ImageUrls;
import com.seldato.chatlive.gift.giftwall.factory.giftwall.entity.GiftModel;
import com.seldato.chatlive.userinfo.entity.UserInfoDetailEntity;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.ui.display.FrescoImageLoader;
import com.quavatro.ingkee.base.utils.AppContext;
import com.quavatro.ingkee.base.utils.text.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

public class GiftAnimView extends RelativeLayout {
    public static ChangeQuickRedirect changeQuickRedirect;

    private SimpleDraweeView creatorIcon;
    private TextView infoText;
    private TextView descText;
    private SimpleDraweeView giftIcon;
    /**
     * Holds the most recent fade built by fadeOut; null until the first fade.
     */
    private AnimationSet animationSet = null;
    /**
     * Built with the no-argument constructor, so it runs its callbacks on the looper of the thread
     * that creates the view.
     */
    private Handler handler = new Handler();
    /**
     * Runnable that calls fadeOut; reset removes any pending instance of it from handler.
     */
    private Runnable hideRunnable = () -> fadeOut();

    /**
     * Listener for the fade: when the alpha animation ends it calls reset on the view, read
     * through a WeakReference and skipped if that reference has been cleared.
     */
    private class HideAnimationListener implements Animation.AnimationListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        private final WeakReference<GiftAnimView> viewRef;

        HideAnimationListener(GiftAnimView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

       @Override
       public     void onAnimationEnd(Animation animation) {
            if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 5285,
                    new Class[]{Animation.class}, Void.class).isSupported) {
                return;
            }
            GiftAnimView view = viewRef.get();
            if (view != null) {
                view.reset();
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    public GiftAnimView(Context context) {
        super(context);
        init();
    }

    public GiftAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

   private     void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5295,
                new Class[0], Void.class).isSupported) {
            return;
        }
        // Inflation must come before bindViews, whose findViewById calls look for the inflated
        // children.
        inflateLayout();
        bindViews();
    }

    public void inflateLayout() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5296,
                new Class[0], Void.class).isSupported) {
            return;
        }
        // Passing this as the root attaches the layout's views directly inside this
        // RelativeLayout.
        LayoutInflater.from(getContext())
                .inflate(R.layout.layout_gift_view, this);
    }

    public void bindViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5297,
                new Class[0], Void.class).isSupported) {
            return;
        }
        // The view starts invisible and becomes visible only in show; reset returns it to this
        // state.
        setVisibility(View.INVISIBLE);

        creatorIcon = (SimpleDraweeView) findViewById(R.id.img_creator_icon);
        infoText = (TextView) findViewById(R.id.txt_gift_info);
        descText = (TextView) findViewById(R.id.txt_gift_desc);
        giftIcon = (SimpleDraweeView) findViewById(R.id.img_gift_icon);
        // The gift icon stays hidden until setGiftModel makes it visible.
        giftIcon.setVisibility(View.INVISIBLE);
    }

    /**
     * 设置头像和昵称
     */
   private     void bindUserInfo(GiftModel giftModel, UserInfoDetailEntity userInfoDetailEntity) {

        if (PatchProxy.proxy(new Object[]{giftModel, userInfoDetailEntity}, this, changeQuickRedirect, false,
                5298, new Class[]{GiftModel.class, UserInfoDetailEntity.class}, Void.class).isSupported) {
            return;
        }
        //设置头像
        String url = ImageUrls.getScaledImageUrl(userInfoDetailEntity.portrait,
                DensityUtils.dpToPx(AppContext.getContext(), 44.0F),
                DensityUtils.dpToPx(AppContext.getContext(), 44.0F));
        // Both arguments must be non-null, since portrait, nick and the gift fields are read
        // directly; the portrait URL is built with 44 passed through DensityUtils.dpToPx for width
        // and height, and loaded into the small image cache.
        FrescoImageLoader
                .loadImage(this.creatorIcon, url, ImageRequest.CacheChoice.SMALL);
        // An empty nickname leaves infoText unchanged, so a reused view keeps the previous
        // sender's name.
        if (!TextUtils.isEmpty(userInfoDetailEntity.nick)) {
            this.infoText.setText(userInfoDetailEntity.nick);
        }
        setGiftModel(giftModel);
    }

    private void setGiftModel(GiftModel giftModel) {
        if (PatchProxy.proxy(new Object[]{giftModel}, this, changeQuickRedirect, false, 5299,
                new Class[]{GiftModel.class}, Void.class).isSupported) {
            return;
        }
        // As with the nickname, an empty gift name leaves the earlier text in descText.
        if (!StringUtils.isEmpty(giftModel.name)) {
            this.descText.setText(giftModel.name);
        }
        // Undoes the INVISIBLE set on the icon in bindViews.
        this.giftIcon.setVisibility(View.VISIBLE);

        String url = ImageUrls.getScaledImageUrl(giftModel.icon,
                DensityUtils.dpToPx(AppContext.getContext(), 44.0F),
                DensityUtils.dpToPx(AppContext.getContext(), 44.0F));
        // The gift icon uses the default cache, unlike the avatar's small cache, with the same 44
        // dpToPx sizing.
        FrescoImageLoader
                .loadImage(this.giftIcon, url, ImageRequest.CacheChoice.DEFAULT);

        // Clears any tag stored on giftIcon under the img_gift_icon key.
        this.giftIcon.setTag(R.id.img_gift_icon, null);
    }

   public     void show(GiftModel giftModel, UserInfoDetailEntity userInfoDetailEntity) {

        if (PatchProxy.proxy(new Object[]{giftModel, userInfoDetailEntity}, this, changeQuickRedirect, false,
                5300, new Class[]{GiftModel.class, UserInfoDetailEntity.class}, Void.class).isSupported) {
            return;
        }

        // Order: visible first, then data binding, then the slide.
        setVisibility(View.VISIBLE);
        bindUserInfo(giftModel, userInfoDetailEntity);
        slideIn();
    }

    private void slideIn() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 5301,
                new Class[]{}, Void.class).isSupported) {
            return;
        }
        // X runs from minus the view's width to 0; for a width of 300 px the view starts at -300
        // and ends at 0. A width of 0, as before the first layout pass, gives no visible slide.
        ValueAnimator animator =
                ValueAnimator.ofFloat(-getWidth(), 0.0f);
        animator.setDuration(240);
        // Each frame passes through onSlideUpdate, which writes the animated value to setX.
        animator.addUpdateListener(GiftAnimView.this::onSlideUpdate);
        animator.addListener(new AnimatorListenerAdapter() {
            // Inside this anonymous listener this is the listener itself, so its PatchProxy checks
            // use the listener's own changeQuickRedirect.
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationStart(Animator animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 5292,
                        new Class[]{Animator.class}, Void.class).isSupported) {
                    return;
                }
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 5293,
                        new Class[]{Animator.class}, Void.class).isSupported) {
                    return;
                }
                super.onAnimationEnd(animation);
                // The hide is scheduled through a post on handler, so it runs as a later message
                // on handler's looper; onDetachedFromWindow clears such pending posts.
                handler.post(this::postScheduleHide);
            }

           private     void postScheduleHide() {
                if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 5294,
                        new Class[]{}, Void.class).isSupported) {
                    return;
                }
                scheduleHide();
            }
        });
        animator.start();
    }

    private void onSlideUpdate(ValueAnimator updated) {
        if (PatchProxy.proxy(new Object[]{updated}, this, changeQuickRedirect, false, 5307,
                new Class[]{ValueAnimator.class}, Void.class).isSupported) {
            return;
        }
        // The animator was built with ofFloat, so the animated value is a Float.
        float val = (Float) updated.getAnimatedValue();
        // setX sets the visual position in parent coordinates, so the slide ends at x = 0 whatever
        // the view's layout left edge is.
        this.setX(val);
    }

   private     void scheduleHide() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 5302,
                new Class[]{}, Void.class).isSupported) {
            return;
        }
        // Posted through the view's own postDelayed with a 3200 ms delay, the time the notice
        // stays fully shown.
        postDelayed(this::hideAfterDelay, 3200);
    }

    private void hideAfterDelay() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 5306,
                new Class[]{}, Void.class).isSupported) {
            return;
        }
        this.fadeOut();
    }

    private void fadeOut() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 5303,
                new Class[]{}, Void.class).isSupported) {
            return;
        }
        // A new set is built on every call; true makes its children share the set's interpolator.
        animationSet = new AnimationSet(true);
        AlphaAnimation animation =
                new AlphaAnimation(1.0f, 0.0f);
        animationSet.addAnimation(animation);
        // The listener goes on the alpha animation itself, whose end triggers reset.
        animation.setAnimationListener(new HideAnimationListener(this));
        // Setting the duration on the set applies 240 ms to its child alpha animation too.
        animationSet.setDuration(240);
        // Without fillAfter the view's alpha returns to 1 once the fade ends, so hiding it in
        // reset is what keeps it gone and makes the next show start fully opaque.
        startAnimation(animationSet);
    }

    public void reset() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 5304,
                new Class[]{}, Void.class).isSupported) {
            return;
        }
        // Returns the view to the hidden state set in bindViews; a later show makes it visible
        // again.
        setVisibility(View.INVISIBLE);
        handler.removeCallbacks(hideRunnable);
    }


   @Override
   public     void onDetachedFromWindow() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 5305,
                new Class[]{}, Void.class).isSupported) {
            return;
        }
        super.onDetachedFromWindow();
        if (handler != null) {
            // Passing null removes every pending callback and message on handler, including a
            // queued postScheduleHide from slideIn.
            handler.removeCallbacksAndMessages(null);
        }
    }


    public void release() {

    }
}
