/*
 * A mutable boolean holder that several holders of one reference can read and change.
 */
package com.seldato.chatlive.guard.flag;

public class BooleanFlag {
    public BooleanFlag(boolean b)
    {
        this.value=b;
    }
    public boolean value;
}
