/*
 * Hosts two child tabs and switches between them by mode: mode 2 shows legacyTab, and any other
 * mode shows newTab, with a crossfade and a slide-in. canGoBack and canGoForward defer to the
 * shown child's state for modes 2 and 5. The animators are created lazily, reused across switches
 * and cancelled on detach. newTab and legacyTab must be non-null before setMode is called.
 */
package torviNor.beauty.ui.nb2;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

import torviNor.util.DensityUtil;
import torviNor.beauty.model.BaseConfig2;
import torviNor.beauty.ui.BaseTab;
import torviNor.beauty.ui.NewBeautyTab;

public class BeautyTab20 extends BaseTab {

    private NewBeautyTab20 newTab;

    private NewBeautyTab legacyTab;

    private int mode;

    private ObjectAnimator fadeOutAnimator;

    private ObjectAnimator fadeInAnimator;

    private ObjectAnimator slideAnimator;

    @Override
    protected BaseConfig2 initView() {
        return null;
    }

    @Override
    protected void setupViews() {

    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        // Stored before the switch, so canGoBack and canGoForward reflect the new mode right away.
        this.mode = mode;
        if (mode == 2) {
            newTab.setVisibility(View.GONE);
            newTab.onResume();

            legacyTab.setVisibility(View.VISIBLE);
            legacyTab.onPause();

            animateSwitch(false);
        } else {
            newTab.setVisibility(View.VISIBLE);
            newTab.onPause();

            legacyTab.setVisibility(View.GONE);
            legacyTab.onResume();

            animateSwitch(true);
        }
    }

    /**
     * Mode 2 asks legacyTab whether it is expanded, and mode 5 asks newTab whether its tip is
     * shown; every other mode, or a null child, gives false.
     */
    public boolean canGoBack() {
        if (mode == 2) {
            if (legacyTab != null) {
                return legacyTab.isExpanded();
            }
        } else if (mode == 5) {
            if (newTab != null) {
                return newTab.isTipShown();
            }
        }
        return false;
    }

    public boolean canGoForward() {
        if (mode == 5) {
            return newTab.isTipDismissed();
        }
        return false;
    }

    /**
     * The fade animators are bound once to fixed targets, legacyTab going 1 to 0 and newTab going
     * 0 to 1. Switching to the new tab plays both forward, a 100 ms fade-out and a 300 ms fade-in.
     * Switching back reverses them with the durations swapped, so the legacy tab reappears over
     * 300 ms.
     */
    private void animateSwitch(boolean switchToNew) {
        if (fadeOutAnimator == null) {
            fadeOutAnimator = ObjectAnimator.ofFloat(legacyTab, "alpha", 1f, 0f);
            fadeOutAnimator.setInterpolator(new LinearInterpolator());
        }
        if (fadeInAnimator == null) {
            fadeInAnimator = ObjectAnimator.ofFloat(newTab, "alpha", 0f, 1f);
            fadeInAnimator.setInterpolator(new LinearInterpolator());
        }

        // A running slide is cancelled so two translations never fight over the same view.
        if (slideAnimator != null) {
            slideAnimator.cancel();
        }

        if (switchToNew) {
            fadeOutAnimator.setDuration(100);
            fadeInAnimator.setDuration(300);

            fadeOutAnimator.start();
            fadeInAnimator.start();

            // The incoming tab slides from 50 dp to the right back to 0 over 200 ms.
            slideAnimator = ObjectAnimator.ofFloat(newTab, "translationX", DensityUtil.dpToPx(getContext(), 50f), 0);
        } else {
            fadeOutAnimator.setDuration(300);
            fadeInAnimator.setDuration(100);

            fadeOutAnimator.reverse();
            fadeInAnimator.reverse();

            slideAnimator = ObjectAnimator.ofFloat(legacyTab, "translationX", DensityUtil.dpToPx(getContext(), 50f), 0);
        }

        slideAnimator.setDuration(200);
        slideAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // All three animators are cancelled so none keeps running on a detached view.
        super.onDetachedFromWindow();
        if (fadeOutAnimator != null) {
            fadeOutAnimator.cancel();
        }
        if (fadeInAnimator != null) {
            fadeInAnimator.cancel();
        }
        if (slideAnimator != null) {
            slideAnimator.cancel();
        }
    }
}
