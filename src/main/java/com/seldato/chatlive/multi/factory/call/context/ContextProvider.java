package com.seldato.chatlive.multi.factory.call.context;

import android.content.Context;

import com.seldato.chatlive.multi.factory.call.CallComponent;

/**
 * 上下文提供器
 */
public interface ContextProvider extends CallComponent {
    // 返回业务所需Context
    Context getContext();
}
