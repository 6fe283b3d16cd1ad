/*
 * Static request builders for the discover feature, each returning an Rx Observable of the parsed
 * response. Every method first offers the call to the hot-fix patch proxy. It then fills a private
 * ParamEntity subclass, whose BuilderConfig annotation names the ChatURLBuilder URL key and, for
 * some classes, turns retry on. Methods given a Context pass it to HttpWorker; the others use the
 * application context. cancelMeet alone calls HttpWorker.get with an ObjectResponser, and the rest
 * call request with an HttpResponse.
 */
package com.seldato.chatlive.discover.model;

import android.content.Context;

import com.seldato.chatlive.base.model.BaseModel;
import com.seldato.chatlive.common.network.ChatURLBuilder;
import com.seldato.chatlive.common.network.ObjectResponser;
import com.seldato.chatlive.discover.bean.ChanceMeetBean;
import com.seldato.chatlive.discover.bean.DiscoverBean;
import com.seldato.chatlive.discover.bean.RedPacketEntryBean;
import com.seldato.chatlive.discover.bean.VisitorListBean;
import com.seldato.chatlive.discover.presenter.impl.LoveMeItemReqBean;
import com.quavatro.ingkee.base.utils.AppContext;
import com.quavatro.ingkee.network.builder.UrlBuilder;
import com.quavatro.ingkee.network.http.HttpWorker;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.quavatro.ingkee.network.http.param.ParamEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import rx.Observable;

public class DiscoverReqModel {
    public static ChangeQuickRedirect patchRedirect;

    /**
     * 发现页数据接口
     */
    public static Observable<HttpResponse<DiscoverBean>> fetchDiscoverPage(Context context) {
        // A supported patch result is returned as it is, and no request is built.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, 6758, new Class[]{Context.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        // No fields are set, so the endpoint and retry come entirely from the annotation on the
        // param class.
        ReqDiscoverPageParam reqDiscoverPageParam = new ReqDiscoverPageParam();
        HttpResponse<DiscoverBean> httpResponse = new HttpResponse(DiscoverBean.class);
        return HttpWorker.getInstance(context).request(reqDiscoverPageParam, httpResponse, null, (byte) 0);
    }

