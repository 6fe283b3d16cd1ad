/*
 * Shows one page of chat feature items as a wrapping grid and forwards taps to a
 * ChatFeatureClickListener. The three-argument constructor stores the config, context and
 * listener, builds the RecyclerView, and only then attaches a Flexbox layout and a
 * ChatFeatureItemAdapter to it. setData wraps each ChatFeatureInfo into a RecycleItemModel and
 * refreshes the adapter. Taps flow from the adapter into onItemClick, which reads the feature back
 * from the adapter's data list, records a per-user flag for the gift item for non-male users, and
 * then calls the listener. Each method first asks PatchProxy and skips its own body when the
 * result is supported.
 */
package com.seldato.chatlive.chat.widget;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.seldato.chatlive.chat.base.ChatFeatureClickListener;
import com.seldato.chatlive.chat.base.adapter.ChatFeatureItemAdapter;
import com.seldato.chatlive.chat.base.holder.ItemChatAllFeatureViewHolder;
import com.seldato.chatlive.chat.entity.ChatFeatureInfo;
import com.seldato.chatlive.chat.utils.ChatLayoutConfig;
import com.seldato.chatlive.login.LoginManager;
import com.quavatro.ingkee.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.quavatro.ingkee.base.ui.recycleview.helper.RecycleItemModel;
import com.quavatro.ingkee.base.utils.collection.CollectionUtils;
import com.quavatro.ingkee.base.utils.prefs.SharedPrefs;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

/**
 * IM聊天页底部功能区单页视图：
 * 承载当前页功能项，维护适配器和点击回调分发。
 */
public class ChatFeaturePageView extends FrameLayout {
    public static ChangeQuickRedirect patchRedirect;
    private RecyclerView rv;
    private ChatLayoutConfig featureHelper;
    private ChatFeatureItemAdapter adapter;
    private ChatFeatureClickListener clickListener;
    private Context context;

    /**
     * Only builds the FrameLayout and creates no RecyclerView or adapter, so setData needs an
     * instance made by the three-argument constructor.
     */
    public ChatFeaturePageView(@NonNull Context context) {
        super(context);
    }

    /**
     * 创建聊天功能分页，负责：
     * 初始化页面内的 RecyclerView 与适配器，绑定页面项点击分发回调。
     */
    public ChatFeaturePageView(@NonNull Context context, ChatLayoutConfig configProvider, ChatFeatureClickListener clickListener) {
        super(context);

        this.featureHelper = configProvider;
        this.context = context;
        this.clickListener = clickListener;

        // createRecyclerView must run first because setupRecyclerView calls methods on rv, which
        // is null until then.
        createRecyclerView();
        setupRecyclerView();
    }

