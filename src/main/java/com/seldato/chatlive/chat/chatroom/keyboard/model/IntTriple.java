/*
 * Bundles three ints as public mutable fields, which the constructor sets in first, second, third
 * order.
 */
package com.seldato.chatlive.chat.chatroom.keyboard.model;

public class IntTriple {
    public int first;
    public int second;
    public int third;

    public IntTriple(int first, int second, int third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
