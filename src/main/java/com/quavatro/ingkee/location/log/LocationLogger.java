package com.quavatro.ingkee.location.log;

/**
 * 日志输出接口
 *
 */
public interface LocationLogger {
    /**
     * 输出日志
     * @param log 日志
     */
    void locationLog(String log);
}
