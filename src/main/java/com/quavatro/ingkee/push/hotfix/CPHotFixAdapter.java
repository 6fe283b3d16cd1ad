/*
 * Only logs that push has been initialised; it holds no state and starts nothing else.
 */
package com.quavatro.ingkee.push.hotfix;

import com.quavatro.ingkee.logger.IkLogger;

/**
 * 推送与热修复之间的衔接：推送监听就绪后，热修复指令才能经推送到达。
 */
public class CPHotFixAdapter {
    public static void notifyInited() {
        IkLogger.info("CPHotFixAdapter", "push inited, hotfix commands can arrive by push");
    }
}
