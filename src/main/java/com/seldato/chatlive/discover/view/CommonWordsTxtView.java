/*
 * Text variant of the common-phrases list: getType returns 3, which goes to the presenter and
 * shows the custom-greeting empty prompt.
 */
package com.seldato.chatlive.discover.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 文字
 */

public class CommonWordsTxtView extends AbsCommonWordsTxtView {
    public static int currentPosition = -1;

    public CommonWordsTxtView(Context context) {
        super(context);
    }

    public CommonWordsTxtView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getType() {
        return 3;
    }
}
