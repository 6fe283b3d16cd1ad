/*
 * Returns the live element of the shared BooleanRef each time it is invoked.
 */
package com.seldato.chatlive.multi

import kotlin.jvm.internal.Ref

internal class MultiSendActivityRenderAfter1(
    private val isCLickedGiftIcon: Ref.BooleanRef
) : () -> Boolean {
    override fun invoke() = isCLickedGiftIcon.element
}
