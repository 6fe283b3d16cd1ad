/*
 * Callback contract that receives a SimpleCementAdapter once it is ready.
 */
package com.seldato.chatlive.finance.view;

import com.seldato.chatlive.base.ui.adapter.SimpleCementAdapter;

public interface AdapterReadyListener {

    void onAdapterReady(SimpleCementAdapter adapter);
}
