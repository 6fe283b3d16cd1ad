/*
 * Value object with final fields used as store state: visible is set by a visit, version stays
 * fixed per store, and config may be null.
 */
package com.quavatro.ingkee.business.anchor.guide.domain;

import com.quavatro.ingkee.business.anchor.guide.data.GuideConfig;

public class GuideState {
    public final boolean visible;
    public final int version;
    public final GuideConfig config;

    public GuideState(boolean visible, int version, GuideConfig config) {
        this.visible = visible;
        this.version = version;
        this.config = config;
    }
}
