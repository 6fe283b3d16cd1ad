/*
 * Drives the registration guide's screens under Robolectric and then checks what the server
 * account holds. Each test signs in through LoginFlowTest.signIn, builds one guide activity,
 * clicks as a user would, and uses ChatBackend.await to wait for asynchronous replies before
 * asserting. The account's curPage is the guide page the server has saved, and GuildProgressCache
 * holds the local step.
 */
package com.seldato.chatlive.registguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.seldato.chatlive.ChatLiveApplication;
import com.seldato.chatlive.R;
import com.seldato.chatlive.chat.ChatBackend;
import com.seldato.chatlive.login.LoginFlowTest;
import com.seldato.chatlive.login.entity.LoginEntity;
import com.seldato.chatlive.registguide.activity.GuideStepFourActivity;
import com.seldato.chatlive.registguide.activity.GuideStepThreeActivity;
import com.seldato.chatlive.registguide.activity.GuideStepTwoActivity;
import com.seldato.chatlive.registguide.cache.GuildProgressCache;
import com.seldato.chatlive.userinfo.SimpleUserInfoActivity;

import com.google.gson.JsonArray;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubserver.backend.BackendStubServer;

/** J4 profile completion of a new account choosing female; J5 the guide's steps, their tasks as the server holds them, and their progress. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ChatLiveApplication.class)
public class RegisterGuideTest {
    /**
     * JUnit creates a new rule instance for every test, so each test gets its own server and
     * accounts.
     */
    @Rule
    public final ChatBackend backend = new ChatBackend();

    @Test
    public void femaleProfileIsSavedAndOpensTheGuide() throws Exception {
        LoginEntity login = LoginFlowTest.signIn(backend.server, 0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SimpleUserInfoActivity.class).putExtra("LoginEntity", login);
        SimpleUserInfoActivity activity = Robolectric.buildActivity(SimpleUserInfoActivity.class, intent).setup().get();
        // Choosing the female icon opens a confirmation dialog, and its top button accepts the
        // choice. The nickname is filled in only after that.
        activity.findViewById(R.id.user_home_female_iv).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_new_common_dialog_top).performClick();
        EditText nick = activity.findViewById(R.id.user_home_nick_et);
        // The nickname arrives asynchronously, so the test waits for it to begin with the expected
        // prefix before it fills the other fields.
        ChatBackend.await(() -> nick.getText().toString().startsWith("小姐姐"));
        ((TextView) activity.findViewById(R.id.simple_user_birth_tv)).setText("1998-05-06");
        ((TextView) activity.findViewById(R.id.simple_user_friend_tv)).setText("交朋友");
        // The birthday and purpose are written straight into their TextViews, with no picker
        // involved, and this click submits the profile.
        activity.findViewById(R.id.user_homepage_tv).performClick();

        assertEquals(GuideStepTwoActivity.class.getName(), LoginFlowTest.nextStarted(activity).getComponent().getClassName());
        BackendStubServer.Account account = backend.server.account(login.getData().getUid());
        // The server stores the female choice as gender 2, and it keeps the birthday exactly as
        // typed.
        assertEquals(2, account.profile.get("gender").getAsInt());
        assertEquals("1998-05-06", account.profile.get("birthday").getAsString());
        assertEquals(nick.getText().toString(), account.profile.get("nick").getAsString());
        // a relaunch asks the server for the guide's page: the one after the profile
        assertEquals(2, account.curPage);
    }

    @Test
    public void stepTwoGoesOnOnceTheServerHasThePortrait() throws Exception {
        // The account gets a portrait URL on the server before step two is built, and that is what
        // lets the Next button move on.
        LoginEntity login = LoginFlowTest.signIn(backend.server, 2);
        BackendStubServer.Account account = backend.server.account(login.getData().getUid());
        account.profile.addProperty("portrait", backend.server.url("/img/me.png"));
        GuideStepTwoActivity activity = Robolectric.buildActivity(GuideStepTwoActivity.class).setup().get();
        // The click sits inside the awaited condition, so it is repeated on every check until a
        // start is queued. A click made before the page has the server's answer would start
        // nothing.
        ChatBackend.await(() -> {
            activity.findViewById(R.id.btn_next).performClick();
            return shadowOf(activity).peekNextStartedActivity() != null;
        });

        assertEquals(GuideStepThreeActivity.class.getName(), LoginFlowTest.nextStarted(activity).getComponent().getClassName());
        assertEquals(2, account.curPage);
    }

    @Test
    public void stepFourShowsWhichOfItsTasksAreDone() throws Exception {
        LoginEntity login = LoginFlowTest.signIn(backend.server, 2);
        // One album photo is put on the server account. The album task should then read as
        // completed while the video task stays unfinished.
        JsonArray album = new JsonArray();
        album.add(backend.server.url("/img/photo.png"));
        backend.server.account(login.getData().getUid()).profile.add("album", album);
        GuideStepFourActivity activity = Robolectric.buildActivity(GuideStepFourActivity.class).setup().get();
        activity.onWindowFocusChanged(true);
        TextView albumTask = activity.findViewById(R.id.certification_upload_album);
        ChatBackend.await(() -> "已完成".contentEquals(albumTask.getText()));

        assertEquals("未完成", ((TextView) activity.findViewById(R.id.certification_video_boll)).getText().toString());
        // Tapping a completed task starts nothing, so the next started activity is null.
        albumTask.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void nextOnStepThreeSavesTheProgressAndOpensStepFour() throws Exception {
        LoginEntity login = LoginFlowTest.signIn(backend.server, 2);
        GuideStepThreeActivity activity = Robolectric.buildActivity(GuideStepThreeActivity.class).setup().get();
        // Just opening step three sets the cached local progress to 3, before any click.
        assertEquals(3, GuildProgressCache.getProgress());

        activity.findViewById(R.id.btn_next).performClick();
        assertEquals(GuideStepFourActivity.class.getName(), LoginFlowTest.nextStarted(activity).getComponent().getClassName());
        // The Next click opens step four and also saves page 3 on the server, one above where step
        // two left it.
        assertEquals(3, backend.server.account(login.getData().getUid()).curPage);
    }
}
