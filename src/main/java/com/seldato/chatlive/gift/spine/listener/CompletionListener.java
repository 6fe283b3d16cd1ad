/*
 * Callback with no arguments, called when some unit of work completes.
 */
package com.seldato.chatlive.gift.spine.listener;

/**
 * 基本的完成监听器
 */
public interface CompletionListener {

    void onComplete();
}
