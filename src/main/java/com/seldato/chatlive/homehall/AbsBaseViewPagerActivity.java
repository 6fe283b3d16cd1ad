/*
 * Abstract activity base declaring page index fields, preset to -1 and -2.
 */
package com.seldato.chatlive.homehall;

import com.seldato.chatlive.base.ChatBaseActivity;

public abstract class AbsBaseViewPagerActivity extends ChatBaseActivity {
    public int selectedPage = -1;
    public int previousPage = -1;
    private int pendingPage = -2;


}
