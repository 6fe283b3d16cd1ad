/*
 * Rx error handler that posts a throwable's message into the errorData field of a
 * LiveRoomTest1ViewModel.
 */
package com.seldato.chatlive.base.viewmodel;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

public class LiveRoomTest1ErrorAction implements Action1<Throwable> {
    // 请求失败
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * No constructor sets this, so it must be assigned before call runs, or errorData cannot be
     * reached.
     */
    LiveRoomTest1ViewModel viewModel;

    /**
     * 处理错误信息
     */
    @Override
    public void call(Throwable throwable) {
        if (PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 1842, new Class[]{Throwable.class}, Void.class).isSupported) {
            return;
        }
        // getMessage may be null, and that null is posted as the error value.
        viewModel.errorData.postValue(throwable.getMessage());
    }
}
