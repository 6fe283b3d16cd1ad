/*
 * Static request builders for greeting features. They fetch recommended or online users by gender,
 * check certificate status, and send one or two say-hi messages to a set of peers. Each method
 * offers itself to a patch via patchRedirect, then fills a private ParamEntity subclass whose
 * annotation names the endpoint. It passes that object with a typed HttpResponse to HttpWorker
 * from the caller's context, using request for lookups and post for sends. The only instance state
 * is errorLiveData, which UserGroupGreetErrorAction writes to.
 */
package com.seldato.chatlive.main.model;

import android.content.Context;

import com.seldato.chatlive.base.model.BaseModel;
import com.seldato.chatlive.chat.chatroom.entity.IMChatContent;
import com.seldato.chatlive.common.network.ChatURLBuilder;
import com.seldato.chatlive.main.bean.RecommendGreetBean;
import com.seldato.chatlive.userinfo.viewmodel.BaseLiveData;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.network.builder.UrlBuilder;
import com.quavatro.ingkee.network.http.HttpWorker;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.quavatro.ingkee.network.http.param.ParamEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.Serializable;

import rx.Observable;

public class UserGroupGreetModel {
    /**
     * Passed to PatchProxy.proxy by every method; a patch placed here can answer a call instead of
     * the method body.
     */
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Target of UserGroupGreetErrorAction, which posts error messages here. It must be set before that
     * action runs.
     */
    public BaseLiveData<String> errorLiveData;

    /**
     * 获取推荐列表
     */
    public static Observable<HttpResponse<RecommendGreetBean>> getRecommendGreet(Context context, int gender) {
        // A supported patch result is returned as the Observable, and the request below is never
        // built.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, Integer.valueOf(gender)}, null, patchRedirect, true,
                8509, new Class[]{Context.class, Integer.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        // source is left null here; getRecommendGreetFromSource is the same request with source
        // filled in.
        ReqParam param = new ReqParam();
        param.gender = gender;
        HttpResponse<RecommendGreetBean> rsp = new HttpResponse<>(RecommendGreetBean.class);
        // The caller's context selects the HttpWorker instance, unlike OnLineModel and
        // ActivityReqModel, which use AppContext.
        return HttpWorker.getInstance(context).request(param, rsp, null, (byte) 0);
    }

    /**
     * 按来源获取推荐列表
     */
    public static Observable<HttpResponse<RecommendGreetBean>> getRecommendGreetFromSource(Context context, int gender, String source) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, Integer.valueOf(gender), source}, null,
                patchRedirect, true, 8510, new Class[]{Context.class, Integer.class, String.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        ReqParam param = new ReqParam();
        param.gender = gender;
        // Both recommend methods share ReqParam and its endpoint, so source is the only difference
        // between them.
        param.source = source;
        HttpResponse<RecommendGreetBean> rsp = new HttpResponse<>(RecommendGreetBean.class);
        return HttpWorker.getInstance(context).request(param, rsp, null, (byte) 0);
    }

