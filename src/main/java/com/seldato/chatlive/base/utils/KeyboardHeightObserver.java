package com.seldato.chatlive.base.utils;

public interface KeyboardHeightObserver {
    /**
     * @param height            keyboard height in px, 0 when hidden
     * @param popWindowViewH    height of the measuring window
     * @param popWindowVisibleH bottom of the area the keyboard leaves visible
     */
    void onKeyboardHeightChanged(int height, int popWindowViewH, int popWindowVisibleH);
}
