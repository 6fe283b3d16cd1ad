/*
 * A MutableLiveData like BaseLiveData, but it records each wrapped observer so the wrapper can be
 * found again for removal. A wrapper is filed either against its original observer or in a list
 * under a caller-supplied key. Writes raise one shared pending flag, and the first wrapper to
 * forward a value lowers it.
 */
package com.seldato.chatlive.userinfo.viewmodel;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class CustomLiveData<T> extends MutableLiveData<T> {
    private boolean pending;
    private boolean keyed;

    /**
     * Maps an unkeyed original observer to its wrapper. Registering the same observer twice
     * replaces the entry, so the first wrapper keeps observing but is no longer tracked.
     */
    private HashMap<Observer, CustomObserver> observerMap = new HashMap<>();
    private HashMap<Object, ArrayList<CustomObserver>> keyedObservers = new HashMap<>();

    /**
     * With first set to true, the observer is registered directly and tracked nowhere. Otherwise
     * it is wrapped: a non-null key files the wrapper under that key, and a null key records it in
     * observerMap.
     */
    public void observeKeyed(@NonNull LifecycleOwner lifecycleOwner, Object key, @NonNull Observer<T> observer, boolean first) {
        if (first) {
            super.observe(lifecycleOwner, observer);
        } else {
            CustomObserver customObserver = new CustomObserver(observer);
            if (key != null) {
                keyed = true;
                if (keyedObservers.get(key) == null) {
                    keyedObservers.put(key, new ArrayList<CustomObserver>());
                }
                keyedObservers.get(key).add(customObserver);
            } else {
                keyed = false;
                observerMap.put(observer, customObserver);
            }
            super.observe(lifecycleOwner, customObserver);
        }
    }

    public void observeUnkeyed(@NonNull LifecycleOwner lifecycleOwner, @NonNull Observer<T> observer, boolean first) {
        observeKeyed(lifecycleOwner, null, observer, first);
    }

    @Override
    public void removeObserver(@NonNull Observer<? super T> observer) {
        CustomObserver customObserver = observerMap.get(observer);
        // Observers that were never wrapped (or wrappers handed in by LiveData itself) are removed as they are
        if (customObserver != null) {
            super.removeObserver(customObserver);
        } else {
            super.removeObserver(observer);
        }
        observerMap.remove(observer);
        // Handles a wrapper passed in directly, such as the one LiveData passes when its owner is
        // destroyed, by dropping the map entry whose value it is.
        observerMap.values().remove(observer);
        Iterator<ArrayList<CustomObserver>> lists = keyedObservers.values().iterator();
        while (lists.hasNext()) {
            ArrayList<CustomObserver> list = lists.next();
            // Keyed lists hold wrappers, so this matches only when a wrapper was passed; a list
            // left empty is dropped together with its key.
            if (list.remove(observer) && list.isEmpty()) {
                lists.remove();
            }
        }
    }

    /**
     * Detaches every wrapper filed under key and forgets the key; an unknown key or an empty list
     * is a no-op.
     */
    public void removeObserversForKey(Object key) {
        ArrayList<CustomObserver> customObservers = keyedObservers.get(key);
        if (customObservers != null && customObservers.size() > 0) {
            for (int i = 0; i < customObservers.size(); i++) {
                super.removeObserver(customObservers.get(i));
            }
            keyedObservers.remove(key);
        }
    }

    @Override
    public void setValue(T t) {
        pending = true;
        super.setValue(t);
    }

    @Override
    public void postValue(T t) {
        pending = true;
        super.postValue(t);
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
