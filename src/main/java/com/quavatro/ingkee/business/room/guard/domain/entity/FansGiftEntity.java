/*
 * Pair made of a gift id and its count, num.
 */
package com.quavatro.ingkee.business.room.guard.domain.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;

public class FansGiftEntity implements ProguardKeep {
    public int  gift_id;
    public int  num;
}
