/*
 * Drives a beauty settings tab. On pause it re-checks the radio button at the stored selected
 * index, sets beauty mode 1, enables beauty and replays every beauty item's value onto
 * videoManager. Each value comes from the advanced config of the selected index, with the item's
 * default from the AdvancedTab20 list as fallback. It also animates the height of an expandable
 * view on selection changes, using one lazily built animator that plays forward to open and in
 * reverse to close; all animators are cancelled on detach.
 */
package torviNor.beauty.ui.nb2;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import torviNor.beauty.model.BaseConfig2;
import torviNor.beauty.model.AdvancedConfig2;
import torviNor.beauty.model.BeautyConfig2;
import torviNor.beauty.model.BeautyItem;
import torviNor.beauty.ui.BaseTab;

import java.util.List;

public class NewBeautyTab20 extends BaseTab implements AdvancedTab20.AdvancedTabListener {
    private int expandedHeight;
    private View changeView;
    ValueAnimator heightAnimator;
    private RadioGroup radioGroup;
    private boolean tipShown;
    private boolean tipDismissed;
    private View expandView;
    private View sugView;
    private ObjectAnimator fadeAnimator, slideAnimator;
    private ObjectAnimator scaleAnimator;

    @Override
    public void onPause() {
        super.onPause();
        if (null != radioGroup) {
            int position = getConfig().selectedIndex;
            View v = radioGroup.getChildAt(position);
            RadioButton rb;

            // The child at the selected index is either a RadioButton or a LinearLayout whose
            // first child is one; any other view here throws ClassCastException.
            if (v instanceof RadioButton)
                rb = (RadioButton) v;
            else
                rb = (RadioButton) ((LinearLayout) v).getChildAt(0);
            rb.setChecked(true);
            rb.setTag(2);
        }
        videoManager.setBeautyMode(1);
        videoManager.enableBeauty(true);
        applyBeautyParams();
    }

    /**
     * 重新加载最后记录的美颜参数
     */
    protected void applyBeautyParams() {
        // Both loops below write each item name into advancedConfig2.itemName in turn, so after
        // this method the field holds the last item's name rather than the one it held before.
        AdvancedConfig2 advancedConfig2 = beautyConfig.getAdvancedConfig(getConfig().selectedIndex);
        List<BeautyItem> data = AdvancedTab20.buildItemsFor(this.beautyConfig);
        //如果是没选择的时候
        final boolean isNone = TextUtils.isEmpty(advancedConfig2.itemName)
                || "预设".equals(advancedConfig2.itemName);
        // With no item chosen, each item gets its own default; for example an item whose
        // BeautyItem default is 50 is applied as 50, and stored values are ignored.
        if (isNone) {
            for (int i = 0; i < data.size(); i++) {
                advancedConfig2.itemName = data.get(i).name;
                int defaultValue = getDefaultValue(advancedConfig2.itemName);
                AdvancedTab20.applyBeautyValue(videoManager,advancedConfig2.itemName, defaultValue);
            }

            return;
        }

        for (int i = 0; i < data.size(); i++) {
            advancedConfig2.itemName = data.get(i).name;

            int effectValue = getDefaultValue(advancedConfig2.itemName);
            // The stored value for this item wins; with no stored entry the default found above is
            // passed through.
            Integer percent = getEffectValue(advancedConfig2.itemName, effectValue);
            if (null != percent)
                AdvancedTab20.applyBeautyValue(videoManager,advancedConfig2.itemName, percent);
        }
    }


    /**
     * Reads the value map of the advanced config for the BeautyConfig2's selected index and
     * returns def when the effect has no entry, so a missing key never yields null.
     */
    public int getEffectValue(String effect, int def) {
        BeautyConfig2 beautyConfig2 = beautyConfig.getBeautyConfig();
        AdvancedConfig2 advancedConfig2 = beautyConfig.getAdvancedConfig(beautyConfig2.selectedIndex);
        final Integer value = advancedConfig2.values.get(effect);
        return value != null ? value : def;
    }

    /**
     * Linear search over a freshly built item list, repeated on every call; returns -1 when no
     * item has this name.
     */
    private int getDefaultValue(String name) {
        List<BeautyItem> data = AdvancedTab20.buildItemsFor(this.beautyConfig);

        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).name.equals(name)) {
                return data.get(i).defaultValue;
            }
        }
        return -1;
    }

    @Override
    public BeautyConfig2 getConfig() {
        return (BeautyConfig2) super.getConfig();
    }

    /**
     * Supplies the tab's config, or null when no beautyConfig is set.
     */
    @Override
    protected BaseConfig2 initView() {
        return null == beautyConfig ? null : beautyConfig.getBeautyConfig();
    }

    @Override
    protected void setupViews() {
        if (beautyConfig != null) {
            this.beautyConfig.save(getConfig());
        }
    }

    public void setChangeView(View view) {
        changeView = view;
    }

    public void setSugView(View sugView) {
        this.sugView = sugView;
    }

    public boolean isTipShown() {
        return tipShown;
    }

    public boolean isTipDismissed() {
        return tipDismissed;
    }

    @Override
    public void onSelectionChanged(boolean selected) {
        // Does nothing until expandView is set; the visibility checks skip requests that would
        // restart the animation toward the state the view is already in.
        if (null == expandView) return;
        if (selected) {
            if (expandView.getVisibility() == View.VISIBLE) return;
            animateExpand(true);
        } else {
            if (expandView.getVisibility() == View.GONE) return;
            animateExpand(false);
        }
    }

    private void animateExpand(boolean expand) {
        // Built once, so the 0 to expandedHeight range keeps the value expandedHeight had at first
        // use; later changes to the field do not reach it.
        if (null == heightAnimator) {
            // initialize the animator (lazily!)
            heightAnimator = ValueAnimator.ofInt(0, expandedHeight);
            heightAnimator.setDuration(300);
            heightAnimator.setInterpolator(new FastOutSlowInInterpolator());
        }
        // Clears lifecycle listeners left by an earlier call so only this call's end action runs;
        // otherwise a stale collapse listener could hide the view after an expand.
        heightAnimator.removeAllListeners();
        heightAnimator.addUpdateListener((animator) -> updateHeight((ValueAnimator) animator));
        heightAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                expandView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!expand) expandView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        // reverse() plays from expandedHeight back to 0, so closing shrinks the view before
        // onAnimationEnd hides it.
        if (expand) heightAnimator.start();
        else heightAnimator.reverse();
    }

    private void updateHeight(ValueAnimator animator) {
        ViewGroup.LayoutParams layoutParams = expandView.getLayoutParams();
        // Without layout params there is no height to set, so the frame is skipped.
        if (layoutParams == null) return;
        final int h = (int) animator.getAnimatedValue();
        layoutParams.height = h;
        expandView.setLayoutParams(layoutParams);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling here stops update callbacks from resizing a view that is no longer attached.
        if (null != fadeAnimator) {
            fadeAnimator.cancel();
            fadeAnimator.removeAllListeners();
        }
        if (null != slideAnimator) {
            slideAnimator.cancel();
            slideAnimator.removeAllListeners();
        }
        if (null != heightAnimator) {
            heightAnimator.cancel();
            heightAnimator.removeAllListeners();
        }
        if (null != scaleAnimator) {
            scaleAnimator.cancel();
        }
    }
}
