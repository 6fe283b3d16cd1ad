/*
 * Base type for tasks given to a RepeatingTimer; subclasses implement run().
 */
package com.quavatro.ingkee.base.utils.concurrent.timer;

import java.util.TimerTask;

public abstract class RepeatingTimerTask extends TimerTask {
}
