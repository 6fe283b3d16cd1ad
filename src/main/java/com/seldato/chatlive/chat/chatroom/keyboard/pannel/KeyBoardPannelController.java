/*
 * Switches the area under a chat input field between the soft keyboard, an empty placeholder of
 * keyboard height, and in-place panels for emoji, all features, common words and gifts, plus a
 * male-message view. Callers report a transition through onStateChanged with the old and new
 * KeyBoardState. It dispatches to one show method, which sets the visibility of child views found
 * inside the switch panel, sets the window's soft input mode, opens or closes the keyboard, and
 * posts a KeyBoardPanelChangedEvent. The host supplies the EditText and the keyboard height, both
 * read fresh on each call. Most methods first let PatchProxy take the call and return early if it
 * does.
 */
package com.seldato.chatlive.chat.chatroom.keyboard.pannel;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.KeyboardVisibilityObserver;
import com.seldato.chatlive.chat.base.ChatFeatureClickListener;
import com.seldato.chatlive.chat.chatcontact.ui.IMCommonWordsView;
import com.seldato.chatlive.chat.chatroom.keyboard.KeyBoardState;
import com.seldato.chatlive.chat.chatroom.keyboard.event.KeyBoardPanelChangedEvent;
import com.seldato.chatlive.chat.chatroom.keyboard.input.ChatInputView;
import com.seldato.chatlive.chat.chatroom.ui.IMChatAllFeaturesView;
import com.seldato.chatlive.chat.chatroom.ui.IMChatMaleMsgView;
import com.seldato.chatlive.chat.entity.ChatFeatureInfo;
import com.seldato.chatlive.gift.GiftPanel;
import com.quavatro.ingkee.base.ui.display.KeyboardUtils;
import com.quavatro.ingkee.base.ui.emoji.EmojiconView;
import com.quavatro.ingkee.base.ui.emoji.model.Emojicon;
import com.quavatro.ingkee.base.ui.widget.keyboard.util.PanelSwitchUtil;
import com.quavatro.ingkee.base.ui.widget.keyboard.util.SoftInputUtil;
import com.quavatro.ingkee.base.ui.widget.keyboard.widget.KPSwitchPanelLinearLayout;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import de.greenrobot.event.EventBus;

public class KeyBoardPannelController
{
    /**
     * Passed to PatchProxy by each guarded method; whenever PatchProxy reports a call as
     * supported, that method's own body is skipped.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Root container: every child view is looked up inside it, and its context is the Activity
     * whose window mode the controller changes.
     */
    private KPSwitchPanelLinearLayout switchPanel;
    private EmojiconView emojiconView;
    private IMChatAllFeaturesView allFeaturesView;
    private IMCommonWordsView commonWordsView;
    private IMChatMaleMsgView maleMsgView;
    /**
     * Placeholder that only showTextInput shows and sizes to the host's keyboard height; the other
     * show paths, openKeyboard and closeKeyboard hide it through hideKeyboardPannel.
     */
    private FrameLayout keyboardPannel;
    private ChatInputView chatInputView;

    /**
     * Source of the EditText that emoji input, focus and keyboard show/hide act on, and of the
     * keyboard height; most methods check it for null before use.
     */
    private KeyBoardPannelHost pannelHost;
    /**
     * Shown by showGiftPanel and hidden by the all-features and common-words paths; the emoji and
     * more paths leave it as it is.
     */
    private final GiftPanel giftPanelController;

    /**
     * Stores the collaborators, wires the child views through initPanel, then registers
     * keyboardVisibilityListener. That listener is already assigned here, because field
     * initializers run before the constructor body. The switch panel's context must be an Activity
     * for the cast on the last step.
     */
    public KeyBoardPannelController(KPSwitchPanelLinearLayout switchPanel, ChatInputView chatInputView, GiftPanel giftPanelController, IMChatMaleMsgView maleMsgView, KeyBoardPannelHost pannelHost)
    {
        this.switchPanel = switchPanel;
        this.chatInputView = chatInputView;
        this.pannelHost = pannelHost;
        this.giftPanelController = giftPanelController;
        this.maleMsgView = maleMsgView;
        initPanel();
        KeyboardVisibilityObserver.observe((Activity) switchPanel.getContext())
                .setKeyboardVisibilityListener(keyboardVisibilityListener);
    }


