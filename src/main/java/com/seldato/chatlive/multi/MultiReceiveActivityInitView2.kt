/*
 * Reads the shared BooleanRef's element on every call, so its owner's updates show through.
 */
package com.seldato.chatlive.multi

import kotlin.jvm.internal.Ref

internal class MultiReceiveActivityInitView2(
    private val isCLickedGiftIcon: Ref.BooleanRef
) : () -> Boolean {
    override fun invoke() = isCLickedGiftIcon.element
}
