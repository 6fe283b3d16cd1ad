package com.seldato.chatlive.chat.api;

/**
 * The chat module's service in the app framework (IKFramework2); other modules look it up to know
 * that chat is there.
 */
public interface ChatService {
}
