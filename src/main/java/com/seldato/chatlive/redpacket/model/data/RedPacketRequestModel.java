/*
 * Builds and issues the red-packet HTTP calls. Each static method fills one private ParamEntity
 * subclass, pairs it with a response wrapper typed to the expected bean, and hands both to the
 * shared HttpWorker. The method returns the resulting Observable, so the caller subscribes and
 * handles success or failure. The endpoint is not named in the method: the
 * @UrlBuilder.BuilderConfig annotation on each param class supplies it as a key resolved through
 * ChatURLBuilder, with retry enabled. The param's fields carry the values sent. Apart from the
 * static redirect hook no state is kept, so the methods can be called in any order.
 */
package com.seldato.chatlive.redpacket.model.data;

import com.seldato.chatlive.base.model.BaseModel;
import com.seldato.chatlive.common.network.ChatURLBuilder;
import com.seldato.chatlive.common.network.ObjectResponser;
import com.seldato.chatlive.redpacket.bean.RealVerifyBean;
import com.seldato.chatlive.redpacket.bean.RedPacketConfigBean;
import com.seldato.chatlive.redpacket.bean.RedPacketDetailBean;
import com.seldato.chatlive.redpacket.bean.RedPacketListBean;
import com.seldato.chatlive.redpacket.bean.RedPacketUserListBean;
import com.quavatro.ingkee.base.utils.GlobalContext;
import com.quavatro.ingkee.network.builder.UrlBuilder;
import com.quavatro.ingkee.network.http.HttpWorker;
import com.quavatro.ingkee.network.http.param.ParamEntity;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import rx.Observable;

public class RedPacketRequestModel {
    /**
     * Redirect hook checked by every static method below; a taken call returns its own Observable
     * and no request is built.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 获取红包列表
     */
    public static Observable<HttpResponse<RedPacketListBean>> getRedPacketList(String from, int offset) {
        // Arguments are boxed into the proxy call; when isSupported is true, the cast result
        // replaces the whole request.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{from, offset}, null, changeQuickRedirect, true, 3720, new Class[]{String.class, Integer.class}, Observable.class);
        if (result.isSupported) {
            return (Observable<HttpResponse<RedPacketListBean>>) result.result;
        }
        ReqRedPacketListParam param = new ReqRedPacketListParam();
        param.from = from;
        // Page size is fixed at 20 and not exposed to callers; only offset varies between pages.
        param.size = 20;
        param.offset = offset;
        HttpResponse<RedPacketListBean> response = new HttpResponse<>(RedPacketListBean.class);
        // The response wrapper is created with the bean class so HttpWorker can parse the body
        // into RedPacketListBean.
        return HttpWorker.getInstance(GlobalContext.getAppContext()).request(param, response, null, (byte) 0);
    }

