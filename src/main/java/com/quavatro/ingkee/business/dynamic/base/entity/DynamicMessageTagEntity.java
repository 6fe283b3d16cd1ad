/*
 * A message tag carrying only its display text, serialized along with the message.
 */
package com.quavatro.ingkee.business.dynamic.base.entity;

import java.io.Serializable;

public class DynamicMessageTagEntity implements Serializable {
    public String text;
}
