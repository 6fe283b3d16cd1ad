/*
 * Wraps the app's feed-related server calls, such as lists, likes, comments, appointments and
 * photo unlocks, as static methods that each return an RxJava Observable of a typed reply. Every
 * method first offers its boxed arguments to PatchProxy with its own integer id, and if the result
 * reports isSupported it returns that value instead of running its body. Otherwise the method
 * fills a fresh private ParamEntity subclass, creates a response wrapper bound to the expected
 * bean class, and passes both to the HttpWorker obtained from AppContext. Each param class carries
 * an annotation with a URL key string, retry = true and ChatURLBuilder as the builder class. The
 * only state shared across calls is the static changeQuickRedirect handle.
 */
package com.seldato.chatlive.dynamic.model.data;

import com.seldato.chatlive.base.model.BaseModel;
import com.seldato.chatlive.common.network.ChatURLBuilder;
import com.seldato.chatlive.common.network.ObjectResponser;
import com.seldato.chatlive.dynamic.bean.AppointmentBean;
import com.seldato.chatlive.dynamic.bean.AppointmentSignBean;
import com.seldato.chatlive.dynamic.bean.CommentListBean;
import com.seldato.chatlive.dynamic.bean.DynamicDetailBean;
import com.seldato.chatlive.dynamic.bean.DynamicSquareBean;
import com.seldato.chatlive.dynamic.bean.MyDynamicBean;
import com.seldato.chatlive.dynamic.bean.PraiseListBean;
import com.seldato.chatlive.dynamic.bean.TabDotBean;
import com.quavatro.ingkee.base.utils.AppContext;
import com.quavatro.ingkee.network.builder.UrlBuilder;
import com.quavatro.ingkee.network.http.HttpWorker;
import com.quavatro.ingkee.network.http.param.ParamEntity;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import rx.Observable;

/**
 * 动态请求实体类
 */

