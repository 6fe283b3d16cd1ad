/*
 * Immutable holder for a single int value set at construction.
 */
package com.quavatro.ingkee.mechanism.permission;

public class IntWrapper {
    public final int value;

    public IntWrapper(int value) {
        this.value = value;
    }
}
