/*
 * Holds a static ContextProvider slot, exposed through a static getter, alongside a log tag
 * constant.
 */
package com.quavatro.ingkee.monitor;

import com.quavatro.ingkee.monitor.context.ContextProvider;

public class MonitorFactory {

    public static final String TAG = "MonitorFactory";

    private static ContextProvider contextProvider;

    public static ContextProvider getContextProvider() {
        return contextProvider;
    }
}
