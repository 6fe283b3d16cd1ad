/*
 * Shows recommended users in a two-column RecyclerView grid and handles taps on each card. A tap
 * on the card opens the user's profile. A tap on the avatar opens a live room or the profile. A
 * tap on the greet button either runs a ban check, a heart animation and a greet request, or opens
 * a chat. Exposure reports go to the presenter on resume, when a drag starts from rest, and every
 * five seconds from a Timer created on attach. bindAdapter must run before resume or any scroll,
 * because it creates the layout manager that refreshVisibleItems reads.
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
import com.seldato.chatlive.base.utils.ParamStore;
import com.seldato.chatlive.common.navigation.ActivityNavigator;
import com.seldato.chatlive.common.track.TrackHomepageTabClickNew;
import com.seldato.chatlive.homehall.bean.ExtraInfo;
import com.seldato.chatlive.homehall.cert.GreetManager;
import com.seldato.chatlive.homehall.model.HomeMaleRecItemModel;
import com.seldato.chatlive.homehall.presenter.impl.HomeRecPresenter2;
import com.seldato.chatlive.live.NewAudienceActivity;
import com.seldato.chatlive.main.widget.ToastUtil;
import com.seldato.chatlive.userinfo.entity.UserInfoDetailEntity;
import com.seldato.chatlive.userinfo.model.TopHomeRecyclerModel;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.ui.recycleview.SafeGridLayoutManager;
import com.quavatro.ingkee.base.utils.AppContext;
import com.quavatro.ingkee.base.utils.android.ClickUtils;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.quavatro.ingkee.tracker.Trackers;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import de.greenrobot.event.EventBus;
import rx.functions.Action1;

/**
 * The recyclerView, presenter and context fields used here are inherited. This subclass supplies
 * the item spacing, the grid, the click hooks, the greet animation and the exposure timing.
 */
public class HomeMaleRecView extends HomeBaseView {

    /**
     * Passed to each PatchProxy.proxy guard in this class together with that method's own index.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created in onAttachedToWindow and cancelled and cleared by hideTopBar. onAttachedToWindow
     * calls hideTopBar before creating a new one, so an older timer is cancelled before it is
     * replaced.
     */
    private Timer timer;
    /**
     * Start of the current exposure window. It is reset in onInit, in resume and when a drag
     * starts from rest.
     */
    private long lastRefreshTime;
    /**
     * Start of the window that just closed. It is copied from lastRefreshTime just before that
     * field is moved to now.
     */
    private long previousRefreshTime;

    /**
     * Assigned only in bindAdapter. refreshVisibleItems dereferences it, so that method must not
     * run earlier.
     */
    private SafeGridLayoutManager layoutManager;

    /**
     * Resting position of the first heart icon, read at the start of each playGreetAnimation call
     * and written back to all three icons when the set ends. It is one pair for the whole view, so
     * each new animation overwrites it with that holder's position.
     */
    float anchorX;
    float anchorY;

    /**
     * True while the list is at rest. It starts true so that the very first drag also closes an
     * exposure window.
     */
    private boolean scrollIdle2 = true;

    /**
     * Items whose greet is in progress, from the ban check until the animation ends.
     */
    private final Set<HomeMaleRecItemModel> greetingModels = Collections.newSetFromMap(new IdentityHashMap<>());

    public HomeMaleRecView(Context context) {
        super(context);
    }

    public HomeMaleRecView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onInit() {
        // In most methods here, the PatchProxy.proxy call comes first. When its result
        // isSupported, the rest of the body is skipped, and methods that return a value return
        // that result instead.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5947, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onInit();

        // Horizontal spacing comes from dimens_dip_4 and vertical spacing from dimens_dip_8. Both
        // are converted to pixels by getDimensionPixelSize before ItemDecoration uses them.
        ItemDecoration decoration = new ItemDecoration(
                getResources().getDimensionPixelSize(R.dimen.dimens_dip_4),
                getResources().getDimensionPixelSize(R.dimen.dimens_dip_8));
        this.recyclerView.addItemDecoration(decoration);

        this.presenter = new HomeRecPresenter2(this, getContext());
        // Opens the first exposure window when the view is initialised.
        lastRefreshTime = System.currentTimeMillis();
        setBackgroundColor(context.getResources().getColor(R.color.transparent));
    }

