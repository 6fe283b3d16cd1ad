/*
 * Gives the panel controller the input EditText and the keyboard height, used as a pixel layout
 * height.
 */
package com.seldato.chatlive.chat.chatroom.keyboard.pannel;

import android.widget.EditText;

public interface KeyBoardPannelHost
{

    public abstract EditText getEditText();

    public abstract int getKeyBoardHeight();
}
