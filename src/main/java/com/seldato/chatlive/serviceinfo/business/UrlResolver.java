package com.seldato.chatlive.serviceinfo.business;

import androidx.annotation.NonNull;

/**
 * Maps a service key to its URL. The store's implementation returns "" when no entry matches.
 */
public interface UrlResolver {
    String resolve(@NonNull String key);
}
