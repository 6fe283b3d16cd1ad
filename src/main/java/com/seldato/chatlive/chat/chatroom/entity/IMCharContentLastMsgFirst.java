/*
 * Message record read from JSON in which content arrives as a string. getIMChatContent parses that
 * string into an IMChatContent on its first call and caches the result. Each field is bound by
 * @SerializedName to a snake_case key.
 */
package com.seldato.chatlive.chat.chatroom.entity;

import com.google.gson.annotations.SerializedName;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.json.GsonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class IMCharContentLastMsgFirst implements ProguardKeep {

  public static ChangeQuickRedirect changeQuickRedirect;

  @SerializedName("id")
  public long id;
  @SerializedName("msgid")
  public long msgid;
  @SerializedName("version_id")
  public long versionId;
  @SerializedName("sort_key")
  public long sortKey;
  @SerializedName("peer_id")
  public long peerId;
  @SerializedName("seq_id")
  public long seqId;
  @SerializedName("type")
  public int type;
  @SerializedName("has_read")
  public long hasRead;
  /**
   * Defaults to 1. Gson builds the object through the implicit no-arg constructor, so this value
   * stays when the JSON has no target_has_read key.
   */
  @SerializedName("target_has_read")
  public long targetHasRead = 1;
  @SerializedName("has_income")
  public long hasIncome;
  @SerializedName("content")
  public String content;
  @SerializedName("status")
  public long status;
  @SerializedName("create_time")
  public long createTime;
  @SerializedName("update_time")
  public long updateTime;
  @SerializedName("delete_flag")
  public long deleteFlag;
  @SerializedName("msg_error")
  public String msgError;
  @SerializedName("is_sender")
  public boolean isSender;
  @SerializedName("gift_number")
  public int gift_number;
  @SerializedName("has_gift")
  public int has_gift;
  @SerializedName("has_ask")
  public boolean has_ask;
  @SerializedName("has_fate")
  public int has_fate;

  /**
   * Cache for the parsed content. It is filled by getIMChatContent and is not refreshed if content
   * changes later.
   */
  private IMChatContent mIMChatContent;


  public IMChatContent getIMChatContent() {

    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10144, new Class[0], IMChatContent.class);
    if (result.isSupported) {
      return (IMChatContent) result.result;
    } else {
      if (mIMChatContent == null) {
        mIMChatContent = GsonUtils.fromJson(content, IMChatContent.class);
        // If parsing yields null, an empty IMChatContent is stored, so this path never returns
        // null and does not parse the same content again.
        if (mIMChatContent == null) {
          mIMChatContent = new IMChatContent();
        }
      }
      return mIMChatContent;
    }
  }

}
