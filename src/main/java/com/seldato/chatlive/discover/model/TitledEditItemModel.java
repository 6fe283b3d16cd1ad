/*
 * Passes context, item, adapter and presenter unchanged to AbsEditItemModel; the type parameter D
 * is not used in the body.
 */
package com.seldato.chatlive.discover.model;

import android.content.Context;

import com.seldato.chatlive.base.ui.adapter.SimpleCementAdapter;
import com.seldato.chatlive.discover.presenter.DiscoverListPresenter;

public class TitledEditItemModel<D extends TitledItem> extends AbsEditItemModel {

    public TitledEditItemModel(Context context, TitledItem itemInfo, SimpleCementAdapter adapter,DiscoverListPresenter presenter) {
        super(context,itemInfo, adapter,presenter);
    }
}
