package torviNor.beauty.track;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.inke.base.track.LogType;

/**
 * A change on a beauty tab: type is filter, beauty or newbeauty, living is "living" or "pre", para
 * the values as JSON.
 */
@Track(md_eid = "beauty_click", md_etype = LogType.Click)
public class TrackBeautyClick implements ProguardKeep {
    public String live_id;
    public String type;
    public String living;
    public String para;
}
