/*
 * Runtime-retained class annotation that Trackers.sendTrackData(Object) reads to get the event id,
 * the type and the send timing.
 */
package com.quavatro.ingkee.tracker.annotation;

import com.quavatro.inke.base.track.LogType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 埋点事件声明：事件id、事件类型，以及是否立即上报。
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Track {
    String md_eid();

    LogType md_etype();

    /**
     * Defaults to batched sending after the delay rather than an immediate upload.
     */
    boolean isRealTime() default false;
}
