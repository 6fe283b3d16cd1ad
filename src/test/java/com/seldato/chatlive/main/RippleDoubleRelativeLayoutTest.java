package com.seldato.chatlive.main;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.seldato.chatlive.R;
import com.seldato.chatlive.main.widget.RippleDoubleRelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The double ripple behind an avatar. */
@RunWith(RobolectricTestRunner.class)
public class RippleDoubleRelativeLayoutTest {
    /** a ripple inflated from a layout and started without its size setters draws rings of its default size */
    @Test
    public void aRippleFromALayoutStartsAtItsDefaultSize() {
        RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir = "/tmp";
        Fresco.initialize(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View dialog = LayoutInflater.from(activity).inflate(R.layout.dialog_free_layout, null);
        RippleDoubleRelativeLayout ripple = dialog.findViewById(R.id.ripple);

        ripple.start(false);
        assertEquals(DensityUtils.dpToPx(activity, 120.0F), ripple.getChildAt(0).getLayoutParams().width);
    }

    /** a ripple started and stopped again and again, as a reused row does, keeps only its own two rings */
    @Test
    public void aRippleStartedAgainAfterAStopKeepsTwoRings() {
        RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir = "/tmp";
        Fresco.initialize(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View dialog = LayoutInflater.from(activity).inflate(R.layout.dialog_free_layout, null);
        RippleDoubleRelativeLayout ripple = dialog.findViewById(R.id.ripple);
        int own = ripple.getChildCount();

        for (int i = 0; i < 3; i++) {
            ripple.start(true);
            ripple.stop();
        }
        ripple.start(true);
        assertEquals(own + 2, ripple.getChildCount());
    }
}
