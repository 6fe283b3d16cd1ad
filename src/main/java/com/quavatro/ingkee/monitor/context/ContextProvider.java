/*
 * Abstraction that supplies an Android Context to code needing one.
 */
package com.quavatro.ingkee.monitor.context;

import android.content.Context;

public interface ContextProvider {

    Context getContext();


}
