/*
 * Question-and-answer payload with one ask string, a list of answer strings and an ask_num count.
 */
package com.seldato.chatlive.chat.chatroom.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class IMChatTrueWordsContent implements ProguardKeep {

    public static ChangeQuickRedirect changeQuickRedirect;

    public List<String> answer;
    public String ask;
    public int ask_num;
}
