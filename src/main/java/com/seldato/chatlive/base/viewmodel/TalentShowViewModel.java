/*
 * Sends three talent requests for a user profile: list the talents for a target and page type,
 * delete one by id, and add one by its text. Each method fills a private parameter holder and
 * pairs it with an HttpResponse typed to the expected bean. It hands both to the shared HttpWorker
 * and returns the resulting Observable unchanged. These methods return Observables instead of
 * posting to the CustomLiveData pairs, so filling those pairs is left to whoever subscribes.
 */
package com.seldato.chatlive.base.viewmodel;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import com.seldato.chatlive.common.network.ChatURLBuilder;
import com.seldato.chatlive.discover.model.DefaultDeleteRspData;
import com.seldato.chatlive.userinfo.viewmodel.CustomLiveData;
import com.quavatro.ingkee.network.builder.UrlBuilder;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.quavatro.ingkee.network.http.HttpWorker;
import com.quavatro.ingkee.network.http.param.ParamEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import rx.Observable;

public class TalentShowViewModel extends ViewModel {
    /**
     * Robust patch slot that every PatchProxy.proxy call in this class consults; while no patch is
     * installed there, the normal method body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Result and error channels for the talent list; getMyTalentLists returns its Observable and
     * does not post here itself.
     */
    public CustomLiveData<GetTalentListsReqBean> talentLists = new CustomLiveData<>();
    public CustomLiveData<String> talentListsError = new CustomLiveData<>();

    public CustomLiveData<DefaultDeleteRspData> deleteTalentResult = new CustomLiveData<>();
    public CustomLiveData<String> deleteTalentError = new CustomLiveData<>();

    public CustomLiveData<AddTalentReqBean> addTalentResult = new CustomLiveData<>();
    public CustomLiveData<String> addTalentError = new CustomLiveData<>();

    public Observable<HttpResponse<GetTalentListsReqBean>> getMyTalentLists(Context context, int target_id, String page_type) {
        // target_id is boxed because proxy takes an Object array; if a patch handles the call, its
        // Observable is returned and no request is built.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, new Integer(target_id), page_type}, this, changeQuickRedirect, false, 1928, new Class[]{Context.class, Integer.class, String.class}, Observable.class);
        if (proxy.isSupported) {
            return (Observable) proxy.result;
        }
        ReqGetTalentListsParam reqGetTalentListsParam = new ReqGetTalentListsParam();
        reqGetTalentListsParam.target_id = target_id;
        reqGetTalentListsParam.page_type = page_type;
        // The bean class passed here must match the generic type, because generics are erased and
        // the class object is the only runtime record of the expected result type.
        HttpResponse<GetTalentListsReqBean> httpResponse = new HttpResponse<>(GetTalentListsReqBean.class);
        // Nothing here subscribes, so the caller must subscribe to the returned Observable before
        // any reply reaches its handlers.
        return HttpWorker.getInstance(context).request(reqGetTalentListsParam, httpResponse, null, (byte) 0);
    }

    public Observable<HttpResponse<DefaultDeleteRspData>> deleteMyTalent(Context context, int id) {
        // Same guard as the list call; a patch result replaces the whole delete request.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, new Integer(id)}, this, changeQuickRedirect, false, 1930, new Class[]{Context.class, Integer.class}, Observable.class);
        if (proxy.isSupported) {
            return (Observable) proxy.result;
        }
        ReqDeleteTalentParam reqDeleteTalentParam = new ReqDeleteTalentParam();
        // The id goes out unchecked, so zero or negative ids reach the server as given.
        reqDeleteTalentParam.id = id;
        HttpResponse<DefaultDeleteRspData> httpResponse = new HttpResponse<>(DefaultDeleteRspData.class);
        // The reply is typed as DefaultDeleteRspData, the same bean that deleteTalentResult
        // carries.
        return HttpWorker.getInstance(context).request(reqDeleteTalentParam, httpResponse, null, (byte) 0);
    }

    public Observable<HttpResponse<AddTalentReqBean>> addMyTalent(Context context, String talent) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, talent}, this, changeQuickRedirect, false, 1932, new Class[]{Context.class, String.class}, Observable.class);
        if (proxy.isSupported) {
            return (Observable) proxy.result;
        }
        ReqAddTalentParam reqAddTalentParam = new ReqAddTalentParam();
        // The talent text is passed through as given; null or empty text is not checked here.
        reqAddTalentParam.talent = talent;
        HttpResponse<AddTalentReqBean> httpResponse = new HttpResponse<>(AddTalentReqBean.class);
        return HttpWorker.getInstance(context).request(reqAddTalentParam, httpResponse, null, (byte) 0);
    }

    /**
     * Parameter holder for the list call: the annotation names the URL key, turns retry on and
     * selects ChatURLBuilder to build the address.
     */
    @UrlBuilder.BuilderConfig(url = "CHATRIGHT_USER_PROFILE_TALENT_LIST", retry = true, builderClass = ChatURLBuilder.class)
    private static class ReqGetTalentListsParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        String page_type;
        int target_id;
    }

    /**
     * Parameter holder for the delete call, built with the same builder and retry setting as the
     * list call.
     */
    @UrlBuilder.BuilderConfig(url = "CHATRIGHT_USER_PROFILE_TALENT_DEL", retry = true, builderClass = ChatURLBuilder.class)
    private static class ReqDeleteTalentParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        int id;
    }

    /**
     * Parameter holder for the add call; its one field is filled by addMyTalent.
     */
    @UrlBuilder.BuilderConfig(url = "CHATRIGHT_USER_PROFILE_TALENT_ADD", retry = true, builderClass = ChatURLBuilder.class)
    private static class ReqAddTalentParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        String talent;
    }
}
