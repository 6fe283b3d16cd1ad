/*
 * Declares an empty public class with no fields or methods.
 */
package com.seldato.chatlive.chat.chatroom.domain.payload;

public class ChatPayloadStub {
}
