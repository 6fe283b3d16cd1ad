/*
 * Empty implementation of ChatService; it holds no state and adds no methods.
 */
package com.seldato.chatlive.chat.impl;

import com.seldato.chatlive.chat.api.ChatService;

public class ChatServiceImpl implements ChatService {
}
