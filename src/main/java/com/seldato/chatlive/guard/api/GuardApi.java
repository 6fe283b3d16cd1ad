/*
 * Builds one RxJava Observable per guard operation on the server: pages of guard lists in both
 * directions, pre-guard details, starting and cancelling a guard, a standalone ask and the guard
 * wall configuration. Each public method fills a private request entity, whose annotation names
 * the URL key that ChatURLBuilder resolves. It pairs that entity with a response object typed to
 * the expected entity class and hands both to the shared HttpWorker. No state is kept between
 * calls.
 */
package com.seldato.chatlive.guard.api;

import com.seldato.chatlive.common.network.ChatURLBuilder;
import com.seldato.chatlive.common.network.ObjectResponser;
import com.seldato.chatlive.guard.entity.GuardAskEntity;
import com.seldato.chatlive.guard.entity.GuardPreEntity;
import com.seldato.chatlive.guard.entity.GuardResultEntity;
import com.seldato.chatlive.guard.entity.GuardWallModel;
import com.seldato.chatlive.guard.entity.MyGuardEntity;
import com.quavatro.ingkee.base.utils.AppContext;
import com.quavatro.ingkee.network.builder.UrlBuilder;
import com.quavatro.ingkee.network.http.HttpWorker;
import com.quavatro.ingkee.network.http.param.ParamEntity;
import com.quavatro.ingkee.network.http.response.HttpResponse;

import rx.Observable;
/**
 * 守护相关API接口
 */
public class GuardApi {

    /**
     * 我的守护列表
     */
    public static Observable<HttpResponse<MyGuardEntity>> fetchMyGuards(int next_id) {
        // next_id is the paging cursor: callers pass 0 for the first page and the next_id returned
        // by the previous page afterwards, as the presenters do. The page size is fixed at 20.
        MyGuardRequest request = new MyGuardRequest();
        request.next_id = next_id;
        request.count = 20;

        // The class given here decides what getResultEntity yields, which the presenters then cast
        // to MyGuardEntity.
        HttpResponse httpResponse = new HttpResponse(MyGuardEntity.class);
        return HttpWorker.getInstance(AppContext.getAppContext()).get(request, httpResponse, null, (byte) 0);
    }

    /**
     * 守护我的列表
     */
    public static Observable<HttpResponse<MyGuardEntity>> fetchGuardMe(int next_id) {
        // Same paging rules and page size as fetchMyGuards, but against the guard-me endpoint. The
        // result is parsed into the same MyGuardEntity shape, so both presenters build items from
        // identical data.
        GuardMeRequest request = new GuardMeRequest();
        request.next_id = next_id;
        request.count = 20;

        HttpResponse httpResponse = new HttpResponse(MyGuardEntity.class);
        return HttpWorker.getInstance(AppContext.getAppContext()).get(request, httpResponse, null, (byte) 0);
    }

    /**
     * 获取待守护信息，开始守护前获取详细信息
     */
    public static Observable<HttpResponse<GuardPreEntity>> fetchGuardPre(int guarded_id) {
        GuardPreRequest request = new GuardPreRequest();
        request.guarded_id = guarded_id;

        HttpResponse httpResponse = new HttpResponse(GuardPreEntity.class);
        return HttpWorker.getInstance(AppContext.getAppContext()).get(request, httpResponse, null, (byte) 0);
    }

    /**
     * 开始守护
     *
     * @param guarded_id 被守护人
     */
    public static Observable<ObjectResponser<GuardResultEntity>> startGuard(int guarded_id) {
        // ask_num keeps its default of 0 here, so this call and startGuardAsk reach the same
        // endpoint and differ only in that field.
        StartGuardRequest request = new StartGuardRequest();
        request.guarded_id = guarded_id;

        // ObjectResponser rather than HttpResponse, matching the
        // ObjectResponser<GuardResultEntity> in the return type.
        ObjectResponser httpResponse = new ObjectResponser(GuardResultEntity.class);
        return HttpWorker.getInstance(AppContext.getAppContext()).get(request, httpResponse, null, (byte) 0);
    }

