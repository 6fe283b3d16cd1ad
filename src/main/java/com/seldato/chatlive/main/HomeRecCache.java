/*
 * Keeps the latest recommendation list in a process-wide singleton. refreshRecList starts an
 * asynchronous HomeRecDataModel fetch and stores the response's result entity when it arrives,
 * while getRecList returns whatever was last stored. Callers can read null before the first
 * response lands or after clear.
 */
package com.seldato.chatlive.main;

import com.seldato.chatlive.homehall.bean.HomeRecListBean;
import com.seldato.chatlive.homehall.model.datamodel.HomeRecDataModel;
import com.quavatro.ingkee.base.utils.GlobalContext;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class HomeRecCache {
    public static ChangeQuickRedirect patchRedirect;

    private static final HomeRecCache instance = new HomeRecCache();
    HomeRecListBean recList;

    public static HomeRecCache getInstance() {
        return instance;
    }

    public void refreshRecList() {

        if(PatchProxy.proxy(new Object[0],this,patchRedirect,false,8532,new Class[0],Void.class).isSupported) {
            return;
        }

        // The call returns at once; the field is written later inside doOnNext, and the stream's
        // errors reach the DefaultSubscriber created with the given tag.
        HomeRecDataModel.fetchRecList(GlobalContext.getAppContext(), 0)
            .doOnNext(new rx.functions.Action1() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void call(Object homeRecListBeanBaseResponse) {
                    onRecListLoaded((HttpResponse) homeRecListBeanBaseResponse);
                }

                public void onRecListLoaded(HttpResponse<HomeRecListBean> response) {

                    if(PatchProxy.proxy(new Object[]{response},this,patchRedirect,false,8499,new Class[]{HttpResponse.class},
                        Void.class).isSupported) {
                        return;
                    }

                    // A null response leaves the previously stored list in place rather than
                    // clearing it.
                    if(null == response) {
                        return;
                    }

                    // Writes the outer singleton's field, so a later getRecList sees this list.
                    recList = response.getResultEntity();
                }
            })
            .subscribe(new DefaultSubscriber("HomeRecPresenter -----refreshData"));
    }

    public HomeRecListBean getRecList() {
        return recList;
    }
    public void clear() {
        recList = null;
    }
}
