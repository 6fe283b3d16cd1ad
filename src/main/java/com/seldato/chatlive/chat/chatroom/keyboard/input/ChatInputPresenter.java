/*
 * Runs the chat room's custom input bar as a small state machine over KeyBoardState (idle, text,
 * emoji, all features, common words, gift, voice), driven by view clicks, focus, text edits and
 * soft-keyboard height reports. The constructor registers itself with ChatInputView and starts a
 * KeyboardHeightProvider. Its onKeyboardHeightChanged callbacks work out the keyboard height, save
 * it in SharedPreferences and switch to text mode. Most mode switches post a KeyStateChange (new
 * state, old state, roomType) on the default EventBus; sending posts a TextSpan and
 * hidden-keyboard reports post an IntTriple, so other screens react through events rather than
 * direct calls. The latest typed text lives in lastText, which send and line-count handling read,
 * and release() dismisses, closes and drops the height popup.
 */
package com.seldato.chatlive.chat.chatroom.keyboard.input;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.utils.KeyboardHeightProvider;
import com.seldato.chatlive.chat.call.net.resp.CallChatShowResp;
import com.seldato.chatlive.chat.chatroom.keyboard.KeyBoardState;
import com.seldato.chatlive.chat.chatroom.keyboard.KeyboardDimens;
import com.seldato.chatlive.chat.chatroom.keyboard.model.IntTriple;
import com.seldato.chatlive.chat.chatroom.keyboard.model.KeyStateChange;
import com.seldato.chatlive.chat.chatroom.keyboard.model.Placeholder;
import com.seldato.chatlive.chat.chatroom.keyboard.model.TextSpan;
import com.seldato.chatlive.chat.chatroom.keyboard.util.KeyboardLog;
import com.seldato.chatlive.chat.chatroom.keyboard.util.ScreenUtils;
import com.seldato.chatlive.common.track.TrackClickMsgSendButton;
import com.seldato.chatlive.main.widget.ToastUtil;
import com.wellara.core.framework.IKFramework2;
import com.quavatro.ingkee.base.ui.statusbar.StatusBarHelper;
import com.quavatro.ingkee.base.ui.widget.ScreenHelper;
import com.quavatro.ingkee.base.utils.AppContext;
import com.quavatro.ingkee.logger.IkLogger;
import com.quavatro.ingkee.tracker.Trackers;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import de.greenrobot.event.EventBus;

/**
 * ChatInputPresenter:自定义键盘Presenter
 */
public class ChatInputPresenter implements ChatInputActions {
    /**
     * Robust patch hook: most methods first ask PatchProxy, and when it reports isSupported the
     * patch's result is returned instead of running the body below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Copied into every KeyStateChange, TextSpan and IntTriple event so listeners can tell which
     * kind of room sent it.
     */
    private final int roomType;

    /**
     * 键盘状态
     */
    private KeyBoardState state;
    /**
     * Also registered back via setPresenter, so the view and presenter reference each other.
     */
    private ChatInputView inputView;

    /**
     * 系统键盘高度监听弹窗
     */
    KeyboardHeightProvider keyboardPopup;

    /**
     * 用于计算键盘高度的View
     */
    private View anchorView;
    private boolean enabled = true;

    /**
     * 键盘最后的文本
     */
    private CharSequence lastText;

    private boolean initialized = false;

    /**
     * 根据此变量判断是否弹出键盘
     */
    private boolean showKeyBoard = false;

    /**
     * Only ever written with heights at or below the navigation bar height, and read through
     * getKeyboardHeight.
     */
    private int keyboardHeight = 0;
    /**
     * Last computed keyboard height, loaded from preferences at construction and updated whenever
     * onKeyboardHeightChanged computes a new value; 0 if nothing was ever saved.
     */
    private int savedKeyboardHeight = 0;

