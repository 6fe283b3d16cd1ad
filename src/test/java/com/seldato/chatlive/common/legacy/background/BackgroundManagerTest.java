/*
 * Checks BackgroundManager's count of started activities: the test expects the app to be in the
 * background only when every started activity has been stopped again. Trace: two starts make 2,
 * one stop makes 1 and the app is in the foreground, a second stop makes 0 and it is in the
 * background, an extra stop keeps 0, and one start makes it foreground again.
 */
package com.seldato.chatlive.common.legacy.background;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.quavatro.ingkee.base.utils.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BackgroundManagerTest {

    @Test
    public void theAppIsInTheBackgroundOnlyOnceEveryStartedActivityHasStopped() {
        // AppContext is initialised before BackgroundManager is constructed.
        AppContext.init(RuntimeEnvironment.getApplication());
        BackgroundManager manager = new BackgroundManager();
        // The activities are only built, not set up, because the lifecycle callbacks are called on
        // the manager by hand.
        Activity first = Robolectric.buildActivity(Activity.class).get();
        Activity second = Robolectric.buildActivity(Activity.class).get();

        manager.onActivityStarted(first);
        manager.onActivityStarted(second);
        manager.onActivityStopped(first);
        assertFalse(manager.isInBackground());

        manager.onActivityStopped(second);
        assertTrue(manager.isInBackground());

        // A stop without a start (an activity started before register) does not go below zero.
        manager.onActivityStopped(second);
        manager.onActivityStarted(first);
        // Had the extra stop gone to -1, this start would only bring the count to 0 and the app
        // would still read as backgrounded.
        assertFalse(manager.isInBackground());
    }
}
