/*
 * Idle machine state with an empty onAction, so acting on it has no effect; the Stub superclass
 * keeps the IZegoSaber it receives.
 */
package com.quavatro.meelivevideo.zego.states;

import com.quavatro.meelivevideo.zego.interfaces.IZegoSaber;
import com.quavatro.meelivevideo.zego.states.interfaces.IMachineState;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * Idle the linked idle state
 */
public class Idle extends IMachineState.Stub {
    public static ChangeQuickRedirect changeQuickRedirect;

    public Idle(IZegoSaber saber) {
        super(saber);
    }

    @Override
    public void onAction() {

    }
}
