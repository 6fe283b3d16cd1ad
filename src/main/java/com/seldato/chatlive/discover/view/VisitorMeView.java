/*
 * Shows the list of recent visitors and handles three kinds of taps. A tap on a row opens the chat
 * with that user, clears its red dot and posts an updated count. A tap on the avatar opens the
 * user's home page. A tap on the greet button, for users not yet greeted, checks ban status, then
 * plays a flying-heart animation while GreetManager sends the greet. The identity set
 * greetingModels blocks repeat greets on the same row until each path of that flow ends, and the
 * view listens on the default EventBus only while attached.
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

import com.seldato.chatlive.base.BaseApi;
import com.seldato.chatlive.base.entity.BanData;
import com.seldato.chatlive.base.ui.adapter.CementModel;
import com.seldato.chatlive.base.ui.adapter.CementViewHolder;
import com.seldato.chatlive.base.ui.adapter.SimpleCementAdapter;
import com.seldato.chatlive.base.ui.adapter.event.CementViewHolderBinder;
import com.seldato.chatlive.chat.chatcontact.event.LoveMeRedChangeEvent;
import com.seldato.chatlive.common.navigation.ActivityNavigator;
import com.seldato.chatlive.common.track.TrackWhoLookedMeClick;
import com.seldato.chatlive.discover.model.VisitorItemModel;
import com.seldato.chatlive.discover.presenter.VisitorMePresenter;
import com.seldato.chatlive.homehall.HomeHallSettings;
import com.seldato.chatlive.homehall.cert.GreetManager;
import com.seldato.chatlive.homehall.view.HomeBaseView;
import com.seldato.chatlive.login.LoginManager;
import com.seldato.chatlive.main.widget.ToastUtil;
import com.seldato.chatlive.update.prefs.UpdatePreferences;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.utils.AppContext;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.quavatro.ingkee.tracker.Trackers;
import com.seldato.chatlive.R;
import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import de.greenrobot.event.EventBus;
import rx.functions.Action1;

/**
 * 最近来访
 */

public class VisitorMeView extends HomeBaseView<VisitorMePresenter> {

    /**
     * Shown only to non-male users; onInit sets this once.
     */
    private TextView titleView;

    /**
     * Items whose greet is in progress, from the ban check until the animation ends.
     */
    private final Set<VisitorItemModel> greetingModels = Collections.newSetFromMap(new IdentityHashMap<>());

    public VisitorMeView(Context context) {
        super(context);
    }

    public VisitorMeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {

        return com.seldato.chatlive.R.layout.layout_visitor_view;
    }

    @Override
    public void onInit() {
        super.onInit();
        titleView = (TextView) findViewById(R.id.title);
        // The presenter exists only after onInit, so onShow2 needs onInit first since it calls
        // refresh without a null check; onDetachedFromWindow checks for null.
        presenter = new VisitorMePresenter(this, getContext());
        setEmptyViewResult("暂时没有内容");
        // isMale() true hides the title (GONE); any other user sees it.
        titleView.setVisibility(LoginManager.getInstance().isMale() ? GONE : VISIBLE);
    }

    /**
     * Called by EventBus on the main thread for any DiscoverPlaceholder posted to the default bus,
     * but only while the view is attached, because registration happens in onAttachedToWindow.
     */
    public void onEventMainThread(DiscoverPlaceholder messageEvent) {
        //更新当前页面状态
        refreshData();
    }

