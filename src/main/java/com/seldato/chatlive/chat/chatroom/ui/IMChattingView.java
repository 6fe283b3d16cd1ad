/*
 * Builds the chat screen in onShow: the peer comes from viewParam, and the title bar, message list
 * and input bar are wired before the view registers on EventBus. Stored messages come back from
 * IMChatMessagePresenter through the ChatContactView callbacks. Each ChatMessageInfo is turned
 * into a UiMessageEntity by toUiMessage and kept paired in messageInfos, so a delete from the list
 * can reach storage too. Every outgoing message is an IMChatContent with one content field filled
 * in, passed to presenter.sendContent with a type constant. Most input (typed text, panel taps,
 * location, private photos, common words, typing state) arrives as EventBus events handled on the
 * main thread. The host forwards lifecycle calls, activity results and permissions, and
 * onViewDestroy unregisters and clears the shared playing fields.
 */
package com.seldato.chatlive.chat.chatroom.ui;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.viewmodel.GetCommonWordsReqBean;
import com.seldato.chatlive.chat.ChatContract;
import com.seldato.chatlive.chat.base.ChatFeatureClickListener;
import com.seldato.chatlive.chat.chatroom.entity.FireImageContent;
import com.seldato.chatlive.chat.chatroom.entity.IMChatContent;
import com.seldato.chatlive.chat.chatroom.entity.IMChatMessageAudioContent;
import com.seldato.chatlive.chat.chatroom.entity.IMChatMessageEntity;
import com.seldato.chatlive.chat.chatroom.entity.IMChatMessageImageContent;
import com.seldato.chatlive.chat.chatroom.entity.IMChatMessageLocationMapContent;
import com.seldato.chatlive.chat.chatroom.entity.IMChatMessagePrivatePhotoContent;
import com.seldato.chatlive.chat.chatroom.entity.IMChatMessageTextContent;
import com.seldato.chatlive.chat.chatroom.entity.MessageInfo;
import com.seldato.chatlive.chat.chatroom.entity.UiMessageEntity;
import com.seldato.chatlive.chat.chatroom.keyboard.input.ChatInputPresenter;
import com.seldato.chatlive.chat.chatroom.keyboard.input.ChatInputView;
import com.seldato.chatlive.chat.chatroom.keyboard.model.Bounds;
import com.seldato.chatlive.chat.chatroom.keyboard.model.KeyStateChange;
import com.seldato.chatlive.chat.chatroom.keyboard.model.TextSpan;
import com.seldato.chatlive.chat.chatroom.keyboard.pannel.KeyBoardPannelController;
import com.seldato.chatlive.chat.chatroom.keyboard.pannel.KeyBoardPannelHost;
import com.seldato.chatlive.chat.chatroom.keyboard.pannel.more.item.MoreGridItemInfo;
import com.seldato.chatlive.chat.chatroom.keyboard.record.VoiceRecordHintView;
import com.seldato.chatlive.chat.chatroom.audio.VoicePlayerManager;
import com.seldato.chatlive.chat.chatroom.domain.listener.VoiceListener;
import com.seldato.chatlive.chat.chatroom.presenter.IMChatMessagePresenter;
import com.seldato.chatlive.chat.entity.ChatFeatureInfo;
import com.seldato.chatlive.chat.event.FiveTextEvent;
import com.seldato.chatlive.chat.event.FireImageEvent;
import com.seldato.chatlive.chat.event.FlagEvent;
import com.seldato.chatlive.chat.event.NumberPairEvent;
import com.seldato.chatlive.chat.event.TextCodeEvent;
import com.seldato.chatlive.chat.event.TitleCountEvent;
import com.seldato.chatlive.chat.manager.IMChatStatisticsManager;
import com.seldato.chatlive.chat.widget.ImTitleBar;
import com.seldato.chatlive.common.navigation.ActivityNavigator;
import com.seldato.chatlive.common.network.ObjectResponser;
import com.seldato.chatlive.gift.CommonGiftPanel;
import com.seldato.chatlive.gift.GiftController;
import com.seldato.chatlive.gift.giftwall.factory.giftwall.api.GiftWallApi;
import com.seldato.chatlive.gift.giftwall.factory.giftwall.entity.AskSurplusEntity;
import com.seldato.chatlive.gift.giftwall.factory.giftwall.entity.GiftModel;
import com.seldato.chatlive.guard.api.GuardApi;
import com.seldato.chatlive.guard.entity.GuardPreEntity;
import com.seldato.chatlive.guard.widget.ConfressionDialog;
import com.seldato.chatlive.multi.api.MultiApi;
import com.seldato.chatlive.multi.entity.AskContactBean;
import com.seldato.chatlive.userinfo.tools.OnlineStatusStyler;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.seldato.chatlive.gift.GiftPanel;
import com.seldato.chatlive.login.LoginManager;
import com.seldato.chatlive.main.widget.ToastUtil;
import com.seldato.chatlive.userinfo.entity.UserInfoDetailEntity;
import com.seldato.chatlive.userinfo.tools.CertStatusHelper;
import com.seldato.chatlive.userinfo.tools.ImageFileUtils;
import com.ralmevia.chatdata.ChatDataManager;
import com.ralmevia.chatdata.entity.ChatMessageInfo;
import com.quavatro.ingkee.base.ui.suit.IngKeeBaseView;
import com.quavatro.ingkee.base.ui.widget.keyboard.widget.KPSwitchPanelLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;
import rx.Observable;

