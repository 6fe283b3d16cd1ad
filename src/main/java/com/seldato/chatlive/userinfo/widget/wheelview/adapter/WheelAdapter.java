/*
 * Contract for wheel item sources: getView receives indices bounded by getCount and may reuse
 * convertView, getEmptyView supplies filler views, and observers register for data changes.
 */
package com.seldato.chatlive.userinfo.widget.wheelview.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelAdapter {
    int getCount();

    View getView(int index, View convertView, ViewGroup parent);

    View getEmptyView(View view, ViewGroup viewGroup);

    void registerDataSetObserver(DataSetObserver dataSetObserver);

    void unregisterDataSetObserver(DataSetObserver dataSetObserver);
}
