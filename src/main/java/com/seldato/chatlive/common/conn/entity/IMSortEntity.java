/*
 * Plain record of one uid with its online flag and close value, carried in
 * IMMessage.im_changed_lists.
 */
package com.seldato.chatlive.common.conn.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

public class IMSortEntity implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;
    public float close;
    public int is_online;
    public int uid;

}
