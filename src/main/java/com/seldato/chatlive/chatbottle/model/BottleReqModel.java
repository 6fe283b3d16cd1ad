/*
 * Builds the requests of the bottle feature and returns each one as an rx Observable of an
 * HttpResponse typed to the model the body is parsed into. Every method first offers the call to
 * the Robust patch proxy and returns the patch's value when a patch handles it. Otherwise it fills
 * a private parameter object and hands it to the shared HttpWorker. That object's annotation names
 * the URL key, the ChatURLBuilder that resolves the key, and turns retry on. The count request is
 * sent with get and the other four with post. No method here subscribes; that is left to the
 * caller.
 */
package com.seldato.chatlive.chatbottle.model;

import android.content.Context;

import com.seldato.chatlive.base.model.BaseModel;
import com.seldato.chatlive.chatbottle.bean.BottleCountBean;
import com.seldato.chatlive.chatbottle.bean.BottleInfoBean;
import com.seldato.chatlive.common.network.ChatURLBuilder;
import com.quavatro.ingkee.network.builder.UrlBuilder;
import com.quavatro.ingkee.network.http.HttpWorker;
import com.quavatro.ingkee.network.http.param.ParamEntity;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import rx.Observable;

public class BottleReqModel
{
    /**
     * Set by Robust when a patch is loaded; while it is null, PatchProxy reports the call as
     * unsupported and the normal body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 漂流瓶条数
     */
    public static Observable<HttpResponse<BottleCountBean>> requestBottleCount(Context context, int uid)
    {
        // The arguments are boxed into an Object array with matching Class entries; the true flag
        // marks the method as static, which is why the instance is null.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{
                context,
                Integer.valueOf(uid)
        }, null, changeQuickRedirect, true, 4014, new Class[]{
                android.content.Context.class, Integer.class
        }, Observable.class);
        // When a patch handles the call, its value replaces the whole request and nothing below
        // runs.
        if(result.isSupported)
            return (Observable)result.result;
        ReqBottleCountPageParam param = new ReqBottleCountPageParam();
        param.uid = uid;
        HttpResponse response = new HttpResponse(BottleCountBean.class);
        // This is the only request here that is sent with get.
        return HttpWorker.getInstance(context).get(param, response, null, (byte) 0);
    }

    /**
     * 扔瓶子
     */
    public static Observable<HttpResponse<BottleCountBean>> requestBottlePush(
            Context context,
            int uid,
            String content,
            String imgUrl
    )
    {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{
                context, Integer.valueOf(uid), content, imgUrl
        }, null, changeQuickRedirect, true, 4015, new Class[]{
                android.content.Context.class, Integer.class, String.class, String.class
        }, Observable.class);
        if(result.isSupported)
            return (Observable)result.result;
        // The uid goes into creator, the message into text and the image URL into image; content
        // and imgUrl are not checked here.
        ReqBottlePushParam param = new ReqBottlePushParam();
        param.creator = uid;
        param.text = content;
        param.image = imgUrl;
        // Throwing is parsed into the same count model as requestBottleCount, so the reply carries
        // the count fields.
        HttpResponse response = new HttpResponse(BottleCountBean.class);
        return HttpWorker.getInstance(context).post(param, response, null, (byte) 0);
    }

    /**
     * 捞瓶子
     */
    public static Observable<HttpResponse<BottleInfoBean>> requestBottlePull(Context context)
    {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{
               context
        }, null, changeQuickRedirect, true, 4016, new Class[]{
                android.content.Context.class
        }, Observable.class);
        if(result.isSupported)
            return (Observable)result.result;
        // The pick parameter object has no fields of its own.
        ReqBottlePullParam param = new ReqBottlePullParam();
        // Parsed into BottleInfoBean, which carries the picked bottle together with the updated
        // counts.
        HttpResponse response = new HttpResponse(BottleInfoBean.class);
        return HttpWorker.getInstance(context).post(param, response, null, (byte) 0);
    }

    /**
     * 回复瓶子
     */
    public static Observable<HttpResponse<BaseModel>> requestBottleReply(
            Context context,
            int creator,
            String bottleID,
            String text
    )
    {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{
                context,
                Integer.valueOf(creator),
                bottleID,
                text
        }, null, changeQuickRedirect, true, 4017, new Class[]{
                android.content.Context.class, Integer.class, String.class, String.class
        }, Observable.class);
        if(result.isSupported)
            return (Observable)result.result;
        ReqBottleReplyParam param = new ReqBottleReplyParam();
        // The creator argument is the replying user and is sent as reply_by, not as the bottle's
        // creator.
        param.reply_by = creator;
        param.id = bottleID;
        param.text = text;
        // Reply and abandon parse into the bare BaseModel, which has no data block.
        HttpResponse response = new HttpResponse(BaseModel.class);
        return HttpWorker.getInstance(context).post(param, response, null, (byte) 0);
    }

    /**
     * 丢弃瓶子
     */
    public static Observable<HttpResponse<BaseModel>> requestBottleAbandon(Context context, String id)
    {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{
                context, id
        }, null, changeQuickRedirect, true, 4018, new Class[]{
                android.content.Context.class, String.class
        }, Observable.class);
        if(result.isSupported)
            return (Observable)result.result;
        ReqAbandonParam param = new ReqAbandonParam();
        // The abandoned bottle is named by its id alone, and its URL key is the throw-back
        // endpoint.
        param.id = id;
        HttpResponse response = new HttpResponse(BaseModel.class);
        return HttpWorker.getInstance(context).post(param, response, null, (byte) 0);
    }

    /**
     * 获得瓶子条数
     */
    @UrlBuilder.BuilderConfig(url = "CHATRIGHT_API_FIND_BOTTLE_PLAYER", builderClass = ChatURLBuilder.class, retry = true)
    private static class ReqBottleCountPageParam extends ParamEntity
    {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * The uid whose counts are asked for, copied in by requestBottleCount.
         */
        public int uid;
    }

    /**
     * Each parameter class is bound to its endpoint only through this annotation; the url value is
     * a key resolved by ChatURLBuilder, and retry is on for all five classes.
     */
    @UrlBuilder.BuilderConfig(url = "CHATRIGHT_API_FIND_BOTTLE_THROW", builderClass = ChatURLBuilder.class, retry = true)
    private static class ReqBottlePushParam extends ParamEntity
    {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int creator;
        public String image;
        public String text;
    }

    @UrlBuilder.BuilderConfig(url = "CHATRIGHT_API_FIND_BOTTLE_PICK", builderClass = ChatURLBuilder.class, retry = true)
    private static class ReqBottlePullParam extends ParamEntity
    {
        public static ChangeQuickRedirect changeQuickRedirect;
    }

    @UrlBuilder.BuilderConfig(url = "CHATRIGHT_API_FIND_BOTTLE_REPLY", builderClass = ChatURLBuilder.class, retry = true)
    private static class ReqBottleReplyParam extends ParamEntity
    {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String id;
        public int reply_by;
        public String text;
    }

    @UrlBuilder.BuilderConfig(url = "CHATRIGHT_API_FIND_BOTTLE_THROW_BACK", builderClass = ChatURLBuilder.class, retry = true)
    private static class ReqAbandonParam extends ParamEntity
    {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String id;
    }
}
