/*
 * Shows a horizontal row of entry tiles built from a rule list that an activity-scoped
 * HomeTopViewModel fetches. The host must call bindActivity or bindActivityWithOffset first. That
 * call requests the data, and observing the result fills the shared rules list and builds a fresh
 * adapter over it. While the view is attached it is registered with EventBus, and free video or
 * voice config events rewrite the tag fields of the first matching rule in place before redrawing
 * the adapter. Taps either open the rule's deep link directly or, for live rooms, first check
 * certification through LiveRoomViewModel, and most tile types also send a tracking event.
 */
package com.seldato.chatlive.homehall.view;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.seldato.chatlive.R;
import com.seldato.chatlive.base.HorizonSpacesItemDecoration;
import com.seldato.chatlive.base.percent.view.PercentRelativeLayout;
import com.seldato.chatlive.base.viewmodel.LiveRoomViewModel;
import com.seldato.chatlive.common.image.ImageUrls;
import com.seldato.chatlive.common.navigation.ActivityNavigator;
import com.seldato.chatlive.common.track.TrackCharmRankingClick;
import com.seldato.chatlive.common.track.TrackHomepageTopadLotteryClick;
import com.seldato.chatlive.common.track.TrackHomepageVideoMatch;
import com.seldato.chatlive.common.track.TrackHomepageVioceMatch;
import com.seldato.chatlive.common.track.TrackHoneyrankClick;
import com.seldato.chatlive.common.track.TrackLotteryturntableClick;
import com.seldato.chatlive.homehall.bean.HomeTopReqBean;
import com.seldato.chatlive.homehall.viewmodel.HomeTopViewModel;
import com.seldato.chatlive.multi.entity.ReceiptResultEntity;
import com.seldato.chatlive.multi.widget.CertDialog;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.ui.recycleview.SafeLinearLayoutManager;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.quavatro.ingkee.tracker.Trackers;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;
import rx.functions.Action1;

/**
 * Each constructor ends in init, so the inflated layout and the horizontal layout manager exist
 * before any bind call.
 */
public class HomeTopView extends PercentRelativeLayout {
    /**
     * Passed to each PatchProxy.proxy call of the outer class; nested anonymous classes declare
     * their own field of the same name.
     */
    public static ChangeQuickRedirect patchRedirect;
    private Context context;
    private HomeTopViewModel homeTopViewModel;
    private RecyclerView recyclerView;
    private LiveRoomViewModel liveRoomViewModel;
    /**
     * Horizontal inset in dp, converted to pixels in setAdapter and subtracted once for each side
     * when computing the width given to the item decoration.
     */
    private float sidePadding;

    public HomeTopView(Context context) {
        super(context);
        init(context);
    }

