/*
 * Each test builds a BeautyManager on the Robolectric application and edits the filter or a gear's
 * config. It then builds a second manager, so every value read back must come from storage rather
 * than from the first object.
 */
package torviNor.beauty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import torviNor.beauty.config.BeautyStore;
import torviNor.beauty.model.AdvancedConfig2;

/** A choice made on the panel is kept per gear and comes back in a new manager. */
@RunWith(RobolectricTestRunner.class)
public class BeautyManagerTest {

    @Test
    public void filterAndGearValuesSurviveANewManager() {
        BeautyManager manager = new BeautyManager(RuntimeEnvironment.getApplication());
        BeautyStore filter = manager.getFilterConfig();
        // Repeated calls return the same BeautyStore instance.
        assertSame(filter, manager.getFilterConfig());
        filter.name = "pink";
        filter.values.put("pink", 75);
        manager.save(filter);
        AdvancedConfig2 edited = manager.getAdvancedConfig(1);
        edited.values.put("white_face", 40);
        // Gear 1's edited config is applied to gear 3, which is the gear read back below.
        manager.applyAdvancedConfig(edited, 3);

        BeautyManager again = new BeautyManager(RuntimeEnvironment.getApplication());

        assertEquals("pink", again.getFilterConfig().name);
        assertEquals(Integer.valueOf(75), again.getFilterConfig().values.get("pink"));
        assertEquals(Integer.valueOf(40), again.getAdvancedConfig(3).values.get("white_face"));
    }

    @Test
    public void aGearAppliedToAnotherKeepsItsOwnLaterEdits() {
        BeautyManager manager = new BeautyManager(RuntimeEnvironment.getApplication());
        AdvancedConfig2 first = manager.getAdvancedConfig(1);
        first.values.put("white_face", 40);
        manager.applyAdvancedConfig(first, 3);
        // After the apply, a later edit saved for gear 1 must leave gear 3 at 40 while gear 1
        // reads 10.
        first.values.put("white_face", 10);
        manager.save(first);

        BeautyManager again = new BeautyManager(RuntimeEnvironment.getApplication());

        assertEquals(Integer.valueOf(10), again.getAdvancedConfig(1).values.get("white_face"));
        assertEquals(Integer.valueOf(40), again.getAdvancedConfig(3).values.get("white_face"));
    }
}
