/*
 * Builds request objects for the gift-wall endpoints and returns Observables of the parsed
 * responses. Each public method fills a private ParamEntity subclass, pairs it with a parser for
 * the expected entity class and hands both to the HttpWorker singleton. The subclass's
 * BuilderConfig annotation names the endpoint key that ChatURLBuilder resolves. The wall-info,
 * pack-list and level-gift fetches use GET, and every other call uses POST. No state is kept
 * between calls, and callers consume each result by subscribing to the returned Observable.
 */
package com.seldato.chatlive.gift.giftwall.factory.giftwall.api;

import android.content.Context;

import com.seldato.chatlive.base.model.BaseModel;
import com.seldato.chatlive.common.network.ChatURLBuilder;
import com.seldato.chatlive.common.network.ObjectResponser;
import com.seldato.chatlive.gift.giftwall.factory.giftwall.entity.AskSurplusEntity;
import com.seldato.chatlive.gift.giftwall.factory.giftwall.entity.GiftClickReceiveEntity;
import com.seldato.chatlive.gift.giftwall.factory.giftwall.entity.GiftDataModel;
import com.seldato.chatlive.gift.giftwall.factory.giftwall.entity.GiftResultEntity;
import com.quavatro.ingkee.base.utils.AppContext;
import com.quavatro.ingkee.network.builder.UrlBuilder;
import com.quavatro.ingkee.network.http.HttpWorker;
import com.quavatro.ingkee.network.http.param.ParamEntity;
import com.quavatro.ingkee.network.http.response.HttpResponse;

import rx.Observable;
public class GiftWallApi {

	/**
	 * The annotation binds this empty class to its endpoint key, so the request adds no parameters
	 * of its own.
	 */
	@UrlBuilder.BuilderConfig(url = "CHATRIGHT_COIN_BUZ_GIFT_INFO", builderClass = ChatURLBuilder.class)
	private static class GiftWallInfoRequest extends ParamEntity {
	}

	public static Observable<HttpResponse<GiftDataModel>> fetchGiftWallInfo(){
		GiftWallInfoRequest infoRequest = new GiftWallInfoRequest();
		// The parser gets GiftDataModel.class explicitly because the generic type is erased at
		// runtime and the body must still be decoded into that entity.
		HttpResponse<GiftDataModel> jsonParser = new HttpResponse<GiftDataModel>(GiftDataModel.class);
		// List fetches parse with HttpResponse, while the other calls use ObjectResponser, so the
		// returned types differ between the two groups.
		return HttpWorker.getInstance(AppContext.get()).get(infoRequest, jsonParser, null, (byte) 0);
	}

	@UrlBuilder.BuilderConfig(url = "CHATRIGHT_API_FINANCE_GIFTPACK_LIST", builderClass = ChatURLBuilder.class)
	private static class GiftPacketInfoRequest extends ParamEntity {
		/**
		 * Every pack-list request sends gift_type 10, and no method exposes a way to change it.
		 */
		int gift_type = 10;
	}

	public static Observable<HttpResponse<GiftDataModel>> fetchGiftPacketInfo(){
		GiftPacketInfoRequest infoRequest = new GiftPacketInfoRequest();
		HttpResponse<GiftDataModel> jsonParser = new HttpResponse<GiftDataModel>(GiftDataModel.class);
		return HttpWorker.getInstance(AppContext.get()).get(infoRequest, jsonParser, null, (byte) 0);
	}

	@UrlBuilder.BuilderConfig(url = "CHATRIGHT_COIN_BUZ_GIFT_SEND", builderClass = ChatURLBuilder.class)
	private static class ReqGiftWallSendParams extends ParamEntity {
		int target_id;
		int gift_id;
		String gift_type;
		String live_id;//直播间ID
		String scene;
		long ask_num;
	}

	@UrlBuilder.BuilderConfig(url = "CHATRIGHT_API_FINANCE_GIFTPACK_SEND", builderClass = ChatURLBuilder.class)
	private static class ReqGiftWallSendPacketParams extends ParamEntity {
		int target_id;
		int gift_id;
		/**
		 * No method writes send_number, so each pack send asks for exactly one item.
		 */
		int send_number = 1;
		String gift_type;
		String live_id;//直播间ID
		String scene;
	}

