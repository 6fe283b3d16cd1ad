/*
 * Checks that the container scales its TextureView child so the video fills the height, centres it
 * horizontally, and reports the result through its layout listener. Worked case: a 720×1280 video
 * in a 1080×2400 container scales by 2400/1280 = 1.875 to 1350×2400, and the left edge is (1080 −
 * 1350)/2 = −135.
 */
package com.seldato.chatlive.multi.view.widget;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.view.TextureView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The container sizes and centres its texture view to the video it is handed, and reports it. */
@RunWith(RobolectricTestRunner.class)
public class TextureContainerWithNoTouchTest {

    @Test
    public void aTallVideoFillsTheHeightAndIsCentred() {
        TextureContainerWithNoTouch container = new TextureContainerWithNoTouch(RuntimeEnvironment.getApplication());
        TextureView texture = new TextureView(RuntimeEnvironment.getApplication());
        container.addView(texture);
        int[] reported = new int[5];
        container.setOnLayoutCompleteListener((w, h, left, top, videoHeight) -> {
            reported[0] = w; reported[1] = h; reported[2] = left; reported[3] = top; reported[4] = videoHeight;
        });

        // The reported values are read only after measure and layout, which is when the container
        // calls its listener.
        container.setDisplayInfo(0, 1080, 2400, 720, 1280);
        container.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        container.layout(0, 0, 1080, 2400);

        assertArrayEquals(new int[]{1350, 2400, -135, 0, 1280}, reported);
        assertEquals(-135, texture.getLeft());
        assertEquals(1350, texture.getLayoutParams().width);
    }
}
