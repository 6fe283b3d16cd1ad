package com.seldato.chatlive.multi.factory.call.context;

import android.content.Context;

import com.seldato.chatlive.multi.factory.call.CallComponent;

/**
 * 上下文源
 */
public interface ContextSource extends CallComponent {
    // 业务Context
    Context getContext();
}
