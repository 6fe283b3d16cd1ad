/*
 * Base for WheelAdapter implementations that keeps the DataSetObserver registrations and returns
 * no empty view by default; item count and item views are left to subclasses.
 */
package com.seldato.chatlive.userinfo.widget.wheelview.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.LinkedList;
import java.util.List;

public abstract class ObservableWheelAdapter implements WheelAdapter {
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Created on the first registration, so it stays null until then and an earlier unregister
     * does nothing.
     */
    private List<DataSetObserver> observers;

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        if (PatchProxy.proxy(new Object[]{observer}, this, patchRedirect, false, 8113, new Class[]{DataSetObserver.class}, Void.class).isSupported) {
            return;
        }
        if (observers == null) {
            observers = new LinkedList<>();
        }
        // Duplicates are kept: an observer registered twice needs two unregister calls, because
        // remove drops only the first match.
        observers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        if (PatchProxy.proxy(new Object[]{observer}, this, patchRedirect, false, 8114, new Class[]{DataSetObserver.class}, Void.class).isSupported) {
            return;
        }
        if (observers != null) {
            observers.remove(observer);
        }
    }

    @Override
    public View getEmptyView(View convertView, ViewGroup parent) {
        return null;
    }
}
