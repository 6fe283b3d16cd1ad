package com.seldato.chatlive.base.viewmodel;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import com.seldato.chatlive.common.network.ChatURLBuilder;
import com.seldato.chatlive.discover.model.DefaultDeleteRspData;
import com.seldato.chatlive.userinfo.viewmodel.CustomLiveData;
import com.quavatro.ingkee.network.builder.a_2;
import com.quavatro.ingkee.network.http.b.c;
import com.quavatro.ingkee.network.http.b_2;
import com.quavatro.ingkee.network.http.param.ParamEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import rx.c_2;

public class TalentShowViewModel extends ViewModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    public CustomLiveData<GetTalentListsReqBean> talentLists = new CustomLiveData<>();
    public CustomLiveData<String> talentListsError = new CustomLiveData<>();

    public CustomLiveData<DefaultDeleteRspData> deleteTalentResult = new CustomLiveData<>();
    public CustomLiveData<String> deleteTalentError = new CustomLiveData<>();

    public CustomLiveData<AddTalentReqBean> addTalentResult = new CustomLiveData<>();
    public CustomLiveData<String> addTalentError = new CustomLiveData<>();

    public c_2<c<GetTalentListsReqBean>> getMyTalentLists(Context context, int target_id, String page_type) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, new Integer(target_id), page_type}, this, changeQuickRedirect, false, 1928, new Class[]{Context.class, Integer.class, String.class}, c_2.class);
        if (proxy.isSupported) {
            return (c_2) proxy.result;
        }
        ReqGetTalentListsParam reqGetTalentListsParam = new ReqGetTalentListsParam();
        reqGetTalentListsParam.target_id = target_id;
        reqGetTalentListsParam.page_type = page_type;
        c<GetTalentListsReqBean> httpResponse = new c<>(GetTalentListsReqBean.class);
        return b_2.a(context).a(reqGetTalentListsParam, httpResponse, null, (byte) 0);
    }

    public c_2<c<DefaultDeleteRspData>> deleteMyTalent(Context context, int id) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, new Integer(id)}, this, changeQuickRedirect, false, 1930, new Class[]{Context.class, Integer.class}, c_2.class);
        if (proxy.isSupported) {
            return (c_2) proxy.result;
        }
        ReqDeleteTalentParam reqDeleteTalentParam = new ReqDeleteTalentParam();
        reqDeleteTalentParam.id = id;
        c<DefaultDeleteRspData> httpResponse = new c<>(DefaultDeleteRspData.class);
        return b_2.a(context).a(reqDeleteTalentParam, httpResponse, null, (byte) 0);
    }

    public c_2<c<AddTalentReqBean>> addMyTalent(Context context, String talent) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, talent}, this, changeQuickRedirect, false, 1932, new Class[]{Context.class, String.class}, c_2.class);
        if (proxy.isSupported) {
            return (c_2) proxy.result;
        }
        ReqAddTalentParam reqAddTalentParam = new ReqAddTalentParam();
        reqAddTalentParam.talent = talent;
        c<AddTalentReqBean> httpResponse = new c<>(AddTalentReqBean.class);
        return b_2.a(context).a(reqAddTalentParam, httpResponse, null, (byte) 0);
    }

    @a_2.b_2(b = "CHATRIGHT_USER_PROFILE_TALENT_LIST", c = true, f = ChatURLBuilder.class)
    private static class ReqGetTalentListsParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        String page_type;
        int target_id;
    }

    @a_2.b_2(b = "CHATRIGHT_USER_PROFILE_TALENT_DEL", c = true, f = ChatURLBuilder.class)
    private static class ReqDeleteTalentParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        int id;
    }

    @a_2.b_2(b = "CHATRIGHT_USER_PROFILE_TALENT_ADD", c = true, f = ChatURLBuilder.class)
    private static class ReqAddTalentParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        String talent;
    }
}
