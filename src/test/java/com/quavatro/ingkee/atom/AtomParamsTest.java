/*
 * Checks how the AtomManager singleton's model turns built values into its new map, including how
 * a null builder value is treated.
 */
package com.quavatro.ingkee.atom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AtomParamsTest {

    @Test
    public void newMapCarriesTheBuiltValuesAndHidesImsiAsReversedHex() {
        AtomManager.getInstance().getAtomBuilder().setUidSid("1001", "sid-7").setCv("2.3.0").build();
        // imsi is set on the model directly, not through the builder.
        AtomManager.getInstance().getAtomModel().imsi = "123";

        Map map = AtomManager.getInstance().getAtomModel().toNewMap();

        assertEquals("1001", map.get("uid"));
        assertEquals("sid-7", map.get("sid"));
        assertEquals("2.3.0", map.get("cv"));
        // Reversing 123 gives 321, whose characters are hex 33, 32 and 31, hence 333231.
        assertEquals("333231", map.get("msid"));
        assertFalse(map.containsKey("imsi"));
    }

    @Test
    public void aNullBuilderValueKeepsTheEarlierOne() {
        // The singleton may still hold values from the other test, so cv is set here before the
        // null.
        AtomManager.getInstance().getAtomBuilder().setCv("2.3.0").build();
        AtomManager.getInstance().getAtomBuilder().setCv(null).setLc("lc-1").build();

        Map map = AtomManager.getInstance().getAtomModel().toNewMap();

        assertEquals("2.3.0", map.get("cv"));
        assertEquals("lc-1", map.get("lc"));
    }
}
