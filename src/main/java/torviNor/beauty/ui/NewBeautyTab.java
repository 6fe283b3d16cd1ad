/*
 * Beauty tab for the preset model: its config holds a selected index, and each index has an
 * advanced config with per-item values. On pause it rechecks the radio button for that index and
 * switches the video manager to beauty mode 1 with beauty disabled. It then pushes each preset's
 * default or stored value. When the advanced tab reports an edit-state change, it expands or
 * collapses an edit panel by animating its height, and it cancels its animators when detached.
 */
package torviNor.beauty.ui;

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

import torviNor.beauty.model.AdvancedConfig2;
import torviNor.beauty.model.BaseConfig2;
import torviNor.beauty.model.BeautyConfig2;
import torviNor.beauty.model.BeautyItem;

import java.util.List;
import java.util.Map;

public class NewBeautyTab
        extends BaseTab
        implements AdvancedTab.AdvancedTabListener {
    private RadioGroup radioGroup;
    private View editPanel;
    private boolean expanded;
    private View changeView;
    private int panelHeight;
    ValueAnimator heightAnimator;
    private ObjectAnimator showAnimator;
    private ObjectAnimator hideAnimator;
    private ObjectAnimator rotateAnimator;

    @Override
    public void onPause() {
        super.onPause();
        if (null != radioGroup) {
            BeautyConfig2 beautyConfig2 = getConfig();
            // selectedIndex is used as a child position inside the radio group.
            int radioButtonId = beautyConfig2.selectedIndex;
            View radioButton = radioGroup.getChildAt(radioButtonId);

            // Each child is either a RadioButton or a LinearLayout whose first child is the
            // RadioButton.
            RadioButton radio = (RadioButton) ((radioButton instanceof RadioButton) ? radioButton : ((LinearLayout) radioButton).getChildAt(0));
            radio.setChecked(true);
            radio.setTag(2);
        }

        videoManager.setBeautyMode(1);
        videoManager.enableBeauty(false);

        applyDefaultValues();

    }

    /**
     * 设置默认值
     */
    private void applyDefaultValues() {
        AdvancedConfig2 config = beautyConfig.getAdvancedConfig(getConfig().selectedIndex);
        List<BeautyItem> items = AdvancedTab.getPresets(beautyConfig);

        // With no item name, or the preset label, every preset gets its default value; otherwise
        // each preset gets its stored value, falling back to the default.
        if (TextUtils.isEmpty(config.itemName) || "预设".equals(config.itemName)) {
            for (int i = 0; i < items.size(); i++) {
                // itemName is overwritten on each pass, so it ends up holding the last preset's
                // name.
                config.itemName = items.get(i).name;
                AdvancedTab.applyBeautyParam(videoManager, config.itemName, getItemPosition(config.itemName));
            }
        } else {
            for (int i = 0; i < items.size(); i++) {
                config.itemName = items.get(i).name;
                // getItemPosition supplies the preset's default as the fallback.
                Integer value = getBeautyParam(config.itemName, getItemPosition(config.itemName));
                if (value != null) {
                    int intValue = value;
                    AdvancedTab.applyBeautyParam(videoManager, config.itemName, intValue);
                }
            }
        }
    }

    /**
     * Reads the advanced config for the beauty config's selected index: a stored 40 returns 40,
     * and a missing name returns defValue.
     */
    public int getBeautyParam(String name, int defValue) {
        BeautyConfig2 beautyConfig2 = beautyConfig.getBeautyConfig();
        AdvancedConfig2 config = beautyConfig.getAdvancedConfig(beautyConfig2.selectedIndex);
        Map<String, Integer> param = config.values;
        Integer value = param.get(name);
        return (value != null) ? value : defValue;
    }

    /**
     * Returns the matching preset's defaultValue, not an index, or -1 when no preset has that
     * name.
     */
    private int getItemPosition(String name) {
        List<BeautyItem> items = AdvancedTab.getPresets(beautyConfig);

        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).name.equals(name)) {
                return items.get(i).defaultValue;
            }
        }
        return -1;
    }

    @Override
    public BeautyConfig2 getConfig() {
        return (BeautyConfig2) super.getConfig();
    }

    @Override
    protected BaseConfig2 initView() {
        return beautyConfig == null ? null : beautyConfig.getBeautyConfig();
    }

    @Override
    protected void setupViews() {
        if (beautyConfig != null) {
            beautyConfig.save(getConfig());
        }
    }

    public void setChangeView(View changeView) {
        this.changeView = changeView;
    }

    public boolean isExpanded() {
        return expanded;
    }

    @Override
    public void onEditStateChanged(boolean edit) {
        // Returns early when the panel is already in the requested state, so a repeated event does
        // not restart the animation.
        if (editPanel == null) {
            return;
        }
        if (edit) {
            if (editPanel.getVisibility() == View.VISIBLE) {
                return;
            }
            animatePanel(true);
        } else {
            if (editPanel.getVisibility() == View.GONE) {
                return;
            }
            animatePanel(false);
        }
    }

    private void animatePanel(boolean show) {
        // Created once, animating height from 0 to panelHeight over 300 ms; panelHeight is read
        // only at creation.
        if (heightAnimator == null) {
            heightAnimator = ValueAnimator.ofInt(0, panelHeight);
            heightAnimator.setDuration(300L);
            heightAnimator.setInterpolator(new FastOutSlowInInterpolator());
        }

        // Clears the previous AnimatorListener so only this call's show flag decides the end
        // state.
        heightAnimator.removeAllListeners();
        heightAnimator.addUpdateListener(valueAnimator -> updatePanelHeight(valueAnimator));
        heightAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // The panel becomes visible on the first frame in both directions, so a collapse
                // is seen shrinking.
                editPanel.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (!show) {
                    editPanel.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        // Showing runs from 0 to panelHeight; hiding reverses from panelHeight back to 0, and the
        // end listener then sets GONE.
        if (show) {
            heightAnimator.start();
        } else {
            heightAnimator.reverse();

        }
    }

    private void updatePanelHeight(ValueAnimator valueAnimator) {
        ViewGroup.LayoutParams lp = editPanel.getLayoutParams();
        // Without layout params there is no height to change, so the frame is skipped.
        if (lp == null) {
            return;
        }
        lp.height = (Integer) valueAnimator.getAnimatedValue();
        editPanel.setLayoutParams(lp);

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels running animations so that no listener touches the panel after detach.
        if (showAnimator != null) {
            showAnimator.cancel();
            showAnimator.removeAllListeners();
        }

        if (hideAnimator != null) {
            hideAnimator.cancel();
            hideAnimator.removeAllListeners();
        }

        if (heightAnimator != null) {
            heightAnimator.cancel();
            heightAnimator.removeAllListeners();
        }

        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }

    }


}
