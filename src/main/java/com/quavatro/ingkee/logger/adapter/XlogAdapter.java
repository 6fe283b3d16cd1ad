/*
 * Forwards each mars Log facade call unchanged to the wrapped Xlog, so once set as the facade's
 * implementation, logging, flushing and closing all go through that writer.
 */
package com.quavatro.ingkee.logger.adapter;

import com.tencent.mars.xlog.Log;
import com.tencent.mars.xlog.Xlog;

/**
 * 把 Xlog 写入器接到 mars Log 门面上。
 */
public class XlogAdapter implements Log.LogImp {
    private final Xlog mXlog;

    public XlogAdapter(Xlog xlog) {
        mXlog = xlog;
    }

    @Override
    public void log(int level, String tag, String msg) {
        mXlog.log(level, tag, msg);
    }

    @Override
    public void appenderFlush(boolean isSync) {
        mXlog.appenderFlush(isSync);
    }

    @Override
    public void appenderClose() {
        mXlog.appenderClose();
    }
}