public class DynamicRequestModel {
    /**
     * Passed to every PatchProxy.proxy call in this class; nothing in this class assigns it, so it
     * is set, if at all, from outside.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 动态广场请求
     *
     * @param feed_id 偏移量
     */
    public static Observable<HttpResponse<DynamicSquareBean>> fetchSquareList(long feed_id) {
        // The Object array and the Class array list feed_id in signature order, boxed as a Long,
        // under id 7109.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(feed_id)}, null, changeQuickRedirect, true, 7109,
                new Class[]{Long.class}, Observable.class);
        // When a patch handles this method, its value is cast to Observable without a check and returned
        // in place of the body below. The patch must therefore return the same response type the
        // body would.
        if (result.isSupported) {
            return (Observable) result.result;
        }
        // Delegating with type 0 means a patch on fetchSquareListByType (id 7110) also changes
        // this path. A patch on this method's own id returns before the delegate is reached.
        return fetchSquareListByType(feed_id,0);
    }


    /**
     * Same square-list request as fetchSquareList, with the list type chosen by the caller;
     * fetchSquareList is simply the type 0 case of this method.
     */
    public static Observable<HttpResponse<DynamicSquareBean>> fetchSquareListByType(long feed_id,int type) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(feed_id), new Integer(type)}, null,
                changeQuickRedirect, true, 7110, new Class[]{Long.class, Integer.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        ReqSquareListParam param = new ReqSquareListParam();
        param.feed_id = feed_id;
        param.type = type;
        // The class token is passed because the generic type argument is erased at runtime, so the
        // wrapper needs DynamicSquareBean.class to know what to build from the reply.
        HttpResponse<DynamicSquareBean> response = new HttpResponse<>(DynamicSquareBean.class);
        // Each call builds a fresh param and a fresh response object, so the returned Observable shares
        // no request state with other calls.
        return HttpWorker.getInstance(AppContext.get())
                .get(param, response, null, (byte) 0);
    }

    /**
     * Sent with get by fetchSquareListByType; the annotation supplies the URL key, retry = true
     * and ChatURLBuilder, while the two fields hold the offset and type set by the caller.
     */
    @UrlBuilder.BuilderConfig(url = "CHATRIGHT_API_FEED_SQUARELIST", retry = true, builderClass = ChatURLBuilder.class)
    private static class ReqSquareListParam extends ParamEntity {
        /**
         * This static field belongs to the nested class and is separate from the outer
         * changeQuickRedirect; none of the shown methods pass it to PatchProxy.
         */
        public static ChangeQuickRedirect changeQuickRedirect;
        long feed_id;
        int type;
    }

    /**
     * 我的动态请求参数
     *
     * @param feed_id 偏移量
     * @param target_id 查看的目标id
     */
    public static Observable<HttpResponse<MyDynamicBean>> fetchMyDynamics(long feed_id, int target_id) {
        // Arguments are boxed in signature order, feed_id as Long then target_id as Integer, so a
        // patch on id 7111 reads them in that order.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(feed_id), new Integer(target_id)}, null,
                changeQuickRedirect, true, 7111, new Class[]{Long.class, Integer.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        // Both the offset and the id of the user being viewed go into one param object, which is
        // then passed to HttpWorker.
        ReqMyDynamicParam param = new ReqMyDynamicParam();
        param.feed_id = feed_id;
        param.target_id = target_id;
        HttpResponse<MyDynamicBean> response = new HttpResponse<>(MyDynamicBean.class);
        return HttpWorker.getInstance(AppContext.get())
                .get(param, response, null, (byte) 0);
    }

    /**
     * Package-private fields are written directly by fetchMyDynamics, which can reach them because
     * this class is nested.
     */
    @UrlBuilder.BuilderConfig(url = "CHATRIGHT_API_FEED_MYACTIVITY", retry = true, builderClass = ChatURLBuilder.class)
    private static class ReqMyDynamicParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        long feed_id;
        int target_id;
    }



    /**
     * 约会列表请求
     * @param feed_id 偏移量
     */
    public static Observable<HttpResponse<AppointmentBean>> fetchAppointments(long feed_id, String location, String theme) {
        // location and theme are stored in the param exactly as given, null included; nothing here
        // checks or trims them.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(feed_id), location, theme}, null,
                changeQuickRedirect, true, 7112, new Class[]{Long.class, String.class, String.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        ReqAppointmentListParam param = new ReqAppointmentListParam();
        param.feed_id = feed_id;
        param.location = location;
        param.theme = theme;
        HttpResponse<AppointmentBean> response = new HttpResponse<>(AppointmentBean.class);
        // This list is sent with post, unlike the square, personal and follow lists, which use
        // get.
        return HttpWorker.getInstance(AppContext.get())
                .post(param, response, null, (byte) 0);
    }

    /**
     * Holds three fields: the long offset and the two filter strings passed in by
     * fetchAppointments.
     */
    @UrlBuilder.BuilderConfig(url = "CHATRIGHT_API_FEED_DATELIST", retry = true, builderClass = ChatURLBuilder.class)
    private static class ReqAppointmentListParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        long feed_id;
        String location;
        String theme;
    }


    /**
     * 动态点赞
     *
     * @param feed_id  动态id
     */

    public static Observable<HttpResponse<BaseModel>> thumbUp(long feed_id){
        // Takes only feed_id under id 7113. likeDynamic below uses a different URL key and also
        // sends target_id, so the two calls are not interchangeable.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(feed_id)}, null, changeQuickRedirect, true, 7113,
                new Class[]{Long.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }

        ReqGoodParam param = new ReqGoodParam();
        param.feed_id = feed_id;
        // BaseModel is the reply type, so no feed-specific bean is built from the reply.
        HttpResponse<BaseModel> response = new HttpResponse<>(BaseModel.class);
        return HttpWorker.getInstance(AppContext.get())
                .get(param, response, null, (byte) 0);
    }


    /**
     * Sent with get by thumbUp; the single field is the id of the feed item.
     */
    @UrlBuilder.BuilderConfig(url = "CHATRIGHT_API_FEED_THUMBS_UP", retry = true, builderClass = ChatURLBuilder.class)
    private static class ReqGoodParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        long feed_id;
    }




    /**
     * 解锁私密照片
     *
     * @param feed_id  动态id
     */
    public static Observable<ObjectResponser<BaseModel>> unlockPhoto(int target_id,long feed_id){
        // Argument order is target_id first, then feed_id. This is the reverse of fetchMyDynamics
        // and likeDynamic, so callers and any patch on id 7114 must follow this order.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(target_id), new Long(feed_id)}, null,
                changeQuickRedirect, true, 7114, new Class[]{Integer.class, Long.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        ReqUnLockPhotoParam param = new ReqUnLockPhotoParam();
        param.feed_id = feed_id;
        param.target_id = target_id;
        // Uses ObjectResponser instead of HttpResponse. Subscribers therefore receive
        // ObjectResponser<BaseModel>, which differs from the HttpResponse wrapper that most
        // methods here return.
        ObjectResponser<BaseModel> response = new ObjectResponser<>(BaseModel.class);
        return HttpWorker.getInstance(AppContext.get())
                .get(param, response, null, (byte) 0);
    }

    /**
     * Carries both ids; the fields are assigned in the reverse order of the method parameters,
     * which has no effect on the values.
     */
    @UrlBuilder.BuilderConfig(url = "CHATRIGHT_API_FEED_UNLOCK_PRIVATE_PHOTO", retry = true, builderClass = ChatURLBuilder.class)
    private static class ReqUnLockPhotoParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        long feed_id;
        int target_id;
    }

    /**
     * 报名参加约会
     *
     * @param feed_id  动态id
     */
    public static Observable<ObjectResponser<AppointmentSignBean>> signUpAppointment(int target_id,long feed_id){
        // Same target_id-then-feed_id order as unlockPhoto, boxed as Integer then Long under id
        // 7115.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(target_id), new Long(feed_id)}, null,
                changeQuickRedirect, true, 7115, new Class[]{Integer.class, Long.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        ReqAppointmentSignParam param = new ReqAppointmentSignParam();
        param.feed_id = feed_id;
        param.target_id = target_id;
        // The reply is built as AppointmentSignBean inside an ObjectResponser, so callers get
        // sign-up data rather than a bare BaseModel.
        ObjectResponser<AppointmentSignBean> response = new ObjectResponser<>(AppointmentSignBean.class);
        return HttpWorker.getInstance(AppContext.get())
                .get(param, response, null, (byte) 0);
    }

    /**
     * Sign-up is sent with get, while the appointment list above is sent with post.
     */
    @UrlBuilder.BuilderConfig(url = "CHATRIGHT_API_FEED_APPOINTMENT_ENTER", retry = true, builderClass = ChatURLBuilder.class)
    private static class ReqAppointmentSignParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        long feed_id;
        int target_id;
    }

    /**
     * 动态详情
     *
     * @param feed_id  动态id
     */
    public static Observable<HttpResponse<DynamicDetailBean>> fetchDynamicDetail(long feed_id){
        // Looks up a single feed item by id under patch id 7116; the reply is typed as
        // DynamicDetailBean.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(feed_id)}, null, changeQuickRedirect, true, 7116,
                new Class[]{Long.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        ReqDynamicDetailParam param = new ReqDynamicDetailParam();
        param.feed_id = feed_id;
        HttpResponse<DynamicDetailBean> response = new HttpResponse<>(DynamicDetailBean.class);
        return HttpWorker.getInstance(AppContext.get())
                .get(param, response, null, (byte) 0);
    }

    /**
     * Only feed_id is sent; this request takes no offset or target id.
     */
    @UrlBuilder.BuilderConfig(url = "CHATRIGHT_API_FEED_DETAIL", retry = true, builderClass = ChatURLBuilder.class)
    private static class ReqDynamicDetailParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        long feed_id;
    }

    /**
     * 选择发布约会的用户
     */
    public static Observable<HttpResponse<BaseModel>> selectAppointmentUser(long feed_id,int targetId){
        // Boxed as Long then Integer, for feed_id and targetId, under id 7117.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(feed_id), new Integer(targetId)}, null,
                changeQuickRedirect, true, 7117, new Class[]{Long.class, Integer.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        ReqSelectUserParam param = new ReqSelectUserParam();
        param.feed_id = feed_id;
        param.targetId = targetId;
        HttpResponse<BaseModel> response = new HttpResponse<>(BaseModel.class);
        return HttpWorker.getInstance(AppContext.get())
                .get(param, response, null, (byte) 0);
    }

    /**
     * The field keeps the camel-case name targetId. It is therefore a different field name from
     * target_id in the other param classes, and renaming either one changes what the param object
     * carries.
     */
    @UrlBuilder.BuilderConfig(url = "CHATRIGHT_API_FEED_APPOINTEMENT_SELECT", retry = true, builderClass = ChatURLBuilder.class)
    private static class ReqSelectUserParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        long feed_id;
        int targetId;
    }


    /**
     * 删除动态
     *
     * @param feed_id  动态id
     */
    public static Observable<HttpResponse<BaseModel>> removeDynamic(long feed_id) {
        // Deletes by feed_id alone, sent with get; the reply is typed only as BaseModel.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(feed_id)}, null, changeQuickRedirect, true, 7118,
                new Class[]{Long.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        ReqRemoveDynamicParam param = new ReqRemoveDynamicParam();
        param.feed_id = feed_id;
        HttpResponse<BaseModel> response = new HttpResponse<>(BaseModel.class);
        return HttpWorker.getInstance(AppContext.get())
                .get(param, response, null, (byte) 0);
    }

    /**
     * Holds a single field, feed_id, assigned by removeDynamic.
     */
    @UrlBuilder.BuilderConfig(url = "CHATRIGHT_API_FEED_DEL", retry = true, builderClass = ChatURLBuilder.class)
    private static class ReqRemoveDynamicParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        long feed_id;
    }

    /**
     * 点赞动态
     *
     * @param feed_id  动态id
     */
    public static Observable<HttpResponse<BaseModel>> likeDynamic(long feed_id, int target_id) {
        // Boxed as Long then Integer, for feed_id and target_id, under id 7119. This order is the
        // reverse of unlockPhoto and signUpAppointment.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(feed_id), new Integer(target_id)}, null,
                changeQuickRedirect, true, 7119, new Class[]{Long.class, Integer.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        ReqLikeParam param = new ReqLikeParam();
        param.feed_id = feed_id;
        param.target_id = target_id;
        HttpResponse<BaseModel> response = new HttpResponse<>(BaseModel.class);
        return HttpWorker.getInstance(AppContext.get())
                .get(param, response, null, (byte) 0);
    }

    /**
     * Sent with get; this class pairs the feed id with the target id, while ReqGoodParam carries
     * the feed id alone.
     */
    @UrlBuilder.BuilderConfig(url = "CHATRIGHT_API_FEED_LIKE", retry = true, builderClass = ChatURLBuilder.class)
    private static class ReqLikeParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        long feed_id;
        int target_id;
    }


    /**
     * tab 红点请求
     */
    public static Observable<HttpResponse<TabDotBean>> fetchTabDots() {
        // With no arguments, empty Object and Class arrays are passed, so a patch on id 7120 can
        // still replace the result.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 7120, new Class[0],
                Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        // ReqTabDotParam has no fields, so the request carries only what its annotation and
        // ChatURLBuilder provide.
        ReqTabDotParam param = new ReqTabDotParam();
        HttpResponse<TabDotBean> response = new HttpResponse<>(TabDotBean.class);
        return HttpWorker.getInstance(AppContext.get())
                .get(param, response, null, (byte) 0);
    }

    @UrlBuilder.BuilderConfig(url = "CHATRIGHT_API_FEED_TAB_TIPS", retry = true, builderClass = ChatURLBuilder.class)
    private static class ReqTabDotParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
    }

    /**
     * 赞列表请求
     * @param next_id 偏移量
     */
    public static Observable<HttpResponse<PraiseListBean>> fetchPraiseList(int next_id, long feed_id) {
        // The paging key next_id comes first as an int and feed_id second as a long. This is the
        // reverse of fetchCommentList's first two parameters' types only in name order, so a patch
        // on id 7121 gets an Integer then a Long.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(next_id), new Long(feed_id)}, null,
                changeQuickRedirect, true, 7121, new Class[]{Integer.class, Long.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        ReqPariseListParam param = new ReqPariseListParam();
        param.next_id = next_id;
        param.feed_id = feed_id;
        HttpResponse<PraiseListBean> response = new HttpResponse<>(PraiseListBean.class);
        return HttpWorker.getInstance(AppContext.get())
                .get(param, response, null, (byte) 0);
    }

    /**
     * Its fields are public, unlike the package-private fields of the earlier param classes; both
     * are assigned by fetchPraiseList.
     */
    @UrlBuilder.BuilderConfig(url = "CHATRIGHT_API_FEED_PRAISE_LIST", retry = true, builderClass = ChatURLBuilder.class)
    private static class ReqPariseListParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int next_id;
        public long feed_id;
    }


    /**
     * 评论列表请求
     * @param next_id 偏移量
     */
    public static Observable<HttpResponse<CommentListBean>> fetchCommentList(int next_id, long feed_id, int feed_owner, int from_uid) {
        // Four arguments are boxed in the order Integer, Long, Integer, Integer, matching next_id,
        // feed_id, feed_owner and from_uid, so a patch on id 7122 must read them that way.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(next_id), new Long(feed_id),
                new Integer(feed_owner), new Integer(from_uid)}, null, changeQuickRedirect, true, 7122,
                new Class[]{Integer.class, Long.class, Integer.class, Integer.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        ReqCommentListParam param = new ReqCommentListParam();
        param.next_id = next_id;
        param.feed_id = feed_id;
        param.feed_owner = feed_owner;
        param.from_uid = from_uid;
        HttpResponse<CommentListBean> response = new HttpResponse<>(CommentListBean.class);
        // Listing, adding and deleting comments all use post, while the praise list above uses
        // get.
        return HttpWorker.getInstance(AppContext.get())
                .post(param, response, null, (byte) 0);
    }

    /**
     * The four public fields mirror the four method parameters one to one.
     */
    @UrlBuilder.BuilderConfig(url = "CHATRIGHT_API_FEED_COMMENT_LIST", retry = true, builderClass = ChatURLBuilder.class)
    private static class ReqCommentListParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int next_id;
        public long feed_id;
        public int feed_owner;
        public int from_uid;
    }


    /**
     * 发布评论
     */
    public static Observable<HttpResponse<BaseModel>> postComment(long feed_id, int feed_owner, int from_uid, int to_uid, String content,
                                                            long comment_id) {
        // Six arguments are boxed under id 7123. content is passed as given, possibly null, and
        // comment_id is boxed as a Long.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(feed_id), new Integer(feed_owner),
                new Integer(from_uid), new Integer(to_uid), content, new Long(comment_id)}, null, changeQuickRedirect,
                true, 7123,
                new Class[]{Long.class, Integer.class, Integer.class, Integer.class, String.class, Long.class},
                Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        ReqCommentParam param = new ReqCommentParam();
        param.feed_id = feed_id;
        param.feed_owner = feed_owner;
        param.from_uid = from_uid;
        param.to_uid = to_uid;
        param.content = content;
        param.comment_id = comment_id;
        HttpResponse<BaseModel> response = new HttpResponse<>(BaseModel.class);
        // Sent with post; the reply is typed only as BaseModel, so no comment data comes back in a
        // typed bean.
        return HttpWorker.getInstance(AppContext.get())
                .post(param, response, null, (byte) 0);
    }

    /**
     * Holds the whole comment in one object: the feed, its owner, the sender, the recipient, the
     * text and the comment id.
     */
    @UrlBuilder.BuilderConfig(url = "CHATRIGHT_API_FEED_COMMENT_ADD", retry = true, builderClass = ChatURLBuilder.class)
    private static class ReqCommentParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        public long feed_id;
        public int feed_owner;
        public int from_uid;
        public int to_uid;
        public String content;
        public long comment_id;
    }

    /**
     * 删除评论
     */
    public static Observable<HttpResponse<BaseModel>> deleteComment(long feed_id, int comment_id){
        // comment_id is an int here and is boxed as Integer, while postComment boxes its
        // comment_id as a Long. A patch on id 7124 therefore receives an Integer for it.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(feed_id), new Integer(comment_id)}, null,
                changeQuickRedirect, true, 7124, new Class[]{Long.class, Integer.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        DeleteCommentParam param = new DeleteCommentParam();
        param.feed_id = feed_id;
        param.comment_id = comment_id;
        HttpResponse<BaseModel> response = new HttpResponse<>(BaseModel.class);
        return HttpWorker.getInstance(AppContext.get())
                .post(param, response, null, (byte) 0);
    }

    /**
     * Sent with post by deleteComment, with feed_id and comment_id as public fields.
     */
    @UrlBuilder.BuilderConfig(url = "CHATRIGHT_API_FEED_COMMENT_DEL", retry = true, builderClass = ChatURLBuilder.class)
    private static class DeleteCommentParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        public long feed_id;
        public int comment_id;
    }

    /**
     * Pages the followed feed with a parameter named offset rather than feed_id, yet returns the
     * same DynamicSquareBean type as the square list, under patch id 7125.
     */
    public static Observable<HttpResponse<DynamicSquareBean>> fetchFollowDynamicList(long offset){
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(offset)}, null, changeQuickRedirect, true, 7125,
                new Class[]{Long.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        ReqFollowDynamicListParam param = new ReqFollowDynamicListParam();
        param.offset = offset;
        HttpResponse<DynamicSquareBean> response = new HttpResponse<>(DynamicSquareBean.class);

        return HttpWorker.getInstance(AppContext.get())
                .get(param, response, null, (byte) 0);
    }

    /**
     * This key differs from CHATRIGHT_API_FEED_SQUARELIST, so the followed feed and the square are
     * requested under different URL keys even though they share a bean type.
     */
    @UrlBuilder.BuilderConfig(url = "CHATRIGHT_API_FEED_FOLLOW_LIST", retry = true, builderClass = ChatURLBuilder.class)
    private static class ReqFollowDynamicListParam extends ParamEntity{
        public static ChangeQuickRedirect changeQuickRedirect;
        long offset;
    }
}
