/*
 * Mutable geometry for an image transition: start, current and end position and size, the low- and
 * high-resolution picture dimensions, and an isHighPic flag that starts false. All values are
 * plain ints that callers update in place.
 */
package com.quavatro.ingkee.business.dynamic.base.entity;

import java.io.Serializable;

public class DynamicImageAnimationEntity implements Serializable {
    public int startX;
    public int startY;
    public int startWidth;
    public int startHeight;
    public int currentWidth;
    public int currentHeight;
    public int currentX;
    public int currentY;
    public int endX;
    public int endY;
    public int endWidth;
    public int endHeight;

    public int lowPicWidth;
    public int lowPicHeight;
    public int highPicWidth;
    public int highPicHeight;

    public boolean isHighPic = false;
}
