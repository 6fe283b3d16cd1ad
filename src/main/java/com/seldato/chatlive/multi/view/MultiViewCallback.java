/*
 * Declares three optional callbacks, for received text, a loaded BaseModel and a loaded
 * MultiRingoneEntity.DataBean, each defaulting to a no-op.
 */
package com.seldato.chatlive.multi.view;

import com.seldato.chatlive.base.model.BaseModel;
import com.seldato.chatlive.multi.entity.MultiRingoneEntity;

public interface MultiViewCallback {
    default void onTextReceived(String msg) {

    }

    default void onModelLoaded(BaseModel baseModel) {

    }

    default void onBeanLoaded(MultiRingoneEntity.DataBean dataBean) {

    }

}
