/*
 * Supplies a three-tab gift panel, recommend, ask_contact and pack, shown the same way for every
 * user. loadGiftWallData zips the recommend, contact-gift and pack requests; when recommend and
 * pack succeed it sets the coin text, builds one list per tab in that order, gives them to the
 * panel and then reports selectedIndex to the view through onIndexChanged. selectTab records the
 * wanted index and reloads, so the view learns the index only after fresh lists are in place, and
 * resetState puts the index back to 0. The pack tab sits at index 2, which fillEmptyHints and
 * onPackGiftClick both rely on.
 */
package com.seldato.chatlive.gift;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;

import com.google.android.material.tabs.TabLayout;
import com.seldato.chatlive.R;
import com.seldato.chatlive.common.track.TrackLiveAskcontactClick;
import com.seldato.chatlive.base.ui.adapter.CementModel;
import com.seldato.chatlive.gift.giftwall.factory.giftwall.api.GiftWallApi;
import com.seldato.chatlive.gift.giftwall.factory.giftwall.entity.GiftDataModel;
import com.seldato.chatlive.gift.giftwall.factory.giftwall.entity.GiftModel;
import com.seldato.chatlive.login.LoginManager;
import com.seldato.chatlive.main.widget.ToastUtil;
import com.seldato.chatlive.userinfo.api.UserInfoApi;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.quavatro.ingkee.tracker.Trackers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 包含推荐、求联系方式和背包页的礼物面板视图
 */
public class GiftWallPackPresenter extends BaseGiftPresenter<GiftWallPackPresenter.PackPresenterView> {
    /**
     * Tab index to report after the next successful load; set by selectTab, cleared to 0 by
     * resetState, and left unchanged when a load fails.
     */
    private int selectedIndex;

    public GiftWallPackPresenter(CommonGiftPanel panel, Context context) {
        super(panel, context);
    }

    @Override
    public void fillEmptyHints(String[] emptyHints) {
        // Hints follow tab order, recommend then ask_contact then pack, and only the pack hint
        // depends on gender.
        emptyHints[0] = "";
        emptyHints[1] = "";
        emptyHints[2] = LoginManager.getInstance().isMale() ?
                "\u5f53\u524d\u5c1a\u65e0\u793c\u7269\uff0c\u7b7e\u5230/\u62bd\u5956\u53ef\u4ee5\u83b7\u5f97\u54e6\uff01" : "\u80cc\u5305\u91cc\u7a7a\u7a7a\u5982\u4e5f";
    }

    @Override
    public void loadGiftWallData() {
        rx.Subscription subscription = rx.Observable.zip(
                GiftWallApi.fetchGiftWallInfo(),
                UserInfoApi.getContactGift(),
                GiftWallApi.fetchGiftPacketInfo(), new rx.functions.Func3<HttpResponse<GiftDataModel>, HttpResponse<GiftDataModel>, HttpResponse<GiftDataModel>, Object>() {
                    @Override
                    public Object call(HttpResponse<GiftDataModel> recommendGift, HttpResponse<GiftDataModel> contactGift, HttpResponse<GiftDataModel> packet) {
                        // The contact-gift response's status is not checked; its entity goes to
                        // index 1 as returned.
                        if (recommendGift.isSuccess() && packet.isSuccess()) {
                            beginRefresh();
                            setCoinText("" + recommendGift.getResultEntity().data.coin_num);
                            // Order must match getTabs: recommend 0, ask_contact 1, pack 2.
                            GiftDataModel[] gifts = {recommendGift.getResultEntity(), contactGift.getResultEntity(), packet.getResultEntity()};
                            List<List<CementModel<?>>> lists = buildGiftLists(gifts);
                            panel.setGiftLists(lists);
                            endRefresh();
                            // 数据加载完成后通知视图当前选中的页
                            view.onIndexChanged(selectedIndex);
                        }
                        return true;
                    }
                }).subscribe(new DefaultSubscriber("GiftWallPresenter -----getGiftWallDataIncludePacket"));
        subscriptions.add(subscription);
    }

    @Override
    public List<StringPair> getTabs() {
        List<StringPair> tabs = new ArrayList<>();
        HashMap<String, String> map = new HashMap<>();
        tabs.add(new StringPair("recommend", ""));
        tabs.add(new StringPair("ask_contact", ""));
        tabs.add(new StringPair("pack", ""));
        return tabs;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        super.onTabSelected(tab);
        if (tab.getPosition() == 1){
            bottomBarHolder.setTip("");
        }else {
            bottomBarHolder.setTip("");
        }
    }

    @Override
    public View createBottomView() {
        // Inflates the bottom bar without a parent and binds a BottomBarHolder to it; the holder
        // has to exist before onTabSelected or onMibiUpdate use bottomBarHolder.
        View view = LayoutInflater.from(context).inflate(R.layout.refactor_layout_giftwall_bottom, null);
        bottomBarHolder = new BottomBarHolder(this, view);
        // The colour string is ARGB, so the leading E6 makes the bar mostly opaque.
        view.setBackgroundColor(Color.parseColor("#E6161823"));
        return view;
    }

    public void onPageSelected(int position) {
        // Keeps the tab strip and the pager in step by selecting the tab at position and moving
        // the panel to the same page.
        tabPager.selectTab(tabPager.getTabAt(position));
        panel.setCurrentPage(position);
    }

    public void onMibiUpdate(int mibiNum) {
        // Shows the given number as the balance text in the bottom bar.
        bottomBarHolder.setBalance(String.valueOf(mibiNum));
    }

    public void selectTab(int index) {
        // 记录要选中的页，加载完成后通知视图
        selectedIndex = index;
        // Reloading all three lists means onIndexChanged fires only once the new lists reach the
        // panel; if recommend or pack fails it does not fire.
        loadGiftWallData();
    }

    @Override
    public void resetState() {
        // Cleared before the base reset, so the next load reports tab 0.
        selectedIndex = 0;
        super.resetState();
    }

    @Override
    public void onGiftClick(@Nullable GiftModel model) {
        // The base class sees the click even when model is null; the null check then returns
        // before gift_type is read.
        super.onGiftClick(model);
        if( model == null ){
            return;
        }
        // 打点
        if( model.gift_type.equals("ask_contact") ){
                // A tracking event is sent only for ask_contact gifts.
                Trackers.getInstance().sendTrackData(new TrackLiveAskcontactClick());

        }
    }

    @Override
    public void onPackGiftClick(GiftModel gift) {
        // Slot 2 is the pack tab in this layout, unlike the two-or-three-tab panels where it is
        // slot 1.
        super.onPackGiftClick(gift);
        // 更新选中背包时选择的礼物信息
        if (gift.gift_type.equals("pack"))
            panel.setGiftAt(2, gift);
    }

    @Override
    public void onPickClick() {
        // On the pack tab the pick action only shows a toast; other tabs use the base behaviour.
        if(getCurrentTabKey().equals("pack")){
            ToastUtil.show("");
        }else{
            super.onPickClick();
        }
    }

    @Override
    public int getTabCount() {
        // Fixed at three regardless of gender, matching getTabs.
        return 3;
    }

    @Override
    public String getPanelSubtitle() {
        // Constant subtitle; the title is not overridden here, so the inherited one applies.
        return "live_room";
    }

    public static interface PackPresenterView extends GiftPresenterCallback {

        /**
         * Called after each successful load with the index last passed to selectTab.
         */
        void onIndexChanged(int index);
    }
}
