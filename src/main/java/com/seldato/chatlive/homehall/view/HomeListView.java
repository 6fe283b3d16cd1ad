/*
 * Declares the callbacks a home list screen exposes: binding its adapter, and the start, finish
 * and error of a load, plus refresh.
 */
package com.seldato.chatlive.homehall.view;

import com.seldato.chatlive.base.ui.adapter.SimpleCementAdapter;

public interface HomeListView {

	void bindAdapter(SimpleCementAdapter adapter);

	void onLoadStart();

	void onLoadFinish();

	void onLoadError();

	void onRefresh();
}
