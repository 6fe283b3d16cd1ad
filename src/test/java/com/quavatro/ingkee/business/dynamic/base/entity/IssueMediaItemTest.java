/*
 * Checks that two image items with the same thumbnail id are equal even when only one of them
 * carries a file path, and that a hash set holding one finds the other, so hashCode agrees with
 * equals.
 */
package com.quavatro.ingkee.business.dynamic.base.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.List;

import org.junit.Test;

/** Picked media: items that compare equal are found in hash sets too. */
public class IssueMediaItemTest {
    @Test
    public void theSamePictureWithItsPathIsFoundInAHashSet() {
        IssueMediaItem listed = new IssueMediaItem(IssueMediaItem.TYPE_IMAGE);
        listed.thumbnailId = 7;
        IssueMediaItem picked = new IssueMediaItem(IssueMediaItem.TYPE_IMAGE);
        picked.thumbnailId = 7;
        picked.picUrl = "/sdcard/DCIM/7.jpg";
        assertEquals(listed, picked);
        assertTrue(new HashSet<>(List.of(picked)).contains(listed));
    }
}
