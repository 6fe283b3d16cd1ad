package com.seldato.chatlive.multi

import com.seldato.chatlive.login.LoginService

/**
 * Queries LoginService again on every call instead of keeping a value.
 */
internal object MultiReceiveActivityInitView3 : () -> Boolean {
    override fun invoke() = LoginService.ins().isMale
}
