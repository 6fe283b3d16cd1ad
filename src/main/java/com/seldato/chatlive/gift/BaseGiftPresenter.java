/*
 * Runs a gift panel: the constructor adds a category tab strip above the pages and a bottom bar
 * below, then hides the panel. show reselects the remembered tab and asks the subclass to load
 * gifts, which it turns into pages with buildGiftLists, wrapping reloads in beginRefresh and
 * endRefresh. A tap on the "pack" tab sends at once; on other tabs it only selects a gift for
 * onPickClick. All sends share one subscription set that release and destroy cancel.
 */
package com.seldato.chatlive.gift;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.google.android.material.tabs.TabLayout;
import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ui.adapter.CementModel;
import com.seldato.chatlive.base.ui.adapter.CementViewHolder;
import com.seldato.chatlive.common.network.ObjectResponser;
import com.seldato.chatlive.gift.giftwall.factory.giftwall.api.GiftWallApi;
import com.seldato.chatlive.gift.giftwall.factory.giftwall.entity.GiftDataModel;
import com.seldato.chatlive.gift.giftwall.factory.giftwall.entity.GiftModel;
import com.seldato.chatlive.gift.giftwall.factory.giftwall.entity.GiftResultEntity;
import com.seldato.chatlive.gift.giftwall.slider.GiftCategoryItemTabView;
import com.seldato.chatlive.main.widget.ToastUtil;
import com.quavatro.ingkee.network.http.DefaultSubscriber;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Drives a CommonGiftPanel: a tab per gift category above the pages, a bottom bar with balance,
 * top-up and send. A tap selects a gift and send gives it; a tap on a pack gift gives it at once.
 */
