/*
 * Message record like the string-content last-message model, except that content is nested JSON
 * bound straight to IMChatContent, is_sender is a long and has_read is an int.
 */
package com.seldato.chatlive.chat.chatroom.entity;

import com.google.gson.annotations.SerializedName;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

public class IMCharContentLastMsgSecond implements ProguardKeep {

  public static ChangeQuickRedirect changeQuickRedirect;

  @SerializedName("msgid")
  public long msgid;
  @SerializedName("version_id")
  public long versionId;
  @SerializedName("send_id")
  public long sendId;
  @SerializedName("receive_id")
  public long receiveId;
  @SerializedName("seq_id")
  public long seqId;
  @SerializedName("type")
  public int type;
  @SerializedName("has_read")
  public int has_read;
  /**
   * Defaults to 1 and keeps that value when the JSON lacks target_has_read, since Gson runs field
   * initializers through the no-arg constructor.
   */
  @SerializedName("target_has_read")
  public int targetHasRead = 1;
  @SerializedName("has_income")
  public long hasIncome;

  @SerializedName("content")
  public IMChatContent content;

  @SerializedName("status")
  public long status;

  @SerializedName("create_time")
  public long createTime;
  @SerializedName("update_time")
  public long updateTime;

  @SerializedName("is_sender")
  public long isSender;

  @SerializedName("gift_number")
  public int gift_number;
  @SerializedName("has_gift")
  public int has_gift;

  @SerializedName("has_ask")
  public boolean has_ask;
  @SerializedName("has_fate")
  public int has_fate;

}
