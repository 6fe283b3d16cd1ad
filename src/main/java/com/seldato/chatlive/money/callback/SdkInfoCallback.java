/*
 * Optional callbacks, both empty by default, for an SDK info bean or a plain message.
 */
package com.seldato.chatlive.money.callback;

import com.seldato.chatlive.money.entity.RealInfoEntity;

public interface SdkInfoCallback {
    default void onSdkInfo(RealInfoEntity.SdkInfoBean bean){};
    default void onSdkMessage(String  message){};
}
