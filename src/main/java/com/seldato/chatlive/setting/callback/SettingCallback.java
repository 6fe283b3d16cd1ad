/*
 * Callback for settings requests, receiving either a generic result model or the parsed
 * private-settings entity.
 */
package com.seldato.chatlive.setting.callback;

import com.seldato.chatlive.base.model.BaseModel;
import com.seldato.chatlive.setting.entity.PrivateSettingsRequestEntity;

public interface SettingCallback {

    void onResult(BaseModel model);

    void onPrivateSettings(PrivateSettingsRequestEntity privateSettingsRequestEntity);

}
