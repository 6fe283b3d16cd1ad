/*
 * Adds nothing to BaseGiftExtraModel; it gives SVGA resources their own extra type.
 */
package com.seldato.chatlive.gift.spine.entity;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * desc   :专门为 SVGA 类型而生
 */

public class SVGAResourceExtraModel extends BaseGiftExtraModel {
    public static ChangeQuickRedirect changeQuickRedirect;
}