    /**
     * 访客列表接口
     */
    public static Observable<HttpResponse<VisitorListBean>> fetchVisitorList(int offset) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(offset)}, null, patchRedirect, true, 6759, new Class[]{Integer.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        ReqVisitorListParam reqVisitorListParam = new ReqVisitorListParam();
        // offset is the paging cursor; pass the offset returned in the previous VisitorListData to
        // fetch the following page.
        reqVisitorListParam.offset = offset;
        HttpResponse<VisitorListBean> httpResponse = new HttpResponse(VisitorListBean.class);
        // Uses the application context, so this call needs no Context argument, unlike
        // fetchDiscoverPage.
        return HttpWorker.getInstance(AppContext.getContext()).request(reqVisitorListParam, httpResponse, null, (byte) 0);
    }

    public static Observable<HttpResponse<ChanceMeetBean>> fetchChanceMeet(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, 6760, new Class[]{Context.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        // -1 is the source sent when the caller gives none; both overloads reach the same
        // CHATRIGHT_API_FIND_MEET endpoint.
        return fetchChanceMeetBySource(context, -1);
    }

    /**
     * 偶遇页面接口数据请求
     */
    public static Observable<HttpResponse<ChanceMeetBean>> fetchChanceMeetBySource(Context context, int source) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Integer(source)}, null, patchRedirect, true, 6761, new Class[]{Context.class, Integer.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        ReqChanceMeetParam reqChanceMeetParam = new ReqChanceMeetParam();
        reqChanceMeetParam.source = source;
        HttpResponse<ChanceMeetBean> httpResponse = new HttpResponse(ChanceMeetBean.class);
        return HttpWorker.getInstance(context).request(reqChanceMeetParam, httpResponse, null, (byte) 0);
    }

    /**
     * 偶遇开关修改
     */
    public static Observable<HttpResponse<BaseModel>> updateMeetSwitch(Context context, boolean switchOpen) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Boolean(switchOpen)}, null, patchRedirect, true, 6762, new Class[]{Context.class, Boolean.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        ReqMeetSwitchUpdateParam reqMeetSwitchUpdateParam = new ReqMeetSwitchUpdateParam();
        // The boolean is sent as an int status: true becomes 1 and false becomes 0, matching the
        // rule that meet_switch reads as on only when it equals 1.
        reqMeetSwitchUpdateParam.status = switchOpen ? 1 : 0;
        // Only the base model is parsed, so subscribers can check isSuccess but get no payload.
        HttpResponse<BaseModel> httpResponse = new HttpResponse(BaseModel.class);
        return HttpWorker.getInstance(context).request(reqMeetSwitchUpdateParam, httpResponse, null, (byte) 0);
    }

    public static Observable<HttpResponse<RedPacketEntryBean>> fetchRedPacketEntry(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, 6763, new Class[]{Context.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        ReqRedPacketEntryParam reqRedPacketEntryParam = new ReqRedPacketEntryParam();
        HttpResponse<RedPacketEntryBean> httpResponse = new HttpResponse(RedPacketEntryBean.class);
        return HttpWorker.getInstance(context).request(reqRedPacketEntryParam, httpResponse, null, (byte) 0);
    }

    /**
     * Sends a cancel for the given meet_uid, live_id and call_type; call_type has the same name as
     * the field in ChanceMeetData.
     */
    public static Observable<ObjectResponser<BaseModel>> cancelMeet(int meet_uid, String live_id, String call_type) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(meet_uid), live_id, call_type}, null, patchRedirect, true, 6764, new Class[]{Integer.class, String.class, String.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        // All three values are copied as given; null strings are not checked here.
        FindCancelMeetParam findCancelMeetParam = new FindCancelMeetParam();
        findCancelMeetParam.meet_uid = meet_uid;
        findCancelMeetParam.live_id = live_id;
        findCancelMeetParam.call_type = call_type;
        // The result type differs from the other methods: subscribers receive an ObjectResponser
        // of BaseModel instead of an HttpResponse.
        ObjectResponser objectResponser = new ObjectResponser(BaseModel.class);
        return HttpWorker.getInstance(AppContext.getContext()).get(findCancelMeetParam, objectResponser, null, (byte) 0);
    }

    /**
     * 打招呼列表
     */
    public static Observable<HttpResponse<LoveMeItemReqBean>> fetchLikeMe(int offset) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(offset)}, null, patchRedirect, true, 6765, new Class[]{Integer.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        // Same LoveMeItemReqBean response type as VisitorApi.fetchLoveMeList, but under a
        // different endpoint key; neither of the two sets retry.
        LikeMeParam likeMeParam = new LikeMeParam();
        likeMeParam.offset = offset;
        HttpResponse<LoveMeItemReqBean> httpResponse = new HttpResponse(LoveMeItemReqBean.class);
        return HttpWorker.getInstance(AppContext.getContext()).request(likeMeParam, httpResponse, null, (byte) 0);
    }

    /**
     * retry is true here and on the next four param classes; the cancel-meet and hello-list
     * classes leave it unset.
     */
    @UrlBuilder.BuilderConfig(builderClass = ChatURLBuilder.class, retry = true, url = "CHATRIGHT_API_FIND")
    private static class ReqDiscoverPageParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
    }

    @UrlBuilder.BuilderConfig(builderClass = ChatURLBuilder.class, retry = true, url = "CHATRIGHT_API_FIND_VISITOR")
    private static class ReqVisitorListParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int offset;
    }

    @UrlBuilder.BuilderConfig(builderClass = ChatURLBuilder.class, retry = true, url = "CHATRIGHT_API_FIND_MEET")
    private static class ReqChanceMeetParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int source;
    }

    @UrlBuilder.BuilderConfig(builderClass = ChatURLBuilder.class, retry = true, url = "CHATRIGHT_API_FIND_MET_SWITCH_UPDATE")
    private static class ReqMeetSwitchUpdateParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * 1 for open and 0 for closed, as set by updateMeetSwitch.
         */
        public int status;
    }

    @UrlBuilder.BuilderConfig(builderClass = ChatURLBuilder.class, retry = true, url = "CHATRIGHT_API_PALY_REDPACKET_NOTICE_STATUS")
    private static class ReqRedPacketEntryParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
    }

    @UrlBuilder.BuilderConfig(builderClass = ChatURLBuilder.class, url = "CHATRIGHT_API_FIND_CANCEL_MEET")
    private static class FindCancelMeetParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String call_type;
        public String live_id;
        public int meet_uid;
    }

    @UrlBuilder.BuilderConfig(builderClass = ChatURLBuilder.class, url = "CHATRIGHT_HOME_HELLO_LIST")
    private static class LikeMeParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int offset;
    }
}
