package com.seldato.chatlive.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.seldato.chatlive.ChatLiveApplication;
import com.seldato.chatlive.R;
import com.seldato.chatlive.base.viewmodel.LiveRoomViewModel;
import com.seldato.chatlive.chat.ChatBackend;
import com.seldato.chatlive.common.conn.dispatch.PublicMessageDispatcher;
import com.seldato.chatlive.common.conn.message.PublicMessage;
import com.seldato.chatlive.common.legacy.LegacyComponent;
import com.seldato.chatlive.gift.giftwall.factory.giftwall.entity.GiftModel;
import com.seldato.chatlive.gift.giftwall.factory.giftwall.widget.ContinueGiftViewContainer;
import com.seldato.chatlive.gift.giftwall.factory.giftwall.widget.GiftAnimView;
import com.seldato.chatlive.live.api.LiveApi;
import com.seldato.chatlive.live.bean.LivePubUserInfo;
import com.seldato.chatlive.live.view.UserInfoEvent;
import com.seldato.chatlive.userinfo.entity.UserInfoDetailEntity;
import com.wellara.conn.adapter.ConnAdapter;
import com.wellara.core.framework.IKFramework2;

import de.greenrobot.event.EventBus;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.backend.CallHandlers;
import stubserver.conn.ConnStubServer;

/** J23, J25-J27: an anchor opens a live room, joins its channel, chats in it, sees a viewer join, chat and give a gift, follows and mutes the viewer,
 * answers a contact asked for with a gift, and stops the room, whose statistics are shown. */
@RunWith(RobolectricTestRunner.class)
// a sandbox of its own: the component starts the connection once a process
@Config(application = ChatLiveApplication.class, instrumentedPackages = "com.seldato.chatlive.live")
public class AnchorActivityTest {
    @Rule
    public final ChatBackend backend = new ChatBackend();
    private final ConnStubServer conn = new ConnStubServer();
    private ActivityController<AnchorActivity> screen;

    public AnchorActivityTest() throws Exception {
    }

    @After
    public void tearDown() {
        if (screen != null) {
            screen.destroy();
        }
        ConnAdapter.disconnect();
        conn.stop();
    }

