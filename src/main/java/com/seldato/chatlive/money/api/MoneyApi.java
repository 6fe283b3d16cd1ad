/*
 * Static wrappers around the wallet and identity-verification endpoints. Each method fills a
 * private ParamEntity subclass from its arguments and hands it to the HttpWorker singleton. The
 * result is an Observable of a response wrapper typed with the entity class that the body is
 * parsed into. The BuilderConfig annotation on each request class names the URL key that
 * ChatURLBuilder resolves, so the class picks the endpoint. Every method first asks Robust's
 * PatchProxy whether a hot patch replaces it and returns the patched result if so. Callers
 * subscribe to the returned Observable, as the presenters do.
 */
package com.seldato.chatlive.money.api;

import com.seldato.chatlive.base.model.BaseModel;
import com.seldato.chatlive.common.network.ChatURLBuilder;
import com.seldato.chatlive.common.network.ObjectResponser;
import com.seldato.chatlive.money.entity.MoneyDetailEntity;
import com.seldato.chatlive.money.entity.MoneyEntity;
import com.seldato.chatlive.money.entity.MoneyReceiveEntity;
import com.seldato.chatlive.money.entity.MoneyWalletEntity;
import com.seldato.chatlive.money.entity.RealInfoEntity;
import com.seldato.chatlive.money.entity.ShortTimeWithdrawBean;
import com.quavatro.ingkee.base.utils.AppContext;
import com.quavatro.ingkee.network.builder.UrlBuilder;
import com.quavatro.ingkee.network.http.HttpWorker;
import com.quavatro.ingkee.network.http.param.ParamEntity;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import rx.Observable;
import com.webank.facelight.api.result.WbFaceVerifyResult;

/**
 * 钱包相关接口
 */

