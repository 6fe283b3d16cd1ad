/*
 * Supplies a gift panel whose tabs depend on whether the logged-in user is male: male users get
 * recommend, pack and special, and other users get recommend and pack. loadGiftWallData picks the
 * matching requests and runs them in parallel with rx zip. Only when the recommend and pack
 * responses both succeed does it set the coin text, build one list per tab with buildGiftLists and
 * hand the lists to the panel between beginRefresh and endRefresh. getTabs, getTabCount and
 * fillEmptyHints all read the same isMale flag, so their entries line up by index.
 */
package com.seldato.chatlive.gift;

import android.content.Context;
import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.seldato.chatlive.base.ui.adapter.CementModel;
import com.seldato.chatlive.common.network.ObjectResponser;
import com.seldato.chatlive.gift.giftwall.factory.giftwall.api.GiftWallApi;
import com.seldato.chatlive.gift.giftwall.factory.giftwall.entity.GiftDataModel;
import com.seldato.chatlive.gift.giftwall.factory.giftwall.entity.GiftModel;
import com.seldato.chatlive.login.LoginManager;
import com.seldato.chatlive.main.widget.ToastUtil;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.response.HttpResponse;

import java.util.ArrayList;
import java.util.List;

public class GiftWallBasicPresenter extends BaseGiftPresenter<GiftWallBasicPresenter.BasicPresenterView> {
    /*
        这个版本的视图包括推荐、背包和特殊礼物页
     */

    public GiftWallBasicPresenter(CommonGiftPanel panel, Context context) {
        super(panel, context);
    }

    @Override
    public void fillEmptyHints(String[] emptyHints) {
        // Slot 0 is the recommend tab and slot 1 is the pack tab, whose hint differs by gender;
        // slot 2 is written only when the special tab exists.
        emptyHints[0] = "";
        emptyHints[1] = LoginManager.getInstance().isMale() ?
                "\u5f53\u524d\u5c1a\u65e0\u793c\u7269\uff0c\u7b7e\u5230/\u62bd\u5956\u53ef\u4ee5\u83b7\u5f97\u54e6\uff01" : "\u80cc\u5305\u91cc\u7a7a\u7a7a\u5982\u4e5f";
        if (LoginManager.getInstance().isMale()) {
            emptyHints[2] = "";
        }
    }

    @Override
    public int getTabCount() {
        // Must equal the size of getTabs and the number of GiftDataModel entries passed to
        // buildGiftLists: 3 for male users, 2 otherwise.
        return  LoginManager.getInstance().isMale() ? 3 : 2;
    }

    @Override
    public void loadGiftWallData() {
        if(LoginManager.getInstance().isMale()){
            loadWithSpecialTab();
        }else{
            loadRecommendAndPack();
        }
    }

    private void loadRecommendAndPack(){
        // zip waits for one item from each request and calls the function once with both; if
        // either request errors, zip ends with that error instead.
        rx.Subscription subscription = rx.Observable.zip(
                GiftWallApi.fetchGiftWallInfo(),
                GiftWallApi.fetchGiftPacketInfo(), new rx.functions.Func2<HttpResponse<GiftDataModel>, HttpResponse<GiftDataModel>, Object>() {

                    @Override
                    public Object call( HttpResponse<GiftDataModel> recommendGift, HttpResponse<GiftDataModel> packet) {
                        // If either response is unsuccessful nothing is redrawn, and the panel
                        // keeps whatever lists it had before.
                        if (recommendGift.isSuccess() && packet.isSuccess()) {
                            beginRefresh();
                            // The coin balance is read only from the recommend response.
                            setCoinText("" + recommendGift.getResultEntity().data.coin_num);
                            // Array order is tab order, index 0 recommend and index 1 pack,
                            // matching getTabs.
                            GiftDataModel[] gifts = {recommendGift.getResultEntity(), packet.getResultEntity()};
                            List<List<CementModel<?>>> lists = buildGiftLists(gifts);
                            panel.setGiftLists(lists);
                            endRefresh();
                        }
                        return true;
                    }
                }).subscribe(new DefaultSubscriber("GiftWallPresenter -----getGiftWallDataIncludePacket"));
        subscriptions.add(subscription);
    }

    private void loadWithSpecialTab() {
        rx.Subscription subscription = rx.Observable.zip(
                GiftWallApi.fetchGiftWallInfo(),
                GiftWallApi.fetchGiftPacketInfo(),
                GiftWallApi.fetchLevelGifts(), new rx.functions.Func3<HttpResponse<GiftDataModel>, HttpResponse<GiftDataModel>, ObjectResponser<GiftDataModel>, Object>() {
                    @Override
                    public Object call(HttpResponse<GiftDataModel> recommendGift, HttpResponse<GiftDataModel> packet, ObjectResponser<GiftDataModel> specialGift) {
                        // Only recommend and pack are checked; the special response's entity is
                        // put at index 2 whatever its status.
                        if (recommendGift.isSuccess() && packet.isSuccess()) {
                            beginRefresh();
                            setCoinText("" + recommendGift.getResultEntity().data.coin_num);
                            GiftDataModel[] gifts = {recommendGift.getResultEntity(), packet.getResultEntity(), specialGift.getEntity()};
                            List<List<CementModel<?>>> lists = buildGiftLists(gifts);
                            panel.setGiftLists(lists);
                            endRefresh();
                        }
                        return true;
                    }
                }).subscribe(new DefaultSubscriber("GiftWallPresenter -----getGiftWallDataIncludePacket"));
        subscriptions.add(subscription);
    }

    @Override
    public List<StringPair> getTabs() {
        List<StringPair> tabs = new ArrayList<>();
        tabs.add(new StringPair("recommend", ""));
        tabs.add(new StringPair("pack", ""));
        if(LoginManager.getInstance().isMale()){
            tabs.add(new StringPair("special", ""));
        }
        return tabs;
    }

    @Override
    public String getPanelTitle() {
        // The view supplies both strings: the title comes from its footer text and the subtitle
        // from its header text.
        return view.getFooterText();
    }

    @Override
    public String getPanelSubtitle() {
        return view.getHeaderText();
    }

    public interface BasicPresenterView extends GiftPresenterCallback {
        String getHeaderText();

        String getFooterText();
    }

    public void trackTabClick(int index) {
        bottomBarHolder.setBalance(String.valueOf(index));
    }

    public View getBottomView() {
        return panel;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        super.onTabSelected(tab);
    }

    @Override
    public void onPackGiftClick(GiftModel gift) {
        // Base handling runs first; after it, a gift of type pack is written into slot 1, the pack
        // tab's index here, and gift_type must be non-null for equals to work.
        super.onPackGiftClick(gift);
        // 更新选中背包时选择的礼物信息
        if (gift.gift_type.equals("pack"))
            panel.setGiftAt(1, gift);
    }

    @Override
    public void onPickClick() {
        // On the pack tab the pick action only shows a toast; every other tab uses the base
        // behaviour.
        if(getCurrentTabKey().equals("pack")){
            ToastUtil.show("");
        }else{
            super.onPickClick();
        }
    }
}
