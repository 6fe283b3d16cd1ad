/*
 * Receives the outcomes of a real-info request: the parsed entity, a plain base model, or an error
 * message.
 */
package com.seldato.chatlive.money.callback;

import com.seldato.chatlive.base.model.BaseModel;
import com.seldato.chatlive.money.entity.RealInfoEntity;

public interface RealInfoCallback {
    void onRealInfo(RealInfoEntity entity);
    void onResult(BaseModel entity);
    void onError(String errorMsg);
}