public class MoneyApi {
    /**
     * Robust patch hook shared by every static method here; when no patch is installed,
     * PatchProxy.proxy reports isSupported false and the normal body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The annotation's name is the URL key that ChatURLBuilder turns into the address, so changing
     * it sends this request to a different endpoint.
     */
    @UrlBuilder.BuilderConfig(name = "CHATRIGHT_COIN_BUZ_WALLET_INFO", builderClass = ChatURLBuilder.class)
    private static class MoneyInfoRequest extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Set from getMoneyInfo's argument before the post.
         */
        String coin_type;

    }

    /**
     * Fetches the wallet summary for one coin type, parsing the reply into MoneyEntity through an
     * HttpResponse wrapper.
     */
    public static Observable<HttpResponse<MoneyEntity>> getMoneyInfo(String coin_type) {
        // Arguments go in as an Object array with their declared classes; null and true mark a
        // static call, and the return type lets a patch stand in for the Observable.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{coin_type}, null, changeQuickRedirect, true, 4348,
                new Class[]{String.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        MoneyInfoRequest request = new MoneyInfoRequest();
        request.coin_type = coin_type;
        // The class token tells the response wrapper which entity type to parse the body into.
        HttpResponse response = new HttpResponse<>(MoneyEntity.class);
        // The application context is used so the HttpWorker singleton holds no activity.
        return HttpWorker.getInstance(AppContext.getContext()).post(request, response, null, (byte) 0);
    }

    @UrlBuilder.BuilderConfig(name = "CHATRIGHT_COIN_BUZ_INCOME_DETAIL", builderClass = ChatURLBuilder.class)
    private static class MoneyDetailRequest extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;

        public int next_id; // 分页id
        public int count; // 个数

    }

    /**
     * Pages the income detail list: next_id is the paging cursor and count the page size, both
     * sent as given.
     */
    public static Observable<HttpResponse<MoneyDetailEntity>> getMoneyDetail(int next_id, int count) {
        // The int arguments are boxed because proxy takes Object[]; Integer.class is listed so a
        // patch can match the signature.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(next_id), new Integer(count)}, null,
                changeQuickRedirect, true, 4349, new Class[]{Integer.class, Integer.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        MoneyDetailRequest request = new MoneyDetailRequest();
        request.next_id = next_id;
        request.count = count;
        HttpResponse response = new HttpResponse<>(MoneyDetailEntity.class);
        return HttpWorker.getInstance(AppContext.getContext()).post(request, response, null, (byte) 0);
    }

    @UrlBuilder.BuilderConfig(name = "CHATRIGHT_COIN_BUZ_WITHDRAW_DETAIL", builderClass = ChatURLBuilder.class)
    private static class MoneyReceiveRequest extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;

        public int next_id; // 分页id
        public int count; // 个数

    }

    /**
     * Pages the withdrawal records; MoneyReceivePresenter calls it with 0 on refresh and with the
     * last response's next_id on load-more, always asking for 20 items.
     */
    public static Observable<HttpResponse<MoneyReceiveEntity>> getMoneyReceive(int next_id, int count) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(next_id), new Integer(count)}, null,
                changeQuickRedirect, true, 4350, new Class[]{Integer.class, Integer.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        MoneyReceiveRequest request = new MoneyReceiveRequest();
        request.next_id = next_id;
        request.count = count;
        HttpResponse response = new HttpResponse<>(MoneyReceiveEntity.class);
        return HttpWorker.getInstance(AppContext.getContext()).post(request, response, null, (byte) 0);
    }

    /**
     * Carries the real name and ID number submitted for identity verification.
     */
    @UrlBuilder.BuilderConfig(name = "CHATRIGHT_USERS_VERIFY_IDENTITY_SDK_INFO", builderClass = ChatURLBuilder.class)
    private static class MoneyCertRequest extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String real_name;
        public String id;
    }

    /**
     * 确认实名信息
     */
    public static Observable<ObjectResponser<RealInfoEntity>> submitRealName(String real_name, String id) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{real_name, id}, null, changeQuickRedirect, true, 4351,
                new Class[]{String.class, String.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        // Both strings are copied unchanged; no format check happens here.
        MoneyCertRequest request = new MoneyCertRequest();
        request.real_name = real_name;
        request.id = id;
        // This endpoint uses ObjectResponser instead of HttpResponse, so subscribers receive a
        // different wrapper type than the list endpoints.
        ObjectResponser responser = new ObjectResponser<>(RealInfoEntity.class);
        return HttpWorker.getInstance(AppContext.getContext()).post(request, responser, null, (byte) 0);
    }

    @UrlBuilder.BuilderConfig(name = "CHATRIGHT_USERS_VERIFY_IDENTITY", builderClass = ChatURLBuilder.class)
    private static class MoneyCertResultRequest extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String order_no;
        public String sign;
        public String sid;
        public String similarity;
        public String user_image_string;

    }

    /**
     * 实名认证结果验证接口
     */
    public static Observable<ObjectResponser<BaseModel>> verifyCertResult(WbFaceVerifyResult faceResult, String sid) {
        // Patch check as in the other methods; the face result object is passed through so a patch
        // sees it whole.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{faceResult, sid}, null, changeQuickRedirect, true, 4352,
                new Class[]{WbFaceVerifyResult.class, String.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        // faceResult must be non-null, because its getters are called directly; order number,
        // signature, similarity and user image all come from the face-verification SDK result.
        MoneyCertResultRequest request = new MoneyCertResultRequest();
        request.order_no = faceResult.getOrderNo();
        request.sign = faceResult.getSign();
        // sid is the only field not taken from the face result; the caller supplies it.
        request.sid = sid;
        request.similarity = faceResult.getSimilarity();
        request.user_image_string = faceResult.getUserImageString();
        // Parsed only as BaseModel, so subscribers learn success or failure but get no payload.
        ObjectResponser responser = new ObjectResponser<>(BaseModel.class);
        return HttpWorker.getInstance(AppContext.getContext()).post(request, responser, null, (byte) 0);
    }

    /**
     * Withdrawal request: coin type, amount, payout manner and two account identifiers.
     */
    @UrlBuilder.BuilderConfig(name = "CHATRIGHT_COIN_BUZ_WALLET_WITHDRAW", builderClass = ChatURLBuilder.class)
    private static class MoneyWithDrawRequest extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;

        public String coin_type;
        public int money;
        public String manner;
        public String open_id;
        public String login_id;

    }

    /**
     * 提交提现申请
     */
    public static Observable<ObjectResponser<MoneyWalletEntity>> withdrawMoney(String coin_type, int money, String manner, String open_id, String login_id) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{coin_type, new Integer(money), manner, open_id,
                login_id}, null, changeQuickRedirect, true, 4353,
                new Class[]{String.class, Integer.class, String.class, String.class, String.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        // Fields are assigned in a different order than declared; order is irrelevant because all
        // five are set before post.
        MoneyWithDrawRequest request = new MoneyWithDrawRequest();
        request.money = money;
        request.manner = manner;
        request.login_id = login_id;
        request.open_id = open_id;
        request.coin_type = coin_type;
        ObjectResponser responser = new ObjectResponser<>(MoneyWalletEntity.class);
        return HttpWorker.getInstance(AppContext.getContext()).post(request, responser, null, (byte) 0);
    }


    /**
     * Carries the Alipay account to bind.
     */
    @UrlBuilder.BuilderConfig(name = "CHATRIGHT_COIN_BUZ_UPDATE_ALIPAY", builderClass = ChatURLBuilder.class)
    private static class MoneyAlipayRequest extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String alipay_account;
    }

    /**
     * 绑定支付宝
     */
    public static Observable<ObjectResponser<BaseModel>> bindAlipay(String alipay_account) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{alipay_account}, null, changeQuickRedirect, true, 4354,
                new Class[]{String.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        // The account string is sent as given; binding state comes back only as a BaseModel
        // status.
        MoneyAlipayRequest request = new MoneyAlipayRequest();
        request.alipay_account = alipay_account;
        ObjectResponser responser = new ObjectResponser<>(BaseModel.class);
        return HttpWorker.getInstance(AppContext.getContext()).post(request, responser, null, (byte) 0);
    }

    /**
     * Declares no fields of its own, so only what ParamEntity and the URL builder add goes out
     * with it.
     */
    @UrlBuilder.BuilderConfig(name = "API_FINANCE_WALLET_WITHDRAW_TMP", builderClass = ChatURLBuilder.class)
    private static class ShortTimeAccountRequest extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
    }

    /**
     * 获取短时提款账号信息接口
     */
    public static Observable<ObjectResponser<ShortTimeWithdrawBean>> getShortTimeAccount() {
        // Empty argument and class arrays match the no-argument signature for the patch lookup.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 4355, new Class[0],
                Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        ShortTimeAccountRequest request = new ShortTimeAccountRequest();
        ObjectResponser responser = new ObjectResponser<>(ShortTimeWithdrawBean.class);
        // The only method here that uses get instead of post.
        return HttpWorker.getInstance(AppContext.getContext()).get(request, responser, null, (byte) 0);
    }

    /**
     * Carries the Alipay account, identity number and real name for the short-time withdrawal
     * account.
     */
    @UrlBuilder.BuilderConfig(name = "API_FINANCE_WALLET_WITHDRAW_TMP_SET", builderClass = ChatURLBuilder.class)
    private static class ShortTimeAccountSetRequest extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String alipay_account;
        public String identity_id;
        public String real_name;

    }

    /**
     * 设置短期提款账号接口
     */
    public static Observable<ObjectResponser<ShortTimeWithdrawBean>> setShortTimeAccount(String alipay_account,
                                                                                  String identity_id,
                                                                                  String real_name) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{alipay_account, identity_id, real_name}, null,
                changeQuickRedirect, true, 4356, new Class[]{String.class, String.class, String.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        // All three values are copied as given, and the reply is parsed into the same
        // ShortTimeWithdrawBean type that getShortTimeAccount returns.
        ShortTimeAccountSetRequest request = new ShortTimeAccountSetRequest();
        request.alipay_account = alipay_account;
        request.identity_id = identity_id;
        request.real_name = real_name;
        ObjectResponser responser = new ObjectResponser<>(ShortTimeWithdrawBean.class);
        return HttpWorker.getInstance(AppContext.getContext()).post(request, responser, null, (byte) 0);

    }


}
