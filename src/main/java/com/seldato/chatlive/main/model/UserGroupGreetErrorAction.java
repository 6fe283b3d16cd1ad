/*
 * Rx error handler that turns a Throwable into its message text and posts it to the errorLiveData
 * of the UserGroupGreetModel given at construction.
 */
package com.seldato.chatlive.main.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

public class UserGroupGreetErrorAction implements Action1 {
	public static ChangeQuickRedirect patchRedirect;
	UserGroupGreetModel model;

	public UserGroupGreetErrorAction(UserGroupGreetModel model) {
        this.model = model;
    }

	@Override
	public void call(Object throwable) {
	    // The raw Action1 argument is cast, so a non-Throwable value throws ClassCastException
	    // here.
	    this.postError((Throwable) throwable);
	}

    public void postError(Throwable throwable) {
        Object[] argArray = new Object[1];
        argArray[0] = throwable;
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        Class<?>[] argClassArray = new Class[1];
        argClassArray[0] = Throwable.class;
        if (PatchProxy.proxy(argArray, this, changeQuickRedirect, false, 8517, argClassArray, Void.class).isSupported) {
            return;
        }
        // getMessage can return null, in which case null is posted.
        this.model.errorLiveData.postValue(throwable.getMessage());
    }
}
