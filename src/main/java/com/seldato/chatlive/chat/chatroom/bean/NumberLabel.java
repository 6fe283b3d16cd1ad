/*
 * Plain pair of a text label and an integer count, with no base class.
 */
package com.seldato.chatlive.chat.chatroom.bean;

public class NumberLabel {
    public String label;
    public int    number;
}
