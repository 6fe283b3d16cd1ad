package com.quavatro.ingkee.base.utils.android;

/** Same as {@link ActivityLifecycleAdapter}, under the name some callers use. */
public class SimpleActivityLifecycleCallbacks extends ActivityLifecycleAdapter {
}
