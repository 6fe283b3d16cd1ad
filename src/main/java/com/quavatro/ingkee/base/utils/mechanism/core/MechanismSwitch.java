package com.quavatro.ingkee.base.utils.mechanism.core;

/** Whether a video's cached cover bitmap is shown instead of decoding its first frame; off. */
public class MechanismSwitch {
    public static boolean isEnabled() {
        return false;
    }
}
