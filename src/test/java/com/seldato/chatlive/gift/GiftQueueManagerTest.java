/*
 * Checks GiftQueueManager's per-id ordering using callbacks that log every shown item, and every
 * id's finish as "<id> done", into one shared list. Because all ids write to that list, its order
 * is the overall order of callbacks across ids.
 */
package com.seldato.chatlive.gift;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The gift queue: per id one item at a time in arrival order, the next on dispatch, finished when empty. */
@RunWith(RobolectricTestRunner.class)
public class GiftQueueManagerTest {
    private final List<String> shown = new ArrayList<>();

    private GiftQueueManager.Callback<String> callback(String id) {
        return new GiftQueueManager.Callback<String>() {
            @Override
            public void onItem(String item) {
                shown.add(item);
            }

            @Override
            public void onFinished() {
                shown.add(id + " done");
            }
        };
    }

    @Test
    public void itemsOfOneIdWaitTheirTurnWhileAnotherIdRunsAtOnce() {
        GiftQueueManager queue = new GiftQueueManager();
        queue.enqueue("a", "a1", callback("a"));
        queue.enqueue("a", "a2", callback("a"));
        queue.enqueue("a", "a3", callback("a"));
        queue.enqueue("b", "b1", callback("b"));
        // The first item of each id shows on enqueue, while a2 and a3 wait behind a1.
        assertEquals(List.of("a1", "b1"), shown);

        // Three dispatches show a2, then a3, then find a empty and report "a done"; a4, enqueued
        // after that, shows at once.
        queue.dispatch("a");
        queue.dispatch("a");
        queue.dispatch("a");
        queue.enqueue("a", "a4", callback("a"));
        assertEquals(List.of("a1", "b1", "a2", "a3", "a done", "a4"), shown);
    }
}
