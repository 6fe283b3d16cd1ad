/*
 * Drives the privacy settings page against the backend rule's server and reads the saved state
 * back through HomeHandlers.
 */
package com.seldato.chatlive.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import com.seldato.chatlive.R;
import com.seldato.chatlive.chat.ChatBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.backend.HomeHandlers;

/** Privacy settings (J24): the nearby switch and the privacy rows from the stand-in; only the user's own taps are saved. */
@RunWith(RobolectricTestRunner.class)
public class PrivateListActivityTest {
    @Rule
    public final ChatBackend backend = new ChatBackend();

    @Test
    public void switchesShowTheSavedStateAndATapSavesTheChange() throws Exception {
        HomeHandlers home = HomeHandlers.of(backend.server);
        PrivateListActivity activity = Robolectric.buildActivity(PrivateListActivity.class).setup().get();
        ToggleButton location = activity.findViewById(R.id.togglebtn_location);
        RecyclerView rows = activity.findViewById(R.id.privatesetting_recycleview);
        // The page counts as ready only once the nearby switch shows on and both privacy rows are
        // bound.
        ChatBackend.await(() -> location.isChecked() && rows.getChildCount() == 2);
        assertTrue(location.isChecked());
        // Before any tap, the server agrees that the nearby switch is on.
        assertTrue(home.nearbyOn(backend.uid));

        // The switch is pressed before the click so the click counts as the user's tap.
        location.setPressed(true);
        location.performClick();
        ChatBackend.await(() -> !home.nearbyOn(backend.uid));
        assertFalse(home.nearbyOn(backend.uid));

        ToggleButton hideDistance = rows.getChildAt(0).findViewById(R.id.togglebtn_prevent);
        // The first row is the hide-distance row, and it starts off.
        assertEquals("隐藏距离", ((TextView) rows.getChildAt(0).findViewById(R.id.title)).getText().toString());
        assertFalse(hideDistance.isChecked());
        hideDistance.setPressed(true);
        hideDistance.performClick();
        ChatBackend.await(() -> home.privacy(backend.uid, "hide_distance") == 1);
        assertEquals(1, home.privacy(backend.uid, "hide_distance"));
        // Only the tapped row is saved: hide_distance becomes 1 while hide_online stays 0.
        assertEquals(0, home.privacy(backend.uid, "hide_online"));
    }
}
