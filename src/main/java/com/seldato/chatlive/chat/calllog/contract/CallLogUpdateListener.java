/*
 * Callback for call-log changes, with both methods defaulting to no-ops so implementers override
 * only what they use.
 */
package com.seldato.chatlive.chat.calllog.contract;

import com.seldato.chatlive.chat.chatcontact.entity.CallLogEntity;

public interface CallLogUpdateListener {
    default void onUpdate(){};
    default void onItemUpdate(boolean isClear, CallLogEntity.DataBean dataBean){};
}
