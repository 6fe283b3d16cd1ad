/*
 * Contract for list items that expose a display title and an integer id.
 */
package com.seldato.chatlive.discover.model;

public interface TitledItem {
    public String getTitle();

    public int getId();
}
