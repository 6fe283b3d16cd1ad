/*
 * Checks GlobalTitleBar's click wiring. A tap on the container around the back arrow calls the
 * back callback once. After setStyle(5), the back arrow is gone and the cancel view calls the
 * cancel callback.
 */
package com.seldato.chatlive.base.ui.view;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.seldato.chatlive.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GlobalTitleBarTest {

    @Test
    public void tappingAroundTheBackArrowGoesBackOnce() {
        GlobalTitleBar bar = new GlobalTitleBar(RuntimeEnvironment.getApplication());
        final int[] backs = {0};
        bar.setOnClick(() -> backs[0]++);

        // The click goes to back_container, the area around the arrow, not to R.id.back itself.
        bar.findViewById(R.id.back_container).performClick();

        assertEquals(1, backs[0]);
    }

    @Test
    public void cancelStyleSwapsBackForCancel() {
        GlobalTitleBar bar = new GlobalTitleBar(RuntimeEnvironment.getApplication());
        final int[] cancels = {0};
        bar.setOnCancelClick(() -> cancels[0]++);

        // The assertions below expect this style to hide the back arrow and show the cancel view.
        bar.setStyle(5);
        bar.getCancel().performClick();

        assertEquals(View.GONE, bar.findViewById(R.id.back).getVisibility());
        assertEquals(View.VISIBLE, bar.getCancel().getVisibility());
        assertEquals(1, cancels[0]);
    }
}
