/*
 * Shows a vertical list of LoveMeItemModel rows, each with a hello button that can greet the row's
 * user or open a chat. bindAdapter wires two click paths. Tapping a row goes to onItemClick and
 * the user's home page. Tapping helloLayout runs the heart animation from startLikeAnimation, then
 * either sends a greet through GreetManager or, once the row is greeted, opens a chat room.
 * startLikeAnimation stores the heart's start position in originX and originY, which the
 * animation's end listener reads to put the hearts back. The presenter built in onInit is released
 * in onDetachedFromWindow.
 */
package com.seldato.chatlive.discover.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ui.adapter.CementModel;
import com.seldato.chatlive.base.ui.adapter.CementViewHolder;
import com.seldato.chatlive.base.ui.adapter.SimpleCementAdapter;
import com.seldato.chatlive.base.ui.adapter.eventhook.ItemBinder;
import com.seldato.chatlive.common.navigation.ActivityNavigator;
import com.seldato.chatlive.discover.model.LoveMeItemModel;
import com.seldato.chatlive.discover.presenter.LikeMePresenter;
import com.seldato.chatlive.homehall.cert.GreetManager;
import com.seldato.chatlive.homehall.view.HomeBaseView;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.utils.AppContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Arrays;
import java.util.List;

/**
 * 显示喜欢我的感兴趣列表
 */
public class LikeMeView extends HomeBaseView {
    /* 动态修复和热更新补丁 */
    public static ChangeQuickRedirect changeQuickRedirect;

    public LikeMeView(Context context) {
        super(context);
    }


    public LikeMeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Runs the base onInit first, then creates the presenter and sets the empty-list text; the
     * presenter made here is the one onDetachedFromWindow releases.
     */
    @Override
    public void onInit() {
        // When a Robust patch is installed and reports the call as handled, the method returns
        // here and none of its own body runs; the same guard recurs in the methods and listeners
        // below.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6673, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onInit();
        this.presenter = new LikeMePresenter(this, getContext());
        setEmptyViewResult("暂时没有内容");
    }

