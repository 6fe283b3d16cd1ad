/*
 * Serializable event carrying one boolean, set by the constructor and read from the public
 * isOpenFace field.
 */
package com.seldato.chatlive.multi.event;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

/**
 * 人脸是否开放
 */
public class OpenFaceEvent implements ProguardKeep, Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Public and mutable; nothing stops a receiver from changing the flag after delivery.
     */
    public boolean isOpenFace;

    public OpenFaceEvent(boolean isOpenFace) {
        this.isOpenFace = isOpenFace;
    }
}
