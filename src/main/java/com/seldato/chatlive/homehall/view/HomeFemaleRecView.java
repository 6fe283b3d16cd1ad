/*
 * Shows the home recommendation feed as a three-column grid and manages two banners above it: a
 * refresh tip and a certification tip. The base view's lifecycle calls (onInit, setupViews,
 * bindAdapter, resume, attach and detach) set up the list, its spacing, its click tracking and a
 * presenter that refreshes the feed and reports exposure. Exposure is reported on resume, at the
 * start of each drag that begins from rest, and every five seconds by a timer that runs between
 * attach and detach. The refresh tip's last show time is kept in shared preferences under one key,
 * which limits how often the tip appears. EventBus events delivered on the main thread trigger a
 * feed reload or the banner checks.
 */
package com.seldato.chatlive.homehall.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seldato.chatlive.MainActivity;
import com.seldato.chatlive.R;
import com.seldato.chatlive.base.EmptyHolder;
import com.seldato.chatlive.base.ui.adapter.CementModel;
import com.seldato.chatlive.base.ui.adapter.CementViewHolder;
import com.seldato.chatlive.base.ui.adapter.SimpleCementAdapter;
import com.seldato.chatlive.base.ui.adapter.event.ItemBinder;
import com.seldato.chatlive.base.utils.PathUtils;
import com.seldato.chatlive.base.viewmodel.GetCertStatusReqBean;
import com.seldato.chatlive.base.viewmodel.GetRefreshHomeTipsReqBean;
import com.seldato.chatlive.base.viewmodel.RefreshHomeTipsViewModel;
import com.seldato.chatlive.base.viewmodel.RefreshTipInfo;
import com.seldato.chatlive.common.navigation.ActivityNavigator;
import com.seldato.chatlive.common.track.TrackHomepageRefreshClick;
import com.seldato.chatlive.common.track.TrackHomepageRefreshShow;
import com.seldato.chatlive.common.track.TrackHomepageTabClickNew;
import com.seldato.chatlive.common.track.TrackHomepageTopClick;
import com.seldato.chatlive.common.track.TrackHomepageTopShow;
import com.seldato.chatlive.homehall.cert.HomeCertManager;
import com.seldato.chatlive.homehall.model.HomeFemalRecItemModel;
import com.seldato.chatlive.homehall.presenter.impl.HomeRecPresenter;
import com.seldato.chatlive.login.LoginManager;
import com.seldato.chatlive.main.widget.PlaceholderView;
import com.seldato.chatlive.main.widget.ToastUtil;
import com.seldato.chatlive.userinfo.model.TopHomeCementModel;
import com.seldato.chatlive.userinfo.tools.OnlineStatusStyler;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.utils.AppContext;
import com.quavatro.ingkee.base.utils.android.ClickUtils;
import com.quavatro.ingkee.base.utils.collection.CollectionUtils;
import com.quavatro.ingkee.base.utils.prefs.SharedPrefs;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.quavatro.ingkee.tracker.Trackers;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import de.greenrobot.event.EventBus;
import rx.functions.Action1;

/**
 * 推荐Tab View
 */
public class HomeFemaleRecView extends HomeBaseView {
    /**
     * Sets each item's offsets by the view's tag. The header row is widened past the side spacing,
     * the rolling row gets small fixed margins, user cards get a reduced bottom gap, and every
     * other view gets the full vertical gap.
     */
    public static class ItemDecoration extends RecyclerView.ItemDecoration {

        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Pixel gap passed in by onInit from the 16dp dimension. The header row uses its negative
         * to stretch left and right.
         */
        private int horizontalSpacing;      // item个数左右间隔
        private int verticalSpacing;
        /**
         * Counts user cards as their offsets are requested. It starts at -1 so the first card
         * counts as 0, and the count is only logged.
         */
        private int userItemPosition = -1;

