package com.seldato.chatlive.multi.factory.call.intimacy;

import android.content.Context;

import com.seldato.chatlive.multi.factory.call.CallComponent;

/**
 * 上下文
 */
public interface HostContext extends CallComponent {
    // 将业务涉及到View相关所需context传递下来
    Context getContext();
}
