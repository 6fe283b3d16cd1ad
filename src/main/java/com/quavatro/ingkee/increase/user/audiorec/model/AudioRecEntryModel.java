/*
 * Entry config that inherits the scene check and adds a title, content text, live info and an
 * integer voice switch.
 */
package com.quavatro.ingkee.increase.user.audiorec.model;

import com.quavatro.ingkee.common.plugin.model.LiveModel;
import com.quavatro.ingkee.increase.user.DisplayPageConfigModel;

public class AudioRecEntryModel extends DisplayPageConfigModel {
    public String content;
    public LiveModel live_info;
    public String title;
    public int voice_switch;
}
