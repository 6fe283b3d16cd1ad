/*
 * Contract for anything able to discard cached chat state on demand.
 */
package com.seldato.chatlive.chat.manager;

public interface ChatCacheCleaner {
    void clearCache();
}
