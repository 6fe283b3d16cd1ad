package com.seldato.chatlive.multi.factory.call.context;

import android.content.Context;

import com.seldato.chatlive.multi.factory.call.CallComponent;

/**
 * 上下文持有者
 */
public interface ContextHolder extends CallComponent {
    // 业务Context
    Context getContext();
}
