/*
 * Runs the login screens against the ChatBackend rule's server: a code login with a new phone
 * number, the one-click and WeChat entries when their SDKs cannot complete, and the forced logout
 * after a session expires. Two static helpers are shared with other tests. signIn performs a real
 * code login through LoginApi and installs the result as the app's session. nextStarted waits for
 * the next activity launched from an activity or from the application. Every step that goes over
 * the network is followed by ChatBackend.await before anything is asserted.
 */
package com.seldato.chatlive.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.quavatro.ingkee.atom.AtomManager;
import com.quavatro.ingkee.base.utils.prefs.SharedPrefs;
import com.quavatro.ingkee.tracker.Trackers;
import com.seldato.chatlive.ChatLiveApplication;
import com.seldato.chatlive.R;
import com.seldato.chatlive.chat.ChatBackend;
import com.seldato.chatlive.common.navigation.ActivityNavigator;
import com.seldato.chatlive.login.api.LoginApi;
import com.seldato.chatlive.login.entity.LoginCodeEntity;
import com.seldato.chatlive.login.entity.LoginEntity;
import com.seldato.chatlive.userinfo.SimpleUserInfoActivity;
import com.quavatro.ingkee.network.http.response.HttpResponse;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import rx.Observable;
import stubserver.backend.BackendStubServer;

/** J3 code login of a new account on the login screen, one-click and WeChat login where they can't run; J22 the session ending (log out). */
@RunWith(RobolectricTestRunner.class)
@Config(application = ChatLiveApplication.class)
public class LoginFlowTest {
    @Rule
    public final ChatBackend backend = new ChatBackend();

    @Test
    public void codeLoginOfANewAccountOpensProfileCompletion() throws Exception {
        LoginCodeActivity activity = Robolectric.buildActivity(LoginCodeActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.login_code_phone_et)).setText("13900000000");
        activity.findViewById(R.id.login_code_btn).performClick();
        // The code request runs asynchronously; the server records each sent code by request id,
        // so the first recorded value is the code to type.
        ChatBackend.await(() -> !backend.server.sentCodes.isEmpty());
        ((EditText) activity.findViewById(R.id.login_code_phone_code_et)).setText(backend.server.sentCodes.values().iterator().next());
        activity.findViewById(R.id.login_btn).performClick();

        // A new account is routed to profile completion, and the intent carries the LoginEntity;
        // its profile gender is expected to be 0.
        Intent next = nextStarted(activity);
        assertEquals(SimpleUserInfoActivity.class.getName(), next.getComponent().getClassName());
        LoginEntity passed = (LoginEntity) next.getSerializableExtra("LoginEntity");
        assertEquals(0, passed.getData().getProfile().gender);
        assertEquals(passed.getData().getUid(), LoginManager.getInstance().getUid());
        // The login has to persist: the uid held by LoginManager matches the entity and the
        // login_status preference is set.
        assertTrue(SharedPrefs.booleanPref("login_status", false).get());
        // the tracker's logs name the user; every request names the client version and channel
        assertEquals(String.valueOf(passed.getData().getUid()), Trackers.getInstance().getTrackerConfig().getUid());
        assertEquals("1.0.0", AtomManager.getInstance().getAtomModel().getCv());
        assertEquals("TG78169", AtomManager.getInstance().getAtomModel().getCc());
    }

    @Test
    public void oneClickLoginFallsBackToCodeLoginAndWeChatWithoutItsAppStaysHere() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View loading = activity.findViewById(R.id.login_fl_loading);
        // the stand-in answers that the user hasn't ticked the agreement: neither entry starts
        ChatBackend.await(() -> !activity.findViewById(R.id.login_checkbox).isSelected());
        // With the agreement unticked, tapping the phone entry must start nothing and leave the
        // loading overlay hidden.
        activity.findViewById(R.id.login_phone_llyt).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(View.GONE, loading.getVisibility());

        // Ticking the agreement through its parent view lets the entries below proceed.
        activity.findViewById(R.id.login_checkbox_parent).performClick();
        // the one-click SDK answers "not available"
        activity.findViewById(R.id.login_phone_llyt).performClick();
        assertEquals(LoginCodeActivity.class.getName(), nextStarted(activity).getComponent().getClassName());

        // the WeChat SDK finds no WeChat app: the error ends the wait, and nothing opens
        activity.findViewById(R.id.login_wx_llyt).performClick();
        assertEquals(View.GONE, loading.getVisibility());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void expiredSessionClearsTheLoginAndOpensTheLoginScreen() throws Exception {
        // A session has to exist first so the test can see it cleared; gender 1 is written both to
        // the server account and to the local entity.
        signIn(backend.server, 1);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Called directly, with no server response involved, to take the expired-session path.
        ActivityNavigator.openTokenExpiredLogin(activity);

        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(LoginManager.getInstance().isLogin());
        assertFalse(SharedPrefs.booleanPref("login_status", false).get());
    }

    /** a code login of a new device account at the stand-in through the app's LoginApi, kept as the app's session */
    public static LoginEntity signIn(BackendStubServer server, int gender) throws Exception {
        String phone = "13700000000";
        LoginCodeEntity code = await(LoginApi.getLoginCode(RuntimeEnvironment.getApplication(), phone, "cn")).getResultEntity();
        String requestId = code.getData().getRequest_id();
        // The code is taken from what the server recorded for this request id, so the login always
        // uses the matching code.
        LoginEntity entity = await(LoginApi.login(RuntimeEnvironment.getApplication(), phone, server.sentCodes.get(requestId), requestId)).getResultEntity();
        // Gender is set on both sides so that later server replies and the locally held profile
        // agree.
        server.account(entity.getData().getUid()).profile.addProperty("gender", gender);
        entity.getData().getProfile().gender = gender;
        // The entity, the bound uid and sid, and the login_status preference together form the
        // signed-in state that the code login test checks after a login through the screen.
        LoginManager.getInstance().setLoginEntity(entity);
        LoginManager.getInstance().bindUidSid(entity.getData().getUid(), entity.getData().getSid());
        SharedPrefs.booleanPref("login_status", false).set(true);
        return entity;
    }

    /**
     * Subscribes, keeps the emitted response and swallows errors; on an error out stays empty, so
     * the wait times out and assertNotNull fails.
     */
    private static <T> HttpResponse<T> await(Observable<HttpResponse<T>> request) throws Exception {
        AtomicReference<HttpResponse<T>> out = new AtomicReference<>();
        request.subscribe(out::set, e -> { });
        ChatBackend.await(() -> out.get() != null);
        assertNotNull(out.get());
        return out.get();
    }

    /** the next activity the app starts, from the activity or the application */
    public static Intent nextStarted(Activity from) throws Exception {
        AtomicReference<Intent> next = new AtomicReference<>();
        // Checks the activity's shadow first and then the application's, because a start may go
        // through either context; getNextStartedActivity consumes the intent, so any intent found
        // is kept in next rather than asked for again.
        ChatBackend.await(() -> {
            Intent started = shadowOf(from).getNextStartedActivity();
            next.set(started != null ? started : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            return next.get() != null;
        });
        // Fails with a message when neither context started anything within the wait.
        assertNotNull("nothing started", next.get());
        return next.get();
    }
}
