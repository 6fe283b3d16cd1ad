/*
 * Covers a post's detail page, the full-screen picture viewer, notification messages and picture
 * publishing, using the same Robolectric, Fresco and ChatBackend setup as FeedTest. Tests seed
 * posts through MoneyHandlers and comments, likes and reads through DynamicRequestModel, then open
 * screens from intents, since Robolectric records started activities instead of launching them.
 * detail opens a post page; texts and tapRow find and tap rows by their text, laying out each
 * RecyclerView on the way. Dialog choices are made on ShadowDialog.getLatestDialog. Both upload
 * tests go through publishAPicture and differ only in how the server answers the image upload.
 */
package com.seldato.chatlive.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quavatro.ingkee.business.dynamic.base.entity.IssueMediaItem;
import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ui.adapter.SimpleCementAdapter;
import com.seldato.chatlive.base.viewmodel.DynamicBigPicViewModel;
import com.seldato.chatlive.chat.ChatBackend;
import com.seldato.chatlive.chat.chatroom.ui.IMChatRoomActivity;
import com.seldato.chatlive.common.navigation.ActivityNavigator;
import com.seldato.chatlive.dynamic.bean.DynamicMessageData;
import com.seldato.chatlive.dynamic.model.data.DynamicRequestModel;
import com.seldato.chatlive.dynamic.widget.DynamicViewClickManager;
import com.seldato.chatlive.issue.IssueActivity;
import com.seldato.chatlive.issue.event.IssueAlbumSureEvent;
import com.seldato.chatlive.issue.param.IssueParams;
import com.seldato.chatlive.main.widget.TabPagerAdapter;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.backend.HomeHandlers;
import stubserver.backend.MoneyHandlers;

