/*
 * Checks that calling startCountdown again for a tag that already has a task stops the old task's
 * ticks. A listener counts ticks from a fast 20 ms task. The tag is then restarted with a 60 s
 * delay, and the count must stay frozen over the next 200 ms.
 */
package com.seldato.chatlive.base.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class CountdownManagerTest {

    @Test
    public void startingATagAgainStopsTheTicksOfItsOldTask() throws Exception {
        // The manager is a shared singleton, so the tag name is kept unique to this test.
        CountdownManager manager = CountdownManager.getInstance();
        AtomicInteger ticks = new AtomicInteger();
        manager.startCountdown("replaced", 0, 20, TimeUnit.MILLISECONDS);
        manager.addListener("replaced", ticks::incrementAndGet);
        // Real time passes so the 20 ms task can fire several times, and idle then runs anything
        // queued on the main looper.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();

        // The new task's first tick is 60 s away, so any tick after this point can only come from
        // the old task.
        manager.startCountdown("replaced", 60, 60, TimeUnit.SECONDS);
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        // The count is read after a 100 ms settle, so ticks the old task had already queued are
        // not blamed on it.
        int before = ticks.get();
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        // Cancelling keeps the 60 s task from outliving the test inside the singleton.
        manager.cancelCountdown("replaced");

        assertEquals(before, ticks.get());
    }
}
