/*
 * Lists log categories and gives each a lowercase string name through a static lookup table built
 * from pairs.
 */
package com.quavatro.inke.base.track;

import com.quavatro.inke.base.track.maps.PairMaps;

import java.io.Serializable;
import java.util.Map;

/**
 * 日志类型
 */
public enum LogType implements Serializable {
    Click,
    Visit,
    Basic,
    Quality,
    Action,
    Batch,
    Other;

    /**
     * Enum constants are created before this static initializer runs, so referencing them here is
     * valid.
     */
    public static final Map<LogType, String> type2NameMap = PairMaps.toMap(
            PairMaps.pair(Click, "click"),
            PairMaps.pair(Visit, "visit"),
            PairMaps.pair(Basic, "basic"),
            PairMaps.pair(Quality, "quality"),
            PairMaps.pair(Action, "action"),
            PairMaps.pair(Batch, "batch"),
            PairMaps.pair(Other, "other")
    );

    /**
     * Every constant has an entry, so Batch, for example, returns "batch".
     */
    public static String getName(LogType type) {
        return type2NameMap.get(type);
    }
}
