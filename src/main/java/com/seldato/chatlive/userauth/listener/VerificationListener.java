package com.seldato.chatlive.userauth.listener;

import com.seldato.chatlive.money.entity.RealInfoEntity;
import com.webank.facelight.api.b.a_2;
import com.webank.facelight.api.b.b_2;

/**
 * Every callback defaults to a no-op, so implementers override only what they need.
 */
public interface VerificationListener {
    default void onRealInfoSuccess(RealInfoEntity entity) {

    }

    default void onFaceResult(a_2 result) {

    }

    default void onVerifyResult(b_2 result) {

    }

    default void onRealInfoFailure(RealInfoEntity entity) {

    }

}
