/*
 * Logout machine state whose onAction has no body; its constructor only forwards the IZegoSaber to
 * IMachineState.Stub for storage in mZegoSaber.
 */
package com.quavatro.meelivevideo.zego.states;

import com.quavatro.meelivevideo.zego.interfaces.IZegoSaber;
import com.quavatro.meelivevideo.zego.states.interfaces.IMachineState;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * Logout the linked logout state
 */
public class Logout extends IMachineState.Stub {
    public static ChangeQuickRedirect changeQuickRedirect;

    public Logout(IZegoSaber saber) {
        super(saber);
    }

    @Override
    public void onAction() {

    }
}
