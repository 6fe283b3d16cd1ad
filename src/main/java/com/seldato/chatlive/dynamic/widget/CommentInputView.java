/*
 * Comment entry bar for a feed post, made of an emoji toggle, a text field and a send button, each
 * reporting to one CommentInputListener. Taps route through onClick, including touch releases on
 * the field, which also reset the bar to a plain comment on the post. setReplyTarget switches it
 * to a reply to a given user and position, which onSend receives together with the post from
 * setFeedData and the trimmed text. activate and deactivate show or hide the keyboard and keep
 * inputActive in step.
 */
package com.seldato.chatlive.dynamic.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.utils.ClickListenerHooker;
import com.seldato.chatlive.dynamic.bean.DynamicMessageData;
import com.seldato.chatlive.userinfo.api.UserInfoApi;
import com.seldato.chatlive.userinfo.entity.UserInfoDetailEntity;
import com.quavatro.ingkee.base.ui.widget.keyboard.util.KeyboardUtils;

public class CommentInputView extends LinearLayout implements View.OnClickListener{
    private ImageView emojiSwitchButton;
    private EditText inputEdit;
    private TextView sendButton;
    private CommentInputListener listener;
    /**
     * True after a tap on the field or activate(), false after deactivate(); only written here,
     * for callers to read.
     */
    public boolean inputActive;

    public interface CommentInputListener {
        void onEmojiSwitch();
        void onInputFocus();
        void onSend(DynamicMessageData feedData, UserInfoDetailEntity replyTarget,String content,int position);
    }

    private DynamicMessageData feedData;
    /**
     * Null means the comment targets the post itself; set by setReplyTarget and cleared on each
     * tap into the field.
     */
    private UserInfoDetailEntity replyTarget;
    /**
     * Passed to onSend along with the reply target; 0 when there is none.
     */
    private int replyPosition;

    public CommentInputView(Context context) {
        this(context,null);
    }

    public CommentInputView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentInputView(final Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_comment_input,this,true);
        emojiSwitchButton = findViewById(R.id.chat_emoji_switch_button);
        inputEdit = findViewById(R.id.chat_input_edit);
        sendButton = findViewById(R.id.chat_send_button);
        emojiSwitchButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        ClickListenerHooker.hookClickListener(sendButton);
        // A touch release on the edit text is handled like a click on it
        inputEdit.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if(motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    onClick(inputEdit);
                }
                // Returning false lets the EditText still handle the touch, so focus and cursor
                // placement work as usual.
                return false;
            }
        });
    }

    public void setClickListener(CommentInputListener listener) {
        this.listener = listener;
    }

    public void setFeedData(DynamicMessageData feedData) {
        this.feedData = feedData;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id != R.id.chat_emoji_switch_button) {
            if (id != R.id.chat_input_edit) {
                if (id == R.id.chat_send_button) {
                    // Trimmed, so empty or whitespace-only input is dropped and nothing is sent.
                    String input = inputEdit.getText().toString().trim();
                    if(TextUtils.isEmpty(input)) {
                        return;
                    }
                    // The comment is sent only if checkMaleCerts runs this callback; the text
                    // captured is the one present when send was tapped.
                    UserInfoApi.checkMaleCerts(getContext(), () -> sendComment(input));
                }
            } else {
                // A tap on the field starts a new top-level comment: any reply target from
                // setReplyTarget is dropped and the default hint restored.
                inputActive = true;
                replyTarget = null;
                replyPosition = 0;
                inputEdit.setHint("每一条评论都是良好的开端哦~");
                if(listener!=null) {
                    listener.onInputFocus();
                }
            }
        } else {
            // The keyboard is hidden before the listener swaps in the emoji panel.
            KeyboardUtils.hideKeyboard(inputEdit,inputEdit.getContext());
            if(listener!=null) {
                listener.onEmojiSwitch();
            }
        }
    }

    private void sendComment(String input) {
        if(listener!=null) {
            listener.onSend(feedData,replyTarget,input,replyPosition);
        }
    }

    /**
     * Leaves the typed text and reply target in place; only the flag and keyboard change.
     */
    public void deactivate() {
        inputActive = false;
        KeyboardUtils.hideKeyboard(inputEdit,inputEdit.getContext());
    }

    /**
     * replyTarget must be non-null because its nick is read for the hint. Follow with activate()
     * rather than a tap, since a tap on the field resets the target.
     */
    public void setReplyTarget(UserInfoDetailEntity replyTarget,int position) {
        this.replyTarget = replyTarget;
        inputEdit.setHint("回复"+replyTarget.nick+":");
        this.replyPosition = position;
    }

    /**
     * Focus is requested before the keyboard is shown so it opens on this field; unlike a tap,
     * this keeps the current reply target.
     */
    public void activate() {
        inputActive = true;
        inputEdit.requestFocus();
        KeyboardUtils.showKeyboard(inputEdit,inputEdit.getContext());
    }

    /**
     * Clears only the text; the hint and reply target stay until the next tap or setReplyTarget.
     */
    public void clearInput() {
        inputEdit.setText("");
    }
    public EditText getEditView() {
        return inputEdit;
    }
}
