/*
 * Stand-in for the WeBank face-verify SDK (not served by any registry). There is no face verifier
 * here: a login with complete input data succeeds, and every verification ends "not verified".
 */
package com.webank.facelight.api;

import android.content.Context;
import android.os.Bundle;

import com.webank.facelight.api.listeners.WbCloudFaceVeirfyLoginListner;
import com.webank.facelight.api.listeners.WbCloudFaceVeirfyResultListener;
import com.webank.facelight.api.result.WbFaceError;
import com.webank.facelight.api.result.WbFaceVerifyResult;
import com.webank.facelight.process.FaceVerifyStatus;

import java.io.Serializable;

/**
 * One shared instance keeps the InputData accepted by initSdk until release; both listeners are
 * called before their method returns.
 */
public class WbCloudFaceVerifySdk {
    public static final String INPUT_DATA = "inputData";
    private static final WbCloudFaceVerifySdk INSTANCE = new WbCloudFaceVerifySdk();

    private InputData inputData;

    /** The values a verification is opened with. */
    public static class InputData implements Serializable {
        public final String faceId;
        public final String agreementNo;
        public final String openApiAppId;
        public final String openApiAppVersion;
        public final String openApiNonce;
        public final String openApiUserId;
        public final String openApiSign;
        public final FaceVerifyStatus.Mode verifyMode;
        public final String keyLicence;

        public InputData(String faceId, String agreementNo, String openApiAppId, String openApiAppVersion,
                String openApiNonce, String openApiUserId, String openApiSign, FaceVerifyStatus.Mode verifyMode,
                String keyLicence) {
            this.faceId = faceId;
            this.agreementNo = agreementNo;
            this.openApiAppId = openApiAppId;
            this.openApiAppVersion = openApiAppVersion;
            this.openApiNonce = openApiNonce;
            this.openApiUserId = openApiUserId;
            this.openApiSign = openApiSign;
            this.verifyMode = verifyMode;
            this.keyLicence = keyLicence;
        }
    }

    public static WbCloudFaceVerifySdk getInstance() {
        return INSTANCE;
    }

    /** Logs in with the InputData under "inputData"; missing or incomplete data is a params error. */
    public void initSdk(Context context, Bundle data, WbCloudFaceVeirfyLoginListner listener) {
        InputData input = data == null ? null : (InputData) data.getSerializable(INPUT_DATA);
        if (input == null || isEmpty(input.agreementNo) || isEmpty(input.openApiAppId)
                || isEmpty(input.openApiNonce) || isEmpty(input.openApiUserId) || isEmpty(input.openApiSign)
                || input.verifyMode == null || isEmpty(input.keyLicence)) {
            listener.onLoginFailed(new WbFaceError("WBFaceErrorDomainParams", "11000",
                    "input data incomplete", "inputData is missing or has empty fields"));
            return;
        }
        inputData = input;
        listener.onLoginSuccess();
    }

    /** Reports "not verified": this build has no face verifier. */
    public void startWbFaceVeirifySdk(Context context, WbCloudFaceVeirfyResultListener listener) {
        // Unlike the real SDK, which runs the face check, the result is always a failure with null
        // sign, rates and image; orderNo is null unless initSdk succeeded and release has not run
        // since.
        String orderNo = inputData == null ? null : inputData.agreementNo;
        WbFaceError error = new WbFaceError("WBFaceErrorDomainNativeProcess",
                "41001", "face verification is not available", "no face verifier in this build");
        listener.onFinish(new WbFaceVerifyResult(false, null, null, null, null, orderNo, error));
    }

    public void release() {
        inputData = null;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
