/*
 * Stand-in for the WeBank face-verify SDK's status types (not served by any registry).
 */
package com.webank.facelight.process;

public class FaceVerifyStatus {
    /** How the face is checked for liveness. */
    public enum Mode {
        ACT, NUM, REFLECTION, GRADE
    }
}