    /**
     * 初始化
     */
    private void initPanel()
    {
        // When PatchProxy reports the call as supported, setup is skipped entirely and every view
        // field stays null.
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10401, new Class[0], Void.class).isSupported)
        {
            return;
        }
        // Without a switch panel no child view can be looked up, so setup stops and the view
        // fields stay null.
        if (switchPanel == null)
        {
            return;
        }
        initViews();
        initListeners();
    }

    /**
     * Read at click time by the all-features listener, so it can be set after construction;
     * feature clicks are dropped while it is null.
     */
    ChatFeatureClickListener featureCallback;

    public void setFeatureCallback(ChatFeatureClickListener featureCallback)
    {
        this.featureCallback = featureCallback;
    }

    /**
     * 初始化视图
     */
    private void initViews()
    {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10402, new Class[0], Void.class).isSupported)
        {
            return;
        }
        // The three panel views and the placeholder must exist in the switch panel's layout under
        // these ids, and the casts assume their view types.
        emojiconView = (EmojiconView) switchPanel.findViewById(R.id.emoji_view);
        allFeaturesView = (IMChatAllFeaturesView) switchPanel.findViewById(R.id.imchat_all_features);
        commonWordsView = (IMCommonWordsView) switchPanel.findViewById(R.id.imchat_common_words);
        // Feature clicks are not handled here; each one is forwarded with its key and info to
        // whatever featureCallback holds at that moment.
        allFeaturesView.setCallBack(new ChatFeatureClickListener()
        {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onFeatureClick(int key, ChatFeatureInfo info)
            {
                if (PatchProxy.proxy(new Object[]{new Integer(key), info}, this, patchRedirect, false, 10424, new Class[]{Integer.class, ChatFeatureInfo.class}, Void.class).isSupported)
                {
                    return;
                }
                if (featureCallback != null)
                {
                    featureCallback.onFeatureClick(key, info);
                }
            }
        });
        allFeaturesView.init();
        keyboardPannel = (FrameLayout) switchPanel.findViewById(R.id.keyboard_pannel);
    }

    /**
     * 初始化监听
     */
    private void initListeners()
    {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10403, new Class[0], Void.class).isSupported)
        {
            return;
        }
        setRecommendHeightEnabled();
        bindEmojiListeners();
    }

    private void setRecommendHeightEnabled()
    {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10404, new Class[0], Void.class).isSupported)
        {
            return;
        }
        // Passes false so the switch panel keeps using the recommended height rather than ignoring
        // it.
        switchPanel.setIgnoreRecommendHeight(false);
    }

    /**
     * 绑定表情软键盘的监听
     */
    private void bindEmojiListeners()
    {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10405, new Class[0], Void.class).isSupported)
        {
            return;
        }
        // Backspace and emoji clicks both edit the host's EditText, fetched at click time, and do
        // nothing while the host or its EditText is missing.
        emojiconView.setOnEmojiconBackspaceClickedListener(new EmojiconView.OnEmojiconBackspaceClickedListener()
        {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onEmojiconBackspaceClicked()
            {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10425, new Class[0], Void.class).isSupported)
                {
                    return;
                }
                if (pannelHost == null || pannelHost.getEditText() == null)
                    return;
                EmojiconView.backspace(pannelHost.getEditText());
            }
        });
        emojiconView.setOnEmojiconClickedListener(new EmojiconView.OnEmojiconClickedListener()
        {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onEmojiconClicked(Emojicon emojicon)
            {
                if (PatchProxy.proxy(new Object[]{emojicon}, this, patchRedirect, false, 10375, new Class[]{Emojicon.class}, Void.class).isSupported)
                {
                    return;
                }
                if (pannelHost == null || pannelHost.getEditText() == null)
                    return;
                EmojiconView.input(pannelHost.getEditText(), emojicon);
            }
        });
    }

    /**
     * Sets the window's soft input mode to SOFT_INPUT_ADJUST_NOTHING, so the window neither
     * resizes nor pans as the keyboard comes and goes. The panel show paths use it while an
     * in-place panel takes the keyboard's space.
     */
    public void setAdjustResize()
    {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10406, new Class[0], Void.class).isSupported)
        {
            return;
        }
        // Returns unless the panel sits in an Activity with a window and attributes, since the
        // soft input mode belongs to the window.
        if (switchPanel == null || switchPanel.getContext() == null || !(switchPanel.getContext() instanceof Activity) || ((Activity) switchPanel.getContext()).getWindow() == null || ((Activity) switchPanel.getContext()).getWindow().getAttributes() == null)
            return;
        final Activity context = (Activity) switchPanel.getContext();
        final WindowManager.LayoutParams attributes = context.getWindow().getAttributes();
        // Attributes are written back only on a change, so repeated panel switches do not reapply
        // the same window attributes.
        if (attributes.softInputMode != WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        {
            attributes.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING;
            ((Activity) switchPanel.getContext()).getWindow().setAttributes(attributes);
        }
    }

    /**
     * Sets the window's soft input mode to SOFT_INPUT_ADJUST_RESIZE, so the window shrinks to make
     * room for the keyboard. showTextInput and openKeyboard use it, since there the real keyboard
     * takes the space.
     */
    public void setAdjustPan()
    {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10407, new Class[0], Void.class).isSupported)
        {
            return;
        }
        if (switchPanel == null || switchPanel.getContext() == null || !(switchPanel.getContext() instanceof Activity) || ((Activity) switchPanel.getContext()).getWindow() == null || ((Activity) switchPanel.getContext()).getWindow().getAttributes() == null)
            return;
        final Activity context = (Activity) switchPanel.getContext();
        final WindowManager.LayoutParams attributes = context.getWindow().getAttributes();
        // As in setAdjustResize, the window is only updated when its mode differs from the one
        // wanted.
        if (attributes.softInputMode != WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        {
            attributes.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
            ((Activity) switchPanel.getContext()).getWindow().setAttributes(attributes);
        }
    }

    /**
     * 显示文字输入
     *
     * @param oldState
     */
    public void showTextInput(KeyBoardState oldState)
    {
        if (PatchProxy.proxy(new Object[]{oldState}, this, patchRedirect, false, 10408, new Class[]{KeyBoardState.class}, Void.class).isSupported)
        {
            return;
        }
        // Without a host EditText this returns before anything else, so no mode change, focus or
        // event post happens.
        if (pannelHost == null || pannelHost.getEditText() == null)
        {
            return;
        }
        // The resize mode is set before focus and the keyboard request, so the window can shrink
        // as the keyboard appears.
        setAdjustPan();
        onKeyboardReset();
        EditText editText = pannelHost.getEditText();
        editText.requestFocus();
        SoftInputUtil.show(editText, editText.getContext());
        // The placeholder is used only once the host reports a height above zero; it is then shown
        // while the four other panel views are hidden. For example, a stored height of 720 with a
        // placeholder height of 0 sets the placeholder to 720. A height of 0 leaves every child
        // view as it was.
        if (keyboardPannel != null && pannelHost != null && pannelHost.getKeyBoardHeight() > 0)
        {
            keyboardPannel.setVisibility(View.VISIBLE);
            emojiconView.setVisibility(View.GONE);
            maleMsgView.setVisibility(View.GONE);
            allFeaturesView.setVisibility(View.GONE);
            commonWordsView.setVisibility(View.GONE);
            switchPanel.setVisibility(View.VISIBLE);

            ViewGroup.LayoutParams layoutParams = keyboardPannel.getLayoutParams();
            // Layout params are set only when the height changed, since setLayoutParams requests a
            // new layout each time.
            if (layoutParams.height != pannelHost.getKeyBoardHeight())
            {
                layoutParams.height = pannelHost.getKeyBoardHeight();
                keyboardPannel.setLayoutParams(layoutParams);
            }
        }
        // Every path ends by handing a KeyBoardPanelChangedEvent to EventBus.getDefault().post, even when the
        // placeholder was not touched.
        EventBus.getDefault().post(new KeyBoardPanelChangedEvent());
    }

    /**
     * 显示礼物面板
     *
     * @param oldState
     */
    public void showGiftPanel(KeyBoardState oldState)
    {
        if (PatchProxy.proxy(new Object[]{oldState}, this, patchRedirect, false, 10409, new Class[]{KeyBoardState.class}, Void.class).isSupported)
        {
            return;
        }
        // When coming from text input, the window mode is switched before the keyboard closes. The
        // keyboard's disappearance then does not resize the window under the panel being shown.
        // From any other state, the keyboard is not closed and the mode is set last. maleMsgView
        // keeps its current visibility here. Either way the gift panel shows.
        if (oldState != null && oldState == KeyBoardState.STATE_TEXT)
        {
            setAdjustResize();
            emojiconView.setVisibility(View.GONE);
            allFeaturesView.setVisibility(View.GONE);
            commonWordsView.setVisibility(View.GONE);
            hideKeyboardPannel(false);
            switchPanel.setVisibility(View.VISIBLE);
            closeKeyboard();
        } else
        {
            emojiconView.setVisibility(View.GONE);
            allFeaturesView.setVisibility(View.GONE);
            commonWordsView.setVisibility(View.GONE);
            hideKeyboardPannel(false);
            switchPanel.setVisibility(View.VISIBLE);
            setAdjustResize();
        }
        // The gift panel is shown on both paths, after the other panel views and the placeholder
        // are hidden.
        giftPanelController.show();
        onPanelReset();
        EventBus.getDefault().post(new KeyBoardPanelChangedEvent());
    }

    public void refreshCommonWords()
    {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10410, new Class[0], Void.class).isSupported)
        {
            return;
        }
        // Does nothing when the common-words view was not found during setup.
        if (commonWordsView != null)
        {
            commonWordsView.refreshAdapter();
        }
    }

    /**
     * 显示表情面板
     *
     * @param oldState
     */
    public void showEmojiPanel(KeyBoardState oldState)
    {
        if (PatchProxy.proxy(new Object[]{oldState}, this, patchRedirect, false, 10411, new Class[]{KeyBoardState.class}, Void.class).isSupported)
        {
            return;
        }
        // Same ordering as the gift path: from text input the mode is switched before the keyboard
        // closes, otherwise it is set last. Both paths hide maleMsgView and leave the gift panel
        // as it is.
        if (oldState != null && oldState == KeyBoardState.STATE_TEXT)
        {
            setAdjustResize();
            hideKeyboardPannel(false);
            emojiconView.setVisibility(View.VISIBLE);
            allFeaturesView.setVisibility(View.GONE);
            commonWordsView.setVisibility(View.GONE);
            switchPanel.setVisibility(View.VISIBLE);
            maleMsgView.setVisibility(View.GONE);
            closeKeyboard();
        } else
        {
            hideKeyboardPannel(false);
            emojiconView.setVisibility(View.VISIBLE);
            allFeaturesView.setVisibility(View.GONE);
            commonWordsView.setVisibility(View.GONE);
            maleMsgView.setVisibility(View.GONE);
            switchPanel.setVisibility(View.VISIBLE);
            setAdjustResize();
        }
        EventBus.getDefault().post(new KeyBoardPanelChangedEvent());
    }

    /**
     * 显示全部功能面板
     *
     * @param oldState
     */
    public void showAllFeaturesPanel(KeyBoardState oldState)
    {
        if (PatchProxy.proxy(new Object[]{oldState}, this, patchRedirect, false, 10412, new Class[]{KeyBoardState.class}, Void.class).isSupported)
        {
            return;
        }
        // Besides switching the panel views, both paths hide the gift panel and hide maleMsgView
        // with its animation rather than at once.
        if (oldState != null && oldState == KeyBoardState.STATE_TEXT)
        {
            setAdjustResize();
            hideKeyboardPannel(false);
            emojiconView.setVisibility(View.GONE);
            commonWordsView.setVisibility(View.GONE);
            allFeaturesView.setVisibility(View.VISIBLE);
            switchPanel.setVisibility(View.VISIBLE);
            closeKeyboard();
            giftPanelController.hide();
            maleMsgView.hideWithAnimation();
        } else
        {
            hideKeyboardPannel(false);
            emojiconView.setVisibility(View.GONE);
            commonWordsView.setVisibility(View.GONE);
            allFeaturesView.setVisibility(View.VISIBLE);
            switchPanel.setVisibility(View.VISIBLE);
            giftPanelController.hide();
            maleMsgView.hideWithAnimation();
            setAdjustResize();
        }
        EventBus.getDefault().post(new KeyBoardPanelChangedEvent());


    }

    /**
     * 显示常用语面板
     *
     * @param oldState
     */
    public void showCommonWordsPanel(KeyBoardState oldState)
    {
        if (PatchProxy.proxy(new Object[]{oldState}, this, patchRedirect, false, 10413, new Class[]{KeyBoardState.class}, Void.class).isSupported)
        {
            return;
        }
        // Follows showAllFeaturesPanel step for step, with the common-words view as the visible
        // one.
        if (oldState != null && oldState == KeyBoardState.STATE_TEXT)
        {
            setAdjustResize();
            hideKeyboardPannel(false);
            emojiconView.setVisibility(View.GONE);
            allFeaturesView.setVisibility(View.GONE);
            commonWordsView.setVisibility(View.VISIBLE);
            switchPanel.setVisibility(View.VISIBLE);
            closeKeyboard();
            giftPanelController.hide();
            maleMsgView.hideWithAnimation();
        } else
        {
            hideKeyboardPannel(false);
            emojiconView.setVisibility(View.GONE);
            allFeaturesView.setVisibility(View.GONE);
            commonWordsView.setVisibility(View.VISIBLE);
            switchPanel.setVisibility(View.VISIBLE);
            giftPanelController.hide();
            maleMsgView.hideWithAnimation();
            setAdjustResize();
        }
        EventBus.getDefault().post(new KeyBoardPanelChangedEvent());
    }

    /**
     * Hides only the features view: the switch panel, placeholder, window mode and keyboard stay
     * as they are, and no event is posted.
     */
    public void hideAllFeatures()
    {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10414, new Class[0], Void.class).isSupported)
        {
            return;
        }
        allFeaturesView.setVisibility(View.GONE);
    }

    /**
     * 显示更多面板
     *
     * @param state
     */
    public void showMorePanel(KeyBoardState state)
    {
        if (PatchProxy.proxy(new Object[]{state}, this, patchRedirect, false, 10415, new Class[]{KeyBoardState.class}, Void.class).isSupported)
        {
            return;
        }
        // Despite its name, state is the old state as passed by onStateChanged. Both paths show
        // the switch panel with none of the three panel views visible, hide maleMsgView, and leave
        // the gift panel as it is.
        if (state != null && state == KeyBoardState.STATE_TEXT)
        {
            setAdjustResize();
            emojiconView.setVisibility(View.GONE);
            allFeaturesView.setVisibility(View.GONE);
            commonWordsView.setVisibility(View.GONE);
            maleMsgView.setVisibility(View.GONE);
            hideKeyboardPannel(false);
            switchPanel.setVisibility(View.VISIBLE);
            closeKeyboard();
        } else
        {
            emojiconView.setVisibility(View.GONE);
            allFeaturesView.setVisibility(View.GONE);
            commonWordsView.setVisibility(View.GONE);
            hideKeyboardPannel(false);
            maleMsgView.setVisibility(View.GONE);
            switchPanel.setVisibility(View.VISIBLE);
            setAdjustResize();
        }
        EventBus.getDefault().post(new KeyBoardPanelChangedEvent());
    }

    /**
     * 设置面板重置
     */
    private void onPanelReset()
    {

    }

    /**
     * 设置键盘重置
     */
    private void onKeyboardReset()
    {

    }


    /**
     * When the keyboard goes away, the features and emoji views are hidden. The common-words view,
     * placeholder and switch panel keep their visibility.
     */
    KeyboardVisibilityObserver.KeyboardVisibilityListener keyboardVisibilityListener = new KeyboardVisibilityObserver.KeyboardVisibilityListener()
    {
        public static ChangeQuickRedirect patchRedirect;

        @Override
        public void onKeyboardShown()
        {
        }

        @Override
        public void onKeyboardHidden()
        {
            if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10374, new Class[0], Void.class).isSupported)
            {
                return;
            }
            allFeaturesView.setVisibility(View.GONE);
            emojiconView.setVisibility(View.GONE);
        }
    };

    /**
     * 显示软键盘
     */
    public void openKeyboard()
    {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10416, new Class[0], Void.class).isSupported)
        {
            return;
        }
        // Hides the placeholder, shows the keyboard for the host's EditText through
        // PanelSwitchUtil, then sets ADJUST_RESIZE. The host is read without a null check here, so
        // one must be set.
        onKeyboardReset();
        hideKeyboardPannel(false);
        PanelSwitchUtil.showKeyboard(switchPanel, pannelHost.getEditText());
        setAdjustPan();
        EventBus.getDefault().post(new KeyBoardPanelChangedEvent());
    }

    /**
     * 关闭软键盘
     */
    public void closeKeyboard()
    {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10417, new Class[0], Void.class).isSupported)
        {
            return;
        }
        // Hides the placeholder as well as the keyboard. The panel views and window mode are left
        // untouched, so the show paths set them before calling this.
        if (pannelHost == null || pannelHost.getEditText() == null)
        {
            return;
        }
        hideKeyboardPannel(false);
        SoftInputUtil.hide(pannelHost.getEditText(), pannelHost.getEditText().getContext());
    }

    /**
     * Unlike closeKeyboard, leaves the placeholder's visibility unchanged.
     */
    public void forceHideKeyboard()
    {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10418, new Class[0], Void.class).isSupported)
        {
            return;
        }
        if (pannelHost == null || pannelHost.getEditText() == null)
        {
            return;
        }
        // Hides the soft keyboard for the host's EditText. Without a host or EditText,
        // nothing happens.
        SoftInputUtil.hide(pannelHost.getEditText(), pannelHost.getEditText().getContext());
    }

    /**
     * 输入面板状态发生变化
     *
     * @param oldState
     * @param newState
     */
    public void onStateChanged(KeyBoardState oldState, KeyBoardState newState)
    {
        if (PatchProxy.proxy(new Object[]{oldState, newState}, this, patchRedirect, false, 10419, new Class[]{KeyBoardState.class, KeyBoardState.class}, Void.class).isSupported)
        {
            return;
        }
        // A transition needs both states; with either one null nothing changes and no event is
        // posted.
        if (oldState == null || newState == null)
        {
            return;
        }
        // Each panel state goes to its show method with the old state, which decides whether the
        // keyboard must be closed. Voice, idle and any other state open the keyboard. For example,
        // STATE_TEXT to STATE_EMOJI calls showEmojiPanel(STATE_TEXT), which sets ADJUST_NOTHING,
        // shows the emoji view, then closes the keyboard.
        switch (newState)
        {
            case STATE_GIFT: // 显示礼物面板
                showGiftPanel(oldState);
                break;
            case STATE_EMOJI: // 显示表情面板
                showEmojiPanel(oldState);
                break;
            case STATE_ALL_FEATURS: // 显示更多功能面板
                showAllFeaturesPanel(oldState);
                break;
            case STATE_COMMON_WORDS:
                showCommonWordsPanel(oldState);
                break;
            case STATE_TEXT:
                showTextInput(oldState);
                break;
            case STATE_MORE:
                showMorePanel(oldState);
                break;
            case STATE_VOICE:
                openKeyboard();
                break;
            case STATE_IDLE:
                openKeyboard();
                break;
            default:
                openKeyboard();
        }
    }

    /**
     * 隐藏键盘面板
     *
     * @param switchToPanel
     */
    private void hideKeyboardPannel(boolean switchToPanel)
    {
        if (PatchProxy.proxy(new Object[]{new Boolean(switchToPanel)}, this, patchRedirect, false, 10421, new Class[]{Boolean.class}, Void.class).isSupported)
        {
            return;
        }
        // Does nothing when the placeholder was not found during setup.
        if (keyboardPannel == null)
            return;
        keyboardPannel.setVisibility(View.GONE);
    }

    public boolean isCommonWordsVisible()
    {
        // Here PatchProxy can also supply the answer: when it reports the call as supported, its
        // boxed Boolean result is returned instead.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10422, new Class[0], Boolean.class);
        if (result.isSupported)
        {
            return (Boolean) result.result;
        }
        // False when the view was never found; only VISIBLE counts, so INVISIBLE and GONE both
        // read as hidden.
        return commonWordsView != null && commonWordsView.getVisibility() == View.VISIBLE;
    }

    public void hideCommonWords()
    {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10423, new Class[0], Void.class).isSupported)
        {
            return;
        }
        // Acts only when the view is currently visible; no event is posted, and the switch panel
        // and keyboard stay as they are.
        if (commonWordsView != null && commonWordsView.getVisibility() == View.VISIBLE)
            commonWordsView.setVisibility(View.GONE);
    }

}