    /**
     * 设置功能列表的布局样式、固定大小以及点击事件适配器。
     */
    private void setupRecyclerView() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10108, new Class[0], Void.class).isSupported) {
            return;
        }
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(context);
        // Flex wrap 1 is FlexWrap.WRAP, direction 0 is FlexDirection.ROW and justify 0 is
        // JustifyContent.FLEX_START, so items fill left to right from the start edge and wrap onto
        // new rows.
        layoutManager.setFlexWrap(1);
        layoutManager.setFlexDirection(0);
        layoutManager.setJustifyContent(0);
        rv.setHasFixedSize(true);
        rv.setLayoutManager(layoutManager);

        adapter = new ChatFeatureItemAdapter(context, featureHelper);
        // Stable ids let RecyclerView match items across the full refresh in setData; this has to
        // be set before setAdapter, because RecyclerView rejects the change once the adapter has
        // observers.
        adapter.setHasStableIds(true);
        rv.setAdapter(adapter);

        adapter.setOnItemClick((view, holder, position) -> onItemClick(view, holder, position));
    }

    /**
     * 功能项点击：点击送礼物项时记录已点击状态并隐藏提示，再分发给点击监听。
     */
    private void onItemClick(View view, BaseRecycleViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{view, holder, position}, this, patchRedirect, false, 10114, new Class[]{View.class, BaseRecycleViewHolder.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        // With no listener or no data the tap is ignored; position indexes straight into the
        // adapter's current data list.
        if (clickListener != null && !CollectionUtils.isEmpty(adapter.getDataList())) {
            // Each entry was built by wrapFeature, so its data is the ChatFeatureInfo passed to
            // setData.
            ChatFeatureInfo feature = (ChatFeatureInfo) ((RecycleItemModel) adapter.getDataList().get(position)).getData();
            if (!LoginManager.getInstance().isMale() && feature.title.equals("送礼物")) {
                // The key is the user id followed by a fixed suffix, so the clicked state is kept
                // per account; for example uid 123 gives the key "123IS_CLICKED_SEND_GIFT_2".
                SharedPrefs.booleanPref(LoginManager.getInstance().getUid() + "IS_CLICKED_SEND_GIFT_2", false).set(true);
                // The tip is hidden only when the clicked holder is an
                // ItemChatAllFeatureViewHolder.
                if (holder instanceof ItemChatAllFeatureViewHolder) {
                    ((ItemChatAllFeatureViewHolder) holder).tipView.setVisibility(View.GONE);
                }
            }
            // Every feature, the gift item included, still reaches the listener after the flag and
            // tip handling.
            clickListener.onFeatureClick(position, feature);

        }
    }

    /**
     * 创建并插入承载功能项的RecyclerView。
     */
    private void createRecyclerView() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10109, new Class[0], Void.class).isSupported) {
            return;
        }
        rv = new RecyclerView(getContext());
        // 取消rv阴影
        rv.setOverScrollMode(OVER_SCROLL_NEVER);
        addView(rv);
        // Must run after rv is assigned, since it reads rv's item animator.
        disableChangeAnimations();
    }

    /**
     * 设置功能列表数据并刷新。
     */
    public void setData(List<ChatFeatureInfo> datas) {
        if (PatchProxy.proxy(new Object[]{datas}, this, patchRedirect, false, 10110, new Class[]{List.class}, Void.class).isSupported) {
            return;
        }
        // A null or empty list returns early and leaves the items the adapter already shows.
        if (CollectionUtils.isEmpty(datas)) {
            return;
        }
        ArrayList<RecycleItemModel> list = wrapFeatures(datas);
        adapter.setData(list);
        // A full refresh is used; with change animations turned off when the view was created,
        // rebound items do not cross-fade.
        adapter.notifyDataSetChanged();
    }

    /**
     * 将输入序列转换为业务所需集合结构。
     */
    public static ArrayList<RecycleItemModel> wrapFeatures(@NonNull List<ChatFeatureInfo> matchs) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{matchs}, null, patchRedirect, true, 10111, new Class[]{List.class}, ArrayList.class);
        if (result.isSupported) {
            return (ArrayList) result.result;
        }
        // Order is kept, so the i-th feature becomes the i-th model, which onItemClick relies on
        // when it reads the entry at the clicked position.
        ArrayList<RecycleItemModel> list = new ArrayList<>();
        for (ChatFeatureInfo feature : matchs) {
            list.add(wrapFeature(feature));
        }
        return list;
    }

    /**
     * 将单个原始对象封装为UI层统一模型对象。
     */
    public static RecycleItemModel wrapFeature(@NonNull ChatFeatureInfo feature) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{feature}, null, patchRedirect, true, 10112, new Class[]{ChatFeatureInfo.class}, RecycleItemModel.class);
        if (result.isSupported) {
            return (RecycleItemModel) result.result;
        }
        // A null feature yields null instead of a model.
        if (feature == null) {
            return null;
        }
        return new RecycleItemModel(1, feature);
    }

    /**
     * 关闭RecyclerView的change动画。
     */
    private void disableChangeAnimations() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10113, new Class[0], Void.class).isSupported) {
            return;
        }
        RecyclerView.ItemAnimator animator = rv.getItemAnimator();
        // Only a SimpleItemAnimator has this switch; any other animator is left as it is.
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }
    }
}
