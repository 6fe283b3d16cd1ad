/*
 * Opens IMChatRoomActivity, and the picker and viewer screens it leads to, against the ChatBackend
 * rule's server. Each test checks both ends: what ChatHandlers and CallHandlers recorded on the
 * server, and what the room's adapter shows and the local DAO stores. setUp takes the rule's
 * existing uid as peer and signs in as me, with a fresh database for every sign-in. open builds a
 * room for a uid and records its controller, so tearDown destroys every screen still in the list.
 * Helpers bind rows by hand, lay out panel lists so their children exist, seed incoming messages
 * with receive and compare uploaded bytes with what a URL serves; most checks poll with
 * ChatBackend.await before asserting.
 */
package com.seldato.chatlive.chat.chatroom.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quavatro.ingkee.base.ui.emoji.EmojiconView;
import com.ralmevia.chatdata.ChatContactStore;
import com.ralmevia.chatdata.ChatDataManager;
import com.ralmevia.chatdata.ChatDataSession;
import com.ralmevia.chatdata.ChatDatabase;
import com.ralmevia.chatdata.entity.ChatContact;
import com.seldato.chatlive.ChatLiveApplication;
import com.seldato.chatlive.R;
import com.seldato.chatlive.base.image.ImagePipelineInitializer;
import com.seldato.chatlive.base.viewmodel.CommonWordsViewModel;
import com.seldato.chatlive.chat.ChatBackend;
import com.seldato.chatlive.chat.chatroom.bean.LocationMapBean;
import com.seldato.chatlive.chat.chatroom.model.LocationMapModel;
import com.seldato.chatlive.chat.chatcontact.domain.IMChatContactsApi;
import com.seldato.chatlive.chat.chatcontact.entity.IMChatContactResult;
import com.seldato.chatlive.chat.chatroom.entity.UiMessageEntity;
import com.seldato.chatlive.chat.chatroom.audio.AudioRecorder;
import com.seldato.chatlive.chat.chatroom.audio.VoicePlayerManager;
import com.seldato.chatlive.chat.chatroom.keyboard.record.VoiceRecordButton;
import com.seldato.chatlive.chat.event.FiveTextEvent;
import com.seldato.chatlive.chat.manager.IMChatStatisticsManager;
import com.seldato.chatlive.chat.utils.ChatRightsConfig;
import com.seldato.chatlive.chat.chatroom.model.MaleMsgItemModel;
import com.seldato.chatlive.base.ui.adapter.SimpleCementAdapter;
import com.seldato.chatlive.gift.CommonGiftPanel;
import com.seldato.chatlive.gift.GiftViewPagerLikeRecycleView;
import com.seldato.chatlive.gift.GiftItemModel;
import com.seldato.chatlive.userinfo.entity.UserInfoDetailEntity;
import com.seldato.chatlive.userinfo.upload.ChooseImageDialog;
import com.quavatro.ingkee.base.ui.dialog.InkeAlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import de.greenrobot.event.EventBus;
import stubserver.backend.CallHandlers;
import stubserver.backend.ChatHandlers;

