package com.seldato.chatlive.multi

import com.seldato.chatlive.login.LoginManager

/**
 * Queries LoginManager again on every call instead of keeping a value.
 */
internal object MultiReceiveActivityInitView3 : () -> Boolean {
    override fun invoke() = LoginManager.getInstance().isMale
}
