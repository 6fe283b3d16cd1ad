/*
 * Shows a two-column grid of recommended users on the home screen and turns taps on a card, its
 * greet button and its avatar into navigation, greeting and tracking events. A greet tap first
 * asks the server for the user's ban status; only when that succeeds and the user is not banned
 * does the greet animation run, with the greet request sent alongside it. Exposure is reported
 * through the presenter in two ways: when a drag starts from rest, and every five seconds from a
 * timer that lives between attach and detach. The EventBus registration follows the same attach
 * and detach cycle, and a received EmptyHolder event reloads the list.
 */
package com.seldato.chatlive.homehall.view;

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
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.BaseApi;
import com.seldato.chatlive.base.EmptyHolder;
import com.seldato.chatlive.base.entity.BanData;
import com.seldato.chatlive.base.ui.adapter.CementModel;
import com.seldato.chatlive.base.ui.adapter.CementViewHolder;
import com.seldato.chatlive.base.ui.adapter.SimpleCementAdapter;
import com.seldato.chatlive.base.ui.adapter.eventhook.ItemBinder;
import com.seldato.chatlive.base.ui.drawable.ShapeDrawables;
import com.seldato.chatlive.common.navigation.ActivityNavigator;
import com.seldato.chatlive.common.track.TrackHomepageTabClickNew;
import com.seldato.chatlive.common.track.TrackTabBeautyClick;
import com.seldato.chatlive.common.track.TrackTabBeautySendclick;
import com.seldato.chatlive.homehall.bean.ExtraInfo;
import com.seldato.chatlive.homehall.cert.GreetManager;
import com.seldato.chatlive.homehall.model.HomeNewBeautyItemModel;
import com.seldato.chatlive.homehall.presenter.impl.HomeBeautyPresenter;
import com.seldato.chatlive.live.NewAudienceActivity;
import com.seldato.chatlive.main.widget.ToastUtil;
import com.seldato.chatlive.userinfo.entity.UserInfoDetailEntity;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.ui.recycleview.SafeGridLayoutManager;
import com.quavatro.ingkee.base.utils.android.ClickUtils;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.quavatro.ingkee.tracker.Trackers;

import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import de.greenrobot.event.EventBus;
import rx.functions.Action1;

public class NewHomeBeautyView  extends HomeBaseView {

    /**
     * Created in bindAdapter; refreshVisibleItems reads the visible range from it, so exposure can
     * only be reported after the adapter is bound.
     */
    private SafeGridLayoutManager gridLayoutManager;
    /**
     * Start of the current exposure window: set in onInit and resume, and moved forward at each
     * drag that triggers a report.
     */
    private long lastActiveTime;
    /**
     * Start of the window most recently passed to refreshVisibleItems, copied from lastActiveTime
     * just before that field is reset.
     */
    private long previousActiveTime;
    /**
     * True only while the list is at rest. It begins true, so the first drag after binding also
     * reports, and each later drag reports once at most.
     */
    private boolean readyToReport = true;
    /**
     * Fires on a background thread. It is cancelled and cleared by hideTopBar, so no more than one
     * timer is kept per attach.
     */
    private Timer refreshTimer;
    /**
     * Items whose greet is in progress, from the ban check until the animation ends.
     */
    private final Set<HomeNewBeautyItemModel> greetingModels = Collections.newSetFromMap(new IdentityHashMap<>());

    public NewHomeBeautyView(Context context) {
        super(context);
    }

    public NewHomeBeautyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public void onInit() {
        super.onInit();
        // Each card gets 4dp on both sides and 8dp below it; the 12dp horizontal padding set in
        // bindAdapter adds to the outer edges.
        RecyclerView.ItemDecoration rd = new NewHomeBeautyView.ItemDecoration(getResources().getDimensionPixelSize(R.dimen.dimens_dip_4),
                getResources().getDimensionPixelSize(R.dimen.dimens_dip_8));
        recyclerView.addItemDecoration(rd);
        // The presenter is created here and later used by exposure reporting, the timer, refresh
        // events and release on detach.
        presenter = new HomeBeautyPresenter(this, getContext());
        lastActiveTime = System.currentTimeMillis();

        // A transparent view background lets the list background set in bindAdapter show through.
        setBackgroundColor(context.getResources().getColor(R.color.transparent));
    }

