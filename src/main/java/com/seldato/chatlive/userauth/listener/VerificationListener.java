/*
 * Callbacks for the real-name verification flow. Every method has an empty default body, so an
 * implementer overrides only the events it cares about.
 */
package com.seldato.chatlive.userauth.listener;

import com.seldato.chatlive.money.entity.RealInfoEntity;
import com.webank.facelight.api.result.WbFaceError;
import com.webank.facelight.api.result.WbFaceVerifyResult;

public interface VerificationListener {
    default void onRealInfoSuccess(RealInfoEntity entity) {

    }

    default void onFaceResult(WbFaceError result) {

    }

    default void onVerifyResult(WbFaceVerifyResult result) {

    }

    default void onRealInfoFailure(RealInfoEntity entity) {

    }

}
