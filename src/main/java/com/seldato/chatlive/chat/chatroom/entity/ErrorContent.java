/*
 * Error payload that holds a numeric code, its text and an optional list of special tips.
 */
package com.seldato.chatlive.chat.chatroom.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.ArrayList;

public class ErrorContent implements ProguardKeep {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 错误码
     */
    public int error_code;

  /**
   * 错误内容
   */
  public String content;

  public ArrayList<SpecialTipsInfo> special_tips;

  /**
   * One tip entry: an int id plus title, color and schema kept as raw strings, with no parsing
   * done here.
   */
  public static class SpecialTipsInfo implements ProguardKeep {

    public static ChangeQuickRedirect changeQuickRedirect;
    public int id;
    public String title;
    public String color;
    public String schema;
  }
}
