/*
 * Declares an empty public class with no fields or methods.
 */
package com.seldato.chatlive.chat;

public class ChatStubA {
}
