/*
 * Carries an x, y position with an optional width and height, all as public mutable fields.
 */
package com.seldato.chatlive.chat.chatroom.keyboard.model;

public class Bounds {
    /**
     * Leaves width and height at 0.
     */
    public Bounds(int x, int y) {
        this.x = x;
        this.y = y;
    }
    /**
     * The argument order is x, width, height, y, not x, y, width, height.
     */
    public Bounds(int x, int width, int height, int y) {
        this.x = x;
        this.width = width;
        this.height = height;
        this.y = y;
    }
    public int x;
    public int width;
    public int height;
    public int y;
}
