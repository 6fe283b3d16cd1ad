/*
 * Upload parameters for a recorded track. Flags are strings that default to "0", the order
 * defaults to empty, and the per-part list in trackInfos stays null until it is assigned.
 */
package com.quavatro.ingkee.business.dynamic.base.entity;

import java.io.Serializable;
import java.util.List;

public class TrackUploadParam implements Serializable {
    public String is_cover = "0";
    public String is_volume = "0";
    public String is_tape = "0";
    public String is_cut = "0";
    public String order = "";

    public List<TrackUploadVideoPartsParam> trackInfos = null;
}
