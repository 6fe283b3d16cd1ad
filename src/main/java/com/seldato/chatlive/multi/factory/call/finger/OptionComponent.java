package com.seldato.chatlive.multi.factory.call.finger;

import com.seldato.chatlive.multi.factory.call.CallComponent;

/**
 * 配置组件
 */
public interface OptionComponent extends CallComponent {}