    @Override
    public void bindAdapter(SimpleCementAdapter adapter) {
        if (PatchProxy.proxy(new Object[]{adapter}, this, changeQuickRedirect, false, 6674, new Class[]{SimpleCementAdapter.class}, Void.class).isSupported) {
            return;
        }
        super.bindAdapter(adapter);
        // A tap anywhere on a row goes to onItemClick, which opens that user's home page; taps on
        // helloLayout are handled by the event hook below.
        adapter.setOnItemClickListener((view, holder, position, model) -> onItemClick(view, holder, position, model));


        // Binds only to LoveMeItemHolder rows, and getClickTargets limits the hook to helloLayout,
        // so onClick below runs for taps on that button.
        adapter.addEventHook(new ItemBinder<LoveMeItemModel.LoveMeItemHolder>(LoveMeItemModel.LoveMeItemHolder.class) {
            /* 动态修复和热更新补丁 */
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(@NonNull View view, @NonNull LoveMeItemModel.LoveMeItemHolder itemHolder, int position, @NonNull CementModel model) {
                if (PatchProxy.proxy(new Object[]{view, itemHolder, new Integer(position), model}, this, changeQuickRedirect, false, 6726, new Class[]{View.class, LoveMeItemModel.LoveMeItemHolder.class, Integer.class, CementModel.class}, Void.class).isSupported) {
                    return;
                }
                // Models of any other type reaching this hook are ignored.
                if (model instanceof LoveMeItemModel) {
                    final LoveMeItemModel itemModel = (LoveMeItemModel) model;

                    // The animation starts before the have_greet check, so it plays in both
                    // branches; the set is still running when returned, so a listener added
                    // afterwards still gets its end callback.
                    AnimatorSet animatorSet = startLikeAnimation(itemHolder);
                    // While have_greet is false, a tap sends a greet; once it is true, the tap
                    // opens a chat room with the user instead.
                    if (!itemModel.userInfo.have_greet) {
                        animatorSet.addListener(new AnimatorListenerAdapter() {
                            /* 动态修复和热更新补丁 */
                            public static ChangeQuickRedirect changeQuickRedirect;

                            // Called once every child animator in the set has finished, about 1500
                            // ms after start, since that is the longest duration in the set.
                            public void onAnimationEnd(Animator animation) {
                                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 6643, new Class[]{Animator.class}, Void.class).isSupported) {
                                    return;
                                }
                                // Only a successful greet marks the row greeted, so a failed one
                                // can be retried.
                                adapter.notifyModelChanged(itemModel);
                                // Only position is restored; alpha, scale and rotation keep their
                                // final values, such as heart one at alpha 0 and scale 0.7.
                                itemHolder.heartIconAnimView.setX(LikeMeView.this.originX);
                                itemHolder.heartIconAnimView.setY(LikeMeView.this.originY);

                                itemHolder.heartIconAnimView2.setX(LikeMeView.this.originX);
                                itemHolder.heartIconAnimView2.setY(LikeMeView.this.originY);
                                itemHolder.heartIconAnimView3.setX(LikeMeView.this.originX);
                                itemHolder.heartIconAnimView3.setY(LikeMeView.this.originY);
                            }
                        });
                        // The callback flips the flag and redraws the row in case the animation
                        // has already ended.
                        GreetManager.greet(getContext(), itemModel.userInfo, () -> {
                            markGreeted(itemModel);
                            adapter.notifyModelChanged(itemModel);
                        });
                    } else {
                        // Reached when have_greet is true, including after a successful greet on
                        // an earlier tap, because markGreeted sets the flag on the same model
                        // object.
                        ActivityNavigator.openChatRoomDefault(getContext(), itemModel.userInfo);
                    }
                }
            }

            // Sets the flag that onClick reads, so the next tap on this row's button opens the
            // chat instead of greeting again.
            private static void markGreeted(LoveMeItemModel itemModel) {
                itemModel.userInfo.have_greet = true;
            }


            @Override
            @Nullable
            public List<? extends View> getClickTargets(@NonNull LoveMeItemModel.LoveMeItemHolder itemHolder) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{itemHolder}, this, changeQuickRedirect, false, 6727, new Class[]{LoveMeItemModel.LoveMeItemHolder.class}, List.class);
                if (proxyResult.isSupported) {
                    return (List) proxyResult.result;
                }
                // Only helloLayout is listed; a view added to this list would also send its taps
                // to onClick.
                return Arrays.asList(new View[]{itemHolder.helloLayout});
            }
        });
        // recyclerView comes from the base class; the decoration attached is FollowMeView's, not
        // the ItemDecoration nested in this class.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new FollowMeView.ItemDecoration());
    }

    /**
     * Handles a tap anywhere on a row and skips rows that are not LoveMeItemModel or have no
     * userInfo. The cast of getContext() to Activity needs an Activity context; any other context
     * throws ClassCastException.
     */
    private void onItemClick(View view, CementViewHolder viewHolder, int position, CementModel model) {
        if (PatchProxy.proxy(new Object[]{view, viewHolder, new Integer(position), model}, this, changeQuickRedirect, false, 6678, new Class[]{View.class, CementViewHolder.class, Integer.class, CementModel.class}, Void.class).isSupported) {
            return;
        }
        if (model instanceof LoveMeItemModel) {
            LoveMeItemModel itemModel = (LoveMeItemModel) model;
            if (itemModel.userInfo != null) {
                ActivityNavigator.openUserHome((Activity) getContext(), itemModel.userInfo);
            }
        }
    }

    /**
     * Start position of heartIconAnimView. Each startLikeAnimation call writes it, and the end
     * listener in bindAdapter reads it when the animation ends. One pair serves every row, so it
     * always holds the values from the latest call.
     */
    float originY;
    float originX;

    /**
     * Builds, starts and returns a set of 17 animators on one row's holder, played together for
     * 1500 ms. Three heart views fly up and to the left along quadratic Bezier curves while they
     * fade, shrink and tilt. helloLayout shrinks to nothing and back within 400 ms and switches to
     * the message state on the way. The caller gets the running set so it can attach an end
     * listener.
     */
    public AnimatorSet startLikeAnimation(@NonNull final LoveMeItemModel.LoveMeItemHolder itemHolder) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{itemHolder}, this, changeQuickRedirect, false, 6675, new Class[]{LoveMeItemModel.LoveMeItemHolder.class}, AnimatorSet.class);
        if (proxyResult.isSupported) {
            return (AnimatorSet) proxyResult.result;
        }
        AnimatorSet animatorSet = new AnimatorSet();
        // Read from the heart's current position before anything moves it; hearts two and three
        // also start from this point, not from their own positions.
        originX = itemHolder.heartIconAnimView.getX();
        originY = itemHolder.heartIconAnimView.getY();
        final PointF beginPoint = new PointF(originX, originY);
        // First heart ends 45 dp left and 30 dp up, with its control point 10 dp left and 20 dp
        // up; screen y grows downwards, so subtracting moves the heart up.
        final PointF endPoint = new PointF(originX - (float) DensityUtils.dpToPx(getContext(), 45), originY - (float) DensityUtils.dpToPx(getContext(), 30));
        final PointF pointControl = new PointF(originX - (float) DensityUtils.dpToPx(getContext(), 10), originY - (float) DensityUtils.dpToPx(getContext(), 20));
        ValueAnimator hearMove1 = new ValueAnimator();
        hearMove1.setObjectValues(beginPoint, endPoint);
        hearMove1.setEvaluator(new TypeEvaluator() {
            /* 动态修复和热更新补丁 */
            public static ChangeQuickRedirect changeQuickRedirect;

            public Object evaluate(float fraction, Object startValue, Object endValue) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Float(fraction), startValue, endValue}, this, changeQuickRedirect, false, 6700, new Class[]{Float.class, Object.class, Object.class}, Object.class);
                if (proxyResult.isSupported) {
                    return proxyResult.result;
                }
                PointF pointF = new PointF();
                PointF startPoint = (PointF) startValue;
                PointF endPoint = (PointF) endValue;
                // Quadratic Bezier B(t) = (1-t)²·P0 + 2(1-t)t·C + t²·P1, with C the captured
                // pointControl. At t = 0.5 the x offset from the start is 0.5·(-10 dp) + 0.25·(-45
                // dp) = -16.25 dp. Each coordinate is cast to int, so the heart moves in whole
                // pixels.
                pointF.x = (int) ((Math.pow((double) (1.0f - fraction), 2.0d) * ((double) startPoint.x)) + ((double) ((1.0f - fraction) * 2.0f * fraction * pointControl.x)) + (Math.pow((double) fraction, 2.0d) * ((double) endPoint.x)));
                pointF.y = (int) ((Math.pow((double) (1.0f - fraction), 2.0d) * ((double) startPoint.y)) + ((double) ((1.0f - fraction) * 2.0f * fraction * pointControl.y)) + (Math.pow((double) fraction, 2.0d) * ((double) endPoint.y)));
                return pointF;
            }
        });
        // Used by the three curves, heart one's fade, all rotations and all heart scalings; hearts
        // two and three fade over 1400 and 1300 ms, and helloLayout scales over 400 ms.
        long ANIM_DURATION = 1500;
        hearMove1.setDuration(ANIM_DURATION);
        hearMove1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            /* 动态修复和热更新补丁 */
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onAnimationUpdate(ValueAnimator animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 6658, new Class[]{ValueAnimator.class}, Void.class).isSupported) {
                    return;
                }
                // Each point is set as the view's absolute x and y, not as a translation, which is
                // why the end listener can undo the move by writing originX and originY back.
                PointF pointF = (PointF) animation.getAnimatedValue();
                itemHolder.heartIconAnimView.setX(pointF.x);
                itemHolder.heartIconAnimView.setY(pointF.y);
            }
        });
        // Second heart ends 55 dp left and 20 dp up, with its control point 10 dp left and 10 dp
        // up, so it travels further left on a flatter path than the first.
        final PointF beginPoint2 = new PointF(this.originX, originY);
        final PointF endPoint2 = new PointF(this.originX - (float) DensityUtils.dpToPx(getContext(), 55), originY - (float) DensityUtils.dpToPx(getContext(), 20));
        final PointF pointControl2 = new PointF(this.originX - (float) DensityUtils.dpToPx(getContext(), 10), originY - (float) DensityUtils.dpToPx(getContext(), 10));
        ValueAnimator hearMove2 = new ValueAnimator();
        hearMove2.setObjectValues(beginPoint2, endPoint2);
        hearMove2.setEvaluator(new TypeEvaluator() {


            /* 动态修复和热更新补丁 */
            public static ChangeQuickRedirect changeQuickRedirect;

            public Object evaluate(float fraction, Object startValue, Object endValue) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Float(fraction), startValue, endValue}, this, changeQuickRedirect, false, 6662, new Class[]{Float.class, Object.class, Object.class}, Object.class);
                if (proxyResult.isSupported) {
                    return proxyResult.result;
                }
                PointF pointF = new PointF();
                PointF startPoint = (PointF) startValue;
                PointF endPoint = (PointF) endValue;
                pointF.x = (int) ((Math.pow((double) (1.0f - fraction), 2.0d) * ((double) startPoint.x)) + ((double) ((1.0f - fraction) * 2.0f * fraction * pointControl2.x)) + (Math.pow((double) fraction, 2.0d) * ((double) endPoint.x)));
                pointF.y = (int) ((Math.pow((double) (1.0f - fraction), 2.0d) * ((double) startPoint.y)) + ((double) ((1.0f - fraction) * 2.0f * fraction * pointControl2.y)) + (Math.pow((double) fraction, 2.0d) * ((double) endPoint.y)));
                return pointF;
            }
        });
        hearMove2.setDuration(ANIM_DURATION);
        hearMove2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {


            /* 动态修复和热更新补丁 */
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onAnimationUpdate(ValueAnimator animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 6681, new Class[]{ValueAnimator.class}, Void.class).isSupported) {
                    return;
                }
                PointF pointF = (PointF) animation.getAnimatedValue();
                itemHolder.heartIconAnimView2.setX(pointF.x);
                itemHolder.heartIconAnimView2.setY(pointF.y);
            }
        });
        // Third heart has the shortest path: it ends 40 dp left and 10 dp up, with its control
        // point 5 dp left and 5 dp up.
        final PointF beginPoint3 = new PointF(this.originX, originY);
        final PointF endPoint3 = new PointF(this.originX - (float) DensityUtils.dpToPx(getContext(), 40), originY - (float) DensityUtils.dpToPx(getContext(), 10));
        final PointF pointControl3 = new PointF(this.originX - (float) DensityUtils.dpToPx(getContext(), 5), originY - (float) DensityUtils.dpToPx(getContext(), 5));
        ValueAnimator hearMove3 = new ValueAnimator();
        hearMove3.setObjectValues(beginPoint3, endPoint3);
        hearMove3.setEvaluator(new TypeEvaluator() {


            /* 动态修复和热更新补丁 */
            public static ChangeQuickRedirect changeQuickRedirect;

            public Object evaluate(float fraction, Object startValue, Object endValue) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Float(fraction), startValue, endValue}, this, changeQuickRedirect, false, 6645, new Class[]{Float.class, Object.class, Object.class}, Object.class);
                if (proxyResult.isSupported) {
                    return proxyResult.result;
                }
                PointF pointF = new PointF();
                PointF startPoint = (PointF) startValue;
                PointF endPoint = (PointF) endValue;
                pointF.x = (int) ((Math.pow((double) (1.0f - fraction), 2.0d) * ((double) startPoint.x)) + ((double) ((1.0f - fraction) * 2.0f * fraction * pointControl3.x)) + (Math.pow((double) fraction, 2.0d) * ((double) endPoint.x)));
                pointF.y = (int) ((Math.pow((double) (1.0f - fraction), 2.0d) * ((double) startPoint.y)) + ((double) ((1.0f - fraction) * 2.0f * fraction * pointControl3.y)) + (Math.pow((double) fraction, 2.0d) * ((double) endPoint.y)));
                return pointF;
            }
        });
        hearMove3.setDuration(ANIM_DURATION);
        hearMove3.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {


            /* 动态修复和热更新补丁 */
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onAnimationUpdate(ValueAnimator animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 6684, new Class[]{ValueAnimator.class}, Void.class).isSupported) {
                    return;
                }
                PointF pointF = (PointF) animation.getAnimatedValue();
                itemHolder.heartIconAnimView3.setX(pointF.x);
                itemHolder.heartIconAnimView3.setY(pointF.y);
            }
        });
        // Heart one fades from fully opaque to invisible over the full 1500 ms.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(itemHolder.heartIconAnimView, "alpha", new float[]{1.0f, 0.0f});
        alpha.setDuration(ANIM_DURATION);
        // Despite their names, translationX and translationY scale helloLayout. The five values
        // are evenly spaced keyframes over 400 ms: full size through the middle keyframe, down to
        // 0 at the fourth, and back to full size at the end.
        ObjectAnimator translationX = ObjectAnimator.ofFloat(itemHolder.helloLayout, "scaleX", new float[]{1.0f, 1.0f, 1.0f, 0.0f, 1.0f});
        ObjectAnimator translationY = ObjectAnimator.ofFloat(itemHolder.helloLayout, "scaleY", new float[]{1.0f, 1.0f, 1.0f, 0.0f, 1.0f});
        translationX.setDuration(400);
        translationY.setDuration(400);
        // Each heart tilts 30 degrees and returns to 0; a negative rotation turns a view
        // counter-clockwise.
        ObjectAnimator rotate = ObjectAnimator.ofFloat(itemHolder.heartIconAnimView, "rotation", new float[]{0.0f, -30.0f, 0.0f});
        rotate.setDuration(ANIM_DURATION);
        // Hearts two and three start invisible, peak at alpha 0.8 and end invisible; with 1400 and
        // 1300 ms they finish before the 1500 ms animators.
        ObjectAnimator alpha2 = ObjectAnimator.ofFloat(itemHolder.heartIconAnimView2, "alpha", new float[]{0.0f, 0.8f, 0.0f});
        alpha2.setDuration(1400);
        ObjectAnimator alpha3 = ObjectAnimator.ofFloat(itemHolder.heartIconAnimView3, "alpha", new float[]{0.0f, 0.8f, 0.0f});
        alpha3.setDuration(1300);
        ObjectAnimator rotate2 = ObjectAnimator.ofFloat(itemHolder.heartIconAnimView2, "rotation", new float[]{0.0f, -30.0f, 0.0f});
        rotate2.setDuration(ANIM_DURATION);
        ObjectAnimator rotate3 = ObjectAnimator.ofFloat(itemHolder.heartIconAnimView3, "rotation", new float[]{0.0f, -30.0f, 0.0f});
        rotate3.setDuration(ANIM_DURATION);
        // Heart two shrinks through 0.7 to 0 and heart three through 0.5 to 0, so both vanish;
        // heart one only shrinks to 0.7 and disappears through its fade.
        ObjectAnimator translationX5 = ObjectAnimator.ofFloat(itemHolder.heartIconAnimView2, "scaleX", new float[]{1.0f, 0.7f, 0.0f});
        translationX5.setDuration(ANIM_DURATION);
        ObjectAnimator translationY5 = ObjectAnimator.ofFloat(itemHolder.heartIconAnimView2, "scaleY", new float[]{1.0f, 0.7f, 0.0f});
        translationY5.setDuration(ANIM_DURATION);
        ObjectAnimator translationX6 = ObjectAnimator.ofFloat(itemHolder.heartIconAnimView3, "scaleX", new float[]{1.0f, 0.5f, 0.0f});
        translationX6.setDuration(ANIM_DURATION);
        ObjectAnimator translationY6 = ObjectAnimator.ofFloat(itemHolder.heartIconAnimView3, "scaleY", new float[]{1.0f, 0.5f, 0.0f});
        translationY6.setDuration(ANIM_DURATION);
        final ObjectAnimator translationX7 = ObjectAnimator.ofFloat(itemHolder.heartIconAnimView, "scaleX", new float[]{1.0f, 0.7f});
        translationX7.setDuration(ANIM_DURATION);
        final ObjectAnimator translationY7 = ObjectAnimator.ofFloat(itemHolder.heartIconAnimView, "scaleY", new float[]{1.0f, 0.7f});
        translationY7.setDuration(ANIM_DURATION);
        // The switch to the message state is driven by helloLayout's scaleX, so it happens while
        // the button is almost invisible. It runs whether or not the greet later succeeds.
        translationX.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {


            /* 动态修复和热更新补丁 */
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onAnimationUpdate(ValueAnimator animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 6725, new Class[]{ValueAnimator.class}, Void.class).isSupported) {
                    return;
                }
                // Every frame below 0.1 applies the same settings again until the scale climbs
                // back, so repeating them changes nothing.
                if (((Float) animation.getAnimatedValue()).floatValue() < 0.1d) {
                    itemHolder.helloLayout.setSelected(false);
                    itemHolder.heartIconView.setVisibility(View.GONE);
                    itemHolder.helloText.setTextColor(Color.parseColor("#121212"));
                    itemHolder.helloText.setText("发消息");
                }
            }
        });

        // All 17 start at once, and the set ends when its 1500 ms children finish; that is when
        // the end listener added in bindAdapter runs.
        animatorSet.playTogether(new Animator[]{
                alpha, translationX, translationY, rotate,
                alpha2, alpha3, rotate2, rotate3,
                translationX5, translationY5, translationX6, translationY6,
                translationX7, translationY7, hearMove1, hearMove2, hearMove3
        });

        // Started here before returning, so callers always receive a set that is already running.
        animatorSet.start();
        return animatorSet;
    }


    public void onAttachedToWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6676, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onAttachedToWindow();
    }

    public void onDetachedFromWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6677, new Class[0], Void.class).isSupported) {
            return;
        }
        // Releases the presenter after the base detach; the null check covers a view that is
        // detached before onInit assigned the presenter.
        super.onDetachedFromWindow();
        if (this.presenter != null) {
            this.presenter.release();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_love_me;
    }

    /**
     * Insets each item 16 dp from the left and right and leaves top and bottom as passed in. dp is
     * converted through the application context, so no view context is needed.
     */
    public static class ItemDecoration extends RecyclerView.ItemDecoration {
        /* 动态修复和热更新补丁 */
        public static ChangeQuickRedirect changeQuickRedirect;

        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            if (PatchProxy.proxy(new Object[]{outRect, view, parent, state}, this, changeQuickRedirect, false, 6705, new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, Void.class).isSupported) {
                return;
            }
            outRect.left = DensityUtils.dpToPx(AppContext.getContext(), 16);
            outRect.right = DensityUtils.dpToPx(AppContext.getContext(), 16);
        }
    }
}
