/*
 * Empty class with only a no-argument constructor and no state.
 */
package com.seldato.chatlive.main.fragment;

public class PlaceholderFragment {

    public PlaceholderFragment() {
    }
}