	/**
	 * Unlike most methods here, this one uses the caller's Context for HttpWorker rather than
	 * AppContext.
	 */
	public static Observable<ObjectResponser<GiftResultEntity>> sendGift(Context context, int target_id, int gift_id, String live_id, String scene, String gift_type) {
		ReqGiftWallSendParams params = new ReqGiftWallSendParams();
		params.target_id = target_id;
		params.gift_id = gift_id;
		params.live_id = live_id;
		params.gift_type = gift_type;
		params.scene = scene;
		ObjectResponser<GiftResultEntity> responser = new ObjectResponser<>(GiftResultEntity.class);
		return HttpWorker.getInstance(context).post(params,responser,null,(byte) 0);
	}

	/**
	 * Sends one gift out of the user's pack.
	 */
	public static Observable<ObjectResponser<GiftResultEntity>> sendPackGift(Context context, int target_id, int gift_id, String live_id, String scene, String gift_type) {
		// The body matches sendGift, but the pack request class routes it to the pack endpoint and
		// adds send_number 1.
		ReqGiftWallSendPacketParams params = new ReqGiftWallSendPacketParams();
		params.target_id = target_id;
		params.gift_id = gift_id;
		params.live_id = live_id;
		params.gift_type = gift_type;
		params.scene = scene;
		ObjectResponser<GiftResultEntity> responser = new ObjectResponser<>(GiftResultEntity.class);
		return HttpWorker.getInstance(context).post(params,responser,null,(byte) 0);
	}

	/**
	 * This overload forwards to sendGift with gift_type fixed to an empty string, so the result is
	 * whatever sendGift returns.
	 */
	public static Observable<ObjectResponser<GiftResultEntity>> sendGiftDefault(Context context, int target_id, int gift_id, String live_id, String scene) {
		return sendGift(context,target_id,gift_id,live_id,scene,"");
	}

	/**
	 * This overload forwards to sendAskGift with gift_type fixed to an empty string.
	 */
	public static Observable<ObjectResponser<GiftResultEntity>> sendAskGiftDefault(Context context, int target_id, int gift_id, long ask_num, String scene) {
		return sendAskGift(context,target_id,gift_id,ask_num,scene,"");
	}

	public static Observable<ObjectResponser<GiftResultEntity>> sendAskGift(Context context, int target_id, int gift_id, long ask_num, String scene, String gift_type) {
		// live_id is never set on this path, so the ask request goes out with a null room id and
		// the given ask_num.
		ReqGiftWallSendParams params = new ReqGiftWallSendParams();
		params.target_id = target_id;
		params.gift_id = gift_id;
		params.gift_type = gift_type;
		params.ask_num = ask_num;
		params.scene = scene;
		ObjectResponser<GiftResultEntity> responser = new ObjectResponser<>(GiftResultEntity.class);
		return HttpWorker.getInstance(context).post(params,responser,null,(byte) 0);
	}

	@UrlBuilder.BuilderConfig(url = "CHATRIGHT_MESSAGE_BUZ_ASK_GIFT", builderClass = ChatURLBuilder.class)
	private static class AskGiftParam extends ParamEntity {
		public int targetId;
	}

	/***
	 * 请求点礼物返回数据
	 */
	public static Observable<ObjectResponser<GiftDataModel>> fetchAskGift(int targetId) {
		// This fetch is sent as a POST, and it puts the target under the camel-case field targetId
		// rather than target_id.
		AskGiftParam params = new AskGiftParam();
		params.targetId = targetId;
		ObjectResponser<GiftDataModel> responser = new ObjectResponser<>(GiftDataModel.class);
		return HttpWorker.getInstance(AppContext.get()).post(params,responser,null,(byte) 0);
	}

	@UrlBuilder.BuilderConfig(url = "CHATRIGHT_API_CALL_ASK_GIFT", builderClass = ChatURLBuilder.class)
	private static class CallAskParam extends ParamEntity {
		public int targetId;
		public String live_id;
	}

