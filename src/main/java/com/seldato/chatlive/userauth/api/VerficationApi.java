/*
 * Builds the request objects for loading and submitting real-name verification and for the IM
 * assistant switch, then hands each one to the shared HttpWorker and returns an rx Observable of
 * the typed reply. The endpoint is never chosen inside a method. Each private ParamEntity subclass
 * carries a BuilderConfig annotation that names a URL key and ChatURLBuilder, so the parameter
 * class decides where a call goes. Every call passes a response holder built with the expected
 * model class, then null and a zero byte.
 */
package com.seldato.chatlive.userauth.api;

import com.seldato.chatlive.base.model.BaseModel;
import com.seldato.chatlive.common.network.ChatURLBuilder;
import com.seldato.chatlive.common.network.ObjectResponser;
import com.seldato.chatlive.money.entity.RealInfoEntity;
import com.quavatro.ingkee.base.utils.AppContext;
import com.quavatro.ingkee.network.builder.UrlBuilder;
import com.quavatro.ingkee.network.http.HttpWorker;
import com.quavatro.ingkee.network.http.param.ParamEntity;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.webank.facelight.api.result.WbFaceVerifyResult;

import rx.Observable;

public class VerficationApi {

    /**
     * 获取实名认证信息
     */
    public static Observable<HttpResponse<RealInfoEntity>> requestRealInfo(int register) {
        // register is passed through unchanged as a request parameter; nothing here checks its
        // range.
        RealCertInfoRequest param = new RealCertInfoRequest();
        param.register = register;

        // The holder is built with RealInfoEntity.class so the reply can be typed as that model.
        HttpResponse<RealInfoEntity> responser = new HttpResponse<>(RealInfoEntity.class);

        // request() is paired with an HttpResponse holder here. The submit and assistant calls use
        // get() with ObjectResponser, which gives them a different return type.
        return HttpWorker.getInstance(AppContext.getContext()).request(param, responser, null, (byte) 0);
    }


    /**
     * 提交实名认证
     *
     * @param result   SDK响应结果
     */
    public static Observable<ObjectResponser<RealInfoEntity>> submitRealCert(WbFaceVerifyResult result, int register) {
        // Copies five values from the face-verification result one to one, and adds register.
        // result must be non-null, or the first getter call throws NullPointerException.
        RealCertRequest request = new RealCertRequest();
        request.is_success = result.isSuccess();
        request.order_no = result.getOrderNo();
        request.sign = result.getSign();
        request.user_image_string = result.getUserImageString();
        request.similarity = result.getSimilarity();
        request.register = register;

        ObjectResponser<RealInfoEntity> responser = new ObjectResponser<>(RealInfoEntity.class);
        return HttpWorker.getInstance(AppContext.getContext()).get(request, responser, null, (byte) 0);

    }

    /**
     * IM设置是否由助理处理
     */
    public static Observable<ObjectResponser<BaseModel>> setMessageAssistant(boolean status, boolean inReal) {
        SetMessageAssistantRequest param = new SetMessageAssistantRequest();
        // The flag goes out as a string, not a boolean: true becomes "1" and false becomes "2",
        // never "0". inReal is sent as a plain boolean.
        param.status = status ? "1" : "2";
        param.in_real = inReal;

        ObjectResponser<BaseModel> responser = new ObjectResponser<>(BaseModel.class);
        return HttpWorker.getInstance(AppContext.getContext()).get(param, responser, null, (byte) 0);

    }


    /**
     * The url value is a key handed to ChatURLBuilder, not a literal address. Renaming the key
     * moves this request to another endpoint.
     */
    @UrlBuilder.BuilderConfig(url = "CHATRIGHT_USERS_VERIFY_FACE_SDK_INFO", builderClass = ChatURLBuilder.class)
    private static class RealCertInfoRequest extends ParamEntity {
        int register;
    }

    /**
     * The field names here double as parameter names, so renaming one may change what the server
     * receives.
     */
    @UrlBuilder.BuilderConfig(url = "CHATRIGHT_USERS_VERIFY_FACE", builderClass = ChatURLBuilder.class)
    private static class RealCertRequest extends ParamEntity {
        public boolean is_success;
        public String order_no;
        public String sign;
        public String user_image_string;
        public String similarity;
        public int register;
    }


    /**
     * Same pattern as the classes above, with a different URL key.
     */
    @UrlBuilder.BuilderConfig(url = "CHATRIGHT_USERS_PROFILE_IM_ASSISTANT_SET", builderClass = ChatURLBuilder.class)
    private static class SetMessageAssistantRequest extends ParamEntity {
        public String status;
        public boolean in_real;
    }
}
