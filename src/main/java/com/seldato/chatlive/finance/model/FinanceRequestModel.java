/*
 * Static entry points for the finance HTTP calls: the member and coin product lists, order
 * creation and pre-entrust requests. Each request is described by a private ParamEntity subclass
 * whose BuilderConfig annotation names a URL key, the ChatURLBuilder class and retry. A method
 * fills one of these objects, pairs it with an HttpResponse typed to the expected bean, and hands
 * both to HttpWorker, returning the Observable it gets back. The two list fetches use get, and the
 * order and entrust calls use post. Every method first consults PatchProxy and returns its result
 * when isSupported is set.
 */
package com.seldato.chatlive.finance.model;

import android.content.Context;

import com.seldato.chatlive.common.network.ChatURLBuilder;
import com.seldato.chatlive.finance.bean.ChargeBean;
import com.seldato.chatlive.finance.bean.MemberChargeBean;
import com.seldato.chatlive.finance.bean.PerOrderBean;
import com.seldato.chatlive.finance.bean.PreEntrustBean;
import com.seldato.chatlive.login.LoginManager;
import com.quavatro.ingkee.network.builder.UrlBuilder;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.quavatro.ingkee.network.http.HttpWorker;
import com.quavatro.ingkee.network.http.param.ParamEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import rx.Observable;

public class FinanceRequestModel {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Declares no request fields, and fetchMemberChargeList sets nothing on it before the get
     * call.
     */
    @UrlBuilder.BuilderConfig(url = "CHATRIGHT_COIN_BUZ_SUBSCRIBE_LISTV3", builderClass = ChatURLBuilder.class, retry = true)
    private static class ReqMemberChargeDataParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
    }
    /**
     * The Context is used only to obtain the HttpWorker instance, and the response is parsed into
     * MemberChargeBean.
     */
    public static Observable<HttpResponse<MemberChargeBean>> fetchMemberChargeList(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context},null,changeQuickRedirect,true, 4131,new Class[]{Context.class},Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        ReqMemberChargeDataParam param = new ReqMemberChargeDataParam();
        HttpResponse<MemberChargeBean> response = new HttpResponse<>(MemberChargeBean.class);
        return HttpWorker.getInstance(context).get(param, response, null,(byte) 0);
    }

    @UrlBuilder.BuilderConfig(url = "CHATRIGHT_COIN_BUZ_SUBSCRIBE_PREORDER", builderClass = ChatURLBuilder.class, retry = true)
    private static class ReqPreOrderDataParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Shared by fetchPreOrder and fetchVipPreOrder. fetchPreOrder never assigns vip_type, so
         * in that call it keeps the int default of 0.
         */
        public int id;
        public String manner;
        public int uid;
        public int vip_type;
    }
    public static Observable<HttpResponse<PerOrderBean>> fetchPreOrder(Context context, int id ,String pay_channel) {
        // The int argument is boxed with new Integer so it fits the Object array passed to the
        // proxy, matching the Integer entry in the class array.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Integer(id) ,pay_channel},null,changeQuickRedirect,true, 4132,new Class[]{Context.class, Integer.class, String.class},Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        ReqPreOrderDataParam param = new ReqPreOrderDataParam();
        param.id=id;
        param.manner=pay_channel;
        // uid comes from LoginManager at call time, not from the caller, so it reflects whoever is
        // logged in when the request is built.
        param.uid= LoginManager.getInstance().getUid();
        HttpResponse<PerOrderBean> response = new HttpResponse<>(PerOrderBean.class);
        return HttpWorker.getInstance(context).post(param, response, null,(byte) 0);
    }

    /**
     * Uses the same parameter type and post call as fetchPreOrder, with the caller's manner passed
     * straight through and vip_type added.
     */
    public static Observable<HttpResponse<PerOrderBean>> fetchVipPreOrder(Context context, int id , String manner, int vip_type) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Integer(id), manner, new Integer(vip_type)},null,changeQuickRedirect,true, 4133,new Class[]{Context.class, Integer.class, String.class, Integer.class},Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        ReqPreOrderDataParam param = new ReqPreOrderDataParam();
        param.id=id;
        param.manner=manner;
        param.uid=LoginManager.getInstance().getUid();
        param.vip_type=vip_type;
        HttpResponse<PerOrderBean> response = new HttpResponse<>(PerOrderBean.class);
        return HttpWorker.getInstance(context).post(param, response, null,(byte) 0);
    }

    @UrlBuilder.BuilderConfig(url = "CHATRIGHT_COIN_BUZ_CHARGE_LIST", builderClass = ChatURLBuilder.class, retry = true)
    private static class ReqChargeDataParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
    }
    /**
     * Sends a get with a field-less param object, and the response is typed to ChargeBean.
     */
    public static Observable<HttpResponse<ChargeBean>> fetchChargeList(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context},null,changeQuickRedirect,true, 4134,new Class[]{Context.class},Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        ReqChargeDataParam param = new ReqChargeDataParam();
        HttpResponse<ChargeBean> response = new HttpResponse<>(ChargeBean.class);
        return HttpWorker.getInstance(context).get(param, response, null,(byte) 0);
    }

    @UrlBuilder.BuilderConfig(url = "CHATRIGHT_COIN_BUZ_PAY_CREATE", builderClass = ChatURLBuilder.class, retry = true)
    private static class ReqChargePreOrderDataParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int money;
        public String manner;
    }
    /**
     * Unlike the pre-order calls, no uid is set here. Only money and the pay channel are copied,
     * with no unit conversion or range check.
     */
    public static Observable<HttpResponse<PerOrderBean>> createChargeOrder(Context context,int money,String pay_channel) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Integer(money), pay_channel},null,changeQuickRedirect,true, 4135,new Class[]{Context.class, Integer.class, String.class},Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        ReqChargePreOrderDataParam param = new ReqChargePreOrderDataParam();
        param.money=money;
        param.manner=pay_channel;
        HttpResponse<PerOrderBean> response = new HttpResponse<>(PerOrderBean.class);
        return HttpWorker.getInstance(context).post(param, response, null,(byte) 0);
    }

    @UrlBuilder.BuilderConfig(url = "CHATRIGHT_COIN_BUZ_WALLET_PREENTRUST", builderClass = ChatURLBuilder.class, retry = true)
    private static class ReqPreEntrustDataParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int id;
        public String manner;
    }
    /**
     * Fills only id and manner, and no uid is added before the post, whose response is typed to
     * PreEntrustBean.
     */
    public static Observable<HttpResponse<PreEntrustBean>> fetchPreEntrust(Context context, int id ,String manner) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Integer(id) ,manner},null,changeQuickRedirect,true, 4136,new Class[]{Context.class, Integer.class, String.class},Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        ReqPreEntrustDataParam param = new ReqPreEntrustDataParam();
        param.id=id;
        param.manner=manner;
        HttpResponse<PreEntrustBean> response = new HttpResponse<>(PreEntrustBean.class);
        return HttpWorker.getInstance(context).post(param, response, null,(byte) 0);
    }
}
