/*
 * Init machine state whose onAction is empty; construction only hands the IZegoSaber to
 * IMachineState.Stub, which holds it in mZegoSaber.
 */
package com.quavatro.meelivevideo.zego.states;

import com.quavatro.meelivevideo.zego.interfaces.IZegoSaber;
import com.quavatro.meelivevideo.zego.states.interfaces.IMachineState;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * Init the linked init state
 */
public class Init extends IMachineState.Stub {
    public static ChangeQuickRedirect changeQuickRedirect;

    public Init(IZegoSaber saber) {
        super(saber);
    }

    @Override
    public void onAction() {


    }
}
