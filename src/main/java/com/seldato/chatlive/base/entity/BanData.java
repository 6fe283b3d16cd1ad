/*
 * Model whose int field data carries a ban state; isClose reports banned only when data is exactly
 * CLOSE (1), so OPEN (0) and any other value read as not banned.
 */
package com.seldato.chatlive.base.entity;

import com.seldato.chatlive.base.model.BaseModel;
import com.meituan.robust.ChangeQuickRedirect;

public class BanData extends BaseModel {

    /**
     * 已禁
     */
    public static final int CLOSE = 1;
    /**
     * 没禁
     */
    public static final int OPEN = 0;
    public static ChangeQuickRedirect changeQuickRedirect;
    public int data;

    /**
     * 是禁
     */
    public boolean isClose() {
        return data == CLOSE;
    }
}
