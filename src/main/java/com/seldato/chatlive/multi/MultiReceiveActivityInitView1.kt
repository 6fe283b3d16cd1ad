/*
 * Each call returns the shared BooleanRef's current element, including later writes.
 */
package com.seldato.chatlive.multi

import kotlin.jvm.internal.Ref

internal class MultiReceiveActivityInitView1(
    private val isCLickedGiftIcon: Ref.BooleanRef
) : () -> Boolean {
    override fun invoke() = isCLickedGiftIcon.element
}