    /**
     * 获取红包配置信息
     */
    public static Observable<HttpResponse<RedPacketConfigBean>> getRedPacketConfig() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3721, new Class[0], Observable.class);
        if (result.isSupported) {
            return (Observable<HttpResponse<RedPacketConfigBean>>) result.result;
        }
        // The config request has no fields, so the annotation's endpoint alone defines it.
        ReqRedPacketConfigParam param = new ReqRedPacketConfigParam();
        HttpResponse<RedPacketConfigBean> response = new HttpResponse<>(RedPacketConfigBean.class);
        return HttpWorker.getInstance(GlobalContext.getAppContext()).request(param, response, null, (byte) 0);
    }

    /**
     * 发送红包信息
     */
    public static Observable<ObjectResponser<BaseModel>> sendRedPacket(int rp_type, int rp_topic, int rp_coin) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{rp_type, rp_topic, rp_coin}, null, changeQuickRedirect, true, 3722, new Class[]{Integer.class, Integer.class, Integer.class}, Observable.class);
        if (result.isSupported) {
            return (Observable<ObjectResponser<BaseModel>>) result.result;
        }
        ReqSendRedPacketParam param = new ReqSendRedPacketParam();
        // The three ints are copied into the param unchanged; no range or consistency check
        // happens in this method.
        param.rp_type = rp_type;
        param.rp_topic = rp_topic;
        param.rp_coin = rp_coin;
        // Unlike the other methods, this one wraps the result in ObjectResponser and goes through
        // HttpWorker.get instead of request.
        ObjectResponser<BaseModel> responser = new ObjectResponser<>(BaseModel.class);
        return HttpWorker.getInstance(GlobalContext.getAppContext()).get(param, responser, null, (byte) 0);
    }

    /**
     * 获取红包用户列表
     */
    public static Observable<HttpResponse<RedPacketUserListBean>> getRedPacketUserList(String rp_id, int offset) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{rp_id, offset}, null, changeQuickRedirect, true, 3723, new Class[]{String.class, Integer.class}, Observable.class);
        if (result.isSupported) {
            return (Observable<HttpResponse<RedPacketUserListBean>>) result.result;
        }
        ReqRedPacketUserListParam param = new ReqRedPacketUserListParam();
        param.rp_id = rp_id;
        // Callers resume paging with the offset from the previous response; RedPacketUserListView
        // passes back data.offset each time it loads more.
        param.offset = offset;
        // Same fixed page size of 20 as the red-packet list.
        param.size = 20;
        HttpResponse<RedPacketUserListBean> response = new HttpResponse<>(RedPacketUserListBean.class);
        return HttpWorker.getInstance(GlobalContext.getAppContext()).request(param, response, null, (byte) 0);
    }

    /**
     * 获取红包详情
     */
    public static Observable<HttpResponse<RedPacketDetailBean>> getRedPacketDetail(String rp_id) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{rp_id}, null, changeQuickRedirect, true, 3724, new Class[]{String.class}, Observable.class);
        if (result.isSupported) {
            return (Observable<HttpResponse<RedPacketDetailBean>>) result.result;
        }
        ReqRedPacketDetailParam param = new ReqRedPacketDetailParam();
        // rp_id is passed through as given, with no null or empty check here.
        param.rp_id = rp_id;
        HttpResponse<RedPacketDetailBean> response = new HttpResponse<>(RedPacketDetailBean.class);
        return HttpWorker.getInstance(GlobalContext.getAppContext()).request(param, response, null, (byte) 0);
    }

    /**
     * 获取用户实名认证信息
     */
    public static Observable<HttpResponse<RealVerifyBean>> getRealVerify() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3725, new Class[0], Observable.class);
        if (result.isSupported) {
            return (Observable<HttpResponse<RealVerifyBean>>) result.result;
        }
        // Fieldless param: the current user is not passed explicitly, only the endpoint key is
        // sent.
        ReqRealVerifyParam param = new ReqRealVerifyParam();
        HttpResponse<RealVerifyBean> response = new HttpResponse<>(RealVerifyBean.class);
        return HttpWorker.getInstance(GlobalContext.getAppContext()).request(param, response, null, (byte) 0);
    }

    /**
     * 抢红包
     */
    public static Observable<HttpResponse<BaseModel>> getRedPacket(String rp_id) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{rp_id}, null, changeQuickRedirect, true, 3726, new Class[]{String.class}, Observable.class);
        if (result.isSupported) {
            return (Observable<HttpResponse<BaseModel>>) result.result;
        }
        ReqGetRedPacketParam param = new ReqGetRedPacketParam();
        // Grabbing a packet parses into BaseModel only, so the caller learns success or failure
        // but gets no typed payload.
        param.rp_id = rp_id;
        HttpResponse<BaseModel> response = new HttpResponse<>(BaseModel.class);
        return HttpWorker.getInstance(GlobalContext.getAppContext()).request(param, response, null, (byte) 0);
    }

    @UrlBuilder.BuilderConfig(url = "CHATRIGHT_API_PALY_REDPACKET_BETTER_CONTENT", retry = true, builderClass = ChatURLBuilder.class)
    private static class ReqRedPacketDialogParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
    }

    /**
     * The url value is a lookup key resolved by ChatURLBuilder, not a literal address; retry is
     * enabled the same way on every param class here.
     */
    @UrlBuilder.BuilderConfig(url = "CHATRIGHT_API_PLAY_REDPACKET_RECEIVE", retry = true, builderClass = ChatURLBuilder.class)
    private static class ReqGetRedPacketParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Package-private fields on a private nested class: only the outer class's static methods
         * can fill them.
         */
        String rp_id;
    }

    @UrlBuilder.BuilderConfig(url = "CHATRIGHT_API_USERS_VERIFY_RESULT", retry = true, builderClass = ChatURLBuilder.class)
    private static class ReqRealVerifyParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
    }

    @UrlBuilder.BuilderConfig(url = "CHATRIGHT_API_PLAY_REDPACKET_DETAILS", retry = true, builderClass = ChatURLBuilder.class)
    private static class ReqRedPacketDetailParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        String rp_id;
    }

    @UrlBuilder.BuilderConfig(url = "CHATRIGHT_API_PLAY_REDPACKET_USERS_LIST", retry = true, builderClass = ChatURLBuilder.class)
    private static class ReqRedPacketUserListParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        String rp_id;
        /**
         * offset and size form the paging pair set by getRedPacketUserList.
         */
        int offset;
        int size;
    }

    @UrlBuilder.BuilderConfig(url = "CHATRIGHT_API_PLAY_REDPACKET_SEND", retry = true, builderClass = ChatURLBuilder.class)
    private static class ReqSendRedPacketParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Filled from sendRedPacket's three int arguments in the same order.
         */
        int rp_type;
        int rp_topic;
        int rp_coin;

    }

    @UrlBuilder.BuilderConfig(url = "CHATRIGHT_API_PLAY_REDPACKET_CONF_INFO", retry = true, builderClass = ChatURLBuilder.class)
    private static class ReqRedPacketConfigParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
    }

    @UrlBuilder.BuilderConfig(url = "CHATRIGHT_API_PLAY_REDPACKET_LISTS", retry = true, builderClass = ChatURLBuilder.class)
    private static class ReqRedPacketListParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * from is forwarded unchanged from getRedPacketList, next to the fixed size and
         * caller-supplied offset.
         */
        String from;
        int size;
        int offset;
    }

}
