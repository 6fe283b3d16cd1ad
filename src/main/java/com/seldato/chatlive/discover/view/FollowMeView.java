/*
 * A list screen of user rows (LoveMeItemModel) where tapping a row opens that user's home page and
 * tapping its hello button either greets the user or opens a chat. bindAdapter wires the adapter:
 * row clicks go to onItemClick, and hello-button clicks go through an ItemBinder into
 * onGreetClick. onGreetClick always starts playGreetAnimation, which flies three heart views along
 * curved paths and swaps the button label. For a user not yet greeted, it also sends a greet
 * request and refreshes the row when the set ends. The fields startX and startY carry the heart's
 * starting position from playGreetAnimation to the end listener that puts the hearts back. Each
 * method first asks PatchProxy whether a patch handles the call, and skips its own body when one
 * does.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seldato.chatlive.base.ui.adapter.CementModel;
import com.seldato.chatlive.base.ui.adapter.CementViewHolder;
import com.seldato.chatlive.base.ui.adapter.SimpleCementAdapter;
import com.seldato.chatlive.base.ui.adapter.event.ItemBinder;
import com.seldato.chatlive.common.navigation.ActivityNavigator;
import com.seldato.chatlive.discover.model.LoveMeItemModel;
import com.seldato.chatlive.discover.presenter.VisitorPresenter;
import com.seldato.chatlive.homehall.cert.GreetManager;
import com.seldato.chatlive.homehall.view.HomeBaseView;
import com.seldato.chatlive.login.LoginManager;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.utils.AppContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.seldato.chatlive.R;
import java.util.Arrays;
import java.util.List;

public class FollowMeView extends HomeBaseView {
    /**
     * Passed to every PatchProxy.proxy call made directly in this class. Each anonymous class
     * below declares its own field of the same name, which shadows this one inside that class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView titleView;
    /**
     * Written only by playGreetAnimation, from heartIconAnimView's getX/getY, and read by the end
     * listener in onGreetClick. The listener reads them when the set ends, so it gets the values
     * from the most recent call, whichever row that was.
     */
    float startX, startY;

    public FollowMeView(Context context) {
        super(context);
    }

    public FollowMeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return com.seldato.chatlive.R.layout.layout_follow_me;
    }

    @Override
    public void onInit() {
        // When the proxy reports isSupported, the patch has handled the call and the rest of the
        // method is skipped. The same guard, each time with a different integer id, opens every
        // method below.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6709, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onInit();
        this.titleView = (TextView) findViewById(R.id.title);
        // The presenter field comes from the base class. Passing this view lets the presenter call
        // back into it.
        this.presenter = new VisitorPresenter(this, getContext());
        setEmptyViewResult("暂时没有内容");
        // The title is hidden for male users only.
        this.titleView.setVisibility(LoginManager.getInstance().isMale() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void bindAdapter(SimpleCementAdapter adapter) {
        if (PatchProxy.proxy(new Object[]{adapter}, this, changeQuickRedirect, false, 6710, new Class[]{SimpleCementAdapter.class}, Void.class).isSupported) {
            return;
        }
        super.bindAdapter(adapter);
        // Whole-row taps go to onItemClick. Taps on the binder's target views go to the binder
        // added next.
        adapter.setOnItemClickListener((itemView, viewHolder, position, model) -> onItemClick(itemView, viewHolder, position, model));
        // The binder is registered for LoveMeItemHolder, which keeps the holder casts in onClick
        // and getTargetViews valid. It captures adapter, so its refresh calls go to this same
        // adapter.
        adapter.addItemBinder(new ItemBinder(LoveMeItemModel.LoveMeItemHolder.class) {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(@NonNull View view, @NonNull CementViewHolder cementViewHolder, int position, @NonNull CementModel cementModel) {
                onGreetClick(view, (LoveMeItemModel.LoveMeItemHolder) cementViewHolder, position, cementModel);
            }

            @Override
            @Nullable
            public List getTargetViews(@NonNull CementViewHolder cementViewHolder) {
                return getHelloViews((LoveMeItemModel.LoveMeItemHolder) cementViewHolder);
            }

            public void onGreetClick(@NonNull View view, @NonNull LoveMeItemModel.LoveMeItemHolder cementViewHolder, int position, @NonNull CementModel cementModel) {
                // Models that are not LoveMeItemModel are ignored, as is any call a patch has
                // handled.
                if (!PatchProxy.proxy(new Object[]{view, cementViewHolder, new Integer(position), cementModel}, this, changeQuickRedirect, false, 6703, new Class[]{View.class, LoveMeItemModel.LoveMeItemHolder.class, Integer.class, CementModel.class}, Void.class).isSupported && (cementModel instanceof LoveMeItemModel)) {
                    final LoveMeItemModel loveMeItemModel = (LoveMeItemModel) cementModel;
                    // The animation starts before have_greet is checked, so it plays in both
                    // branches below.
                    AnimatorSet animatorSet = FollowMeView.this.playGreetAnimation(cementViewHolder);
                    if (!loveMeItemModel.userInfo.have_greet) {
                        animatorSet.addListener(new AnimatorListenerAdapter() {

                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onAnimationEnd(Animator animator) {
                                if (!PatchProxy.proxy(new Object[]{animator}, this, changeQuickRedirect, false, 6620, new Class[]{Animator.class}, Void.class).isSupported) {
                                    // The model is refreshed only after the whole set ends, so the
                                    // button's new state is not redrawn mid-animation. Only a
                                    // successful greet marks it greeted.
                                    adapter.notifyModelChanged(loveMeItemModel);
                                    // Only position is restored here. The other animated
                                    // properties keep their final values: the main heart ends at
                                    // alpha 0 and scale 0.7, and hearts two and three end at alpha
                                    // 0 and scale 0.
                                    cementViewHolder.heartIconAnimView.setX(FollowMeView.this.startX);
                                    cementViewHolder.heartIconAnimView.setY(FollowMeView.this.startY);
                                    cementViewHolder.heartIconAnimView2.setX(FollowMeView.this.startX);
                                    cementViewHolder.heartIconAnimView2.setY(FollowMeView.this.startY);
                                    cementViewHolder.heartIconAnimView3.setX(FollowMeView.this.startX);
                                    cementViewHolder.heartIconAnimView3.setY(FollowMeView.this.startY);
                                }
                            }
                        });
                        // The greet request starts at once, in parallel with the animation. Its
                        // callback sets have_greet and refreshes the adapter in case the animation
                        // has already ended.
                        GreetManager.greet(FollowMeView.this.getContext(), loveMeItemModel.userInfo, () -> {
                            markGreeted(loveMeItemModel);
                            adapter.notifyModelChanged(loveMeItemModel);
                        });
                        // Returning here keeps a first greet from also opening the chat room.
                        return;
                    }
                    // Already greeted: the chat opens at once while the animation still plays, and
                    // no end listener resets the hearts.
                    ActivityNavigator.openChatRoomDefault(FollowMeView.this.getContext(), loveMeItemModel.userInfo);
                }
            }

            private static void markGreeted(LoveMeItemModel loveMeItemModel) {
                loveMeItemModel.userInfo.have_greet = true;
            }

            @Nullable
            public List<? extends View> getHelloViews(@NonNull LoveMeItemModel.LoveMeItemHolder cementViewHolder) {
                // If a patch handles the call, its list is returned in place of the one below.
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{cementViewHolder}, this, changeQuickRedirect, false, 6704, new Class[]{LoveMeItemModel.LoveMeItemHolder.class}, List.class);
                if (proxy.isSupported) {
                    return (List) proxy.result;
                }
                // The binder's target list is a fixed-size list holding helloLayout alone.
                return Arrays.asList(new View[]{cementViewHolder.helloLayout});
            }
        });
        // A LinearLayoutManager built from a context alone is vertical and not reversed.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        this.recyclerView.setLayoutManager(linearLayoutManager);
        this.recyclerView.setAdapter(adapter);
        // Each call to bindAdapter adds one more decoration, and RecyclerView adds up the offsets
        // of all of them.
        this.recyclerView.addItemDecoration(new ItemDecoration());
    }

    private void onItemClick(View view, CementViewHolder cementViewHolder, int position, CementModel cementModel) {
        if (!PatchProxy.proxy(new Object[]{view, cementViewHolder, new Integer(position), cementModel}, this, changeQuickRedirect, false, 6714, new Class[]{View.class, CementViewHolder.class, Integer.class, CementModel.class}, Void.class).isSupported && (cementModel instanceof LoveMeItemModel)) {
            LoveMeItemModel loveMeItemModel = (LoveMeItemModel) cementModel;
            // Rows without userInfo do nothing when tapped.
            if (loveMeItemModel.userInfo != null) {
                // getContext() must be an Activity here, or the cast throws ClassCastException.
                ActivityNavigator.openUserHome((Activity) getContext(), loveMeItemModel.userInfo);
            }
        }
    }

    /**
     * Builds seventeen animators, plays them together and starts the set before returning it.
     * Listeners the caller adds afterwards still receive onAnimationEnd. The set runs 1500 ms, the
     * length of its longest child.
     */
    public AnimatorSet playGreetAnimation(@NonNull final LoveMeItemModel.LoveMeItemHolder cementViewHolder) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{cementViewHolder}, this, changeQuickRedirect, false, 6711, new Class[]{LoveMeItemModel.LoveMeItemHolder.class}, AnimatorSet.class);
        if (proxy.isSupported) {
            return (AnimatorSet) proxy.result;
        }
        AnimatorSet animatorSet = new AnimatorSet();
        // This captured position is the start point of all three heart paths. It is also where the
        // end listener puts the hearts back.
        this.startX = cementViewHolder.heartIconAnimView.getX();
        this.startY = cementViewHolder.heartIconAnimView.getY();
        ValueAnimator valueAnimator = new ValueAnimator();
        PointF pointF = new PointF(this.startX, this.startY);
        // The end point lies 45 dp left of and 30 dp above the start. dp2px yields whole pixels,
        // which are widened to float.
        PointF pointF2 = new PointF(this.startX - ((float) DensityUtils.dp2px(getContext(), 45.0f)), this.startY - ((float) DensityUtils.dp2px(getContext(), 30.0f)));
        // The control point that bends the path. It is final so the evaluator below can capture
        // it.
        final PointF pointF3 = new PointF(this.startX - ((float) DensityUtils.dp2px(getContext(), 10.0f)), this.startY - ((float) DensityUtils.dp2px(getContext(), 20.0f)));
        // ValueAnimator has no built-in way to interpolate PointF, so the evaluator set next is
        // required. Without it the animated values could not be read as PointF.
        valueAnimator.setObjectValues(pointF, pointF2);
        valueAnimator.setEvaluator(new TypeEvaluator() {

            public static ChangeQuickRedirect changeQuickRedirect;

            // Quadratic Bezier curve through the control point, truncated to whole pixels.
            @Override
            public Object evaluate(float fraction, Object startValue, Object endValue) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{Float.valueOf(fraction), startValue, endValue}, this, changeQuickRedirect, false, 6706, new Class[]{Float.class, Object.class, Object.class}, Object.class);
                if (proxy.isSupported) {
                    return proxy.result;
                }
                PointF point = new PointF();
                PointF start = (PointF) startValue;
                PointF end = (PointF) endValue;
                float inverse = 1.0f - fraction;
                float controlWeight = inverse * 2.0f * fraction;
                // For example, at fraction 0.5 the three weights are 0.25, 0.5 and 0.25. Measured
                // from the start, x = 0.5·(−10) + 0.25·(−45) = −16.25 dp and y = 0.5·(−20) +
                // 0.25·(−30) = −17.5 dp.
                point.x = (int) (Math.pow((double) inverse, 2.0d) * ((double) start.x) + ((double) (pointF3.x * controlWeight)) + Math.pow((double) fraction, 2.0d) * ((double) end.x));
                point.y = (int) (Math.pow((double) inverse, 2.0d) * ((double) start.y) + ((double) (controlWeight * pointF3.y)) + Math.pow((double) fraction, 2.0d) * ((double) end.y));
                return point;
            }
        });
        valueAnimator.setDuration(1500L);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                if (!PatchProxy.proxy(new Object[]{valueAnimator}, this, changeQuickRedirect, false, 6724, new Class[]{ValueAnimator.class}, Void.class).isSupported) {
                    PointF pointF = (PointF) valueAnimator.getAnimatedValue();
                    // setX/setY place the view by absolute position in its parent, not by offset.
                    // That is why startX and startY are stored as absolute values too.
                    cementViewHolder.heartIconAnimView.setX(pointF.x);
                    cementViewHolder.heartIconAnimView.setY(pointF.y);
                }
            }
        });
        ValueAnimator valueAnimator2 = new ValueAnimator();
        PointF pointF4 = new PointF(this.startX, this.startY);
        // The second heart ends 55 dp left of and 20 dp above the start, bending through a control
        // point 10 dp left of and 10 dp above it.
        PointF pointF5 = new PointF(this.startX - ((float) DensityUtils.dp2px(getContext(), 55.0f)), this.startY - ((float) DensityUtils.dp2px(getContext(), 20.0f)));
        final PointF pointF6 = new PointF(this.startX - ((float) DensityUtils.dp2px(getContext(), 10.0f)), this.startY - ((float) DensityUtils.dp2px(getContext(), 10.0f)));
        valueAnimator2.setObjectValues(pointF4, pointF5);
        valueAnimator2.setEvaluator(new TypeEvaluator() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Object evaluate(float fraction, Object startValue, Object endValue) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{Float.valueOf(fraction), startValue, endValue}, this, changeQuickRedirect, false, 6723, new Class[]{Float.class, Object.class, Object.class}, Object.class);
                if (proxy.isSupported) {
                    return proxy.result;
                }
                PointF point = new PointF();
                PointF start = (PointF) startValue;
                PointF end = (PointF) endValue;
                float inverse = 1.0f - fraction;
                float controlWeight = inverse * 2.0f * fraction;
                point.x = (int) (Math.pow((double) inverse, 2.0d) * ((double) start.x) + ((double) (pointF6.x * controlWeight)) + Math.pow((double) fraction, 2.0d) * ((double) end.x));
                point.y = (int) (Math.pow((double) inverse, 2.0d) * ((double) start.y) + ((double) (controlWeight * pointF6.y)) + Math.pow((double) fraction, 2.0d) * ((double) end.y));
                return point;
            }
        });
        valueAnimator2.setDuration(1500L);
        valueAnimator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                if (!PatchProxy.proxy(new Object[]{valueAnimator}, this, changeQuickRedirect, false, 6680, new Class[]{ValueAnimator.class}, Void.class).isSupported) {
                    PointF pointF = (PointF) valueAnimator.getAnimatedValue();
                    cementViewHolder.heartIconAnimView2.setX(pointF.x);
                    cementViewHolder.heartIconAnimView2.setY(pointF.y);
                }
            }
        });
        ValueAnimator valueAnimator3 = new ValueAnimator();
        PointF pointF7 = new PointF(this.startX, this.startY);
        // The third heart travels the shortest path: its end is 40 dp left of and 10 dp above the
        // start, and its control point is 5 dp left of and 5 dp above it.
        PointF pointF8 = new PointF(this.startX - ((float) DensityUtils.dp2px(getContext(), 40.0f)), this.startY - ((float) DensityUtils.dp2px(getContext(), 10.0f)));
        final PointF pointF9 = new PointF(this.startX - ((float) DensityUtils.dp2px(getContext(), 5.0f)), this.startY - ((float) DensityUtils.dp2px(getContext(), 5.0f)));
        valueAnimator3.setObjectValues(pointF7, pointF8);
        valueAnimator3.setEvaluator(new TypeEvaluator() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Object evaluate(float fraction, Object startValue, Object endValue) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{Float.valueOf(fraction), startValue, endValue}, this, changeQuickRedirect, false, 6607, new Class[]{Float.class, Object.class, Object.class}, Object.class);
                if (proxy.isSupported) {
                    return proxy.result;
                }
                PointF point = new PointF();
                PointF start = (PointF) startValue;
                PointF end = (PointF) endValue;
                float inverse = 1.0f - fraction;
                float controlWeight = inverse * 2.0f * fraction;
                point.x = (int) (Math.pow((double) inverse, 2.0d) * ((double) start.x) + ((double) (pointF9.x * controlWeight)) + Math.pow((double) fraction, 2.0d) * ((double) end.x));
                point.y = (int) (Math.pow((double) inverse, 2.0d) * ((double) start.y) + ((double) (controlWeight * pointF9.y)) + Math.pow((double) fraction, 2.0d) * ((double) end.y));
                return point;
            }
        });
        valueAnimator3.setDuration(1500L);
        valueAnimator3.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                if (!PatchProxy.proxy(new Object[]{valueAnimator}, this, changeQuickRedirect, false, 6682, new Class[]{ValueAnimator.class}, Void.class).isSupported) {
                    PointF pointF = (PointF) valueAnimator.getAnimatedValue();
                    cementViewHolder.heartIconAnimView3.setX(pointF.x);
                    cementViewHolder.heartIconAnimView3.setY(pointF.y);
                }
            }
        });
        // The main heart fades out over the full 1500 ms.
        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(cementViewHolder.heartIconAnimView, "alpha", 1.0f, 0.0f);
        ofFloat.setDuration(1500L);
        // Five keyframes over 400 ms split into four 100 ms steps. The scale holds at 1 until 200
        // ms, collapses to 0 at 300 ms and returns to 1 at 400 ms, so the button pops once after a
        // short pause.
        ObjectAnimator ofFloat2 = ObjectAnimator.ofFloat(cementViewHolder.helloLayout, "scaleX", 1.0f, 1.0f, 1.0f, 0.0f, 1.0f);
        ObjectAnimator ofFloat3 = ObjectAnimator.ofFloat(cementViewHolder.helloLayout, "scaleY", 1.0f, 1.0f, 1.0f, 0.0f, 1.0f);
        ofFloat2.setDuration(400L);
        ofFloat3.setDuration(400L);
        // The heart tilts 30 degrees counter-clockwise and back by the end.
        ObjectAnimator ofFloat4 = ObjectAnimator.ofFloat(cementViewHolder.heartIconAnimView, "rotation", 0.0f, -30.0f, 0.0f);
        ofFloat4.setDuration(1500L);
        // Hearts two and three fade in to 0.8 and back to 0. Their shorter durations of 1400 and
        // 1300 ms make them vanish before the set ends.
        ObjectAnimator ofFloat5 = ObjectAnimator.ofFloat(cementViewHolder.heartIconAnimView2, "alpha", 0.0f, 0.8f, 0.0f);
        ofFloat5.setDuration(1400L);
        ObjectAnimator ofFloat6 = ObjectAnimator.ofFloat(cementViewHolder.heartIconAnimView3, "alpha", 0.0f, 0.8f, 0.0f);
        ofFloat6.setDuration(1300L);
        ObjectAnimator ofFloat7 = ObjectAnimator.ofFloat(cementViewHolder.heartIconAnimView2, "rotation", 0.0f, -30.0f, 0.0f);
        ofFloat7.setDuration(1500L);
        ObjectAnimator ofFloat8 = ObjectAnimator.ofFloat(cementViewHolder.heartIconAnimView3, "rotation", 0.0f, -30.0f, 0.0f);
        ofFloat8.setDuration(1500L);
        // Hearts two and three shrink to nothing, reaching 0.7 and 0.5 scale respectively at the
        // midpoint.
        ObjectAnimator ofFloat9 = ObjectAnimator.ofFloat(cementViewHolder.heartIconAnimView2, "scaleX", 1.0f, 0.7f, 0.0f);
        ofFloat9.setDuration(1500L);
        ObjectAnimator ofFloat10 = ObjectAnimator.ofFloat(cementViewHolder.heartIconAnimView2, "scaleY", 1.0f, 0.7f, 0.0f);
        ofFloat10.setDuration(1500L);
        ObjectAnimator ofFloat11 = ObjectAnimator.ofFloat(cementViewHolder.heartIconAnimView3, "scaleX", 1.0f, 0.5f, 0.0f);
        ofFloat11.setDuration(1500L);
        ObjectAnimator ofFloat12 = ObjectAnimator.ofFloat(cementViewHolder.heartIconAnimView3, "scaleY", 1.0f, 0.5f, 0.0f);
        ofFloat12.setDuration(1500L);
        // Unlike the other two, the main heart shrinks only to 0.7, and the end listener does not
        // reset that scale.
        ObjectAnimator ofFloat13 = ObjectAnimator.ofFloat(cementViewHolder.heartIconAnimView, "scaleX", 1.0f, 0.7f);
        ofFloat13.setDuration(1500L);
        ObjectAnimator ofFloat14 = ObjectAnimator.ofFloat(cementViewHolder.heartIconAnimView, "scaleY", 1.0f, 0.7f);
        ofFloat14.setDuration(1500L);
        ofFloat2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // Values below 0.1 occur only near the 300 ms point, where the button is almost
                // invisible, so the swap is hidden. The check passes on several frames, but each
                // pass sets the same state. It runs in both branches of onGreetClick.
                if (!PatchProxy.proxy(new Object[]{valueAnimator}, this, changeQuickRedirect, false, 6663, new Class[]{ValueAnimator.class}, Void.class).isSupported && ((Float) valueAnimator.getAnimatedValue()).floatValue() < 0.1d) {
                    cementViewHolder.helloLayout.setSelected(false);
                    cementViewHolder.heartIconView.setVisibility(View.GONE);
                    cementViewHolder.helloText.setTextColor(Color.parseColor("#121212"));
                    // Only the button's look and label change here. The model's have_greet flag is
                    // set solely by the greet callback.
                    cementViewHolder.helloText.setText("发消息");
                }
            }
        });
        // Every child starts at the same moment. Different durations, not start delays, stagger
        // their endings.
        animatorSet.playTogether(ofFloat, ofFloat2, ofFloat3, ofFloat4, ofFloat5, ofFloat6, ofFloat7, ofFloat8, ofFloat9, ofFloat10, ofFloat11, ofFloat12, ofFloat13, ofFloat14, valueAnimator, valueAnimator2, valueAnimator3);
        animatorSet.start();
        return animatorSet;
    }

    @Override
    public void onAttachedToWindow() {
        // Attaching adds nothing beyond the superclass behavior.
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6712, new Class[0], Void.class).isSupported) {
            super.onAttachedToWindow();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6713, new Class[0], Void.class).isSupported) {
            super.onDetachedFromWindow();
            // The presenter is created once in onInit and released on every detach. Attaching
            // again does not recreate it.
            if (this.presenter != null) {
                this.presenter.release();
            }
        }
    }

    /**
     * Adds a 16 dp inset on the left and right of every row. Top and bottom keep whatever values
     * RecyclerView passes in.
     */
    public static class ItemDecoration extends RecyclerView.ItemDecoration {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            if (!PatchProxy.proxy(new Object[]{outRect, view, parent, state}, this, changeQuickRedirect, false, 6619, new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, Void.class).isSupported) {
                // The application context is used because only display density matters, so the
                // decoration needs no reference to this view.
                outRect.left = DensityUtils.dp2px(AppContext.getContext(), 16.0f);
                outRect.right = DensityUtils.dp2px(AppContext.getContext(), 16.0f);
            }
        }
    }
}
