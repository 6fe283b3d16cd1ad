/*
 * Stand-in for the WeBank face-verify SDK's result listener (not served by any registry); the
 * misspelt name is the SDK's own.
 */
package com.webank.facelight.api.listeners;

import com.webank.facelight.api.result.WbFaceVerifyResult;

public interface WbCloudFaceVeirfyResultListener {
    void onFinish(WbFaceVerifyResult result);
}
