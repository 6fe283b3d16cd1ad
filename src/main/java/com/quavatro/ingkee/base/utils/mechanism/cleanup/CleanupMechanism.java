package com.quavatro.ingkee.base.utils.mechanism.cleanup;

/** Whether local copies of uploaded media are deleted after the upload; off, so they are kept. */
public class CleanupMechanism {
    public static boolean isEnabled() {
        return false;
    }
}