        public ItemDecoration(int horizontalSpacing, int verticalSpacing) {
            this.horizontalSpacing = horizontalSpacing;
            this.verticalSpacing = verticalSpacing;
        }


        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (PatchProxy.proxy(new Object[]{outRect, view, parent, state}, this, changeQuickRedirect, false, 5970, new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, Void.class).isSupported) {
                return;
            }
            // Each tag check rules out a null or empty tag before calling equals, so untagged
            // views fall through to the final branch.
            if ((view.getTag() != null) && (!"".equals(view.getTag())) && (view.getTag()).equals("top_home_view")) {
                // The negative left and right offsets pull the header outward by horizontalSpacing
                // on each side, with 2dp added back on the right. The bottom offset of -30 px lets
                // the next row overlap it.
                outRect.set(-horizontalSpacing, 0, -horizontalSpacing + DensityUtils.dpToPx(AppContext.getContext(), 2), -30);
            } else if ((view.getTag() != null) && (!"".equals(view.getTag())) && (view.getTag()).equals("top_roll_view")) {
                // Fixed dp margins that do not depend on the constructor's spacing, converted to
                // pixels with the app context's density.
                outRect.set(DensityUtils.dpToPx(AppContext.getContext(), 2), DensityUtils.dpToPx(AppContext.getContext(), 8), DensityUtils.dpToPx(AppContext.getContext(), 4), DensityUtils.dpToPx(AppContext.getContext(), 8));
            } else if ((view.getTag() != null) && (!"".equals(view.getTag())) && (view.getTag()).equals("home_user_item")) {
                userItemPosition++;

                Log.e("HomeRecDebug", "view = " + view + " positionUserItem = " + userItemPosition);

                int top = DensityUtils.dpToPx(AppContext.getContext(), 2);

                // Cards get 16 px less than the standard gap. For example, with verticalSpacing at
                // 24 px a card gets 8 px below it, and a verticalSpacing under 16 would give a
                // negative, overlapping offset.
                int bottom = verticalSpacing-16;

                outRect.set(0, 0, 0, bottom);

            } else {
                // Untagged views and any other tag get only a bottom gap of verticalSpacing.
                outRect.set(0, 0, 0, verticalSpacing);
            }

        }
    }


    /**
     * Each method first calls PatchProxy.proxy with this field and a per-method id. When the
     * result reports isSupported, the method returns at once (with the proxied result if it
     * returns a value) instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public HomeFemaleRecView(Context context) {
        super(context);
    }

    public HomeFemaleRecView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onInit() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5978, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onInit();
        // The 16dp and 8dp dimensions become the decoration's horizontal and vertical gaps, in
        // pixels.
        HomeFemaleRecView.ItemDecoration rvItemDecoration = new HomeFemaleRecView.ItemDecoration(getResources().getDimensionPixelSize(R.dimen.dimens_dip_16), getResources().getDimensionPixelSize(R.dimen.dimens_dip_8));
        recyclerView.addItemDecoration(rvItemDecoration);
        // The presenter must exist before resume, the scroll listener, the timer or the
        // EmptyHolder event run, because those call it without a null check.
        presenter = new HomeRecPresenter(this, getContext());
        // Seeds the time that the first reporting drag passes on as previousActionTime.
        lastActionTime = System.currentTimeMillis();
        setBackgroundColor(context.getResources().getColor(R.color.transparent));
    }

    /**
     * View绑定
     */
    @Override
    public void setupViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5979, new Class[0], Void.class).isSupported) {
            return;
        }
        super.setupViews();

        // These lookups rely on super.setupViews having prepared the layout. onScrollHideTop and
        // the cert callback later read these containers without null checks.
        refreshTipContainer = findViewById(R.id.female_refresh_tip_container);
        refreshTipsText = findViewById(R.id.refresh_tips_txt);
        refreshButton = findViewById(R.id.btn_refresh_home_tips);
        certTipContainer = findViewById(R.id.female_cert_tip_container);

        // Tapping the refresh tip tracks the tap and asks the presenter to reload. It then hides
        // the tip and stamps the show time, which restarts the two-minute wait in onScrollHideTop.
        refreshTipContainer.setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 5910, new Class[]{View.class}, Void.class).isSupported) {
                    return;
                }
                Trackers.getInstance().sendTrackData(new TrackHomepageRefreshClick());
                if (presenter != null) {
                    presenter.refresh();
                }
                onScrollShowTop();
            }
        });

        certTipContainer.setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 6001, new Class[]{View.class}, Void.class).isSupported) {
                    return;
                }
                // The tag is the cert data set by CertStatusListener. Type 1 starts certification;
                // type 2 opens the deep link from the data and shows a toast. Any other type, or a
                // missing tag, only sends the click track.
                Object tag = v.getTag();
                Context context = v.getContext();
                if (tag instanceof GetCertStatusReqBean.DataBean) {
                    GetCertStatusReqBean.DataBean dataBean = (GetCertStatusReqBean.DataBean) tag;
                    if (dataBean.type == 1) {
                        new OnlineStatusStyler().startCertification(context);
                    } else if (dataBean.type == 2) {
                        ActivityNavigator.handleDeepLink(context, dataBean.schema);
                        ToastUtil.show("请先进行真实头像认证");
                    }
                }
                Trackers.getInstance().sendTrackData(new TrackHomepageTopClick());
            }
        });
    }

    @Override
    public void resume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5980, new Class[0], Void.class).isSupported) {
            return;
        }
        super.resume();
        lastActionTime = System.currentTimeMillis();
        // Resume passes -1 as the report time, whereas a drag passes the previous action time.
        refreshVisibleItems(-1);

        // Runs only when the host is MainActivity. The refresh tip is shown if it is due and
        // MainActivity is on top, then the cert status is checked, also only when it is on top.
        if (context instanceof MainActivity) {
            boolean isMainActivityTop = ((MainActivity) context).isMainActivityTop();
            if (onScrollHideTop() == true && isMainActivityTop == true) {
                showTopBar();
            }

            if (isMainActivityTop == true) {
                hideTopBar();
            }
        }
    }

    /**
     * Does not hide anything directly. It asks HomeCertManager for the cert status with a listener
     * that then shows or hides the cert banner, and does nothing when the context is not a
     * FragmentActivity.
     */
    public void hideTopBar() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5981, new Class[0], Void.class).isSupported) {
            return;
        }
        FragmentActivity activity = null;
        if (context instanceof FragmentActivity) {
            activity = (FragmentActivity) context;
        }
        if (activity == null) {
            return;
        }
        // The listener holds this view through a WeakReference, so a callback that arrives after
        // the view is collected is dropped.
        HomeCertManager.checkCertStatus(activity, new HomeFemaleRecView.CertStatusListener(this));
    }

    public void showTopBar() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5982, new Class[0], Void.class).isSupported) {
            return;
        }
        Log.e("HomeRecDebug", "==============showFemalRefreshTipsView");
        Handler mainHandler = new Handler();
        // Casts the context without checking, so this must only run with a FragmentActivity host.
        // The view model is scoped to that activity.
        ViewModelProviders.of((FragmentActivity) context).get(RefreshHomeTipsViewModel.class).fetchRefreshHomeTips(context)
                .doOnNext(new Action1() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(Object o) {

                        handleTipsResponse((HttpResponse) o);
                    }

                    public void handleTipsResponse(HttpResponse<GetRefreshHomeTipsReqBean> response) {
                        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 5977, new Class[]{HttpResponse.class}, Void.class).isSupported) {
                            return;
                        }
                        // A failed response, a null entity or null data leaves the tip unchanged.
                        // A null result from pickTipText does the same.
                        if (response.isSuccess && response.getResultEntity() != null && response.getResultEntity().data != null) {
                            GetRefreshHomeTipsReqBean bean = response.getResultEntity();
                            String tipText = pickTipText(bean);
                            if (tipText == null) {
                                return;
                            }

                            // The show event is tracked only when the container exists.
                            if (refreshTipContainer != null) {
                                Trackers.getInstance().sendTrackData(new TrackHomepageRefreshShow());
                                refreshTipContainer.setVisibility(View.VISIBLE);
                            }
                            if (refreshTipsText != null) {
                                refreshTipsText.setText(tipText);
                            }
                        }
                    }
                })
                .doOnError(new Action1() {
                    @Override
                    public void call(Object o) {
                        handleTipsError((Throwable) o);
                    }

                    // Errors get no handling in this view beyond reaching this empty method.
                    public void handleTipsError(Throwable throwable) {
                    }
                })
                .subscribe(new DefaultSubscriber("getGetRefreshHomeTipsByServer"));
    }

    /**
     * Hides the refresh tip and stores the current time as its last show time. onScrollHideTop
     * then waits at least two whole minutes before allowing the tip again.
     */
    public void onScrollShowTop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5983, new Class[0], Void.class).isSupported) {
            return;
        }
        if (refreshTipContainer != null) {
            refreshTipContainer.setVisibility(View.GONE);
        }

        long now = System.currentTimeMillis();
        SharedPrefs.longPref("LAST_SHOW_HOME_REFRESH_TIP_TIME", 0).set(now);
    }

    /**
     * Rotates through the tips using the shared counter MainActivity.requestCodeCounter. It picks
     * the tip at counter modulo list size, then advances the counter and wraps it to 0 at the list
     * size. For example, with three tips and counter 4, index 1 is chosen and the counter becomes
     * 5, which resets to 0, so the next call picks index 0. An empty list or a negative counter
     * yields null.
     */
    private String pickTipText(GetRefreshHomeTipsReqBean bean) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bean}, this, changeQuickRedirect, false, 5984, new Class[]{GetRefreshHomeTipsReqBean.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        if (CollectionUtils.isEmpty(bean.data)) {
            return null;
        }

        for (int i = 0; i < bean.data.size(); i++) {
            RefreshTipInfo tip = bean.data.get(i);
            if (MainActivity.requestCodeCounter % bean.data.size() == i) {
                MainActivity.requestCodeCounter++;
                if (MainActivity.requestCodeCounter >= bean.data.size()) {
                    MainActivity.requestCodeCounter = 0;
                }
                return tip.title;
            }
        }
        return null;
    }

    /**
     * Decides whether the refresh tip is due. A stored time of 0, or one from another day, is
     * replaced with now and the method returns false, which starts the wait over. Otherwise it
     * returns true only for a user who is not male, whose last stamp is at least two whole minutes
     * old and whose tip is not already visible.
     */
    public boolean onScrollHideTop() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5985, new Class[0], Boolean.class);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        long lastShowTime = SharedPrefs.longPref("LAST_SHOW_HOME_REFRESH_TIP_TIME", 0).get();
        long now = System.currentTimeMillis();

        // Counts whole minutes, truncated: 150000 ms gives 2.5, cast to 2, which passes the check;
        // 119999 ms gives 1.
        int minuteInterval = (int) (((now - lastShowTime) / 1000f) / 60f);
        if (lastShowTime == 0) {
            SharedPrefs.longPref("LAST_SHOW_HOME_REFRESH_TIP_TIME", 0).set(now);
            return false;
        }

        boolean isSameDay = PathUtils.isSameDay(lastShowTime, now);
        if (!isSameDay) {
            SharedPrefs.longPref("LAST_SHOW_HOME_REFRESH_TIP_TIME", 0).set(now);
            return false;
        }

        // Requires setupViews to have run, because the container is read without a null check.
        boolean isSeen1 = refreshTipContainer.getVisibility() == View.VISIBLE;

        boolean isMale = LoginManager.getInstance().isMale();

        return !isMale && (minuteInterval >= 2 && isSeen1 == false);
    }

    @Override
    public void bindAdapter(SimpleCementAdapter adapter) {
        if (PatchProxy.proxy(new Object[]{adapter}, this, changeQuickRedirect, false, 5986, new Class[]{SimpleCementAdapter.class}, Void.class).isSupported) {
            return;
        }
        super.bindAdapter(adapter);
        recyclerView.setBackgroundResource(R.mipmap.home_rec_bg);
        // Adds 14dp of side padding; the header row's negative offsets from ItemDecoration reach
        // into it.
        recyclerView.setPadding(DensityUtils.dpToPx(getContext(), 14), 0, DensityUtils.dpToPx(getContext(), 14), 0);

        // Clicks on the whole item go through trackItemClick. The two hooks below handle taps on
        // the user info area and on the avatar, and both also open the chat room.
        adapter.setOnItemClickListener((view, holder, position, model) -> {
            trackItemClick(view, holder, position, model);
        });


        // Hook for the user info layout. It acts only when ClickUtils.isFastClick returns true for
        // the item view, then fills a "message" track from the model, opens the chat room and
        // sends the track.
        adapter.addEventHook(new ItemBinder(HomeFemalRecItemModel.HomeRecItemHolder.class) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(@NonNull View view, @NonNull CementViewHolder holder, int position, @NonNull CementModel cementModel) {
                trackClick(view, (HomeFemalRecItemModel.HomeRecItemHolder) holder, position, cementModel);
            }

            @Override
            @Nullable
            public List getClickViews(@NonNull CementViewHolder holder) {

                return getClickViews((HomeFemalRecItemModel.HomeRecItemHolder) holder);
            }


            public void trackClick(@NonNull View view, @NonNull HomeFemalRecItemModel.HomeRecItemHolder holder, int position, @NonNull CementModel cementModel) {
                if (PatchProxy.proxy(new Object[]{view, holder, new Integer(position), cementModel}, this, changeQuickRedirect, false, 6040, new Class[]{View.class, HomeFemalRecItemModel.HomeRecItemHolder.class, Integer.class, CementModel.class}, Void.class).isSupported) {
                    return;
                }
                if (cementModel instanceof HomeFemalRecItemModel && ClickUtils.isFastClick(holder.itemView)) {
                    HomeFemalRecItemModel model = (HomeFemalRecItemModel) cementModel;
                    TrackHomepageTabClickNew _track = new TrackHomepageTabClickNew();
                    _track.region = "message";
                    // Reads userBean.user_info directly, and userBean.extra_info inside the
                    // recListBean check, so a clicked model must carry both.
                    _track.uid = model.userBean.user_info.uid + "";
                    if (model.recListBean != null) {
                        if (TextUtils.isEmpty(_track.logid)) {
                            _track.logid = model.recListBean.logid;
                        }
                        if (TextUtils.isEmpty(_track.tab_key)) {
                            _track.tab_key = model.recListBean.tabkey;
                        }
                        _track.status = model.userBean.extra_info.status + "";

                        _track.token = model.userBean.user_info.token;
                    }

                    ActivityNavigator.openChatRoomDefault(HomeFemaleRecView.this.getContext(), model.userBean.user_info);
                    Trackers.getInstance().sendTrackData(_track);
                }
            }

            @Nullable
            public List<? extends View> getClickViews(@NonNull HomeFemalRecItemModel.HomeRecItemHolder holder) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{holder}, this, changeQuickRedirect, false, 6041, new Class[]{HomeFemalRecItemModel.HomeRecItemHolder.class}, List.class);
                if (proxyResult.isSupported) {
                    return (List) proxyResult.result;
                }
                return Arrays.asList(holder.userInfoLayout);
            }
        });

        // Hook for the avatar view. Unlike the first hook, it has no isFastClick gate, so every
        // avatar tap on a HomeFemalRecItemModel opens the chat room.
        adapter.addEventHook(new ItemBinder(HomeFemalRecItemModel.HomeRecItemHolder.class) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(@NonNull View view, @NonNull CementViewHolder holder, int position, @NonNull CementModel cementModel) {
                trackClick(view, (HomeFemalRecItemModel.HomeRecItemHolder) holder, position, cementModel);
            }

            @Override
            @Nullable
            public List getClickViews(@NonNull CementViewHolder holder) {

                return getClickViews((HomeFemalRecItemModel.HomeRecItemHolder) holder);
            }


            public void trackClick(@NonNull View view, @NonNull HomeFemalRecItemModel.HomeRecItemHolder holder, int position, @NonNull CementModel cementModel) {
                if (PatchProxy.proxy(new Object[]{view, holder, new Integer(position), cementModel}, this, changeQuickRedirect, false, 5911, new Class[]{View.class, HomeFemalRecItemModel.HomeRecItemHolder.class, Integer.class, CementModel.class}, Void.class).isSupported) {
                    return;
                }
                if (cementModel instanceof HomeFemalRecItemModel) {
                    HomeFemalRecItemModel model = (HomeFemalRecItemModel) cementModel;
                    TrackHomepageTabClickNew _track = new TrackHomepageTabClickNew();
                    _track.region = "info";
                    _track.uid = model.userBean.user_info.uid + "";
                    if (model.recListBean != null) {
                        if (TextUtils.isEmpty(_track.logid)) {
                            _track.logid = model.recListBean.logid;
                        }
                        if (TextUtils.isEmpty(_track.tab_key)) {
                            _track.tab_key = model.recListBean.tabkey;
                        }
                        _track.status = model.userBean.extra_info.status + "";

                        _track.token = model.userBean.user_info.token;
                    }

                    _track.region = "message";
                    ActivityNavigator.openChatRoomDefault(HomeFemaleRecView.this.getContext(), model.userBean.user_info);

                    Trackers.getInstance().sendTrackData(_track);
                }
            }

            @Nullable
            public List<? extends View> getClickViews(@NonNull HomeFemalRecItemModel.HomeRecItemHolder holder) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{holder}, this, changeQuickRedirect, false, 5912, new Class[]{HomeFemalRecItemModel.HomeRecItemHolder.class}, List.class);
                if (proxyResult.isSupported) {
                    return (List) proxyResult.result;
                }
                return Arrays.asList(holder.avatarView);
            }
        });

        // Three columns. The adapter supplies each position's span size through its lookup and is
        // told the same count of 3.
        layoutManager = new GridLayoutManager(getContext(), 3);
        layoutManager.setSpanSizeLookup(adapter.getSpanSizeLookup());//为了给获得gridLayoutManager传值
        adapter.setSpanCount(3);
        recyclerView.setLayoutManager(layoutManager);

        // Adds the header model before the adapter is attached to the list.
        adapter.addModel(new TopHomeCementModel());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (PatchProxy.proxy(new Object[]{recyclerView, new Integer(newState)}, this, changeQuickRedirect, false, 6008, new Class[]{RecyclerView.class, Integer.class}, Void.class).isSupported) {
                    return;
                }
                super.onScrollStateChanged(recyclerView, newState);
                // Reports exposure once per drag that starts from rest. canRefreshOnScroll is true
                // only after an IDLE state, so idle to dragging reports, while dragging to
                // settling clears the flag and a drag that catches a fling reports nothing. The
                // report passes the previous action time, and lastActionTime moves to now.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING && canRefreshOnScroll) {
                    previousActionTime = lastActionTime;
                    lastActionTime = System.currentTimeMillis();
                    refreshVisibleItems(previousActionTime);
                }
                canRefreshOnScroll = (newState == RecyclerView.SCROLL_STATE_IDLE);
            }
        });
        recyclerView.setAdapter(adapter);
        setEmptyViewResult("暂时没有内容");
    }

    /**
     * Handles a whole-item click only when the model is a HomeFemalRecItemModel and
     * ClickUtils.isFastClick(view) returns true. It fills a "message" track with the uid and, when
     * recListBean exists, the logid, tab key, status and token. It then opens the user's chat room
     * and sends the track.
     */
    private void trackItemClick(View view, CementViewHolder holder, int position, CementModel model) {
        if (PatchProxy.proxy(new Object[]{view, holder, new Integer(position), model}, this, changeQuickRedirect, false, 5993, new Class[]{View.class, CementViewHolder.class, Integer.class, CementModel.class}, Void.class).isSupported) {
            return;
        }
        if (model instanceof HomeFemalRecItemModel && ClickUtils.isFastClick(view)) {
            HomeFemalRecItemModel _model = (HomeFemalRecItemModel) model;
            TrackHomepageTabClickNew _track = new TrackHomepageTabClickNew();
            _track.region = "message";
            _track.uid = _model.userBean.user_info.uid + "";
            if (_model.recListBean != null) {
                if (TextUtils.isEmpty(_track.logid)) {
                    _track.logid = _model.recListBean.logid;
                }
                if (TextUtils.isEmpty(_track.tab_key)) {
                    _track.tab_key = _model.recListBean.tabkey;
                }
                _track.status = _model.userBean.extra_info.status + "";

                _track.token = _model.userBean.user_info.token;
            }

            ActivityNavigator.openChatRoomDefault(getContext(), _model.userBean.user_info);

            Trackers.getInstance().sendTrackData(_track);
        }
    }

    @Override
    public void refreshVisibleItems(long reportTime) {
        if (PatchProxy.proxy(new Object[]{new Long(reportTime)}, this, changeQuickRedirect, false, 5987, new Class[]{Long.class}, Void.class).isSupported) {
            return;
        }
        // layoutManager is assigned in bindAdapter, so this must not run before it. The presenter
        // receives the first and last visible positions, which RecyclerView reports as NO_POSITION
        // (-1) when nothing is laid out, plus the report time.
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        presenter.trackExposure(firstVisibleItemPosition, lastVisibleItemPosition, reportTime);
    }

    /**
     * Shows or hides the cert banner on the view it references weakly. While certification is
     * pending, the banner is shown, carries bean.data as its tag for the click listener, and a
     * show event is tracked; otherwise the banner is hidden.
     */
    private static class CertStatusListener implements HomeCertManager.CertStatusCallback {
        public static ChangeQuickRedirect changeQuickRedirect;
        private WeakReference<HomeFemaleRecView> viewRef;

        private CertStatusListener(HomeFemaleRecView femaleRecView) {
            viewRef = new WeakReference(femaleRecView);
        }

        @Override
        public void onCertStatus(boolean isCerting, GetCertStatusReqBean bean) {
            if (PatchProxy.proxy(new Object[]{new Boolean(isCerting), bean}, this, changeQuickRedirect, false, 5861, new Class[]{Boolean.class, GetCertStatusReqBean.class}, Void.class).isSupported) {
                return;
            }
            if (viewRef == null) {
                return;
            }
            HomeFemaleRecView view = viewRef.get();

            if (view == null) {
                return;
            }
            if (isCerting == true) {
                view.certTipContainer.setVisibility(View.VISIBLE);
                // bean must be non-null when isCerting is true, because bean.data is read
                // directly.
                view.certTipContainer.setTag(bean.data);
                Trackers.getInstance().sendTrackData(new TrackHomepageTopShow());
            } else {
                view.certTipContainer.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5988, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onDetachedFromWindow();
        // Matches the registration in onAttachedToWindow; the isRegistered check lets a repeated
        // detach pass without error.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Stops the exposure timer before releasing the presenter, so the timer schedules no
        // further checks.
        onScrolledToEnd();
        if (presenter != null) {
            presenter.release();
        }
    }

    /**
     * Cancels and clears the exposure timer, and does nothing when no timer is running.
     */
    private void onScrolledToEnd() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5989, new Class[0], Void.class).isSupported) {
            return;
        }
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    @Override
    public void onAttachedToWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5990, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onAttachedToWindow();

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Cancels any earlier timer first, so repeated attaches never leave two timers running.
        onScrolledToEnd();
        // Timer runs its task on its own background thread. Each tick, after a 5 s delay and then
        // every 5 s, posts to the view's main-thread queue, where the presenter's exposure check
        // runs.
        refreshTimer = new Timer();
        refreshTimer.schedule(new TimerTask() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5998, new Class[0], Void.class).isSupported) {
                    return;
                }
                HomeFemaleRecView.this.post(() -> {
                    checkExposure();
                });
            }

            private void checkExposure() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5999, new Class[0], Void.class).isSupported) {
                    return;
                }
                presenter.scheduleExposureCheck();
            }
        }, 5000, 5000);
    }

    /**
     * Any non-null EmptyHolder event posted on the default EventBus reloads the feed.
     */
    public void onEventMainThread(EmptyHolder event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 5991, new Class[]{EmptyHolder.class}, Void.class).isSupported) {
            return;
        }
        if (event != null) {
            presenter.refresh();
        }
    }

    /**
     * A PlaceholderView event re-runs the banner checks: the refresh tip when onScrollHideTop says
     * it is due, then the cert status every time. Unlike resume, it does not check whether
     * MainActivity is on top.
     */
    public void onEventMainThread(PlaceholderView placeholderView) {
        if (PatchProxy.proxy(new Object[]{placeholderView}, this, changeQuickRedirect, false, 5992, new Class[]{PlaceholderView.class}, Void.class).isSupported) {
            return;
        }
        if (onScrollHideTop() == true) {
            showTopBar();
        }

        hideTopBar();
    }


    private TextView refreshTipsText;
    private TextView refreshButton;
    private RelativeLayout refreshTipContainer;

    private RelativeLayout certTipContainer;

    /**
     * Time of the drag before the latest one, passed to the presenter as the exposure report time.
     */
    private long previousActionTime;
    /**
     * Set in onInit, in resume and at each reporting drag.
     */
    private long lastActionTime;
    private Timer refreshTimer;
    private GridLayoutManager layoutManager;
    /**
     * True only after the list has reached the idle state; the scroll listener reads and updates
     * it.
     */
    private boolean canRefreshOnScroll = true;

}
