/*
 * Stand-in for the WeBank face-verify SDK's scanning screen (not served by any registry).
 * The stand-in never scans, so the screen only closes itself.
 */
package com.webank.facelight.ui;

import android.app.Activity;
import android.os.Bundle;

public class FaceVerifyActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