	/***
	 * 请求点礼物
	 */
	public static Observable<ObjectResponser<BaseModel>> callAsk(int targetId,String live_id) {
		CallAskParam params = new CallAskParam();
		params.targetId = targetId;
		params.live_id = live_id;
		// The reply is parsed only as BaseModel, so callers get the base fields and no gift
		// payload.
		ObjectResponser<BaseModel> responser = new ObjectResponser<>(BaseModel.class);
		return HttpWorker.getInstance(AppContext.get()).post(params,responser,null,(byte) 0);
	}

	@UrlBuilder.BuilderConfig(url = "CHATRIGHT_MESSAGE_BUZ_REWARD_SURPLUS_NUM", builderClass = ChatURLBuilder.class)
	private static class AskRewardParam extends ParamEntity {
		public int targetId;
	}

	/***
	 * 点礼物剩余数量
	 */
	public static Observable<ObjectResponser<AskSurplusEntity>> fetchAskReward(int targetId) {
		AskRewardParam params = new AskRewardParam();
		params.targetId = targetId;
		// The surplus count comes back as an AskSurplusEntity keyed by the single targetId
		// parameter.
		ObjectResponser<AskSurplusEntity> responser = new ObjectResponser<>(AskSurplusEntity.class);
		return HttpWorker.getInstance(AppContext.get()).post(params,responser,null,(byte) 0);
	}

	@UrlBuilder.BuilderConfig(url = "CHATRIGHT_API_FINANCE_GIFTSPECIAL_LIST", builderClass = ChatURLBuilder.class)
	private static class LevelGiftParam extends ParamEntity {
	}

	/***
	 * 专属礼物
	 */
	public static Observable<ObjectResponser<GiftDataModel>> fetchLevelGifts() {
		LevelGiftParam params = new LevelGiftParam();
		// This list fetch uses GET but parses through ObjectResponser, so it returns a different
		// wrapper type than the other two list fetches.
		ObjectResponser<GiftDataModel> responser = new ObjectResponser<>(GiftDataModel.class);
		return HttpWorker.getInstance(AppContext.get()).get(params,responser,null,(byte) 0);
	}

	@UrlBuilder.BuilderConfig(url = "API_FINANCE_GIFT_SEND_V2", builderClass = ChatURLBuilder.class)
	private static class SendGiftV2Param extends ParamEntity {
		int target_id;
		/**
		 * send_number stays 1 for every V2 send because the method has no parameter for it.
		 */
		int send_number = 1;
		int gift_id;
		String live_id;
		String gift_type;
		String scene;
	}

	/***
	 * 送礼  V2
	 */
	public static Observable<ObjectResponser<GiftResultEntity>> sendGiftV2(int target_id, int gift_id, String live_id, String scene, String gift_type) {
		SendGiftV2Param params = new SendGiftV2Param();
		params.target_id = target_id;
		params.gift_id = gift_id;
		params.live_id = live_id;
		params.gift_type = gift_type;
		params.scene = scene;
		ObjectResponser<GiftResultEntity> responser = new ObjectResponser<>(GiftResultEntity.class);
		// The V2 send always goes through AppContext, so unlike sendGift it needs no Context
		// argument.
		return HttpWorker.getInstance(AppContext.get()).post(params,responser,null,(byte) 0);
	}

	@UrlBuilder.BuilderConfig(url = "CHATRIGHT_FINACE_COIN_BUZ_GIFT_CLICK_RECEIVE", builderClass = ChatURLBuilder.class)
	private static class GiftClickReceiveParam extends ParamEntity {
		long msgid;
		int target_id;
	}

	/**
	 * 礼物点击领取
	 */
	public static Observable<ObjectResponser<GiftClickReceiveEntity>> receiveGiftClick(long msgid,int target_id) {
		GiftClickReceiveParam params = new GiftClickReceiveParam();
		// msgid is a long, so the full message id is sent without being narrowed to int.
		params.msgid = msgid;
		params.target_id = target_id;
		ObjectResponser<GiftClickReceiveEntity> responser = new ObjectResponser<>(GiftClickReceiveEntity.class);
		return HttpWorker.getInstance(AppContext.get()).post(params,responser,null,(byte) 0);
	}
}
