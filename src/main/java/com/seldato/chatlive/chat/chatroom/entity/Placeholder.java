/*
 * Declares an empty class with no fields, methods or explicit constructors.
 */
package com.seldato.chatlive.chat.chatroom.entity;

public class Placeholder {
}
