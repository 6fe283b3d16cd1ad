/*
 * Picks which ReceiptHandler should dispatch an incoming message and returns a cached instance of
 * it. createHandler reads global state to choose a module code of 2, 4 or 8: the tip manager's
 * current context, the receipt window's auto-accept flag and config, and the login check.
 * obtainHandler then maps that code to a handler, creating it once and reusing it from the map
 * afterwards.
 */
package com.seldato.chatlive.multi.factory.receipt

import com.seldato.chatlive.discover.ChanceMeetActivity
import com.seldato.chatlive.login.LoginManager
import com.seldato.chatlive.multi.factory.receipt.impl.MeetMessageHandler
import com.seldato.chatlive.multi.factory.receipt.impl.ReceiptModuleHandler
import com.seldato.chatlive.multi.factory.receipt.impl.ReceiptStatusHandler
import com.seldato.chatlive.multi.overlay.ReceiptWindowManager
import com.seldato.chatlive.push.globaltip.GlobalTipManager
import com.quavatro.ingkee.base.utils.config.module.ModuleConfig
import com.quavatro.ingkee.logger.IkLogger
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import java.util.concurrent.ConcurrentHashMap

/**
 * Receipt模块处理器工厂：内部使用缓存的方式减少重复创建，提高效率；同时内部会判断逻辑
 * 最终选择创建具体的某个处理器Handler以执行本地分发处理
 */
internal class ReceiptHandlerFactory {

    /**
     * 缓存的处理器
     */
    private val handlers: ConcurrentHashMap<Int, ReceiptHandler> = ConcurrentHashMap()

    /**
     * Returns the cached handler for the code and creates one only on the first request. Any code
     * other than 2, 4 or 8 also gets a ReceiptStatusHandler, stored under that code. If the
     * PatchProxy call reports itself supported, its result is returned and the cache is not
     * touched.
     */
    private fun obtainHandler(module: Int): ReceiptHandler? {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(module), this, patchRedirect, false, 12668, arrayOf<Class<*>>(Int::class.javaObjectType), ReceiptHandler::class.java)
        if (result.isSupported) {
            return result.result as ReceiptHandler?
        }
        if (handlers.containsKey(module)) {
            return handlers[module]
        }
        // 2: MODULE_CALL，4: MODULE_RECEIPT，8: MODULE_MEET
        handlers[module] = when (module) {
            2 -> {
                ReceiptStatusHandler()
            }
            4 -> {
                ReceiptModuleHandler()
            }
            8 -> {
                MeetMessageHandler()
            }
            else ->
                ReceiptStatusHandler()
        }
        return handlers[module]
    }

    fun createHandler(): ReceiptHandler? {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOfNulls<Any>(0), this, patchRedirect, false, 12669, arrayOfNulls<Class<*>>(0), ReceiptHandler::class.java)
        if (result.isSupported) {
            return result.result as ReceiptHandler?
        }
        val globalTipManager = GlobalTipManager.getInstance()
        val context = globalTipManager.context
        val isAutoAccept = ReceiptWindowManager.getInstance().isAutoAccept()
        val baseParam = ReceiptWindowManager.getInstance().getReceiptView()
        val module = ModuleConfig.parse(baseParam)
        // The receipt route is checked before the context test, and all three conditions must
        // hold. For example, with auto-accept on but isMale() returning true, the code falls
        // through to the activity check below.
        if (isAutoAccept && !LoginManager.getInstance().isMale() && module.isEnabled) {
            IkLogger.info("MultiFactory", "createMessageIns----MODULE_RECEIPT")
            return obtainHandler(4)
        }
        // && binds tighter than ||, so this reads "null context OR (neither meet activity)". A
        // null context or any other activity gives code 2. Only a context whose simple class name
        // matches ChanceMeetActivity or ChanceVideoMeetActivity gives code 8.
        if (context == null ||
                context.javaClass.getSimpleName() != ChanceMeetActivity::class.java.getSimpleName() &&
                context.javaClass.getSimpleName() != com.seldato.chatlive.discover.ChanceVideoMeetActivity::class.java.getSimpleName()) {
            IkLogger.info("MultiFactory", "createMessageIns----MODULE_CALL")
            return obtainHandler(2)
        } else {
            IkLogger.info("MultiFactory", "createMessageIns----MODULE_MEET")
            return obtainHandler(8)
        }
    }

    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }
}
