/*
 * Contract for the chat input bar controller: click, text-change, focus and soft-keyboard-height
 * callbacks, all delivered to one object that the input view forwards events to.
 */
package com.seldato.chatlive.chat.chatroom.keyboard.input;

import android.text.TextWatcher;
import android.view.View;

import com.seldato.chatlive.base.utils.KeyboardHeightObserver;

public interface ChatInputActions extends TextWatcher, View.OnFocusChangeListener, KeyboardHeightObserver {

    void onTextClick(View v);

    void onEmojiClick(View v);

    void onFeatureClick(View v);

    void onSendClick(View v);

    void onVoiceToggleClick(View v);

    /**
     * The input bar goes back to its idle state.
     */
    void onInputReset(View v);

}
