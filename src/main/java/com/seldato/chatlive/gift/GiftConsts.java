/*
 * Holds the path of the cached gift resource list inside the app files directory. The path is
 * built when the class first loads, so AppContext must already hold a context by then.
 */
package com.seldato.chatlive.gift;

import com.quavatro.ingkee.base.utils.AppContext;

import java.io.File;

public final class GiftConsts {
    /** The cached gift resource list (JSON). */
    public static final String RESOURCE_LIST_FILE = AppContext.getContext().getFilesDir().getAbsolutePath()
            + File.separator + "gift_resource_list.json";

    private GiftConsts() {
    }
}
