/*
 * Serializable text-and-media content: a text plus a list of AttachmentBean entries, each pairing
 * an int type with an ImageData.
 */
package com.seldato.chatlive.dynamic.bean;

import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.io.Serializable;
import java.util.List;

public class DynamicGraphicContentData implements ProguardKeep, Serializable {
    public String text;
    public List<AttachmentBean> attachments;

    public static class AttachmentBean implements ProguardKeep, Serializable {
        public int type;
        public ImageData data;
    }

    /**
     * A single class holds w, h and url together with cover and duration. AttachmentBean.data is
     * always this type, so every attachment type uses this one shape.
     */
    public static class ImageData implements ProguardKeep, Serializable {
        public int w;
        public String url;
        public int h;
        public String cover;
        public int duration;
    }
}