    /**
     * Start of the 500 ms window during which isReady reports false.
     */
    private long createTime;
    /**
     * -500 marks that no height report has arrived yet, so the first report is never skipped as a
     * repeat.
     */
    private int lastHeight = -500;
    private boolean voiceMode;
    private CallChatShowResp.FuncItem funcItem = new CallChatShowResp.FuncItem();
    /**
     * @param inputView   点击软件盘View
     * @param anchorView  用于计算键盘高度的View
     * @param showKeyBoard 是否显示键盘
     * @param roomType    房间类型
     */
    public ChatInputPresenter(View anchorView, ChatInputView inputView, boolean showKeyBoard, int roomType) {
        // inputView must be set before initKeyboardPopup and setIdleState, since both call into
        // it.
        this.inputView = inputView;
        this.inputView.setPresenter(this);
        //初始化刚进来时候的默认状态
        this.anchorView = anchorView;
        loadSavedKeyboardHeight();

        // Casts the view's context to Activity, so the input view must be hosted directly by an
        // Activity context.
        initKeyboardPopup();
        // Starts in STATE_IDLE without posting a KeyStateChange, unlike resetToIdle.
        setIdleState();

        // Stored only after setIdleState; it is read later by showTextDelayed, not here.
        this.showKeyBoard = showKeyBoard;
        createTime = System.currentTimeMillis();
        this.roomType = roomType;
        KeyboardLog.log("resetToIdle ChatInputPresenter mShowKeyBoard:" + this.showKeyBoard);
    }

