/*
 * Shows the detail screen for one feed post whose id comes from the launching intent's extras, and
 * lets the viewer comment on it, praise it, follow its author and, for appointment posts, pick a
 * signed-up user. applyImmerse reads the extras and starts loadDetail. On success, loadDetail
 * stores the post in feedData and bindFeedByType shows the header view that matches its type:
 * types 1 and 3 build a comment/praise tab pager, an indicator and the emoji panel, while type 2
 * shows a sign-up list in a RecyclerView. The activity registers with the DynamicViewClickManager
 * singleton in initViews and unregisters in onDestroy. Its callbacks change feedData in place and
 * rebind whichever header is visible. dispatchTouchEvent collapses the emoji panel and the comment
 * input on touches outside them.
 */
package com.seldato.chatlive.dynamic;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.appbar.AppBarLayout;
import com.seldato.chatlive.base.AppBarStateChangeListener;
import com.seldato.chatlive.base.ChatBaseActivity;
import com.seldato.chatlive.base.model.BaseModel;
import com.seldato.chatlive.base.ui.adapter.CementAdapter;
import com.seldato.chatlive.base.ui.adapter.CementModel;
import com.seldato.chatlive.base.ui.adapter.CementViewHolder;
import com.seldato.chatlive.base.ui.adapter.SimpleCementAdapter;
import com.seldato.chatlive.base.ui.adapter.binder.ItemBinder;
import com.seldato.chatlive.base.ui.list.LoadMoreRecyclerView;
import com.seldato.chatlive.base.ui.topbar.base.CommonNavigator;
import com.seldato.chatlive.base.ui.topbar.base.IPagerIndicator;
import com.seldato.chatlive.base.ui.topbar.base.MagicIndicator;
import com.seldato.chatlive.base.ui.topbar.base.NavigatorAdapter;
import com.seldato.chatlive.base.ui.topbar.base.PagerTitleView;
import com.seldato.chatlive.base.ui.topbar.helper.MagicIndicatorHelper;
import com.seldato.chatlive.base.ui.topbar.indicator.AlonePagerIndicator;
import com.seldato.chatlive.base.ui.topbar.title.ColorTransitionPagerTitleView;
import com.seldato.chatlive.common.navigation.ActivityNavigator;
import com.seldato.chatlive.common.track.TrackUcgDateChoosepopClick;
import com.seldato.chatlive.common.track.TrackUgcDateChooseClick;
import com.seldato.chatlive.common.track.TrackUgcDetailsShow;
import com.seldato.chatlive.dynamic.bean.DynamicDetailBean;
import com.seldato.chatlive.dynamic.bean.DynamicMessageData;
import com.seldato.chatlive.dynamic.bean.PraiseListBean;
import com.seldato.chatlive.dynamic.holder.IntPair;
import com.seldato.chatlive.dynamic.holder.UserInfoWrapper;
import com.seldato.chatlive.dynamic.model.DynamicAppointmentSignItemModel;
import com.seldato.chatlive.dynamic.model.DynamicAppointmentTitleModel;
import com.seldato.chatlive.dynamic.model.DynamicItemModel;
import com.seldato.chatlive.dynamic.model.DynamicPrivatePhotoItemModel;
import com.seldato.chatlive.dynamic.model.data.DynamicRequestModel;
import com.seldato.chatlive.dynamic.widget.AppointmentItemView;
import com.seldato.chatlive.dynamic.widget.CommentInputView;
import com.seldato.chatlive.dynamic.widget.CommentListView;
import com.seldato.chatlive.dynamic.widget.DynamicItemView;
import com.seldato.chatlive.dynamic.widget.DynamicViewClickManager;
import com.seldato.chatlive.dynamic.widget.GoodListView;
import com.seldato.chatlive.dynamic.widget.PrivatePhotoItemView;
import com.seldato.chatlive.homehall.model.CommonLoadMoreModel;
import com.seldato.chatlive.homehall.view.HomeMaleRecView;
import com.seldato.chatlive.login.BindPhoneActivity;
import com.seldato.chatlive.login.LoginManager;
import com.seldato.chatlive.main.bean.KeyValueBean;
import com.seldato.chatlive.main.widget.BadgePagerTitleView;
import com.seldato.chatlive.main.widget.BoundaryViewPager;
import com.seldato.chatlive.main.widget.TabPagerAdapter;
import com.seldato.chatlive.main.widget.ToastUtil;
import com.seldato.chatlive.main.widget.WelcomeManDialog;
import com.seldato.chatlive.multi.util.ViewHelper;
import com.seldato.chatlive.userinfo.entity.FollowResultEntitiy;
import com.seldato.chatlive.userinfo.entity.UserInfoDetailEntity;
import com.quavatro.ingkee.base.ui.dialog.InkeAlertDialog;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.ui.emoji.EmojiconView;
import com.quavatro.ingkee.base.ui.emoji.model.Emojicon;
import com.quavatro.ingkee.base.ui.suit.ViewParam;
import com.quavatro.ingkee.base.ui.view.GlobalTitleBar;
import com.quavatro.ingkee.base.utils.AppContext;
import com.quavatro.ingkee.base.utils.collection.CollectionUtils;
import com.quavatro.ingkee.common.R;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.quavatro.ingkee.tracker.Trackers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DynamicDetailActivity extends ChatBaseActivity implements CommentInputView.CommentInputListener, DynamicViewClickManager.DynamicClickListener {
    /**
     * Tab to select first in initNavigator, where -1 means unset; firstTabIndex is checked before
     * secondTabIndex, so it wins when both are set.
     */
    public int firstTabIndex = -1;
    public int secondTabIndex = -1;
    private MagicIndicator indicator;
    private GlobalTitleBar titleBar;
    private CommonNavigator navigator;
    /**
     * Tab titles (key) and ids (value) built by initTabs; their count also sizes the navigator and
     * the indicator colour list.
     */
    private ArrayList<KeyValueBean> tabs;
    /**
     * One TabInfo per tab, naming the page view class; both entries share the same ViewParam.
     */
    private ArrayList<TabPagerAdapter.TabInfo> tabItems;
    private BoundaryViewPager pager;
    private TabPagerAdapter pagerAdapter;
    /**
     * Created lazily by setupIndicator and reused on every later call, including each time a new
     * navigator asks for its indicator.
     */
    private AlonePagerIndicator alonePagerIndicator;
    private CommentInputView commentInput;
    private EmojiconView emojiconView;
    /**
     * Hidden for type 2 feeds, which show the sign-up list instead of the comment/praise tabs.
     */
    private View contentContainer2;

    /**
     * Backs recyclerView: sign-up rows for the author of a type 2 feed, plus praise pages appended
     * by load-more.
     */
    private SimpleCementAdapter adapter;
    private LoadMoreRecyclerView recyclerView;

    private DynamicItemView dynamicView;
    private PrivatePhotoItemView privatePhotoView;
    private AppointmentItemView appointmentView;

    /**
     * Set by loadDetail after a successful response and null until then; most click callbacks
     * below read it directly, so they rely on the detail having loaded.
     */
    private DynamicMessageData feedData;
    /**
     * Read from the FEED_ID extra; Bundle.getLong yields 0 when the key is absent.
     */
    private long feedId;
    /**
     * Copied from feedData.type in bindFeedByType and read by the sign-up row click listener.
     */
    private int feedType;

    /**
     * Resumes video in the plain-feed header when the screen returns to the foreground; onPause
     * resets it.
     */
    @Override
    public void onResume() {
        super.onResume();
        dynamicView.photoListView.playVideo();
    }

    @Override
    public void onPause() {
        super.onPause();
        dynamicView.photoListView.resetVideo();
    }

    /**
     * Looks up the views, registers for feed click events, sets up the sign-up list and sends a
     * details-show track event; anything that depends on the feed waits until loadDetail returns.
     */
    @Override
    public void initViews() {
        titleBar = findViewById(R.id.titlebar);
        titleBar.setTitle("动态详情");
        recyclerView = findViewById(com.seldato.chatlive.R.id.sign_recy);
        // The title bar's back action just finishes the activity.
        titleBar.setOnClick(this::applyExitTransition);
        // Undone in onDestroy, so the singleton does not keep calling back into a destroyed
        // activity.
        DynamicViewClickManager.getInstance().addListener(this);
        HomeMaleRecView.ItemDecoration itemDecoration = new HomeMaleRecView.ItemDecoration(
                getResources().getDimensionPixelSize(com.seldato.chatlive.R.dimen.dimens_dip_3),
                getResources().getDimensionPixelSize(com.seldato.chatlive.R.dimen.dimens_dip_16));
        recyclerView.addItemDecoration(itemDecoration);
        adapter = new SimpleCementAdapter();
        dynamicView = findViewById(com.seldato.chatlive.R.id.dynamic_view);
        privatePhotoView = findViewById(com.seldato.chatlive.R.id.private_photo_view);
        appointmentView = findViewById(com.seldato.chatlive.R.id.appoint_view);
        commentInput = findViewById(com.seldato.chatlive.R.id.comment_lin);
        emojiconView = findViewById(com.seldato.chatlive.R.id.emoji_view);
        contentContainer2 = findViewById(com.seldato.chatlive.R.id.content_container_home);
        // Lets the input view call onSend, onEmojiSwitch and onInputFocus on this activity.
        commentInput.setClickListener(this);
        // Runs after the adapter is created above, because initRecyclerView configures it and
        // attaches it to recyclerView.
        initRecyclerView();
        Trackers.getInstance().sendTrackData(new TrackUgcDetailsShow());
        ((AppBarLayout) findViewById(com.seldato.chatlive.R.id.appbar_layout)).addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
            }
        });
    }

    /**
     * Just finishes the activity.
     */
    private void applyExitTransition() {
        finish();
    }

    /**
     * Builds two tabs, comment first and praise second, and pages whose ViewParam carries the
     * loaded feed plus the intent extras. Index 0 being comments and index 1 being praise is
     * relied on by onSend, onThumbsUp and PageChangeListener.
     */
    private void initTabs() {
        String[] titles = {"评论", "点赞"};
        String[] ids = {"comment", "good"};
        tabs = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            KeyValueBean bean = new KeyValueBean();
            bean.key = titles[i];
            bean.value = ids[i];
            tabs.add(bean);
        }
        tabItems = new ArrayList<TabPagerAdapter.TabInfo>();
        ViewParam param = new ViewParam();
        param.data = feedData;

        // A null intent still builds the tabs, just without extras; an intent without extras
        // returns here, leaving tabItems empty and pager and indicator unassigned.
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle == null) {
                return;
            } else {
                param.extras = bundle;
            }
        }
        // Both page views receive the same ViewParam instance, so each sees the same feed and
        // extras.
        tabItems.add(new TabPagerAdapter.TabInfo(CommentListView.class, param));
        tabItems.add(new TabPagerAdapter.TabInfo(GoodListView.class, param));
        pager = findViewById(com.seldato.chatlive.R.id.pager);
        // An offscreen limit of 2 covers both tabs.
        pager.setOffscreenPageLimit(2);
        indicator = findViewById(com.seldato.chatlive.R.id.indicator);
        pager.setOnSlideBoundaryListener(new BoundaryViewPager.BoundarySlideListener() {
            @Override
            public void onRightBoundarySlide() {

            }
        });
    }

    /**
     * Routes emoji panel taps and its backspace key into the comment input's edit field through
     * EmojiconView's static helpers.
     */
    private void initEmojiListeners() {
        emojiconView.setOnEmojiconBackspaceClickedListener(new EmojiconView.OnEmojiconBackspaceClickedListener() {
            @Override
            public void onEmojiconBackspaceClicked() {
                EmojiconView.backspace(commentInput.getEditView());
            }
        });
        emojiconView.setOnEmojiconClickedListener(new EmojiconView.OnEmojiconClickedListener() {
            @Override
            public void onEmojiconClicked(Emojicon emoji) {
                EmojiconView.input(commentInput.getEditView(), emoji);
            }
        });
    }

    /**
     * Creates the pager adapter on the first call and keeps it on later calls, for example when
     * loadDetail runs again after onAppointmentSigned. It then builds a new navigator each time
     * and binds it to indicator and pager, so initTabs must have assigned pager and indicator
     * first.
     */
    private void initNavigator() {
        if (pagerAdapter == null) {
            pagerAdapter = new TabPagerAdapter(tabItems, tabs);
        } else {
            pagerAdapter.notifyDataSetChanged();
        }
        pager.setAdapter(pagerAdapter);
        // For example, firstTabIndex -1 and secondTabIndex 1 open on the praise tab; both -1
        // leaves the adapter's default.
        if (firstTabIndex != -1) {
            pagerAdapter.setCurrentPosition(firstTabIndex);
        } else if (secondTabIndex != -1) {
            pagerAdapter.setCurrentPosition(secondTabIndex);
        }

        // A fresh navigator on every call, wired to PageChangeListener for input visibility and
        // tab preparation.
        navigator = new CommonNavigator(this);
        navigator.setOnPageChangeListener(new PageChangeListener());
        navigator.setAdjustMode(false);
        navigator.setAdapter(new NavigatorAdapter() {
            @Override
            public int getCount() {
                // Null tabs yield zero titles instead of throwing.
                return tabs != null ? tabs.size() : 0;
            }

            @Override
            public PagerTitleView getTitleView(Context context, final int index) {
                // Each title is a colour-transition text view wrapped in a badge container; the
                // wrapper is what gets returned and what receives clicks.
                BadgePagerTitleView badgePagerTitleView = new BadgePagerTitleView(context);
                ColorTransitionPagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                KeyValueBean bean = tabs.get(index);
                simplePagerTitleView.setText(bean == null ? "" : bean.key);
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                simplePagerTitleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                // Same dark colour as the selected state, but with alpha 0x48 (about 28% opacity)
                // for unselected tabs.
                simplePagerTitleView.setNormalColor(Color.parseColor("#48121212"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#121212"));
                simplePagerTitleView.setGravity(Gravity.BOTTOM);
                // Sets the first-drawn colour to match the pager's current item.
                if (pager != null) {
                    if (pager.getCurrentItem() == index) {
                        simplePagerTitleView.onSelected(index, pager.getChildCount());
                    } else {
                        simplePagerTitleView.onDeselected(index, pager.getChildCount());
                    }
                }
                // A tap changes page only when the tab isn't already current, and always calls
                // attachBadgeView with a null view.
                badgePagerTitleView.setOnClickListener(view -> {
                    if (index != pager.getCurrentItem()) {
                        pager.setCurrentItem(index);
                    }
                    badgePagerTitleView.attachBadgeView(null, -2, -2);
                });
                // Tabs with a bean get 16dp side padding; a null bean gets 30dp on the left and
                // 10dp on the right.
                if (bean != null) {
                    simplePagerTitleView.setPadding(DensityUtils.dpToPx(DynamicDetailActivity.this, 16), 0, DensityUtils.dpToPx(DynamicDetailActivity.this, 16), 0);
                    badgePagerTitleView.setInnerPagerTitleView(simplePagerTitleView);
                } else {
                    simplePagerTitleView.setPadding(DensityUtils.dpToPx(DynamicDetailActivity.this, 30), 0, DensityUtils.dpToPx(DynamicDetailActivity.this, 10), 0);
                    badgePagerTitleView.setInnerPagerTitleView(simplePagerTitleView);
                }
                // Lets the badge container clear its badge on its own.
                badgePagerTitleView.setAutoCancelBadge(true);
                return badgePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(final Context context) {
                // setupIndicator first detaches the shared indicator from any earlier parent,
                // because an Android View can have only one parent and the new navigator adds it
                // again.
                setupIndicator(context);
                return alonePagerIndicator;
            }
        });
        indicator.setNavigator(navigator);
        MagicIndicatorHelper.bind(indicator, pager);
    }

    private void setupIndicator(Context context) {
        if (alonePagerIndicator == null) {
            int unit = DensityUtils.dpToPx(AppContext.getContext(), 2);
            alonePagerIndicator = new AlonePagerIndicator(context);
            alonePagerIndicator.setLineHeight(unit * 2);
            alonePagerIndicator.setLineWidth(unit * 10);
            alonePagerIndicator.setRoundRadius(unit);
            alonePagerIndicator.setMode(AlonePagerIndicator.MODE_EXACTLY);
            // The start edge uses an accelerating interpolator and the end edge a decelerating one
            // with factor 2.0.
            alonePagerIndicator.setStartInterpolator(new AccelerateInterpolator());
            alonePagerIndicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
            alonePagerIndicator.setColors(createIndicatorColors());
        }
        ViewParent parent = alonePagerIndicator.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(alonePagerIndicator);
        }
    }

    /**
     * Returns one gradient entry per tab, all with the same two colours; with two tabs the list
     * holds two equal entries. It reads tabs, so it must run after initTabs.
     */
    private List<AlonePagerIndicator.GradientColors> createIndicatorColors() {
        List<AlonePagerIndicator.GradientColors> colors = new ArrayList<>(tabs.size());
        for (int i = 0; i < tabs.size(); i++) {
            colors.add(new AlonePagerIndicator.GradientColors(
                    Color.parseColor("#FF7377"), Color.parseColor("#FF4B96")));
        }
        return colors;
    }

    @Override
    public void onNotified(int state) {

    }

    @Override
    public int getLayoutId() {
        return com.seldato.chatlive.R.layout.layout_dynamic_detail;
    }

    /**
     * Only shows the panel; onInputFocus and touches outside the panel hide it again.
     */
    @Override
    public void onEmojiSwitch() {
        emojiconView.setVisibility(View.VISIBLE);
    }

    /**
     * Posts a comment on the given feed, as a reply to replyTarget's uid when one is set. On
     * success it clears and closes the input, refreshes the comment tab and rebinds the header
     * with the count raised by one. Listed error codes show the server message; 810004 also opens
     * a welcome dialog, 810005 opens BindPhoneActivity, and any other code shows nothing.
     */
    @Override
    public void onSend(DynamicMessageData feed, UserInfoDetailEntity replyTarget, String content, int source) {
        // Stays 0 when there is no reply target.
        int replyToId = 0;
        if (replyTarget != null) {
            replyToId = replyTarget.uid;
        }
        // A null feed sends no request.
        if (feed == null) {
            return;
        }
        DynamicRequestModel.postComment(
                        feed.feed_id,
                        feed.user_info.uid,
                        LoginManager.getInstance().getUid(),
                        replyToId,
                        content,
                        source)
                .doOnNext(new rx.functions.Action1<HttpResponse<BaseModel>>() {
                    @Override
                    public void call(HttpResponse<BaseModel> response) {
                        handleResponse(response);
                    }

                    void handleResponse(HttpResponse<BaseModel> response) {
                        if (response.isSuccess) {
                            // Clears the text first, so the posted text is not left in the field
                            // after success.
                            commentInput.clearInput();
                            // Tab 0 is the comment page built in initTabs; it is asked to refresh
                            // so the new comment appears.
                            pagerAdapter.getTabView(0).refresh();
                            // The count rises on the feed object passed in, while refreshFeedView
                            // rebinds from feedData, so the new number shows when both refer to
                            // the same object.
                            feed.extra_info.comment_num++;
                            refreshFeedView();
                            commentInput.deactivate();
                            // Broadcasts the feed author's uid through the click manager after the
                            // local update.
                            DynamicViewClickManager.getInstance().notifyListeners(feed.user_info.uid);
                        } else {
                            // These codes only surface the server's errorMessage as a toast.
                            if (response.getErrorCode() == 810006
                                    || response.getErrorCode() == 708
                                    || response.getErrorCode() == 709
                                    || response.getErrorCode() == 710
                                    || response.getErrorCode() == 711
                                    || response.getErrorCode() == 810003
                                    || response.getErrorCode() == 810002) {
                                ToastUtil.showToast(response.errorMessage);
                            } else if (response.getErrorCode() == 810004) {
                                ToastUtil.showToast(response.errorMessage);
                                // The toast is shown first, then the dialog.
                                new WelcomeManDialog(DynamicDetailActivity.this).show();
                            } else if (response.getErrorCode() == 810005) {
                                Intent intent = new Intent(DynamicDetailActivity.this, BindPhoneActivity.class);
                                // The intent carries TYPE set to 2; the toast follows the activity
                                // start.
                                intent.putExtra("TYPE", 2);
                                startActivity(intent);
                                ToastUtil.showToast(response.errorMessage);
                            }
                        }
                    }
                })
                .subscribe(new DefaultSubscriber("send comment"));
    }

    /**
     * Chooses the header to rebind by visibility: the plain-feed view when it is shown, and
     * otherwise the private-photo view; this method never rebinds the appointment view.
     */
    private void refreshFeedView() {
        if (dynamicView.isShown()) {
            dynamicView.setData(feedData);
            dynamicView.photoListView.playVideo();
        } else {
            privatePhotoView.setData(feedData);
        }
    }

    @Override
    public void onInputFocus() {
        emojiconView.setVisibility(View.GONE);
    }

    /**
     * Sets a reply target and opens the input for the user in the wrapper; a wrapper with null
     * userInfo is ignored. wrapper.count goes where applyImmerse passes the comment id.
     */
    public void onEventMainThread(UserInfoWrapper wrapper) {
        if (wrapper.userInfo == null) {
            return;
        }
        commentInput.setReplyTarget(wrapper.userInfo, wrapper.count);
        commentInput.activate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DynamicViewClickManager.getInstance().removeListener(this);
    }

    /**
     * Sets up praise paging through load-more, the row tap and select-button handlers for sign-up
     * rows, and a vertical LinearLayoutManager. It runs from initViews before any feed exists, so
     * the listeners read feedData only when they fire.
     */
    private void initRecyclerView() {
        recyclerView.setOnLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Pages with the praise_next_id cursor stored on feedData; each successful page
                // writes the next cursor back, so the next scroll continues from there.
                DynamicRequestModel.fetchPraiseList(feedData.extra_info.praise_next_id, feedData.feed_id)
                        .doOnNext(new rx.functions.Action1<HttpResponse<PraiseListBean>>() {
                            @Override
                            public void call(HttpResponse<PraiseListBean> response) {
                                handleResponse(response);
                            }

                            public void handleResponse(HttpResponse<PraiseListBean> response) {
                                if (response.isSuccess && response.getResultEntity() != null) {
                                    PraiseListBean dataBean = response.getResultEntity();
                                    // A next_id of -1 ends paging and any other value keeps it
                                    // going. For example, next_id 40 stores 40 and allows another
                                    // request, while -1 stores -1 and stops further requests.
                                    if (dataBean.data.next_id == -1) {
                                        adapter.setHasMore(false);
                                    } else {
                                        adapter.setHasMore(true);
                                    }
                                    feedData.extra_info.praise_next_id = dataBean.data.next_id;
                                    // Praise users use the same row model as sign-ups, built
                                    // without the matching flag.
                                    List<CementModel<?>> models = buildPraiseItems(dataBean.data.praise_list);
                                    adapter.appendDataList(models);
                                    recyclerView.loadMoreComplete();
                                } else {
                                    // A failed response, or one with no result entity, marks the
                                    // load-more as failed.
                                    recyclerView.loadMoreFailed();
                                }
                            }
                        })
                        .subscribe(new DefaultSubscriber("doRequestPraiseList"));
            }
        });
        // Footer model that load-more shows at the end of the list.
        adapter.setLoadMoreModel(new CommonLoadMoreModel());
        LinearLayoutManager manager = new LinearLayoutManager(this);

        // Tapping a sign-up row opens that user's home page by uid, whatever the feed type.
        adapter.setOnItemClickListener(new CementAdapter.OnItemClickListener() {
            @Override
            public void onClick(@NonNull View itemView, @NonNull CementViewHolder viewHolder,
                                int pos, @NonNull CementModel<?> model) {
                if (model instanceof DynamicAppointmentSignItemModel) {
                    UserInfoDetailEntity user = ((DynamicAppointmentSignItemModel) model).getUserInfo();
                    if (feedType != 2) {
                        ActivityNavigator.openUserHomeById(DynamicDetailActivity.this, user.uid);
                    } else {
                        ActivityNavigator.openUserHomeById(DynamicDetailActivity.this, user.uid);
                    }
                }
            }
        });
        // The binder sends taps on each sign-up row's selectButton, returned by getClickViews, to
        // the onClick below.
        adapter.addItemBinder(new ItemBinder<DynamicAppointmentSignItemModel.DynamicAppointmentSignItemHolder>(
                DynamicAppointmentSignItemModel.DynamicAppointmentSignItemHolder.class) {
            @Override
            public void onClick(@NonNull View itemView, @NonNull DynamicAppointmentSignItemModel.DynamicAppointmentSignItemHolder holder,
                                int pos, @NonNull CementModel model) {
                if (model instanceof DynamicAppointmentSignItemModel) {
                    DynamicAppointmentSignItemModel data = (DynamicAppointmentSignItemModel) model;
                    // Picking is offered only while date_status is neither 3 nor 4; buildSignItems
                    // applies the same test to set each row's flag.
                    boolean isCanMatching = feedData.date_content.date_status != 4 && feedData.date_content.date_status != 3;
                    UserInfoDetailEntity guy = data.getUserInfo();
                    if (isCanMatching) {
                        Trackers.getInstance().sendTrackData(new TrackUgcDateChooseClick());
                        // A new dialog is created for every tap and asks for confirmation before
                        // the pick is sent.
                        InkeAlertDialog inkeAlertDialog = new InkeAlertDialog(DynamicDetailActivity.this);
                        if (inkeAlertDialog.isShowing()) {
                            return;
                        }
                        inkeAlertDialog.setNoTitle();
                        inkeAlertDialog.setMessage("您确定选择Ta吗");
                        inkeAlertDialog.setCancelText(AppContext.getString(com.seldato.chatlive.R.string.str_common_cancel));
                        inkeAlertDialog.setCancelable(true);
                        inkeAlertDialog.setConfirmText("确定");
                        inkeAlertDialog.setConfirmTextColor(Color.parseColor("#355CFE"));
                        inkeAlertDialog.setOnBtnClickListener(new InkeAlertDialog.OnBtnClickListener() {
                            @Override
                            public void onCancelClick(InkeAlertDialog dialog) {
                                dialog.dismiss();
                            }

                            @Override
                            public void onConfirmClick(InkeAlertDialog dialog) {
                                Trackers.getInstance().sendTrackData(new TrackUcgDateChoosepopClick());
                                // Sends the pick through the click manager with this feed's id and
                                // the chosen user's uid, then closes the dialog.
                                DynamicViewClickManager.getInstance().requestSelectAppointUser(feedData.feed_id, guy.uid);
                                dialog.dismiss();
                            }
                        });
                        inkeAlertDialog.setSingleButton(false);
                        // Returning false leaves every key event, back included, to the dialog's
                        // default handling.
                        inkeAlertDialog.setOnKeyListener((arg0, arg1, arg2) -> {
                            return false;
                        });
                        inkeAlertDialog.setCanceledOnTouchOutside(true);
                        inkeAlertDialog.show();
                    }
                }
            }

            @Nullable
            @Override
            public List<? extends View> getClickViews(@NonNull DynamicAppointmentSignItemModel.DynamicAppointmentSignItemHolder holder) {
                // Only the select button is clickable through this binder; taps on the rest of the
                // row go to the adapter's item listener.
                return Arrays.asList(holder.selectButton);
            }
        });
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Reads the launch extras: FEED_ID picks the feed, and a USER_INFO with a positive COMMENT_ID
     * presets the reply target before loadDetail sends its request. Without an intent or extras
     * nothing is loaded.
     */
    @Override
    public void applyImmerse() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }
        feedId = bundle.getLong("FEED_ID");
        int commentId = bundle.getInt("COMMENT_ID");
        UserInfoDetailEntity entity = (UserInfoDetailEntity) bundle.getSerializable("USER_INFO");
        // getInt returns 0 when COMMENT_ID is absent, which fails the > 0 test, so no reply target
        // is set.
        if (entity != null && commentId > 0) {
            commentInput.setReplyTarget(entity, commentId);
        }
        loadDetail();
    }

    /**
     * Fetches the feed detail. On success it stores the feed, binds the header for its type and
     * passes the feed to the comment input. It is called from applyImmerse and again from
     * onAppointmentSigned and onPhotoUnlocked, each time rebuilding the display from a fresh
     * response.
     */
    private void loadDetail() {
        DynamicRequestModel.fetchDynamicDetail(feedId)
                .doOnNext(new rx.functions.Action1<HttpResponse<DynamicDetailBean>>() {
                    @Override
                    public void call(HttpResponse<DynamicDetailBean> response) {
                        handleResponse(response);
                    }

                    void handleResponse(HttpResponse<DynamicDetailBean> response) {
                        DynamicDetailBean detailBean = response.getResultEntity();
                        if (response.isSuccess && detailBean != null) {
                            DynamicMessageData dynamicData = detailBean.data.feed_detail;
                            // A successful response without feed_detail changes nothing on screen.
                            if (dynamicData == null) {
                                return;
                            }
                            feedData = dynamicData;
                            bindFeedByType();
                            commentInput.setFeedData(feedData);
                            Intent intent = getIntent();
                            if (intent == null) {
                                return;
                            }
                            Bundle bundle = intent.getExtras();
                            if (bundle == null) {
                                return;
                            }
                            // Rereads the extras applyImmerse used; the reply target was already
                            // set there, so here the input is only opened, after the header has
                            // been bound.
                            feedId = bundle.getLong("FEED_ID");
                            int commentId = bundle.getInt("COMMENT_ID");
                            UserInfoDetailEntity entity = (UserInfoDetailEntity) bundle.getSerializable("USER_INFO");
                            // 从回复入口进入时直接弹出输入框
                            if (entity != null && commentId > 0) {
                                commentInput.activate();
                            }
                        } else {
                            // 810002 is the only failure code handled: it shows the message,
                            // closes the input and finishes. Other failures leave the screen as it
                            // is.
                            if (response.getErrorCode() == 810002) {
                                ToastUtil.showToast(response.errorMessage);
                                commentInput.deactivate();
                                finish();
                            }
                        }
                    }
                })
                .subscribe(new DefaultSubscriber("doRequestDynamicDetail"));
    }

    /**
     * Resets the list adapter, then shows the header that matches feedData.type. Types 1 and 3
     * share the tab, navigator and emoji setup with different header views. Type 2 shows the
     * appointment view and sign-up list and hides the tab container and comment input. Any other
     * type leaves every header hidden.
     */
    private void bindFeedByType() {
        // Reads feedData before the null check below, so callers must assign it first; loadDetail
        // calls this only after storing a non-null feed.
        feedType = this.feedData.type;
        // Clearing data and headers first lets a reload replace the sign-up list instead of adding
        // a second copy.
        adapter.clearData();
        adapter.removeAllHeaders();
        if (feedData != null) {
            if (feedData.type == 1) {
                dynamicView.setVisibility(View.VISIBLE);
                dynamicView.setData(feedData);
                dynamicView.photoListView.playVideo();
                dynamicView.setClickListener(new DynamicItemView.CommentClickListener() {
                    @Override
                    public void onCommentClicked() {
                    }
                });
                initTabs();
                initNavigator();
                initEmojiListeners();
            } else if (feedData.type == 3) {
                privatePhotoView.setVisibility(View.VISIBLE);
                privatePhotoView.setData(feedData);
                privatePhotoView.setClickListener(new PrivatePhotoItemView.CommentClickListener() {
                    @Override
                    public void onCommentClick() {
                    }
                });

                initTabs();
                initNavigator();
                initEmojiListeners();
            } else if (feedData.type == 2) {
                appointmentView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.VISIBLE);
                appointmentView.setData(feedData);
                // The sign-up list is filled only when the logged-in user is the feed's author.
                if (feedData.user_info.uid == LoginManager.getInstance().getUid()) {
                    initLoadingAnimation();
                }
                contentContainer2.setVisibility(View.GONE);
                commentInput.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Fills the sign-up list with a title header carrying join_num as text, followed by one row
     * per joined user except the one already selected. Nothing is added when buildSignItems
     * returns null or an empty list, for example when the only joined user is the selected one.
     */
    private void initLoadingAnimation() {
        List<CementModel<?>> models = buildSignItems(feedData.date_content.join_user.user_list);

        if (CollectionUtils.isEmpty(models)) {
            return;
        }
        DynamicAppointmentTitleModel model = new DynamicAppointmentTitleModel();
        // join_num comes from the server count, not from models.size(); the two differ by one when
        // a selected user was skipped.
        model.setSignNum(feedData.date_content.join_user.join_num + "");
        adapter.addHeader(model);
        adapter.addDataList(models);
    }

    /**
     * 构建报名用户列表数据
     *
     * @param userList 报名用户列表
     * @return 报名列表的数据模型，列表为空时返回 null
     */
    public List<CementModel<?>> buildSignItems(List<UserInfoDetailEntity> userList) {
        // Null or empty input returns null; otherwise the result is a list that may still be empty
        // after filtering.
        if (CollectionUtils.isEmpty(userList)) {
            return null;
        }
        List<CementModel<?>> trends = new ArrayList<>();
        for (UserInfoDetailEntity userInfoDetailEntity : userList) {
            // Leaves out the user already chosen for the appointment; a null selected_user skips
            // no one.
            if (feedData.date_content.selected_user != null && feedData.date_content.selected_user.uid == userInfoDetailEntity.uid) {
                continue;
            }
            // The flag is the same for every row, because it depends only on the feed's
            // date_status.
            boolean isCanMatching = feedData.date_content.date_status != 4 && feedData.date_content.date_status != 3;
            trends.add(new DynamicAppointmentSignItemModel(userInfoDetailEntity, isCanMatching));
        }
        return trends;
    }

    /**
     * 构建点赞列表数据
     *
     * @param userList 点赞列表数据
     * @return 点赞列表的数据模型，列表为空时返回 null
     */
    public List<CementModel<?>> buildPraiseItems(List<UserInfoDetailEntity> userList) {
        if (CollectionUtils.isEmpty(userList)) {
            return null;
        }
        List<CementModel<?>> trends = new ArrayList<>();
        for (UserInfoDetailEntity userInfoDetailEntity : userList) {
            // Uses the one-argument constructor, without the matching flag that buildSignItems
            // passes.
            trends.add(new DynamicAppointmentSignItemModel(userInfoDetailEntity));
        }
        return trends;
    }

    /**
     * When the changed uid is the author's, sets the author's relation to 1. Then it rebinds the
     * plain-feed header if shown, otherwise the private-photo header if shown, otherwise the
     * appointment header.
     */
    @Override
    public void onFollowChanged(final int otherPartyId, FollowResultEntitiy entity) {
        if (feedData.user_info.uid == otherPartyId) {
            feedData.user_info.relation = 1;
        }
        if (dynamicView.isShown()) {
            dynamicView.setData(feedData);
            dynamicView.photoListView.playVideo();
        } else if (privatePhotoView.isShown()) {
            privatePhotoView.setData(feedData);
        } else {
            appointmentView.setData(feedData);
        }
    }

    @Override
    public void onThumbsUp(long id) {
        // Ignores id and updates the loaded feed: has_praise becomes 1 and praise_num rises by
        // one, for example 7 to 8.
        feedData.extra_info.has_praise = 1;
        feedData.extra_info.praise_num++;
        if (dynamicView.isShown()) {
            dynamicView.setData(feedData);
            dynamicView.photoListView.playVideo();
        } else {
            privatePhotoView.setData(feedData);
        }
        // Tab 1 is the praise page; the adapter is null when initNavigator never ran, as for type
        // 2 feeds, so that refresh is skipped.
        if (pagerAdapter != null) {
            pagerAdapter.getTabView(1).refresh();
        }
    }

    @Override
    public void onUserLiked(UserInfoDetailEntity userInfo) {
        // have_greet is set only when the liked user is the feed's author; the header is rebound
        // either way.
        if (feedData.user_info.uid == userInfo.uid) {
            feedData.user_info.have_greet = true;
        }
        if (dynamicView.isShown()) {
            dynamicView.setData(feedData);
            dynamicView.photoListView.playVideo();
        } else {
            privatePhotoView.setData(feedData);
        }
    }

    /**
     * Unlocks the private content only when the id matches the loaded feed, but rebinds the
     * private-photo header in every case.
     */
    @Override
    public void onGreetSent(long id) {
        if (feedData.feed_id == id) {
            feedData.private_content.is_unlock = 1;
        }
        privatePhotoView.setData(feedData);
    }

    /**
     * Reloads the whole detail so the appointment header and sign-up list reflect the new sign-up.
     */
    @Override
    public void onAppointmentSigned(long feedId, String price) {
        loadDetail();
    }

    /**
     * Reloads the detail whatever uid is given.
     */
    @Override
    public void onPhotoUnlocked(int uid) {
        loadDetail();
    }

    /**
     * Finishes on any removal, whatever feedId is passed.
     */
    @Override
    public void onDynamicRemoved(long feedId) {
        finish();
    }

    /**
     * Applies a relation change, with first as the uid and second as the new relation, to every
     * row holding a DynamicItemModel or DynamicPrivatePhotoItemModel whose author matches. It then
     * redraws the whole list; rows of other model types are left untouched.
     */
    public void onEventMainThread(IntPair intPair) {
        List<CementModel<?>> models = adapter.getDataList();
        for (int i = 0; i < models.size(); i++) {
            CementModel<?> model = models.get(i);
            if (model instanceof DynamicItemModel) {
                DynamicItemModel dynamicItemModel = (DynamicItemModel) model;
                if (dynamicItemModel.getData().user_info.uid == intPair.first) {
                    dynamicItemModel.getData().user_info.relation = intPair.second;
                }
            } else if (model instanceof DynamicPrivatePhotoItemModel) {
                DynamicPrivatePhotoItemModel privatePhotoModel = (DynamicPrivatePhotoItemModel) model;
                if (privatePhotoModel.getData().user_info.uid == intPair.first) {
                    privatePhotoModel.getData().user_info.relation = intPair.second;
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Touches inside the emoji panel or the comment input are dispatched normally. Anywhere else
     * the emoji panel is hidden; if the input is active, the touch is consumed to close it, so
     * that tap doesn't also reach the view underneath. With an inactive input the event is
     * dispatched as usual.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        int x = (int) motionEvent.getRawX();
        int y = (int) motionEvent.getRawY();

        // 点击表情面板和输入框以外的区域时收起表情面板和输入框
        boolean handled = false;
        if (ViewHelper.isPointInView(emojiconView, x, y)) {
            handled = super.dispatchTouchEvent(motionEvent);
        } else if (ViewHelper.isPointInView(commentInput, x, y)) {
            handled = super.dispatchTouchEvent(motionEvent);
        } else {
            if (emojiconView.getVisibility() == View.VISIBLE) {
                emojiconView.setVisibility(View.GONE);
            }
            if (commentInput.inputActive) {
                commentInput.deactivate();
                handled = true;
            } else {
                handled = super.dispatchTouchEvent(motionEvent);
            }
        }
        return handled;
    }

    /**
     * Shows the comment input only on the comment tab and lets the adapter prepare each page when
     * it is selected.
     */
    public class PageChangeListener implements CommonNavigator.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Position 0, the comment tab, shows the input; any other position hides it.
            if (position == 0) {
                commentInput.setVisibility(View.VISIBLE);
            } else {
                commentInput.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPageSelected(int position) {
            if (pagerAdapter != null) {
                // Guarded because scroll events can arrive before initNavigator has created the
                // adapter.
                pagerAdapter.prepareTab(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }
}
