/*
 * A reply model built on BaseModel whose nested data object carries a single integer count.
 */
package com.seldato.chatlive.chat.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.mechanism.http.BaseModel;

/**
 * Red-dot count reply of the call log.
 */
public class RedDotEntity extends BaseModel implements ProguardKeep {
    public RedDotData data;

    public static class RedDotData implements ProguardKeep {
        public int count;
    }
}
