/*
 * Error callback that posts a failure's message to talentListsError. viewModel must be set before
 * a call. When PatchProxy reports the call as supported, nothing is posted.
 */
package com.seldato.chatlive.base.viewmodel;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

public class TalentListsErrorAction implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    TalentShowViewModel viewModel;

    public void call(Throwable throwable) {
        if (!PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 1948, new Class[]{Throwable.class}, Void.class).isSupported) {
            // A Throwable with no message posts null.
            viewModel.talentListsError.postValue(throwable.getMessage());
        }
    }

    @Override
    public void call(Object throwable) {
        // Anything that is not a Throwable fails this cast with ClassCastException.
        call((Throwable) throwable);
    }
}
