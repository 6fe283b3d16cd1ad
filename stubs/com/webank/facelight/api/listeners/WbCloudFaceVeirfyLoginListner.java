/*
 * Stand-in for the WeBank face-verify SDK's login listener (not served by any registry); the
 * misspelt name is the SDK's own.
 */
package com.webank.facelight.api.listeners;

import com.webank.facelight.api.result.WbFaceError;

public interface WbCloudFaceVeirfyLoginListner {
    void onLoginSuccess();

    void onLoginFailed(WbFaceError error);
}
