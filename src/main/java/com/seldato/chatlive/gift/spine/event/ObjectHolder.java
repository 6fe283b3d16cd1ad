package com.seldato.chatlive.gift.spine.event;

/**
 * desc   : 目标持有者
 */
public class ObjectHolder {
    /**
     * 目标
     */
    public Object value;
}
