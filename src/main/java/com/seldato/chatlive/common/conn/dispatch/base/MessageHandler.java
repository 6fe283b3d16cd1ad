/*
 * Abstract base for typed message handlers, where subclasses implement handle for a single
 * message.
 */
package com.seldato.chatlive.common.conn.dispatch.base;

import com.quavatro.ingkee.base.utils.collection.CollectionUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public abstract class MessageHandler<T> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public abstract void handle(T data);

    /**
     * A null or empty list does nothing, and a null first element is skipped, so subclasses never
     * receive null through this path.
     */
    public void handleList(List<T> dataList) {
        if (PatchProxy.proxy(new Object[]{dataList}, this, changeQuickRedirect, false, 11789, new Class[]{List.class}, Void.class).isSupported) {
            return;
        }
        if (dataList == null || CollectionUtils.isEmpty(dataList)) {
            return;
        }
        // 只处理列表中的第一条
        T data = dataList.get(0);
        if (data != null) {
            handle(data);
        }
    }
}
