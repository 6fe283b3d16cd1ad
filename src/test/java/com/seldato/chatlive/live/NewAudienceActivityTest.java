package com.seldato.chatlive.live;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.seldato.chatlive.ChatLiveApplication;
import com.seldato.chatlive.R;
import com.seldato.chatlive.chat.ChatBackend;
import com.seldato.chatlive.common.legacy.LegacyComponent;
import com.seldato.chatlive.live.api.LiveApi;
import com.wellara.conn.adapter.ConnAdapter;
import com.wellara.core.framework.IKFramework2;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubserver.backend.CallHandlers;
import stubserver.conn.ConnStubServer;

/** J24/J25: a male viewer opens the live rooms, the first room of the list is joined and its anchor shown and followed;
 * the room's members show what each spent, and its 守护 offers the guard. */
@RunWith(RobolectricTestRunner.class)
// a sandbox of its own: the component starts the connection once a process
@Config(application = ChatLiveApplication.class, instrumentedPackages = "com.seldato.chatlive.live.view")
public class NewAudienceActivityTest {
    @Rule
    public final ChatBackend backend = new ChatBackend();
    private final ConnStubServer conn = new ConnStubServer();

    public NewAudienceActivityTest() throws Exception {
    }

    @After
    public void tearDown() {
        ConnAdapter.disconnect();
        conn.stop();
    }

    @Test
    public void aViewerJoinsTheFirstLiveRoomFollowsItsAnchorAndSeesItsMembersAndGuard() throws Exception {
        backend.server.connAddress = "127.0.0.1:" + conn.start(0);
        backend.server.connPublicKey = conn.publicKey();
        backend.server.publisher = conn::publish;
        LegacyComponent.delayInitComponent(RuntimeEnvironment.getApplication());
        IKFramework2.getInstance().dispatchEvent("event_login_after");
        for (int i = 0; i < 3; i++) {
            ChatBackend.await(() -> conn.received.contains("LOGIN"));
        }
        int anchor = backend.uid;
        LiveApi.createRoom().subscribe();
        CallHandlers calls = CallHandlers.of(backend.server);
        ChatBackend.await(() -> !calls.rooms.isEmpty());
        int viewer = backend.signIn("13800000001");
        backend.server.account(viewer).profile.addProperty("gender", 1);
        backend.signIn("13800000001");

        Intent open = new Intent(RuntimeEnvironment.getApplication(), NewAudienceActivity.class).putExtra("TARGET_ID", anchor);
        NewAudienceActivity page = Robolectric.buildActivity(NewAudienceActivity.class, open).setup().get();
        JsonArray members = calls.rooms.values().iterator().next().getAsJsonArray("members");
        ChatBackend.await(() -> members.size() > 0);
        assertEquals(viewer, members.get(0).getAsInt());

        // J25: 关注 on the anchor's card follows the anchor from this room
        page.findViewById(R.id.attent).performClick();
        ChatBackend.await(() -> !calls.follows.isEmpty());
        assertEquals(viewer, calls.follows.get(0).get("from").getAsInt());
        assertEquals(anchor, calls.follows.get(0).get("to").getAsInt());

        // the members list shows a male viewer what each member spent in the room
        page.findViewById(R.id.container_members).performClick();
        ChatBackend.await(() -> ShadowDialog.getLatestDialog() != null);
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.livemembers_recycleview);
        ChatBackend.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 900);
        assertEquals("本场消费金币金额：0", ((TextView) list.getChildAt(0).findViewById(R.id.some_id)).getText().toString());

        // 守护 offers the guard with its price, its words and a word on its button
        View guard = page.findViewById(R.id.user_guard_iv);
        ChatBackend.await(guard::hasOnClickListeners);
        guard.performClick();
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals(CallHandlers.GUARD_COST + "金币", ((TextView) offer.findViewById(R.id.coin_tex)).getText().toString());
        assertEquals("守护TA30天", ((TextView) offer.findViewById(R.id.desc)).getText().toString());
        assertEquals("立即守护", ((Button) offer.findViewById(R.id.dialog_myguard_btn)).getText().toString());
    }
}
