/*
 * Base recording input: the recorded segments in order with their speeds, a cover image path and
 * the chosen music. paths is final, so the same list object is kept and filled in place.
 */
package com.quavatro.ingkee.business.dynamic.base.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RecordParam implements Serializable {
    public final List<RecordPath> paths = new ArrayList<>();
    public String jpgPath;
    public ShortVideoMusicModel musicModel;
}
