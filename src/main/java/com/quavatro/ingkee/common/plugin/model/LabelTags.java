/*
 * Reuses CoverTag's seven position types under the same field names, adds the cover_type int, and
 * lists CoverInfo uid and portrait pairs.
 */
package com.quavatro.ingkee.common.plugin.model;

import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.io.Serializable;
import java.util.List;

/**
 * cover_type表示封面标签的拿取方式
 */
public class LabelTags implements ProguardKeep, Serializable {
    public int cover_type;
    public CoverTag.PosATag posa;
    public CoverTag.PosBTag posb;
    public CoverTag.PosCTag posc;
    public CoverTag.PosDTag posd;
    public CoverTag.PosETag pose;
    public CoverTag.PosHTag posh;
    public CoverTag.PosITag posi;
    public List<CoverInfo> cover_infos;

    /**
     * Serializable like the tags above, so a whole LabelTags object can be serialized with its
     * list.
     */
    public static class CoverInfo implements ProguardKeep, Serializable {
        public String uid;
        public String portrait;
    }
}
