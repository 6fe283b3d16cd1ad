/*
 * Shows one entry of a list at a time, a small avatar beside a line of text, and every few seconds
 * slides the next entry up into place. Two layouts take turns: a front pair in view and a backup
 * pair below it. One ValueAnimator moves both by the view's height. Its listeners load the next
 * entry into the backup at start and swap the two roles at end. setRemindDataList loads the list
 * and shows entry 0, and startRolling enables the loop. rollEnabled and window visibility together
 * decide whether a self-reposting runnable is queued, and a tap opens the link of the entry at
 * currentIndex.
 */
package com.seldato.chatlive.homehall.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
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
import com.seldato.chatlive.common.navigation.ActivityNavigator;
import com.seldato.chatlive.homehall.bean.HomeRecListBean;
import com.seldato.chatlive.login.LoginManager;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.ui.display.FrescoImageLoader;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class HomeUserRollView extends RelativeLayout implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Front pair, the layout now in view with its text and avatar. The end listener swaps these
     * references with the backup ones, so after any roll they may point at the views whose ids say
     * backup.
     */
    private View displayedTextLayout;
    private TextView displayDesc;
    private SimpleDraweeView displayHead;

    /**
     * Backup pair: it waits below the view and receives the next entry each time an animation
     * starts.
     */
    private View backupTextLayout;
    private TextView backupDesc;
    private SimpleDraweeView backupHead;

    private List<HomeRecListBean.RobinBean> remindList;
    /**
     * Index in remindList of the entry being shown. It advances when a roll starts, not when it
     * ends, so during the 600 ms slide it already names the incoming entry.
     */
    private int currentIndex;

    private ValueAnimator rollAnimator;
    /**
     * Milliseconds between roll starts. A roll lasts 600 ms, so each entry rests in place for
     * about 2400 ms.
     */
    private int rollInterval = 3000;
    /**
     * True while rollRunnable is queued. updateRollState keeps it equal to rollEnabled &&
     * windowVisible.
     */
    private boolean rolling = false;
    private boolean rollEnabled = false;
    private boolean windowVisible = false;

    /**
     * Each run plays one roll and queues itself again after rollInterval, so a single post keeps
     * the loop going until removeCallbacks breaks the chain.
     */
    private final Runnable rollRunnable = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;
        @Override
        public void run() {
            // When PatchProxy reports the call as supported, the body is skipped; the same guard
            // opens each method here.
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6311, new Class[0],
                    Void.class).isSupported) {
                return;
            }
            // If rolling was cleared after this run was queued, the chain ends here without
            // reposting.
            if (!HomeUserRollView.this.rolling) {
                return;
            }
            HomeUserRollView.this.playRollAnimation();
            HomeUserRollView.this.postDelayed(this, (long) HomeUserRollView.this.rollInterval);
        }
    };

    public HomeUserRollView(Context context) {
        super(context);
        initView();
    }

    public HomeUserRollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();

    }

    public HomeUserRollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6393,
                new Class[0], Void.class).isSupported) return;
        // Attaches the layout's children directly under this view; their ids are looked up in
        // onFinishInflate.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_user_roll, this, true);
    }


    /**
     * colorId is a colour resource id, resolved through getResources. Both text views are set so
     * the colour survives the role swaps. The fields are null until onFinishInflate has run.
     */
    public void setTxtColor(int colorId) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(colorId)}, this, changeQuickRedirect, false, 6394, new Class[]{Integer.class}, Void.class).isSupported)
            return;
        this.displayDesc.setTextColor(getResources().getColor(colorId));
        this.backupDesc.setTextColor(getResources().getColor(colorId));
    }
    @Override
    public void onFinishInflate() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6395,
                new Class[0], Void.class).isSupported) return;
        super.onFinishInflate();

        this.displayHead = findViewById(R.id.display_user_small_head);
        this.backupHead = findViewById(R.id.backup_user_small_head);
        this.displayedTextLayout = findViewById(R.id.displayed_text_layout);
        this.displayDesc = findViewById(R.id.display_desc);
        this.backupTextLayout = findViewById(R.id.backup_text_layout);
        this.backupDesc = findViewById(R.id.backup_desc);

        displayedTextLayout.setOnClickListener(this);
        backupTextLayout.setOnClickListener(this);
        setupAnimator();
    }

    private void setupAnimator() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6396,
                new Class[0], Void.class).isSupported) return;
        // Animates a fraction from 0 to 1 over 600 ms, slowing near the end; the update listener
        // turns it into offsets.
        this.rollAnimator = ValueAnimator.ofFloat(new float[]{0f, 1f});
        this.rollAnimator.setDuration(600L);
        this.rollAnimator.setInterpolator(new DecelerateInterpolator());
        this.rollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                if (PatchProxy.proxy(new Object[]{animator}, this, changeQuickRedirect, false, 6334, new Class[]{ValueAnimator.class}, Void.class).isSupported) {
                    return;
                }
                float fraction = ((Float) animator.getAnimatedValue()).floatValue();
                // The displayed layout slides up out of view while the backup one slides in from below.
                float displayedTranslationY = -fraction * HomeUserRollView.this.getHeight();
                // Example with a height of 100 px at fraction 0.25: the front layout sits at -25
                // and the backup at 75; at 1 they reach -100 and 0.
                float tempTextLayoutTranslationY = (1.0f - fraction) * HomeUserRollView.this.getHeight();
                HomeUserRollView.this.displayedTextLayout.setTranslationY(displayedTranslationY);
                HomeUserRollView.this.backupTextLayout.setTranslationY(tempTextLayoutTranslationY);
            }
        });
        this.rollAnimator.addListener(new AnimatorListenerAdapter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationStart(Animator animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 6465, new Class[]{Animator.class}, Void.class).isSupported) {
                    return;
                }
                // Steps to the next entry and wraps: with 3 entries, currentIndex runs 1, 2, 0, 1.
                // Only the backup views are filled, because the front ones are on screen.
                currentIndex = (currentIndex + 1) % remindList.size();
                HomeRecListBean.RobinBean currentInfo = remindList.get(currentIndex);
                // Requests the avatar scaled to a 22dp square, converted to pixels for both sides.
                String imgUrl = ImageUrls.getScaledImageUrl(currentInfo.portrait,
                        DensityUtils.dip2px(HomeUserRollView.this.getContext(), 22.0f), DensityUtils.dip2px(HomeUserRollView.this.getContext(), 22.0f));
                FrescoImageLoader.loadImage(HomeUserRollView.this.backupHead, imgUrl, ImageRequest.CacheChoice.DEFAULT);

                backupDesc.setText(currentInfo.content);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 6464, new Class[]{Animator.class}, Void.class).isSupported) {
                    return;
                }
                // Swap the displayed and backup views so the next roll starts from the new front one.
                View tempLayout = HomeUserRollView.this.backupTextLayout;
                TextView tempDesc = HomeUserRollView.this.backupDesc;
                SimpleDraweeView tempHead = HomeUserRollView.this.backupHead;

                // The old front layout is left at -height. On the next start, the first frame
                // moves it to +height, below the view, ready to slide in.
                backupTextLayout = HomeUserRollView.this.displayedTextLayout;
                backupDesc = HomeUserRollView.this.displayDesc;
                backupHead = HomeUserRollView.this.displayHead;

                displayedTextLayout = tempLayout;
                displayDesc = tempDesc;
                displayHead = tempHead;
            }
        });
    }

    public void setRemindDataList(List<HomeRecListBean.RobinBean> datalist) {
        if (PatchProxy.proxy(new Object[]{datalist}, this, changeQuickRedirect, false, 6397,
                new Class[]{List.class}, Void.class).isSupported) return;
        // The pending roll is cancelled and a running one is finished before the list is
        // replaced. Rolling stays off until startRolling is called again.
        stopRolling();
        // end() runs onAnimationEnd at once, so the swap completes and displayDesc below refers to
        // the layout that is now in view.
        if (this.rollAnimator.isStarted()) {
            this.rollAnimator.end();
        }
        this.remindList = datalist;
        // A null or empty list hides the whole view. remindList keeps the given value, and onClick
        // checks it for null.
        if (this.remindList == null || this.remindList.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // Restarts the cycle at the first entry, so the next roll shows entry 1.
        currentIndex = 0;

        HomeRecListBean.RobinBean currentInfo = this.remindList.get(0);
        displayDesc.setText(currentInfo.content);
        displayDesc.setVisibility(VISIBLE);
        String imgUrl = ImageUrls.getScaledImageUrl(currentInfo.portrait,
                DensityUtils.dip2px(this.getContext(), 22.0f),
                DensityUtils.dip2px(this.getContext(), 22.0f));
        FrescoImageLoader.loadImage(displayHead, imgUrl, ImageRequest.CacheChoice.DEFAULT);
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6398,
                new Class[0], Void.class).isSupported) return;
        super.onDetachedFromWindow();

        // Detaching counts as hidden, so a queued roll is removed.
        this.windowVisible = false;
        updateRollState();
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        boolean visible = true;
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(visibility)}, this, changeQuickRedirect, false, 6399, new Class[]{Integer.class}, Void.class).isSupported)
            return;
        super.onWindowVisibilityChanged(visibility);
        // Only View.VISIBLE (0) counts as visible; INVISIBLE and GONE both stop the loop.
        if (visibility != 0) {
            visible = false;
        }
        this.windowVisible = visible;
        updateRollState();
    }

    public void startRolling() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6400,
                new Class[0], Void.class).isSupported) return;
        // Needs at least two entries. With 0 or 1, rollEnabled is left as it was, which is off
        // after setRemindDataList.
        if (this.remindList != null && this.remindList.size() >= 2) {
            this.rollEnabled = true;
            updateRollState();
        }
    }

    public void stopRolling() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6401,
                new Class[0], Void.class).isSupported) return;
        this.rollEnabled = false;
        updateRollState();
    }

    private void updateRollState() {
        boolean newState = true;
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6402,
                new Class[0], Void.class).isSupported) return;
        // The loop runs only when rolling is enabled and the window is visible. Example:
        // startRolling while the window is hidden leaves rolling false; once visibility turns
        // VISIBLE, the first roll is queued 3000 ms later.
        if (!this.windowVisible || !this.rollEnabled) {
            newState = false;
        }
        // Acting only on a change keeps a second rollRunnable from being queued beside one already
        // pending.
        if (newState != this.rolling) {
            if (newState) {
                postDelayed(this.rollRunnable, (long) this.rollInterval);
            } else {
                removeCallbacks(this.rollRunnable);
            }
            this.rolling = newState;
        }
    }

    public void playRollAnimation() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6403,
                new Class[0], Void.class).isSupported) return;
        // Called by rollRunnable. Each call advances one entry through the listeners set up in
        // setupAnimator.
        this.rollAnimator.start();
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 6404, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        int id = v.getId();
        // Both layouts share this handler. Ids stay with their layouts while the roles swap, so
        // either id may belong to the front layout.
        if (id == R.id.backup_text_layout || id == R.id.displayed_text_layout) {
            if (this.remindList == null) {
                return;
            }
            // Because currentIndex moves when a slide starts, a tap during a slide opens the
            // incoming entry.
            HomeRecListBean.RobinBean info = this.remindList.get(this.currentIndex);
            if (TextUtils.isEmpty(info.link)) {
                return;
            }
            // For source types 1 and 2, the other party's id is appended. A male user gets
            // woman_id and anyone else gets man_id; for example, woman_id 42 adds &user=42.
            if (1 == info.source_type || 2 == info.source_type) {
                boolean isMale = LoginManager.getInstance().isMale();
                String link = info.link;
                if (isMale) {
                    link = link + "&user=" + info.woman_id;
                } else {
                    link = link + "&user=" + info.man_id;
                }
                ActivityNavigator.handleDeepLink(getContext(), link);
                return;
            }
            // Other source types open the link unchanged.
            ActivityNavigator.handleDeepLink(getContext(), info.link);
        }
    }
}
