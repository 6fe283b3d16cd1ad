/*
 * Serializable event holding a single success flag for a first render, fixed at construction and
 * exposed as a public field.
 */
package com.seldato.chatlive.multi.event;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class FirstRenderEvent implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public boolean isRenderSuccess;


    public FirstRenderEvent(boolean isRenderSuccess) {
        this.isRenderSuccess = isRenderSuccess;
    }
}
