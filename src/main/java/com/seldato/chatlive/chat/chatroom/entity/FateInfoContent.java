/*
 * Holds two avatars, a tips string and a list of keywords, each keyword with a key and a color.
 */
package com.seldato.chatlive.chat.chatroom.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class FateInfoContent implements ProguardKeep {

  public static ChangeQuickRedirect changeQuickRedirect;
  public String left_avatar;
  public String right_avatar;
  public String tips;
  public List<KeyWord> keywords;

  /**
   * Non-static inner class, so each KeyWord instance is tied to an enclosing FateInfoContent.
   */
  public class KeyWord implements ProguardKeep {

    public String key;
    public String color;
  }

}
