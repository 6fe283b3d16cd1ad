/*
 * Builds the chat room's input bar: it inflates a layout holding a text box, emoji, voice-switch
 * and send buttons and a voice record button, styles the text box from XML attributes, and routes
 * clicks to a ChatInputActions presenter. Touches on the text box and button clicks all funnel
 * through onClick, while a TextWatcher throttles typing notifications to an InputingShowListener.
 * Clicks do nothing until setPresenter is called with a non-null presenter. A
 * KeyBoardPannelController may also be attached; its panels are hidden when the text box is
 * tapped. Most methods first ask PatchProxy whether a patch handles the call and return early if
 * so.
 */
package com.seldato.chatlive.chat.chatroom.keyboard.input;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.seldato.chatlive.R;
import com.seldato.chatlive.chat.chatroom.domain.listener.VoiceListener;
import com.seldato.chatlive.chat.chatroom.domain.style.StyleConfig;
import com.seldato.chatlive.chat.chatroom.keyboard.KeyboardDimens;
import com.seldato.chatlive.chat.chatroom.keyboard.pannel.KeyBoardPannelController;
import com.seldato.chatlive.chat.chatroom.keyboard.record.VoiceHint;
import com.seldato.chatlive.chat.chatroom.keyboard.record.VoiceRecordButton;
import com.quavatro.ingkee.base.utils.android.ClickUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.reflect.Field;

