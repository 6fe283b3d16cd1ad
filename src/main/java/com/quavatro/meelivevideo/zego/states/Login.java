/*
 * Login machine state with an empty onAction, so calling it does nothing; the given IZegoSaber is
 * stored by the Stub superclass.
 */
package com.quavatro.meelivevideo.zego.states;

import com.quavatro.meelivevideo.zego.interfaces.IZegoSaber;
import com.quavatro.meelivevideo.zego.states.interfaces.IMachineState;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * Login the linked login state
 */
public class Login extends IMachineState.Stub {
    public static ChangeQuickRedirect changeQuickRedirect;

    public Login(IZegoSaber saber) {
        super(saber);
    }

    @Override
    public void onAction() {
    }
}
