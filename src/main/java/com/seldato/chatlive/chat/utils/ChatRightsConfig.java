package com.seldato.chatlive.chat.utils;

import com.seldato.chatlive.serviceinfo.api.ServiceInfoStore;
import com.wellara.core.framework.IKFramework2;

/**
 * Image and voice upload and voice download addresses from the server's service-info table.
 */
public class ChatRightsConfig {

    public static String getUploadImageRight() {
        return value("CHATRIGHT_UPLOAD_IMAGE");
    }

    public static String getUploadVoiceRight() {
        return value("CHATRIGHT_UPLOAD_VOICE");
    }

    public static String getDownloadVoiceRight() {
        return value("CHATRIGHT_DOWNLOAD_VOICE");
    }

    private static String value(String key) {
        ServiceInfoStore store = IKFramework2.getInstance().getService(ServiceInfoStore.class);
        return store == null ? "" : store.getValue(key);
    }
}
