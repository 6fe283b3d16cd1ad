/*
 * Checks that DelayedDispatcher can be stopped and then used again. The first delivery records
 * which worker thread ran it. After stop, that thread must end, and a later enqueue must still
 * deliver its item.
 */
package com.seldato.chatlive.base.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.seldato.chatlive.base.entity.DelayedItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DelayedDispatcherTest {

    @Test
    public void stopEndsTheWorkerAndALaterEnqueueStillDelivers() throws Exception {
        DelayedDispatcher<String> dispatcher = new DelayedDispatcher<>();
        // Both queues are bounded at 4, so an unexpected flood of deliveries makes add throw
        // instead of growing without limit.
        BlockingQueue<String> delivered = new ArrayBlockingQueue<>(4);
        BlockingQueue<Thread> workers = new ArrayBlockingQueue<>(4);
        dispatcher.enqueue(new DelayedItem<>("first"), data -> {
            workers.add(Thread.currentThread());
            delivered.add(data);
        }, 10);
        // poll returns null after 2 s, so a missing delivery fails the assertion instead of
        // hanging the test.
        assertEquals("first", delivered.poll(2, TimeUnit.SECONDS));
        Thread worker = workers.take();

        dispatcher.stop();
        // join waits at most 2000 ms, so a worker that never ends fails the next assertion.
        worker.join(2000);
        assertFalse(worker.isAlive());

        // This item can only be delivered if enqueue runs a worker again after stop.
        dispatcher.enqueue(new DelayedItem<>("second"), delivered::add, 10);
        assertEquals("second", delivered.poll(2, TimeUnit.SECONDS));
    }
}
