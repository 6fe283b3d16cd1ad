/*
 * Base for entry configs that lists the page scenes where an entry may appear. Each of the four
 * fixed-page helpers passes one scene key to shouldShowInPage.
 */
package com.quavatro.ingkee.increase.user;

import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.util.List;

public class DisplayPageConfigModel implements ProguardKeep {
    public List<String> show_scenes;

    public boolean shouldShowInHall() {
        return shouldShowInPage("hall");
    }

    public boolean shouldShowInNearby() {
        return shouldShowInPage("nearby");
    }

    public boolean shouldShowInFollow() {
        return shouldShowInPage("follow");
    }

    public boolean shouldShowInMine() {
        return shouldShowInPage("mine");
    }

    /**
     * A null list means the entry shows on no page; matching is exact and case-sensitive, so
     * "Hall" does not match "hall".
     */
    public boolean shouldShowInPage(String page) {
        return this.show_scenes != null && this.show_scenes.contains(page);
    }
}