/** The chat screen against the backend stand-in: a typed text sent to the peer, copied and deleted, a picture, a voice take and a
 * private photo uploaded and sent (its page's tip, and the chooser once the sender may send), gift and guard asks made and answered, a true-words answer, a burn-after-reading photo opened once, the unread count cleared here and at the server, the
 * peer reading what was sent, emoji tapped into a text, and a picked location. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ChatLiveApplication.class)
public class IMChatRoomActivityTest {
    @Rule
    public ChatBackend backend = new ChatBackend();
    private final Application app = RuntimeEnvironment.getApplication();
    private int peer;
    private int me;
    /**
     * Controllers in the order they were opened; a test that closes a screen itself removes it
     * first, so tearDown does not close it twice.
     */
    private final List<ActivityController<IMChatRoomActivity>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Fresco finds no native libraries here and reads their folder
        app.getApplicationInfo().nativeLibraryDir = app.getCacheDir().getPath();
        ImagePipelineInitializer.initialize(app);
        // Read before signing in, so peer and me are different accounts.
        peer = backend.uid;
        me = signIn("13800000001");
    }

    /**
     * Each sign-in gets its own database named by uid and nanoTime, and the manager is released; a
     * second sign-in in a test therefore starts from an empty store.
     */
    private int signIn(String phone) throws Exception {
        int uid = backend.signIn(phone);
        ChatDatabase.init(app, "inke_chat" + uid + "_" + System.nanoTime());
        ChatDataManager.getInstance().release();
        return uid;
    }

    @After
    public void tearDown() {
        for (ActivityController<IMChatRoomActivity> screen : opened) {
            screen.pause().stop().destroy();
        }
    }

    /**
     * The user_info extra carries the uid and the nick "n" + uid; setup runs the whole start-up,
     * and the activity just added is returned.
     */
    private IMChatRoomActivity open(int uid) {
        UserInfoDetailEntity user = new UserInfoDetailEntity();
        user.uid = uid;
        user.nick = "n" + uid;
        opened.add(Robolectric.buildActivity(IMChatRoomActivity.class,
                new Intent(app, IMChatRoomActivity.class).putExtra("user_info", user)).setup());
        return opened.get(opened.size() - 1).get();
    }

    private static RecyclerView list(IMChatRoomActivity activity) {
        return activity.findViewById(R.id.messages_list);
    }

    @SuppressWarnings("unchecked")
    private static List<UiMessageEntity> shown(IMChatRoomActivity activity) {
        // Index 0 is the newest message, as the reopening test shows with "three" at 0 and "one"
        // at 2.
        return ((MessagesListAdapter<UiMessageEntity>) list(activity).getAdapter()).getMessages();
    }

    /**
     * Counts the server's messages first, then waits for that count to grow and for the newest row
     * to reach status 0, the delivered status these tests wait for.
     */
    private void send(IMChatRoomActivity activity, String text) throws InterruptedException {
        int before = messages().size();
        ((EditText) activity.findViewById(R.id.chat_input_edit)).setText(text);
        activity.findViewById(R.id.chat_send_button).performClick();
        ChatBackend.await(() -> messages().size() > before && !shown(activity).isEmpty() && shown(activity).get(0).getMsgUiStatus() == 0);
    }

    private List<JsonObject> messages() {
        return ChatHandlers.of(backend.server).messages;
    }

    private static View firstRow(IMChatRoomActivity activity) {
        return row(activity, 0);
    }

    @SuppressWarnings("unchecked")
    private static View row(IMChatRoomActivity activity, int position) {
        RecyclerView list = list(activity);
        RecyclerView.Adapter<ViewHolder<UiMessageEntity>> adapter = (RecyclerView.Adapter<ViewHolder<UiMessageEntity>>) list.getAdapter();
        ViewHolder<UiMessageEntity> row = adapter.onCreateViewHolder(list, adapter.getItemViewType(position));
        adapter.onBindViewHolder(row, position);
        return row.itemView;
    }

    /**
     * The long press opens a menu dialog, and item is the id of the entry tapped in that latest
     * dialog.
     */
    private static void longPressFirst(IMChatRoomActivity activity, int item) {
        firstRow(activity).findViewById(R.id.bubble).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(item).performClick();
    }

    /** opens the room's 更多 panel and taps the feature that shows this word, as the panel's page binds it */
    private static void tapFeature(IMChatRoomActivity activity, String word) {
        activity.findViewById(R.id.chat_feature_button).performClick();
        // The feature panel's ViewPager; every page is built and searched in turn.
        ViewPager pager = activity.findViewById(R.id.imchat_all_features).findViewById(R.id.pager);
        for (int page = 0; page < pager.getAdapter().getCount(); page++) {
            // instantiateItem builds the page's view, whose first child is the grid of feature
            // cells; it is laid out so the cells exist as children.
            RecyclerView cells = layOut((RecyclerView) ((ViewGroup) pager.getAdapter().instantiateItem(pager, page)).getChildAt(0));
            for (int i = 0; i < cells.getChildCount(); i++) {
                if (word.equals(((TextView) cells.getChildAt(i).findViewById(R.id.chat_feature_title)).getText().toString())) {
                    cells.getChildAt(i).performClick();
                    return;
                }
            }
        }
        // No cell on any page carried the word.
        throw new AssertionError("no feature " + word);
    }

    /** the list laid out on a screen of 2000 px, so its rows are attached and take taps */
    private static RecyclerView layOut(RecyclerView list) {
        // Both measure specs are EXACTLY 2000, so width and height are fixed at 2000 px.
        list.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 2000, 2000);
        return list;
    }

    /** a message the peer sent me, as the stand-in keeps it */
    private void receive(String content) {
        // msgid, seq_id and version_id are all 900 plus the current list size, so the first call
        // gives 900, the second 901 and so on.
        JsonObject m = new JsonObject();
        for (String key : new String[]{"msgid", "seq_id", "version_id"}) {
            m.addProperty(key, 900 + messages().size());
        }
        m.addProperty("from", peer);
        m.addProperty("to", me);
        // Type 1 unless a test changes it afterwards, as the system message and call card tests
        // do.
        m.addProperty("type", 1);
        // The content is parsed from the JSON string the test passes.
        m.add("content", JsonParser.parseString(content));
        m.addProperty("create_time", 1);
        messages().add(m);
    }

    private static void assertServed(byte[] bytes, String url) throws Exception {
        // try-with-resources closes the stream; the bytes must match byte for byte.
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(bytes, in.readAllBytes());
        }
    }

    @Test
    public void typedTextGoesToThePeerAndShowsDelivered() throws Exception {
        IMChatRoomActivity activity = open(peer);
        send(activity, "hello");

        // The server's first recorded message is the one just sent, with me as sender and peer as
        // receiver.
        JsonObject sent = messages().get(0);
        assertEquals(me, sent.get("from").getAsInt());
        assertEquals(peer, sent.get("to").getAsInt());
        assertEquals("hello", sent.getAsJsonObject("content").getAsJsonObject("text_content").get("content").getAsString());
        assertEquals(1, shown(activity).size());
        assertEquals("hello", shown(activity).get(0).getMsgUiText());
        // The stored row carries the msgid the server assigned.
        assertEquals(sent.get("msgid").getAsLong(), ChatDataSession.get().getChatMessageDao().loadAll().get(0).getMsgid());
    }

    @Test
    public void everySentMessageIsThereWhenTheChatOpensAgain() throws Exception {
        IMChatRoomActivity activity = open(peer);
        for (String text : new String[]{"one", "two", "three"}) {
            Thread.sleep(500); // the send button takes one tap in 500 ms
            send(activity, text);
        }
        // The first room is closed and removed from opened, so the new room has to load the three
        // messages again.
        opened.remove(0).pause().stop().destroy();

        IMChatRoomActivity again = open(peer);
        ChatBackend.await(() -> shown(again).size() == 3);
        assertEquals(3, ChatDataSession.get().getChatMessageDao().loadAll().size());
        assertEquals("three", shown(again).get(0).getMsgUiText());
        assertEquals("one", shown(again).get(2).getMsgUiText());
    }

    @Test
    public void aCommonWordTappedInItsPanelIsSent() throws Exception {
        // a text word, as the add screen saves one (type 3)
        new CommonWordsViewModel().addCommonWords(app, me, "晚上好", "", 0, 3).subscribe();
        // Tapping the word's cell sends it to the open room.
        firstCommonWord().findViewById(R.id.root_view).performClick();
        ChatBackend.await(() -> messages().size() == 1);

        assertEquals("晚上好", messages().get(0).getAsJsonObject("content").getAsJsonObject("text_content").get("content").getAsString());
    }

    @Test
    public void aCommonWordsVoiceClipIsFetchedWithoutHoldingTheScreen() throws Exception {
        String clip = backend.server.url("/voice/word.mp3");
        // the stand-in player takes 3 s to fetch the clip; a fetch on the screen's thread moves its clock by that much
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip), new ShadowMediaPlayer.MediaInfo(1000, 3000));
        new CommonWordsViewModel().addCommonWords(app, me, "晚上好", clip, 1, 2).subscribe();
        View cell = firstCommonWord();
        // Taken right before the tap; the same value afterwards shows the tap did not move the
        // main looper's clock by the 3 s fetch.
        long tapped = SystemClock.uptimeMillis();
        cell.findViewById(R.id.temp_voice_view).performClick();

        assertEquals(tapped, SystemClock.uptimeMillis());
        // Running the main looper for 3000 ms lets the fetch finish, after which the player must
        // be playing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertTrue(VoicePlayerManager.getInstance().isPlaying());
    }

    /** opens the chat with peer and its common-words panel, and returns the panel's first row, bound */
    private View firstCommonWord() throws Exception {
        IMChatRoomActivity activity = open(peer);
        activity.findViewById(R.id.chat_common_words_button).performClick();
        RecyclerView words = activity.findViewById(R.id.bottomcommonwords_recycleview);
        // Both the adapter and its items arrive after the panel opens, so both are waited for.
        ChatBackend.await(() -> words.getAdapter() != null && words.getAdapter().getItemCount() > 0);
        RecyclerView.ViewHolder cell = words.getAdapter().createViewHolder(words, 0);
        words.getAdapter().bindViewHolder(cell, 0);
        return cell.itemView;
    }

    @Test
    public void longPressCopiesTheTextThenDeletesTheMessage() throws Exception {
        IMChatRoomActivity activity = open(peer);
        send(activity, "copy me");

        longPressFirst(activity, R.id.txt_copy_content);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard's primary clip holds exactly the sent text.
        assertEquals("copy me", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        longPressFirst(activity, R.id.txt_delete);
        // The delete must reach the DAO; the list is checked after.
        ChatBackend.await(() -> ChatDataSession.get().getChatMessageDao().loadAll().isEmpty());
        assertTrue(shown(activity).isEmpty());
        assertTrue(ChatDataSession.get().getChatMessageDao().loadAll().isEmpty());
    }

    @Test
    public void aPickedPictureIsUploadedThenSent() throws Exception {
        IMChatRoomActivity activity = open(peer);
        File picture = new File(app.getCacheDir(), "picked.png");
        // A 3 by 2 RGB PNG, so the sent size can be checked as width 3 and height 2.
        ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "png", picture);
        byte[] bytes = Files.readAllBytes(picture.toPath());

        // The result is delivered directly with code 160 and the picture's Uri, as a gallery pick
        // would return it.
        activity.onActivityResult(160, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ChatBackend.await(() -> messages().size() == 1);

        JsonObject sent = messages().get(0);
        // Type 2 is what the room sends for a picture.
        assertEquals(2, sent.get("type").getAsInt());
        JsonObject image = sent.getAsJsonObject("content").getAsJsonObject("image_content");
        assertServed(bytes, image.get("url").getAsString());
        assertEquals(3, image.get("width").getAsInt());
        assertEquals(2, image.get("height").getAsInt());
    }

    @Test
    public void scrollingUpLoadsEachOlderPageOnce() throws Exception {
        // 45 incoming messages m0 to m44 with msgid 900 to 944.
        for (int i = 0; i < 45; i++) {
            receive("{\"text_content\":{\"content\":\"m" + i + "\"}}");
        }
        IMChatRoomActivity activity = open(peer);
        // The first page holds at least 20 messages.
        ChatBackend.await(() -> shown(activity).size() >= 20);
        MessagesListAdapter<?> adapter = (MessagesListAdapter<?>) list(activity).getAdapter();
        for (int page = 1; page <= 2; page++) {
            int before = shown(activity).size();
            // Asks for pages 1 and 2 in turn and waits for the list to grow after each one.
            adapter.onLoadMore(page, before);
            ChatBackend.await(() -> shown(activity).size() > before);
        }
        // 45 distinct texts means every message is there and none appears twice; m0, the oldest,
        // is last at index 44.
        assertEquals(45, shown(activity).stream().map(UiMessageEntity::getMsgUiText).distinct().count());
        assertEquals("m0", shown(activity).get(44).getMsgUiText());
    }

    @Test
    public void deletingAnOlderMessageRemovesItsStoredCopy() throws Exception {
        IMChatRoomActivity activity = open(peer);
        send(activity, "one");
        Thread.sleep(500); // the send button takes one tap in 500 ms
        send(activity, "two");
        // Row 1 is the older message, "one".
        row(activity, 1).findViewById(R.id.bubble).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_delete).performClick();
        ChatBackend.await(() -> ChatDataSession.get().getChatMessageDao().loadAll().size() == 1);

        assertEquals(1, ChatDataSession.get().getChatMessageDao().loadAll().size());
        // The remaining stored row is "two".
        assertTrue(ChatDataSession.get().getChatMessageDao().loadAll().get(0).getContent().contains("two"));
        assertEquals(1, shown(activity).size());
    }

    @Test
    public void aTopicPickedByAManIsSent() throws Exception {
        // Gender 1 is set on the server, then me signs in again, with a fresh database, before the
        // room opens.
        backend.server.account(me).profile.addProperty("gender", 1);
        signIn("13800000001");
        IMChatRoomActivity activity = open(peer);
        tapFeature(activity, "找话题");
        RecyclerView topics = activity.findViewById(R.id.chat_male_msg).findViewById(R.id.msg_list);
        // Topics arrive after the feature opens.
        ChatBackend.await(() -> topics.getAdapter().getItemCount() > 0);
        layOut(topics).getChildAt(0).performClick();
        ChatBackend.await(() -> messages().size() == 1);

        String topic = messages().get(0).getAsJsonObject("content").getAsJsonObject("text_content").get("content").getAsString();
        // The text sent equals the message of the first topic model.
        assertEquals(((MaleMsgItemModel) ((SimpleCementAdapter) topics.getAdapter()).getModels().get(0)).getMessage(), topic);
    }

    @Test
    public void theLocationFeatureOpensThePicker() {
        IMChatRoomActivity activity = open(peer);
        tapFeature(activity, "位置");
        Intent picker = shadowOf(activity).getNextStartedActivity();
        // The location picker opens with no latitude extra.
        assertEquals(MyLocationAMapActivity.class.getName(), picker.getComponent().getClassName());
        assertNull(picker.getStringExtra("latitude"));
    }

    @Test
    public void aGiftFromTheChatPanelReachesThePeer() throws Exception {
        CallHandlers.of(backend.server).coins.put(me, 100);
        IMChatRoomActivity activity = open(peer);
        send(activity, "hi"); // a room with messages polls for new ones
        tapFeature(activity, "送礼物");
        CommonGiftPanel panel = activity.findViewById(R.id.chat_gift_panel);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // The first page of the gift panel.
        GiftViewPagerLikeRecycleView gifts = panel.pages.get(0);
        ChatBackend.await(() -> gifts.adapter.getModels().stream().anyMatch(m -> m instanceof GiftItemModel));
        // The first GiftItemModel on the page; other kinds of model are skipped.
        GiftItemModel rose = (GiftItemModel) gifts.adapter.getModels().stream().filter(m -> m instanceof GiftItemModel).findFirst().get();
        // Picks the gift through the page's listener, the way a tap on its cell does; the other
        // arguments are null.
        gifts.listener.onGiftClick(rose, null, null);
        panel.findViewById(R.id.gift_send_btn).performClick();
        ChatBackend.await(() -> !CallHandlers.of(backend.server).sent.isEmpty());

        JsonObject given = CallHandlers.of(backend.server).sent.get(0);
        assertEquals(peer, given.get("to").getAsInt());
        assertEquals(rose.giftModel.id, given.get("gift_id").getAsInt());
        // Coins drop by the gift's price: 100 - coin.
        assertEquals(100 - rose.giftModel.coin, (int) CallHandlers.of(backend.server).coins.get(me));
        // the room reloads and shows the gift message
        ChatBackend.await(() -> shown(activity).stream().anyMatch(m -> m.getUIGift() != null));
        assertTrue(shown(activity).stream().anyMatch(m -> m.getUIGift() != null));
        assertEquals("礼物 " + rose.giftModel.name, ((TextView) firstRow(activity).findViewById(R.id.messageText)).getText().toString());
    }

    @Test
    public void aGiftAskedByThePeerIsGivenWithATap() throws Exception {
        CallHandlers.of(backend.server).coins.put(me, 100);
        // The peer asks for a gift that costs 10 coins.
        receive("{\"ask_gift\":{\"id\":1,\"title\":\"rose\",\"coin\":10,\"ask_num\":7}}");
        IMChatRoomActivity activity = open(peer);
        ChatBackend.await(() -> shown(activity).size() == 1);
        TextView ask = firstRow(activity).findViewById(R.id.messageText);
        assertEquals("求礼物 rose", ask.getText().toString());
        ask.performClick();
        ChatBackend.await(() -> !CallHandlers.of(backend.server).sent.isEmpty());
        assertEquals(peer, CallHandlers.of(backend.server).sent.get(0).get("to").getAsInt());
        // 100 coins less the gift's 10 gives 90.
        assertEquals(90, (int) CallHandlers.of(backend.server).coins.get(me));
    }

    @Test
    public void aSystemMessagesLinkLandsOnItsWords() throws Exception {
        // a system message keeps no shown text of its own, only its text content
        receive("{\"system_content\":{},\"text_content\":{\"content\":\"read the rules here\",\"link\":\"x://rules\",\"link_text\":\"here\"}}");
        // receive set type 1; this overwrites it with 9 after the message is made.
        messages().get(0).addProperty("type", 9);
        IMChatRoomActivity activity = open(peer);
        ChatBackend.await(() -> shown(activity).size() == 1);

        Spanned text = (Spanned) ((TextView) firstRow(activity).findViewById(R.id.messageText)).getText();
        // The first ClickableSpan must cover "here", chars 15 to 19 of the 19-char text.
        ClickableSpan link = text.getSpans(0, text.length(), ClickableSpan.class)[0];
        assertEquals("read the rules here", text.toString());
        assertEquals("here", text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString());
    }

    @Test
    public void aCallCardMessageShowsInTheList() throws Exception {
        receive("{\"call_card_content\":{}}");
        // receive set type 1; this overwrites it with 12.
        messages().get(0).addProperty("type", 12);
        IMChatRoomActivity activity = open(peer);
        ChatBackend.await(() -> shown(activity).size() == 1);

        // The call card bubble's messageText is empty.
        assertEquals("", ((TextView) firstRow(activity).findViewById(R.id.messageText)).getText().toString());
    }

    /** the peer's room, its 求打赏 dialog, and the dialog's item at position: 0 private photo, 1 guard, 2 gift */
    private RecyclerView.ViewHolder rewardItem(int position) throws Exception {
        // Every item is created with view type 0 and bound at the position asked for.
        IMChatRoomActivity activity = open(peer);
        tapFeature(activity, "求打赏");
        ChatBackend.await(() -> ShadowDialog.getLatestDialog() instanceof GirlRewardDialog);
        RecyclerView kinds = ShadowDialog.getLatestDialog().findViewById(R.id.girl_reward_recycleview);
        RecyclerView.ViewHolder item = kinds.getAdapter().createViewHolder(kinds, 0);
        kinds.getAdapter().bindViewHolder(item, position);
        return item;
    }

    @Test
    public void askingForARewardSendsTheGiftAsk() throws Exception {
        RecyclerView.ViewHolder gift = rewardItem(2);
        // The gift item shows this count text; the guard item shows the same text below.
        assertEquals("3次", ((TextView) gift.itemView.findViewById(R.id.content)).getText().toString());
        gift.itemView.performClick();
        ChatBackend.await(() -> messages().size() == 1);

        JsonObject ask = messages().get(0);
        assertEquals(me, ask.get("from").getAsInt());
        assertEquals(peer, ask.get("to").getAsInt());
        // Type 25 is what the room sends for a gift ask.
        assertEquals(25, ask.get("type").getAsInt());
        assertTrue(ask.getAsJsonObject("content").getAsJsonObject("ask_gift").get("ask_num").getAsLong() > 0);
    }

    @Test
    public void askingForAGuardSendsTheGuardAsk() throws Exception {
        RecyclerView.ViewHolder guard = rewardItem(1);
        assertEquals("3次", ((TextView) guard.itemView.findViewById(R.id.content)).getText().toString());
        guard.itemView.performClick();
        ChatBackend.await(() -> messages().size() == 1);

        JsonObject ask = messages().get(0);
        assertEquals(peer, ask.get("to").getAsInt());
        // Type 26 is what the room sends for a guard ask.
        assertEquals(26, ask.get("type").getAsInt());
        assertTrue(ask.getAsJsonObject("content").getAsJsonObject("ask_guard").get("ask_num").getAsLong() > 0);
    }

    @Test
    public void aGuardAskedByThePeerIsBoughtWithATap() throws Exception {
        CallHandlers.of(backend.server).coins.put(me, 600);
        // The peer asks for a guard that costs 520 coins.
        receive("{\"ask_guard\":{\"title\":\"520金币守护TA30天\",\"coin\":520,\"ask_num\":7}}");
        IMChatRoomActivity activity = open(peer);
        ChatBackend.await(() -> shown(activity).size() == 1);
        TextView ask = firstRow(activity).findViewById(R.id.messageText);
        assertEquals("求守护 520金币守护TA30天", ask.getText().toString());
        ask.performClick();
        ChatBackend.await(() -> CallHandlers.of(backend.server).guards.containsKey(peer));
        assertEquals(me, (int) CallHandlers.of(backend.server).guards.get(peer));
        // 600 coins less the guard's 520 gives 80.
        assertEquals(80, (int) CallHandlers.of(backend.server).coins.get(me));
    }

    @Test
    public void aManPicksAPrivatePhotoAndAWomanMustFirstBeCertified() throws Exception {
        backend.server.account(me).profile.addProperty("gender", 1);
        // The picker is opened alone, without a chat room.
        ChatPrivatePhotoActivity picker = Robolectric.buildActivity(ChatPrivatePhotoActivity.class).setup().get();
        ChatBackend.await(() -> ((TextView) picker.findViewById(R.id.tip_msg)).length() > 0);
        assertEquals("照片发出后，对方只能查看一次，看完即焚毁", ((TextView) picker.findViewById(R.id.tip_msg)).getText().toString());
        picker.findViewById(R.id.select_photo_button).performClick();
        ChatBackend.await(() -> ShadowDialog.getLatestDialog() instanceof ChooseImageDialog);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ChooseImageDialog);

        // The profile changes on the server without the picker being reopened; the next tap must
        // show the alert dialog instead of the chooser.
        backend.server.account(me).profile.addProperty("gender", 2);
        picker.findViewById(R.id.select_photo_button).performClick();
        ChatBackend.await(() -> ShadowDialog.getLatestDialog() instanceof InkeAlertDialog);
        assertTrue(ShadowDialog.getLatestDialog() instanceof InkeAlertDialog);
    }

    @Test
    public void aHeldVoiceTakeIsUploadedThenSent() throws Exception {
        // Recording needs the audio permission and mounted external storage, both set before the
        // press.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        View button = open(peer).findViewById(R.id.chat_voice_record_button);
        // ACTION_DOWN on the button starts a take.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // the microphone stand-in writes nothing: the test puts the take in the recorder's file, held over the 2 s minimum
        Field recorder = VoiceRecordButton.class.getDeclaredField("audioRecorder");
        recorder.setAccessible(true);
        byte[] bytes = {1, 2, 3, 4};
        // Four bytes written into the file the recorder is using.
        Files.write(new File(((AudioRecorder) recorder.get(button)).getFilePath()).toPath(), bytes);
        // 2100 ms of holding, past the 2 s minimum; the sent duration is then 3.
        Thread.sleep(2100);
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        ChatBackend.await(() -> messages().size() == 1);

        assertEquals(3, messages().get(0).get("type").getAsInt());
        JsonObject audio = messages().get(0).getAsJsonObject("content").getAsJsonObject("audio_content");
        assertEquals(3, audio.get("duration").getAsInt()); // rounded up
        // a link relative to the download address, as the voice bubbles read it
        assertServed(bytes, ChatRightsConfig.getDownloadVoiceRight() + audio.get("url").getAsString());
    }

    @Test
    public void aVoiceTakeWhoseUploadIsRefusedIsNotSent() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        IMChatRoomActivity activity = open(peer);
        View button = activity.findViewById(R.id.chat_voice_record_button);
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // the microphone stand-in writes nothing, so the server refuses the empty take
        Thread.sleep(2100);
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // Status 5 marks the failed row; the server's message list must stay empty.
        ChatBackend.await(() -> !shown(activity).isEmpty() && shown(activity).get(0).getMsgUiStatus() == 5);

        assertTrue(messages().isEmpty());
    }

    @Test
    public void aCroppedPrivatePhotoIsUploadedThenSent() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A room for peer is open while the picker works.
        open(peer);
        ChatPrivatePhotoActivity picker = Robolectric.buildActivity(ChatPrivatePhotoActivity.class).setup().get();
        File picked = new File(app.getCacheDir(), "private.png");
        Files.write(picked.toPath(), new byte[]{9});
        // Code 160 hands the picker the picked file.
        picker.onActivityResult(160, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // the crop screen writes its result where the picker asked
        byte[] bytes = {7, 8, 9};
        // The crop file carries me's uid in its name and sits in external storage.
        Files.write(new File(Environment.getExternalStorageDirectory(), "crop_photo" + me + ".jpg").toPath(), bytes);
        // Code 162 with no data, after the crop result file exists.
        picker.onActivityResult(162, Activity.RESULT_OK, null);
        ChatBackend.await(() -> messages().size() == 1);

        // Type 24 is what the room sends for a private photo.
        assertEquals(24, messages().get(0).get("type").getAsInt());
        assertServed(bytes, messages().get(0).getAsJsonObject("content").getAsJsonObject("private_photo").get("img_url").getAsString());
    }

    @Test
    public void aBurnAfterReadingPhotoOpensOnceThenShowsBurned() throws Exception {
        // A locked photo, is_unlock 0, whose image is on the server.
        receive("{\"ephemeral\":{\"id\":9,\"is_unlock\":0,\"img_url\":\"" + backend.server.url("/img/fire.png") + "\"}}");
        IMChatRoomActivity activity = open(peer);
        ChatBackend.await(() -> !shown(activity).isEmpty());
        firstRow(activity).findViewById(R.id.real_photo).performClick();
        Intent viewing = shadowOf(activity).getNextStartedActivity();
        // The viewer is started for the peer's uid.
        assertEquals(peer, viewing.getIntExtra("uid", 0));
        // The viewer is built from the exact intent the row started.
        FirePhotoActivity viewer = Robolectric.buildActivity(FirePhotoActivity.class, viewing).setup().get();

        // A touch on the viewer opens the photo; the room's row must then report it unlocked.
        viewer.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        ChatBackend.await(() -> !shown(activity).get(0).getIMChatContent().ephemeral.isLock());
        // The server's copy changes to is_unlock 1 as well.
        assertEquals(1, messages().get(0).getAsJsonObject("content").getAsJsonObject("ephemeral").get("is_unlock").getAsInt());
        // the burned bubble shows it is destroyed, and a tap opens nothing
        View row = firstRow(activity);
        assertEquals(View.VISIBLE, row.findViewById(R.id.img_destroy).getVisibility());
        row.findViewById(R.id.real_photo).performClick();
        // No activity started, so the burned photo does not open again.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aTrueWordsAnswerIsSentWithItsQuestion() throws Exception {
        // A question with one answer, "yes", and ask_num 7.
        receive("{\"true_words_content\":{\"ask\":\"q\",\"answer\":[\"yes\"],\"ask_num\":7}}");
        IMChatRoomActivity activity = open(peer);
        ChatBackend.await(() -> !shown(activity).isEmpty());
        ((ViewGroup) firstRow(activity).findViewById(R.id.container)).getChildAt(0).performClick();
        // Two messages: the question plus the answer sent back.
        ChatBackend.await(() -> messages().size() == 2);

        JsonObject text = messages().get(1).getAsJsonObject("content").getAsJsonObject("text_content");
        assertEquals("yes", text.get("content").getAsString());
        // The answer carries the question's ask_num, 7.
        assertEquals(7, text.get("ask_num").getAsInt());
    }

    @Test
    public void openingTheChatClearsItsUnreadCount() throws Exception {
        ChatContact contact = new ChatContact();
        contact.setPeer_id(peer);
        contact.setUnread_count(3);
        // The local contact starts with 3 unread.
        ChatContactStore.update(contact);
        // the synced list behind the message tab's rows and badge
        IMChatStatisticsManager.getInstance().putContactList(Collections.singletonList(contact), 0, 0);
        receive("{\"text_content\":{\"content\":\"new\"}}");
        IMChatRoomActivity activity = open(peer);
        // Waits for both the room's first row and a total unread of 0.
        ChatBackend.await(() -> !shown(activity).isEmpty() && IMChatStatisticsManager.getInstance().getTotalUnread() == 0);

        assertEquals(0, ChatContactStore.findByPeerId(peer).getUnread_count());
        assertEquals(0, IMChatStatisticsManager.getInstance().getTotalUnread());
        // read at the server too: the next message counts alone
        receive("{\"text_content\":{\"content\":\"newer\"}}");
        // fetchContacts(0, 0) is read blocking; the newer message alone gives unread 1.
        IMChatContactResult contacts = IMChatContactsApi.fetchContacts(0, 0).toBlocking().first().getResultEntity();
        assertEquals(1, contacts.data.contacts.get(0).unread_count);
    }

    @Test
    public void thePeerReadsTheMessageFromTheHistory() throws Exception {
        // me sends to peer.
        send(open(peer), "hi there");

        // Switches to the other account, with a fresh database, and opens the room with me as the
        // peer.
        signIn("13800000000");
        IMChatRoomActivity activity = open(me);
        ChatBackend.await(() -> !shown(activity).isEmpty());

        UiMessageEntity row = shown(activity).get(0);
        assertEquals("hi there", row.getMsgUiText());
        // The row's user is me, the sender.
        assertEquals(String.valueOf(me), row.getMsgUiUser().getId());
    }

    /** a tap on a cell of the emoji panel's grid, bound by the grid's own adapter; -1 is the last cell */
    @SuppressWarnings("unchecked")
    private static void tap(EmojiconView grid, int position) {
        // Every cell is created with view type 0; -1 binds the last cell instead.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) grid.getAdapter();
        RecyclerView.ViewHolder cell = adapter.onCreateViewHolder(grid, 0);
        adapter.onBindViewHolder(cell, position < 0 ? adapter.getItemCount() - 1 : position);
        cell.itemView.performClick();
    }

    @Test
    public void tappedEmojiGoIntoTheTextAndAreSent() throws Exception {
        IMChatRoomActivity activity = open(peer);
        EditText edit = activity.findViewById(R.id.chat_input_edit);
        edit.setText("hi");
        // The cursor goes after "hi", so the emoji are inserted at the end.
        edit.setSelection(2);
        activity.findViewById(R.id.chat_emoji_switch_button).performClick();
        EmojiconView grid = activity.findViewById(R.id.emoji_view);
        assertEquals(View.VISIBLE, grid.getVisibility());
        tap(grid, 0);
        tap(grid, 1);
        tap(grid, -1); // the backspace, the grid's last cell
        // The text ends with the first cell's emoji alone: the backspace removed the second one
        // whole.
        assertEquals("hi\uD83D\uDE00", edit.getText().toString());

        activity.findViewById(R.id.chat_send_button).performClick();
        ChatBackend.await(() -> messages().size() == 1 && !shown(activity).isEmpty() && shown(activity).get(0).getMsgUiStatus() == 0);
        assertEquals("hi\uD83D\uDE00", messages().get(0).getAsJsonObject("content").getAsJsonObject("text_content").get("content").getAsString());
        assertEquals("hi\uD83D\uDE00", shown(activity).get(0).getMsgUiText());
    }

    /** The map picker itself is not opened (its map view loads tiles from outside): the test asks for the static map as the
     * picker's confirm does, and starts where it hands its pick back. */
    @Test
    public void aPickedLocationIsSentAndShown() throws Exception {
        IMChatRoomActivity activity = open(peer);
        // Asks for the static map for latitude 30.25 and longitude 120.5, read blocking, and
        // checks that its URL serves some bytes.
        LocationMapBean.LocationMapData map = LocationMapModel.requestLocationMap("30.25", "120.5").toBlocking().first().getResultEntity().data;
        assertTrue(new URL(map.url).openStream().readAllBytes().length > 0);
        // as the picker posts it: map image, longitude, latitude, name, address
        FiveTextEvent picked = new FiveTextEvent();
        picked.firstText = map.url;
        picked.secondText = "120.5";
        picked.thirdText = "30.25";
        picked.fourthText = "West Lake";
        picked.fifthText = "Hangzhou";
        // Posted on EventBus's default bus, where the room receives it.
        EventBus.getDefault().post(picked);
        ChatBackend.await(() -> messages().size() == 1 && shown(activity).get(0).getMsgUiStatus() == 0);

        // Type 27 is what the room sends for a location.
        assertEquals(27, messages().get(0).get("type").getAsInt());
        // Compared as parsed JSON, so the order of the fields does not matter.
        assertEquals(JsonParser.parseString("{\"latitude\":\"30.25\",\"longitude\":\"120.5\",\"address\":\"Hangzhou\",\"name\":\"West Lake\",\"img_url\":\""
                + picked.firstText + "\"}"), messages().get(0).getAsJsonObject("content").get("location_content"));
        View row = firstRow(activity);
        assertEquals("West Lake", ((TextView) row.findViewById(R.id.location_title)).getText().toString());
        assertEquals("Hangzhou", ((TextView) row.findViewById(R.id.location_desc)).getText().toString());
    }

    @Test
    public void leavingTheChatLeavesTheKeyboardClosed() {
        IMChatRoomActivity activity = open(peer);
        // Removed from opened so tearDown does not close this screen a second time.
        ActivityController<IMChatRoomActivity> screen = opened.remove(opened.size() - 1);
        screen.pause().stop();

        // The soft keyboard must not be showing after pause and stop; destroy follows the check.
        assertFalse(shadowOf((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible());
        screen.destroy();
    }
}
