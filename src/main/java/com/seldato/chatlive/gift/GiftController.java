/*
 * Runs a two-tab gift panel, with a recommend tab and a pack tab, on top of BaseGiftPresenter.
 * loadGiftWallData requests the gift wall and the pack together. Only when both requests succeed
 * does it refresh the coin text and the panel's gift lists, between beginRefresh and endRefresh.
 * Visibility changes and sent gifts are forwarded to an optional GiftListener through onGiftSent
 * and through the ListenerCallback set in the constructor. With no listener these events are
 * dropped and the target uid is 0.
 */
package com.seldato.chatlive.gift;

import android.content.Context;

import com.seldato.chatlive.base.ui.adapter.CementModel;
import com.seldato.chatlive.common.navigation.ActivityNavigator;
import com.seldato.chatlive.gift.giftwall.factory.giftwall.api.GiftWallApi;
import com.seldato.chatlive.gift.giftwall.factory.giftwall.entity.GiftDataModel;
import com.seldato.chatlive.gift.giftwall.factory.giftwall.entity.GiftModel;
import com.seldato.chatlive.login.LoginManager;
import com.quavatro.ingkee.network.http.DefaultSubscriber;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The gift panel of pages outside chat and calls: recommended gifts and the pack.
 */
public class GiftController extends BaseGiftPresenter<GiftController.ListenerCallback> {
    /** Spine resources are downloaded this long after the resource list arrives. */
    public static final long SPINE_DOWNLOAD_DELAY = 5000L;

    /**
     * Optional: every use of it is null-checked, so any event that arrives before setListener is
     * lost.
     */
    private GiftListener listener;

    public GiftController(CommonGiftPanel panel, Context context) {
        super(panel, context);
        // The base presenter reaches the page only through this callback, which reads listener at
        // call time, so setListener may be called later.
        setCallback(new ListenerCallback());
    }

    public interface GiftListener {
        void onVisibilityChanged(boolean visible);

        void onGiftSent(GiftModel gift);

        void onVoiceMeetRequest(String url);

        int getTargetId();
    }

    public void setListener(GiftListener listener) {
        this.listener = listener;
    }

    public void hide() {
        hidePanel();
    }

    @Override
    protected void onGiftSent(GiftModel gift) {
        if (listener != null) {
            listener.onGiftSent(gift);
        }
    }

    @Override
    public void fillEmptyHints(String[] emptyHints) {
        // Slot 0 is left empty and slot 1 gets one of two texts chosen by the user's gender, so
        // the array must hold at least two entries.
        emptyHints[0] = "";
        emptyHints[1] = LoginManager.getInstance().isMale() ?
                "\u5f53\u524d\u5c1a\u65e0\u793c\u7269\uff0c\u7b7e\u5230/\u62bd\u5956\u53ef\u4ee5\u83b7\u5f97\u54e6\uff01" : "\u80cc\u5305\u91cc\u7a7a\u7a7a\u5982\u4e5f";
    }

    @Override
    public int getTabCount() {
        // Matches the two entries returned by getTabs.
        return 2;
    }

    @Override
    public void loadGiftWallData() {
        // zip waits for both requests and pairs their results. If either request fails, the
        // combiner returns null, doOnNext ignores it, and the panel keeps its old content.
        subscriptions.add(Observable.zip(GiftWallApi.fetchGiftWallInfo(), GiftWallApi.fetchGiftPacketInfo(),
                (recommendGift, packet) -> {
                    if (recommendGift.isSuccess() && packet.isSuccess()) {
                        return new GiftDataModel[]{recommendGift.getResultEntity(), packet.getResultEntity()};
                    }
                    return null;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(gifts -> {
                    if (gifts == null) {
                        return;
                    }
                    beginRefresh();
                    // The coin balance is read from the recommend response only, and only when its
                    // data is present.
                    if (gifts[0] != null && gifts[0].data != null) {
                        setCoinText("" + gifts[0].data.coin_num);
                    }
                    List<List<CementModel<?>>> lists = buildGiftLists(gifts);
                    panel.setGiftLists(lists);
                    endRefresh();
                })
                .subscribe(new DefaultSubscriber<>("GiftController loadGiftWallData")));
    }

    @Override
    public List<StringPair> getTabs() {
        List<StringPair> tabs = new ArrayList<>();
        tabs.add(new StringPair("recommend", ""));
        tabs.add(new StringPair("pack", ""));
        return tabs;
    }

    @Override
    public String getPanelTitle() {
        return "";
    }

    @Override
    public String getPanelSubtitle() {
        return "";
    }

    public class ListenerCallback implements GiftPresenterCallback {
        @Override
        public void onVisibilityChanged(boolean isShow) {
            if (listener != null) {
                listener.onVisibilityChanged(isShow);
            }
        }

        @Override
        public void onTypeSelected(String type) {
            // Every top-up request opens the charge page, whatever type code is passed.
            ActivityNavigator.openCharge(context);
        }

        @Override
        public int getTargetUid() {
            // 0 stands for "no target" while no listener is set.
            return listener == null ? 0 : listener.getTargetId();
        }
    }
}