    @Override
    public void resume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5948, new Class[0], Void.class).isSupported) {
            return;
        }
        super.resume();
        lastRefreshTime = System.currentTimeMillis();
        // Passes -1 rather than a stored timestamp, after lastRefreshTime has been moved to now,
        // so the report on resume is not tied to an earlier window.
        this.refreshVisibleItems(-1);
    }

    @Override
    public void bindAdapter(SimpleCementAdapter adapter) {
        // Order matters below: the hooks, layout manager, span lookup and header model are all set
        // up before setAdapter attaches the adapter.
        if (PatchProxy.proxy(new Object[]{adapter}, this, changeQuickRedirect, false, 5949, new Class[]{SimpleCementAdapter.class}, Void.class).isSupported) {
            return;
        }
        super.bindAdapter(adapter);
        recyclerView.setBackgroundResource(R.mipmap.home_rec_bg);
        // 12dp of side padding on the list. ItemDecoration adds its own horizontal spacing on top
        // of this at the outer edges.
        this.recyclerView.setPadding(DensityUtils.dpToPx(getContext(), 12), 0,
                DensityUtils.dpToPx(getContext(), 12), 0);


        // A tap anywhere on the card goes to handleItemClick. The two event hooks below handle
        // their own views: helloLayout and avatarView.
        adapter.setOnItemClickListener((clickView, cementViewHolder, index, model) ->
                handleItemClick(clickView, cementViewHolder, index, model));
        // Handles the greet button (helloLayout). When have_greet is false, a tap runs the ban
        // check, the animation and the greet. When it is true, the tap opens the chat room. Either
        // way a tracking event is sent.
        adapter.addEventHook(new ItemBinder<HomeMaleRecItemModel.HomeMaleRecItemHolder>(HomeMaleRecItemModel.HomeMaleRecItemHolder.class) {

            @Override
            public void onClick(@NonNull  View clickView, @NonNull  HomeMaleRecItemModel.HomeMaleRecItemHolder holder, int index, @NonNull  CementModel model) {
                if (PatchProxy.proxy(new Object[]{clickView, holder, new Integer(index), model}, this, changeQuickRedirect, false, 6006, new Class[]{View.class, HomeMaleRecItemModel.HomeMaleRecItemHolder.class, Integer.class, CementModel.class}, Void.class).isSupported) {
                    return;
                }
                if (model instanceof HomeMaleRecItemModel) {
                    final HomeMaleRecItemModel itemModel = (HomeMaleRecItemModel) model;
                    TrackHomepageTabClickNew trackDataNew = new TrackHomepageTabClickNew();
                    trackDataNew.region = "info";
                    // logid, tab_key, status and token are filled in only when recListBean is
                    // present. uid is always filled in.
                    if (itemModel.recListBean != null) {
                        if (TextUtils.isEmpty(trackDataNew.logid)) {
                            trackDataNew.logid = itemModel.recListBean.logid;
                        }
                        if (TextUtils.isEmpty(trackDataNew.tab_key)) {
                            trackDataNew.tab_key = itemModel.recListBean.tabkey;
                        }
                        trackDataNew.status = "" + itemModel.userBean.extra_info.status;
                        trackDataNew.token = itemModel.userBean.user_info.token;
                    }
                    trackDataNew.uid = "" + itemModel.userBean.user_info.uid;
                    // have_greet is the only thing that selects greeting over chatting. It becomes
                    // true only in greetSuccess, so a card stays in greeting mode until a greet
                    // succeeds.
                    if (!itemModel.userBean.extra_info.have_greet) {
                        // The set compares by identity. add returns false while this same model
                        // instance is still between its ban check and the end of its animation, so
                        // a repeated tap returns here without sending a tracking event.
                        if (!greetingModels.add(itemModel)) {
                            return;
                        }
                        trackDataNew.region = "like";
                        // The entry added above is removed on every way out of this chain: a ban,
                        // a failed or empty response, an error, or the end of the animation.
                        BaseApi.requestBanStatus().doOnNext(new Action1<HttpResponse<BanData>>() {

                            @Override
                            public void call(HttpResponse<BanData> response) {
                                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 5896, new Class[]{HttpResponse.class}, Void.class).isSupported) {
                                    return;
                                }
                                // A response that is not successful, or that has no entity, skips
                                // the animation and the greet and clears the entry in the else
                                // branch.
                                if (response.isSuccess && response.getResultEntity() != null) {
                                    // When the ban check reports a ban, the code shows a toast and
                                    // stops, with no animation and no greet request.
                                    if (response.getResultEntity().isClose()) {
                                        greetingModels.remove(itemModel);
                                        ToastUtil.show("您正处于禁言中，不能使用该功能");
                                        return;
                                    }

                                    // The listener is added after start() has already run inside
                                    // playGreetAnimation. It still receives the end callback
                                    // because the set runs for 875ms. Only a successful greet sets
                                    // have_greet, so a failed one can be retried.
                                    playGreetAnimation(holder).addListener(new AnimatorListenerAdapter() {

                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 5899, new Class[]{Animator.class}, Void.class).isSupported) {
                                                return;
                                            }
                                            // notifyModelChanged rebinds the item with its current
                                            // have_greet. The icons are then moved back to the
                                            // anchor for a later run.
                                            greetingModels.remove(itemModel);
                                            adapter.notifyModelChanged(itemModel);
                                            holder.heartAnimView.setX(anchorX);
                                            holder.heartAnimView.setY(anchorY);

                                            holder.heartAnimView2.setX(anchorX);
                                            holder.heartAnimView2.setY(anchorY);

                                            holder.heartAnimView3.setX(anchorX);
                                            holder.heartAnimView3.setY(anchorY);
                                        }
                                    });
                                    // The greet request runs while the animation is playing. The
                                    // two are independent, so greetSuccess may arrive before or
                                    // after onAnimationEnd, and each calls notifyModelChanged.
                                    GreetManager.greet(HomeMaleRecView.this.context, itemModel.userBean.user_info, new GreetManager.GreetCallback() {
                                        @Override
                                        public void greetSuccess() {
                                            itemModel.userBean.extra_info.have_greet = true;
                                            adapter.notifyModelChanged(itemModel);
                                        }
                                    });
                                } else {
                                    // The entry is cleared so that the next tap can retry.
                                    greetingModels.remove(itemModel);
                                }
                            }
                        }).doOnError(e -> greetingModels.remove(itemModel)).subscribe(new DefaultSubscriber("request ban"));
                    } else {
                        trackDataNew.region = "message";
                        // The chat is opened with the actFromMainRec flag set to "1".
                        // handleItemClick sets the same flag before it opens the profile.
                        ParamStore.getInstance().put(ParamStore.actFromMainRec, "1");
                        ActivityNavigator.openChatRoomDefault(HomeMaleRecView.this.getContext(), itemModel.userBean.user_info);
                    }
                    // Sent as soon as the tap is handled, before the ban check or the greet has
                    // answered. region is "like" or "message" depending on the branch taken.
                    Trackers.getInstance().sendTrackData(trackDataNew);
                }
            }

            @Override
            @Nullable
            public List<? extends View> getClickViews(@NonNull  HomeMaleRecItemModel.HomeMaleRecItemHolder holder) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{holder}, this, changeQuickRedirect, false, 6007, new Class[]{HomeMaleRecItemModel.HomeMaleRecItemHolder.class}, List.class);
                if (proxyResult.isSupported) {
                    return (List<? extends View>) proxyResult.result;
                }
                // Only helloLayout routes taps to this hook's onClick.
                return Arrays.asList(holder.helloLayout);
            }
        });
        adapter.addEventHook(new ItemBinder<HomeMaleRecItemModel.HomeMaleRecItemHolder>(HomeMaleRecItemModel.HomeMaleRecItemHolder.class){

            @Override
            public void onClick(@NonNull View clickView, @NonNull HomeMaleRecItemModel.HomeMaleRecItemHolder holder, int index, @NonNull CementModel model) {
                if (PatchProxy.proxy(new Object[]{clickView, holder, new Integer(index), model}, this, changeQuickRedirect, false, 5929, new Class[]{View.class, HomeMaleRecItemModel.HomeMaleRecItemHolder.class, Integer.class, CementModel.class}, Void.class).isSupported) {
                    return;
                }
                if (model instanceof HomeMaleRecItemModel){
                    HomeMaleRecItemModel mModel = (HomeMaleRecItemModel) model;
                    ExtraInfo extra_info = mModel.userBean.extra_info;
                    UserInfoDetailEntity user_info = mModel.userBean.user_info;
                    // live_status 1 opens the audience page for this uid. Any other value opens
                    // the profile. In both cases context must be an Activity for the cast on the
                    // profile path.
                    if(extra_info.live_status == 1) {
                        NewAudienceActivity.launch(HomeMaleRecView.this.context, mModel.userBean.user_info.uid, "1");
                    } else {
                        ActivityNavigator.openUserHomeWithEnter((Activity) HomeMaleRecView.this.context, user_info, "recommend");
                    }
                }
            }

            @Override
            @Nullable
            public List<? extends View> getClickViews(@NonNull HomeMaleRecItemModel.HomeMaleRecItemHolder holder) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{holder}, this, changeQuickRedirect, false, 5930, new Class[]{HomeMaleRecItemModel.HomeMaleRecItemHolder.class}, List.class);
                if (proxyResult.isSupported) {
                    return (List<? extends View>) proxyResult.result;
                }
                // Only avatarView routes taps to this hook.
                return Arrays.asList(holder.avatarView);
            }
        });
        // Two columns. The span lookup comes from the adapter, so a model such as the header can
        // take up both columns. The adapter's span count is set to the same 2, and the two numbers
        // must stay equal.
        layoutManager = new SafeGridLayoutManager(getContext(), 2);
        layoutManager.setSpanSizeLookup(adapter.getSpanSizeLookup());
        adapter.setSpanCount(2);
        recyclerView.setLayoutManager(layoutManager);
        // The header model is added here in bindAdapter. ItemDecoration recognises its view by the
        // "top_home_view" tag.
        adapter.addModel(new TopHomeRecyclerModel());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull  RecyclerView recyclerView, int newState) {
                if (PatchProxy.proxy(new Object[]{recyclerView, new Integer(newState)}, this, changeQuickRedirect, false, 5973, new Class[]{RecyclerView.class, Integer.class}, Void.class).isSupported) {
                    return;
                }
                super.onScrollStateChanged(recyclerView, newState);
                // Exposure is reported only when a drag starts from rest. A drag that interrupts
                // settling skips it, because scrollIdle2 is false then. The finished window runs from
                // previousRefreshTime, and a new one starts now.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING && scrollIdle2) {
                    previousRefreshTime = lastRefreshTime;
                    lastRefreshTime = System.currentTimeMillis();
                    refreshVisibleItems(previousRefreshTime);
                }
                // This is updated after the check above, so the check sees the state from before
                // this change. IDLE to DRAGGING reports and then sets the flag false. SETTLING to
                // DRAGGING does not report. SETTLING to IDLE sets the flag true again.
                scrollIdle2 = newState == RecyclerView.SCROLL_STATE_IDLE;
            }
        });
        this.recyclerView.setAdapter(adapter);

        setEmptyViewResult("暂时没有内容");
    }

    /**
     * Handles a tap on the card body. Unlike the avatar hook, it always opens the profile whatever
     * live_status is. It casts getContext() to Activity.
     */
    private void handleItemClick(View clickView, CementViewHolder cementViewHolder, int index, CementModel model) {
        if (PatchProxy.proxy(new Object[]{clickView, cementViewHolder, new Integer(index), model}, this, changeQuickRedirect, false, 5956, new Class[]{View.class, CementViewHolder.class, Integer.class, CementModel.class}, Void.class).isSupported) {
            return;
        }
        if (model instanceof HomeMaleRecItemModel) {
            // When isValidClick rejects the click, the method returns before any tracking or
            // navigation happens.
            if (!ClickUtils.isValidClick(clickView)) {
                return;
            }
            final HomeMaleRecItemModel itemModel = (HomeMaleRecItemModel) model;
            TrackHomepageTabClickNew trackDataNew = new TrackHomepageTabClickNew();
            trackDataNew.region = "info";
            trackDataNew.uid = "" + itemModel.userBean.user_info.uid;
            // These are the same tracking fields as in the greet hook, but region stays "info" and
            // uid is set first.
            if (itemModel.recListBean != null) {
                if (TextUtils.isEmpty(trackDataNew.logid)) {
                    trackDataNew.logid = itemModel.recListBean.logid;
                }
                if (TextUtils.isEmpty(trackDataNew.tab_key)) {
                    trackDataNew.tab_key = itemModel.recListBean.tabkey;
                }
                trackDataNew.status = "" + itemModel.userBean.extra_info.status;
                trackDataNew.token = itemModel.userBean.user_info.token;
            }
            Trackers.getInstance().sendTrackData(trackDataNew);
            ParamStore.getInstance().put(ParamStore.actFromMainRec, "1");
            ActivityNavigator.openUserHomeWithEnter((Activity) getContext(), itemModel.userBean.user_info, "recommend");
        }
    }

    /**
     * The parameter hides the field of the same name. Callers pass either -1 or the start of the
     * window that just closed.
     */
    @Override
    public void refreshVisibleItems(long previousRefreshTime) {
        if (PatchProxy.proxy(new Object[]{new Long(previousRefreshTime)}, this, changeQuickRedirect, false, 5950, new Class[]{Long.class}, Void.class).isSupported) {
            return;
        }

        // GridLayoutManager returns RecyclerView.NO_POSITION (-1) for both positions when nothing
        // is laid out. Those values are passed to the presenter unchanged, and position 0 can be
        // the header model.
        int firstItemIndex = this.layoutManager.findFirstVisibleItemPosition();
        int lastItemIndex = this.layoutManager.findLastVisibleItemPosition();

        this.presenter.trackExposure(firstItemIndex,lastItemIndex,previousRefreshTime);
    }

    /**
     * Builds 18 animators for three hearts and the button, plays them together, starts the set and
     * returns it. The caller adds its end listener afterwards. The set lasts 875ms, its longest
     * child. The button parts finish at 500ms.
     */
    public AnimatorSet playGreetAnimation(@NonNull HomeMaleRecItemModel.HomeMaleRecItemHolder holder) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{holder}, this, changeQuickRedirect, false, 5951, new Class[]{HomeMaleRecItemModel.HomeMaleRecItemHolder.class}, AnimatorSet.class);
        if (proxyResult.isSupported) {
            return (AnimatorSet) proxyResult.result;
        }

        AnimatorSet animatorSet = new AnimatorSet();//组合动画

        // This is read before the set starts, so it is the icon's position as laid out.
        // onAnimationEnd moves all three icons back to it.
        anchorX = holder.heartAnimView.getX();
        anchorY = holder.heartAnimView.getY();

        PointF startPointF = new PointF(anchorX, anchorY);
        // The first heart moves from the anchor to a point 20dp left and 22.5dp up. endPointF,
        // 26dp left and 17.5dp down, is used only as the Bezier control point in the evaluator.
        PointF middlePointF = new PointF(anchorX - DensityUtils.dpToPx(getContext(), 20), anchorY - DensityUtils.dpToPx(getContext(), 22.5F));
        PointF endPointF = new PointF(anchorX - DensityUtils.dpToPx(getContext(), 26), anchorY + DensityUtils.dpToPx(getContext(), 17.5F));

        ValueAnimator valueAnimator = new ValueAnimator();
        // The animator runs from startPointF to middlePointF. endPointF is captured by the
        // evaluator rather than passed as a value.
        valueAnimator.setObjectValues(startPointF, middlePointF);
        //二阶贝塞尔曲线插值，第三个点作为控制点
        valueAnimator.setEvaluator(new TypeEvaluator<PointF>() {

            @Override
            public PointF evaluate(float fraction, PointF startValue,
                                   PointF endValue) {
                PatchProxyResult evaluateResult = PatchProxy.proxy(new Object[]{new Float(fraction), startValue, endValue}, this, changeQuickRedirect, false, 5892, new Class[]{Float.class, Object.class, Object.class}, Object.class);
                if (evaluateResult.isSupported) {
                    return (PointF) evaluateResult.result;
                }
                PointF newPointF = new PointF();
                // Quadratic Bezier: (1-t)²·start + 2t(1-t)·control + t²·end. At t = 0.5 the x
                // offset is 0.5·(-26dp) + 0.25·(-20dp) = -18dp and the y offset is 0.5·17.5dp +
                // 0.25·(-22.5dp) ≈ 3.1dp. The int cast then drops any fraction of a pixel.
                newPointF.x = (int) (Math.pow((1 - fraction), 2) * startValue.x + 2 * fraction * (1 - fraction) * endPointF.x + Math.pow(fraction, 2) * endValue.x);
                newPointF.y = (int) (Math.pow((1 - fraction), 2) * startValue.y + 2 * fraction * (1 - fraction) * endPointF.y + Math.pow(fraction, 2) * endValue.y);
                return newPointF;
            }
        });
        valueAnimator.setDuration(875);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 5976, new Class[]{ValueAnimator.class}, Void.class).isSupported) {
                    return;
                }
                // The evaluator returns a fresh PointF, so the value is read here and written to
                // the icon on each frame.
                PointF pointF = (PointF) animation.getAnimatedValue();
                holder.heartAnimView.setX(pointF.x);
                holder.heartAnimView.setY(pointF.y);
            }
        });

        PointF startPointF1 = new PointF(anchorX, anchorY);
        // The second heart moves to 26dp left and 13dp up, with its control point 20dp left and
        // 22dp down.
        PointF middlePointF1 = new PointF(anchorX - DensityUtils.dpToPx(getContext(), 26), anchorY - DensityUtils.dpToPx(getContext(), 13));
        PointF endPointF1 = new PointF(anchorX - DensityUtils.dpToPx(getContext(), 20), anchorY + DensityUtils.dpToPx(getContext(), 22));

        ValueAnimator valueAnimator1 = new ValueAnimator();
        valueAnimator1.setObjectValues(startPointF1, middlePointF1);
        valueAnimator1.setEvaluator(new TypeEvaluator<PointF>() {

            @Override
            public PointF evaluate(float fraction, PointF startValue,
                                   PointF endValue) {
                PatchProxyResult evaluateResult = PatchProxy.proxy(new Object[]{new Float(fraction), startValue, endValue}, this, changeQuickRedirect, false, 6029, new Class[]{Float.class, Object.class, Object.class}, Object.class);
                if (evaluateResult.isSupported) {
                    return (PointF) evaluateResult.result;
                }
                PointF newPointF = new PointF();
                newPointF.x = (int) (Math.pow((1 - fraction), 2) * startValue.x + 2 * fraction * (1 - fraction) * endPointF1.x + Math.pow(fraction, 2) * endValue.x);
                newPointF.y = (int) (Math.pow((1 - fraction), 2) * startValue.y + 2 * fraction * (1 - fraction) * endPointF1.y + Math.pow(fraction, 2) * endValue.y);
                return newPointF;
            }
        });
        valueAnimator1.setDuration(875);
        valueAnimator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 5971, new Class[]{ValueAnimator.class}, Void.class).isSupported) {
                    return;
                }
                PointF pointF = (PointF) animation.getAnimatedValue();
                holder.heartAnimView2.setX(pointF.x);
                holder.heartAnimView2.setY(pointF.y);
            }
        });

        PointF startPointF2 = new PointF(anchorX, anchorY);
        // The third heart takes the shortest path, to 8dp left and 10dp up, with its control point
        // 13dp left and 9dp down.
        PointF middlePointF2 = new PointF(anchorX - DensityUtils.dpToPx(getContext(), 8), anchorY - DensityUtils.dpToPx(getContext(), 10));
        PointF endPointF2 = new PointF(anchorX - DensityUtils.dpToPx(getContext(), 13), anchorY + DensityUtils.dpToPx(getContext(), 9));

        ValueAnimator valueAnimator2 = new ValueAnimator();
        valueAnimator2.setObjectValues(startPointF2, middlePointF2);
        valueAnimator2.setEvaluator(new TypeEvaluator<PointF>() {

            @Override
            public PointF evaluate(float fraction, PointF startValue,
                                   PointF endValue) {
                PatchProxyResult evaluateResult = PatchProxy.proxy(new Object[]{new Float(fraction), startValue, endValue}, this, changeQuickRedirect, false, 5969, new Class[]{Float.class, Object.class, Object.class}, Object.class);
                if (evaluateResult.isSupported) {
                    return (PointF) evaluateResult.result;
                }
                PointF newPointF = new PointF();
                newPointF.x = (int) (Math.pow((1 - fraction), 2) * startValue.x + 2 * fraction * (1 - fraction) * endPointF2.x + Math.pow(fraction, 2) * endValue.x);
                newPointF.y = (int) (Math.pow((1 - fraction), 2) * startValue.y + 2 * fraction * (1 - fraction) * endPointF2.y + Math.pow(fraction, 2) * endValue.y);
                return newPointF;
            }
        });
        valueAnimator2.setDuration(875);
        valueAnimator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 5946, new Class[]{ValueAnimator.class}, Void.class).isSupported) {
                    return;
                }
                PointF pointF = (PointF) animation.getAnimatedValue();
                holder.heartAnimView3.setX(pointF.x);
                holder.heartAnimView3.setY(pointF.y);
            }
        });


        // Despite the variable name, this fades the first heart's alpha from 1 to 0 over the full
        // 875ms.
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(holder.heartAnimView, "alpha", new float[]{1f, 0F});
        scaleXAnimator.setDuration(875);

        //按钮弹跳动画
        ObjectAnimator scaleHX = ObjectAnimator.ofFloat(holder.helloLayout, "scaleX", 1, 1.2f, 0.5f, 1f);
        // The button scales 1 → 1.2 → 0.5 → 1 in 500ms. scaleHX also drives the restyle listener
        // below.
        ObjectAnimator scaleHY = ObjectAnimator.ofFloat(holder.helloLayout, "scaleY", 1, 1.2f, 0.5f, 1f);
        scaleHX.setDuration(500);
        scaleHY.setDuration(500);

        // Despite the variable name, this animates alpha. The button fades out and back in over
        // the same 500ms as the bounce, covering the style change.
        ObjectAnimator rotation = ObjectAnimator.ofFloat(holder.helloLayout, "alpha", new float[]{1f, 0f,1f});
        rotation.setDuration(500);


        // The first heart tilts to -45 degrees and ends at +5.
        ObjectAnimator xuanzhuanAnimator = ObjectAnimator.ofFloat(holder.heartAnimView, "rotation", new float[]{0, -45, 5F});
        xuanzhuanAnimator.setDuration(875);
        ObjectAnimator fadeAnimator = ObjectAnimator.ofFloat(holder.heartAnimView2, "alpha", new float[]{1f, 0f});
        fadeAnimator.setDuration(875);
        ObjectAnimator fadeAnimator1 = ObjectAnimator.ofFloat(holder.heartAnimView3, "alpha", new float[]{1f, 0f});
        fadeAnimator1.setDuration(875);
        ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(holder.heartAnimView2, "rotation", new float[]{0, -30, 0});
        rotationAnimator.setDuration(875);
        ObjectAnimator rotationAnimator1 = ObjectAnimator.ofFloat(holder.heartAnimView3, "rotation", new float[]{0, -30, 0});
        rotationAnimator1.setDuration(875);
        // Each heart grows or shrinks on its own: heart 2 goes from 0.8 to 0.9, heart 3 from 0.8
        // to 0.4 and heart 1 from 0.8 to 1.2. None of these values is reset when the set ends.
        ObjectAnimator scaleAnim11 = ObjectAnimator.ofFloat(holder.heartAnimView2, "scaleX", new float[]{0.8f, 0.9f});
        scaleAnim11.setDuration(875);
        ObjectAnimator scaleAnim12 = ObjectAnimator.ofFloat(holder.heartAnimView2, "scaleY", new float[]{0.8f, 0.9f});
        scaleAnim12.setDuration(875);
        ObjectAnimator scaleAnim13 = ObjectAnimator.ofFloat(holder.heartAnimView3, "scaleX", new float[]{0.8f, 0.4f});
        scaleAnim13.setDuration(875);
        ObjectAnimator scaleAnim14 = ObjectAnimator.ofFloat(holder.heartAnimView3, "scaleY", new float[]{0.8f, 0.4f});
        scaleAnim14.setDuration(875);
        ObjectAnimator scaleAnim21 = ObjectAnimator.ofFloat(holder.heartAnimView, "scaleX", new float[]{0.8f, 1.2f});
        scaleAnim21.setDuration(875);
        ObjectAnimator scaleAnim22 = ObjectAnimator.ofFloat(holder.heartAnimView, "scaleY", new float[]{0.8f, 1.2f});
        scaleAnim22.setDuration(875);

        // Switches the button to its chat look once the bounce dips below 0.6. The four keyframes
        // are evenly spaced, so 1.2 → 0.5 crosses 0.6 at about 0.62 of the animated fraction and
        // 0.5 → 1 crosses it again at about 0.73. The style is applied again on each frame in that
        // range. This changes only the view, not have_greet.
        scaleHX.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 5897, new Class[]{ValueAnimator.class}, Void.class).isSupported) {
                    return;
                }
                float animatedValue = (float) animation.getAnimatedValue();
                Log.e("dev_user","animatedValue:"+animatedValue);
                if (animatedValue < 0.6) {
                    holder.helloLayout.setSelected(false);
                    holder.heartIcon.setVisibility(GONE);
                    holder.helloText.getPaint().setShader(null);
                    holder.helloText.setTextColor(Color.parseColor("#121212"));
                    holder.helloText.setText("发消息");
                    holder.helloLayout.setBackground(ShapeDrawables.createRoundRect(DensityUtils.dpToPx(holder.itemView.getContext(), 14),Color.parseColor("#66DDDDDD")));
                }
            }
        });

        // All 18 children start together. The set's end callback fires after the 875ms children
        // finish.
        animatorSet.playTogether(scaleXAnimator, scaleHX, scaleHY, xuanzhuanAnimator, fadeAnimator, fadeAnimator1, rotationAnimator, rotationAnimator1,
                scaleAnim11, scaleAnim12, scaleAnim13, scaleAnim14, scaleAnim21, scaleAnim22, rotation,valueAnimator, valueAnimator1, valueAnimator2);
        // The set starts here, before it is returned, so listeners that the caller adds afterwards
        // still get the end callback.
        animatorSet.start();

        return animatorSet;
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5952, new Class[0], Void.class).isSupported) {
            return;
        }
        // Undoes what onAttachedToWindow set up: the EventBus registration and the Timer. The
        // presenter is also released.
        super.onDetachedFromWindow();
        // Paired with the matching check in onAttachedToWindow, so the view is registered at most
        // once and unregistered only when it is registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        hideTopBar();
        // presenter is created in onInit, so it can be null if the view is detached before that.
        if (null != this.presenter) this.presenter.release();
    }

    private void hideTopBar() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5953, new Class[0], Void.class).isSupported) {
            return;
        }
        // A second call finds timer null and does nothing. Both attach and detach call this.
        if (null != this.timer) {
            this.timer.cancel();
            this.timer = null;
        }
    }

    @Override
    public void onAttachedToWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5954, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onAttachedToWindow();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Any earlier Timer is cancelled before a new one is created, so repeated attaches leave
        // only one timer running.
        hideTopBar();
        this.timer = new Timer();

        // The first run comes 5000ms after attach and then every 5000ms. run executes on the
        // Timer's own thread, so it posts to the view, and the presenter is called on the main
        // thread.
        this.timer.schedule(new TimerTask() {

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6003, new Class[0], Void.class).isSupported) {
                    return;
                }
                HomeMaleRecView.this.post(() -> {
                    triggerExposureCheck();
                });
            }

            private void triggerExposureCheck() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6004, new Class[0], Void.class).isSupported) {
                    return;
                }
                // Reads presenter without a null check, so it relies on onInit having run before
                // the first tick.
                HomeMaleRecView.this.presenter.scheduleExposureCheck();
            }
        }, 5000L, 5000L);
    }

    /**
     * EventBus calls this on the main thread for posted EmptyHolder events while the view is
     * registered. A non-null event makes the presenter refresh the list.
     */
    public void onEventMainThread(EmptyHolder holder) {
        if (PatchProxy.proxy(new Object[]{holder}, this, changeQuickRedirect, false, 5955, new Class[]{EmptyHolder.class}, Void.class).isSupported) {
            return;
        }
        if (null != holder) {
            this.presenter.refresh();
        }
    }

    /**
     * Sets item spacing from the view tag. "top_home_view" and "top_roll_view" get their own
     * insets, and every other item uses the spacing passed to the constructor.
     */
    public static class ItemDecoration extends RecyclerView.ItemDecoration {

        public static ChangeQuickRedirect changeQuickRedirect;

        private int horizontalSpacing;

        private int verticalSpacing;

        public ItemDecoration(int horizontalSpacing, int verticalSpacing) {
            this.horizontalSpacing = horizontalSpacing;
            this.verticalSpacing = verticalSpacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            if (PatchProxy.proxy(new Object[]{outRect, view, parent, state}, this, changeQuickRedirect, false, 5865, new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, Void.class).isSupported) {
                return;
            }
            // The empty-string check is redundant with the equals test, so only an exact
            // "top_home_view" tag takes this branch.
            if (view.getTag() != null && !"".equals(view.getTag()) && view.getTag().equals("top_home_view")) {
                // A bottom offset of -30 pixels pulls the next row 30 pixels up, so it overlaps
                // the header.
                outRect.set(0, 0, 0, -30);
            }
            else if (view.getTag() != null && !"".equals(view.getTag()) && view.getTag().equals("top_roll_view")) {
                // 8dp above and below, converted with the application context rather than the
                // parent's context.
                outRect.set(horizontalSpacing, DensityUtils.dpToPx(AppContext.getAppContext(), 8), horizontalSpacing, DensityUtils.dpToPx(AppContext.getAppContext(), 8));
            } else {
                // Each card gets horizontalSpacing on both sides, so neighbouring cards sit twice
                // that far apart. Vertical spacing is added only below each card.
                outRect.set(horizontalSpacing, 0, horizontalSpacing, verticalSpacing);
            }
        }
    }

}
