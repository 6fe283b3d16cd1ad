package com.seldato.chatlive.multi.factory.call;

/**
 * 业务事件抽象
 */
public interface CallComponent {}
