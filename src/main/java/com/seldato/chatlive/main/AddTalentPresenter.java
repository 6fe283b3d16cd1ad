/*
 * Supplies the add-talent request for the AddDataPresenter base by delegating to the
 * TalentShowViewModel scoped to the given activity, so the returned Observable comes straight from
 * its addMyTalent call.
 */
package com.seldato.chatlive.main;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.seldato.chatlive.base.viewmodel.AddTalentReqBean;
import com.seldato.chatlive.base.viewmodel.TalentShowViewModel;
import com.seldato.chatlive.chat.base.presenter.AddDataPresenter;
import com.seldato.chatlive.recordvoice.callback.ValueCallback2;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import rx.Observable;

public class AddTalentPresenter extends AddDataPresenter<AddTalentReqBean> {

    public static ChangeQuickRedirect patchRedirect;

    public AddTalentPresenter(ValueCallback2 callBack) {
        super(callBack);
    }

    @Override
    public Observable<HttpResponse<AddTalentReqBean>> requestAddTalent(Context context, String deleteId) {

        // When the PatchProxy hook reports isSupported, its result is returned in place of the
        // body; otherwise the view-model path below runs.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, deleteId}, this, patchRedirect, false, 8742,
                                                   new Class[]{Context.class, String.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }

        // The cast requires context to be a FragmentActivity, or a ClassCastException is thrown;
        // ViewModelProviders hands back the same view model for repeated calls on one activity.
        return ViewModelProviders.of((FragmentActivity) context)
                .get(TalentShowViewModel.class)
                .addMyTalent(context, deleteId);
    }
}
