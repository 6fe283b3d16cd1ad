/*
 * Builds the two ephemeral-image requests of the chat service: a GET for access info and a POST
 * that unlocks one image for a target user. Each method fills a parameter object whose
 * BuilderConfig name picks the endpoint through ChatURLBuilder, with retry enabled. It pairs that
 * object with an HttpResponse typed by the expected bean, passes both to the shared HttpWorker and
 * returns its Observable.
 */
package com.seldato.chatlive.chat.chatroom.model;

import com.seldato.chatlive.base.model.BaseModel;
import com.seldato.chatlive.chat.chatroom.bean.PrivatePhotoAuthBean;
import com.seldato.chatlive.common.network.ChatURLBuilder;
import com.quavatro.ingkee.base.utils.AppContext;
import com.quavatro.ingkee.network.builder.UrlBuilder;
import com.quavatro.ingkee.network.http.HttpWorker;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.quavatro.ingkee.network.http.param.ParamEntity;

import rx.Observable;

public class FireImageModel {
    /**
     * Has no fields; its endpoint and retry setting come entirely from the annotation.
     */
    @UrlBuilder.BuilderConfig(name = "CHATRIGHT_MESSAGE_BUZ_SEND_EPHEMERAL", retry = true, builderClass = ChatURLBuilder.class)
    private static class ReqAuthParam extends ParamEntity {

    }

    @UrlBuilder.BuilderConfig(name = "CHATRIGHT_MESSAGE_BUZ_UNLOCK_EPHEMERAL", retry = true, builderClass = ChatURLBuilder.class)
    private static class UnLockFireImageParam extends ParamEntity {

        /**
         * Both fields are copied from unlockFireImage's arguments before the post.
         */
        public long id;

        public int targetId;
    }

    //解锁阅后即焚图片
    public static Observable<HttpResponse<BaseModel>> unlockFireImage(long id, int targetId) {
        UnLockFireImageParam param = new UnLockFireImageParam();
        param.id = id;
        param.targetId = targetId;
        HttpResponse<BaseModel> unlockFireImageResp =
                new HttpResponse<>(BaseModel.class);
        return HttpWorker.getInstance(AppContext.getContext())
                .post(param, unlockFireImageResp, null, (byte) 0);
    }

    /**
     * 获取阅后即焚权限等信息
     */
    public static Observable<HttpResponse<PrivatePhotoAuthBean>> fetchAuth() {
        ReqAuthParam param = new ReqAuthParam();
        HttpResponse<PrivatePhotoAuthBean> authResp =
                new HttpResponse<>(PrivatePhotoAuthBean.class);
        return HttpWorker.getInstance(AppContext.getContext())
                .get(param, authResp, null, (byte) 0);
    }
}
