/*
 * Shows a list of round-robin entries two at a time, each as a small head image plus text whose
 * flag part is coloured, and rolls to the next pair on a timer. Four slots exist: the fields named
 * one and two hold the visible pair inside displayedTextLayout, and three and four hold the pair
 * in backupTextLayout. Each roll runs a 600 ms animation. When it starts, the backup pair is
 * filled with the next two entries. During the animation the displayed layout slides up by the
 * view's height while the backup layout slides in from below. When it ends, every pair of
 * references is swapped, so one and two again name what is on screen. Rolling only runs while the
 * window is visible and enableRoll has accepted a list of at least three entries. A self-reposting
 * Runnable triggers each roll.
 */
package com.seldato.chatlive.discover.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.seldato.chatlive.R;
import com.seldato.chatlive.common.image.ImageUrls;
import com.seldato.chatlive.discover.bean.DiscoverBean;
import com.seldato.chatlive.discover.widget.SpecialStyleSpan;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.ui.display.FrescoImageLoader;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class DiscoverRollView extends RelativeLayout {
    public static ChangeQuickRedirect changeQuickRedirect;

    private SimpleDraweeView oneUserHead;
    private SimpleDraweeView twoUserHead;
    private SimpleDraweeView threeUserHead;
    private SimpleDraweeView fourUserHead;
    private View oneTextLayout;
    private TextView oneDesc;
    private View twoTextLayout;
    private TextView twoDesc;
    private View threeTextLayout;
    private TextView threeDesc;
    private View fourTextLayout;
    private TextView fourDesc;
    /**
     * Single animator reused for every roll; its listeners read and swap the slot fields below, so
     * it must exist (onFinishInflate) before setRemindDataList is called.
     */
    private ValueAnimator rollAnimator;
    /**
     * Index of the entry in the upper slot after the latest roll; nextIndex is the entry in the
     * lower slot.
     */
    private int currentIndex;
    private List<DiscoverBean.RoundRobinBean> remindDataList;
    private int nextIndex;
    /**
     * These two layouts trade places at the end of every roll, so displayedTextLayout is always
     * the one currently at translation zero.
     */
    private View displayedTextLayout;
    private View backupTextLayout;
    /**
     * Delay in milliseconds between rolls, measured from when each roll is started.
     */
    private int rollInterval = 3000;
    /**
     * Mirrors whether rollRunnable is scheduled; updateRollState only changes it on a transition,
     * which keeps the runnable from being posted twice.
     */
    private boolean rolling = false;
    private boolean dataReady = false;
    private boolean windowVisible = false;
    private final Runnable rollRunnable = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6657, new Class[0], Void.class).isSupported) {
                return;
            }
            // Re-checked here because a run already queued may fire after rolling was cleared; in
            // that case it neither rolls nor reposts, which ends the chain.
            if (rolling) {
                rollNext();
                postDelayed(rollRunnable, rollInterval);
            }
        }
    };

    public DiscoverRollView(Context context) {
        super(context);
        inflateLayout();
    }

    public DiscoverRollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout();
    }

    public DiscoverRollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout();
    }

    private void inflateLayout() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6608, new Class[0], Void.class).isSupported) {
            return;
        }
        LayoutInflater.from(getContext()).inflate(R.layout.layout_discover_roll, this, true);
    }

    @Override
    public void onFinishInflate() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6609, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onFinishInflate();
        oneUserHead = (SimpleDraweeView) findViewById(R.id.one_user_small_head);
        twoUserHead = (SimpleDraweeView) findViewById(R.id.two_user_small_head);
        threeUserHead = (SimpleDraweeView) findViewById(R.id.three_user_small_head);
        fourUserHead = (SimpleDraweeView) findViewById(R.id.four_user_small_head);
        oneDesc = (TextView) findViewById(R.id.one_desc);
        twoDesc = (TextView) findViewById(R.id.two_desc);
        threeDesc = (TextView) findViewById(R.id.three_desc);
        oneTextLayout = findViewById(R.id.one_text_layout);
        twoTextLayout = findViewById(R.id.two_text_layout);
        threeTextLayout = findViewById(R.id.three_text_layout);
        displayedTextLayout = findViewById(R.id.displayed_text_layout);
        backupTextLayout = findViewById(R.id.backup_text_layout);
        fourDesc = (TextView) findViewById(R.id.four_desc);
        fourTextLayout = findViewById(R.id.four_text_layout);
        initAnimator();
    }

    private void initAnimator() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6610, new Class[0], Void.class).isSupported) {
            return;
        }
        rollAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        rollAnimator.setDuration(600);
        // Starts fast and slows down, so the rows settle gently into place.
        rollAnimator.setInterpolator(new DecelerateInterpolator());
        rollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 6651, new Class[]{ValueAnimator.class},
                        Void.class).isSupported) {
                    return;
                }
                final float value = (float) animation.getAnimatedValue();
                // Both layouts move by the view's full height; with a height of 100 px and a value
                // of 0.5, the displayed layout sits at -50 and the backup at +50. The backup, left
                // at -height by the previous roll, jumps to +height on the first update.
                final float offset = -value * getHeight();
                final float backupOffset = (1 - value) * getHeight();
                displayedTextLayout.setTranslationY(offset);
                backupTextLayout.setTranslationY(backupOffset);
            }
        });
        rollAnimator.addListener(new AnimatorListenerAdapter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationStart(Animator animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 6661, new Class[]{Animator.class},
                        Void.class).isSupported) {
                    return;
                }
                // Fill the backup layout with the next two items before it rolls in
                currentIndex = (currentIndex + 2) % remindDataList.size();
                // Steps forward two entries per roll and wraps around. With five entries, the
                // first roll shows 2 and 3, the next 4 and 0, then 1 and 2. With three entries it
                // shows 2 and 0, then 1 and 2.
                nextIndex = (currentIndex + 1) % remindDataList.size();
                final DiscoverBean.RoundRobinBean threeBean = remindDataList.get(currentIndex);
                final String threeHeadUrl = ImageUrls.getScaledImageUrl(threeBean.portrait,
                        DensityUtils.dp2px(getContext(), 22.0f), DensityUtils.dp2px(getContext(), 22.0f));
                FrescoImageLoader.loadImage(threeUserHead, threeHeadUrl, ImageRequest.CacheChoice.DEFAULT);
                setRollText(threeBean, threeDesc);

                final DiscoverBean.RoundRobinBean fourBean = remindDataList.get(nextIndex);
                final String fourHeadUrl = ImageUrls.getScaledImageUrl(fourBean.portrait,
                        DensityUtils.dp2px(getContext(), 22.0f), DensityUtils.dp2px(getContext(), 22.0f));
                FrescoImageLoader.loadImage(fourUserHead, fourHeadUrl, ImageRequest.CacheChoice.DEFAULT);
                fourDesc.setText(fourBean.content);
                setRollText(fourBean, fourDesc);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 6660, new Class[]{Animator.class},
                        Void.class).isSupported) {
                    return;
                }
                // Swap displayed and backup views so the next roll reuses them
                final View tempLayout = backupTextLayout;
                backupTextLayout = displayedTextLayout;
                displayedTextLayout = tempLayout;

                // The slot views are swapped in pairs that match the layout swap, so the next
                // onAnimationStart writes into the views that just left the screen.
                final View tempTextLayout = oneTextLayout;
                oneTextLayout = threeTextLayout;
                threeTextLayout = tempTextLayout;

                final View secondTempTextLayout = twoTextLayout;
                twoTextLayout = fourTextLayout;
                fourTextLayout = secondTempTextLayout;

                final SimpleDraweeView tempHead = oneUserHead;
                oneUserHead = threeUserHead;
                threeUserHead = tempHead;

                final SimpleDraweeView secondTempHead = twoUserHead;
                twoUserHead = fourUserHead;
                fourUserHead = secondTempHead;

                final TextView tempDesc = oneDesc;
                oneDesc = threeDesc;
                threeDesc = tempDesc;

                final TextView secondTempDesc = twoDesc;
                twoDesc = fourDesc;
                fourDesc = secondTempDesc;
            }
        });
    }

    public void setRemindDataList(List<DiscoverBean.RoundRobinBean> beanList) {
        if (PatchProxy.proxy(new Object[]{beanList}, this, changeQuickRedirect, false, 6611, new Class[]{List.class}, Void.class).isSupported) {
            return;
        }
        // Stops the timer before the list is replaced, so a queued roll cannot index into the new
        // list. Rolling stays off until enableRoll is called again.
        disableRoll();
        if (rollAnimator.isStarted()) {
            // end() jumps the animation to its final state and runs onAnimationEnd, so the slot
            // swap completes before the first pair is rewritten.
            rollAnimator.end();
        }
        remindDataList = beanList;
        // A null or empty list hides the whole view, and nothing is written to the slots.
        if (beanList == null || beanList.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // Both indexes restart at 0 so the first roll moves on to entries 2 and 3.
        currentIndex = 0;
        nextIndex = 0;
        final DiscoverBean.RoundRobinBean oneBean = beanList.get(0);
        setRollText(oneBean, oneDesc);
        oneDesc.setVisibility(VISIBLE);
        final String oneHeadUrl = ImageUrls.getScaledImageUrl(oneBean.portrait,
                DensityUtils.dp2px(getContext(), 22.0f), DensityUtils.dp2px(getContext(), 22.0f));
        FrescoImageLoader.loadImage(oneUserHead, oneHeadUrl, ImageRequest.CacheChoice.DEFAULT);
        // A list with a single entry leaves the second slot empty.
        if (beanList.size() < 2) {
            twoDesc.setVisibility(GONE);
            twoUserHead.setVisibility(GONE);
            return;
        }
        // Made visible again here because an earlier single-entry list may have hidden it.
        twoUserHead.setVisibility(VISIBLE);
        final DiscoverBean.RoundRobinBean twoBean = beanList.get(1);
        setRollText(twoBean, twoDesc);
        twoDesc.setVisibility(VISIBLE);
        final String twoHeadUrl = ImageUrls.getScaledImageUrl(twoBean.portrait,
                DensityUtils.dp2px(getContext(), 22.0f), DensityUtils.dp2px(getContext(), 22.0f));
        FrescoImageLoader.loadImage(twoUserHead, twoHeadUrl, ImageRequest.CacheChoice.DEFAULT);
    }

    private void setRollText(DiscoverBean.RoundRobinBean bean, TextView textView) {
        if (PatchProxy.proxy(new Object[]{bean, textView}, this, changeQuickRedirect, false, 6612,
                new Class[]{DiscoverBean.RoundRobinBean.class, TextView.class}, Void.class).isSupported) {
            return;
        }
        // The text is content followed by flag, with the colour span covering only the flag. For
        // content "abc" and flag "de", the span runs from index 3 to 5.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        SpannableString beforeName = new SpannableString(bean.content);
        SpannableString remind = new SpannableString(bean.flag);
        builder.append(beforeName);
        builder.append(remind);
        builder.setSpan(new SpecialStyleSpan(Typeface.NORMAL, "#FF7A46"), bean.content.length(), builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(builder);
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6613, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onDetachedFromWindow();
        // Leaving the window counts as not visible, so any pending roll is removed.
        windowVisible = false;
        updateRollState();
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        if (PatchProxy.proxy(new Object[]{new Integer(visibility)}, this, changeQuickRedirect, false, 6614, new Class[]{Integer.class}, Void.class).isSupported) {
            return;
        }
        super.onWindowVisibilityChanged(visibility);
        // Any state other than VISIBLE, INVISIBLE or GONE alike, pauses rolling.
        windowVisible = visibility == VISIBLE;
        updateRollState();
    }

    public void enableRoll() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6615, new Class[0], Void.class).isSupported) {
            return;
        }
        // Fewer than three entries returns without setting dataReady, which setRemindDataList has
        // already cleared, so short lists stay still.
        if (remindDataList == null || remindDataList.size() < 3) {
            return;
        }
        dataReady = true;
        updateRollState();
    }

    public void disableRoll() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6616, new Class[0], Void.class).isSupported) {
            return;
        }
        dataReady = false;
        updateRollState();
    }

    private void updateRollState() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6617, new Class[0], Void.class).isSupported) {
            return;
        }
        // Rolling needs both conditions. The first roll is posted one full interval after rolling
        // turns on, not immediately.
        final boolean shouldRoll = windowVisible && dataReady;
        if (shouldRoll != rolling) {
            if (shouldRoll) {
                postDelayed(rollRunnable, rollInterval);
            } else {
                removeCallbacks(rollRunnable);
            }
            rolling = shouldRoll;
        }
    }

    public void rollNext() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6618, new Class[0], Void.class).isSupported) {
            return;
        }
        // Public so a roll can be triggered directly. It reads remindDataList in onAnimationStart,
        // so a non-empty list must already be set.
        rollAnimator.start();
    }
}
