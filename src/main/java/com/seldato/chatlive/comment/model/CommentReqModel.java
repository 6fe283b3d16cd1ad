/*
 * Builds the comment API requests as rx Observables for callers to subscribe to. Each request
 * method fills a private ParamEntity subclass whose BuilderConfig annotation names a
 * ChatURLBuilder URL key with retry on. It pairs that param with an HttpResponse typed for the
 * expected model and hands both to HttpWorker or HttpRequestHelper. Listing returns a
 * CommentListModel page; submitting and switching return a plain BaseModel. All five methods first
 * give PatchProxy the call and return its result when the patch reports it as supported.
 */
package com.seldato.chatlive.comment.model;

import android.content.Context;

import com.seldato.chatlive.base.model.BaseModel;
import com.seldato.chatlive.comment.bean.CommentListModel;
import com.seldato.chatlive.common.network.ChatURLBuilder;
import com.quavatro.ingkee.mechanism.http.HttpRequestHelper;
import com.quavatro.ingkee.network.builder.UrlBuilder;
import com.quavatro.ingkee.network.http.HttpWorker;
import com.quavatro.ingkee.network.http.param.ParamEntity;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import rx.Observable;

public class CommentReqModel {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Requests one page of comments for to, starting at offset, with a fixed page size of 18. For
     * example, a first page passes offset 0, and the presenter then sends the offset returned in
     * the response for the next page.
     */
    public static Observable<HttpResponse<CommentListModel>> loadCommentList(Context context, int to, int offset) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, new Integer(to), new Integer(offset)}, null, changeQuickRedirect, true, 7460, new Class[]{Context.class, Integer.class, Integer.class}, Observable.class);
        if (proxy.isSupported) {
            return (Observable) proxy.result;
        }

        ReqCommentListParam param = new ReqCommentListParam();
        param.to = to;
        param.offset = offset;
        param.limit = 18;

        HttpResponse<CommentListModel> result = new HttpResponse<>(CommentListModel.class);
        return HttpWorker.getInstance(context).get(
                param,
                result,
                null,
                (byte) 0);
    }

    /**
     * star, comment, type and is_anonymous are copied unchanged into the param fields, and no
     * range or null check is applied here.
     */
    public static Observable<HttpResponse<BaseModel>> submitComment(Context context, int to, int star, String comment, int type, boolean is_anonymous) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, new Integer(to), new Integer(star), comment, new Integer(type), new Boolean(is_anonymous)}, null, changeQuickRedirect, true, 7461, new Class[]{Context.class, Integer.class, Integer.class, String.class, Integer.class, Boolean.class}, Observable.class);
        if (proxy.isSupported) {
            return (Observable) proxy.result;
        }

        ReqSubmitCommentParam param = new ReqSubmitCommentParam();
        param.to = to;
        param.star = star;
        param.comment = comment;
        param.type = type;
        param.is_anonymous = is_anonymous;

        HttpResponse<BaseModel> result = new HttpResponse<>(BaseModel.class);

        return HttpWorker.getInstance(context).get(
                param,
                result,
                null,
                (byte) 0
        );
    }

    /**
     * Shorthand for submitComment with type 0 and is_anonymous false, keeping the same to, star
     * and comment.
     */
    public static Observable<HttpResponse<BaseModel>> submitDefaultComment(Context context, int to, int star, String comment) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, new Integer(to), new Integer(star), comment}, null, changeQuickRedirect, true, 7462, new Class[]{Context.class, Integer.class, Integer.class, String.class}, Observable.class);
        if (proxy.isSupported) {
            return (Observable) proxy.result;
        }
        return submitComment(context, to, star, comment, 0, false);
    }

    /**
     * Sends to under the CHATRIGHT_API_CALL_ALLOW_COMMENT key through the HttpWorker tied to the
     * given context.
     */
    public static Observable<HttpResponse<BaseModel>> switchComment(Context context, int to) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, new Integer(to)}, null, changeQuickRedirect, true, 7463, new Class[]{Context.class, Integer.class}, Observable.class);
        if (proxy.isSupported) {
            return (Observable) proxy.result;
        }

        ReqCommentSwitchParam param = new ReqCommentSwitchParam();
        param.to = to;

        HttpResponse<BaseModel> result = new HttpResponse<>(BaseModel.class);

        return HttpWorker.getInstance(context).get(
                param,
                result,
                null,
                (byte) 0
        );
    }

    /**
     * Sends the same request as switchComment through HttpRequestHelper.sendRequest, so no Context
     * is needed; the HttpResponse here is created raw, without a type argument.
     */
    public static Observable<HttpResponse<BaseModel>> switchCommentNoContext(int to) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(to)}, null, changeQuickRedirect, true, 7464, new Class[]{Integer.class}, Observable.class);
        if (proxy.isSupported) {
            return (Observable) proxy.result;
        }

        ReqCommentSwitchParam param = new ReqCommentSwitchParam();
        param.to = to;

        return HttpRequestHelper.sendRequest(
                param,
                new HttpResponse(BaseModel.class),
                null,
                (byte) 0
        );
    }

    /**
     * The param classes carry only public fields; the annotation, not the calling method, sets the
     * URL key and retry, so changing an endpoint means editing the annotation here.
     */
    @UrlBuilder.BuilderConfig(builderClass = ChatURLBuilder.class, retry = true, url = "CHATRIGHT_API_CALL_ALLOW_COMMENT")
    private static class ReqCommentSwitchParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int to;
    }

    /**
     * Field values are set by submitComment; submitDefaultComment sends type 0 with is_anonymous
     * false.
     */
    @UrlBuilder.BuilderConfig(builderClass = ChatURLBuilder.class, retry = true, url = "CHATRIGHT_API_CALL_ADD_COMMENT")
    private static class ReqSubmitCommentParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String comment;
        public boolean is_anonymous;
        public int star;
        public int to;
        public int type;
    }

    /**
     * limit is always 18 from loadCommentList, while offset and to come from the caller.
     */
    @UrlBuilder.BuilderConfig(builderClass = ChatURLBuilder.class, retry = true, url = "CHATRIGHT_API_CALL_GET_COMMENT")
    private static class ReqCommentListParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int limit;
        public int offset;
        public int to;
    }
}
