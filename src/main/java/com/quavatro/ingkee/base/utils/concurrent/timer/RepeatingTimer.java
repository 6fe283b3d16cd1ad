package com.quavatro.ingkee.base.utils.concurrent.timer;

import java.util.Timer;

/** A daemon Timer for {@link RepeatingTimerTask}s; cancel() stops it for good. */
public class RepeatingTimer extends Timer {
    public RepeatingTimer() {
        super(true);
    }
}