    @UrlBuilder.BuilderConfig(name = "CHATRIGHT_HOME_RECOMMEND_NINE", retry = true, builderClass = ChatURLBuilder.class)
    private static class ReqParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        int gender; // 性别
        String source;
    }

    /**
     * 发送群组消息
     */
    public static Observable<HttpResponse<BaseModel>> sendSayHi(Context context, int type, IMChatContent content,
                                                                int[] peer_id, long seq_id, int force) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, Integer.valueOf(type), content, peer_id,
                Long.valueOf(seq_id), Integer.valueOf(force)}, null, patchRedirect, true, 8511,
                new Class[]{Context.class, Integer.class, IMChatContent.class, int[].class, Long.class, Integer.class},
                Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        // Every argument except context is copied field by field; peer_id stores a reference to
        // the caller's array, not a copy of it.
        ReqSayHiParam param = new ReqSayHiParam();
        param.type = type;
        param.content = content;
        param.peer_id = peer_id;
        param.seq_id = seq_id;
        param.force = force;
        HttpResponse<BaseModel> rsp = new HttpResponse<>(BaseModel.class);
        return HttpWorker.getInstance(context).post(param, rsp, null, (byte) 0);
    }

    @UrlBuilder.BuilderConfig(name = "CHATRIGHT_MESSAGE_BUZ_MULTI_SEND", retry = true, builderClass = ChatURLBuilder.class)
    private static class ReqSayHiParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int type;
        public IMChatContent content;
        public int[] peer_id;
        public long seq_id;
        public int force;
    }

    /**
     * 同时发送文字与语音两种打招呼消息
     */
    public static Observable<HttpResponse<BaseModel>> sendMultiSayHi(Context context, IMChatContent textContent, IMChatContent voiceContent,
                                                                     int[] peer_id, long seq_id, int force) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, textContent, voiceContent, peer_id,
                Long.valueOf(seq_id), Integer.valueOf(force)}, null, patchRedirect, true, 8512,
                new Class[]{Context.class, IMChatContent.class, IMChatContent.class, int[].class, Long.class,
                        Integer.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        // One V2 request carries both messages: the text part always gets type 11 and the voice
        // part type 33, whatever the caller passes, while peer_id, seq_id and force are the same
        // for both parts.
        ReqMultiSayHiParam param = new ReqMultiSayHiParam();
        ReqMultiSayHiParam.TextCallInfo textCallInfo = new ReqMultiSayHiParam.TextCallInfo();
        textCallInfo.type = 11;
        textCallInfo.content = textContent;
        // Both parts hold the same peer_id array reference, so they always address the same peers.
        textCallInfo.peer_id = peer_id;
        textCallInfo.seq_id = seq_id;
        textCallInfo.force = force;
        param.text_call = textCallInfo;

        ReqMultiSayHiParam.VoiceCallInfo voiceCallInfo = new ReqMultiSayHiParam.VoiceCallInfo();
        voiceCallInfo.type = 33;
        voiceCallInfo.content = voiceContent;
        voiceCallInfo.peer_id = peer_id;
        voiceCallInfo.seq_id = seq_id;
        voiceCallInfo.force = force;
        param.voice_call = voiceCallInfo;
        HttpResponse<BaseModel> rsp = new HttpResponse<>(BaseModel.class);
        // The whole nested object is posted in one call, so both messages share one response and
        // one error path.
        return HttpWorker.getInstance(context).post(param, rsp, null, (byte) 0);
    }

    /**
     * Unlike ReqSayHiParam's flat fields, this endpoint takes the two messages as nested text_call
     * and voice_call objects.
     */
    @UrlBuilder.BuilderConfig(name = "CHATRIGHT_MESSAGE_BUZ_MULTI_V2_SEND", retry = true, builderClass = ChatURLBuilder.class)
    private static class ReqMultiSayHiParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Both nested types declare the same fields and are filled identically in sendMultiSayHi,
         * apart from type and content.
         */
        public static class TextCallInfo implements ProguardKeep, Serializable {
            public static ChangeQuickRedirect changeQuickRedirect;
            public int type;
            public IMChatContent content;
            public int[] peer_id;
            public long seq_id;
            public int force;
        }

        public static class VoiceCallInfo implements ProguardKeep, Serializable {
            public static ChangeQuickRedirect changeQuickRedirect;
            public int type;
            public IMChatContent content;
            public int[] peer_id;
            public long seq_id;
            public int force;
        }

        public TextCallInfo text_call;
        public VoiceCallInfo voice_call;
    }

    /**
     * 查询系列证件认证状态
     */
    public static Observable<HttpResponse<BaseModel>> checkCertStatus(Context context, String source) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, source}, null, patchRedirect, true, 8513,
                new Class[]{Context.class, String.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        // source is passed through as given, including null.
        CheckCertStatusParam param = new CheckCertStatusParam();
        param.source = source;
        HttpResponse<BaseModel> rsp = new HttpResponse<>(BaseModel.class);
        // The result is parsed as BaseModel rather than a dedicated bean.
        return HttpWorker.getInstance(context).request(param, rsp, null, (byte) 0);
    }

    public static Observable<HttpResponse<BaseModel>> checkCertStatusDefault(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, 8514,
                new Class[]{Context.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        // Delegates with an empty source string rather than null, so the source field is always
        // set.
        return checkCertStatus(context, "");
    }

    /**
     * Retry is enabled here, as it is for every endpoint in this class.
     */
    @UrlBuilder.BuilderConfig(name = "CHATRIGHT_USER_CHECK_CERT_STATUS", retry = true, builderClass = ChatURLBuilder.class)
    private static class CheckCertStatusParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        String source;
    }

    /**
     * 获取在线用户
     */
    public static Observable<HttpResponse<RecommendGreetBean>> getOnlineUsers(Context context, int gender) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, Integer.valueOf(gender)}, null, patchRedirect, true,
                8516, new Class[]{Context.class, Integer.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        // Uses the same response type as the recommend methods, but a separate endpoint and a
        // parameter class that sends only gender.
        ReqOnLineParam param = new ReqOnLineParam();
        param.gender = gender;
        HttpResponse<RecommendGreetBean> rsp = new HttpResponse<>(RecommendGreetBean.class);
        return HttpWorker.getInstance(context).request(param, rsp, null, (byte) 0);
    }

    @UrlBuilder.BuilderConfig(name = "CHATRIGHT_HOME_ONLINE_USER", retry = true, builderClass = ChatURLBuilder.class)
    private static class ReqOnLineParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        int gender;
    }
}
