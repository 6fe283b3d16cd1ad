/*
 * Contract for state-machine states: each implements onAction, and Stub supplies a constructor
 * that keeps the IZegoSaber it is built with.
 */
package com.quavatro.meelivevideo.zego.states.interfaces;

import com.quavatro.meelivevideo.zego.interfaces.IZegoSaber;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * IMachineState a linked machine state
 */
public interface IMachineState {
    /**
     * action
     */
    void onAction();

    abstract class Stub implements IMachineState {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Replaced by whatever the constructor receives, which may itself be null.
         */
        IZegoSaber mZegoSaber = null;

        public Stub(IZegoSaber zegoSaber) {
            mZegoSaber = zegoSaber;
        }
    }
}
