package com.seldato.chatlive.chat.base;

import com.seldato.chatlive.chat.entity.ChatFeatureInfo;

/**
 * A tap on a feature button; key is its position on the page.
 */
public interface ChatFeatureClickListener {
    void onFeatureClick(int key, ChatFeatureInfo info);
}
