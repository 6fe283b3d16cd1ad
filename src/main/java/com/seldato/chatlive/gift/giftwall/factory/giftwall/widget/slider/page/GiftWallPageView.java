/*
 * Shows one page of gifts as a wrapping grid. The three-argument constructor creates a
 * RecyclerView inside this FrameLayout, then attaches a flexbox layout manager and a
 * GiftWallItemAdapter. setData wraps the models into adapter items and refreshes the list, and a
 * tap on an item asks the listener to flip that gift's selection. The selection flag lives in the
 * GiftModel and is not changed here, so a later tap only toggles back after the listener has
 * updated it.
 */
package com.seldato.chatlive.gift.giftwall.factory.giftwall.widget.slider.page;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.seldato.chatlive.gift.giftwall.factory.giftwall.config.ViewSizeConfig;
import com.seldato.chatlive.gift.giftwall.factory.giftwall.entity.GiftModel;
import com.seldato.chatlive.gift.giftwall.factory.giftwall.widget.slider.GiftWallSliderListener;
import com.quavatro.ingkee.base.ui.recycleview.helper.AdapterItem;
import com.quavatro.ingkee.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.quavatro.ingkee.base.utils.collection.CollectionUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 单个礼物页面
 */
public class GiftWallPageView extends FrameLayout {
    public static ChangeQuickRedirect changeQuickRedirect;

    private Context context;
    private ViewSizeConfig sizeConfig;
    private GiftWallSliderListener listener;

    private GiftWallItemAdapter itemAdapter;
    private RecyclerView recyclerView;


    public GiftWallPageView(@NonNull Context context) {
        super(context);
    }


    public GiftWallPageView(@NonNull Context context, ViewSizeConfig config, GiftWallSliderListener listener) {
        super(context);
        this.sizeConfig = config;
        this.context = context;
        this.listener = listener;

        // initView must run first, because setupRecyclerView uses the recyclerView field that it
        // creates.
        initView();
        setupRecyclerView();
    }


    // 设置RecyclerView的布局和适配器
    private void setupRecyclerView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5278, new Class[0], Void.class).isSupported) {
            return;
        }
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(this.context);
        // Items are laid out in a row from the start edge and wrap to a new line when the row is
        // full, so the item widths set by the adapter decide how many fit per row.
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setLayoutManager(flexboxLayoutManager);
        this.itemAdapter = new GiftWallItemAdapter(this.context, this.sizeConfig);   // viewholder渲染
        // Stable ids let the RecyclerView match items across notifyDataSetChanged; the adapter's
        // ids are its positions.
        this.itemAdapter.setHasStableIds(true);
        recyclerView.setAdapter(this.itemAdapter);

        // 点击事件回调
        itemAdapter.setOnItemClick((view, viewHolder, position) -> onItemClick(view, viewHolder, position));
    }


    private void onItemClick(View view, BaseRecycleViewHolder viewHolder, int position) {
        if (PatchProxy.proxy(new Object[]{view, viewHolder, new Integer(position)}, this, changeQuickRedirect, false, 5283, new Class[]{View.class, BaseRecycleViewHolder.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        // Taps are dropped when there is no listener or the page has no items.
        if (this.listener == null || CollectionUtils.isEmpty(this.itemAdapter.getDataList())) {
            return;
        }

        GiftModel giftModel = (GiftModel) ((AdapterItem) itemAdapter.getDataList().get(position)).getData();
        // Passes the opposite of the current flag, so a tap on a selected gift asks to deselect it
        // and a tap on an unselected one asks to select it.
        listener.onGiftSelected(giftModel, !giftModel.isSelected);
    }


    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5279, new Class[0], Void.class).isSupported) {
            return;
        }
        this.recyclerView = new RecyclerView(getContext());
        this.recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        addView(this.recyclerView);
        disableItemAnimations(); // 关闭动画
    }


    public void setData(List<GiftModel> list) {
        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 5280, new Class[]{List.class}, Void.class).isSupported) {
            return;
        }
        // A null or empty list returns early and leaves the items already shown in place.
        if (CollectionUtils.isEmpty(list)) {
            return;
        }

        ArrayList<AdapterItem> gifts = GiftItemWrapper.wrapAll(list);
        this.itemAdapter.setData(gifts);
        itemAdapter.notifyDataSetChanged();
    }


    // 通过 SimpleItemAnimator 关闭条目变更动画
    private void disableItemAnimations() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5282, new Class[0], Void.class).isSupported) {
            return;
        }
        // Only a SimpleItemAnimator, such as the RecyclerView default, has change animations to
        // switch off. Turning them off stops a rebound item, such as one whose selection just
        // changed, from cross-fading.
        RecyclerView.ItemAnimator itemAnimator = this.recyclerView.getItemAnimator();
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
    }
}