    private void loadSavedKeyboardHeight() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10432, new Class[0], Void.class).isSupported) {
            return;
        }
        // Reads from the "sp_key_board_file" preferences file; 0 when no height has been stored
        // yet.
        savedKeyboardHeight = getPreferences().getInt("key_board_height", 0);
    }

    private SharedPreferences getPreferences() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10433, new Class[0], SharedPreferences.class);
        if (result.isSupported) {
            return (SharedPreferences) result.result;
        }
        // Uses the application-wide context from IKFramework2, so the stored height is shared by
        // every presenter instance and room.
        return IKFramework2.getInstance().getContext().getSharedPreferences("sp_key_board_file", Context.MODE_PRIVATE);
    }

    /**
     * 系统键盘弹层初始化
     */
    private void initKeyboardPopup() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10434, new Class[0], Void.class).isSupported) {
            return;
        }
        //系统键盘弹出监听
        keyboardPopup = new KeyboardHeightProvider((Activity) inputView.getContext());
        // The presenter itself receives the height callbacks through the KeyboardHeightObserver
        // part of ChatInputActions.
        keyboardPopup.setKeyboardHeightObserver(this);
        //初始化 弹层的宽高
        inputView.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10460, new Class[0], Void.class).isSupported) {
                    return;
                }
                // release() may have nulled the popup before this posted runnable runs.
                if (keyboardPopup != null) {
                    keyboardPopup.start();
                }
            }
        });
    }

    private TargetIdProvider targetIdProvider;

    /**
     * Supplies the target id attached to the send-button tracking event in onSendClick.
     */
    public interface TargetIdProvider {
        int getTargetId();
    }

    public void setTargetIdProvider(TargetIdProvider targetIdProvider) {
        this.targetIdProvider = targetIdProvider;
    }

    /**
     * 键盘释放
     */
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10435, new Class[0], Void.class).isSupported) {
            return;
        }
        // A second call finds keyboardPopup already null and returns here.
        if (null == keyboardPopup) {
            return;
        }
        try {
            // A failure while dismissing is only logged, so close() and the null reset below still
            // run.
            keyboardPopup.dismiss();
        } catch (Exception e) {
            IkLogger.error("chatinputpresenter", "onDetachedFromWindow Exception = " + e.toString());
        }
        keyboardPopup.close();
        keyboardPopup = null;
    }

    /**
     * 计算并保存软键盘的高度
     *
     * @param height            软键盘的高度
     * @param popWindowViewH    键盘弹出视图的高度
     * @param popWindowVisibleH 键盘可视区域的高度
     */
    @Override
    public void onKeyboardHeightChanged(int height, int popWindowViewH, int popWindowVisibleH) {
        if (PatchProxy.proxy(new Object[]{new Integer(height), new Integer(popWindowViewH), new Integer(popWindowVisibleH)}, this, changeQuickRedirect, false, 10436, new Class[]{Integer.class, Integer.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        // Reports at or below the navigation bar height are treated as the keyboard being hidden;
        // only taller ones go through the height calculation.
        int navBarHeight = ScreenUtils.getNavigationBarHeight();
        if (height <= navBarHeight) {
            this.keyboardHeight = height;
        }
        // After the first report, consecutive hidden reports are dropped, so only the first of a
        // run posts an IntTriple.
        if (lastHeight != -500 && lastHeight <= navBarHeight && height <= navBarHeight) {
            return;
        }
        lastHeight = height;
        // Reported height is replaced by one measured from the anchor's bottom edge (endY) and the
        // popup's visible height, with corrections depending on whether a navigation bar exists
        // and is visible.
        if (height > navBarHeight && anchorView != null) {
            //只计算正常键盘的高度
            int[] loc = new int[2];
            anchorView.getLocationInWindow(loc);
            int rootY = loc[1];
            // endY adds the status bar height to the anchor's in-window bottom, e.g. rootY 1500,
            // measured height 100 and status bar 60 give endY 1660.
            int endY = rootY + anchorView.getMeasuredHeight() + StatusBarHelper.getStatusBarHeight(AppContext.getContext());
            // 屏幕高度
            int screenHeight = ScreenUtils.getScreenHeight(AppContext.getContext());
            // 不包含虚拟键高度
            int contentHeight = ScreenHelper.getUsableScreenHeight(AppContext.getContext());
            // 虚拟功能键高度
            int virtualNavBarHeight = screenHeight - contentHeight;
            IkLogger.info("keyboard info:screenH:" + screenHeight + "\t screenH2:" + contentHeight + "\t virtualH:" + virtualNavBarHeight + "\t navHeight:" + navBarHeight + "\t popWindowVisibleH:" + popWindowVisibleH + "\t rootY:" + rootY + "\t endY:" + endY + "\t height:" + height);
            // With endY 1660 and popWindowVisibleH 900, the keyboard height becomes 760.
            if (navBarHeight == 0) { //没有虚拟按键
                height = endY - popWindowVisibleH;
            } else if (navBarHeight > 0) { //有虚拟按键
                if (navBarHeight == virtualNavBarHeight) { //有虚拟按键，并且已经显示
                    if (ScreenUtils.isXiaomiNavBarShown(AppContext.getContext())) {
                        height = screenHeight - popWindowVisibleH;
                    } else {
                        // The part of the navigation bar that overlaps the anchor's bottom is
                        // subtracted, e.g. screen 2340, bar 120, endY 2300 gives delta 80; a
                        // negative delta subtracts nothing.
                        int delta = virtualNavBarHeight + endY - screenHeight;
                        height = endY - popWindowVisibleH - (delta <= 0 ? 0 : delta);
                    }
                } else {//有虚拟按键，未显示
                    if (ScreenUtils.isXiaomiNavBarShown(AppContext.getContext())) {
                        height = screenHeight - popWindowVisibleH;
                    } else {
                        // The bar is hidden, so the difference between its nominal and measured
                        // height is added back, then capped so height plus visible height never
                        // exceeds the screen height.
                        height = endY - popWindowVisibleH + (navBarHeight - virtualNavBarHeight);
                        if (height + popWindowVisibleH > screenHeight) {
                            height = screenHeight - popWindowVisibleH;
                        }
                    }
                }
            }

            IkLogger.info("keyboard info:final h:" + height);
            // Preferences are written only when the value changes, using a synchronous commit.
            if (height != savedKeyboardHeight) {
                getPreferences().edit().putInt("key_board_height", height).commit();
                savedKeyboardHeight = height;
            }
            //定义事件处理键盘状态，显示键盘，图片键盘等相应的键盘等
            onTextClick(null);
        } else {
            // Hidden-keyboard event carries the raw reported height, the last saved keyboard
            // height and the room type.
            EventBus.getDefault().post(new IntTriple(height, savedKeyboardHeight, roomType));
        }

        if (state != null || state == KeyBoardState.STATE_TEXT) {
            EventBus.getDefault().post(new Placeholder());
        }
    }

    /**
     * 获取软键盘的高度
     */
    public int getSavedKeyboardHeight() {
        return savedKeyboardHeight;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setHint(String hintText) {
        if (PatchProxy.proxy(new Object[]{hintText}, this, changeQuickRedirect, false, 10438, new Class[]{String.class}, Void.class).isSupported) {
            return;
        }
        if (this.inputView != null) {
            this.inputView.setEditHint(hintText);
        }
    }

    /**
     * Unlike setIdleState, announces the change with a KeyStateChange carrying the previous state.
     */
    public void resetToIdle() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10439, new Class[0], Void.class).isSupported) {
            return;
        }
        KeyBoardState lastState = state;
        setIdleState();
        EventBus.getDefault().post(new KeyStateChange(state, lastState, roomType));
    }

    /**
     * Sets state and view together without posting any event; callers that need listeners informed
     * post the KeyStateChange themselves.
     */
    private void setIdleState() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10440, new Class[0], Void.class).isSupported) {
            return;
        }
        state = KeyBoardState.STATE_IDLE;
        inputView.resetToEmojiMode();
    }

    /**
     * Toggles between voice recording and text input; any state other than voice goes to voice,
     * voice goes back to text.
     */
    public void switchVoice(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 10441, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        KeyBoardState lastState = state;
        if (state != KeyBoardState.STATE_VOICE) {
            inputView.showVoiceRecord();
            state = KeyBoardState.STATE_VOICE;
        } else {
            inputView.showTextInput();
            state = KeyBoardState.STATE_TEXT;
        }
        EventBus.getDefault().post(new KeyStateChange(state, lastState, roomType));
    }

    /**
     * Switches the view to text input only when not already in text mode, and, unlike the other
     * mode switches, posts no KeyStateChange.
     */
    @Override
    public void onTextClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 10442, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        KeyBoardState lastState = state;
        if (state != KeyBoardState.STATE_TEXT) {
            inputView.showTextInput();
        }
        state = KeyBoardState.STATE_TEXT;
    }

    /**
     * Pressing emoji again returns to idle, which also resets the view to emoji mode; otherwise
     * input is enabled and state becomes STATE_EMOJI.
     */
    @Override
    public void onEmojiClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 10443, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        KeyBoardState lastState = state;
        if (state != KeyBoardState.STATE_EMOJI) {
            inputView.enableInput();
            state = KeyBoardState.STATE_EMOJI;
        } else {
            this.setIdleState();
        }
        EventBus.getDefault().post(new KeyStateChange(state, lastState, roomType));
    }

    /**
     * Toggle: first press enters STATE_ALL_FEATURS without touching the view, a second press
     * returns to idle; listeners of the posted KeyStateChange show the panel.
     */
    @Override
    public void onFeatureClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 10444, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        KeyBoardState lastState = state;
        if (state != KeyBoardState.STATE_ALL_FEATURS) {
            state = KeyBoardState.STATE_ALL_FEATURS;
        } else {
            this.setIdleState();
        }
        EventBus.getDefault().post(new KeyStateChange(state, lastState, roomType));
    }

    /**
     * Same toggle pattern as onFeatureClick, for the common-words panel.
     */
    public void showCommonWords() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10445, new Class[0], Void.class).isSupported) {
            return;
        }
        KeyBoardState lastState = state;
        if (state != KeyBoardState.STATE_COMMON_WORDS) {
            state = KeyBoardState.STATE_COMMON_WORDS;
        } else {
            this.setIdleState();
        }
        EventBus.getDefault().post(new KeyStateChange(state, lastState, roomType));
    }

    /**
     * Same toggle pattern, for the gift panel; lastState lets listeners close the previous panel.
     */
    public void showGift(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 10446, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        KeyBoardState lastState = this.state;
        if (state != KeyBoardState.STATE_GIFT) {
            state = KeyBoardState.STATE_GIFT;
        } else {
            this.setIdleState();
        }
        EventBus.getDefault().post(new KeyStateChange(state, lastState, roomType));
    }

    @Override
    public void onSendClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 10448, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        //点击发送按钮
        if (lastText == null || TextUtils.isEmpty(lastText.toString().trim())) {
            ToastUtil.showToast(AppContext.getString(R.string.tips_no_im_empty));
            return;
        }

        // Posts the untrimmed text; the input is not cleared here, so callers use clearText after
        // a successful send.
        EventBus.getDefault().post(new TextSpan(lastText, roomType));
        TrackClickMsgSendButton trackClickHelpSupport = new TrackClickMsgSendButton();
        if (targetIdProvider != null) {
            // The int id is turned into a string by concatenation; without a provider the event
            // goes out with targetid unset.
            trackClickHelpSupport.targetid = targetIdProvider.getTargetId() + "";
        }
        Trackers.getInstance().sendTrackData(trackClickHelpSupport);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (PatchProxy.proxy(new Object[]{v, new Boolean(hasFocus)}, this, changeQuickRedirect, false, 10449, new Class[]{View.class, Boolean.class}, Void.class).isSupported) {
            return;
        }
        // Focus events within 500 ms of construction are ignored.
        if (!isReady()) {
            KeyboardLog.log("onFocusChange not init");
            return;
        }
        if (!hasFocus) {
            return;
        }
        //当焦点落在输入框时开始计算
        if (state != KeyBoardState.STATE_TEXT && state != KeyBoardState.STATE_EMOJI) {
            onTextClick(null);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        //保存文本数据
        lastText = charSequence;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 10450, new Class[]{Editable.class}, Void.class).isSupported) {
            return;
        }
        if (inputView == null) {
            return;
        }
        int lineCount = 0;
        EditText editText = getEditText();
        // Empty text reports 0 lines, so the view shrinks back to its base height even if the
        // EditText still reports one line.
        if (lastText != null && lastText.length() > 0) {
            if (editText != null) {
                // 获取行数
                lineCount = editText.getLineCount();
            }
        }

        inputView.adjustInputHeight(lineCount);
    }

    /**
     * @return 返回true表示被处理，返回false表示没有被处理过
     */
    public boolean handleBackPress() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10451, new Class[0], Boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Back is not consumed for null, idle or voice; any panel state is reset to idle and the
        // press is consumed, e.g. back in STATE_EMOJI posts KeyStateChange(IDLE, EMOJI, roomType)
        // and returns true.
        if (state == null) {
            return false;
        }
        if (state == KeyBoardState.STATE_IDLE
                || state == KeyBoardState.STATE_VOICE) {
            //这两种模式不处理返回事件, 直接返回false
            return false;
        }
        //发送重置事件, 只做模式切换
        resetToIdle();
        return true;
    }

    /**
     * 清除edittext输入框内容
     */
    public void clearText() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10452, new Class[0], Void.class).isSupported) {
            return;
        }
        // Cleared first so a send pressed before the next text change shows the empty-text toast.
        lastText = null;
        inputView.clearInputText();
    }

    /**
     * 获取输入框
     */
    public EditText getEditText() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10453, new Class[0], EditText.class);
        if (result.isSupported) {
            return (EditText) result.result;
        }
        if (inputView == null) {
            return null;
        } else {
            return inputView.getEditText();
        }
    }

    /**
     * 获取键盘状态
     * state
     */
    public KeyBoardState getKeyBoardState() {
        return state;
    }

    /**
     * 初始化是否完成
     */
    private boolean isReady() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10454, new Class[0], Boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else {
            // Once more than 500 ms have passed since construction the flag latches to true and is
            // never checked against the clock again.
            if (!initialized) {
                if (System.currentTimeMillis() - createTime > 500L) {
                    initialized = true;
                }
            }
            return initialized;
        }
    }

    /**
     * 获取输入框视图的高度
     */
    public int getInputHeight() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10455, new Class[0], Integer.class);
        if (result.isSupported) {
            return ((Number) result.result).intValue();
        } else if (inputView == null || inputView.getMeasuredHeight() == 0) {
            return KeyboardDimens.DEFAULT_INPUT_HEIGHT;
        } else {
            return inputView.getMeasuredHeight();
        }
    }

    /**
     * 获取输入法键盘的高度
     */
    public int getKeyboardHeight() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10456, new Class[0], Integer.class);
        if (result.isSupported) {
            return ((Number) result.result).intValue();
        } else if (ScreenUtils.getNavigationBarHeight() > 0) {
            return this.keyboardHeight;
        }
        return 0;
    }

    @Override
    public void onInputReset(View v) {
        resetToIdle();
    }

    @Override
    public void onVoiceToggleClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 10457, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        // voiceMode is a separate flag from state; each click flips it and picks the matching
        // switch.
        voiceMode = !voiceMode;
        if (voiceMode) {
            switchVoice(v);
        } else {
            onTextClick(v);
        }
        // The icon shows the mode a click would switch to: the text-input icon while in voice
        // mode, the voice icon otherwise.
        inputView.settingVoiceTextIcon(voiceMode ? R.mipmap.icon_chat_text_input : R.mipmap.icon_chat_voice_input);
    }

    public void showTextDelayed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10458, new Class[0], Void.class).isSupported) {
            return;
        }
        // Only when the constructor's showKeyBoard flag was true; the text mode switch then
        // happens 300 ms later.
        if (showKeyBoard && inputView != null) {
            //是否自动弹出键盘
            inputView.postDelayed(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10431, new Class[0], Void.class).isSupported) {
                        return;
                    }
                    onTextClick(null);
                }
            }, 300L);
        }
    }
}
