package com.quavatro.ingkee.base.ui.suit;

import com.seldato.chatlive.base.IngKeeNewBaseActivity;

/** The base activity: status bar from {@code @StatusBarStyle}, hosted pages released with it. */
public class IngKeeBaseActivity extends IngKeeNewBaseActivity {
}
