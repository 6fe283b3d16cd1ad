/*
 * Empty class with no fields or methods; only its type exists.
 */
package com.seldato.chatlive.chat.chatcontact.ui;

public class ChatContactMarker {
}
