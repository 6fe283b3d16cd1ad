package com.seldato.chatlive.multi.factory.receipt

import com.seldato.chatlive.common.conn.message.PublicMessage

/**
 * Receipt处理者抽象接口，不同模式分别由不同的实现类处理并分发
 */
interface ReceiptHandler {

    /**
     * 处理并分发收到的消息
     *
     * @param message 收到的消息
     */
    fun handle(message: PublicMessage)
}
