/*
 * Tests how CallLogPresenter pages the call log from the stub server into its SimpleCementAdapter.
 * A test callback stores the attached adapter and records the view calls, and the update observer
 * records the empty flag, all in one ordered list. The tests compare that list and the adapter's
 * models with the calls logged on the server.
 */
package com.seldato.chatlive.chat.calllog;

import static org.junit.Assert.assertEquals;

import com.quavatro.ingkee.atom.AtomManager;
import com.seldato.chatlive.base.ui.adapter.CementModel;
import com.seldato.chatlive.base.ui.adapter.SimpleCementAdapter;
import com.seldato.chatlive.chat.ChatBackend;
import com.seldato.chatlive.chat.calllog.contract.CallLogUpdateListener;
import com.seldato.chatlive.chat.calllog.contract.CallLogViewCallback;
import com.seldato.chatlive.chat.calllog.holder.CallLogItemModel;
import com.seldato.chatlive.chat.chatcontact.entity.CallLogEntity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.backend.ChatHandlers;

/** The call log (J13): pages from the backend stand-in into the list's adapter. */
@RunWith(RobolectricTestRunner.class)
public class CallLogPresenterTest {
    @Rule
    public final ChatBackend backend = new ChatBackend();
    /** each view and observer call, in order */
    private final List<String> calls = new CopyOnWriteArrayList<>();
    private SimpleCementAdapter adapter;

    /**
     * A new presenter per test, wired to callbacks that only record what they get.
     */
    private CallLogPresenter presenter() {
        CallLogPresenter presenter = new CallLogPresenter(new CallLogViewCallback() {
            @Override
            public void attachAdapter(SimpleCementAdapter attached) {
                adapter = attached;
            }

            @Override
            public void clear() {
                calls.add("clear");
            }

            @Override
            public void reload() {
                calls.add("reload");
            }

            @Override
            public void showLoading() {
                calls.add("showLoading");
            }

            @Override
            public void hideLoading() {
                calls.add("hideLoading");
            }
        });
        presenter.setObserver(new CallLogUpdateListener() {
            @Override
            public void onItemUpdate(boolean isClear, CallLogEntity.DataBean dataBean) {
                calls.add("empty=" + isClear);
            }
        });
        return presenter;
    }

    @Test
    public void refreshShowsNewestPageAndLoadMoreAppendsTheRest() throws Exception {
        int me = backend.uid;
        // Signing in as a second phone makes that account the signed-in user. Signing in with the
        // first phone afterwards switches the app back.
        int peer = backend.signIn("13800000001");
        backend.signIn("13800000000");
        for (int i = 0; i < 21; i++) {
            // This logs 21 calls. Calls 0 to 19 go from peer to me with lengths 00:10 to 00:29,
            // and call 20, the newest, goes from me to peer with 00:30.
            ChatHandlers.of(backend.server).logCall(i == 20 ? me : peer, i == 20 ? peer : me, 1, "00:" + (10 + i));
        }
        CallLogPresenter presenter = presenter();

        presenter.refreshData();
        ChatBackend.await(() -> calls.size() >= 2);
        // A page with data reports empty=false and then hides loading. The first page holds 20 of
        // the 21 calls.
        assertEquals(List.of("empty=false", "hideLoading"), calls);
        assertEquals(20, adapter.getModels().size());
        CallLogEntity.CallLogBean newest = ((CallLogItemModel) adapter.getModels().get(0)).callLog;
        // The newest entry is call 20, which was sent by me, so is_send is 1 and the other party
        // is peer.
        assertEquals(1, newest.is_send);
        assertEquals(peer, newest.user.uid);

        presenter.loadMore();
        ChatBackend.await(() -> calls.size() >= 3);
        // loadMore records clear as the third call and appends the remaining call, the oldest,
        // logged as 00:10.
        assertEquals("clear", calls.get(2));
        List<CementModel<?>> models = adapter.getModels();
        assertEquals(21, models.size());
        assertEquals("00:10", ((CallLogItemModel) models.get(20)).callLog.during);
    }

    @Test
    public void emptyLogReportsTheRecommendCaseAndAnExpiredSessionOnlyHidesLoading() throws Exception {
        CallLogPresenter presenter = presenter();
        presenter.refreshData();
        ChatBackend.await(() -> calls.size() >= 1);
        // A new account has no calls, so only empty=true is reported and loading is not hidden.
        assertEquals(List.of("empty=true"), calls);

        // Replacing the sid makes the refresh fail. The assertions expect only hideLoading and an
        // adapter that stays empty.
        AtomManager.getInstance().getAtomBuilder().setUidSid(String.valueOf(backend.uid), "ended").build();
        presenter.refreshData();
        ChatBackend.await(() -> calls.size() >= 2);
        assertEquals("hideLoading", calls.get(1));
        assertEquals(0, adapter.getModels().size());
    }
}