    @Override
    public void resume() {
        super.resume();
        // A resumed tab starts a new exposure window, so time spent away is not counted in the
        // next report.
        lastActiveTime = System.currentTimeMillis();
        Trackers.getInstance().sendTrackData(new TrackTabBeautyClick());
    }

    @Override
    public void bindAdapter(SimpleCementAdapter adapter) {
        super.bindAdapter(adapter);
        //小清新
        recyclerView.setBackgroundResource(R.mipmap.home_rec_bg);
        // 12dp on the left and right only, with no top or bottom padding.
        recyclerView.setPadding(DensityUtils.dp2px(getContext(),12),0,DensityUtils.dp2px(getContext(),12),0);

        // A tap on the card itself. The event hooks below handle taps on the greet button and on
        // the avatar.
        adapter.setOnItemClickListener((v, holder, position, model) -> onItemClicked(v, holder, position, model));
        // Handles the greet button. When have_greet is false it starts a greet; otherwise the same
        // button opens the chat room.
        adapter.addEventHook(new ItemBinder<HomeNewBeautyItemModel.HomeNewRecItemHolder>(HomeNewBeautyItemModel.HomeNewRecItemHolder.class) {

            @Override
            public void onClick(@NonNull View v, @NonNull HomeNewBeautyItemModel.HomeNewRecItemHolder viewHolder, int position, @NonNull CementModel model) {


                if (model instanceof HomeNewBeautyItemModel) {
                    HomeNewBeautyItemModel item = (HomeNewBeautyItemModel) model;
                    // 首页推荐Tab点击
                    TrackHomepageTabClickNew track = new TrackHomepageTabClickNew();
                    track.region = "info";

                    if (item.homeBeauty != null) {
                        if (TextUtils.isEmpty(track.logid)) {
                            track.logid = item.homeBeauty.logid;
                        }
                        if (TextUtils.isEmpty(track.tab_key)) {
                            track.tab_key = item.homeBeauty.tabkey;
                        }
                        // status and token are read only when homeBeauty is present, while uid
                        // below is always read, so item.user and its user_info and extra_info must
                        // not be null.
                        track.status = "" + item.user.extra_info.status;
                        track.token = item.user.user_info.token;
                    }
                    track.uid = "" + item.user.user_info.uid;

                        if (item.user.extra_info.have_greet == false) {
                        // The identity set keeps an item from being greeted twice at once: a
                        // second tap while its ban check or animation is still running returns
                        // here.
                        if (!greetingModels.add(item)) {
                            return;
                        }
                        track.region = "like";

                        BaseApi.requestBanStatus()
                                .doOnNext(new Action1<HttpResponse<BanData>>() {
                                    @Override
                                    public void call(HttpResponse<BanData> response) {
                                        onBanResponse(response);
                                    }

                                    private void onBanResponse(HttpResponse<BanData> response) {
                                        // A failed call or an empty body releases the item so it
                                        // can be greeted again, with nothing shown to the user.
                                        if (!response.isSuccess || response.getResultEntity() == null) {
                                            greetingModels.remove(item);
                                            return;
                                        }
                                        // A banned user gets a toast and no animation. The item is
                                        // freed, so a later tap checks the ban again.
                                        if (response.getResultEntity().isClose()) {
                                            greetingModels.remove(item);
                                            ToastUtil.show("您正处于禁言中，不能使用该功能");
                                        } else {
                                            // The animation starts inside playGreetAnimation, and
                                            // the listener added next still receives its end.
                                            AnimatorSet animatorSet = playGreetAnimation(viewHolder);
                                            animatorSet.addListener(new AnimatorListenerAdapter() {
                                                @Override
                                                public void onAnimationEnd(Animator animation) {
                                                    // Notifying the adapter rebinds the holder in its
                                                    // current state, after the button was already
                                                    // restyled during the animation.
                                                    greetingModels.remove(item);
                                                    adapter.notifyModelChanged(item);

                                                    // The heart views are put back at the origin that
                                                    // playGreetAnimation last recorded in the originX
                                                    // and originY fields, ready for the next run.
                                                    viewHolder.heartAnimView.setX(originX);
                                                    viewHolder.heartAnimView.setY(originY);
                                                    viewHolder.heartAnimView2.setX(originX);
                                                    viewHolder.heartAnimView2.setY(originY);
                                                    viewHolder.heartAnimView3.setX(originX);
                                                    viewHolder.heartAnimView3.setY(originY);
                                                }
                                            });
                                            // The greet request runs alongside the animation. Only
                                            // greetSuccess sets have_greet, so a failed greet can
                                            // be retried.
                                            GreetManager.greet(context, item.user.user_info, new GreetManager.GreetCallback() {

                                                @Override
                                                public void greetSuccess() {
                                                    item.user.extra_info.have_greet = true;
                                                    adapter.notifyModelChanged(item);
                                                }
                                            });
                                        }
                                    }
                                })
                                .doOnError(e -> greetingModels.remove(item))
                                .subscribe(new DefaultSubscriber("request ban"));
                    } else {
                        // After a greet, the same button opens the chat room rather than greeting
                        // again.
                        track.region = "message";
                        ActivityNavigator.openChatRoomDefault(getContext(), item.user.user_info);
                    }

                    // The send-click event is tracked for every tap on the greet button. A tap
                    // dropped as a duplicate returns earlier and is not tracked.
                    Trackers.getInstance().sendTrackData(new TrackTabBeautySendclick());
                }
            }

            @Nullable
            @Override
            public List<? extends View> getClickViews(@NonNull HomeNewBeautyItemModel.HomeNewRecItemHolder viewHolder) {
                return Arrays.asList(viewHolder.helloLayout);
            }
        });

        // Handles taps on the avatar: a user with live_status 1 opens the live room, and any other
        // value opens the profile page.
        adapter.addEventHook(new ItemBinder<HomeNewBeautyItemModel.HomeNewRecItemHolder>(HomeNewBeautyItemModel.HomeNewRecItemHolder.class) {

            @Override
            public void onClick(@NonNull View v, @NonNull HomeNewBeautyItemModel.HomeNewRecItemHolder viewHolder, int position, @NonNull CementModel model) {
                if (model instanceof HomeNewBeautyItemModel) {
                    HomeNewBeautyItemModel item = (HomeNewBeautyItemModel) model;
                    ExtraInfo extraInfo = item.user.extra_info;
                    UserInfoDetailEntity userInfo = item.user.user_info;
                    if (extraInfo.live_status == 1) {
                        NewAudienceActivity.launch(context, item.user.user_info.uid,"1");
                    } else {
                        // The cast to Activity needs this view to be inflated with an Activity
                        // context.
                        ActivityNavigator.openUserHomeWithEnter((Activity) context, userInfo, "recommend");

                    }
                }

            }

            @Nullable
            @Override
            public List<? extends View> getClickViews(@NonNull HomeNewBeautyItemModel.HomeNewRecItemHolder viewHolder) {
                return Arrays.asList(viewHolder.avatar);
            }
        });
        // Two spans. The adapter's span-size lookup decides how many of them each model takes up,
        // for example a full-width header.
        gridLayoutManager = new SafeGridLayoutManager(getContext(), 2);
        gridLayoutManager.setSpanSizeLookup(adapter.getSpanSizeLookup());
        adapter.setSpanCount(2);
        recyclerView.setLayoutManager(gridLayoutManager);

        // 开始拖动时上报上一段时间内的曝光
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // A report is made only when a drag starts from rest. For example, idle then
                // dragging reports once; dragging, settling, then dragging again before idle does
                // not report again.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING && readyToReport) {
                    previousActiveTime = lastActiveTime;
                    lastActiveTime = System.currentTimeMillis();
                    // The report covers the rows visible right now, for the time since the
                    // previous window began.
                    refreshVisibleItems(previousActiveTime);
                }
                // Any state other than idle, including the dragging state just handled, blocks the
                // next report until the list has come to rest.
                readyToReport = (newState == RecyclerView.SCROLL_STATE_IDLE);
            }
        });
        recyclerView.setAdapter(adapter);

        setEmptyViewResult("暂时没有内容");
    }

    /**
     * Handles a tap on the card outside its greet button and avatar. It tracks the click and opens
     * the user's profile page.
     */
    private void onItemClicked(View v, CementViewHolder viewHolder, int position, CementModel model) {
        if (model instanceof HomeNewBeautyItemModel) {
            // The tap goes on only when ClickUtils.isFastClick returns true for this view.
            // Otherwise it is dropped before tracking or navigation.
            if (!ClickUtils.isFastClick(v)) {
                return;
            }
            HomeNewBeautyItemModel item = (HomeNewBeautyItemModel) model;

            // 首页推荐Tab点击
            TrackHomepageTabClickNew track = new TrackHomepageTabClickNew();
            track.region = "info";
            // uid is read before the homeBeauty check, so user_info must be present even for items
            // without homeBeauty data.
            track.uid = "" + item.user.user_info.uid;

            if (item.homeBeauty != null) {
                if (TextUtils.isEmpty(track.logid)) {
                    track.logid = item.homeBeauty.logid;
                }
                if (TextUtils.isEmpty(track.tab_key)) {
                    track.tab_key = item.homeBeauty.tabkey;
                }
                track.status = "" + item.user.extra_info.status;
                track.token = item.user.user_info.token;
            }
            Trackers.getInstance().sendTrackData(track);

                // Opens the profile page with the "beauty" entry source; the avatar hook uses
                // "recommend" instead.
                ActivityNavigator.openUserHomeWithEnter((Activity) getContext(), item.user.user_info, "beauty");
        }
    }


    /**
     * 上报曝光埋点
     */
    @Override
    public void refreshVisibleItems(long previousActiveTime) {
        // The positions are adapter positions from the grid and can be RecyclerView.NO_POSITION
        // (-1) when nothing is laid out; the presenter receives them unchanged.
        int start = gridLayoutManager.findFirstVisibleItemPosition();
        int end = gridLayoutManager.findLastVisibleItemPosition();
        presenter.trackExposure(start, end, previousActiveTime);
    }

    /**
     * Written by playGreetAnimation at the start of every run and read back in the greet
     * listener's onAnimationEnd to restore the heart views.
     */
    float originX ;
    float originY;

    /**
     * 打招呼动画效果
     */
    public AnimatorSet playGreetAnimation(@NonNull HomeNewBeautyItemModel.HomeNewRecItemHolder holder) {
        // It runs all eighteen animators together, so the set lasts 875 ms, the longest of their
        // durations. The button animations finish at 500 ms.
        AnimatorSet animatorSet = new AnimatorSet();
        //记录初始位置
         originX = holder.heartAnimView.getX();
         originY = holder.heartAnimView.getY();

        //黑色T
        PointF originPF = new PointF(originX, originY);
        // The animator runs from originPF to controlPF, and endPF only bends the path as the
        // middle Bezier point.
        PointF controlPF = new PointF(originX - DensityUtils.dp2px(getContext(), 20f),
                originY - DensityUtils.dp2px(getContext(), 22.5f));
        PointF endPF = new PointF(originX - DensityUtils.dp2px(getContext(), 26f),
                originY + DensityUtils.dp2px(getContext(), 17.5f));

        // The point at fraction t is (1-t)²·start + 2t(1-t)·endPF + t²·controlPF. Example with
        // origin (100,100) and 1dp = 2px: controlPF is (60,55) and endPF is (48,135), so at t =
        // 0.5 x = 25 + 24 + 15 = 64 and y = 25 + 67.5 + 13.75 = 106.25, which becomes 106.
        ValueAnimator aniAnimator = new ValueAnimator();
        aniAnimator.setObjectValues(originPF, controlPF);
        // 二次贝塞尔曲线，endPF 为控制点
        aniAnimator.setEvaluator(new TypeEvaluator() {
            @Override
            public Object evaluate(float fraction, Object startValue, Object endValue) {
                PointF point = new PointF();
                PointF startPoint = (PointF) startValue;
                PointF endPoint = (PointF) endValue;
                double x = Math.pow(1 - fraction, 2) * startPoint.x + endPF.x * ((1 - fraction) * 2 * fraction) + Math.pow(fraction, 2) * endPoint.x;
                double y = Math.pow(1 - fraction, 2) * startPoint.y + ((1 - fraction) * 2 * fraction) * endPF.y + Math.pow(fraction, 2) * endPoint.y;

                // Casting to int truncates each coordinate, so the hearts move in whole-pixel
                // steps.
                point.x = (int) x;
                point.y = (int) y;
                return point;
            }
        });

        aniAnimator.setDuration(875);
        aniAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                PointF point = (PointF) animation.getAnimatedValue();
                holder.heartAnimView.setX(point.x);
                holder.heartAnimView.setY(point.y);
            }
        });

        //白色T
        PointF originPF2 = new PointF(originX, originY);
        PointF controlPF2 = new PointF(originX - DensityUtils.dp2px(getContext(), 26f),
                originY - DensityUtils.dp2px(getContext(), 13f));
        PointF endPF2 = new PointF(originX - DensityUtils.dp2px(getContext(), 20f),
                originY + DensityUtils.dp2px(getContext(), 22f));

        ValueAnimator aniAnimator2 = new ValueAnimator();
        aniAnimator2.setObjectValues(originPF2, controlPF2);
        aniAnimator2.setEvaluator(new TypeEvaluator() {
            @Override
            public Object evaluate(float fraction, Object startValue, Object endValue) {
                PointF point2 = new PointF();
                PointF startPoint2 = (PointF) startValue;
                PointF endPoint2 = (PointF) endValue;
                double x2 = Math.pow(1 - fraction, 2) * startPoint2.x + endPF2.x * ((1 - fraction) * 2 * fraction) + Math.pow(fraction, 2) * endPoint2.x;
                double y2 = Math.pow(1 - fraction, 2) * startPoint2.y + ((1 - fraction) * 2 * fraction) * endPF2.y + Math.pow(fraction, 2) * endPoint2.y;
                point2.x = (int) x2;
                point2.y = (int) y2;
                return point2;
            }
        });

        aniAnimator2.setDuration(875);
        aniAnimator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                PointF point = (PointF) animation.getAnimatedValue();
                holder.heartAnimView2.setX(point.x);
                holder.heartAnimView2.setY(point.y);
            }
        });

        //彩色T
        PointF originPF3 = new PointF(originX, originY);
        PointF controlPF3 = new PointF(originX - DensityUtils.dp2px(getContext(), 8f),
                originY - DensityUtils.dp2px(getContext(), 10f));
        PointF endPF3 = new PointF(originX - DensityUtils.dp2px(getContext(), 13f),
                originY + DensityUtils.dp2px(getContext(), 9f));

        ValueAnimator aniAnimator3 = new ValueAnimator();
        aniAnimator3.setObjectValues(originPF3, controlPF3);
        aniAnimator3.setEvaluator(new TypeEvaluator() {
            @Override
            public Object evaluate(float fraction, Object startValue, Object endValue) {
                PointF point3 = new PointF();
                PointF startPoint3 = (PointF) startValue;
                PointF endPoint3 = (PointF) endValue;
                double x3 = Math.pow(1 - fraction, 2) * startPoint3.x + endPF3.x * ((1 - fraction) * 2 * fraction) + Math.pow(fraction, 2) * endPoint3.x;
                double y3 = Math.pow(1 - fraction, 2) * startPoint3.y + ((1 - fraction) * 2 * fraction) * endPF3.y + Math.pow(fraction, 2) * endPoint3.y;
                point3.x = (int) x3;
                point3.y = (int) y3;
                return point3;
            }
        });

        aniAnimator3.setDuration(875);
        aniAnimator3.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                PointF point = (PointF) animation.getAnimatedValue();
                holder.heartAnimView3.setX(point.x);
                holder.heartAnimView3.setY(point.y);
            }
        });

        // The three hearts fade out over the whole 875 ms, so they are already invisible when
        // onAnimationEnd puts them back at the origin.
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(holder.heartAnimView, "alpha", 1f, 0);
        alphaAnimator.setDuration(875);
        // The button grows to 1.2, shrinks to 0.5 and comes back to 1 over 500 ms. Its dip below
        // 0.6 is the moment the update listener below restyles it.
        ObjectAnimator scaleAnimatorK = ObjectAnimator.ofFloat(holder.helloLayout, "scaleX", 1f,1.2f, 0.5f, 1f);
        ObjectAnimator scaleAnimatorBigK = ObjectAnimator.ofFloat(holder.helloLayout, "scaleY", 1f,1.2f, 0.5f, 1f);
        scaleAnimatorK.setDuration(500);
        scaleAnimatorBigK.setDuration(500);

        // The button fades out and back in over the same 500 ms as the scaling, which hides the
        // moment its style changes.
        ObjectAnimator alphaAnimatorChat = ObjectAnimator.ofFloat(holder.helloLayout, "alpha", 1f, 0f,1f);

        alphaAnimatorChat.setDuration(500);
        // Each heart gets its own rotation and scale path, so the three drift apart while they
        // move.
        ObjectAnimator rotationHeart = ObjectAnimator.ofFloat(holder.heartAnimView, "rotation", 0f,-45f, 5f);
        rotationHeart.setDuration(875);
        ObjectAnimator alphaHeartWhite = ObjectAnimator.ofFloat(holder.heartAnimView2, "alpha", 1f,0f);
        alphaHeartWhite.setDuration(875);
        ObjectAnimator alphaHeartRainbow= ObjectAnimator.ofFloat(holder.heartAnimView3, "alpha", 1f,0f);
        alphaHeartRainbow.setDuration(875);
        ObjectAnimator rotationWhite = ObjectAnimator.ofFloat(holder.heartAnimView2, "rotation", 0f,-30f,0f);
        rotationWhite.setDuration(875);
        ObjectAnimator rotationRow = ObjectAnimator.ofFloat(holder.heartAnimView3, "rotation", 0f,-30f,0f);
        rotationRow.setDuration(875);
        ObjectAnimator scaleXWhite = ObjectAnimator.ofFloat(holder.heartAnimView2, "scaleX", 0.8f,0.9f);
        scaleXWhite.setDuration(875);
        ObjectAnimator scaleYWhite = ObjectAnimator.ofFloat(holder.heartAnimView2, "scaleY", 0.8f,0.9f);
        scaleYWhite.setDuration(875);
        ObjectAnimator scaleXRainbow = ObjectAnimator.ofFloat(holder.heartAnimView3, "scaleX", 0.8f,0.4f);
        scaleXRainbow.setDuration(875);
        ObjectAnimator scaleYRainbow = ObjectAnimator.ofFloat(holder.heartAnimView3, "scaleY", 0.8f,0.4f);
        scaleYRainbow.setDuration(875);
        ObjectAnimator scaleXHeart = ObjectAnimator.ofFloat(holder.heartAnimView, "scaleX", 0.8f,1.2f);
        scaleXHeart.setDuration(875);
        ObjectAnimator scaleYHeart = ObjectAnimator.ofFloat(holder.heartAnimView, "scaleY", 0.8f,1.2f);
        scaleYHeart.setDuration(875);
        // 按钮缩到较小时切换为“发消息”状态
        scaleAnimatorK.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedValue = (float)animation.getAnimatedValue();
                Log.e("beauty_anim", "animatedValue:" + animatedValue);
                // The restyle runs on every frame while the value stays below 0.6, both on the way
                // down to 0.5 and on the way back up. Repeating it only sets the same state again.
                // The button switches for good to the grey "发消息" style with the heart icon hidden.
                if(animatedValue < 0.6){
                    holder.helloLayout.setSelected(false);
                    holder.heartIcon.setVisibility(View.GONE);
                    holder.helloText.getPaint().setShader(null);
                    holder.helloText.setTextColor(Color.parseColor("#121212"));
                    holder.helloText.setText("发消息");
                    holder.sendMessageView.setVisibility(View.VISIBLE);
                    // A 14dp rounded grey background takes the place of the selected state cleared
                    // above.
                    holder.helloLayout.setBackground(ShapeDrawables.createRoundRect(DensityUtils.dp2px(holder.itemView.getContext(), 14),Color.parseColor("#66DDDDDD")));
                }
            }
        });

        //动画时间占比分配，总时间875
        animatorSet.playTogether(alphaAnimator, scaleAnimatorK, scaleAnimatorBigK, rotationHeart,
                alphaHeartWhite, alphaHeartRainbow, rotationWhite,
                rotationRow,scaleXWhite,scaleYWhite,
                scaleXRainbow,scaleYRainbow,
                scaleXHeart,scaleYHeart, alphaAnimatorChat,
                aniAnimator, aniAnimator2, aniAnimator3);
        animatorSet.start();
        return animatorSet;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering only when registered means a detach without a matching attach does nothing
        // here.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Stops the exposure timer so it no longer posts to a view that has left the window.
        hideTopBar();
        if(presenter!=null){
            presenter.release();
        }
    }

    private void hideTopBar(){
        // Cancelling the old timer first keeps repeated calls safe, including the call on attach
        // before a new timer is created.
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Clears any earlier timer so a second attach does not leave two timers firing.
        hideTopBar();
        // 每5秒检查一次是否有子项曝光
        refreshTimer = new Timer();
        refreshTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The TimerTask runs on the Timer's own thread, so the check is posted to the
                // view's thread before it reaches the presenter.
                post(() -> checkExposure());
            }

            private void checkExposure() {
                presenter.scheduleExposureCheck();
            }
        }, 5000, 5000);
    }

    // 收到事件后刷新列表
    public void onEventMainThread(EmptyHolder event) {
        if (event != null) {
            presenter.refresh();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_beauty_view;
    }

    /**
     * Spaces the cards in the grid, and pulls the view tagged "top_home_view" 3 pixels into
     * whatever comes below it.
     */
    public static class ItemDecoration extends RecyclerView.ItemDecoration {

        private int sideSpacing;
        private int bottomSpacing;

        public ItemDecoration(int sideSpacing, int bottomSpacing) {
            this.sideSpacing = sideSpacing;
            this.bottomSpacing = bottomSpacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // A view whose tag is "top_home_view" gets a bottom offset of -3 and no side spacing.
            // Any other view, including one with no tag, gets the normal spacing.
            if(view.getTag()!=null&&!"".equals(view.getTag())&&view.getTag().equals("top_home_view")){
                outRect.set(0, 0, 0, -3);
            }else {
                // Every card gets the side spacing on both sides and the bottom spacing below it.
                // With the values from onInit, that is 4dp per side and 8dp below.
                outRect.set(sideSpacing, 0, sideSpacing, bottomSpacing);
            }

        }
    }
}