    /** up to 15 s */
    private static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 3; i++) {
            ChatBackend.await(done);
        }
    }

    /** the viewer's action sheet, opened anew by tapping the viewer */
    private static ViewGroup sheet(LivePubUserInfo who) throws InterruptedException {
        Dialog before = ShadowDialog.getLatestDialog();
        EventBus.getDefault().post(new UserInfoEvent(who));
        ChatBackend.await(() -> ShadowDialog.getLatestDialog() != before);
        return ShadowDialog.getLatestDialog().findViewById(R.id.container);
    }

    /** a contact asked for with a rose, as the connection hands it on; returns the dialog shown */
    private static Dialog ask(int from, String liveId) throws InterruptedException {
        Dialog before = ShadowDialog.getLatestDialog();
        PublicMessage ask = new PublicMessage();
        ask.tp = "call_ask_contact";
        ask.from_uid = from;
        ask.ask_num = "7";
        ask.live_id = liveId;
        ask.gift_info = new GiftModel();
        ask.gift_info.name = "rose";
        PublicMessageDispatcher.getInstance().handle(ask);
        ChatBackend.await(() -> ShadowDialog.getLatestDialog() != before);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void anchorGoesLiveChatsAndStops() throws Exception {
        backend.server.connAddress = "127.0.0.1:" + conn.start(0);
        backend.server.connPublicKey = conn.publicKey();
        backend.server.publisher = conn::publish;
        LegacyComponent.delayInitComponent(RuntimeEnvironment.getApplication());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        IKFramework2.getInstance().dispatchEvent("event_login_after");
        until(() -> conn.received.contains("LOGIN"));
        int viewer = backend.signIn("13800000001");
        backend.signIn("13800000000");
        CallHandlers calls = CallHandlers.of(backend.server);

        screen = Robolectric.buildActivity(AnchorActivity.class).setup();
        AnchorActivity anchor = screen.get();
        anchor.findViewById(R.id.end_live).performClick();
        ChatBackend.await(() -> !calls.rooms.isEmpty());
        JsonObject room = calls.rooms.values().iterator().next();
        String liveId = room.get("room_live_id").getAsString();
        assertEquals(backend.uid, room.get("uid").getAsInt());
        until(() -> conn.received.contains("SUBSCRIBE:" + liveId));
        assertTrue(conn.received.contains("SUBSCRIBE:" + liveId));
        assertEquals(View.GONE, anchor.findViewById(R.id.live_start_view).getVisibility());

        // J25: the anchor's chat goes to the room
        ((EditText) anchor.findViewById(R.id.edit_input_msg1)).setText("hello room");
        anchor.findViewById(R.id.btn_send).performClick();
        JsonArray chat = room.getAsJsonArray("chat");
        ChatBackend.await(() -> chat.size() > 0);
        assertEquals("hello room", chat.get(0).getAsJsonObject().get("content").getAsString());

        // a viewer joins and chats: the join, the members and the chat line come over the room's channel
        backend.signIn("13800000001");
        LiveApi.joinRoom(backend.uid).subscribe();
        new LiveRoomViewModel().buildSendPubMsgRequest(anchor, liveId, "hi anchor").subscribe();
        backend.signIn("13800000000");
        RecyclerView list = anchor.findViewById(R.id.pubchat_view).findViewById(R.id.recyclerView);
        until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("1", ((TextView) anchor.findViewById(R.id.member_num)).getText().toString());

        // J26: a viewer's gift in the room plays in the room's gift channel
        PublicMessage gift = new PublicMessage();
        gift.tp = "sendgift";
        gift.gift_info = new GiftModel();
        gift.gift_info.name = "rose";
        gift.user_info = new PublicMessage.UserInfoBean();
        gift.user_info.profile = new UserInfoDetailEntity();
        gift.user_info.profile.uid = viewer;
        PublicMessageDispatcher.getInstance().handle(gift);
        GiftAnimView channel = ((ContinueGiftViewContainer) ((ViewGroup) anchor.findViewById(R.id.commercialDelegate)).getChildAt(0)).getSingleGiftChannel();
        for (int i = 0; i < 50 && channel.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50); // the queue's timer ticks off the main thread and posts its check 200 ms later
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(View.VISIBLE, channel.getVisibility());

        // J25: tapping the viewer's name opens the sheet whose first item follows the viewer
        LivePubUserInfo who = new LivePubUserInfo();
        who.setUid(viewer);
        sheet(who).getChildAt(0).performClick();
        ChatBackend.await(() -> !calls.follows.isEmpty());
        assertEquals(viewer, calls.follows.get(0).get("to").getAsInt());
        assertEquals(liveId, calls.follows.get(0).get("live_id").getAsString());

        // J23: the sheet's second item mutes the viewer; opened again it offers to unmute, which unmutes
        sheet(who).getChildAt(2).performClick();
        ChatBackend.await(() -> room.getAsJsonArray("banned").size() > 0);
        assertEquals("禁言成功", ShadowToast.getTextOfLatestToast());
        ViewGroup unmute = (ViewGroup) sheet(who).getChildAt(2);
        assertEquals("取消禁言", ((TextView) unmute.getChildAt(0)).getText().toString());
        unmute.performClick();
        ChatBackend.await(() -> room.getAsJsonArray("banned").size() == 0);

        // J27: a viewer asks for the anchor's contact with a gift; accepting answers 2; a failed answer shows the server's error
        ask(viewer, liveId).findViewById(R.id.gift_dialog_accept).performClick();
        ChatBackend.await(() -> !calls.contacts.isEmpty());
        assertEquals(2, calls.contacts.get(0).get("accept").getAsInt());
        assertEquals("7", calls.contacts.get(0).get("ask_num").getAsString());
        Dialog unknown = ask(999, liveId);
        unknown.findViewById(R.id.gift_dialog_decline).performClick();
        ChatBackend.await(() -> !unknown.isShowing());
        assertEquals("no such user", ShadowToast.getTextOfLatestToast());

        // stopping: the title bar's back sends "stop"; the statistics then come over the room's channel
        ViewGroup bar = anchor.findViewById(com.quavatro.ingkee.common.R.id.titlebar);
        bar.getChildAt(bar.getChildCount() - 1).performClick();
        ChatBackend.await(() -> !room.get("live").getAsBoolean());
        assertFalse(room.get("live").getAsBoolean());
        until(() -> anchor.findViewById(R.id.include_finish_layout).getVisibility() == View.VISIBLE);
        assertEquals("1", ((TextView) anchor.findViewById(R.id.look_num)).getText().toString());
        assertEquals(1, ((RecyclerView) anchor.findViewById(R.id.recycleview_close_top)).getAdapter().getItemCount());
        anchor.findViewById(R.id.close_member).performClick();
        assertTrue(anchor.isFinishing());
    }

    @Test
    public void anchorWithoutCameraPermissionGoesLive() throws Exception {
        CallHandlers calls = CallHandlers.of(backend.server);
        screen = Robolectric.buildActivity(AnchorActivity.class).setup();
        AnchorActivity anchor = screen.get();
        anchor.findViewById(R.id.end_live).performClick();
        ChatBackend.await(() -> !calls.rooms.isEmpty());
        ChatBackend.await(() -> anchor.findViewById(R.id.live_start_view).getVisibility() == View.GONE);
        assertEquals(View.GONE, anchor.findViewById(R.id.live_start_view).getVisibility());
    }
}
