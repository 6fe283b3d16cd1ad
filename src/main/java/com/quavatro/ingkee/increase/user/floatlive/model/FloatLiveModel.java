/*
 * Entry config inheriting the scene check that carries live info, a list of cover portrait
 * strings, a title URL, a window stream address and two integer flags.
 */
package com.quavatro.ingkee.increase.user.floatlive.model;

import com.quavatro.ingkee.common.plugin.model.LiveModel;
import com.quavatro.ingkee.increase.user.DisplayPageConfigModel;

import java.util.List;

public class FloatLiveModel extends DisplayPageConfigModel {
    public List<String> cover_portraits;
    public LiveModel live_info;
    public int stream_flag;
    public String title_url_v2;
    public int voice_flag;
    public String window_stream_addr;
}