/**
 * The chat screen body: title, message list, input bar and the keyboard panels. It shows what
 * IMChatMessagePresenter loads and sends what the user enters (text, emoji, pictures, voice,
 * location, private photos, true-words answers).
 */
public class IMChattingView extends IngKeeBaseView implements ChatContract.ChatContactView,
        ChatFeatureClickListener, KeyBoardPannelHost {

    /**
     * The voice message playing now, shared by the voice bubbles.
     */
    public static MessageInfo playingMessage;
    /**
     * Static like playingMessage, so every voice bubble sees the same value; both are reset to
     * null in onViewDestroy.
     */
    public static String playingVoice;

    /**
     * Message type numbers passed to presenter.sendContent, one for each kind of content this view
     * sends.
     */
    private static final int TYPE_TEXT = 1;
    private static final int TYPE_IMAGE = 2;
    private static final int TYPE_VOICE = 3;
    private static final int TYPE_PRIVATE_PHOTO = 24;
    private static final int TYPE_LOCATION = 27;

    public interface ChattingViewCallBack {
        void onCloseChat();
    }

    /**
     * Implemented by the host, which does the actual picking or capturing. Each call site checks
     * for null, so without a listener those taps do nothing.
     */
    public interface ClickPicListener {
        void onPickPicture();

        void onTakePhoto();
    }

    private UserInfoDetailEntity peer;
    private Bundle extras;
    private IMChatMessagePresenter presenter;
    private MessagesListAdapter<UiMessageEntity> adapter;
    /**
     * Pairs each shown entity with the ChatMessageInfo it came from, so a delete can remove the
     * stored message. It is filled in toUiMessage, cleared on a full load, and entries are removed
     * when a message is replaced or deleted. Lookups rely on UiMessageEntity's equals and
     * hashCode.
     */
    private final Map<UiMessageEntity, ChatMessageInfo> messageInfos = new HashMap<>();
    private ImTitleBar titleBar;
    private ChatInputView inputView;
    private ChatInputPresenter inputPresenter;
    private KeyBoardPannelController pannelController;
    private ChattingViewCallBack chattingViewCallBack;
    private ClickPicListener clickPicListener;
    private String verifyCode;

    public IMChattingView(Context context) {
        super(context);
    }

    @Override
    public void onShow() {
        super.onShow();
        // Must come before the init methods, because they all look up views in this layout.
        setContentView(R.layout.view_imchatting);
        peer = viewParam == null ? null : (UserInfoDetailEntity) viewParam.data;
        // Falls back to an empty Bundle, so the later getString, getInt and getBoolean calls
        // return their defaults instead of failing on null.
        extras = viewParam == null || viewParam.extras == null ? new Bundle() : viewParam.extras;
        // An empty entity stands in when no peer was passed, so reads of peer.uid and peer.nick
        // below never meet null.
        if (peer == null) {
            peer = new UserInfoDetailEntity();
        }
        // Order matters: initMessages creates the presenter that clearMessages and sendText use
        // further down, and registration comes after all views exist, so event handlers find
        // titleBar and inputView set.
        initTitle();
        initMessages();
        initInput();
        // Guarded because onShow can run more than once, and EventBus refuses to register the same
        // subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        presenter.clearMessages();
        String greet = extras.getString("greet_message");
        // A non-empty greet_message is sent as an ordinary text message each time onShow runs.
        if (!TextUtils.isEmpty(greet)) {
            sendText(greet);
        }
    }

    private void initTitle() {
        titleBar = findViewById(R.id.chat_title_bar);
        // Falls back to the uid as text; for example, uid 1024 with no nick shows "1024". The
        // FlagEvent handler uses the same rule.
        titleBar.setNormalTitle(TextUtils.isEmpty(peer.nick) ? String.valueOf(peer.uid) : peer.nick);
        // Defaults to 0 when the extras carry no count.
        titleBar.setUnReadCount(extras.getInt("unread_count", 0));
        titleBar.setClickListener(new ImTitleBar.ClickListener() {
            // Both clicks open the same profile page, by the peer's uid.
            @Override
            public void onMoreClick() {
                ActivityNavigator.openUserHomeById(getContext(), peer.uid);
            }

            @Override
            public void onTargetHeadClick() {
                ActivityNavigator.openUserHomeById(getContext(), peer.uid);
            }
        });
    }

    private void initMessages() {
        presenter = new IMChatMessagePresenter();
        presenter.setViewListener(this);
        // the repository takes the peer first (its messages' other side, the peer_id of each send), then the user
        presenter.updateUserInfo(peer, LoginManager.getInstance().getProfile());
        // The logged-in uid, as a string, is the id handed to the adapter.
        adapter = new MessagesListAdapter<>(String.valueOf(LoginManager.getInstance().getUid()));
        adapter.setLoadMoreListener((page, total) -> presenter.onDestroy());
        adapter.setOnMessageClickListener((view, message) -> {
            // A failed own message (status 5) offers to send it again.
            if (message.getMsgUiStatus() == 5) {
                presenter.showMessage(getContext(), message);
            }
        });
        // A long press opens the copy/delete dialog for that message.
        adapter.setOnMessageLongClickListener(this::showMessageActions);
        MessagesListView listView = findViewById(R.id.messages_list);
        listView.setAdapter(adapter);
    }

    private void initInput() {
        inputView = findViewById(R.id.chat_input_view);
        // pop_up_key_board defaults to false when absent.
        inputPresenter = new ChatInputPresenter(this, inputView, extras.getBoolean("pop_up_key_board"), 0);
        // Reads peer.uid at call time, not at setup.
        inputPresenter.setTargetIdProvider(() -> peer.uid);
        VoiceRecordHintView hintView = findViewById(R.id.chat_voice_hint);
        inputView.setVoiceCallbacks(hintView, new VoiceListener() {
            @Override
            public void onStart() {
                // Starting a voice recording stops any voice message that is playing.
                VoicePlayerManager.getInstance().stopPlayback();
            }

            @Override
            public void onFinish(String voicePath, int timeLen) {
                // sendVoice drops a recording with an empty path or a length of 0 or less.
                sendVoice(voicePath, timeLen);
            }
        });
        ((IMChatMaleMsgView) findViewById(R.id.chat_male_msg)).setClickListener(this::sendText);
        GiftPanel giftPanel = new GiftPanel((CommonGiftPanel) findViewById(R.id.chat_gift_panel), getContext());
        giftPanel.setListener(new GiftController.GiftListener() {
            @Override
            public void onVisibilityChanged(boolean visible) {
            }

            @Override
            public void onGiftSent(GiftModel gift) {
                // The list is reloaded once a gift is sent.
                presenter.refreshList();
            }

            @Override
            public void onVoiceMeetRequest(String url) {
            }

            @Override
            public int getTargetId() {
                return peer.uid;
            }
        });
        // The controller gets the panel layout, the input view, the gift panel, the male-msg view
        // and this host; the two calls below link it back to the feature callback and the input
        // view.
        pannelController = new KeyBoardPannelController((KPSwitchPanelLinearLayout) findViewById(R.id.chat_switch_panel),
                inputView, giftPanel, (IMChatMaleMsgView) findViewById(R.id.chat_male_msg), this);
        pannelController.setFeatureCallback(this);
        inputView.setPannelManager(pannelController);
        // Both buttons hand off to the input presenter.
        findViewById(R.id.chat_feature_button).setOnClickListener(inputPresenter::onFeatureClick);
        findViewById(R.id.chat_common_words_button).setOnClickListener(v -> inputPresenter.showCommonWords());
    }

    public void setBackClickListener(View.OnClickListener listener) {
        // If the back view is not found, the listener is left unset.
        View back = findViewById(R.id.back_lin);
        if (back != null) {
            back.setOnClickListener(listener);
        }
    }

    public void setChattingViewCallBack(ChattingViewCallBack callBack) {
        chattingViewCallBack = callBack;
    }

    public void setClickPicListener(ClickPicListener listener) {
        clickPicListener = listener;
    }

    // region sending

    private void sendText(String text) {
        // Text goes out as type 1 with only text_content filled; the trailing 0 is the same in
        // every send in this view.
        IMChatContent content = new IMChatContent();
        content.text_content = new IMChatMessageTextContent();
        content.text_content.content = text;
        presenter.sendContent(content, TYPE_TEXT, 0);
    }

    private void sendImage(String path) {
        // An empty path, such as one ImageFileUtils could not resolve, sends nothing.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        IMChatContent content = new IMChatContent();
        content.image_content = new IMChatMessageImageContent();
        // The picture is given by its local path.
        content.image_content.localUrl = path;
        presenter.sendContent(content, TYPE_IMAGE, 0);
    }

    private void sendVoice(String path, int seconds) {
        // For example, a 0-second recording or an empty path sends nothing.
        if (TextUtils.isEmpty(path) || seconds <= 0) {
            return;
        }
        IMChatContent content = new IMChatContent();
        content.audio_content = new IMChatMessageAudioContent();
        content.audio_content.localurl = path;
        content.audio_content.duration = seconds;
        presenter.sendContent(content, TYPE_VOICE, 0);
    }

    // endregion

    // region ChatContactView

    @Override
    public void setFreeConversionTxt(String content) {
        // This and settingHasIncome write the same hint, so the later call wins; empty content
        // keeps the previous hint.
        if (!TextUtils.isEmpty(content)) {
            inputView.setEditHint(content);
        }
    }

    @Override
    public void settingHasIncome(String incomeDiff) {
        if (!TextUtils.isEmpty(incomeDiff)) {
            inputView.setEditHint(incomeDiff);
        }
    }

    @Override
    public void onLoadComplete() {
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.show(msg);
    }

    @Override
    public void onMessagesLoaded(List<ChatMessageInfo> messages) {
        // A full load starts from scratch, so no entity or pair from an earlier load stays behind.
        adapter.clear();
        messageInfos.clear();
        // Stored oldest first; the list holds newest first.
        for (ChatMessageInfo info : messages) {
            UiMessageEntity entity = toUiMessage(info);
            if (entity != null) {
                // Each entity goes to the start in turn; given A, B, C, the list ends as C, B, A
                // from the start.
                adapter.addToStart(entity, false);
            }
        }
        // Loading the conversation counts as reading it.
        markRead();
    }

    @Override
    public void onMessagesPrepended(List<ChatMessageInfo> messageList) {
        List<UiMessageEntity> older = new ArrayList<>();
        // Walks the page backwards before addToEnd; a page [X, Y, Z] is appended after the current
        // last item as Z, Y, X.
        for (int i = messageList.size() - 1; i >= 0; i--) {
            UiMessageEntity entity = toUiMessage(messageList.get(i));
            if (entity != null) {
                older.add(entity);
            }
        }
        adapter.addToEnd(older);
    }

    @Override
    public void onMessagesAppended(List<ChatMessageInfo> messageList) {
        // A null list is ignored; each message is upserted, so one already shown is replaced, not
        // duplicated.
        if (messageList == null) {
            return;
        }
        for (ChatMessageInfo info : messageList) {
            showMessage(info);
        }
        markRead();
    }

    /**
     * The conversation is read: stored, and in the contact lists behind the message tab.
     */
    private void markRead() {
        ChatDataManager.getInstance().setUnreadCount(peer.uid);
        IMChatStatisticsManager.getInstance().markRead(peer.uid);
    }

    @Override
    public void onMessageRead(ChatMessageInfo localMessage, boolean success, long timestamp) {
        showSent(localMessage, timestamp);
    }

    @Override
    public void onMessageFailed(ChatMessageInfo localMessage, int code, String errorMsg, long conversationId) {
        // Only a message in status 5 is redrawn, the same status the click listener offers to
        // resend.
        if (localMessage != null && localMessage.getStatus() == 5) {
            showMessage(localMessage);
        }
    }

    @Override
    public void onMessageUpdated(ChatMessageInfo localMessage, boolean notifyClients, long conversationId) {
        showSent(localMessage, conversationId);
    }

    @Override
    public void onMessageDeleted(long localMessageId) {
        // Removes the first entity with that seq id and stops.
        for (UiMessageEntity entity : adapter.getMessages()) {
            if (entity.getMsgUiSeqId() == localMessageId) {
                adapter.delete(entity);
                return;
            }
        }
    }

    /**
     * A send's callbacks carry its seq id: each new state of the message (sending, sent, failed)
     * takes the place of the one shown before.
     */
    private void showSent(ChatMessageInfo info, long seqId) {
        // The loop stops at the first match. showMessage then runs whether or not a match was
        // found, so a message with no earlier state is simply added.
        for (UiMessageEntity entity : adapter.getMessages()) {
            if (entity.getMsgUiSeqId() == seqId) {
                // by id: a message still sending never equals another (UiMessageEntity.isEquals)
                messageInfos.remove(entity);
                adapter.deleteById(entity.getMsgUiId());
                break;
            }
        }
        showMessage(info);
    }

    private void showMessage(ChatMessageInfo info) {
        // Nothing is shown when the info is null or the presenter builds no entity.
        UiMessageEntity entity = toUiMessage(info);
        if (entity != null) {
            adapter.upsert(entity);
        }
    }

    private UiMessageEntity toUiMessage(ChatMessageInfo info) {
        if (info == null) {
            return null;
        }
        // The presenter builds the entity from the info and its seq id; type and content are then
        // copied from the info, and the pair is recorded for later deletes.
        UiMessageEntity entity = presenter.createLocalMessage(info, info.getSeq_id());
        if (entity != null) {
            entity.setType(info.getType());
            entity.setChatContent(IMChatMessageEntity.getContentBean(info));
            messageInfos.put(entity, info);
        }
        return entity;
    }

    // endregion

    private void showMessageActions(View view, final UiMessageEntity message) {
        IMChatMsgOperDialog dialog = new IMChatMsgOperDialog(getContext(), message);
        // Copy is offered only for a message with text; any other message gets delete and cancel
        // only.
        if (TextUtils.isEmpty(message.getMsgUiText())) {
            dialog.setItemsVisible(IMChatMsgOperDialog.ClickItemType.DELETE, IMChatMsgOperDialog.ClickItemType.CANCEL);
        } else {
            dialog.setItemsVisible(IMChatMsgOperDialog.ClickItemType.COPY, IMChatMsgOperDialog.ClickItemType.LINE,
                    IMChatMsgOperDialog.ClickItemType.DELETE, IMChatMsgOperDialog.ClickItemType.CANCEL);
        }
        dialog.setClickOperListener((type, clickDialog, chatMsg) -> {
            if (type == IMChatMsgOperDialog.ClickItemType.COPY) {
                // The text is put on the clipboard with the label "chat".
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText("chat", chatMsg.getMsgUiText()));
            } else if (type == IMChatMsgOperDialog.ClickItemType.DELETE) {
                // The stored message is deleted only if the pair is known; the entity leaves the
                // list either way.
                ChatMessageInfo info = messageInfos.remove(chatMsg);
                if (info != null) {
                    ChatDataManager.getInstance().deleteMessage(info);
                }
                adapter.delete(chatMsg);
            }
        });
        dialog.show();
    }

    // region features

    @Override
    public void onFeatureClick(int key, ChatFeatureInfo info) {
        // Items are matched by their title text; a null item or title is ignored, and unknown
        // titles fall to default.
        if (info == null || info.title == null) {
            return;
        }
        switch (info.title) {
            case "图片":
                if (clickPicListener != null) {
                    clickPicListener.onPickPicture();
                }
                break;
            case "视频":
                // The boolean follows the more-panel mapping: true for ITEM_TYPE_VIDEO_CALL, false
                // for ITEM_TYPE_VOICE_CALL.
                ActivityNavigator.openMultiSend(getContext(), peer, true);
                break;
            case "语音":
                ActivityNavigator.openMultiSend(getContext(), peer, false);
                break;
            case "送礼物":
                inputPresenter.showGift(this);
                break;
            case "阅后即焚":
                getContext().startActivity(new Intent(getContext(), ChatPrivatePhotoActivity.class));
                break;
            case "表白":
                // the guard offer, as on the user's page
                GuardApi.fetchGuardPre(peer.uid).doOnNext(response -> {
                    GuardPreEntity guard = response.getResultEntity();
                    if (response.isSuccess() && guard != null && guard.data != null) {
                        ConfressionDialog dialog = new ConfressionDialog(getContext());
                        dialog.bindData(guard.data);
                        dialog.show();
                    }
                }).subscribe(new DefaultSubscriber("IMChattingView confession"));
                break;
            case "联系方式":
                // A failed or empty response shows its error. An unlocked contact opens the
                // contact dialog; otherwise the ask dialog opens with the "chat" source.
                MultiApi.getAskContactPrice(peer.uid, "chat").doOnNext(response -> {
                    AskContactBean contact = response.getEntity();
                    if (!response.isSuccess || contact == null || contact.data == null) {
                        ToastUtil.show(response.errorMessage);
                    } else if (OnlineStatusStyler.isContactUnlocked(contact.data)) {
                        OnlineStatusStyler.showContactDialog(getContext(), contact.data, peer.uid);
                    } else {
                        OnlineStatusStyler.showAskContactDialog(getContext(), contact, peer.uid, "chat");
                    }
                }).subscribe(new DefaultSubscriber("IMChattingView contact"));
                break;
            case "找话题":
                ((IMChatMaleMsgView) findViewById(R.id.chat_male_msg)).showWithAnimation();
                break;
            case "位置":
                getContext().startActivity(new Intent(getContext(), MyLocationAMapActivity.class));
                break;
            case "求打赏":
                // Needs surplus_num in the response; without it the error is shown and no dialog
                // opens.
                GiftWallApi.fetchAskReward(peer.uid).doOnNext(response -> {
                    AskSurplusEntity surplus = response.getEntity();
                    if (!response.isSuccess() || surplus == null || surplus.data == null || surplus.data.surplus_num == null) {
                        ToastUtil.show(response.getErrorMessage());
                        return;
                    }
                    GirlRewardDialog dialog = new GirlRewardDialog(getContext());
                    dialog.bindSurplus(surplus.data.surplus_num);
                    dialog.setListener((position, rewardType, value) -> {
                        // 1: ask the peer to guard the user, 2: ask the peer for a gift
                        if (rewardType == 1) {
                            askPeer(GuardApi.askGuard(peer.uid), dialog);
                        } else if (rewardType == 2) {
                            askPeer(GiftWallApi.fetchAskGift(peer.uid), dialog);
                        }
                    });
                    dialog.show();
                }).subscribe(new DefaultSubscriber("IMChattingView reward"));
                break;
            default:
                break;
        }
    }

    /** sends an ask (a gift's or a guard's) to the peer; once it is sent the room shows it */
    private void askPeer(Observable<? extends ObjectResponser<?>> ask, GirlRewardDialog dialog) {
        // On success the dialog closes and the list reloads, so the ask appears; on failure the
        // error is shown and the dialog stays open.
        ask.doOnNext(response -> {
            if (response.isSuccess()) {
                dialog.dismiss();
                presenter.refreshList();
            } else {
                ToastUtil.show(response.getErrorMessage());
            }
        }).subscribe(new DefaultSubscriber("IMChattingView ask"));
    }

    public void onEventMainThread(Bounds event) {
        // x carries the more-panel item id, y the verify code of the page that posted it.
        if (event == null) {
            return;
        }
        // Photo and camera taps need a ClickPicListener; the other cases match the branches of
        // onFeatureClick for the same actions.
        switch (event.x) {
            case MoreGridItemInfo.ITEM_TYPE_PHOTO:
                if (clickPicListener != null) {
                    clickPicListener.onPickPicture();
                }
                break;
            case MoreGridItemInfo.ITEM_TYPE_CAMERA:
                if (clickPicListener != null) {
                    clickPicListener.onTakePhoto();
                }
                break;
            case MoreGridItemInfo.ITEM_TYPE_VIDEO_CALL:
                ActivityNavigator.openMultiSend(getContext(), peer, true);
                break;
            case MoreGridItemInfo.ITEM_TYPE_VOICE_CALL:
                ActivityNavigator.openMultiSend(getContext(), peer, false);
                break;
            case MoreGridItemInfo.ITEM_TYPE_LOCATION:
                getContext().startActivity(new Intent(getContext(), MyLocationAMapActivity.class));
                break;
            case MoreGridItemInfo.ITEM_TYPE_PRIVATE_PHOTO:
            case MoreGridItemInfo.ITEM_TYPE_FIRE_PHOTO:
                getContext().startActivity(new Intent(getContext(), ChatPrivatePhotoActivity.class));
                break;
            default:
                break;
        }
    }

    // endregion

    // region events

    public void onEventMainThread(TextSpan event) {
        // Blank or whitespace-only text is dropped. Other text is sent untrimmed, so " hi " goes
        // out with its spaces, and the input is cleared only after sending.
        if (event == null || event.text == null || TextUtils.isEmpty(event.text.toString().trim())) {
            return;
        }
        sendText(event.text.toString());
        inputView.clearInputText();
    }

    public void onEventMainThread(KeyStateChange event) {
        // Posted as (new state, previous state).
        if (event != null) {
            pannelController.onStateChanged(event.toState, event.fromState);
        }
    }

    public void onEventMainThread(NumberPairEvent event) {
        if (event == null) {
            return;
        }
        // The list reloads when the first value is 5, 12 or 13 and the second is the peer's uid;
        // events about other users are ignored.
        if (event.firstValue == 5 && event.secondValue == peer.uid) {
            presenter.refreshList();
        } else if ((event.firstValue == 12 || event.firstValue == 13) && event.secondValue == peer.uid) {
            presenter.refreshList();
        }
    }

    public void onEventMainThread(FlagEvent event) {
        // Only events for this peer count: status 1 shows the typing text, and any other status
        // restores the nick or uid.
        if (event == null || event.uid != peer.uid) {
            return;
        }
        String nick = TextUtils.isEmpty(peer.nick) ? String.valueOf(peer.uid) : peer.nick;
        titleBar.setNormalTitle(event.status == 1 ? getContext().getString(R.string.chat_peer_typing) : nick);
    }

    public void onEventMainThread(FiveTextEvent event) {
        // The five texts fill, in order: image url, longitude, latitude, name and address.
        IMChatContent content = new IMChatContent();
        content.location_content = new IMChatMessageLocationMapContent();
        content.location_content.img_url = event.firstText;
        content.location_content.longitude = event.secondText;
        content.location_content.latitude = event.thirdText;
        content.location_content.name = event.fourthText;
        content.location_content.address = event.fifthText;
        presenter.sendContent(content, TYPE_LOCATION, 0);
    }

    public void onEventMainThread(CommonWordsHolder event) {
        GetCommonWordsReqBean.CommonWordsItemInfo word = event == null ? null : event.commonWordsItem;
        // An empty title drops the word, even a voice word.
        if (word == null || TextUtils.isEmpty(word.title)) {
            return;
        }
        // Any type other than 2 is sent as its title text.
        if (word.type != 2) {
            sendText(word.title);
            return;
        }
        // type 2, a voice word: its recording, already uploaded
        IMChatContent content = new IMChatContent();
        content.audio_content = new IMChatMessageAudioContent();
        // Sent by its remote url with its stored length, not through sendVoice, so its length is
        // not checked here.
        content.audio_content.url = word.voice_url;
        content.audio_content.duration = word.time;
        presenter.sendContent(content, TYPE_VOICE, 0);
    }

    public void onEventMainThread(TextCodeEvent event) {
        // A text message that also carries event.code as ask_num.
        IMChatContent content = new IMChatContent();
        content.text_content = new IMChatMessageTextContent();
        content.text_content.content = event.text;
        content.text_content.ask_num = event.code;
        presenter.sendContent(content, TYPE_TEXT, 0);
    }

    public void onEventMainThread(TitleCountEvent event) {
        // An empty title is ignored; the title is used as the photo url and the count as its coin
        // price.
        if (event == null || TextUtils.isEmpty(event.title)) {
            return;
        }
        IMChatContent content = new IMChatContent();
        content.private_photo = new IMChatMessagePrivatePhotoContent();
        content.private_photo.img_url = event.title;
        content.private_photo.coin = event.count;
        presenter.sendContent(content, TYPE_PRIVATE_PHOTO, 0);
    }

    public void onEventMainThread(FireImageEvent event) {
        if (event == null || event.content == null) {
            return;
        }
        // There is no early exit: every entity whose ephemeral id matches gets the new unlock
        // state, changed in place and then redrawn.
        for (UiMessageEntity entity : adapter.getMessages()) {
            IMChatContent content = entity.getIMChatContent();
            FireImageContent fire = content == null ? null : content.ephemeral;
            if (fire != null && fire.id == event.content.id) {
                fire.is_unlock = event.content.is_unlock;
                adapter.update(entity);
            }
        }
    }

    public void onEventMainThread(IdTextPair event) {
        // 8120: the user must be certified before sending.
        if (event != null) {
            new CertStatusHelper().requestCertStatus(getContext(), event.id, event.text, "chat");
        }
    }

    // endregion

    // region host calls

    public void handleActivityResult(int requestCode, int resultCode, Intent intent, Uri photoUri) {
        // Only RESULT_OK is handled. Code 160 reads the uri from the returned intent; 161 uses the
        // photoUri the host passes in.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 160 && intent != null && intent.getData() != null) {
            sendImage(ImageFileUtils.getFilePath(getContext(), intent.getData()));
        } else if (requestCode == 161 && photoUri != null) {
            sendImage(ImageFileUtils.getFilePath(getContext(), photoUri));
        }
    }

    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Once CAMERA is among the granted permissions for request 100, the capture is started
        // again.
        if (requestCode == 100 && perms != null && perms.contains(Manifest.permission.CAMERA) && clickPicListener != null) {
            clickPicListener.onTakePhoto();
        }
    }

    public boolean handleBackPressed() {
        // Returns false before initInput has run, leaving the back press to the host.
        return inputPresenter != null && inputPresenter.handleBackPress();
    }

    public void onKeyboardShown() {
        if (inputPresenter != null) {
            // Called with a null view.
            inputPresenter.onTextClick(null);
        }
    }

    /**
     * Where the call status shows: the right end of the title bar.
     */
    public int[] getCallStatusPos() {
        // With the title bar at (0, 60) on screen, 1080 wide and 120 high, the result is [1080,
        // 180]; without a title bar it is [0, 0].
        int[] location = new int[2];
        if (titleBar != null) {
            titleBar.getLocationOnScreen(location);
            location[0] += titleBar.getWidth();
            location[1] += titleBar.getHeight();
        }
        return location;
    }

    public void applyVerifyCode(String verifyCode, int peerId) {
        // Kept only when the code is for this peer.
        if (peerId == peer.uid) {
            this.verifyCode = verifyCode;
        }
    }

    /**
     * The user leaves this chat for another one: stop typing and playback.
     */
    public void onLeaveChat() {
        // Null-checked because the controller exists only after onShow.
        if (pannelController != null) {
            pannelController.forceHideKeyboard();
        }
        VoicePlayerManager.getInstance().stopPlayback();
    }

    public void onViewResume() {
        resume();
    }

    public void onViewPause() {
        pause();
    }

    public void onViewStop() {
        if (pannelController != null) {
            pannelController.forceHideKeyboard();
        }
    }

    public void onViewDestroy() {
        // The static playing fields are cleared last, so voice bubbles no longer refer to this
        // chat's message once the view is gone.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (inputPresenter != null) {
            inputPresenter.release();
        }
        if (presenter != null) {
            presenter.onPause();
        }
        playingMessage = null;
        playingVoice = null;
    }

    // endregion

    @Override
    public EditText getEditText() {
        return inputView.getEditText();
    }

    @Override
    public int getKeyBoardHeight() {
        // Returns 0 before initInput has created the input presenter.
        return inputPresenter == null ? 0 : inputPresenter.getKeyboardHeight();
    }
}
