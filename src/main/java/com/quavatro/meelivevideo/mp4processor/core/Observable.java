/*
 * Keeps a list of observers and passes each value given to notify to all of them, in the order
 * they were added. Observers added more than once are called once for each time they were added.
 */
package com.quavatro.meelivevideo.mp4processor.core;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

/**
 *观察者模式被观察对象
 */
public class Observable<Type> implements IObservable<Type> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created on the first addObserver; null means no observers, and notify then does nothing.
     */
    private ArrayList<IObserver<Type>> temp;

    public Observable() {
    }

    @Override
    public void addObserver(IObserver<Type> iObserver) {
        if (PatchProxy.proxy(new Object[]{iObserver}, this, changeQuickRedirect, false, 1112, new Class[]{IObserver.class}, Void.class).isSupported) {
            return;
        }
        if (temp == null) {
            temp = new ArrayList<>();
        }
        temp.add(iObserver);
    }

    public void clear() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1113, new Class[0], Void.class).isSupported) {
            return;
        }
        if (temp != null) {
            temp.clear();
            // Setting the list to null makes the next addObserver build a new one.
            temp = null;
        }
    }

    @Override
    public void notify(Type date) {
        if (PatchProxy.proxy(new Object[]{date}, this, changeQuickRedirect, false, 1114, new Class[]{Object.class}, Void.class).isSupported) {
            return;
        }
        if (temp == null) {
            return;
        }
        // Iterates the live list, so an observer that adds an observer or calls clear while it is
        // being notified makes the iterator throw ConcurrentModificationException.
        for (IObserver<Type> iObserver : temp) {
            iObserver.onCall(date);
        }
    }
}
