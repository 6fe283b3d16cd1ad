/*
 * Message body for audio that adds a read state and the audio content to MessageBody.
 */
package com.seldato.chatlive.chat.chatroom.entity;

import com.meituan.robust.ChangeQuickRedirect;

public class AudioMessageBody extends MessageBody {

  public static ChangeQuickRedirect changeQuickRedirect;

  public int read; //读取状态
  public AudioMsgContent content;

}
