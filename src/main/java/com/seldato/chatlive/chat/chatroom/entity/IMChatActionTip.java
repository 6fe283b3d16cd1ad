/*
 * Tip with tips, tic, url and text strings, whose toString renders it as JSON, plus a small event
 * class that carries a gift id.
 */
package com.seldato.chatlive.chat.chatroom.entity;

import androidx.annotation.NonNull;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.json.GsonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class IMChatActionTip implements ProguardKeep {

  public static ChangeQuickRedirect changeQuickRedirect;
  public String tips;
  public String tic;
  public String url;
  public String text;


  @Override
  @NonNull
  public String toString() {
    // A registered patch may supply the string instead; otherwise the object is serialized with
    // GsonUtils, so printing it shows its fields as JSON.
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10156, new Class[0], String.class);
    if (result.isSupported) {
      return (String) result.result;
    } else {
      return GsonUtils.toJson(this);
    }
  }

  public static class OnShowGiftEvent implements ProguardKeep {

    public static ChangeQuickRedirect changeQuickRedirect;
    public String mGiftId;

    /**
     * Stores the given gift id as is; the event carries nothing else.
     */
    public OnShowGiftEvent(String giftId) {
      mGiftId = giftId;
    }
  }
}
