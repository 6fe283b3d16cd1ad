/*
 * A MutableLiveData whose observers are registered either plainly, receiving every dispatch, or
 * wrapped, so they forward a value only while the shared pending flag is set. Every write raises
 * the flag, and the first wrapped observer to forward a value lowers it, so among several wrapped
 * observers only one sees each value.
 */
package com.seldato.chatlive.userinfo.viewmodel;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

public class BaseLiveData<T> extends MutableLiveData<T> {
    /**
     * Shared by every wrapper of this instance; clearPending drops an unconsumed value so that
     * wrappers skip it.
     */
    boolean pending;

    public void observeOptionally(@NonNull LifecycleOwner lifecycleOwner, @NonNull Observer<T> observer, boolean first) {
        if (first) {
            super.observe(lifecycleOwner, observer);
        } else {
            super.observe(lifecycleOwner,new CustomObserver(observer));
        }
    }

    @Override
    public void setValue(T t) {
        // Raised before the super call because setValue notifies active observers synchronously.
        pending = true;
        super.setValue(t);
    }

    @Override
    public void postValue(T t) {
        pending = true;
        super.postValue(t);
    }

    public void clearPending() {
        pending = false;
    }

    // Forwards a change only once per value set after it was registered
    class CustomObserver<T> implements Observer<T> {
        private Observer<? super T> delegate;

        public CustomObserver(Observer<? super T> delegate) {
            this.delegate = delegate;
            Log.d("debugtag", "isFirst 初始化 = " + delegate);
        }

        @Override
        public void onChanged(T t) {
            Log.d("debugtag", "isFirst onchange = " + delegate);
            if (pending) {
                delegate.onChanged(t);
                pending = false;
            }
        }
    }
}