    /**
     * 开始守护-单独消息问候
     *
     * @param guarded_id 被守护人
     * @param ask_num 消息问候个数
     */
    public static Observable<ObjectResponser<GuardResultEntity>> startGuardAsk(int guarded_id, long ask_num) {
        StartGuardRequest request = new StartGuardRequest();
        request.guarded_id = guarded_id;
        // ask_num is a long, so counts beyond the int range are passed through unchanged.
        request.ask_num = ask_num;

        ObjectResponser httpResponse = new ObjectResponser(GuardResultEntity.class);
        return HttpWorker.getInstance(AppContext.getAppContext()).get(request, httpResponse, null, (byte) 0);
    }

    /**
     * 取消守护
     *
     * @param guarded_id 被守护人
     */
    public static Observable<ObjectResponser<GuardResultEntity>> cancelGuard(int guarded_id) {
        CancelGuardRequest request = new CancelGuardRequest();
        request.guarded_id = guarded_id;

        ObjectResponser httpResponse = new ObjectResponser(GuardResultEntity.class);
        return HttpWorker.getInstance(AppContext.getAppContext()).get(request, httpResponse, null, (byte) 0);
    }

    /**
     * 单独向对方提问
     */
    public static Observable<ObjectResponser<GuardAskEntity>> askGuard(int targetId) {
        // The only request in this class sent with post; every other method uses get.
        BuzAskGuardParam param = new BuzAskGuardParam();
        param.targetId = targetId;

        ObjectResponser responser = new ObjectResponser(GuardAskEntity.class);
        return HttpWorker.getInstance(AppContext.getAppContext()).post(param, responser, null, (byte) 0);
    }

    /**
     * 获取守护墙页面配置
     */
    public static Observable<ObjectResponser<GuardWallModel>> fetchGuardWall(int source) {
        // source is passed through as given, with no range check on this side.
        ReqGuardWallParam param = new ReqGuardWallParam();
        param.source = source;

        ObjectResponser responser = new ObjectResponser(GuardWallModel.class);
        return HttpWorker.getInstance(AppContext.getAppContext()).get(param, responser, null, (byte) 0);
    }

    /**
     * 我的守护列表请求体
     */
    @UrlBuilder.BuilderConfig(url = "CHATRIGHT_COIN_BUZ_GUARD_MYGUARD", builderClass = ChatURLBuilder.class)
    private static class MyGuardRequest extends ParamEntity {
        int next_id;
        int count;
    }

    /**
     * 守护我的列表请求体
     */
    @UrlBuilder.BuilderConfig(url = "CHATRIGHT_COIN_BUZ_GUARD_GUARDME", builderClass = ChatURLBuilder.class)
    private static class GuardMeRequest extends ParamEntity {
        int next_id;
        int count;
    }

    /**
     * 获取待守护信息请求体
     */
    @UrlBuilder.BuilderConfig(url = "CHATRIGHT_COIN_BUZ_GUARD_PRE", builderClass = ChatURLBuilder.class)
    private static class GuardPreRequest extends ParamEntity {
        int guarded_id;//被守护人
    }


    /**
     * 开始守护请求体
     */
    @UrlBuilder.BuilderConfig(url = "CHATRIGHT_COIN_BUZ_GUARD_BUY", builderClass = ChatURLBuilder.class)
    private static class StartGuardRequest extends ParamEntity {
        int guarded_id;//被守护人
        long ask_num;//单独消息问候个数
    }

    /**
     *取消守护请求体
     */
    @UrlBuilder.BuilderConfig(url = "CHATRIGHT_COIN_BUZ_GUARD_CANCEL", builderClass = ChatURLBuilder.class)
    private static class CancelGuardRequest extends ParamEntity {
        int guarded_id;//被守护人
    }

    /**
     * 要约请求体
     */
    @UrlBuilder.BuilderConfig(url = "CHATRIGHT_MESSAGE_BUZ_ASK_GUARD", builderClass = ChatURLBuilder.class)
    private static class BuzAskGuardParam extends ParamEntity {
        int targetId;
    }

    /***
     * 查询守护墙配置请求体
     */
    @UrlBuilder.BuilderConfig(url = "API_FINANCE_GUARD_WALL_SINGLE", builderClass = ChatURLBuilder.class)
    private static class ReqGuardWallParam extends ParamEntity {
        /**
         * Single int parameter, resolved through the same ChatURLBuilder as the other request
         * entities.
         */
        int source;
    }
}
