/*
 * Exposes the shared base page indicator under this package's name, with only the two-argument
 * constructor that layout inflation calls.
 */
package com.quavatro.ingkee.base.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/** The app's page indicator ({@link com.seldato.chatlive.base.ui.view.SlidingIndicator}). */
public class SlidingIndicator extends com.seldato.chatlive.base.ui.view.SlidingIndicator {
    public SlidingIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
