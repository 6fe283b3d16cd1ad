/*
 * Tests GuardBottomDialog against the ChatBackend server, whose CallHandlers state holds coin
 * balances and a map from guarded uid to guard uid. setUp signs in the peer and then the acting
 * user, and open() fetches the guard info through GuardApi and binds it into a fresh dialog, as a
 * row tap would. Each test clicks a dialog control, waits for the dialog to close and checks the
 * toast and server state. The deep-link tests follow ActivityNavigator's started intent into
 * CloseFriendsActivity or GuardActivity.
 */
package com.seldato.chatlive.guard.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import android.content.Intent;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.quavatro.ingkee.atom.AtomManager;
import com.seldato.chatlive.R;
import com.seldato.chatlive.guard.GuardActivity;
import com.seldato.chatlive.common.navigation.ActivityNavigator;
import com.seldato.chatlive.chat.ChatBackend;
import com.seldato.chatlive.guard.api.GuardApi;
import com.seldato.chatlive.guard.entity.GuardPreEntity;
import com.seldato.chatlive.userinfo.CloseFriendsActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import stubserver.backend.CallHandlers;

/** J28: buying a guard from the guard dialog: bought with coins, refused without, and an ended session; my guards listed from the guard link. */
@RunWith(RobolectricTestRunner.class)
public class GuardBottomDialogTest {
    @Rule
    public final ChatBackend backend = new ChatBackend();
    private Activity host;

    private int peer;

    @Before
    public void setUp() throws Exception {
        RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir = "/tmp";
        // Fresco is initialized once per test before any dialog or page that shows images is
        // built.
        Fresco.initialize(RuntimeEnvironment.getApplication());
        peer = backend.signIn("13800000001");
        // The last sign-in is the acting user (backend.uid); the peer is the one guarded.
        backend.signIn("13800000000");
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** the dialog as a row tap opens it, with the stand-in's guard info */
    private GuardBottomDialog open(int guarded) throws InterruptedException {
        AtomicReference<GuardPreEntity> pre = new AtomicReference<>();
        // The fetch completes asynchronously, so the answer is stored in an AtomicReference and
        // awaited before the dialog is bound.
        GuardApi.fetchGuardPre(guarded).subscribe(response -> pre.set(response.getResultEntity()));
        ChatBackend.await(() -> pre.get() != null);
        GuardBottomDialog dialog = new GuardBottomDialog(host);
        dialog.bindData(pre.get().data);
        dialog.show();
        return dialog;
    }

    @Test
    public void aGuardIsBoughtWithCoinsAndRefusedWithoutThem() throws Exception {
        CallHandlers state = CallHandlers.of(backend.server);

        GuardBottomDialog dialog = open(peer);
        dialog.findViewById(R.id.dialog_protect_now_btn).performClick();
        // With no coins the purchase is refused: the dialog closes, a toast reports it, and no
        // guard is recorded for the peer.
        ChatBackend.await(() -> !dialog.isShowing());
        assertEquals("not enough coins", ShadowToast.getTextOfLatestToast());
        assertEquals(null, state.guards.get(peer));

        // Exactly GUARD_COST coins, so a successful purchase leaves a balance of 0, as asserted
        // below.
        state.coins.put(backend.uid, CallHandlers.GUARD_COST);
        GuardBottomDialog again = open(peer);
        again.findViewById(R.id.dialog_protect_now_btn).performClick();
        ChatBackend.await(() -> !again.isShowing());
        assertEquals("guarding", ShadowToast.getTextOfLatestToast());
        assertEquals(backend.uid, (int) state.guards.get(peer));
        assertEquals(0, (int) state.coins.get(backend.uid));
    }

    @Test
    public void anEndedSessionClosesTheDialogAndSignsOut() throws Exception {
        GuardBottomDialog dialog = open(peer);
        // Changing the session id to "ended" makes the next request fail as an expired session,
        // which closes the dialog, shows the login-expired toast and starts another activity.
        AtomManager.getInstance().getAtomBuilder().setUidSid(String.valueOf(backend.uid), "ended").build();
        dialog.findViewById(R.id.dialog_protect_now_btn).performClick();
        ChatBackend.await(() -> !dialog.isShowing());
        assertFalse(dialog.isShowing());
        assertEquals("登录已过期，请重新登录", ShadowToast.getTextOfLatestToast());
        assertNotNull(shadowOf(host).getNextStartedActivity());
    }

    /** my guard is cancelled from the dialog, after its confirm dialog */
    @Test
    public void myGuardIsCancelled() throws Exception {
        CallHandlers state = CallHandlers.of(backend.server);
        state.guards.put(peer, backend.uid);
        GuardBottomDialog dialog = open(peer);
        // Cancelling first opens a confirm dialog, the latest one ShadowDialog knows; its right
        // button confirms, and only then is the guard removed.
        dialog.findViewById(R.id.dialog_myguard_cancel_tv).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定要取消守护Ta吗？", ((TextView) confirm.findViewById(R.id.tv_dialog_content)).getText().toString());
        confirm.findViewById(R.id.btn_dialog_right).performClick();
        ChatBackend.await(() -> !dialog.isShowing());
        assertEquals("已取消守护", ShadowToast.getTextOfLatestToast());
        assertEquals(null, state.guards.get(peer));
    }

    /** the guard link with a user opens their close friends, titled, with my place and the gift button */
    @Test
    public void theGuardLinkWithAUserShowsTheirCloseFriends() throws Exception {
        // A link carrying target_id starts CloseFriendsActivity, which is built from that started
        // intent so it receives the same extras.
        ActivityNavigator.handleDeepLink(host, "chatright://?pname=guard&target_id=" + peer);
        CloseFriendsActivity page = Robolectric.buildActivity(CloseFriendsActivity.class, shadowOf(host).getNextStartedActivity()).setup().visible().get();
        View rank = page.findViewById(R.id.one_point_view);
        ChatBackend.await(() -> rank.getVisibility() == View.VISIBLE);
        // The rank line reports intimacy 0 and not ranked, and the empty view is shown since the
        // user has no close friends yet.
        assertEquals("我与Ta的亲密度 0 ， 未上榜 ", ((TextView) rank.findViewById(R.id.content)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_empty).getVisibility());
    }

    /** the guard link without a user opens my guards: 我守护 lists whom I guard */
    @Test
    public void theGuardLinkListsWhomIGuard() throws Exception {
        // The peer gets a nick so the guarded row has a known name, and the guard is bought
        // through the dialog before the link is followed.
        backend.server.account(peer).profile.addProperty("nick", "peer");
        CallHandlers.of(backend.server).coins.put(backend.uid, CallHandlers.GUARD_COST);
        GuardBottomDialog dialog = open(peer);
        dialog.findViewById(R.id.dialog_protect_now_btn).performClick();
        ChatBackend.await(() -> !dialog.isShowing());

        // Without target_id the link starts GuardActivity rather than the close-friends page.
        ActivityNavigator.handleDeepLink(host, "chatright://?pname=guard");
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(GuardActivity.class.getName(), started.getComponent().getClassName());
        GuardActivity page = Robolectric.buildActivity(GuardActivity.class, started).setup().visible().get();
        RecyclerView list = page.findViewById(R.id.list);
        ChatBackend.await(() -> list.getChildCount() >= 2);
        // the section title, then the guarded user
        assertEquals("peer", ((TextView) list.getChildAt(1).findViewById(R.id.myguard_nick_tv)).getText().toString());
    }
}
