/*
 * Exercises GiftWallLitePresenter over a CommonGiftPanel assembled by hand, against the
 * ChatBackend server whose CallHandlers state holds coin balances, pack counts and every sent
 * gift. panel() builds the view tree the panel expects and a callback naming the receiver, and
 * shown() waits for a tab's first gift. Tests then click and wait for state.sent to grow. Two
 * further tests parse a send answer with ObjectResponser and follow a queued gift through
 * GiftQueue to a SpineGiftEvent on EventBus.
 */
package com.seldato.chatlive.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ChatViewPager;
import android.widget.TextView;

import com.seldato.chatlive.R;
import com.seldato.chatlive.chat.ChatBackend;
import com.seldato.chatlive.common.network.ObjectResponser;
import com.seldato.chatlive.gift.giftwall.factory.giftwall.entity.GiftModel;
import com.seldato.chatlive.gift.giftwall.factory.giftwall.entity.GiftResultEntity;
import com.seldato.chatlive.gift.giftwall.factory.giftwall.entity.GiftSelectionEntity;
import com.seldato.chatlive.gift.spine.event.SpineGiftEvent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;
import stubserver.backend.CallHandlers;

/** J26: giving gifts from the call's gift panel; a pack gift counts down with each send and stops at none; a given gift's animation is fetched and played. */
@RunWith(RobolectricTestRunner.class)
public class GiftSendTest {
    @Rule
    public final ChatBackend backend = new ChatBackend();

    private GiftWallLitePresenter panel(int target) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The panel finds its pager by R.id.viewpager in onFinishInflate, so the pager gets that
        // id and is added before that call.
        CommonGiftPanel panel = new CommonGiftPanel(host);
        ChatViewPager pager = new ChatViewPager(host);
        pager.setId(R.id.viewpager);
        panel.addView(pager);
        panel.onFinishInflate();
        GiftWallLitePresenter presenter = new GiftWallLitePresenter(panel, host);
        presenter.setCallback(new GiftWallLitePresenter.LitePresenterView() {
            @Override
            public String getHeaderText() {
                return "call";
            }

            @Override
            public String getFooterText() {
                return "";
            }

            @Override
            public void onVisibilityChanged(boolean isShow) {
            }

            @Override
            public void onTypeSelected(String type) {
            }

            @Override
            public int getTargetUid() {
                return target;
            }
        });
        return presenter;
    }

    private GiftModel shown(GiftWallLitePresenter presenter, int tab) throws InterruptedException {
        // Gift tabs fill asynchronously, so this waits for the tab's adapter to have models and
        // returns the first gift on that page.
        ChatBackend.await(() -> !presenter.panel.pages.get(tab).adapter.getModels().isEmpty());
        return ((GiftItemModel) presenter.panel.pages.get(tab).adapter.getModels().get(0)).giftModel;
    }

    @Test
    public void aPickedGiftIsGivenAndPaidForUnlessTheCoinsFallShort() throws Exception {
        int peer = backend.signIn("13800000001");
        // The account signed in second is the giver (backend.uid); the first is the receiver whose
        // uid the panel's callback returns.
        backend.signIn("13800000000");
        CallHandlers state = CallHandlers.of(backend.server);
        // With 15 coins, the balance showing 5 after one send means this gift costs 10, leaving
        // too little for a second send.
        state.coins.put(backend.uid, 15);
        GiftWallLitePresenter presenter = panel(peer);
        presenter.show();
        presenter.onGiftClick(shown(presenter, 0));

        presenter.onPickClick();
        ChatBackend.await(() -> state.sent.size() == 1);
        assertEquals(peer, state.sent.get(0).get("to").getAsInt());
        assertEquals(1, state.sent.get(0).get("gift_id").getAsInt());
        assertEquals("5", ((TextView) presenter.panel.findViewById(R.id.gift_balance_tv)).getText().toString());

        presenter.onPickClick();
        ChatBackend.await(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("not enough coins", ShadowToast.getTextOfLatestToast());
        // The refused send adds no record on the server.
        assertEquals(1, state.sent.size());
    }

    @Test
    public void aPackGiftCountsDownWithEachSendAndStopsAtNone() throws Exception {
        int peer = backend.signIn("13800000001");
        backend.signIn("13800000000");
        CallHandlers state = CallHandlers.of(backend.server);
        // Pack gift 1 starts with a count of 2; the immutable Map.of is copied into a
        // ConcurrentHashMap so the server can decrement it.
        state.packs.put(backend.uid, new java.util.concurrent.ConcurrentHashMap<>(Map.of(1, 2)));
        GiftWallLitePresenter presenter = panel(peer);
        presenter.show();
        presenter.tabPager.getTabAt(1).select();
        GiftModel rose = shown(presenter, 1);
        assertEquals(2, rose.number);

        List<Integer> left = new ArrayList<>();
        // Three rounds against a count of two: rounds one and two send and drop the count to 1
        // then 0, and round three sends nothing, so the count stays 0 and only two sends are
        // recorded.
        for (int i = 0; i < 3; i++) {
            int before = state.sent.size();
            presenter.onPackGiftClick(rose);
            ChatBackend.await(() -> state.sent.size() > before);
            left.add(rose.number);
        }
        assertEquals(List.of(1, 0, 0), left);
        assertEquals(2, state.sent.size());
        assertEquals(0, (int) state.packs.get(backend.uid).get(1));
    }

    /** a send's answer as the server words it, the send id joining giver, receiver and gift */
    @Test
    public void aSendAnswerIsReadWithItsSendId() {
        ObjectResponser<GiftResultEntity> answer = new ObjectResponser<>(GiftResultEntity.class);
        // parseData accepts an answer with dm_error 0, and send_gift_id is read as a string whose
        // three parts are joined by underscores.
        assertTrue(answer.parseData("{\"dm_error\":0,\"data\":{\"coin_num\":5,\"gift_id\":29,\"gift_number\":1,\"send_gift_id\":\"50292_7045_29\"}}", null));
        assertEquals(5, answer.getEntity().data.coin_num);
        assertEquals("50292_7045_29", answer.getEntity().data.send_gift_id);
    }

    /** the ring's spine animation isn't there yet: it is downloaded and unzipped, then played from its folder */
    @Test
    public void aGivenGiftsAnimationIsDownloadedThenPlayed() throws Exception {
        backend.signIn("13800000000");
        Player player = new Player();
        List<SpineGiftEvent> played = player.played;
        EventBus.getDefault().register(player);
        GiftSelectionEntity ring = new GiftSelectionEntity();
        ring.gift = new GiftModel();
        ring.gift.id = 2;
        // Gift id 2 is queued with no animation on disk, so the queue has to download and unpack
        // it before anything is played.
        new GiftQueue().enqueue(ring);
        // Up to three waits are allowed, since downloading and unpacking can outlast a single
        // await.
        for (int i = 0; i < 3 && played.isEmpty(); i++) {
            ChatBackend.await(() -> !played.isEmpty());
        }
        EventBus.getDefault().unregister(player);
        assertEquals("start_play", played.get(0).what);
        // A config.json file in the event's folder shows the archive was unpacked where the player
        // is told to look.
        assertTrue(new File(played.get(0).filePath, "config.json").isFile());
    }

    /** what reaches the spine container */
    public static class Player {
        final List<SpineGiftEvent> played = new ArrayList<>();

        public void onEvent(SpineGiftEvent event) {
            played.add(event);
        }
    }
}
