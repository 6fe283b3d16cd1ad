/*
 * Exercises the red packet flow end to end against the backend's money handlers: sending from
 * SendRedPacketActivity spends coins from the sender's wallet, grabbers upload a clip and then
 * grab from RedPacketDetailActivity, and the sender lists grabbers with paging and plays their
 * answers. Packets are often created directly through RedPacketRequestModel and MultiApi, blocking
 * on each reply, so only the step under test goes through an activity. The current account is
 * whichever signIn ran last, and tests switch accounts by signing in again. The wallet of
 * backend.uid is seeded before anything is sent, and packet ids are read back from the server's
 * redPackets map.
 */
package com.seldato.chatlive.redpacket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ui.adapter.SimpleCementAdapter;
import com.seldato.chatlive.base.ui.list.LoadMoreRecyclerView;
import com.seldato.chatlive.chat.ChatBackend;
import com.seldato.chatlive.multi.MultiRecordRedActivity;
import com.seldato.chatlive.multi.api.MultiApi;
import com.seldato.chatlive.redpacket.bean.RedPacketItemBean;
import com.seldato.chatlive.redpacket.model.data.RedPacketRequestModel;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;

import stubserver.backend.MoneyHandlers;

/** Send a red packet (J29), browse and grab them (J30) against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RedPacketTest {
    @Rule
    public final ChatBackend backend = new ChatBackend();

    @Before
    public void setUp() {
        // Fresco is initialized before any activity inflates its image views.
        RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir = "/tmp";
        com.facebook.drawee.backends.pipeline.Fresco.initialize(RuntimeEnvironment.getApplication());
    }

    private SendRedPacketActivity sendScreen(String coins) throws InterruptedException {
        // The send screen is built with no intent extras.
        SendRedPacketActivity activity = Robolectric.buildActivity(SendRedPacketActivity.class).setup().get();
        EditText amount = activity.findViewById(R.id.coin_edit);
        // The hint comes from the backend, so it is awaited before the amount is typed.
        ChatBackend.await(() -> amount.getHint() != null);
        amount.setText(coins);
        return activity;
    }

    @Test
    public void sendingBuysClipsWithCoinsAndMoreThanTheBalanceIsRefused() throws Exception {
        MoneyHandlers.of(backend.server).wallet(backend.uid).coins = 100;
        // 90 coins buy 90 / 30 = 3 clips, which the count label shows.
        SendRedPacketActivity activity = sendScreen("90");
        assertEquals("30-3000", ((EditText) activity.findViewById(R.id.coin_edit)).getHint().toString());
        // video clips at 30 coins each
        assertEquals("3段视频", ((TextView) activity.findViewById(R.id.num_red)).getText().toString());
        activity.findViewById(R.id.send_red_packet_tv).performClick();
        ChatBackend.await(activity::isFinishing);
        assertEquals("红包发送成功", ShadowToast.getTextOfLatestToast());
        // 100 − 90 leaves 10 coins in the wallet.
        assertEquals(10, MoneyHandlers.of(backend.server).wallet(backend.uid).coins);

        SendRedPacketActivity again = sendScreen("60");
        // 60 coins exceed the 10 left, so the send is refused and no second packet is stored.
        again.findViewById(R.id.send_red_packet_tv).performClick();
        ChatBackend.await(() -> "金币不足".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("金币不足", ShadowToast.getTextOfLatestToast());
        assertEquals(1, MoneyHandlers.of(backend.server).redPackets.size());
    }

    private RedPacketDetailActivity detail(String rpId) throws InterruptedException {
        // The packet is identified only by the rp_id extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RedPacketDetailActivity.class).putExtra("rp_id", rpId);
        RedPacketDetailActivity activity = Robolectric.buildActivity(RedPacketDetailActivity.class, intent).setup().get();
        // redPacket is set when the detail reply arrives; callers read it right after this
        // returns.
        ChatBackend.await(() -> activity.redPacket != null);
        return activity;
    }

    @Test
    public void aRecordedGrabPaysDiamondsAndAPacketAlreadyTakenIsRefused() throws Exception {
        MoneyHandlers.of(backend.server).wallet(backend.uid).coins = 30;
        // Created directly by the sender, spending all 30 seeded coins on one packet.
        RedPacketRequestModel.sendRedPacket(1, 1, 30).toBlocking().first();
        String rpId = new ArrayList<>(MoneyHandlers.of(backend.server).redPackets.keySet()).get(0);
        int first = backend.signIn("13800000001");
        MultiApi.uploadRedPacket(rpId, "clip-1").toBlocking().first();
        backend.signIn("13800000002");
        MultiApi.uploadRedPacket(rpId, "clip-2").toBlocking().first();
        // Opened while the second account is signed in, after both accounts uploaded clips;
        // rp_code 3 is what the detail shows for it.
        RedPacketDetailActivity late = detail(rpId);
        assertEquals(3, late.redPacket.rp_code);

        backend.signIn("13800000001");
        RedPacketDetailActivity winner = detail(rpId);
        winner.findViewById(R.id.get_red_packet_btn).performClick();
        // The winner's grab changes rp_code to 4 and the label shows 30 diamonds, while the server
        // wallet holds 300 in diamondCents.
        ChatBackend.await(() -> winner.redPacket.rp_code == 4);
        assertEquals("您已抢到 30 钻石！", ((TextView) winner.findViewById(R.id.tv_type)).getText().toString());
        assertEquals(300, MoneyHandlers.of(backend.server).wallet(first).diamondCents);

        backend.signIn("13800000002");
        // The detail opened earlier is reused after switching back to the second account, so the
        // grab is refused and its rp_code stays 3.
        late.findViewById(R.id.get_red_packet_btn).performClick();
        ChatBackend.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("红包已被抢完", ShadowToast.getTextOfLatestToast());
        assertTrue(late.redPacket.rp_code == 3);

        // the sender sees who grabbed it
        backend.signIn("13800000000");
        RedPacketDetailActivity own = detail(rpId);
        ChatBackend.await(() -> ((TextView) own.findViewById(R.id.red_package_info)).length() > 0);
        // The summary shows one of one taken, for 30 diamonds in total.
        assertEquals("已领取1/1个，共30钻石", ((TextView) own.findViewById(R.id.red_package_info)).getText().toString());
    }

    @Test
    public void aPacketToRecordOpensTheRecorderOnlyAfterTheRealPersonCertification() throws Exception {
        MoneyHandlers.of(backend.server).wallet(backend.uid).coins = 30;
        RedPacketRequestModel.sendRedPacket(1, 1, 30).toBlocking().first();
        String rpId = new ArrayList<>(MoneyHandlers.of(backend.server).redPackets.keySet()).get(0);
        int grabber = backend.signIn("13800000001");
        RedPacketDetailActivity activity = detail(rpId);
        // The grabber has uploaded nothing and has no real-person certification, so the first tap
        // shows a dialog and starts nothing.
        activity.findViewById(R.id.get_red_packet_btn).performClick();
        ChatBackend.await(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        // Setting is_real_cert on the server profile is enough for the next tap to open the
        // recorder.
        backend.server.account(grabber).profile.addProperty("is_real_cert", 1);
        activity.findViewById(R.id.get_red_packet_btn).performClick();
        // The same activity is tapped again; the check goes to the backend, so the start is
        // awaited.
        ChatBackend.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(MultiRecordRedActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** the recorder, once closed, leaves the shared player to the detail: the sender plays a grabber's answer */
    @Test
    public void anAnswerPlaysAfterTheRecorderCloses() throws Exception {
        MoneyHandlers.of(backend.server).wallet(backend.uid).coins = 30;
        RedPacketRequestModel.sendRedPacket(1, 1, 30).toBlocking().first();
        String rpId = new ArrayList<>(MoneyHandlers.of(backend.server).redPackets.keySet()).get(0);
        backend.signIn("13800000001");
        Intent record = new Intent(RuntimeEnvironment.getApplication(), MultiRecordRedActivity.class)
                .putExtra(RedPacketItemBean.class.getSimpleName(), detail(rpId).redPacket);
        // Building and destroying the recorder first lets it give up the shared player before the
        // detail uses it.
        Robolectric.buildActivity(MultiRecordRedActivity.class, record).setup().destroy();
        String answer = backend.server.url("/img/answer.m4a");
        // The shadow media player needs media info for a data source before it can prepare it:
        // 3000 ms duration, no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(answer), new ShadowMediaPlayer.MediaInfo(3000, 0));
        MultiApi.uploadRedPacket(rpId, answer).toBlocking().first();
        // The grabber uploads the answer URL and grabs, so the sender's list gets a row that
        // carries it.
        RedPacketRequestModel.getRedPacket(rpId).toBlocking().first();

        backend.signIn("13800000000");
        RedPacketDetailActivity own = detail(rpId);
        androidx.recyclerview.widget.RecyclerView rows = own.findViewById(R.id.my_user_list);
        ChatBackend.await(() -> rows.getAdapter().getItemCount() > 0);
        // RecyclerView creates child views only on layout, so it is measured and laid out before
        // row 0 is clicked.
        rows.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 320, 900);
        rows.getChildAt(0).performClick();
        assertEquals(View.VISIBLE, own.audioPanel.getVisibility());
    }

    /** the sender scrolls past a page of grabbers: the next page joins the rows already shown */
    @Test
    public void theNextPageOfGrabbersJoinsTheFirst() throws Exception {
        MoneyHandlers.of(backend.server).wallet(backend.uid).coins = 630;
        RedPacketRequestModel.sendRedPacket(1, 1, 630).toBlocking().first();
        String rpId = new ArrayList<>(MoneyHandlers.of(backend.server).redPackets.keySet()).get(0);
        // 21 grabbers each upload and grab, one more than the first page of 20.
        for (int i = 1; i <= 21; i++) {
            backend.signIn(String.valueOf(13800000000L + i));
            MultiApi.uploadRedPacket(rpId, "clip").toBlocking().first();
            RedPacketRequestModel.getRedPacket(rpId).toBlocking().first();
        }
        backend.signIn("13800000000");
        LoadMoreRecyclerView rows = detail(rpId).findViewById(R.id.my_user_list);
        SimpleCementAdapter adapter = (SimpleCementAdapter) rows.getAdapter();
        ChatBackend.await(() -> adapter.getDataList().size() == 20);
        // The next page loads only when asked; once the count moves off 20 it must be 21, so the
        // second page is appended rather than replacing the first.
        rows.startLoadMore();
        ChatBackend.await(() -> adapter.getDataList().size() != 20);
        assertEquals(21, adapter.getDataList().size());
    }

    @Test
    public void theGrabListShowsEachPacketsStateAndOpensOne() throws Exception {
        MoneyHandlers.of(backend.server).wallet(backend.uid).coins = 60;
        RedPacketRequestModel.sendRedPacket(1, 1, 30).toBlocking().first();
        // Two packets of 30 coins use up the 60 seeded.
        RedPacketRequestModel.sendRedPacket(1, 2, 30).toBlocking().first();
        // Index 0 of the key set is taken as the first packet sent, which one grabber takes; the
        // second stays open.
        String taken = new ArrayList<>(MoneyHandlers.of(backend.server).redPackets.keySet()).get(0);
        backend.signIn("13800000001");
        MultiApi.uploadRedPacket(taken, "clip").toBlocking().first();
        RedPacketRequestModel.getRedPacket(taken).toBlocking().first();

        backend.signIn("13800000002");
        RedPacketListFemaleActivity list = Robolectric.buildActivity(RedPacketListFemaleActivity.class).setup().get();
        androidx.recyclerview.widget.RecyclerView rows = list.findViewById(R.id.recyclerview);
        ChatBackend.await(() -> rows.getAdapter().getItemCount() >= 2);
        rows.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 320, 900);
        // Row 0 is the newest packet, still open, and row 1 is the taken one.
        TextView newest = rows.getChildAt(0).findViewById(R.id.get_red_packet_btn);
        assertEquals("抢红包", newest.getText().toString());
        assertEquals("已抢完", ((TextView) rows.getChildAt(1).findViewById(R.id.get_red_packet_btn)).getText().toString());
        newest.performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(RedPacketDetailActivity.class.getName(), open.getComponent().getClassName());
        // The opened detail is for the second key, the packet sent last.
        assertEquals(new ArrayList<>(MoneyHandlers.of(backend.server).redPackets.keySet()).get(1), open.getStringExtra("rp_id"));
    }
}