public class ChatInputView
        extends LinearLayout
        implements View.OnClickListener {
    /**
     * Shared by every instance and passed to each PatchProxy.proxy call below; the result's
     * isSupported flag decides whether the rest of the method runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private EditText inputEdit;
    private TextView sendButton;

    private KeyBoardPannelController pannelManager;

    private LinearLayout textContainer;
    private ImageView emojiSwitchButton;
    private ImageView voiceSwitchButton;

    private VoiceRecordButton voiceRecordButton;

    private InputingShowListener inputingListener;//用户输入状态提示监听器

    /**
     * Wall-clock millis of the last typing notification. It starts at 0, so the first non-empty
     * text always notifies.
     */
    private long lastInputTime;

    /**
     * Null until setPresenter receives a non-null value; onClick does nothing while it is null.
     */
    private ChatInputActions presenter;

    public TextView getSendBtn() {
        return sendButton;
    }

    public ChatInputView(Context context) {
        super(context);
        init(context, null);
    }

    public ChatInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ChatInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Inflation must come before styling, because initStyle writes to inputEdit, which initView
     * looks up.
     */
    private void init(Context context, AttributeSet attrs) {
        if (PatchProxy.proxy(new Object[]{context, attrs}, this, changeQuickRedirect, false, 10461,
                new Class[]{Context.class, AttributeSet.class}, Void.class).isSupported) {
            return;
        }

        initView(context);
        initStyle(context, attrs);
    }

    //region 初始化
    private void initView(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 10462, new Class[]{Context.class}, Void.class).isSupported) {
            return;
        }

        // Attaches the layout directly to this LinearLayout; every findViewById below depends on
        // these ids existing in it.
        inflate(context, R.layout.view_chat_input_new, this);
        textContainer = findViewById(R.id.chat_input_text_container);
        inputEdit = findViewById(R.id.chat_input_edit);
        emojiSwitchButton = findViewById(R.id.chat_emoji_switch_button);
        voiceRecordButton = findViewById(R.id.chat_voice_record_button);
        sendButton = findViewById(R.id.chat_send_button);
        sendButton.setOnClickListener(this);
        voiceSwitchButton = findViewById(R.id.chat_voice_switch_button);
        emojiSwitchButton.setOnClickListener(this);
        voiceSwitchButton.setOnClickListener(this);

        sendButton.setVisibility(View.VISIBLE);

        // The text box gets no click listener. Instead, a finger lift on it is forwarded to
        // onClick with inputEdit itself, whose id selects the text branch there.
        inputEdit.setOnTouchListener(new OnTouchListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // If a patch takes over, its Boolean result is returned in place of this
                // handler's.
                PatchProxyResult result = PatchProxy.proxy(new Object[]{v, event}, this, changeQuickRedirect, false, 10480,
                        new Class[]{View.class, MotionEvent.class}, Boolean.class);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    onClick(inputEdit);
                }
                // Returning false leaves the event to the EditText, so cursor placement and the
                // soft keyboard still work.
                return false;
            }
        });
    }

    private void initStyle(Context context, AttributeSet attrs) {
        if (PatchProxy.proxy(new Object[]{context, attrs}, this, changeQuickRedirect, false, 10463, new Class[]{Context.class, AttributeSet.class}, Void.class).isSupported) {
            return;
        }

        // When obtain yields null, the box keeps its layout defaults and only the multi-line setup
        // below applies.
        StyleConfig style = StyleConfig.obtain(context, attrs);
        if (style != null) {
            inputEdit.setMaxLines(style.getMaxLines());
            inputEdit.setHint(style.getHint());
            inputEdit.setText(style.getText());
            inputEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.getTextSize());//setTextSize(float size) 的单位默认是sp，此处使用px
            inputEdit.setTextColor(style.getTextColor());
            inputEdit.setHintTextColor(style.getHintTextColor());
            ViewCompat.setBackground(inputEdit, style.getBackground());
            setCursorDrawable(style.getCursorDrawable());
        }

        //默认设置多行
        inputEdit.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        inputEdit.setSingleLine(false);
        // The box always starts empty, even if the style set text. This runs before the watcher is
        // added, so no onInputEmpty fires during construction.
        inputEdit.setText("");
        inputEdit.addTextChangedListener(new TextWatcher() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 10430, new Class[]{Editable.class}, Void.class).isSupported) {
                    return;
                }

                //通知显示正在输入的状态
                if (ChatInputView.this.inputingListener != null) {
                    if (!TextUtils.isEmpty(s.toString())) {
                        long curTime = System.currentTimeMillis();
                        // Throttles notifications to one per second. With lastInputTime at 5000,
                        // an edit at 5600 is dropped, and one at 6100 notifies and becomes the new
                        // mark. Dropped edits are not reported later, so onInputChanged may not
                        // see the latest text.
                        if (curTime - ChatInputView.this.lastInputTime > 1000) {
                            ChatInputView.this.lastInputTime = curTime;
                            ChatInputView.this.inputingListener.onInputStart();
                            ChatInputView.this.inputingListener.onInputChanged(s.toString());
                        }
                    }
                }

                // Runs on every edit that leaves the box empty, without throttling, including the
                // clear done by the send button.
                if (TextUtils.isEmpty(s.toString()) && ChatInputView.this.inputingListener != null) {
                    ChatInputView.this.inputingListener.onInputEmpty();
                }
            }
        });
    }
    //endregion

    public void setVoiceCallbacks(VoiceHint voiceHint,
                                  VoiceListener voiceListener) {
        if (PatchProxy.proxy(new Object[]{voiceHint, voiceListener}, this, changeQuickRedirect, false, 10464,
                new Class[]{VoiceHint.class,
                VoiceListener.class}, Void.class).isSupported) {
            return;
        }

        // Both are only handed on to the record button; this view keeps no reference to them.
        voiceRecordButton.setVoiceHint(voiceHint);
        voiceRecordButton.setVoiceListener(voiceListener);
    }

    //region 公共方法
    private void setCursorDrawable(Drawable drawable) {
        if (PatchProxy.proxy(new Object[]{drawable}, this, changeQuickRedirect, false, 10465, new Class[]{Drawable.class}, Void.class).isSupported) {
            return;
        }

        // A null drawable leaves the platform cursor untouched.
        if (drawable == null) return;
        try {
            {
                Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
                mCursorDrawableRes.setAccessible(true);
            }
            // Reaches the cursor through reflection on TextView's private editor object and
            // replaces its cursor drawable array with two copies of the given drawable. If any
            // field is absent on the running platform, the exception is printed and the default
            // cursor stays.
            Field mEditor = TextView.class.getDeclaredField("mEditor");
            mEditor.setAccessible(true);
            Object editor = mEditor.get(inputEdit);
            /* 此处获取mEditor对象的属性mCursorDrawable对象 */
            Field mCursorDrawable = editor.getClass().getDeclaredField("mCursorDrawable");
            mCursorDrawable.setAccessible(true);
            mCursorDrawable.set(editor, new Drawable[]{drawable, drawable});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setPresenter(ChatInputActions presenter) {
        if (PatchProxy.proxy(new Object[]{presenter}, this, changeQuickRedirect, false, 10466, new Class[]{ChatInputActions.class}, Void.class).isSupported) {
            return;
        }

        // A null presenter is ignored, and any earlier one stays in place.
        if (presenter == null) return;
        this.presenter = presenter;
        // The presenter doubles as focus listener and text watcher. Its watcher is added after the
        // internal one from initStyle, so it is called after the typing notifications.
        inputEdit.setOnFocusChangeListener(this.presenter);
        inputEdit.addTextChangedListener(this.presenter);
    }

    /**
     * 根据输入的行数调整输入框的高度
     *
     * @param lines 输入行数
     */
    public void adjustInputHeight(int lines) {
        if (PatchProxy.proxy(new Object[]{lines}, this, changeQuickRedirect, false, 10467,
                new Class[]{Integer.class},
                Void.class).isSupported) {
            return;
        }

        if (inputEdit == null) return;
        // The cast assumes the box sits directly inside a LinearLayout; params from any other
        // parent would throw ClassCastException.
        ViewGroup.LayoutParams linearParams = inputEdit.getLayoutParams();
        LayoutParams layoutParams =
                (LayoutParams) linearParams;
        // There are three buckets. Zero or negative lines count as one line, exactly 2 gets the
        // two-line size, and 3 or more share the multi-line size, so the height stops growing
        // after three lines.
        if (lines <= 1) {
            layoutParams.height = KeyboardDimens.INPUT_HEIGHT_ONE_LINE;
            layoutParams.topMargin = KeyboardDimens.INPUT_MARGIN_ONE_LINE;
            layoutParams.bottomMargin = KeyboardDimens.INPUT_MARGIN_ONE_LINE;
        } else if (lines == 2) {
            layoutParams.height = KeyboardDimens.INPUT_HEIGHT_TWO_LINES;
            layoutParams.topMargin = KeyboardDimens.INPUT_MARGIN_TWO_LINES;
            layoutParams.bottomMargin = KeyboardDimens.INPUT_MARGIN_TWO_LINES;
        } else {
            layoutParams.height = KeyboardDimens.INPUT_HEIGHT_MULTI_LINES;
            layoutParams.topMargin = KeyboardDimens.INPUT_MARGIN_MULTI_LINES;
            layoutParams.bottomMargin = KeyboardDimens.INPUT_MARGIN_MULTI_LINES;
        }
        // Setting the params again is what requests a new layout pass.
        inputEdit.setLayoutParams(layoutParams);
    }

    public void setEditHint(String hint) {
        if (PatchProxy.proxy(new Object[]{hint}, this, changeQuickRedirect, false, 10468,
                new Class[]{String.class}, Void.class).isSupported) {
            return;
        }
        if (inputEdit == null) return;
        // A null hint becomes empty so that SpannableString and length() have a value.
        if (hint == null) {
            hint = "";
        }
        SpannableString str = new SpannableString(hint);
        // Bold covers the whole hint, from index 0 to its length.
        str.setSpan(new StyleSpan(Typeface.BOLD)
                , 0, hint.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // This fixed colour replaces any hint colour set from the style in initStyle.
        inputEdit.setHintTextColor(Color.parseColor("#BFC6DC"));
        inputEdit.setHint(str);

    }
    //endregion

    @Override
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 10469, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }

        // Without a presenter every click is ignored, including touches on the text box. Repeated
        // taps that ClickUtils.isFastDoubleClick flags are dropped too.
        if (this.presenter == null) return;
        if (ClickUtils.isFastDoubleClick(view)) return;
        int id = view.getId();
        if (id == R.id.chat_input_edit) {
            // When a panel controller was given, tapping the text box closes any open feature or
            // common-words panel before the presenter reacts.
            if (pannelManager != null) {
                pannelManager.hideAllFeatures();
                pannelManager.hideCommonWords();
            }
            presenter.onTextClick(view);
        } else if (id == R.id.chat_emoji_switch_button) {
            presenter.onEmojiClick(view);
        } else if (id == R.id.chat_send_button) {
            // The presenter runs before the box is cleared, so it can still read the text being
            // sent. Clearing also triggers the watcher's empty callback, so the listener is told
            // onInputEmpty twice.
            presenter.onSendClick(view);
            inputEdit.setText("");
            if (inputingListener != null) {
                inputingListener.onInputEmpty();
            }
        } else if (id == R.id.chat_voice_switch_button) {
            presenter.onVoiceToggleClick(view);
        }
    }

    public void resetInputState() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10470, new Class[0], Void.class).isSupported) {
            return;
        }

        // Both presenter and inputingListener are dereferenced directly, so setPresenter and
        // setInputingShowListener must have been called first.
        presenter.onInputReset(null);
        inputingListener.onInputEmpty();
    }

    public void showVoiceRecord() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10472, new Class[0], Void.class).isSupported) {
            return;
        }

        // The whole text container is hidden, not just the edit box, so the emoji switch and send
        // button go with it. The edit box takes no focus while recording; showTextInput enables it
        // again.
        textContainer.setVisibility(View.GONE);
        inputEdit.setEnabled(false);
        voiceRecordButton.setVisibility(View.VISIBLE);
    }

    public void showTextInput() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10473, new Class[0], Void.class).isSupported) {
            return;
        }

        // Undoes showVoiceRecord: the container is visible again, the box is enabled and the
        // record button is hidden.
        textContainer.setVisibility(View.VISIBLE);
        inputEdit.setEnabled(true);
        voiceRecordButton.setVisibility(View.GONE);
    }

    public void enableInput() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10474, new Class[0], Void.class).isSupported) {
            return;
        }

        inputEdit.setEnabled(true);
    }

    public void resetToEmojiMode() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10476, new Class[0], Void.class).isSupported) {
            return;
        }

        // Same as showTextInput, plus dropping focus from the box and restoring the default emoji
        // icon on its switch button.
        textContainer.setVisibility(View.VISIBLE);
        inputEdit.setEnabled(true);
        inputEdit.clearFocus();
        voiceRecordButton.setVisibility(View.GONE);
        emojiSwitchButton.setImageResource(R.mipmap.chat_input_emoji_icon);
    }

    public EditText getEditText() {
        return inputEdit;
    }

    public void clearInputText() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10477, new Class[0], Void.class).isSupported) {
            return;
        }

        // Goes through the text watchers, so an InputingShowListener receives onInputEmpty.
        inputEdit.setText("");
    }

    public void setInputingShowListener(InputingShowListener listener) {
        inputingListener = listener;
    }

    public void settingVoiceTextIcon(int res) {
        if (PatchProxy.proxy(new Object[]{res}, this, changeQuickRedirect, false, 10478,
                new Class[]{Integer.class}, Void.class).isSupported) {
            return;
        }

        // Only the icon changes; the voice-switch click still goes to
        // presenter.onVoiceToggleClick.
        voiceSwitchButton.setImageResource(res);
    }

    public void setRecordingBreak(boolean isBreak) {
        if (PatchProxy.proxy(new Object[]{isBreak}, this, changeQuickRedirect, false, 10479, new Class[]{Boolean.class}, Void.class).isSupported) {
            return;
        }

        // Forwarded unchanged to the record button.
        voiceRecordButton.setRecordBreak(isBreak);
    }

    public void setPannelManager(KeyBoardPannelController pannelManager) {
        // May stay null; onClick then skips the panel hiding.
        this.pannelManager = pannelManager;
    }

    /**
     * Receives typing state. onInputStart and onInputChanged come together, more than a second
     * apart, while the box has text. onInputEmpty comes whenever the box becomes empty or a send
     * or reset clears it.
     */
    public interface InputingShowListener {
        void onInputStart();

        void onInputChanged(String input);

        void onInputEmpty();
    }
}
