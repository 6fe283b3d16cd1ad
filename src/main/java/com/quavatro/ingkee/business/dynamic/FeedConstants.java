/*
 * Nests ContentObj, a Serializable holder of four URL strings named cover, gif, scale and mp4.
 */
package com.quavatro.ingkee.business.dynamic;

import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.io.Serializable;

public class FeedConstants {

    public static class ContentObj implements ProguardKeep, Serializable {
        public String cover_url;

        public String gif_url;

        public String scale_url;

        public String mp4_url;
    }

}
