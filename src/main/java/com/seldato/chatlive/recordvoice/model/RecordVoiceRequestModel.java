/*
 * Static request factories for the recorded greeting voice feature. Each method fills a private
 * ParamEntity subclass whose BuilderConfig names a URL key resolved by ChatURLBuilder with retry
 * enabled, pairs it with an HttpResponse typed to the expected body class, and returns the rx
 * Observable from HttpWorker for the caller to subscribe to. Info, list and delete go through GET;
 * upload is the only POST. No state is kept between calls.
 */
package com.seldato.chatlive.recordvoice.model;

import android.content.Context;

import com.seldato.chatlive.base.model.BaseModel;
import com.seldato.chatlive.common.network.ChatURLBuilder;
import com.seldato.chatlive.recordvoice.bean.RecordListBean;
import com.seldato.chatlive.recordvoice.bean.RecordVoiceData;
import com.quavatro.ingkee.network.builder.UrlBuilder;
import com.quavatro.ingkee.network.http.HttpWorker;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.quavatro.ingkee.network.http.param.ParamEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import rx.Observable;

public class RecordVoiceRequestModel {

    public static ChangeQuickRedirect changeQuickRedirect;

    //录播语音招呼信息
    public static Observable<HttpResponse<RecordListBean>> requestRecordInfo(Context ctx,int register) {

        // PatchProxy redirect: when it reports the call as supported, its Observable is returned
        // and no request is built; the other three methods follow the same pattern with their own
        // ids.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{ctx,new Integer(register)}, null, changeQuickRedirect, true, 4901, new Class[]{Context.class, Integer.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        ReqRecordInfoParam param = new ReqRecordInfoParam();
        param.register = register;
        // HttpResponse is given RecordListBean.class so the body is parsed into that type.
        HttpResponse<RecordListBean> response = new HttpResponse<>(RecordListBean.class);
        return HttpWorker.getInstance(ctx).get(param, response, null, (byte) 0);
    }

    //录播语音招呼列表
    public static Observable<HttpResponse<RecordVoiceData>> requestRecordList(Context ctx) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{ctx}, null, changeQuickRedirect, true, 4902, new Class[]{Context.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        ReqRecordListParam param = new ReqRecordListParam();
        // The voice list is always requested with count 4, whatever the caller needs.
        param.count = 4;
        HttpResponse<RecordVoiceData> response = new HttpResponse<>(RecordVoiceData.class);
        return HttpWorker.getInstance(ctx).get(param, response, null, (byte) 0);
    }

    //录播语音上传
    public static Observable<HttpResponse<UploadVoiceBean>> uploadVoice(Context ctx, String url, int duration) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{ctx, url, new Integer(duration)}, null, changeQuickRedirect, true, 4903, new Class[]{Context.class, String.class, Integer.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        ReqRecordUploadParam param = new ReqRecordUploadParam();
        param.url = url;
        param.duration = duration;
        HttpResponse<UploadVoiceBean> response = new HttpResponse<>(UploadVoiceBean.class);
        // Upload uses POST and its response parses into UploadVoiceBean, whose data carries
        // cur_num.
        return HttpWorker.getInstance(ctx).post(param, response, null, (byte) 0);
    }

    //删除招呼录播语音
    public static Observable<HttpResponse<BaseModel>> deleteVoice(Context ctx, int voiceId) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{ctx, new Integer(voiceId)}, null, changeQuickRedirect, true, 4904, new Class[]{Context.class, Integer.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        ReqRecordDelParam param = new ReqRecordDelParam();
        param.voice_id = voiceId;
        HttpResponse<BaseModel> response = new HttpResponse<>(BaseModel.class);
        // Delete expects only the BaseModel envelope, so there is no data payload to read
        // afterwards.
        return HttpWorker.getInstance(ctx).get(param, response, null, (byte) 0);
    }


    /**
     * The url string is a key that ChatURLBuilder resolves to the endpoint; retry = true is set on
     * all four param classes.
     */
    @UrlBuilder.BuilderConfig(url = "API_IMCENTER_MESSAGE_SAY_HELLO_LIST", retry = true, builderClass = ChatURLBuilder.class)
    private static class ReqRecordInfoParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Carries the int that requestRecordInfo receives, copied unchanged.
         */
        int register;
    }


    @UrlBuilder.BuilderConfig(url = "API_IMCENTER_MESSAGE_SAY_HELLO_VOICE_LIST", retry = true, builderClass = ChatURLBuilder.class)
    private static class ReqRecordListParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int count;
    }


    @UrlBuilder.BuilderConfig(url = "API_IMCENTER_MESSAGE_HELLO_UPLOAD", retry = true, builderClass = ChatURLBuilder.class)
    private static class ReqRecordUploadParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String url;
        public int duration;
    }


    @UrlBuilder.BuilderConfig(url = "API_IMCENTER_MESSAGE_HELLO_DEL", retry = true, builderClass = ChatURLBuilder.class)
    private static class ReqRecordDelParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int voice_id;
    }
}
