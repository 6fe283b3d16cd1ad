package com.seldato.chatlive.gift.spine.event;

/**
 * desc   : 对象的盒子
 */
public class ObjectBox {
    /**
     * Public and mutable; the constructor only sets the starting value.
     */
    public Object value;

    /**
     * @param value 某个对象
     */
    public ObjectBox(Object value) {
        this.value = value;
    }
}
