/*
 * Shows two toggle buttons backed by `SwitchSettings`, each initialized from the stored shake or
 * bee switch state. Each change is written straight back through the matching setter, so there is
 * no separate save step.
 */
package com.seldato.chatlive.setting;

import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ChatBaseActivity;
import com.seldato.chatlive.base.utils.SwitchSettings;
import com.quavatro.ingkee.base.ui.view.GlobalTitleBar;

public class SettingMessageActivity extends ChatBaseActivity {
    private ToggleButton shakeToggle;
    private ToggleButton beeToggle;

    @Override
    public int getLayoutId() {
        return R.layout.layout_setting_message;
    }

    @Override
    public void initViews() {
        GlobalTitleBar tittleBar = (GlobalTitleBar) findViewById(com.quavatro.ingkee.common.R.id.titlebar);
        tittleBar.setTitle("");
        tittleBar.setOnClick(() -> finishActivity());

        shakeToggle = (ToggleButton) findViewById(R.id.togglebtn_shake);
        beeToggle = (ToggleButton) findViewById(R.id.togglebtn_bee);
        // Checked states are applied before the listeners are attached, so loading the stored
        // values does not trigger a write back.
        beeToggle.setChecked(SwitchSettings.isBeeSwitchOn());
        shakeToggle.setChecked(SwitchSettings.isShakeSwitchOn());
        shakeToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SwitchSettings.setShakeSwitch(isChecked);
            }
        });
        beeToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SwitchSettings.setBeeSwitch(isChecked);
            }
        });
    }

    /**
     * Nothing to restore here; the toggles are already filled in `initViews`.
     */
    @Override
    public void applyImmerse() {

    }

    private void finishActivity() {
        finish();
    }
}
