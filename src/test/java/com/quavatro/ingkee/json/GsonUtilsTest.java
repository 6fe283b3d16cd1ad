/*
 * Checks that GsonUtils keeps fields through a write and a read and leaves absent booleans false.
 * It also checks that a boolean field given the number 1 reads as true and one given the string
 * "yes" reads as false.
 */
package com.quavatro.ingkee.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GsonUtilsTest {

    static class Flags {
        public String name;
        public boolean vip;
        public boolean male;
    }

    @Test
    public void roundTripKeepsFields() {
        Flags flags = new Flags();
        flags.name = "a";
        flags.vip = true;

        Flags back = GsonUtils.fromJson(GsonUtils.toJson(flags), Flags.class);

        assertEquals("a", back.name);
        assertTrue(back.vip);
        // male is never set before writing, so this checks the default after the round trip.
        assertFalse(back.male);
    }

    @Test
    public void numbersAndStringsReadAsBooleans() {
        Flags flags = GsonUtils.fromJson("{\"vip\":1,\"male\":\"yes\"}", Flags.class);

        assertTrue(flags.vip);
        assertFalse(flags.male);
    }
}
