package com.seldato.chatlive.base.percent;

/**
 * Sizes a child declared in the design's units (a screen 375 wide); -1 leaves the
 * value from the layout as it is.
 */
public class PercentInfo {
    public float width = -1;
    public float height = -1;
}
