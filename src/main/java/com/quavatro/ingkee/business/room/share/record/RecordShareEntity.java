/*
 * Serializable pair of paths, an mp4 path and a blurred cover path, both starting as empty
 * strings.
 */
package com.quavatro.ingkee.business.room.share.record;

import java.io.Serializable;

public class RecordShareEntity implements Serializable {
    public String mp4Path = "";
    public String blurCoverPath = "";
}
