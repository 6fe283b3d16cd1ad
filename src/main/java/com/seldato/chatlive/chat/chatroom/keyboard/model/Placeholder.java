/*
 * Declares a class with no members, usable only through its default constructor.
 */
package com.seldato.chatlive.chat.chatroom.keyboard.model;

public class Placeholder {
}