    @Override
    public void bindAdapter(final SimpleCementAdapter adapter) {
        super.bindAdapter(adapter);
        // Whole-row taps go to onAdapterItemClick; the two binders below take over taps on the
        // avatar and on the greet button.
        adapter.setOnItemClickListener((v, viewHolder, position, binder) -> {
            //点击条目
            onAdapterItemClick(adapter, v, viewHolder, position, binder);
        });

        // Binder for the avatar only, as getClickViews returns just avatarView.
        adapter.addViewHolderBinder(new CementViewHolderBinder<VisitorItemModel.VisitorItemHolder>(VisitorItemModel.VisitorItemHolder.class) {

            @Override
            public void onClick(@NonNull View v, @NonNull VisitorItemModel.VisitorItemHolder cementViewHolder, int position, @NonNull CementModel binder) {
                //点击头像打开详情
                if (binder instanceof VisitorItemModel) {
                    VisitorItemModel itemModel = (VisitorItemModel) binder;
                    // The cast needs this view to sit in an Activity context; any other context
                    // throws ClassCastException.
                    ActivityNavigator.openUserHome(((Activity) getContext()), itemModel.userInfo);
                }
            }

            @Nullable
            @Override
            public List<? extends View> getClickViews(@NonNull VisitorItemModel.VisitorItemHolder cementViewHolder) {
                return Collections.singletonList(cementViewHolder.avatarView);
            }
        });

        // Binder for the greet button (helloLayout); its action depends on whether this user has
        // already been greeted.
        adapter.addViewHolderBinder(new CementViewHolderBinder<VisitorItemModel.VisitorItemHolder>(VisitorItemModel.VisitorItemHolder.class) {

            @Override
            public void onClick(@NonNull View v, @NonNull VisitorItemModel.VisitorItemHolder cementViewHolder, int position, @NonNull CementModel binder) {
                //点击打招呼打开聊天
                if (binder instanceof VisitorItemModel) {
                    final VisitorItemModel visitorItemModel = (VisitorItemModel) binder;
                    // have_greet false starts the greet flow; true skips to the else branch and
                    // opens the chat room.
                    if (!visitorItemModel.userInfo.have_greet) {
                        // add returns false when this model is already in the set, so taps during
                        // the ban request or the animation do nothing.
                        if (!greetingModels.add(visitorItemModel)) {
                            return;
                        }
                        // The ban check runs before anything visible happens; the doOnError after
                        // this block also removes the entry, so a network failure leaves the
                        // button usable.
                        BaseApi.requestBanStatus().doOnNext(new Action1<HttpResponse<BanData>>() {
                            @Override
                            public void call(HttpResponse<BanData> resp) {

                                // An unsuccessful response or a null entity goes to the else
                                // branch, which only frees the entry, with no message, so the user
                                // can tap again.
                                if (resp.isSuccess && resp.getResultEntity() != null) {

                                    // isClose() true means the user is muted: a toast says the
                                    // feature is blocked, and no animation or greet runs.
                                    if (resp.getResultEntity().isClose()) {
                                        greetingModels.remove(visitorItemModel);
                                        ToastUtil.show("您正处于禁言中，不能使用该功能");
                                    } else {
                                        // The animation starts before the greet is sent, so it
                                        // plays whatever the greet result; the entry stays in the
                                        // set until the whole set ends about 1500 ms later.
                                        AnimatorSet animatorSet = playFlyAnimation(cementViewHolder);
                                        animatorSet.addListener(new AnimatorListenerAdapter() {
                                            @Override
                                            public void onAnimationEnd(Animator animation) {
                                                // Only the greet callback sets have_greet, so a
                                                // failed greet can be retried. The row is rebound
                                                // here and when the greet succeeds.
                                                greetingModels.remove(visitorItemModel);
                                                adapter.notifyModelChanged(visitorItemModel);
                                                // The update listeners left the three hearts at the
                                                // ends of their curves; putting them back at the
                                                // captured origin lets the next play start from the
                                                // same spot.
                                                cementViewHolder.heartIconAnimView.setX(originX);
                                                cementViewHolder.heartIconAnimView.setY(originY);
                                                cementViewHolder.heartIconAnimView2.setX(originX);
                                                cementViewHolder.heartIconAnimView2.setY(originY);
                                                cementViewHolder.heartIconAnimView3.setX(originX);
                                                cementViewHolder.heartIconAnimView3.setY(originY);
                                            }
                                        });
                                        // The callback marks the user as greeted and rebinds the
                                        // row, so later taps take the chat-room branch.
                                        GreetManager.greet(getContext(), visitorItemModel.userInfo, () -> {
                                            visitorItemModel.userInfo.have_greet = true;
                                            adapter.notifyModelChanged(visitorItemModel);
                                        });
                                    }
                                } else {
                                    greetingModels.remove(visitorItemModel);
                                }
                            }
                        }).doOnError(e -> greetingModels.remove(visitorItemModel)).subscribe(new DefaultSubscriber("request ban"));
                    } else {
                        // Already greeted: the button opens the chat directly, with no ban check.
                        ActivityNavigator.openChatRoomDefault(getContext(), visitorItemModel.userInfo);
                    }
                }
            }

            @Nullable
            @Override
            public List<? extends View> getClickViews(@NonNull VisitorItemModel.VisitorItemHolder cementViewHolder) {
                return Arrays.asList(cementViewHolder.helloLayout);
            }
        });
        // A vertical linear list; the adapter is attached only after both binders are added.
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        // Adds the 16 dp left and right inset to every row.
        recyclerView.addItemDecoration(new ItemDecoration());
    }