/** A post's detail (J37: reply, deletions, unlock, appointment), the full-screen viewer (J38), my feed messages (J39). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FeedTest.ShadowFontAssets.class)
public class PostTest {
    @Rule
    public final ChatBackend backend = new ChatBackend();
    /**
     * Assigned in setUp rather than at declaration so it binds to backend.server after the rule
     * has been applied for this test.
     */
    private MoneyHandlers money;

    @Before
    public void setUp() {
        RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir = "/tmp";
        com.facebook.drawee.backends.pipeline.Fresco.initialize(RuntimeEnvironment.getApplication());
        DynamicViewClickManager.getInstance().clearListeners();
        money = MoneyHandlers.of(backend.server);
    }

    private DynamicDetailActivity detail(long feedId) {
        // setup() takes the activity through create, start and resume, so the page starts loading
        // the post named by FEED_ID before it is returned.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DynamicDetailActivity.class).putExtra("FEED_ID", feedId);
        return Robolectric.buildActivity(DynamicDetailActivity.class, intent).setup().get();
    }

    /** the text views under root whose text is text; lists get laid out first (the stand-in layout leaves the tabs no height) */
    private static List<TextView> texts(View root, String text) {
        List<TextView> found = new ArrayList<>();
        if (root instanceof androidx.recyclerview.widget.RecyclerView) {
            root.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 320, 900);
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            found.add((TextView) root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            found.addAll(texts(((ViewGroup) root).getChildAt(i), text));
        }
        return found;
    }

    /** taps the list row showing text */
    private static void tapRow(Activity activity, String text) {
        // Takes the first matching view, then climbs until its parent is a RecyclerView, which
        // makes it the row's item view; no match throws IndexOutOfBoundsException, and a match
        // outside any RecyclerView reaches the window root, which is not a View, so the cast
        // throws.
        View view = texts(activity.getWindow().getDecorView(), text).get(0);
        while (!(view.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    @Test
    public void theAuthorAnswersACommentThenDeletesItAndThePost() throws Exception {
        int author = backend.signIn("13800000001");
        backend.server.account(author).profile.addProperty("nick", "阿明");
        long feedId = money.post(author, "hello");
        int fan = backend.signIn("13800000002");
        backend.server.account(fan).profile.addProperty("nick", "小红");
        DynamicRequestModel.postComment(feedId, author, fan, 0, "好看", 0).toBlocking().first();

        backend.signIn("13800000001");
        DynamicDetailActivity activity = detail(feedId);
        View root = activity.getWindow().getDecorView();
        ChatBackend.await(() -> !texts(root, "好看").isEmpty());
        tapRow(activity, "好看");
        TextView input = activity.findViewById(R.id.chat_input_edit);
        input.setText("谢谢");
        activity.findViewById(R.id.chat_send_button).performClick();
        ChatBackend.await(() -> !texts(root, "阿明 回复 小红").isEmpty());
        assertEquals(1, texts(root, "谢谢").size());

        tapRow(activity, "谢谢");
        // The row's dialog is the latest one shown, and its "删除" entry is found by text like the
        // rows.
        texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除").get(0).performClick();
        ChatBackend.await(() -> texts(root, "谢谢").isEmpty());
        assertEquals(1, DynamicRequestModel.fetchCommentList(0, feedId, author, author).toBlocking().first().getResultEntity().data.comment.size());

        activity.findViewById(R.id.remove_tv).performClick();
        // base_ui_dialog_right is the confirm button of the delete prompt that remove_tv opens.
        ShadowDialog.getLatestDialog().findViewById(R.id.base_ui_dialog_right).performClick();
        ChatBackend.await(activity::isFinishing);
        assertTrue(activity.isFinishing());
        assertEquals(810002, DynamicRequestModel.fetchDynamicDetail(feedId).toBlocking().first().getErrorCode());
    }

    @Test
    public void theCommentsShowOnceWhenTheirTabIsShownAgain() throws Exception {
        int author = backend.signIn("13800000001");
        long feedId = money.post(author, "hello");
        int fan = backend.signIn("13800000002");
        DynamicRequestModel.postComment(feedId, author, fan, 0, "好看", 0).toBlocking().first();

        DynamicDetailActivity activity = detail(feedId);
        View root = activity.getWindow().getDecorView();
        ChatBackend.await(() -> !texts(root, "好看").isEmpty());
        TabPagerAdapter tabs = (TabPagerAdapter) ((ViewPager) activity.findViewById(R.id.pager)).getAdapter();
        SimpleCementAdapter comments = (SimpleCementAdapter) ((RecyclerView) tabs.getTabView(0).findViewById(R.id.sign_recy)).getAdapter();
        Object shown = comments.getDataModels().get(0);
        tabs.selectTab(1);
        tabs.selectTab(0);
        ChatBackend.await(() -> comments.getDataModels().get(comments.getDataModels().size() - 1) != shown);
        assertEquals(1, comments.getDataModels().size());
    }

    @Test
    public void theViewerOpensAtTheTappedPictureAndItsMessageButtonGreetsThenChats() throws Exception {
        JsonArray pictures = new JsonArray();
        for (String name : new String[]{"a.png", "b.png"}) {
            JsonObject data = new JsonObject();
            data.addProperty("url", backend.server.url("/img/" + name));
            JsonObject picture = new JsonObject();
            picture.add("data", data);
            pictures.add(picture);
        }
        JsonObject content = new JsonObject();
        content.add("attachments", pictures);
        long feedId = money.post(backend.signIn("13800000001"), 1, content);
        backend.signIn("13800000002");
        DynamicMessageData feed = DynamicRequestModel.fetchDynamicDetail(feedId).toBlocking().first().getResultEntity().data.feed_detail;
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.openDynamicBigPic(host, feed, 1);

        DynamicBigPicActivity viewer = Robolectric.buildActivity(DynamicBigPicActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        ViewPager pager = viewer.findViewById(R.id.dynamic_big_pic_vp);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        DynamicBigPicViewModel model = ViewModelProviders.of(viewer).get(DynamicBigPicViewModel.class);
        // btnStatusData is filled asynchronously by the view model fetched from the viewer, so the
        // await must see a value before is_display_call is read.
        ChatBackend.await(() -> model.btnStatusData.getValue() != null);
        assertTrue(model.btnStatusData.getValue().data.is_display_call);

        viewer.findViewById(R.id.dynamic_big_pic_send_msg_iv).performClick();
        ChatBackend.await(() -> "打招呼成功".equals(ShadowToast.getTextOfLatestToast()));
        viewer.findViewById(R.id.dynamic_big_pic_send_msg_iv).performClick();
        assertEquals(IMChatRoomActivity.class.getName(), shadowOf(viewer).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPrivatePhotoUnlocksForItsCoinsAndTheAuthorPicksFromAnAppointmentsSignUps() throws Exception {
        int author = backend.signIn("13800000001");
        JsonObject photo = new JsonObject();
        photo.addProperty("url", backend.server.url("/img/p.png"));
        photo.addProperty("cost", 20);
        long photoId = money.post(author, 3, photo);
        JsonObject date = new JsonObject();
        date.addProperty("theme", "吃饭");
        long dateId = money.post(author, 2, date);

        int fan = backend.signIn("13800000002");
        DynamicDetailActivity photoPage = detail(photoId);
        TextView price = photoPage.findViewById(R.id.private_photo_view).findViewById(R.id.tv_pay);
        ChatBackend.await(() -> "20金币查看私照".equals(price.getText().toString()));
        photoPage.findViewById(R.id.private_photo_sim).performClick();
        ChatBackend.await(() -> "金币不足".equals(ShadowToast.getTextOfLatestToast()));
        money.wallet(fan).coins = 30;
        photoPage.findViewById(R.id.private_photo_sim).performClick();
        ChatBackend.await(() -> price.getVisibility() == View.GONE);
        assertEquals(10, money.wallet(fan).coins);

        DynamicDetailActivity datePage = detail(dateId);
        View root = datePage.getWindow().getDecorView();
        ChatBackend.await(() -> !texts(root, "还没人报名").isEmpty());
        datePage.findViewById(R.id.tv_sign).performClick();
        ChatBackend.await(() -> !texts(root, "等1人报名").isEmpty());
        assertEquals("您已成功报名该约会，约会结果会在动态消息通知您", ShadowToast.getTextOfLatestToast());

        backend.signIn("13800000001");
        DynamicDetailActivity mine = detail(dateId);
        View signUps = mine.findViewById(R.id.sign_recy);
        // texts is called on the sign-up RecyclerView so it gets laid out and builds its rows;
        // only then can findViewById reach a row's select_button.
        ChatBackend.await(() -> !texts(signUps, "").isEmpty() && signUps.findViewById(R.id.select_button) != null);
        signUps.findViewById(R.id.select_button).performClick();
        // Confirms the pick in the dialog the select button opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.base_ui_dialog_right).performClick();
        ChatBackend.await(() -> ((androidx.recyclerview.widget.RecyclerView) signUps).getAdapter().getItemCount() == 0);
        DynamicMessageData picked = DynamicRequestModel.fetchDynamicDetail(dateId).toBlocking().first().getResultEntity().data.feed_detail;
        assertEquals(fan, picked.date_content.selected_user.uid);
    }

    @Test
    public void myNotificationsListOthersLikesAndCommentsAndOpenThePost() throws Exception {
        int author = backend.signIn("13800000001");
        long feedId = money.post(author, "hello");
        int fan = backend.signIn("13800000002");
        backend.server.account(fan).profile.addProperty("nick", "小红");
        DynamicRequestModel.thumbUp(feedId).toBlocking().first();
        DynamicRequestModel.postComment(feedId, author, fan, 0, "好看", 0).toBlocking().first();

        backend.signIn("13800000001");
        DynamicMessageActivity messages = Robolectric.buildActivity(DynamicMessageActivity.class).setup().get();
        View root = messages.getWindow().getDecorView();
        ChatBackend.await(() -> texts(root, "小红").size() == 2);
        assertEquals(2, texts(root, "小红").size());
        tapRow(messages, "好看");
        Intent open = shadowOf(messages).getNextStartedActivity();
        assertEquals(DynamicDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(feedId, open.getLongExtra("FEED_ID", 0));
    }

    @Test
    public void aPostWithAPictureUploadsItToTheServerThenPublishes() throws Exception {
        IssueActivity issue = publishAPicture();
        // publishAPicture returns right after the tap, so the test waits for IssueActivity to
        // finish before reading what the server stored.
        ChatBackend.await(issue::isFinishing);
        List<JsonObject> posts = HomeHandlers.of(backend.server).posts(backend.uid);
        assertEquals(1, posts.size());
        JsonObject content = posts.get(0).getAsJsonObject("content");
        assertEquals("晒图", content.get("text").getAsString());
        String url = content.getAsJsonArray("attachments").get(0).getAsJsonObject().getAsJsonObject("data").get("url").getAsString();
        // The stored attachment URL must point into the server's /img/ path and return a non-empty
        // body when opened, which shows the picture file itself reached the server.
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            assertTrue(url.startsWith(backend.server.url("/img/")) && in.readAllBytes().length > 0);
        }
    }

    @Test
    public void aPictureUploadThatFailsIsToldAndNothingIsPublished() throws Exception {
        // Makes the image-upload call fail with a 503 and an empty body, so publishing must stop
        // at the upload with the "上传失败，请重试" toast and store no post.
        backend.server.on("CHATRIGHT_UPLOAD_IMAGE", call -> new stubserver.backend.BackendStubServer.Reply(503, "text/plain", new byte[0]));
        publishAPicture();
        ChatBackend.await(() -> "上传失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("上传失败，请重试", ShadowToast.getTextOfLatestToast());
        assertEquals(0, HomeHandlers.of(backend.server).posts(backend.uid).size());
    }

    /** a post of one picture, with the text 晒图, sent from the album the way the app opens it */
    private static IssueActivity publishAPicture() throws Exception {
        java.io.File png = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(png)) {
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        IssueMediaItem picture = new IssueMediaItem(IssueMediaItem.TYPE_IMAGE);
        picture.picUrl = png.getPath();
        Activity album = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.openIssueWithAlbumEvent(album, new IssueParams(0, 1, 2, null), new IssueAlbumSureEvent(List.of(picture)));

        IssueActivity issue = Robolectric.buildActivity(IssueActivity.class, shadowOf(album).getNextStartedActivity()).setup().get();
        ((TextView) issue.findViewById(R.id.issue_edit)).setText("晒图");
        issue.findViewById(R.id.tv_issue).performClick();
        return issue;
    }
}
