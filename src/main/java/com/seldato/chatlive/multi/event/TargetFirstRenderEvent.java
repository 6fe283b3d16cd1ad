/*
 * Empty serializable event type; unlike FirstRenderEvent it carries no success flag.
 */
package com.seldato.chatlive.multi.event;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class TargetFirstRenderEvent implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

}
