/*
 * Declares the start and release calls of a presenter's lifecycle.
 */
package com.seldato.chatlive.discover.presenter;

public interface PresenterLifecycle {
    void start();//启动
    void release();//释放
}
