/*
 * Holds one optional tag per position letter, each a small serializable type with its own fields,
 * and emptyTag replaces all seven with fresh blank instances. The constants 1 and 0 name the icon
 * sizes that icon_size in PosETag and PosITag is compared against.
 */
package com.quavatro.ingkee.common.plugin.model;

import java.io.Serializable;

public class CoverTag implements Serializable {

    public static final int COVER_TAG_BIG_ICON = 1;
    public static final int COVER_TAG_SMALL_ICON = 0;

    public PosATag posa;
    public PosBTag posb;
    public PosCTag posc;
    public PosDTag posd;
    public PosETag pose;
    public PosHTag posh;
    public PosITag posi;

    /**
     * Only this type and PosDTag carry a start and end color pair.
     */
    public static class PosATag implements Serializable {
        public String content;
        public String start_color;
        public String end_color;
        public int is_dynamic;
        public String icon;
        public String text;

    }

    public static class PosBTag implements Serializable {
        public String text;
        public String icon;
    }

    public static class PosCTag implements Serializable {
        public String text;
        public String icon;
    }

    public static class PosDTag implements Serializable {
        public String frame;

        public int from_type;

        public String text;

        public String icon;

        public String start_color;
        public String end_color;

    }

    /**
     * Like PosITag, adds icon_size on top of text and icon, where 0 keeps the old style and 1 uses
     * COVER_TAG_BIG_ICON.
     */
    public static class PosETag implements Serializable {
        public String text;
        public String color;
        public String icon;
        /**
         * 0表示原来显示的样式，1表示大图标
         */
        public int icon_size;

    }

    public static class PosHTag implements Serializable {
        public String icon;
    }

    public static class PosITag implements Serializable {
        public String text;
        public String icon;
        /**
         * 0表示原来显示的样式，1表示大图标
         */
        public int icon_size;

    }

    /**
     * Afterwards every position is non-null, so readers need no null checks, but each tag's
     * strings are null and ints 0.
     */
    public void emptyTag() {
        posa = new PosATag();
        posb = new PosBTag();
        posc = new PosCTag();
        posd = new PosDTag();
        pose = new PosETag();
        posh = new PosHTag();
        posi = new PosITag();
    }

}