    /**
     * item点击事件
     */
    private static void onAdapterItemClick(SimpleCementAdapter adapter, View v, CementViewHolder viewHolder, int position, CementModel binder) {
        // Models of other types are ignored, so no navigation, red-dot change or tracking happens
        // for them.
        if (binder instanceof VisitorItemModel) {
            // Stores this view's name as the label before the chat opens.
            HomeHallSettings.getInstance().setLabel("VisitorMeView");
            VisitorItemModel itemModel = (VisitorItemModel) binder;
            ActivityNavigator.openChatRoomForUser(itemModel.userInfo.uid, viewHolder.itemView.getContext());
            // Clears the row's red dot in the model, then rebinds so the change shows at once.
            itemModel.userInfo.show_red = false;
            adapter.notifyModelChanged(binder);
            // The count is stored per user under "VISITOR_USER_COUNT" followed by the uid, default
            // 0; one less is posted, e.g. a stored 3 posts 2.
            int redCount = UpdatePreferences.getInstance().getInt("VISITOR_USER_COUNT" + LoginManager.getInstance().getUid(), 0);
            // The false flag marks a local decrement; onRedDotChanged posts with true for counts
            // from the presenter.
            EventBus.getDefault().post(new LoveMeRedChangeEvent(redCount-1, false));
            Trackers.getInstance().sendTrackData(new TrackWhoLookedMeClick());
        }
    }

    /**
     * Written by playFlyAnimation at its start and read by the greet end listener to put the
     * hearts back.
     */
    float originX;
    float originY;

