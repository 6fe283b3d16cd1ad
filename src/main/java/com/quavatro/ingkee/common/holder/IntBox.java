/*
 * Mutable int holder with no constructor; value starts at 0.
 */
package com.quavatro.ingkee.common.holder;

public class IntBox {
    public int value;
}
