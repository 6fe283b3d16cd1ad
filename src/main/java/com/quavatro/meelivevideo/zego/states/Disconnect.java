/*
 * Machine state whose onAction does nothing; its constructor only passes the IZegoSaber to
 * IMachineState.Stub, which stores it in mZegoSaber.
 */
package com.quavatro.meelivevideo.zego.states;

import com.quavatro.meelivevideo.zego.interfaces.IZegoSaber;
import com.quavatro.meelivevideo.zego.states.interfaces.IMachineState;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * Disconnect the linked disconnect state
 */
public class Disconnect extends IMachineState.Stub {
    public static ChangeQuickRedirect changeQuickRedirect;

    public Disconnect(IZegoSaber saber) {
        super(saber);
    }

    @Override
    public void onAction() {

    }
}