    /**
     * Starts the set before returning it, so a listener added by the caller is attached to an
     * already running set; its end still fires after the longest child.
     */
    @NonNull
    public AnimatorSet playFlyAnimation(@NonNull final VisitorItemModel.VisitorItemHolder cementViewHolder) {
        final AnimatorSet animatorSet = new AnimatorSet();


        // Read from the first heart before anything moves; all three curves start from this point.
        originX = cementViewHolder.heartIconAnimView.getX();
        originY = cementViewHolder.heartIconAnimView.getY();


        final PointF heartIconAnimViewDestPoint = new PointF(originX, originY);// 起始点
        // Offsets are in dp, converted to px; the first heart flies 45 dp left and 30 dp up,
        // bending through a point 10 dp left and 20 dp up.
        PointF heartIconAnimViewEndPoint = new PointF(originX - DensityUtils.dip2px(getContext(), 45), originY - DensityUtils.dip2px(getContext(), 30));// 终点
        PointF heartIconAnimViewControlPoint = new PointF(originX - DensityUtils.dip2px(getContext(), 10), originY - DensityUtils.dip2px(getContext(), 20));// 控制点


        ValueAnimator heartIconAnimControlPointAnimator = new ValueAnimator();
        heartIconAnimControlPointAnimator.setObjectValues(heartIconAnimViewDestPoint, heartIconAnimViewEndPoint);
        // Quadratic Bezier: (1-t)²·start + 2(1-t)t·control + t²·end. With origin (100,100) px, end
        // (10,40) and control (80,60), t=0.5 gives x=25+40+2.5=67.5, cut to 67, and y=25+30+10=65.
        heartIconAnimControlPointAnimator.setEvaluator(new TypeEvaluator() {
            @Override
            public Object evaluate(float fraction, Object startValue, Object endValue) {
                PointF point = new PointF();
                PointF startPointF = (PointF) startValue;
                PointF endPointF = (PointF) endValue;
                // The int cast drops the fraction, so positions move in whole pixels.
                point.x = (int) (Math.pow(1 - fraction, 2) * startPointF.x + 2 * (1 - fraction) * fraction * heartIconAnimViewControlPoint.x
                        + Math.pow(fraction, 2) * endPointF.x);
                point.y = (int) (Math.pow(1 - fraction, 2) * startPointF.y + 2 * (1 - fraction) * fraction * heartIconAnimViewControlPoint.y
                        + Math.pow(fraction, 2) * endPointF.y);
                return point;
            }
        });
        // The three path animators all run 1500 ms, matching the longest child, so the set ends
        // when the paths end.
        heartIconAnimControlPointAnimator.setDuration(1500);
        heartIconAnimControlPointAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                PointF point = (PointF) animation.getAnimatedValue();
                cementViewHolder.heartIconAnimView.setX(point.x);
                cementViewHolder.heartIconAnimView.setY(point.y);
            }
        });

        // The second heart goes farther left (55 dp) but less high (20 dp), with a flatter bend
        // through (10 dp, 10 dp).
        final PointF heartIconAnimViewDestPoint2 = new PointF(originX, originY);// 起始点
        PointF heartIconAnimViewEndPoint2 = new PointF(originX - DensityUtils.dip2px(getContext(), 55), originY - DensityUtils.dip2px(getContext(), 20));// 终点
        PointF heartIconAnimViewControlPoint2 = new PointF(originX - DensityUtils.dip2px(getContext(), 10), originY - DensityUtils.dip2px(getContext(), 10));// 控制点


        ValueAnimator heartIconAnimControlPointAnimator2 = new ValueAnimator();
        heartIconAnimControlPointAnimator2.setObjectValues(heartIconAnimViewDestPoint2, heartIconAnimViewEndPoint2);
        heartIconAnimControlPointAnimator2.setEvaluator(new TypeEvaluator() {
            @Override
            public Object evaluate(float fraction, Object startValue, Object endValue) {
                PointF point = new PointF();
                PointF startPointF = (PointF) startValue;
                PointF endPointF = (PointF) endValue;
                point.x = (int) (Math.pow(1 - fraction, 2) * startPointF.x + 2 * (1 - fraction) * fraction * heartIconAnimViewControlPoint2.x
                        + Math.pow(fraction, 2) * endPointF.x);
                point.y = (int) (Math.pow(1 - fraction, 2) * startPointF.y + 2 * (1 - fraction) * fraction * heartIconAnimViewControlPoint2.y
                        + Math.pow(fraction, 2) * endPointF.y);
                return point;
            }
        });
        heartIconAnimControlPointAnimator2.setDuration(1500);
        heartIconAnimControlPointAnimator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                PointF point = (PointF) animation.getAnimatedValue();
                cementViewHolder.heartIconAnimView2.setX(point.x);
                cementViewHolder.heartIconAnimView2.setY(point.y);
            }
        });


        // The third heart has the shortest path, 40 dp left and 10 dp up, bending through (5 dp, 5
        // dp).
        final PointF heartIconAnimViewDestPoint3 = new PointF(originX, originY);// 起始点
        PointF heartIconAnimViewEndPoint3 = new PointF(originX - DensityUtils.dip2px(getContext(), 40), originY - DensityUtils.dip2px(getContext(), 10));// 终点
        PointF heartIconAnimViewControlPoint3 = new PointF(originX - DensityUtils.dip2px(getContext(), 5), originY - DensityUtils.dip2px(getContext(), 5));// 控制点


        ValueAnimator heartIconAnimControlPointAnimator3 = new ValueAnimator();
        heartIconAnimControlPointAnimator3.setObjectValues(heartIconAnimViewDestPoint3, heartIconAnimViewEndPoint3);
        heartIconAnimControlPointAnimator3.setEvaluator(new TypeEvaluator() {
            @Override
            public Object evaluate(float fraction, Object startValue, Object endValue) {
                PointF point = new PointF();
                PointF startPointF = (PointF) startValue;
                PointF endPointF = (PointF) endValue;
                point.x = (int) (Math.pow(1 - fraction, 2) * startPointF.x + 2 * (1 - fraction) * fraction * heartIconAnimViewControlPoint3.x
                        + Math.pow(fraction, 2) * endPointF.x);
                point.y = (int) (Math.pow(1 - fraction, 2) * startPointF.y + 2 * (1 - fraction) * fraction * heartIconAnimViewControlPoint3.y
                        + Math.pow(fraction, 2) * endPointF.y);
                return point;
            }
        });
        heartIconAnimControlPointAnimator3.setDuration(1500);
        heartIconAnimControlPointAnimator3.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                PointF point = (PointF) animation.getAnimatedValue();
                cementViewHolder.heartIconAnimView3.setX(point.x);
                cementViewHolder.heartIconAnimView3.setY(point.y);
            }
        });




        // The first heart fades from fully visible to invisible over the whole flight.
        ObjectAnimator heartIconAnimAlpha = ObjectAnimator.ofFloat(cementViewHolder.heartIconAnimView, "alpha", 1, 0);
        heartIconAnimAlpha.setDuration(1500);

        // Five evenly spaced keyframes over 400 ms: the button holds full size, shrinks to 0 near
        // the three-quarter mark, then springs back to 1.
        ObjectAnimator chatBtnScaleX = ObjectAnimator.ofFloat(cementViewHolder.helloLayout, "scaleX", 1f, 1f, 1f, 0f, 1f);
        ObjectAnimator chatBtnScaleY = ObjectAnimator.ofFloat(cementViewHolder.helloLayout, "scaleY", 1f, 1f, 1f, 0f, 1f);
        chatBtnScaleX.setDuration(400);
        chatBtnScaleY.setDuration(400);

        ObjectAnimator heartIconAnimRotation = ObjectAnimator.ofFloat(cementViewHolder.heartIconAnimView, "rotation", 0f, -30f, 0f);
        heartIconAnimRotation.setDuration(1500);

        // The smaller hearts rise to 0.8 alpha and fade out again within 1400 and 1300 ms, so they
        // vanish before their 1500 ms flight ends.
        ObjectAnimator heartIconAnimAlpha2 = ObjectAnimator.ofFloat(cementViewHolder.heartIconAnimView2, "alpha", 0f, 0.8f, 0f);
        heartIconAnimAlpha2.setDuration(1400);

        ObjectAnimator heartIconAnimAlpha3 = ObjectAnimator.ofFloat(cementViewHolder.heartIconAnimView3, "alpha", 0f, 0.8f, 0f);
        heartIconAnimAlpha3.setDuration(1300);


        ObjectAnimator heartIconAnimRotation2 = ObjectAnimator.ofFloat(cementViewHolder.heartIconAnimView2, "rotation", 0f, -30f, 0f);
        heartIconAnimRotation2.setDuration(1500);


        ObjectAnimator heartIconAnimRotation3 = ObjectAnimator.ofFloat(cementViewHolder.heartIconAnimView3, "rotation", 0f, -30f, 0f);
        heartIconAnimRotation3.setDuration(1500);


        // Hearts 2 and 3 shrink to nothing, through 0.7 and 0.5 scale respectively.
        ObjectAnimator heartIconAnimScale2x0 = ObjectAnimator.ofFloat(cementViewHolder.heartIconAnimView2, "scaleX", 1f, 0.7f, 0f);
        heartIconAnimScale2x0.setDuration(1500);
        ObjectAnimator heartIconAnimScale2y0= ObjectAnimator.ofFloat(cementViewHolder.heartIconAnimView2, "scaleY", 1f, 0.7f, 0f);
        heartIconAnimScale2y0.setDuration(1500);


        ObjectAnimator heartIconAnimScale3x0 = ObjectAnimator.ofFloat(cementViewHolder.heartIconAnimView3, "scaleX", 1f, 0.5f, 0f);
        heartIconAnimScale3x0.setDuration(1500);
        ObjectAnimator heartIconAnimScale3y0 = ObjectAnimator.ofFloat(cementViewHolder.heartIconAnimView3, "scaleY", 1f, 0.5f, 0f);
        heartIconAnimScale3y0.setDuration(1500);



        // The first heart only shrinks to 0.7; its alpha animation is what hides it.
        ObjectAnimator heartIconAnimScalex = ObjectAnimator.ofFloat(cementViewHolder.heartIconAnimView, "scaleX", 1f, 0.7f);
        heartIconAnimScalex.setDuration(1500);
        ObjectAnimator heartIconAnimScaley = ObjectAnimator.ofFloat(cementViewHolder.heartIconAnimView, "scaleY", 1f, 0.7f);
        heartIconAnimScaley.setDuration(1500);


        // Only the X scale drives the label change; Y uses the same keyframes, so they match.
        chatBtnScaleX.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) (animation.getAnimatedValue());
                // Below 0.1 the button is nearly collapsed, so the swap to the plain "send
                // message" style happens out of sight; this can run on more than one frame, each
                // setting the same values.
                if (value < 0.1) {
                    cementViewHolder.helloLayout.setSelected(false);
                    cementViewHolder.heartIconView.setVisibility(View.GONE);
                    cementViewHolder.helloText.setTextColor(Color.parseColor("#121212"));
                    cementViewHolder.helloText.setText("发消息");
                }
            }
        });




        // Every child starts together; the set ends when the longest one (1500 ms) finishes, which
        // fires the caller's end listener.
        animatorSet.playTogether(heartIconAnimAlpha, chatBtnScaleX, chatBtnScaleY, heartIconAnimRotation,
                heartIconAnimAlpha2,
                heartIconAnimAlpha3,
                heartIconAnimRotation2,
                heartIconAnimRotation3,
                heartIconAnimScale2x0,
                heartIconAnimScale2y0,
                heartIconAnimScale3x0,
                heartIconAnimScale3y0,
                heartIconAnimScalex,
                heartIconAnimScaley,
                heartIconAnimControlPointAnimator,
                heartIconAnimControlPointAnimator2,
                heartIconAnimControlPointAnimator3);


        // Starting here means a caller that only wants the set back still sees the animation play.
        animatorSet.start();
        return animatorSet;
    }

    @Override
    public void onShow() {

        super.onShow();
    }

    @Override
    public void onShow2() {
        // The list reloads from the presenter each time onShow2 runs.
        super.onShow2();
        presenter.refresh();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The isRegistered check keeps a second attach from registering this view twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (presenter != null) {
            // The presenter is released on each detach, though the field still holds it for the
            // next show.
            presenter.release();
        }

        // Unregistering on detach stops DiscoverPlaceholder refreshes while the view is off
        // screen.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onRedDotChanged(int newRed) {
        // Sends the presenter's new visitor count to listeners with the true flag, unlike the
        // decrement posted after a row tap.
        EventBus.getDefault().post(new LoveMeRedChangeEvent(newRed, true));
    }

    /**
     * Adds 16 dp of space on the left and right of every row; top and bottom stay at zero, as
     * RecyclerView clears the offsets before each call.
     */
    public static class ItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // Uses the application context, so the decoration needs no reference to this view.
            outRect.left = DensityUtils.dip2px(AppContext.getAppContext(), 16);
            outRect.right = DensityUtils.dip2px(AppContext.getAppContext(), 16);
        }
    }
}
