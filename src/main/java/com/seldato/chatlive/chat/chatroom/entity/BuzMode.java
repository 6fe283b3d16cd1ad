/*
 * Response model whose data carries a bubble flag, an H5 link, a mode type and a next flag stored
 * as an int.
 */
package com.seldato.chatlive.chat.chatroom.entity;

import com.seldato.chatlive.base.model.BaseModel;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

public class BuzMode extends BaseModel {

  public static ChangeQuickRedirect changeQuickRedirect;

  public BuzModeData data;

  public static class BuzModeData implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;
    public boolean is_bubble_remind; // 是否有气泡
    public String turntable_link; //抽奖的h5链接
    public int has_next; //是否有快捷，1 代表有
    public int mode_type; //标识模式

    /**
     * True only when has_next is exactly 1; a value of 0 or any other number reads as false.
     */
    public boolean isHasNext() {
      return has_next == 1;
    }

  }

}
