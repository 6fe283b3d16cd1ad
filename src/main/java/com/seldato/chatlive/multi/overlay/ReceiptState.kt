/*
 * Process-wide holder of two volatile flags, visible and ready, with plain setters and getters.
 * hide() is the same as setVisible(false), and ready is changed only through setReady.
 */
package com.seldato.chatlive.multi.overlay

class ReceiptState {

    private object InstanceHolder {
        val instance = ReceiptState()
    }

    companion object {
        @JvmStatic
        fun getInstance() = ReceiptState.InstanceHolder.instance
    }

    @Volatile
    private var visible = false

    @Volatile
    private var ready = false

    fun setVisible(visible: Boolean) {
        this.visible = visible
    }

    fun isVisible() = visible

    fun setReady(ready: Boolean) {
        this.ready = ready
    }

    fun isReady() = ready

    fun hide() {
        visible = false
    }
}