    public HomeTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HomeTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // When PatchProxy reports the call as supported, the method returns at once and none of
        // its own body runs; many methods here begin with the same check.
        if (PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, 5842, new Class[]{Context.class}, Void.class).isSupported) {
            return;
        }
        // Inflates the layout with this view as its root, so findViewById on the next lines
        // searches the inflated children.
        LinearLayoutCompat.inflate(context, R.layout.layout_home_top_view, this);
        this.context = context;
        recyclerView = findViewById(R.id.home_top_recycleview);
        SafeLinearLayoutManager mLayoutManager = new SafeLinearLayoutManager(getContext());
        mLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        // A horizontal layout manager is set before any adapter exists, so setAdapter only has to
        // supply decoration and adapter.
        recyclerView.setLayoutManager(mLayoutManager);
    }

    @Override
    public void onAttachedToWindow() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 5843, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onAttachedToWindow();
        // The isRegistered check keeps a detach followed by a reattach from registering this view
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 5844, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onDetachedFromWindow();
        // Unregistering on detach stops the onEventMainThread handlers from touching the list or
        // adapter while the view is off screen.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // liveRoomViewModel is only set by bindActivityWithOffset, so a view that was never bound
        // skips this call.
        if (liveRoomViewModel != null) {
           liveRoomViewModel.dispatchEvent(this);
        }
    }

    public void bindActivity(FragmentActivity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, patchRedirect, false, 5845, new Class[]{FragmentActivity.class}, Void.class).isSupported) {
            return;
        }
        // Same as binding with no side inset, so the decoration gets the full screen width.
        bindActivityWithOffset(activity, 0);
    }

    public void bindActivityWithOffset(FragmentActivity activity, float offset) {
        if (PatchProxy.proxy(new Object[]{activity, new Float(offset)}, this, patchRedirect, false, 5846, new Class[]{FragmentActivity.class, Float.class}, Void.class).isSupported) {
            return;
        }
        // The inset is stored before the early return below, so a later bind changes the width
        // used by any later setAdapter call.
        sidePadding = offset;
        homeTopViewModel = ViewModelProviders.of(activity).get(HomeTopViewModel.class);
        liveRoomViewModel = ViewModelProviders.of(activity).get(LiveRoomViewModel.class);
        // Once rules holds data, a repeat bind returns here without requesting again or adding
        // more observers; the view model fields above are still refreshed.
        if (rules.size() > 0) {
            return;
        }
        // The request is started before the observers are attached, and the result is then handled
        // by the observer registered with the activity as lifecycle owner.
        homeTopViewModel.requestHomeTop(context);
        homeTopViewModel.getHomeTopData().observe(activity, new Observer() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onChanged(@Nullable Object value) {
                handleHomeTopData((HomeTopReqBean) value);
            }

            public void handleHomeTopData(@Nullable HomeTopReqBean homeTopReqBean) {
                if (PatchProxy.proxy(new Object[]{homeTopReqBean}, this, patchRedirect, false, 5901, new Class[]{HomeTopReqBean.class}, Void.class).isSupported) {
                    return;
                }
                // A null response, null data or an empty rule list leaves the current rules and
                // adapter untouched, so an empty reply never blanks the row.
                if (homeTopReqBean != null && homeTopReqBean.data != null && homeTopReqBean.data.rules.size() > 0) {
                    rules = homeTopReqBean.data.rules;
                    setAdapter(rules);
                }
            }
        });

        // Errors from the same view model are only logged and do not change what the row shows.
        homeTopViewModel.getErrorMessage().observe(activity, new Observer() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onChanged(@Nullable Object value) {
                logError((String) value);
            }

            public void logError(@Nullable String value) {
                if (PatchProxy.proxy(new Object[]{value}, this, patchRedirect, false, 6009, new Class[]{String.class}, Void.class).isSupported) {
                    return;
                }
                Log.e("HomeTopView", "homeTopReqBean error = " + value);
            }
        });
    }

    /**
     * Each call replaces the decoration and the adapter. The adapter holds the same list object as
     * rules, so later in-place edits to rules show up after notifyDataSetChanged.
     */
    private void setAdapter(ArrayList<HomeTopReqBean.DataBean.RulesInfo> ruleList) {
        if (PatchProxy.proxy(new Object[]{ruleList}, this, patchRedirect, false, 5847, new Class[]{ArrayList.class}, Void.class).isSupported) {
            return;
        }
        if (recyclerView == null) {
            return;
        }
        DensityUtils.dp2px(context, 25f);
        DensityUtils.dp2px(context, 50f);
        // Usable width is screen width minus the inset on both sides. Example: a 1080 px screen
        // with sidePadding 12 dp at density 3 gives 1080 − 2 × 36 = 1008.
        float screenWidth = DensityUtils.getScreenWidth(context) - 2 * DensityUtils.dp2px(context, sidePadding);

        // Removing the old decoration first stops spacing from piling up when data arrives more
        // than once.
        if (recyclerView.getItemDecorationCount() > 0) {
            recyclerView.removeItemDecorationAt(0);
        }
        // The rule count goes into the decoration, which is why it is rebuilt together with the
        // adapter.
        recyclerView.addItemDecoration(new HorizonSpacesItemDecoration(16, ruleList.size(), ruleList.size(), screenWidth));
        // The anonymous adapter reads ruleList directly, so its item count and content follow
        // whatever list was passed to this call.
        recyclerView.setAdapter(new RecyclerView.Adapter() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            @NonNull
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, patchRedirect, false, 6033, new Class[]{ViewGroup.class, Integer.class}, RecyclerView.ViewHolder.class);
                if (result.isSupported) {
                    return (RecyclerView.ViewHolder) result.result;
                }
                View view = LayoutInflater.from(getContext())
                        .inflate(R.layout.adapter_home_top_item_layout, parent, false);
                return new MyViewHolder(view);
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, patchRedirect, false, 6034, new Class[]{RecyclerView.ViewHolder.class, Integer.class}, Void.class).isSupported) {
                    return;
                }
                if (holder instanceof MyViewHolder) {
                    MyViewHolder myHolder = (MyViewHolder) holder;
                    // position indexes straight into ruleList, and a null entry leaves the
                    // recycled holder showing whatever it was last bound to.
                    HomeTopReqBean.DataBean.RulesInfo item = ruleList.get(position);
                    if (item == null) return;
                    // 加载背景图片 框
                    String bgUrl = ImageUrls.getScaledImageUrl(item.bg_icon_url,
                            DensityUtils.dp2px(getContext(), 80f), DensityUtils.dp2px(getContext(), 93f));
                    // The background is requested at 80 × 93 dp through the scaled URL helper.
                    myHolder.bgView.setImageURI(bgUrl);
                    // 如果是  视频交友配对模块
                    if ("video_pair".equals(item.type_name)) {
                        // item.icon 在这里是动画链接
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) myHolder.iconView.getLayoutParams();
                        // For video pairing tiles, icon holds an animation link: the icon view is
                        // widened to 68 dp and loaded through a Fresco controller that plays
                        // animations automatically.
                        layoutParams.width = DensityUtils.dp2px(getContext(), 68f);
                        myHolder.iconView.setLayoutParams(layoutParams);
                        loadFrescoUri(item.icon, myHolder.iconView);
                    } else if ("voice_pair".equals(item.type_name)) {
                        // 加载 语音互动配队动画
                        loadFrescoUri(item.icon, myHolder.iconView);
                    } else {
                        // 加载 item.icon
                        String iconUrl = ImageUrls.getScaledImageUrl(item.icon,
                                DensityUtils.dp2px(getContext(), 38f), DensityUtils.dp2px(getContext(), 38f));
                        // Other tile types take a static icon scaled to 38 × 38 dp.
                        myHolder.iconView.setImageURI(iconUrl);
                    }
                    // 文本
                    if (!TextUtils.isEmpty(item.title)) {
                        // An empty title leaves the text view as it is rather than clearing it.
                        myHolder.titleView.setText(item.title);
                    }
                    // 如果数据源中有 左上角标签数据
                    if (item.dynamic_setting != null) {
                        // 有buff 标签
                        if (!TextUtils.isEmpty(item.dynamic_setting.dynamic_topleft_tip)) {
                            // A non-empty top-left tip shows white text over its own 53 × 15 dp
                            // background image, which is made visible.
                            myHolder.tagContentView.setText(item.dynamic_setting.dynamic_topleft_tip);
                            String tagBgUrl = ImageUrls.getScaledImageUrl(item.dynamic_setting.dynamic_topleft_tip_background_icon,
                                    DensityUtils.dp2px(getContext(), 53f), DensityUtils.dp2px(getContext(), 15f));
                            myHolder.tagIconView.setImageURI(tagBgUrl);
                            myHolder.tagIconView.setVisibility(View.VISIBLE);
                            myHolder.tagContentView.setTextColor(Color.WHITE);
                        } else {
                            // Without a top-left tip, the tag shows other_tip in grey and the tag
                            // background is hidden below.
                            myHolder.tagContentView.setTextColor(Color.parseColor("#727E99"));
                            // A null `other_tip` is treated as empty. It is shown in red, followed
                            // by the uncoloured suffix. Example: "128" gives "128人正在玩" with
                            // only "128" red.
                            if ("video_pair".equals(item.type_name)) {
                                String otherTip = item.dynamic_setting.other_tip == null ? "" : item.dynamic_setting.other_tip;
                                SpannableStringBuilder spannableString = new SpannableStringBuilder();
                                spannableString.append(otherTip);
                                spannableString.setSpan(new ForegroundColorSpan(Color.RED), 0, otherTip.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                spannableString.append("人正在玩");
                                myHolder.tagContentView.setText(spannableString);
                            } else {
                                myHolder.tagContentView.setText(item.dynamic_setting.other_tip);
                            }

                            // Hiding the tag background here undoes a VISIBLE state left by an
                            // earlier bind of the same recycled holder.
                            myHolder.tagIconView.setVisibility(View.GONE);
                        }
                    }
                    // The click listener captures this bind's list and position, so it is set
                    // again on every bind.
                    holder.itemView.setOnClickListener(v -> onItemClicked(ruleList, position, v));
                }
            }

            private void onItemClicked(ArrayList ruleList, int position, View v) {
                if (PatchProxy.proxy(new Object[]{ruleList, new Integer(position), v}, this, patchRedirect, false, 6036, new Class[]{ArrayList.class, Integer.class, View.class}, Void.class).isSupported) {
                    return;
                }
                // Only live_room tiles go through the certification check before navigating; all
                // others open their schema deep link at once.
                if ("live_room".equals(((HomeTopReqBean.DataBean.RulesInfo) ruleList.get(position)).type_name)) {
                    checkCertAndOpen(position, ruleList, position);
                } else {
                    ActivityNavigator.handleDeepLink(context, ((HomeTopReqBean.DataBean.RulesInfo) ruleList.get(position)).schema);
                }

                // Tracking runs after navigation has been started and is chosen by type name
                // alone; live_room and unknown types send no event.
                if ("close_rank".equals(((HomeTopReqBean.DataBean.RulesInfo) ruleList.get(position)).type_name)) {
                    Trackers.getInstance().sendTrackData(new TrackHoneyrankClick());
                } else if ("turntable".equals(((HomeTopReqBean.DataBean.RulesInfo) ruleList.get(position)).type_name)) {
                    Trackers.getInstance().sendTrackData(new TrackLotteryturntableClick());
                } else if ("charm_rank".equals(((HomeTopReqBean.DataBean.RulesInfo) ruleList.get(position)).type_name)) {
                    Trackers.getInstance().sendTrackData(new TrackCharmRankingClick());
                } else if ("voice_pair".equals(((HomeTopReqBean.DataBean.RulesInfo) ruleList.get(position)).type_name)) {
                    Trackers.getInstance().sendTrackData(new TrackHomepageVioceMatch());
                } else if ("video_pair".equals(((HomeTopReqBean.DataBean.RulesInfo) ruleList.get(position)).type_name)) {
                    Trackers.getInstance().sendTrackData(new TrackHomepageVideoMatch());
                } else if ("lucky_activity".equals(((HomeTopReqBean.DataBean.RulesInfo) ruleList.get(position)).type_name)) {
                    Trackers.getInstance().sendTrackData(new TrackHomepageTopadLotteryClick());
                }
            }

            @Override
            public int getItemCount() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 6035,
                        new Class[0], Integer.class);
                // Without a patch result, the count is the size of the list this adapter was built
                // with.
                return result.isSupported ? ((Number) result.result).intValue()
                        : ruleList.size();
            }
        });

    }

    /**
     * Only ruleIndex picks the rule; the same position value is passed for both int parameters.
     */
    private void checkCertAndOpen(int position, ArrayList<HomeTopReqBean.DataBean.RulesInfo> ruleList, int ruleIndex) {
        if (PatchProxy.proxy(new Object[]{new Integer(position), ruleList, new Integer(ruleIndex)}, this, patchRedirect, false, 5848, new Class[]{Integer.class, ArrayList.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        // fetchReceipt yields an Rx observable, and nothing happens until subscribe at the end of
        // the chain.
        liveRoomViewModel.fetchReceipt(context).doOnNext(new Action1() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void call(Object value) {
                handleReceipt((HttpResponse<ReceiptResultEntity>) value);
            }

            public void handleReceipt(HttpResponse<ReceiptResultEntity> response) {
                if (PatchProxy.proxy(new Object[]{response}, this, patchRedirect, false, 6005, new Class[]{HttpResponse.class}, Void.class).isSupported) {
                    return;
                }
                // A failed response or one missing its entity or data does nothing at all, so the
                // tap has no visible effect.
                if (response.isSuccess && response.getResultEntity() != null && response.getResultEntity().data != null) {
                    ReceiptResultEntity.DataBean data = response.getResultEntity().data;
                    if (data != null) {
                        // Navigation needs both flags true. If either is false, a CertDialog is
                        // shown with both flags and the raw is_real_cert value, and the deep link
                        // is not opened.
                        if (data.isRealCert() && data.isRealName()) {
                            ActivityNavigator.handleDeepLink(context, ruleList.get(ruleIndex).schema);
                        } else {
                            CertDialog dialog = new CertDialog(context);
                            // 请验证信息
                            dialog.setCertState(data.isRealCert(), data.isRealName(), data.is_real_cert);
                            dialog.show();
                        }
                    }
                }
            }
        }).doOnError(new Action1() {
            @Override
            public void call(Object value) {
                handleError((Throwable) value);
            }

            // Errors are swallowed here; the DefaultSubscriber built with its tag receives the
            // terminal events.
            public void handleError(Throwable value) {
            }
        }).subscribe(new DefaultSubscriber("getLiveCertByServer"));
    }

    private void loadFrescoUri(String url, SimpleDraweeView iconView) {

        if (PatchProxy.proxy(new Object[]{url, iconView}, this, patchRedirect, false, 5849, new Class[]{String.class, SimpleDraweeView.class}, Void.class).isSupported) {
            return;
        }
        // Any exception from parsing the url or building the controller is logged, and the view
        // keeps its previous controller.
        try {
            Uri uri = Uri.parse(url);
            DraweeController controller = Fresco.newDraweeControllerBuilder().setUri(uri).setAutoPlayAnimations(true).build();
            iconView.setController(controller);
        } catch (Exception ee) {
            Log.e("HomeTopView", "ee = ", ee);
            ee.printStackTrace();
        }
    }

    /**
     * Holds the five child views of one tile, looked up once per created holder so binding does no
     * searches.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        public final SimpleDraweeView iconView;
        public final TextView titleView;
        public final SimpleDraweeView bgView;
        public final TextView tagContentView;
        public final SimpleDraweeView tagIconView;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.icon);
            titleView = itemView.findViewById(R.id.title);
            bgView = itemView.findViewById(R.id.bg);
            tagContentView = itemView.findViewById(R.id.tag_content);
            tagIconView = itemView.findViewById(R.id.tag_icon);
        }
    }

    /**
     * 数据源
     */
    public ArrayList<HomeTopReqBean.DataBean.RulesInfo> rules = new ArrayList();

    // 重新请求数据
    public void refresh() {
        // homeTopViewModel is only assigned by bindActivityWithOffset, so refresh must come after
        // a bind. New data arrives through the observer registered there and rebuilds the adapter.
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 5850, new Class[0], Void.class).isSupported) {
            return;
        }
        homeTopViewModel.requestHomeTop(context);
    }

    /**
     * EventBus calls onEventMainThread methods on the main thread, so the list edits and adapter
     * refresh here run on the UI thread.
     */
    public void onEventMainThread(FreeVideoConfigWrapper event) {
        if (PatchProxy.proxy(new Object[]{event}, this, patchRedirect, false, 5852, new Class[]{FreeVideoConfigWrapper.class}, Void.class).isSupported) {
            return;
        }
        // Three outcomes. A non-empty free_tips sets the video tile's top-left tip and background
        // and clears other_tip. An empty free_tips clears the tip and puts other_tip in place. A
        // missing event or config clears all three fields.
        if (event != null && event.freeVideoConfig != null) {
            if (!TextUtils.isEmpty(event.freeVideoConfig.free_tips)) {
                // When free_tips is set but no rules have loaded yet, nothing is written, and the
                // event is not kept for later.
                if (!com.blankj.utilcode.util.CollectionUtils.isEmpty(rules)) {
                    updateVideoPairTips(event.freeVideoConfig.free_tips, event.freeVideoConfig.tab_bg_url, "");
                }
            } else {
                updateVideoPairTips("", "", event.freeVideoConfig.other_tip);
            }
        } else {
            updateVideoPairTips("", "", "");
        }
        // The adapter is redrawn in every case, even when no rule was changed.
        if (recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Same branching as the video handler, applied to the voice pairing tile through
     * updateVoicePairTips.
     */
    public void onEventMainThread(FreeVoiceConfigWrapper event) {
        if (PatchProxy.proxy(new Object[]{event}, this, patchRedirect, false, 5853, new Class[]{FreeVoiceConfigWrapper.class}, Void.class).isSupported) {
            return;
        }
        if (event != null && event.freeVoiceConfig != null) {
            if (!TextUtils.isEmpty(event.freeVoiceConfig.free_tips)) {
                if (!com.blankj.utilcode.util.CollectionUtils.isEmpty(rules)) {
                    updateVoicePairTips(event.freeVoiceConfig.free_tips, event.freeVoiceConfig.tab_bg_url, "");
                }
            } else {
                updateVoicePairTips("", "", event.freeVoiceConfig.other_tip);
            }
        } else {
            updateVoicePairTips("", "", "");
        }
        if (recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Writes all three tag fields of the first video_pair rule, creating its dynamic_setting if
     * absent. Example: ("", "", "128") makes that tile show "128" in red followed by the suffix.
     */
    private void updateVideoPairTips(String topLeftTip, String topLeftTipBackgroundIcon, String otherTip) {

        if (PatchProxy.proxy(new Object[]{topLeftTip, topLeftTipBackgroundIcon, otherTip}, this, patchRedirect, false, 5854, new Class[]{String.class, String.class, String.class}, Void.class).isSupported) {
            return;
        }

        // The loop stops at the first match, so only one video_pair tile is updated even if the
        // list holds several.
        for (int i = 0; i < rules.size(); i++) {
            if (rules.get(i).type_name.equals("video_pair")) {
                if (rules.get(i).dynamic_setting == null) {
                    rules.get(i).dynamic_setting = new HomeTopReqBean.DynamicSettingInfo();
                }
                rules.get(i).dynamic_setting.other_tip = otherTip;
                rules.get(i).dynamic_setting.dynamic_topleft_tip = topLeftTip;
                rules.get(i).dynamic_setting.dynamic_topleft_tip_background_icon = topLeftTipBackgroundIcon;
                break;
            }
        }

    }

    /**
     * Only the top-left tip and its background are written on the first voice_pair rule; other_tip
     * on that rule keeps its value.
     */
    private void updateVoicePairTips(String topLeftTip, String topLeftTipBackgroundIcon, String otherTip) {
        if (PatchProxy.proxy(new Object[]{topLeftTip, topLeftTipBackgroundIcon, otherTip}, this, patchRedirect, false, 5855, new Class[]{String.class, String.class, String.class}, Void.class).isSupported) {
            return;
        }
        for (int i = 0; i < rules.size(); i++) {
            if (rules.get(i).type_name.equals("voice_pair")) {
                if (rules.get(i).dynamic_setting == null) {
                    // If the rule has no dynamic_setting and the new tip is empty, the method
                    // returns without creating one, so clearing never adds an empty setting.
                    if (TextUtils.isEmpty(topLeftTip)) {
                        return;
                    }
                    rules.get(i).dynamic_setting = new HomeTopReqBean.DynamicSettingInfo();
                }
                rules.get(i).dynamic_setting.dynamic_topleft_tip = topLeftTip;
                rules.get(i).dynamic_setting.dynamic_topleft_tip_background_icon = topLeftTipBackgroundIcon;
                // Breaking after the first voice_pair match mirrors the video handler and leaves
                // any later voice_pair rules unchanged.
                break;

            }
        }
    }
}
