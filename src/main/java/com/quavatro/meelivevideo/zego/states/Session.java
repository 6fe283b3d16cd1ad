/*
 * Session machine state with an empty onAction, so calling it changes nothing; the IZegoSaber
 * passed in is kept by IMachineState.Stub.
 */
package com.quavatro.meelivevideo.zego.states;

import com.quavatro.meelivevideo.zego.interfaces.IZegoSaber;
import com.quavatro.meelivevideo.zego.states.interfaces.IMachineState;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * Session the linked session state
 */
public class Session extends IMachineState.Stub {
    public static ChangeQuickRedirect changeQuickRedirect;

    public Session(IZegoSaber saber) {
        super(saber);
    }

    @Override
    public void onAction() {

    }
}