public abstract class BaseGiftPresenter<V extends GiftPresenterCallback>
        implements GiftViewPagerLikeRecycleView.GiftActionListener, TabLayout.OnTabSelectedListener {

    protected final CommonGiftPanel panel;
    protected final Context context;
    /**
     * Callback for visibility, target user and charge requests; may be null, and every use checks
     * it.
     */
    protected V view;
    protected final CompositeSubscription subscriptions = new CompositeSubscription();
    protected final TabLayout tabPager;
    protected BottomBarHolder bottomBarHolder;

    /**
     * Three empty-list hints indexed by tab type, filled by the subclass; slots left null read as
     * empty.
     */
    private final String[] emptyHints = new String[3];
    private final List<StringPair> tabs;
    /**
     * Index of the selected tab; changed only by onTabSelected and resetState, and kept while
     * hidden so show reopens it.
     */
    private int currentTab;
    /**
     * Gift that onPickClick sends; null means nothing is selected.
     */
    private GiftModel selectedGift;
    /**
     * Id saved by beginRefresh for endRefresh; -1 means nothing to restore.
     */
    private int refreshSelectedId = -1;

    public BaseGiftPresenter(CommonGiftPanel panel, Context context) {
        this.panel = panel;
        this.context = context;
        // These abstract calls run inside this constructor, before any subclass field
        // initializers, so overrides must not depend on subclass fields.
        fillEmptyHints(emptyHints);
        tabs = getTabs();
        panel.setOperationListener(this);
        tabPager = new TabLayout(context);
        panel.addView(tabPager, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        panel.setGiftViewNum(getTabCount());
        for (StringPair pair : tabs) {
            GiftCategoryItemTabView tabView = new GiftCategoryItemTabView(context);
            // A pair whose second is empty falls back to the built-in title for its key.
            tabView.setData(TextUtils.isEmpty(pair.second) ? tabTitle(pair.first) : pair.second);
            tabPager.addTab(tabPager.newTab().setCustomView(tabView), false);
        }
        panel.setTabLayout(tabPager);
        tabPager.addOnTabSelectedListener(this);
        // The bottom bar goes last, below the pages; the panel then stays hidden until show.
        panel.addView(createBottomView());
        panel.setVisibility(View.GONE);
    }

    /** The word of a category tab by its key. */
    private String tabTitle(String key) {
        // A null key throws NullPointerException from this string switch; any other unknown key
        // gets the recommend title.
        switch (key) {
            case "pack":
                return context.getString(R.string.gift_tab_pack);
            case "special":
                return context.getString(R.string.gift_tab_special);
            case "ask_contact":
                return context.getString(R.string.gift_tab_ask_contact);
            default:
                return context.getString(R.string.gift_tab_recommend);
        }
    }

    public abstract void fillEmptyHints(String[] emptyHints);

    public abstract int getTabCount();

    public abstract void loadGiftWallData();

    public abstract List<StringPair> getTabs();

    /** The live id the gifts are given in; none by default. */
    public String getPanelTitle() {
        return "";
    }

    /** The scene of the gifts, also the charge page code. */
    public abstract String getPanelSubtitle();

    /**
     * An override must still assign bottomBarHolder, because setCoinText uses it without a null
     * check.
     */
    public View createBottomView() {
        View bottom = LayoutInflater.from(context).inflate(R.layout.refactor_layout_giftwall_bottom, panel, false);
        bottomBarHolder = new BottomBarHolder(this, bottom);
        return bottom;
    }

    public void setCallback(V callback) {
        this.view = callback;
    }

    public V getCallback() {
        return view;
    }

    public void show() {
        panel.setVisibility(View.VISIBLE);
        // Selecting only when not already selected avoids a reselect callback; the remembered tab
        // survives hiding.
        TabLayout.Tab tab = tabPager.getTabAt(currentTab);
        if (tab != null && !tab.isSelected()) {
            tab.select();
        }
        loadGiftWallData();
        if (view != null) {
            view.onVisibilityChanged(true);
        }
    }

    public void showGiftWall() {
        show();
    }

    public boolean isShowing() {
        return panel.getVisibility() == View.VISIBLE;
    }

    public void hidePanel() {
        // The guard makes onVisibilityChanged(false) fire only on a real visible-to-gone change.
        if (!isShowing()) {
            return;
        }
        panel.setVisibility(View.GONE);
        if (view != null) {
            view.onVisibilityChanged(false);
        }
    }

    public void pause() {
        hidePanel();
    }

    public void release() {
        subscriptions.clear();
    }

    public void destroy() {
        // Unlike clear in release, unsubscribe makes any later send be cancelled as soon as it is
        // added, so call this last.
        subscriptions.unsubscribe();
    }

    /** Keeps the selected gift across a reload of the lists. */
    protected void beginRefresh() {
        // Call before rebuilding the pages and pair with endRefresh, which matches by id rather
        // than by object.
        refreshSelectedId = selectedGift == null ? -1 : selectedGift.id;
    }

    protected void endRefresh() {
        // Example: gift 12 selected, beginRefresh saves 12, and here the current page's model with
        // id 12 is marked and becomes selectedGift; with no match, or currentTab past the last
        // page, the selection is dropped.
        selectedGift = null;
        if (refreshSelectedId >= 0 && currentTab < panel.pages.size()) {
            for (CementModel<?> model : panel.pages.get(currentTab).adapter.getModels()) {
                // The loop does not stop at a match, so duplicates are all marked and the last
                // becomes selectedGift.
                if (model instanceof GiftItemModel && ((GiftItemModel) model).giftModel.id == refreshSelectedId) {
                    ((GiftItemModel) model).giftModel.isSelected = true;
                    selectedGift = ((GiftItemModel) model).giftModel;
                }
            }
        }
        refreshSelectedId = -1;
        panel.refresh();
    }

    protected void setCoinText(String coin) {
        bottomBarHolder.setBalance(coin);
    }

    /** One page of items per category; a missing category gives an empty page. */
    protected List<List<CementModel<?>>> buildGiftLists(GiftDataModel[] gifts) {
        // Lists come out in the array's order, e.g. [three gifts, null] gives [[three items], []];
        // a null array throws.
        List<List<CementModel<?>>> lists = new ArrayList<>();
        for (GiftDataModel data : gifts) {
            List<CementModel<?>> items = new ArrayList<>();
            if (data != null && data.data != null && data.data.gifts != null) {
                for (GiftModel gift : data.data.gifts) {
                    GiftItemModel item = new GiftItemModel();
                    item.giftModel = gift;
                    items.add(item);
                }
            }
            lists.add(items);
        }
        return lists;
    }

    public String getCurrentTabKey() {
        // An index past the tab list gives an empty key, which routes taps to plain selection.
        return currentTab < tabs.size() ? tabs.get(currentTab).first : "";
    }

    @Override
    public void onGiftClick(CementModel<?> model, View itemView, CementViewHolder holder) {
        if (!(model instanceof GiftItemModel)) {
            return;
        }
        GiftModel gift = ((GiftItemModel) model).giftModel;
        // On the pack tab a tap sends right away; elsewhere it only selects.
        if ("pack".equals(getCurrentTabKey())) {
            onPackGiftClick(gift);
        } else {
            onGiftClick(gift);
        }
    }

    public void onGiftClick(@Nullable GiftModel model) {
        selectedGift = model;
    }

    /** Gives one pack gift at once and counts it down on success. */
    public void onPackGiftClick(GiftModel gift) {
        // The gift becomes selected even when nothing is sent because none are left or no callback
        // is set.
        selectedGift = gift;
        if (gift.number <= 0 || view == null) {
            return;
        }
        // Captured before the async send so the update lands on the tab tapped, even if the user
        // switches meanwhile.
        final int tab = currentTab;
        send(GiftWallApi.sendPackGift(context, view.getTargetUid(), gift.id, getPanelTitle(), getPanelSubtitle(), gift.gift_type), () -> {
            // Decrements only after a successful response, e.g. 3 left becomes 2; the shared model
            // is changed in place.
            gift.number--;
            panel.setGiftAt(tab, gift);
            onGiftSent(gift);
        });
    }

    /** Gives the selected gift. */
    public void onPickClick() {
        if (selectedGift == null || view == null) {
            return;
        }
        // Local copy so onGiftSent reports the gift actually sent, even if the selection changes
        // before the reply.
        GiftModel gift = selectedGift;
        send(GiftWallApi.sendGift(context, view.getTargetUid(), gift.id, getPanelTitle(), getPanelSubtitle(), gift.gift_type), () -> onGiftSent(gift));
    }

    protected void onGiftSent(GiftModel gift) {
    }

    public void onChargeClick() {
        if (view != null) {
            view.onTypeSelected(getPanelSubtitle());
        }
    }

    private void send(Observable<ObjectResponser<GiftResultEntity>> request, @Nullable Runnable onSent) {
        // Responses are handled on the main thread, since the balance text and toast are UI work.
        subscriptions.add(request.observeOn(AndroidSchedulers.mainThread()).doOnNext(response -> {
            // Success shows the returned coin_num when present, then runs onSent; a failed
            // response toasts its message, a null one does nothing.
            if (response != null && response.isSuccess()) {
                GiftResultEntity result = response.getEntity();
                if (result != null && result.data != null) {
                    setCoinText(String.valueOf(result.data.coin_num));
                }
                if (onSent != null) {
                    onSent.run();
                }
            } else if (response != null) {
                ToastUtil.show(response.getErrorMessage());
            }
        }).subscribe(new DefaultSubscriber<>("BaseGiftPresenter send gift")));
    }

    public void resetState() {
        // currentTab is zeroed first because selecting an already selected tab fires no
        // onTabSelected.
        currentTab = 0;
        selectedGift = null;
        panel.setCurrentPage(0);
        TabLayout.Tab tab = tabPager.getTabAt(0);
        if (tab != null) {
            tab.select();
        }
    }

    @Override
    public String getEmptyHint(int tabType) {
        // Valid slots are 0 to 2; a larger index or unfilled slot gives an empty hint, and a
        // negative one throws.
        return tabType < emptyHints.length && emptyHints[tabType] != null ? emptyHints[tabType] : "";
    }

    @Override
    public int getCategory() {
        return Color.TRANSPARENT;
    }

    @Override
    public void onGiftUpdated(GiftModel newGift) {
        selectedGift = newGift;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        currentTab = tab.getPosition();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
