/*
 * Serializable holder for one integer type value.
 */
package com.quavatro.ingkee.increase.hall;

import java.io.Serializable;

public class ABTestInfo implements Serializable {
    public int type;

    @Override
    public String toString() {
        // For type 2 this yields ABTestInfo{type=2}.
        return "ABTestInfo{type=" + this.type + '}';
    }
}
