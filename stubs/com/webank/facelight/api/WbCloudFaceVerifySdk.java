/*
 * Stand-in for the WeBank face-verify SDK (not served by any registry); obfuscated names are kept as
 * the app's code writes them: ac() instance, a(ctx, bundle, login listener) init, a(ctx, result
 * listener) start, ad() release. There is no face verifier here: a login with complete input data
 * succeeds, and every verification ends "not verified".
 */
package com.webank.facelight.api;

import android.content.Context;
import android.os.Bundle;

import com.webank.facelight.process.FaceVerifyStatus;

import java.io.Serializable;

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

    public static WbCloudFaceVerifySdk ac() {
        return INSTANCE;
    }

    /** Logs in with the InputData under "inputData"; missing or incomplete data is a params error. */
    public void a(Context context, Bundle data, com.webank.facelight.api.a.a_2 listener) {
        InputData input = data == null ? null : (InputData) data.getSerializable(INPUT_DATA);
        if (input == null || isEmpty(input.agreementNo) || isEmpty(input.openApiAppId)
                || isEmpty(input.openApiNonce) || isEmpty(input.openApiUserId) || isEmpty(input.openApiSign)
                || input.verifyMode == null || isEmpty(input.keyLicence)) {
            listener.a(new com.webank.facelight.api.b.a_2("WBFaceErrorDomainParams", "11000",
                    "input data incomplete", "inputData is missing or has empty fields"));
            return;
        }
        inputData = input;
        listener.a();
    }

    /** Reports "not verified": this build has no face verifier. */
    public void a(Context context, com.webank.facelight.api.a.b_2 listener) {
        String orderNo = inputData == null ? null : inputData.agreementNo;
        com.webank.facelight.api.b.a_2 error = new com.webank.facelight.api.b.a_2("WBFaceErrorDomainNativeProcess",
                "41001", "face verification is not available", "no face verifier in this build");
        listener.a(new com.webank.facelight.api.b.b_2(false, null, null, null, null, orderNo, error));
    }

    public void ad() {
        inputData = null;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
