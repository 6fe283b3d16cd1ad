/*
 * Builds the private-photo requests of the chat service: two GETs fetch access info and tip info,
 * and a POST unlocks a photo. Each method creates a parameter object whose BuilderConfig name
 * picks the endpoint through ChatURLBuilder, with retry enabled. It pairs that object with a typed
 * response holder and returns the Observable from the shared HttpWorker. The access fetch uses
 * PrivatePhotoAuthBean like FireImageModel.fetchAuth but targets a different endpoint.
 */
package com.seldato.chatlive.chat.chatroom.model;

import com.seldato.chatlive.base.model.BaseModel;
import com.seldato.chatlive.chat.chatroom.bean.PrivatePhotoAuthBean;
import com.seldato.chatlive.chat.chatroom.bean.PrivatePhotoTipBean;
import com.seldato.chatlive.common.network.ChatURLBuilder;
import com.seldato.chatlive.common.network.ObjectResponser;
import com.quavatro.ingkee.base.utils.AppContext;
import com.quavatro.ingkee.network.builder.UrlBuilder;
import com.quavatro.ingkee.network.http.HttpWorker;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.quavatro.ingkee.network.http.param.ParamEntity;

import rx.Observable;

public class PrivatePhotoModel {

    /**
     * This class is empty, so the request is defined only by the annotation's endpoint name.
     */
    @UrlBuilder.BuilderConfig(name = "CHATRIGHT_MESSAGE_BUZ_SEND_PRIVATE_PHOTO", retry = true, builderClass = ChatURLBuilder.class)
    private static class ReqAuthParam extends ParamEntity {

    }

    /**
     * Differs from ReqAuthParam only in its endpoint name.
     */
    @UrlBuilder.BuilderConfig(name = "CHATRIGHT_MESSAGE_BUZ_SEND_PRIVATE_PHOTO_TIP", retry = true, builderClass = ChatURLBuilder.class)
    private static class ReqTipParam extends ParamEntity {

    }

    @UrlBuilder.BuilderConfig(name = "CHATRIGHT_MESSAGE_BUZ_UNLOCK_PRIVATE_PHOTO", retry = true, builderClass = ChatURLBuilder.class)
    private static class ReqUnlockParam extends ParamEntity {

        /**
         * targetId, id and coin are copied from unlockPrivatePhoto's arguments before the post.
         */
        public int targetId;

        public long id;

        public int coin;
    }

    /**
     * 获取解锁私照对应的权限信息
     */
    public static Observable<HttpResponse<PrivatePhotoAuthBean>> fetchPrivatePhotoAuth() {
        ReqAuthParam param = new ReqAuthParam();
        HttpResponse<PrivatePhotoAuthBean> authResp =
                new HttpResponse<>(PrivatePhotoAuthBean.class);
        return HttpWorker.getInstance(AppContext.getContext())
                .get(param, authResp, null, (byte) 0);
    }

    /**
     * 请求获取私照提示信息
     */
    public static Observable<HttpResponse<PrivatePhotoTipBean>> fetchPhotoTip() {
        ReqTipParam param = new ReqTipParam();
        HttpResponse<PrivatePhotoTipBean> tipResp =
                new HttpResponse<>(PrivatePhotoTipBean.class);
        return HttpWorker.getInstance(AppContext.getContext())
                .get(param, tipResp, null, (byte) 0);
    }

    /**
     * 请求解锁图片
     */
    public static Observable<ObjectResponser<BaseModel>> unlockPrivatePhoto(int targetId, long id, int coin) {
        ReqUnlockParam param = new ReqUnlockParam();
        param.targetId = targetId;
        param.id = id;
        param.coin = coin;
        // Unlike the two fetches, which use HttpResponse, the unlock result is an ObjectResponser,
        // so subscribers receive that type.
        ObjectResponser<BaseModel> unlockResp =
                new ObjectResponser<>(BaseModel.class);
        return HttpWorker.getInstance(AppContext.getContext())
                .post(param, unlockResp, null, (byte) 0);
    }
}
