package torviNor.beauty.track;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;

/**
 * A beauty panel page shown: type is filter, beauty or newbeauty.
 */
@Track(md_eid = "beauty_tab_show", md_etype = LogType.Visit)
public class TrackBeautyTabShow implements ProguardKeep {
    public String type;
    public String live_id;
}
