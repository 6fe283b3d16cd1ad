/*
 * View contract for showing and hiding loading and for attaching a SimpleCementAdapter.
 */
package com.seldato.chatlive.userinfo.view;

import com.seldato.chatlive.base.ui.adapter.SimpleCementAdapter;

public interface HelloPhotoView {

    void showLoading();

    void hideLoading();

    void bindAdapter(SimpleCementAdapter adapter);
}
