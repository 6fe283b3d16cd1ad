/*
 * Serializable record holding a crash time string and its stack trace.
 */
package com.quavatro.ingkee.monitor.model.crash;

import java.io.Serializable;

public class CrashModel implements Serializable {
    public String crashTime;//发生时间
    public String stackTrace;//崩溃堆栈信息
}
