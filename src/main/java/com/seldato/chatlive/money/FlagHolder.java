/*
 * Wraps one mutable boolean so callers can share and change it.
 */
package com.seldato.chatlive.money;

/**
 * 值持有类
 */

public class FlagHolder {
     public boolean flag;

    public FlagHolder(boolean flag){
        this.flag = flag;
    }
}
