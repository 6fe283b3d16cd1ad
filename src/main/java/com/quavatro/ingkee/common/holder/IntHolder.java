/*
 * Mutable int holder whose constructor sets the starting value.
 */
package com.quavatro.ingkee.common.holder;

public class IntHolder {

    public int value;

    public IntHolder(int value) {
        this.value = value;
    }

}
