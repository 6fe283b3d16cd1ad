/*
 * Callback reporting which position changed and its new checked state.
 */
package com.seldato.chatlive.main.listener;

public interface CheckedChangeListener {
    void onCheckedChange(int position, boolean isChecked);
}
